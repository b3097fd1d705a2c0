/*
 * Tests the home tab: its four shortcut tiles, the hot board and recommendations, the weather line
 * and the QR scanner. The lists load from the stub server and are written to TimedCacheUtils, and
 * a fresh cache entry is shown instead of the server's data until a pull-to-refresh reloads it.
 * Weather needs the location permission and follows the simulated GPS fix. The scan needs the
 * camera permission; its stub camera reads a PNG path from stub.camera.image, which qrPicture
 * draws and clearCameraImage clears after each test. openHome must run first, because view and
 * started read the main and home fields it sets.
 */
package com.belrerio.luna.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.model.HotBoardModel;
import com.belrerio.luna.model.HotSearchModel;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.QRCodeScanActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.other.WebViewLoadDataActivity;
import com.belrerio.luna.utils.SearchTagManager;
import com.belrerio.luna.utils.TimedCacheUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mmkv.MMKV;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The home tab (SearchFragment): shortcuts, hot board and recommendations, weather and scan. */
public class HomeTabTest extends AppTestBase {
    private MainActivity main;
    private SearchFragment home;

    @After
    public void clearCameraImage() {
        // Cleared so that a later test's scan cannot read this test's picture.
        System.clearProperty("stub.camera.image");
    }

    private void openHome() {
        main = startApp();
        home = fragment(main, SearchFragment.class);
    }

    private <T extends View> T view(int id) {
        return home.requireView().findViewById(id);
    }

    private Intent started() {
        return started(main);
    }

    @Test
    public void shortcutsOpenDirectoryAndBookmarksToggleIncognitoAndAnnounceCloudDisk() throws Exception {
        openHome();
        RecyclerView grid = view(R.id.recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());

        tapRow(grid, 0);
        assertEquals(WebsitesAllActivity.class.getName(), started().getComponent().getClassName());
        tapRow(grid, 1);
        // Tile 1 flips the static App.incognitoMode on each tap and announces the new state in a
        // toast.
        assertTrue(App.incognitoMode);
        assertEquals("无痕模式已开启", toast());
        tapRow(grid, 1);
        assertFalse(App.incognitoMode);
        assertEquals("无痕模式已关闭", toast());
        tapRow(grid, 2);
        assertEquals(BookmarkActivity.class.getName(), started().getComponent().getClassName());
        tapRow(grid, 3);
        assertEquals("敬请期待", toast());
        // The last tile only toasts and starts no screen.
        assertNull(started());
    }

    @Test
    public void hotBoardAndRecommendationsLoadAndAWordOpensItsBaiduSearchAndIsSaved() throws Exception {
        SearchTagManager.getInstance().addTag("旧词");
        // Dropping the singleton makes the manager reload from storage, as it would on a restart,
        // so the old word must survive.
        nullStatic(SearchTagManager.class, "sInstance"); // the app starts again
        openHome();
        RecyclerView board = view(R.id.recycler_view_hot_search);
        RecyclerView recommend = view(R.id.recycler_view_hot_recommend);
        // Both lists load asynchronously; the counts are checked only once both have rows.
        runUntil(() -> board.getAdapter().getItemCount() > 0 && recommend.getAdapter().getItemCount() > 0);
        assertEquals(8, board.getAdapter().getItemCount());
        assertEquals(6, recommend.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.rl_hot_recommend).getVisibility());
        assertEquals(View.VISIBLE, recommend.getVisibility());
        // The loaded lists are written under these cache keys, which the next test fills ahead of
        // time.
        assertEquals(8, TimedCacheUtils.getList("search_hot_board_cache", HotBoardModel.class).size());
        assertEquals("山河长歌", TimedCacheUtils.getList("search_hot_recommend_cache", HotSearchModel.class).get(0).getKeyword());

        tapRow(board, 1);
        // A board word opens a search URL that carries the word in the wd query parameter.
        assertEquals("https://www.baidu.com/s?wd=新能源汽车下乡活动启动", started().getStringExtra("POST_URL"));
        tapRow(board, 0);
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.baidu.com/s?wd=全国多地迎来降温降雪", web.getStringExtra("POST_URL"));
        // History is newest first and holds full URLs: the last tap, then the earlier tap, then
        // the word saved before the restart.
        assertEquals(List.of("https://www.baidu.com/s?wd=全国多地迎来降温降雪", "https://www.baidu.com/s?wd=新能源汽车下乡活动启动", "旧词"),
                SearchTagManager.getInstance().loadTagList());

        tapRow(recommend, 0);
        // A recommendation opens its own targetUrl rather than a search URL built from its
        // keyword.
        assertEquals(((HotSearchModel) ((BaseQuickAdapter<?, ?>) recommend.getAdapter()).getItem(0)).getTargetUrl(),
                started().getStringExtra("POST_URL"));
    }

    /** Cached words are shown without asking the server until they expire (30 minutes); a pull asks anyway. */
    @Test
    public void hotBoardShowsItsCacheUntilItExpiresAndPullToRefreshReloads() throws Exception {
        List<HotBoardModel> cached = new ArrayList<>();
        HotBoardModel word = new HotBoardModel();
        word.setWord("缓存里的词");
        cached.add(word);
        // One word is cached for 30 * 60 = 1800 seconds, far beyond the test's run time.
        TimedCacheUtils.putList("search_hot_board_cache", cached, 30 * 60);
        openHome();
        RecyclerView board = view(R.id.recycler_view_hot_search);
        runUntil(() -> ((RecyclerView) view(R.id.recycler_view_hot_recommend)).getAdapter().getItemCount() > 0);
        // Even after the recommendations have loaded, the board shows the one cached word and not
        // the server's eight.
        assertEquals(1, board.getAdapter().getItemCount());

        ((SmartRefreshLayout) view(R.id.smart_refresh_layout)).autoRefresh();
        runUntil(() -> board.getAdapter().getItemCount() == 8);
        // The expiry is stored in MMKV under the key plus "_#_EXPIRE_TIME", in milliseconds. The
        // refresh rewrites it to now + 1_800_000, which is checked within 60 s.
        long expiry = MMKV.defaultMMKV().decodeLong("search_hot_board_cache_#_EXPIRE_TIME", 0);
        assertEquals(System.currentTimeMillis() + 30 * 60_000L, expiry, 60_000);
    }

    @Test
    public void weatherShowsTheCityOfTheDeviceLocationAndNeedsThePermission() throws Exception {
        openHome();
        TextView weather = view(R.id.txt_weather);
        // A positive width shows the weather line is laid out before it is tapped.
        assertTrue(weather.getWidth() > 0);
        click(weather);
        // Without the location permission, a tap only shows a toast.
        runUntil(() -> toast() != null);
        assertEquals("未授权定位，无法获取天气信息", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Two fixes, with latitude below 35 meaning 上海 and otherwise 北京. The second fix checks
        // that a later tap follows the changed location.
        for (double[] place : new double[][]{{31.2, 121.5}, {39.9, 116.4}}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(place[0]);
            fix.setLongitude(place[1]);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
            String city = place[0] < 35 ? "上海" : "北京";
            click(weather);
            runUntil(() -> weather.getText().toString().startsWith(city + " 今日天气："));
            // The expected text is the city and weather, a newline, and the current temperature as
            // an integer that may be negative.
            assertTrue(weather.getText().toString().matches(city + " 今日天气：\\S+\n当前温度：-?\\d+ ℃"));
        }
    }

    @Test
    public void scanningAUrlOpensTheBrowserAndOtherTextShowsIt() throws Exception {
        openHome();
        click(view(R.id.iv_scan));
        // Without the camera permission, the scan tap starts no screen.
        idle();
        assertNull(started());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // Each case gives the scanned text, the screen it should open and the extra key that holds
        // the text: a full URL, a host without a scheme, and plain text.
        String[][] cases = {{"https://v.sample-video.example/voddetail/101.html", WebViewActivity.class.getName(), "POST_URL"},
                {"www.sample-video.example", WebViewActivity.class.getName(), "POST_URL"},
                {"会员卡号 8866", WebViewLoadDataActivity.class.getName(), "data"}};
        for (String[] c : cases) {
            click(view(R.id.iv_scan));
            Intent scan = started();
            assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
            System.setProperty("stub.camera.image", qrPicture(c[0]).getPath());
            // Building the scan activity with its recorded intent runs the scan on the stub image,
            // which starts the next screen.
            Robolectric.buildActivity(QRCodeScanActivity.class, scan).setup();
            Intent opened = started();
            assertEquals(c[1], opened.getComponent().getClassName());
            assertEquals(c[0].startsWith("www.") ? "https://" + c[0] : c[0], opened.getStringExtra(c[2]));
        }
    }

    /** A PNG of a QR code holding the text, drawn with the zxing encoder. */
    private static File qrPicture(String text) throws Exception {
        // The UTF-8 character-set hint keeps Chinese text intact in the 300 by 300 code.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                java.util.Map.of(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            // Set modules are painted black and all others white, giving a plain two-colour image.
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        File file = File.createTempFile("scan", ".png");
        // The file is removed when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(img, "png", file);
        return file;
    }
}
