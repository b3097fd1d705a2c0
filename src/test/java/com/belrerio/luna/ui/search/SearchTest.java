/*
 * Exercises the search screen, its result portal and the search-kernel setting, starting from the
 * home tab's search box of a running app. openSearch starts the app once per test and waits for
 * the engine permission cache. Each call then opens a fresh SearchActivity into the fields, so
 * later screens see preferences and history saved earlier. Tests type into the box and fire the
 * keyboard search action or tap rows. They then check the intents started, the kernel saved in
 * SPUtils, the tags in SearchTagManager and pages served by the stub server. The portal test calls
 * the WebViewClient callbacks and the JavaScript bridge directly to reach its fallbacks and
 * timeout.
 */
package com.belrerio.luna.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.SearchEngineAdapter;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.database.dao.WindowInfoDao;
import com.belrerio.luna.manager.WebViewHost;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.model.KeyWordModel;
import com.belrerio.luna.model.RankingModel;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.mine.SearchKernelSettingActivity;
import com.belrerio.luna.ui.mine.SettingActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.window.WindowFragment;
import com.belrerio.luna.utils.SearchTagManager;
import com.belrerio.luna.utils.TimedCacheUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The search screen (SearchActivity), the result portal (SearchResultActivity) and the search-kernel setting. */
public class SearchTest extends AppTestBase {
    private MainActivity main;
    /**
     * Kept so backFromBrowser can pause and resume the same screen instance.
     */
    private ActivityController<SearchActivity> searchScreen;
    private SearchActivity search;

    /** From the home tab's search box, once the engine list of the user's level has arrived. */
    private SearchActivity openSearch() throws Exception {
        // The app starts only on the first call. A non-empty ENGINE_PERMISSIONS_CACHE means the
        // engine list for the user's level has arrived before the screen reads it.
        if (main == null) {
            main = startApp();
            runUntil(() -> !SPUtils.getInstance().getString("ENGINE_PERMISSIONS_CACHE").isEmpty());
        }
        click(fragment(main, SearchFragment.class).requireView().findViewById(R.id.ll_search));
        // The tap asks main to open SearchActivity; start brings that activity up and replaces the
        // earlier controller and screen in the fields.
        searchScreen = start(main, SearchActivity.class);
        search = searchScreen.get();
        return search;
    }

    /** Back from the browser that the search opened: the screen shows its default panel again. */
    private void backFromBrowser() {
        // A pause followed by a resume stands for coming back from the browser; idle lets the
        // screen's resume work finish before anything is checked.
        searchScreen.pause().resume();
        idle();
    }

    private <T extends View> T view(int id) {
        return search.findViewById(id);
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Types into the search box and presses the keyboard's search key. */
    private void submit(String text) {
        EditText box = view(R.id.et_search);
        box.setText(text);
        // Sending IME_ACTION_SEARCH reaches the box's editor listener just as the keyboard's
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static String target(Intent intent) {
        // Only explicit intents work here, since getComponent would be null for an implicit one.
        return intent.getComponent().getClassName();
    }

    private List<String> shownTags() {
        List<String> tags = new ArrayList<>();
        // The tag adapter holds plain strings in display order, newest first.
        for (Object tag : adapter(view(R.id.tag_view)).getData()) tags.add((String) tag);
        return tags;
    }

    private static KernelModel kernel() {
        // The selected engine is stored as JSON under KEY_KERNEL. If nothing was stored, the empty
        // string parses to null.
        return GsonAdapter.getGson().fromJson(SPUtils.getInstance().getString(SearchEngineAdapter.KEY_KERNEL), KernelModel.class);
    }

    @Test
    public void searchBoxOpensTheSearchScreenAndTheChosenEngineIsSavedAsKernelAndSearchesKeywords() throws Exception {
        openSearch();
        RecyclerView guesses = view(R.id.recycler_view);
        runUntil(() -> adapter(guesses).getItemCount() > 0);
        String guess = ((KeyWordModel) adapter(guesses).getItem(0)).getTerm();
        click(view(R.id.iv_refresh));
        // Refresh must replace the first guess; the loop waits until its term differs, and the
        // refresh icon's animation is cleared by then.
        runUntil(() -> !guess.equals(((KeyWordModel) adapter(guesses).getItem(0)).getTerm()));
        assertNull(view(R.id.iv_refresh).getAnimation());
        tapRow(guesses, 0);
        // Tapping a guess starts an activity with the guess term as keyWord.
        assertEquals(((KeyWordModel) adapter(guesses).getItem(0)).getTerm(), started(search).getStringExtra("keyWord"));

        RecyclerView engines = view(R.id.rv_search_engine);
        List<String> names = new ArrayList<>();
        for (Object k : adapter(engines).getData()) names.add(((KernelModel) k).getName());
        // The engines shown for this level, in this fixed order.
        assertEquals(List.of("百度", "夸克", "360", "抖音"), names);

        // Choosing the second engine saves it as the kernel together with its search prefix URL.
        tapRow(engines, 1);
        assertEquals("夸克", kernel().getName());
        assertEquals("https://ai.quark.cn/s/?q=", kernel().getPostUrl());
        // Identity comparison with the tapped item: exactly that one reports isSelect, and every
        // other row is deselected.
        for (Object k : adapter(engines).getData()) assertEquals(k == adapter(engines).getItem(1), ((KernelModel) k).isSelect());
        submit("山河长歌");
        Intent web = started(search);
        assertEquals(WebViewActivity.class.getName(), target(web));
        // Once an engine is chosen, a submitted keyword opens WebViewActivity with the keyword
        // itself as POST_URL.
        assertEquals("山河长歌", web.getStringExtra("POST_URL"));

        // A fresh screen lists the saved kernel first and already selected.
        openSearch();
        KernelModel first = (KernelModel) adapter(view(R.id.rv_search_engine)).getItem(0);
        assertEquals("夸克", first.getName());
        assertTrue(first.isSelect());
    }

    @Test
    public void typingShowsUpToTenSuggestionsThatOpenTheBrowserOrFillTheBox() throws Exception {
        openSearch();
        RecyclerView suggestions = view(R.id.recycler_view_keyword_association);
        EditText box = view(R.id.et_search);
        for (String typed : new String[]{"山", "风"}) {
            box.setText(typed);
            // The wait needs suggestions containing the newly typed text, so stale results for the
            // previous string cannot pass.
            runUntil(() -> adapter(suggestions).getItemCount() > 0
                    && ((KeyWordModel) adapter(suggestions).getItem(0)).getKeyword().contains(typed));
            // At most ten suggestions. While they show, the default scroll panel is hidden.
            assertTrue(adapter(suggestions).getItemCount() <= 10);
            for (Object k : adapter(suggestions).getData()) assertTrue(((KeyWordModel) k).getKeyword().contains(typed));
            assertEquals(View.GONE, view(R.id.scroll_view).getVisibility());
            assertEquals(View.VISIBLE, suggestions.getVisibility());
        }
        String first = ((KeyWordModel) adapter(suggestions).getItem(0)).getKeyword();
        // Tapping a suggestion opens the browser on it and records it as the newest history tag.
        tapRow(suggestions, 0);
        Intent web = started(search);
        assertEquals(WebViewActivity.class.getName(), target(web));
        assertEquals(first, web.getStringExtra("POST_URL"));
        assertEquals(first, shownTags().get(0));

        String second = ((KeyWordModel) adapter(suggestions).getItem(1)).getKeyword();
        // The fill icon copies the suggestion into the box and puts the cursor at its end.
        click(row(suggestions, 1).findViewById(R.id.iv_fill));
        assertEquals(second, box.getText().toString());
        assertEquals(second.length(), box.getSelectionStart());

        // A word with no matches empties the list. Clearing the box then brings back the default
        // panel and hides the list.
        box.setText("没有这个词");
        runUntil(() -> adapter(suggestions).getItemCount() == 0);
        box.setText("");
        assertEquals(View.VISIBLE, view(R.id.scroll_view).getVisibility());
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void historyTagsAreAddedNewestFirstCollapsedToFourMovedToTopAndDeleted() throws Exception {
        openSearch();
        // Six submits of five distinct words: newest first they read 乙 戊 丁 丙 甲, because the
        // repeated word moves to the front instead of appearing twice. The collapsed view shows
        // the first four.
        for (String word : new String[]{"甲", "乙", "丙", "丁", "戊", "乙"}) submit(word);
        assertEquals(List.of("乙", "戊", "丁", "丙"), shownTags());
        // The more toggle expands the list to all five tags.
        click(view(R.id.iv_more_state));
        assertEquals(List.of("乙", "戊", "丁", "丙", "甲"), shownTags());
        while (started(search) != null) ;
        backFromBrowser();

        // Tapping the fourth tag moves it to the top and searches it in the browser.
        tapRow(view(R.id.tag_view), 3);
        assertEquals(List.of("丙", "乙", "戊", "丁", "甲"), shownTags());
        assertEquals("丙", started(search).getStringExtra("POST_URL"));

        backFromBrowser();
        // Row 1 is now 乙. Its close icon is visible, and closing it removes the tag from both the
        // view and the saved list.
        View close = row(view(R.id.tag_view), 1).findViewById(R.id.iv_label_close);
        assertTrue(close.isShown());
        click(close);
        assertEquals(List.of("丙", "戊", "丁", "甲"), shownTags());
        assertEquals(List.of("丙", "戊", "丁", "甲"), SearchTagManager.getInstance().loadTagList());

        // The delete icon clears the whole history, shown and saved.
        click(view(R.id.iv_delete));
        assertTrue(shownTags().isEmpty());
        assertTrue(SearchTagManager.getInstance().loadTagList().isEmpty());
    }

    @Test
    public void submitOpensUrlsInTheBrowserKeywordsInTheResultPortalAndIgnoresAnEmptyBox() throws Exception {
        openSearch();
        submit("https://v.sample-video.example/voddetail/101.html");
        Intent url = started(search);
        assertEquals(WebViewActivity.class.getName(), target(url));
        assertEquals("https://v.sample-video.example/voddetail/101.html", url.getStringExtra("POST_URL"));
        submit("www.sample-video.example");
        assertEquals("https://www.sample-video.example", started(search).getStringExtra("POST_URL"));

        ((EditText) view(R.id.et_search)).setText("星际远航");
        // Tapping txt_search with a keyword opens SearchResultActivity with the keyword as
        // keyWord.
        click(view(R.id.txt_search));
        Intent portal = started(search);
        assertEquals(SearchResultActivity.class.getName(), target(portal));
        assertEquals("星际远航", portal.getStringExtra("keyWord"));

        // Empty input through either route starts nothing and adds no tag. The count stays at the
        // three entries made above: the URL, the host and the keyword.
        submit("");
        ((EditText) view(R.id.et_search)).setText("");
        click(view(R.id.txt_search));
        assertNull(started(search));
        assertEquals(3, SearchTagManager.getInstance().getTagCount());
    }

    @Test
    public void monthlyRankingsShowFiveBoardsAndATitleIsSearchedWithTheRuleSuffix() throws Exception {
        openSearch();
        RecyclerView boards = view(R.id.recycler_view_hot_search_list);
        // Waits for both the boards and App.searchText, the rule applied when a ranked title is
        // searched.
        runUntil(() -> adapter(boards).getItemCount() > 0 && App.searchText != null);
        List<String> names = new ArrayList<>();
        for (Object r : adapter(boards).getData()) {
            names.add(((RankingModel) r).getName());
            // Each board shows at most eight titles and the first is full. The same five boards
            // are cached under the timed cache key.
            assertTrue(((RankingModel) r).getHotSearchModels().size() <= 8);
        }
        assertEquals(8, ((RankingModel) adapter(boards).getItem(0)).getHotSearchModels().size());
        assertEquals(List.of("连续剧榜", "短剧榜", "电影榜", "动漫榜", "小说榜"), names);
        assertEquals(5, TimedCacheUtils.getList("search_activity_hot_teleplay_cache", RankingModel.class).size());

        // Expected queries per rule: with the default rule a title becomes the title, a space, a
        // category word and the text after {$name}. With {$name}榜 the anime board yields the
        // title, a space and the category word only, and an empty rule leaves the bare title.
        assertEquals("{$name}在线观看", App.searchText);
        assertEquals(rankedTitle(boards, 0) + " 电视剧在线观看", tapRanked(boards, 0));
        assertEquals(rankedTitle(boards, 2) + " 电影在线观看", tapRanked(boards, 2));
        App.searchText = "{$name}榜";
        assertEquals(rankedTitle(boards, 3) + " 动漫", tapRanked(boards, 3));
        App.searchText = "";
        assertEquals(rankedTitle(boards, 4), tapRanked(boards, 4));
        // Ranked searches enter history newest first, so after four taps the anime-board query
        // sits at index 1.
        assertEquals(rankedTitle(boards, 3) + " 动漫", SearchTagManager.getInstance().getTagList().get(1));

        // txt_to_search opens ClassifyActivity on the series type.
        click(view(R.id.txt_to_search));
        Intent classify = started(search);
        assertEquals(ClassifyActivity.class.getName(), target(classify));
        assertEquals("连续剧", classify.getStringExtra("type"));
    }

    private static String rankedTitle(RecyclerView boards, int board) {
        return ((RankingModel) adapter(boards).getItem(board)).getHotSearchModels().get(0).getWord();
    }

    /** Taps the first title of a board and returns what the browser was asked to search. */
    private String tapRanked(RecyclerView boards, int board) throws Exception {
        // Taps the first title in the board row's own nested list, not in the outer board list.
        tapRow(row(boards, board).findViewById(R.id.recycler_view), 0);
        Intent web = started(search);
        assertEquals(WebViewActivity.class.getName(), target(web));
        return web.getStringExtra("POST_URL");
    }

    @Test
    public void resultPortalHandsTheKeywordToThePageOpensWhatItAsksAndFallsBackTo404() throws Exception {
        openSearch();
        // One window is added from the window tab first, so the portal's window counter reads 1.
        click(tab(main, R.id.txt_window, WindowFragment.class).requireView().findViewById(R.id.ll_add));
        runUntil(() -> new WindowInfoDao().count() == 1);
        submit("山河长歌");
        SearchResultActivity portal = open(search, SearchResultActivity.class);
        assertEquals("1", text(portal, R.id.txt_window));
        WebView web = views(portal.findViewById(R.id.ll_view), WebView.class).get(0);
        // The portal's WebView loads the portal home page and exposes an AndroidInterface under
        // the name android.
        assertEquals("http://api.videoportal.example/", shadowOf(web).getLastLoadedUrl());

        SearchResultActivity.AndroidInterface bridge =
                (SearchResultActivity.AndroidInterface) shadowOf(web).getJavascriptInterface("android");
        // getParams returns JSON with the keyword, the token and the device id. The token is empty
        // while signed out, and one set later is picked up on the next call.
        JSONObject params = new JSONObject(bridge.getParams());
        assertEquals("山河长歌", params.getString("keyword"));
        assertEquals("", params.getString("token"));
        assertEquals(App.deviceId, params.getString("device_id"));
        BaseConfig.getInstance().setToken("token-1");
        assertEquals("token-1", new JSONObject(bridge.getParams()).getString("token"));

        // The portal's result page calls jsCallMethod with the link the user taps.
        String results = WebViewHost.fetch("http://api.videoportal.example/search?wd=" + Uri.encode(params.getString("keyword")), null);
        Matcher link = Pattern.compile("href=\"([^\"]+)\" onclick=\"return go").matcher(results);
        assertTrue(link.find());
        // jsCallMethod with baseInfo.url loads that URL in the same WebView.
        bridge.jsCallMethod(new JSONObject().put("baseInfo", new JSONObject().put("url", link.group(1))).toString(), "");
        idle();
        assertEquals(link.group(1), shadowOf(web).getLastLoadedUrl());
        // Once a page outside the portal starts, getParams blanks the token and device_id.
        web.getWebViewClient().onPageStarted(web, link.group(1), null);
        JSONObject site = new JSONObject(bridge.getParams());
        assertEquals("", site.getString("token"));
        assertEquals("", site.getString("device_id"));
        // A new search from the portal's own box reloads the portal, and the start of that page
        // restores the token and carries the new keyword.
        type(portal, R.id.et_search, "星际远航");
        click(portal.findViewById(R.id.txt_search));
        web.getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        params = new JSONObject(bridge.getParams());
        assertEquals("星际远航", params.getString("keyword"));
        assertEquals("token-1", params.getString("token"));

        String notFound = "https://so.videoportal.example/404.html?url=404";
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A load error (-2 is WebViewClient.ERROR_HOST_LOOKUP) sends the view to the not-found
        // page.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://api.videoportal.example/x");
        assertEquals(notFound, shadowOf(web).getLastLoadedUrl());
        web.loadUrl("http://api.videoportal.example/search?wd=a");
        // An HTTP 500 keeps the current page, while a 404 switches to the not-found page.
        client.onReceivedHttpError(web, WebViewHost.request("http://api.videoportal.example/search?wd=a", true, null),
                new WebResourceResponse("text/html", "utf-8", 500, "Server Error", Map.of(), null));
        assertEquals("http://api.videoportal.example/search?wd=a", shadowOf(web).getLastLoadedUrl());
        client.onReceivedHttpError(web, WebViewHost.request("http://api.videoportal.example/nothing", true, null),
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", Map.of(), null));
        assertEquals(notFound, shadowOf(web).getLastLoadedUrl());

        web.loadUrl("http://api.videoportal.example/slow");
        client.onPageStarted(web, "http://api.videoportal.example/slow", null);
        // A started page that never finishes is still shown after 19 s but replaced by the
        // not-found page by 21 s, so the timeout falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals("http://api.videoportal.example/slow", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(notFound, shadowOf(web).getLastLoadedUrl());
        // The not-found page is served by the stub server.
        assertTrue(WebViewHost.fetch(notFound, null).contains("页面走丢了"));
    }

    @Test
    public void kernelSettingSavesTheDefaultEngineThatTheSearchScreenUses() throws Exception {
        // The app starts directly rather than through openSearch, because the kernel is chosen in
        // settings before any search screen opens.
        main = startApp();
        runUntil(() -> !SPUtils.getInstance().getString("ENGINE_PERMISSIONS_CACHE").isEmpty());
        SettingActivity settings = settings(main);
        click(settings.findViewById(R.id.search_kernel_setting));
        Intent kernelScreen = started(settings);
        assertEquals(SearchKernelSettingActivity.class.getName(), target(kernelScreen));

        for (String engine : new String[]{"360", "抖音"}) {
            // Each pass builds a new setting screen from the same intent. The second pass
            // therefore also checks that the first choice is replaced, not kept alongside.
            SearchKernelSettingActivity setting = Robolectric.buildActivity(SearchKernelSettingActivity.class, kernelScreen).setup().get();
            RecyclerView list = setting.findViewById(R.id.recycler_view);
            int index = 0;
            while (!engine.equals(((KernelModel) adapter(list).getItem(index)).getName())) index++;
            tapRow(list, index);
            assertEquals(engine, kernel().getName());
            for (Object k : adapter(list).getData()) assertEquals(engine.equals(((KernelModel) k).getName()), ((KernelModel) k).isSelect());
        }

        openSearch();
        // The engine saved last heads the search screen's list, and a submit goes to the browser
        // with the keyword as POST_URL.
        assertEquals("抖音", ((KernelModel) adapter(view(R.id.rv_search_engine)).getItem(0)).getName());
        submit("开心到家");
        Intent web = started(search);
        assertEquals(WebViewActivity.class.getName(), target(web));
        assertEquals("开心到家", web.getStringExtra("POST_URL"));
    }
}
