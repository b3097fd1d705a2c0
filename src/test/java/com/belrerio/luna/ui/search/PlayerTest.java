/*
 * Drives the clean-mode player activity under Robolectric. Each test sniffs a video detail page
 * through a shared WebViewHost, starts VideoRefreshingModeActivity with the sniffed video model as
 * JSON, then checks playback, episode and source switching, full screen, bookmarking and the marks
 * the stub server stores. openPlayer creates the main activity and host on its first call and
 * reuses them afterwards. A second player opened in the same test therefore sees the progress and
 * first-run state the first one left. Helpers read the player's views by id, simulate seek-bar
 * drags and find controls by label, and every wait goes through host.await or host.run.
 */
package com.belrerio.luna.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.iplayer.widget.VideoPlayer;
import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.EpisodesAdapter;
import com.belrerio.luna.adapter.VideoSourceAdapter;
import com.belrerio.luna.dialog.EpisodeSelectorDialog;
import com.belrerio.luna.dialog.LightModeDialog;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.manager.VideoListSniffer;
import com.belrerio.luna.manager.WebViewHost;
import com.belrerio.luna.model.SniffResult;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServers;

/** The clean-mode player, opened on a video page as the browser opens it. */
public class PlayerTest extends AppTestBase {
    /**
     * Origin of every detail page and play page these tests open or expect.
     */
    private static final String SITE = "http://v.sample-video.example";
    /**
     * Origin of the stream files that sniffing resolves to, checked in stored marks and vertical
     * pages.
     */
    private static final String STREAMS = "https://stream.sample-cdn.example";

    private WebViewHost host;
    private MainActivity main;

    /** The player on a page, with the episode list the browser sniffed there. */
    private ActivityController<VideoRefreshingModeActivity> openPlayer(String page) {
        // Only the first call in a test starts the app and waits for App.sniffMatchRule, which
        // sniffing depends on. Later calls keep the same main activity and host, so stored
        // progress and first-run flags carry over between players.
        if (main == null) {
            main = startApp();
            host = new WebViewHost(main);
            host.await(() -> App.sniffMatchRule != null);
        }
        // The first sniff result's video model is serialised with the app's Gson and handed over
        // as the videoData extra.
        SniffResult found = (SniffResult) host.all(VideoListSniffer.getInstance().sniff(page)).get(0);
        Intent intent = new Intent(main, VideoRefreshingModeActivity.class)
                .putExtra("videoData", GsonAdapter.getGson().toJson(found.getVideoModel()));
        // setup() takes the activity through create, start and resume before the controller is
        // returned, so the player has already begun loading.
        return Robolectric.buildActivity(VideoRefreshingModeActivity.class, intent).setup();
    }

    private static VideoPlayer player(VideoRefreshingModeActivity a) {
        return a.findViewById(R.id.video_player);
    }

    private static String title(VideoRefreshingModeActivity a) {
        return text(a, R.id.txt_title);
    }

    private static EpisodesAdapter episodes(VideoRefreshingModeActivity a) {
        return (EpisodesAdapter) ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static VideoSourceAdapter sources(VideoRefreshingModeActivity a) {
        return (VideoSourceAdapter) ((RecyclerView) a.findViewById(R.id.recycler_view_source)).getAdapter();
    }

    /** The page whose stream the player plays, once it plays. */
    private String playing(VideoRefreshingModeActivity a) {
        // Reading txt_website only after isPlaying holds gives the page whose stream actually
        // plays, not one still loading or being skipped.
        host.await(() -> player(a).isPlaying());
        return text(a, R.id.txt_website);
    }

    /** The user drags the player's seek bar to this position. */
    private static void seek(View root, int millis) {
        // The first SeekBar under root is used. Calling start, setProgress and stop on the
        // registered listener mirrors a drag; setProgress alone would never reach
        // onStopTrackingTouch.
        SeekBar bar = views(root, SeekBar.class).get(0);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(millis);
        listener.onStopTrackingTouch(bar);
    }

    /** The player's control whose label starts so. */
    private static TextView button(View root, String label) {
        // A prefix match, so a label with text after it still matches. The first TextView found
        // wins, and null comes back when none matches.
        for (TextView v : views(root, TextView.class)) if (v.getText().toString().startsWith(label)) return v;
        return null;
    }

    @Test
    public void playsEpisodesInTurnReportsOnceAndRestoresThePosition() {
        ActivityController<VideoRefreshingModeActivity> controller = openPlayer(SITE + "/voddetail/105.html");
        VideoRefreshingModeActivity player = controller.get();
        assertEquals("青石巷:第1集", title(player));
        assertEquals(SITE + "/vodplay/105-1-1.html", playing(player));
        // The first opening shows LightModeDialog; the reopened player at the end expects none.
        assertNotNull(dialog(player, LightModeDialog.class));

        // 5 s in, the start is reported; near its end the episode gives way to the next one.
        host.run(6000);
        // Run past the 5 s report point, the drag to 28 000 ms reaches the end of the first
        // episode, so it completes and the player moves to the second.
        seek(player(player), 28_000);
        host.await(() -> "青石巷:第2集".equals(title(player)));
        assertTrue(episodes(player).getItem(1).isChecked());
        assertEquals(SITE + "/vodplay/105-1-2.html", playing(player));
        // The stored mark is keyed by the first episode's play page and records the stream URL,
        // site type and resolution the player reported.
        JsonObject mark = StubServers.store().marks.get(SITE + "/vodplay/105-1-1.html");
        assertEquals(STREAMS + "/mp4/105/1/1.mp4", mark.get("videoSource").getAsString());
        assertEquals("TV", mark.get("websiteType").getAsString());
        assertEquals("640*352", mark.get("resolution").getAsString());
        host.run(1000);
        seek(player(player), 15_000);
        host.run(1000);
        // Position after seeking to 15 000 ms and running 1 s; the reopened player must resume at
        // or beyond it.
        long at = player(player).getCurrentPosition();
        assertTrue(at > 15_000);
        controller.pause().stop().destroy();
        // Destroying the player still leaves a single mark, which is the reports-once part of the
        // test name.
        assertEquals(1, StubServers.store().marks.size());

        // Opened again: the second episode, from where it was left, and no second first-time dialog.
        VideoRefreshingModeActivity again = openPlayer(SITE + "/voddetail/105.html").get();
        assertEquals("青石巷:第2集", title(again));
        playing(again);
        host.run(1500);
        // At or beyond rather than equal, because playback keeps advancing after the resume.
        assertTrue(player(again).getCurrentPosition() >= at);
        assertNull(dialog(again, LightModeDialog.class));
    }

    @Test
    public void aSourceThatNeverLoadsGivesWayToTheNextAndAnHlsSourcePlays() {
        host = null;
        ActivityController<VideoRefreshingModeActivity> first = openPlayer(SITE + "/voddetail/101.html");
        // Matches every play page of the first source, so none of its episodes ever starts.
        host.stalls = url -> url.startsWith(SITE + "/vodplay/101-1-");
        VideoRefreshingModeActivity stalled = first.get();
        // nothing plays within 5 s: the watchdog moves to the second source
        assertEquals(SITE + "/vodplay/101-2-1.html", playing(stalled));
        // The switch also checks the second source row in the list.
        assertTrue(sources(stalled).getItem(1).isChecked());
        first.pause().stop().destroy();

        // The HLS stream of the first source plays, its clock running.
        host.stalls = url -> false;
        VideoRefreshingModeActivity hls = openPlayer(SITE + "/voddetail/102.html").get();
        assertEquals(SITE + "/vodplay/102-1-1.html", playing(hls));
        assertTrue(sources(hls).getItem(0).isChecked());
        host.run(3000);
        // A position of at least 2000 ms after a 3 s run shows the HLS clock advances, not just
        // that playback started.
        assertTrue(player(hls).getCurrentPosition() >= 2000);
    }

    @Test
    public void episodesAreChosenInTheGridAndTheSelector() {
        VideoRefreshingModeActivity player = openPlayer(SITE + "/voddetail/112.html").get();
        playing(player);
        // Row 6 is the seventh episode, as the title check confirms.
        tapRow(player.findViewById(R.id.recycler_view), 6);
        assertEquals("边城往事:第7集", title(player));
        assertEquals(SITE + "/vodplay/112-1-7.html", playing(player));

        click(button(player(player), "选集"));
        EpisodeSelectorDialog selector = dialog(player, EpisodeSelectorDialog.class);
        RecyclerView grid = selector.getDialog().findViewById(R.id.recycler_view);
        // The selector lists all 40 episodes of this show; row 11 is episode 12.
        assertEquals(40, grid.getAdapter().getItemCount());
        tapRow(grid, 11);
        assertEquals("边城往事:第12集", title(player));
        assertEquals(SITE + "/vodplay/112-1-12.html", playing(player));

        // A landscape video goes full screen in place; 返回 brings it back to the page.
        click(button(player(player), "全屏"));
        // Full screen on a landscape video moves the player into android.R.id.content. Back must
        // move it out again without finishing the activity.
        assertEquals(player.findViewById(android.R.id.content), player(player).getParent());
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertNotEquals(player.findViewById(android.R.id.content), player(player).getParent());
    }

    /** An episode chosen in the selector is the one the title reopens at. */
    @Test
    public void theTitleReopensAtTheEpisodeChosenInTheSelector() {
        ActivityController<VideoRefreshingModeActivity> controller = openPlayer(SITE + "/voddetail/112.html");
        VideoRefreshingModeActivity player = controller.get();
        playing(player);
        click(button(player(player), "选集"));
        tapRow(dialog(player, EpisodeSelectorDialog.class).getDialog().findViewById(R.id.recycler_view), 11);
        assertEquals(SITE + "/vodplay/112-1-12.html", playing(player));
        controller.pause().stop().destroy();
        // A new player on the same detail page opens at the episode picked in the selector, not at
        // the first one.
        assertEquals("边城往事:第12集", title(openPlayer(SITE + "/voddetail/112.html").get()));
    }

    /** The start report of a later episode names the page's first path segment. */
    @Test
    public void aLaterEpisodeIsReportedWithItsMatchedFeature() {
        VideoRefreshingModeActivity player = openPlayer(SITE + "/voddetail/112.html").get();
        playing(player);
        tapRow(player.findViewById(R.id.recycler_view), 6);
        playing(player);
        // Six seconds of play passes the report point, so the seventh episode gets a mark of its
        // own.
        host.run(6000);
        assertEquals("vodplay", StubServers.store().marks.get(SITE + "/vodplay/112-1-7.html").get("matchedFeature").getAsString());
    }

    private static VerticalVideoFragment verticalPage(VideoRefreshingModeActivity a, int position) {
        // Looks the pager fragment up by its own position rather than the current item, so a
        // neighbouring page can be inspected. Null until the pager has created that page.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof VerticalVideoFragment && ((VerticalVideoFragment) f).getPosition() == position) return (VerticalVideoFragment) f;
        }
        return null;
    }

    /** Full screen on a portrait video pages through the episodes, each sniffed and played, the next on completion. */
    @Test
    public void portraitVideoGoesFullScreenAsPagesThatPlayOnToTheNext() {
        VideoRefreshingModeActivity player = openPlayer(SITE + "/voddetail/506.html").get();
        playing(player);
        host.run(1000);
        click(button(player(player), "全屏"));
        // A portrait video hides the main content and pages through the episodes, instead of
        // moving the player as the landscape case does.
        assertEquals(View.GONE, player.findViewById(R.id.ll_main_content).getVisibility());
        host.await(() -> verticalPage(player, 0) != null);
        // Each page resolves its own stream by sniffing its episode.
        assertEquals(STREAMS + "/mp4/506/1/1.mp4", verticalPage(player, 0).getRealVideoUrl());

        // The page plays to its end, then the pager turns to the next episode, which is sniffed and played.
        host.run(1000);
        seek(verticalPage(player, 0).getView(), 28_000);
        ViewPager2 pager = player.findViewById(R.id.vp_vertical_video);
        // Waits for both the page turn and the new page's sniffed URL, because the URL arrives
        // after the page is shown.
        host.await(() -> pager.getCurrentItem() == 1 && verticalPage(player, 1).getRealVideoUrl() != null);
        assertEquals(STREAMS + "/mp4/506/1/2.mp4", verticalPage(player, 1).getRealVideoUrl());
        assertEquals("重返十八岁:第2集", title(player));

        // 返回 brings the page's player back where the episode was left.
        host.run(6000);
        long at = verticalPage(player, 1).getCurrentPosition();
        // Six seconds on the second page put its position past 5000 ms.
        assertTrue(at >= 5000);
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_main_content).getVisibility());
        // Back shows the main content again, where the player continues that same episode at or
        // past the page's position.
        assertEquals(SITE + "/vodplay/506-1-2.html", playing(player));
        assertTrue(player(player).getCurrentPosition() >= at);
    }

    @Test
    public void bookmarkWantsALoginAndCloseGoesBackToThePage() {
        VideoRefreshingModeActivity player = openPlayer(SITE + "/voddetail/104.html").get();
        // With nobody signed in, add opens LoginDialog and stores no bookmark.
        click(player.findViewById(R.id.txt_add));
        assertNotNull(dialog(player, LoginDialog.class));
        assertTrue(StubServers.store().bookmarks.isEmpty());

        signIn("13800000036");
        click(player.findViewById(R.id.txt_add));
        // After sign-in the add succeeds once the success toast appears. The bookmark carries the
        // show title and the first episode's play URL.
        host.await(() -> "加入成功".equals(toast()));
        assertEquals("风起南城", StubServers.store().bookmarks.get(0).title);
        assertEquals(SITE + "/vodplay/104-1-1.html", StubServers.store().bookmarks.get(0).collectUrl);

        // The event list is taken before close and read after it, so it must record events posted
        // later. Close sends the go-back event but no video data update.
        List<Integer> events = events();
        click(player.findViewById(R.id.iv_close));
        assertTrue(player.isFinishing());
        assertTrue(events.contains(MessageEvent.VIDEO_CLOSE_GO_BACK));
        assertFalse(events.contains(MessageEvent.UPDATE_VIDEO_DATA));
    }
}
