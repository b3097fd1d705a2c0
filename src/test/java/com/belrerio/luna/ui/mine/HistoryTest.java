/*
 * Exercises play progress, video history and web visit history through PlayProgressManager,
 * VideoHistoryDao and SearchVisitDao, and checks how the Mine tab preview and WatchHistoryActivity
 * display them. watched() writes what the player stores when it leaves an episode and posts
 * UPDATE_MINE_FRAGMENT. browsed() reports finished pages to the browser's WebViewClient.
 * backFromPlayer() pauses and resumes MainActivity so the Mine tab reloads. The
 * WatchHistoryActivity helpers find the pager page on screen by its source argument, then read its
 * date groups and rows.
 */
package com.belrerio.luna.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.WatchHistoryAllAdapter;
import com.belrerio.luna.database.dao.SearchVisitDao;
import com.belrerio.luna.database.dao.VideoHistoryDao;
import com.belrerio.luna.dialog.DeleteDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.model.SearchVisitEntity;
import com.belrerio.luna.model.VisitLogList;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.PlayProgressManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Play progress and video history, and the history in the Mine tab and WatchHistoryActivity. */
public class HistoryTest extends AppTestBase {
    /**
     * This is the host that watched() builds its episode pages under and that the browsed pages
     * use.
     */
    private static final String SITE = "http://v.sample-video.example";
    /**
     * Both DAOs are used to read back what the app wrote; visits is also used to seed a record
     * dated yesterday.
     */
    private final SearchVisitDao visits = new SearchVisitDao();
    private final VideoHistoryDao videos = new VideoHistoryDao();

    /** The pages the browser finished loading, as its WebViewClient hears of them. */
    private static void browsed(MainActivity main, String... urls) {
        // Opens the browser on the first URL, then reports each URL as finished on that one
        // WebView.
        WebViewActivity browser = browse(main, urls[0]);
        WebView web = page(browser, 0).getWebView();
        for (String url : urls) {
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            // A user finishes no two pages in the same millisecond, which orders the visits.
            for (long now = System.currentTimeMillis(); System.currentTimeMillis() == now; ) Thread.yield();
        }
    }

    /** What the clean-mode player stores when it leaves an episode (savePlayProgress, saveVideoHistory). */
    private void watched(String title, int episode, long positionMs, boolean vertical) {
        // The title's hashCode keeps each title's pages distinct; for example, episode 2 gives
        // SITE/vodplay/<hash>-1-2.html.
        String page = SITE + "/vodplay/" + title.hashCode() + "-1-" + episode + ".html";
        EpisodeInfo info = new EpisodeInfo(page, "第" + episode + "集");
        PlayerVideoModel model = new PlayerVideoModel(title, Collections.singletonList(Collections.singletonList(info)));
        model.setUrl(page);
        model.setSourceAddress(model.getUrl());
        model.setPath(model.getUrl());
        model.setHost("v.sample-video.example");
        model.setEpisode(info.getTitle());
        // The progress key is the title plus the episode title, for example 青石巷第1集; the episode
        // index is zero-based, so episode 1 is stored as 0.
        PlayProgressManager.getInstance().saveProgress(title + info.getTitle(), episode - 1, positionMs);
        PlayProgressManager.getInstance().saveEpisodePosition(title, episode - 1);
        videos.saveVideoHistory(model, positionMs, episode - 1, vertical);
        // The Mine tab listens for this event to refresh its history, as it does after the player.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_MINE_FRAGMENT, null));
    }

    /** Back from the player: the main screen resumes and the Mine tab reloads its history. */
    private static void backFromPlayer(MainActivity main) {
        // performPause and performResume are non-public Activity methods, called by reflection so
        // onPause and onResume run as on a return from another screen.
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        ReflectionHelpers.callInstanceMethod(main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        frame();
    }

    /**
     * Joins a preview row's name and episode text; the episode text carries the play time, for
     * example 青石巷 第1集 01:05.
     */
    private static String preview(View mine, int position) {
        View row = row(mine.findViewById(R.id.recycler_view_watch_history), position);
        return text(row.findViewById(R.id.txt_name)) + " " + text(row.findViewById(R.id.txt_episode));
    }

    @Test
    public void progressAndVideoHistoryAreKeptPerTitleAndNotInIncognito() {
        MainActivity main = startApp();
        PlayProgressManager progress = PlayProgressManager.getInstance();
        watched("青石巷", 1, 65_000, false);
        runUntil(() -> videos.getCount() == 1);
        View mine = mineTab(main).requireView();
        // 65_000 ms is shown as 01:05.
        assertEquals("青石巷 第1集 01:05", preview(mine, 0));

        // The next episode of the same title updates its one history row; under ten seconds no progress is kept.
        watched("青石巷", 2, 9_000, false);
        runUntil(() -> "第2集".equals(videos.findAllOrdered().get(0).getEpisode()));
        assertEquals(1, videos.getCount());
        // Episode 1 keeps its 65 s; -1 means nothing was stored for episode 2's 9 s, and the saved
        // episode position is index 1.
        assertEquals(65_000, progress.getProgress("青石巷第1集", 0));
        assertEquals(-1, progress.getProgress("青石巷第2集", 1));
        assertEquals(1, progress.getEpisodePosition("青石巷"));
        backFromPlayer(main);
        // The history row still records the 9 s, shown as 00:09, even though no progress was kept
        // for it.
        assertEquals("青石巷 第2集 00:09", preview(mine, 0));

        // A vertical video is a short drama.
        watched("闪婚总裁的替身新娘", 3, 3_723_000, true);
        runUntil(() -> videos.getCount() == 2);
        backFromPlayer(main);
        // The short-drama tab shows vertical videos, and their rows have an empty episode text.
        click(mine.findViewById(R.id.rl_short_video));
        frame();
        assertEquals("闪婚总裁的替身新娘 ", preview(mine, 0));
        // 3_723_000 ms is 1 h 2 min 3 s, formatted as 1:02:03.
        assertEquals("1:02:03", videos.findAllOrdered().get(0).getPlayTimeFormatted());

        // Incognito (无痕浏览 in the Mine tab) writes nothing; writes run in order, so the next one shows it.
        click(mine.findViewById(R.id.ll_wh));
        watched("星际远航", 1, 30_000, false);
        browsed(main, SITE + "/voddetail/206.html");
        click(mine.findViewById(R.id.ll_wh));
        watched("开心到家", 1, 30_000, false);
        runUntil(() -> videos.getCount() == 3);
        assertEquals(3, visits.getCount());
        // 星际远航, watched while incognito, never got a history row.
        assertFalse(videos.findAllOrdered().stream().anyMatch(v -> v.getTitle().equals("星际远航")));
    }

    @Test
    public void aVideoPageThatWasOnlyBrowsedShowsItsOwnTitleInTheMineTab() {
        MainActivity main = startApp();
        watched("青石巷", 1, 65_000, false);
        runUntil(() -> videos.getCount() == 1);
        View mine = mineTab(main).requireView();
        assertEquals("青石巷 第1集 01:05", preview(mine, 0));

        // A video site's page has no play record; it takes the top row from the one that had.
        String page = "https://www.bilibili.com/video/BV1";
        browsed(main, page);
        runUntil(() -> visits.getCount() == 2);
        backFromPlayer(main);
        // The browsed page has no title, so its row shows the URL and an empty episode text.
        assertEquals(page + " ", preview(mine, 0));
        assertEquals("青石巷 第1集 01:05", preview(mine, 1));
    }

    @Test
    public void historyTabsGroupByDayAndAreOpenedSelectedDeletedAndCleared() {
        MainActivity main = startApp();
        // Two pages and two videos are written today; as the count of five below shows, each
        // watched video also adds a visit.
        browsed(main, SITE + "/voddetail/101.html", SITE + "/type/1.html");
        watched("青石巷", 2, 42_000, false);
        watched("闪婚总裁的替身新娘", 1, 20_000, true);
        SearchVisitEntity older = new SearchVisitEntity();
        older.setId("yesterday");
        older.setQueryType("WEB");
        older.setTitle("昨天的网页");
        older.setUrl(SITE + "/type/2.html");
        // The fixed timestamp string plays no part in grouping; dateKey and createTime are set
        // 86_400_000 ms (24 h) back, which puts this row in yesterday's group.
        older.setTimestamp("2000-01-01 08:30:00");
        older.setDateKey(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86_400_000L)));
        older.setCreateTime(System.currentTimeMillis() - 86_400_000L);
        visits.addVisit(older);
        runUntil(() -> visits.getCount() == 5);

        // The Mine tab: the video preview opens its page in the browser; no novels yet.
        View mine = mineTab(main).requireView();
        // The preview starts on the long-video list, so the vertical short drama, though watched
        // later, is not the top row.
        assertEquals("青石巷 第2集 00:42", preview(mine, 0));
        tapRow(mine.findViewById(R.id.recycler_view_watch_history), 0);
        Intent open = started(main);
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // Tapping a video preview opens its vodplay page in the browser.
        assertTrue(open.getStringExtra("POST_URL").startsWith(SITE + "/vodplay/"));
        click(mine.findViewById(R.id.rl_novel));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.cl_no_data).getVisibility());

        click(mine.findViewById(R.id.txt_watch_history_all));
        WatchHistoryActivity history = open(main, WatchHistoryActivity.class);
        frame();
        // 综合: today's four, then yesterday's one.
        assertEquals("[4, 1]", groups(history));
        ViewPager pager = history.findViewById(R.id.viewPager);
        // Pager index 1 is the VIDEO page, following the source order in shownPage.
        pager.setCurrentItem(1);
        assertEquals("第2集 00:42", text(item(history, 0, 0).findViewById(R.id.txt_episode)));
        pager.setCurrentItem(4);
        frame();
        // Index 4 is the WEB page: two pages browsed today, then yesterday's seeded one.
        assertEquals("[2, 1]", groups(history));
        // Back to 综合, whose view the pager let go, and on again: each page is set up once.
        pager.setCurrentItem(0);
        frame();
        assertEquals("[4, 1]", groups(history));
        pager.setCurrentItem(4);
        frame();

        // A tap opens the page; in edit mode it selects instead.
        click(item(history, 0, 0));
        assertEquals(SITE + "/type/1.html", started(history).getStringExtra("POST_URL"));
        // The right title button switches edit mode on, and in edit mode a tap selects an item
        // instead of opening it.
        click(history.findViewById(R.id.title_bar_right_button));
        click(bar(history).findViewById(R.id.txt_delete));
        assertEquals("请选择要删除的记录！", toast());
        // Selects yesterday's only item, the first in group 1.
        click(item(history, 1, 0));
        click(bar(history).findViewById(R.id.txt_delete));
        click(dialog(history, DeleteDialog.class).getDialog().findViewById(R.id.txt_delete));
        // Deleting it removes the whole group for that day, leaving today's two web visits.
        runUntil(() -> groups(history).equals("[2]"));
        assertEquals(2, visits.findByQueryType("WEB", 0).size());
        assertNull(started(history));

        click(history.findViewById(R.id.title_bar_right_button));
        click(bar(history).findViewById(R.id.txt_all));
        // After select-all the button offers to cancel the selection.
        assertEquals("取消全选", text(bar(history).findViewById(R.id.txt_all)));
        click(bar(history).findViewById(R.id.txt_clear));
        // Clearing removes every visit, not only the web ones, since the total count drops to
        // zero.
        runUntil(() -> visits.getCount() == 0 && groups(history).equals("[]"));
    }

    /** The screen's own edit bar (each page has one with the same ids). */
    private static View bar(WatchHistoryActivity history) {
        // The edit bar is the last child of the screen's root; every page holds views with the
        // same ids, so a plain findViewById could pick the wrong one.
        ViewGroup root = (ViewGroup) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(root.getChildCount() - 1);
    }

    private static RecyclerView shownPage(WatchHistoryActivity history) {
        ViewPager pager = history.findViewById(R.id.viewPager);
        // Matches the fragment whose source argument belongs to the current pager index (0 is all,
        // 1 VIDEO, 2 SHORT_VIDEO, 3 NOVEL, 4 WEB); fragments whose view was released are skipped.
        WatchHistoryFragment shown = (WatchHistoryFragment) history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WatchHistoryFragment && f.getView() != null
                        && f.getArguments().getString("source").equals(new String[]{"", "VIDEO", "SHORT_VIDEO", "NOVEL", "WEB"}[pager.getCurrentItem()]))
                .findFirst().get();
        return shown.getView().findViewById(R.id.recycler_view);
    }

    /** The item count of each date group on the shown page. */
    private static String groups(WatchHistoryActivity history) {
        ArrayList<Integer> sizes = new ArrayList<>();
        // The adapter holds one VisitLogList per day.
        for (VisitLogList group : ((WatchHistoryAllAdapter) shownPage(history).getAdapter()).getData()) {
            sizes.add(group.getVisitLogList().size());
        }
        return sizes.toString();
    }

    private static View item(WatchHistoryActivity history, int group, int position) {
        // Each outer row is a day's group, holding its own RecyclerView of entries.
        return row(row(shownPage(history), group).findViewById(R.id.recycler_view), position);
    }
}
