/*
 * Drives the cast screen against stub DLNA TVs that are configured through the stub.dlna.tvs and
 * stub.dlna.duration system properties. Assertions read both the screen's views and the StubTv's
 * URI, title, transport state and position. openCastScreen reaches the screen as a user would: it
 * sniffs a play page into a video model, opens the clean-mode player with it, and taps 投屏. awaitTv
 * waits through the WebViewHost because each episode's stream URL is known only after the hidden
 * WebView has sniffed it. CastScreenHelper and DLNACastManager are shared singletons, so
 * switchTvsOff resets them along with the activities and properties after every test.
 */
package com.belrerio.luna.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.StubTv;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.manager.VideoListSniffer;
import com.belrerio.luna.manager.WebViewHost;
import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.model.SniffResult;
import com.belrerio.luna.model.VideoSourceChildModel;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.utils.CastScreenHelper;

import org.fourthline.cling.support.model.TransportState;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Casting the clean-mode player's video to a DLNA TV (the stub TVs named by stub.dlna.tvs). */
public class CastScreenTest extends AppTestBase {
    /**
     * Must equal the value put in stub.dlna.tvs so that StubTv.find and the device row name the
     * same TV.
     */
    private static final String TV = "客厅电视";
    private static final String STREAM = "https://stream.sample-cdn.example/";

    /**
     * Drives the hidden WebViews that sniff episode pages; openCastScreen and awaitTv both wait on
     * it.
     */
    private WebViewHost sniffers;
    private ActivityController<VideoRefreshingModeActivity> player;
    private ActivityController<CastScreenActivity> castScreen;

    @After
    public void switchTvsOff() throws Exception {
        // The cast screen is taken through pause and stop before destroy. The player was already
        // paused and stopped in openCastScreen, so only destroy is left for it.
        if (castScreen != null) castScreen.pause().stop().destroy();
        if (player != null) player.destroy();
        System.clearProperty("stub.dlna.tvs");
        System.clearProperty("stub.dlna.duration");
        // The global cast manager and helper keep their state between tests, so the search and
        // connection are reset here.
        DLNACastManager.INSTANCE.search(null);
        CastScreenHelper.getInstance().disconnect();
        // Nulls the helper's static sInstance by reflection, so the next getInstance builds a
        // fresh helper.
        Field instance = CastScreenHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void castsTwoEpisodesToTheTvThenPausesSeeksStopsAndResumesSavedProgress() {
        System.setProperty("stub.dlna.tvs", TV);
        // Media length in seconds, which the seek bar's later maximum of 60 bears out.
        System.setProperty("stub.dlna.duration", "60");
        CastScreenActivity cast = openCastScreen();
        RecyclerView devices = cast.findViewById(R.id.device_recycler_view);
        runUntil(() -> devices.getAdapter().getItemCount() == 1);
        // Once a device is listed, the loading spinner is hidden.
        assertEquals(View.GONE, cast.findViewById(R.id.loading_progress).getVisibility());
        assertEquals(TV, text(row(devices, 0).findViewById(R.id.device_name)));

        tapRow(devices, 0);
        StubTv tv = StubTv.find(TV);
        // The device tap casts the current episode. The stream path hls/101/1/1 matches the play
        // page 101-1-1, and episode 2 later gives hls/101/1/2.
        awaitTv(tv, STREAM + "hls/101/1/1/index.m3u8");
        assertEquals("第1集", tv.getTitle());
        View play = cast.findViewById(R.id.iv_play);
        // Play toggles between pause and play; each tap waits for the TV's state and for the
        // button to be enabled again before the next tap.
        click(play);
        runUntil(() -> tv.getState() == TransportState.PAUSED_PLAYBACK && play.isEnabled());
        click(play);
        runUntil(() -> tv.getState() == TransportState.PLAYING && play.isEnabled());

        SeekBar bar = cast.findViewById(R.id.sb_progress);
        runUntil(() -> bar.getMax() == 60);
        // The seek is sent by calling the listener's onStopTrackingTouch, as a finished drag
        // would. A progress of 42 s must then show on the TV as at least 42_000 ms.
        bar.setProgress(42);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        runUntil(() -> tv.getPositionMillis() >= 42_000 && bar.getProgress() >= 42);

        // A new episode starts from the beginning, so its position is below the 42 s reached by
        // episode 1.
        tapRow(cast.findViewById(R.id.episode_recycler_view), 1);
        awaitTv(tv, STREAM + "hls/101/1/2/index.m3u8");
        assertEquals("第2集", tv.getTitle());
        assertTrue(tv.getPositionMillis() < 42_000);

        // Stop halts the TV, hides the play button and leaves the helper disconnected.
        click(cast.findViewById(R.id.iv_stop));
        runUntil(() -> tv.getState() == TransportState.STOPPED && play.getVisibility() == View.GONE);
        assertFalse(CastScreenHelper.getInstance().isConnected());

        // Not connected: a tap on episode 1 only selects it; the device tap casts it and seeks to the saved 42 s.
        tapRow(cast.findViewById(R.id.episode_recycler_view), 0);
        assertEquals(TransportState.STOPPED, tv.getState());
        tapRow(devices, 0);
        awaitTv(tv, STREAM + "hls/101/1/1/index.m3u8");
        runUntil(() -> tv.getPositionMillis() >= 42_000);

        // Source row 1 is the second source, whose stream is an mp4 file rather than HLS.
        tapRow(cast.findViewById(R.id.source_recycler_view), 1);
        awaitTv(tv, STREAM + "mp4/101/2/1.mp4");
    }

    @Test
    public void searchWithNoTvListedKeepsTheEmptyListThenFindsAndLosesTheTv() {
        // No stub.dlna.tvs property is set here, so the first search finds no TV.
        CastScreenActivity cast = openCastScreen();
        RecyclerView devices = cast.findViewById(R.id.device_recycler_view);
        View loading = cast.findViewById(R.id.loading_progress);
        click(cast.findViewById(R.id.refresh_button));
        // With no TV found, the list stays empty and the spinner keeps showing.
        assertEquals(0, devices.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNull(StubTv.find(TV));

        System.setProperty("stub.dlna.tvs", TV);
        click(cast.findViewById(R.id.refresh_button));
        runUntil(() -> devices.getAdapter().getItemCount() == 1 && loading.getVisibility() == View.GONE);

        // With the property cleared, the next search drops the TV it found before.
        System.clearProperty("stub.dlna.tvs");
        click(cast.findViewById(R.id.refresh_button));
        runUntil(() -> devices.getAdapter().getItemCount() == 0 && loading.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSourceWithFewerEpisodesShowsItsOwnEpisodes() {
        ArrayList<VideoSourceChildModel> sources = new ArrayList<>();
        // Two sources, the first with 3 episodes and the second with 1. Page paths follow
        // /vodplay/101-source-episode, for example /vodplay/101-2-1.html.
        for (int count : new int[]{3, 1}) {
            ArrayList<EpisodeInfo> episodes = new ArrayList<>();
            for (int e = 1; e <= count; e++) {
                EpisodeInfo episode = new EpisodeInfo("/vodplay/101-" + (sources.size() + 1) + "-" + e + ".html", "第" + e + "集");
                episode.setId(e);
                episodes.add(episode);
            }
            VideoSourceChildModel source = new VideoSourceChildModel();
            source.setTitle("线路" + (sources.size() + 1));
            source.setEpisodeList(episodes);
            sources.add(source);
        }
        // The third episode is playing when the user switches to a source that has only one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CastScreenActivity.class)
                .putParcelableArrayListExtra("videoBean", sources).putExtra("videoPosition", 2).putExtra("videoName", "山河长歌")
                .putExtra("modelUrl", "http://v.sample-video.example/vodplay/101-1-3.html");
        // The screen is built straight from an intent, with no player or TV involved;
        // videoPosition 2 is the third episode of source 1.
        castScreen = Robolectric.buildActivity(CastScreenActivity.class, intent).setup();
        tapRow(castScreen.get().findViewById(R.id.source_recycler_view), 1);
        RecyclerView episodes = castScreen.get().findViewById(R.id.episode_recycler_view);
        // After the switch, the list shows the second source's single episode, not source 1's
        // three.
        assertEquals(1, episodes.getAdapter().getItemCount());
    }

    /** The player of a series opened from its play page as the browser's clean mode does, then its TV icon. */
    private CastScreenActivity openCastScreen() {
        MainActivity main = startApp();
        sniffers = new WebViewHost(main);
        // A one-element array lets the subscriber lambda hand its result back to this method.
        SniffResult[] found = new SniffResult[1];
        VideoListSniffer.getInstance().sniff("http://v.sample-video.example/vodplay/101-1-1.html").subscribe(r -> found[0] = r);
        // The sniff result arrives only after the hidden WebView has loaded the page, so the wait
        // goes through sniffers.
        sniffers.await(() -> found[0] != null);
        Intent data = new Intent(main, VideoRefreshingModeActivity.class)
                .putExtra("videoData", GsonAdapter.getGson().toJson(found[0].getVideoModel()));
        player = Robolectric.buildActivity(VideoRefreshingModeActivity.class, data).setup();
        tapText(player.get().getWindow().getDecorView(), "投屏");
        // The player is paused and stopped as if covered, and then the cast screen it asked for is
        // started from its recorded intent.
        player.pause().stop();
        castScreen = start(player.get(), CastScreenActivity.class);
        return castScreen.get();
    }

    /** The stream of the episode page, sniffed by the app's hidden WebView, reaches the TV, which plays it. */
    private void awaitTv(StubTv tv, String uri) {
        sniffers.await(() -> uri.equals(tv.getUri()) && tv.getState() == TransportState.PLAYING);
    }
}
