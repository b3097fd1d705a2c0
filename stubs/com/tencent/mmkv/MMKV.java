// Stand-in for MMKV (com.tencent.mmkv): a typed key-value store, one JSON file per id in <files dir>/mmkv.
package com.tencent.mmkv;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Every call reads, or rewrites, the file in the directory set by the latest initialize, so an
 * instance kept in a static field follows the app that runs now. A value is read back only by the
 * decode call of its kind (text, number or boolean); otherwise the default is returned.
 */
public class MMKV {

    private static File root;
    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    public static synchronized String initialize(Context context) {
        root = new File(context.getFilesDir(), "mmkv");
        return root.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (root == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(mmapID);
    }

    /** A null value removes the key. */
    public boolean encode(String key, String value) {
        return put(key, value == null ? null : new JsonPrimitive(value));
    }

    public boolean encode(String key, int value) {
        return put(key, new JsonPrimitive(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, new JsonPrimitive(value));
    }

    public boolean encode(String key, long value) {
        return put(key, new JsonPrimitive(value));
    }

    public boolean encode(String key, float value) {
        return put(key, new JsonPrimitive(value));
    }

    public boolean encode(String key, double value) {
        return put(key, new JsonPrimitive(value));
    }

    public String decodeString(String key, String defaultValue) {
        JsonPrimitive value = get(key);
        return value != null && value.isString() ? value.getAsString() : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        JsonPrimitive value = get(key);
        return value != null && value.isNumber() ? value.getAsInt() : defaultValue;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        JsonPrimitive value = get(key);
        return value != null && value.isBoolean() ? value.getAsBoolean() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        JsonPrimitive value = get(key);
        return value != null && value.isNumber() ? value.getAsLong() : defaultValue;
    }

    public float decodeFloat(String key, float defaultValue) {
        JsonPrimitive value = get(key);
        return value != null && value.isNumber() ? value.getAsFloat() : defaultValue;
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    public boolean containsKey(String key) {
        return get(key) != null;
    }

    public void clearAll() {
        synchronized (MMKV.class) {
            file().delete();
        }
    }

    private File file() {
        return new File(root, id);
    }

    private JsonPrimitive get(String key) {
        synchronized (MMKV.class) {
            JsonElement value = load().get(key);
            return value == null ? null : value.getAsJsonPrimitive();
        }
    }

    private boolean put(String key, JsonPrimitive value) {
        synchronized (MMKV.class) {
            JsonObject values = load();
            values.remove(key);
            if (value != null) {
                values.add(key, value);
            }
            File file = file();
            File temp = new File(file.getPath() + ".tmp");
            file.getParentFile().mkdirs();
            try (Writer out = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
                out.write(values.toString());
            } catch (IOException e) {
                return false;
            }
            try {
                Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private JsonObject load() {
        File file = file();
        if (!file.exists()) {
            return new JsonObject();
        }
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // A file that is empty or not a JSON object throws an unchecked Gson or
            // IllegalStateException here, and the file is left as it is. MMKV instead checks its
            // file's CRC on load and passes a failed check to its error handler rather than
            // throwing.
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
