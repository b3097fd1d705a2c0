package com.belrerio.luna.ui.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.database.dao.DownloadDao;
import com.belrerio.luna.dialog.DownloadDialog;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.model.DownloadEntity;
import com.belrerio.luna.ui.MainActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A download from a page and the download manager; FileDownloader fetches from the stub file host. */
public class DownloadTest extends AppTestBase {
    /**
     * Files on the stub host are picked by a number appended to this path.
     */
    private static final String FILES = "http://dl.sample-cdn.example/files/";
    private static final String APK = "http://dl.sample-cdn.example/apk/luna-1.1.0.apk";
    /**
     * The storage permissions a test grants to let a download through; the refused-permission test
     * grants none at first.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
    /**
     * Reads the download rows the app writes, by id or by status.
     */
    private final DownloadDao dao = new DownloadDao();
    private Application app;

    /** What the device gives: free storage, FileDownloader's service bound, and its MediaStore. */
    @Before
    public void bindDownloadServiceAndMediaStore() {
        app = RuntimeEnvironment.getApplication();
        bindDownloadService();
        // Registers MediaStoreStandIn under the MediaStore authority, so the app's MediaStore
        // inserts reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's MediaStore, as the copy to Downloads uses it. Robolectric's own keeps its rows in
     * SQLite, which it lacks on Arm, and serves streams through descriptors that need java.io opened.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Files in insert order; an item's id is its index plus one, so ids start at 1.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file sits under external storage at the RELATIVE_PATH and DISPLAY_NAME the app
            // supplies, and its directory is created on insert.
            File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.Downloads.RELATIVE_PATH));
            File file = new File(dir, values.getAsString(MediaStore.Downloads.DISPLAY_NAME));
            dir.mkdirs();
            files.add(file);
            // The first insert gets id 1, the second id 2, and so on.
            Uri item = ContentUris.withAppendedId(uri, files.size());
            // The resolver's shadow serves the item's streams straight from the file: the output
            // stream for the app's copy, the input stream for later reads such as saved.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> stream(file, true));
            shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(item, () -> stream(file, false));
            return item;
        }

        /**
         * Opens the file for writing or reading. The unchecked cast lets one helper feed both
         * supplier types, and IOException is rethrown unchecked because the suppliers cannot
         * declare it.
         */
        private static <T> T stream(File file, boolean out) {
            try {
                @SuppressWarnings("unchecked")
                T stream = (T) (out ? new FileOutputStream(file) : new FileInputStream(file));
                return stream;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Every update reports one row changed and stores nothing.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Maps the id back to the list index (id minus one) and deletes that file, returning 1
            // if it was deleted and 0 otherwise.
            return files.get((int) ContentUris.parseId(uri) - 1).delete() ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The page links a file: the WebView hands its response headers to the page's DownloadListener. */
    private static void linkTapped(WebViewActivity browser, String url) throws IOException {
        // A HEAD request fetches only the headers; getResponseCode sends it before the header
        // fields are read.
        HttpURLConnection head = (HttpURLConnection) new URL(url).openConnection();
        head.setRequestMethod("HEAD");
        head.getResponseCode();
        // The listener receives the URL, a user agent, the Content-Disposition that names the
        // file, the MIME type and the length.
        shadowOf(page(browser, 0).getWebView()).getDownloadListener().onDownloadStart(url, "Mozilla/5.0",
                head.getHeaderField("Content-Disposition"), head.getContentType(), head.getContentLengthLong());
        // The listener's work is posted, so the loop is idled before the offer is looked for.
        idle();
        DownloadDialog offer = dialog(browser, DownloadDialog.class);
        // Only an offer that has appeared is accepted; without one the helper returns without a
        // click.
        if (offer != null) click(offer.getDialog().findViewById(R.id.txt_download));
    }

    /** The row once its download ended (done or failed) and its final path is stored. */
    private DownloadEntity finished(int id, Predicate<String> path) {
        runUntil(() -> {
            DownloadEntity e = dao.findById(id);
            return e != null && (e.getStatus() == 2 || e.getStatus() == 3) && path.test(e.getFilePath());
        });
        return dao.findById(id);
    }

    private byte[] saved(DownloadEntity e) throws IOException {
        if (!e.getFilePath().startsWith("content://")) return Files.readAllBytes(new File(e.getFilePath()).toPath());
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(e.getFilePath()))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aFileFromAPageIsNamedFetchedAndCopiedToDownloads() throws Exception {
        MainActivity main = startApp();
        WebViewActivity browser = browse(main, "http://v.sample-video.example/");

        linkTapped(browser, FILES + "1");
        // The first download asks for storage through a TipsDialog, and the permissions are
        // granted before it is confirmed.
        shadowOf(app).grantPermissions(STORAGE);
        click(dialog(browser, TipsDialog.class).getDialog().findViewById(R.id.txt_confirm));
        // The name from Content-Disposition is kept, status 2 means done, and the bytes in public
        // Downloads equal what the host served.
        DownloadEntity pdf = finished(1, p -> p.startsWith("content://"));
        assertEquals("示例文档.pdf", pdf.getFileName());
        assertEquals(2, pdf.getStatus());
        assertArrayEquals(served(FILES + "1"), saved(pdf));
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        // The progress channel exists once a download has run.
        assertNotNull(notifications.getNotificationChannel("download_channel"));

        // The same name again gets a number; a package stays in the app's own folder, renamed.
        linkTapped(browser, FILES + "1");
        // The second copy of the same name gets "(1)" before its extension.
        assertEquals("示例文档(1).pdf", finished(2, p -> p.startsWith("content://")).getFileName());
        linkTapped(browser, APK);
        DownloadEntity apk = finished(3, p -> p.endsWith("/Download/luna-1.1.0.apk"));
        assertEquals("luna-1.1.0.apk", apk.getFileName());
        assertArrayEquals(served(APK), saved(apk));
        // Without a Content-Disposition the name is the last part of the path, without the query.
        linkTapped(browser, "https://stream.sample-cdn.example/mp4/105/1/1.mp4?t=1");
        assertEquals("1.mp4", finished(4, p -> p.startsWith("content://")).getFileName());
    }

    @Test
    public void aRefusedPermissionStartsNothingAndAMissingFileEndsFailed() throws Exception {
        MainActivity main = startApp();
        WebViewActivity browser = browse(main, "http://v.sample-video.example/");

        linkTapped(browser, FILES + "1");
        click(dialog(browser, TipsDialog.class).getDialog().findViewById(R.id.txt_confirm));
        // Confirming without the permissions shows the refusal toast and writes no row in any
        // status from 0 to 4.
        assertEquals("权限被拒绝，无法下载", toast());
        assertEquals(0, dao.findByStatus(0, 1, 2, 3, 4).size());

        shadowOf(app).grantPermissions(STORAGE);
        // File 99 is not on the host: the row ends with status 3 at its .temp path, a failure
        // toast shows, and the temp file is gone.
        linkTapped(browser, FILES + "99");
        DownloadEntity missing = finished(1, p -> p.endsWith(".temp"));
        assertEquals(3, missing.getStatus());
        assertTrue(toast().startsWith("下载失败"));
        assertFalse(new File(missing.getFilePath()).exists());
    }

    /**
     * Goes from the Mine tab to the download row, checks the recorded intent, and builds
     * DownloadActivity from it directly, since Robolectric only records started activities.
     */
    private DownloadActivity openDownloads(MainActivity main) {
        click(main.findViewById(R.id.txt_mine));
        click(main.getSupportFragmentManager().findFragmentByTag("main_tab_4").getView().findViewById(R.id.ll_xz));
        Intent intent = started(main);
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    private static View download(DownloadActivity downloads, int position) {
        return row(downloads.findViewById(R.id.recycler_view), position);
    }

    /**
     * File name and status text joined by a space, which the tests compare as a whole.
     */
    private static String status(DownloadActivity downloads, int position) {
        View row = download(downloads, position);
        return text(row.findViewById(R.id.tv_file_name)) + " " + text(row.findViewById(R.id.tv_status));
    }

    @Test
    public void theDownloadManagerListsNewestFirstPausesResumesAndOpens() throws Exception {
        MainActivity main = startApp();
        shadowOf(app).grantPermissions(STORAGE);
        WebViewActivity browser = browse(main, "http://v.sample-video.example/");
        linkTapped(browser, APK);
        finished(1, p -> p.endsWith("/Download/luna-1.1.0.apk"));
        // This slow file keeps the second download running long enough to be paused.
        String slow = FILES + "2?rate=49152";
        linkTapped(browser, slow);
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        // While it runs there is exactly one progress notification, titled with the file's name.
        runUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification progress = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("sample-video.mp4", progress.extras.getString(Notification.EXTRA_TITLE));

        DownloadActivity downloads = openDownloads(main);
        // Newest first: the running download is row 0 and the finished APK is row 1.
        runUntil(() -> status(downloads, 1).equals("luna-1.1.0.apk 完成"));
        assertTrue(status(downloads, 0).startsWith("sample-video.mp4 "));

        // Pausing sets status 4 at once and removes the notification.
        click(download(downloads, 0).findViewById(R.id.iv_action_button));
        runUntil(() -> status(downloads, 0).equals("sample-video.mp4 已暂停"));
        assertEquals(4, dao.findById(2).getStatus());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // The row says paused at once; the download service stops the transfer a moment later, and the user's
        // next tap finds it stopped.
        DownloadEntity paused = dao.findById(2);
        // isIng covers the in-progress states, so the wait ends once the service has stopped the
        // transfer.
        runUntil(() -> !FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(paused.getUrl(), paused.getFilePath())));

        // A second tap resumes, and the finished file must equal the whole served file, so
        // resuming neither lost nor repeated bytes.
        click(download(downloads, 0).findViewById(R.id.iv_action_button));
        runUntil(() -> status(downloads, 0).equals("sample-video.mp4 完成"));
        assertArrayEquals(served(FILES + "2"), saved(dao.findById(2)));

        // Open: the package goes to the installer through the FileProvider.
        click(download(downloads, 1).findViewById(R.id.txt_open));
        Intent install = started(downloads);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK in the app's Download folder is handed to the installer through the
        // FileProvider's app_downloads path.
        assertEquals("content://com.belrerio.luna.fileprovider/app_downloads/luna-1.1.0.apk", install.getData().toString());
    }

    @Test
    public void selectedDownloadsAreDeletedAndClearEmptiesTheList() throws Exception {
        MainActivity main = startApp();
        shadowOf(app).grantPermissions(STORAGE);
        WebViewActivity browser = browse(main, "http://v.sample-video.example/");
        linkTapped(browser, FILES + "1");
        finished(1, p -> p.startsWith("content://"));
        linkTapped(browser, FILES + "3");
        finished(2, p -> p.startsWith("content://"));
        linkTapped(browser, APK);
        String apk = finished(3, p -> p.endsWith(".apk")).getFilePath();
        DownloadActivity downloads = openDownloads(main);
        // Three rows, newest first, so the first PDF is row 2.
        runUntil(() -> status(downloads, 2).endsWith("完成"));

        // A file in the public Downloads opens by its Uri.
        click(download(downloads, 2).findViewById(R.id.txt_open));
        Intent view = started(downloads);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(dao.findById(1).getFilePath(), view.getData().toString());

        // Nothing selected yet: the app says so and deletes nothing.
        click(downloads.findViewById(R.id.txt_delete));
        assertEquals("请选择要删除的项目", toast());

        // The title bar's right button enters selection mode and shows the bottom bar; row 0, the
        // newest, is the APK.
        click(downloads.findViewById(R.id.title_bar_right_button));
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.cv_bottom).getVisibility());
        click(download(downloads, 0));
        click(downloads.findViewById(R.id.txt_delete));
        click(dialog(downloads, TipsDialog.class).getDialog().findViewById(R.id.txt_confirm));
        // Confirmed deletion removes row 3 and its APK file; the two PDFs remain done, and the
        // first PDF is the second row findByStatus returns.
        runUntil(() -> dao.findById(3) == null);
        assertFalse(new File(apk).exists());
        List<DownloadEntity> left = dao.findByStatus(2);
        assertEquals(2, left.size());
        assertEquals("示例文档.pdf", left.get(1).getFileName());

        // Selecting all and then tapping again deselects all, so delete once more reports that
        // nothing is selected.
        click(downloads.findViewById(R.id.txt_all));
        click(downloads.findViewById(R.id.txt_all));
        click(downloads.findViewById(R.id.txt_delete));
        assertEquals("请选择要删除的项目", toast());

        // Clear, once confirmed, removes every row in any status and empties the list.
        click(downloads.findViewById(R.id.txt_clear));
        click(dialog(downloads, TipsDialog.class).getDialog().findViewById(R.id.txt_confirm));
        runUntil(() -> dao.findByStatus(0, 1, 2, 3, 4).isEmpty());
        runUntil(() -> ((RecyclerView) downloads.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 0);
    }
}
