/*
 * Converts bitmaps to and from Base64 JPEG text, and copies a picked content Uri into the cache so
 * callers get a plain file path and its display name.
 */
package com.belrerio.luna.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageUtils {

    /**
     * JPEG at quality 80, as Base64 without line breaks.
     */
    public static String bitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no transparency, so any alpha in the bitmap is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Null when the text is not Base64 or not an image.
     */
    public static Bitmap base642Bitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // Bad Base64 makes decode throw, which is caught below; valid Base64 that is not an
            // image makes decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Copies the picked file into the app's cache and returns "fileName" (its display name) and
     * "filePath" (the copy), or null when the copy cannot be made.
     */
    public static Map<String, String> getFileInfoFromUri(Uri uri, Context context) {
        String fileName = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row's display name is used.
                fileName = cursor.getString(0);
            }
        }
        if (fileName == null) {
            // When the provider gives no name, the Uri's last path segment is used instead.
            fileName = uri.getLastPathSegment();
        }
        // getName keeps only the last path part, so "a/b.jpg" becomes "b.jpg" and the copy lands
        // directly in the cache directory; an existing file with that name is overwritten.
        File file = new File(context.getCacheDir(), new File(fileName).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written copy is deleted before null is returned.
            file.delete();
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("fileName", fileName);
        map.put("filePath", file.getAbsolutePath());
        return map;
    }
}
