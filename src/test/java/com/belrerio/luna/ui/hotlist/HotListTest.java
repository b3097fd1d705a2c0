/*
 * Drives the hot-list tab of the main screen under Robolectric, reading the data the stub server
 * sends. Each test calls openHotList first, which starts the app, switches to the tab and waits
 * for the ViewPager adapter. That call sets the fields main and pager, so page and next work only
 * after it. Lists are read through their BaseQuickAdapter items, and most asynchronous loads are
 * awaited with runUntil on an item count. A tap is checked by the next intent its activity
 * started: a POST_URL extra for browser pages, or a type extra for the video library.
 */
package com.belrerio.luna.ui.hotlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.model.HotBoardModel;
import com.belrerio.luna.model.RankingModel;
import com.belrerio.luna.model.VideoType;
import com.belrerio.luna.model.VodItem;
import com.belrerio.luna.model.VodRankItem;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.search.ClassifyActivity;
import com.belrerio.luna.ui.search.ClassifyFragment;
import com.belrerio.luna.ui.search.SearchActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The hot-list tab of the main screen, its comprehensive board, its category rankings and the video library. */
public class HotListTest extends AppTestBase {
    /**
     * Set by openHotList; next reads the intents this activity started.
     */
    private MainActivity main;
    /**
     * The hot-list pager, set by openHotList once its adapter has pages; page reads it.
     */
    private ViewPager pager;

    @Test
    public void hotListTabsComeFromTheServerWithTheBoardFirstAndOneRankingPagePerLabel() {
        HotListFragment hot = openHotList();
        // The titles are read from the magic indicator in the same order as the pager pages, so
        // title index 2 and page 2 are both the movie ranking.
        List<SimplePagerTitleView> titles = views(hot.requireView().findViewById(R.id.magic_indicator), SimplePagerTitleView.class);
        assertEquals(List.of("综合", "连续剧榜", "电影榜", "动漫榜", "短剧榜", "小说榜"), texts(titles));
        // One board page plus one page per ranking label: six titles, six pages.
        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(page(0) instanceof ComprehensiveFragment);
        // Each ranking page receives its label and its JSON type data as fragment arguments, and
        // the movie page's data carries macTypeId 6.
        assertEquals("电影榜", page(2).getArguments().getString("dictLabel"));
        assertTrue(page(2).getArguments().getString("data").contains("\"macTypeId\":6"));

        // Tapping a title moves the pager to that title's index.
        click(titles.get(2));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        // Lets the page-change callbacks run before the title colours are read: the selected title
        // is white, and the others are white at alpha 0x80.
        idle();
        assertEquals(Color.WHITE, titles.get(4).getCurrentTextColor());
        assertEquals(Color.parseColor("#80ffffff"), titles.get(2).getCurrentTextColor());

        click(hot.requireView().findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void comprehensiveBoardKeepsEachTabInItsOwnCacheAndRoutesEveryTap() {
        openHotList();
        View board = view(page(0));
        RecyclerView words = board.findViewById(R.id.recycler_view_hot_recommend);
        // The board's hot words load asynchronously, and eight rows show that the first tab's list
        // has arrived.
        runUntil(() -> words.getAdapter().getItemCount() == 8);
        assertEquals("全国多地迎来降温降雪", this.<HotBoardModel>item(words, 0).getWord());
        // Switching to the finance tab fetches that tab's own list.
        click(board.findViewById(R.id.ll_finance_root));
        runUntil(() -> "央行公布最新货币数据".equals(this.<HotBoardModel>item(words, 0).getWord()));
        click(board.findViewById(R.id.ll_rm_root));
        // Going back to the first tab shows its word with no wait, so each tab's list stays cached
        // instead of being fetched again.
        assertEquals("全国多地迎来降温降雪", this.<HotBoardModel>item(words, 0).getWord());
        tapRow(words, 0);
        // A hot word opens a search URL built from the word, while ranking, music and short-video
        // rows send the item name plus a category word.
        assertEquals("https://www.baidu.com/s?wd=全国多地迎来降温降雪", next().getStringExtra("POST_URL"));

        RecyclerView rankings = board.findViewById(R.id.recycler_view_hot_search_list);
        runUntil(() -> rankings.getAdapter().getItemCount() == 5);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            RankingModel ranking = item(rankings, i);
            names.add(ranking.getName() + ranking.getHotSearchModels().size());
        }
        // Each name is joined with its entry count, so this one assertion checks both the server's
        // order and each ranking's size.
        assertEquals(List.of("连续剧榜8", "短剧榜6", "电影榜8", "动漫榜4", "小说榜6"), names);
        // Each ranking row holds its own nested RecyclerView of entries.
        RecyclerView series = row(rankings, 0).findViewById(R.id.recycler_view);
        tapRow(series, 0);
        assertEquals("山河长歌 电视剧在线观看", next().getStringExtra("POST_URL"));
        // Row 2 is the movie ranking, and its "all" link opens the library with that type.
        click(row(rankings, 2).findViewById(R.id.txt_all));
        assertEquals("电影", next().getStringExtra("type"));

        RecyclerView music = board.findViewById(R.id.recycler_view_music);
        RecyclerView shorts = board.findViewById(R.id.recycler_view_short_video);
        runUntil(() -> shorts.getAdapter().getItemCount() == 3);
        // The music list gets no wait of its own and is expected to be loaded once the short-video
        // list is.
        assertEquals(4, music.getAdapter().getItemCount());
        tapRow(music, 0);
        assertEquals("晚风心里吹 音乐", next().getStringExtra("POST_URL"));
        tapRow(shorts, 2);
        assertEquals("重生之我是大明星 短剧", next().getStringExtra("POST_URL"));
        // The short-video header image opens its own entry, which is not one of the three list
        // rows.
        click(board.findViewById(R.id.iv_short_video));
        assertEquals("战神归来 短剧", next().getStringExtra("POST_URL"));
        click(board.findViewById(R.id.txt_music_all));
        assertEquals("音乐", next().getStringExtra("type"));
        click(board.findViewById(R.id.txt_short_video_all));
        Intent all = next();
        assertEquals(ClassifyActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("短剧", all.getStringExtra("type"));
    }

    @Test
    public void categoryPageListsTheMonthRankOfEachSubTabAndOpensTheBrowserWithTheSuffix() {
        HotListFragment hot = openHotList();
        // Title index 1 selects the series ranking page.
        click(views(hot.requireView().findViewById(R.id.magic_indicator), SimplePagerTitleView.class).get(1));
        View series = view(page(1));
        assertEquals(List.of("国产剧", "港台剧", "日韩剧", "欧美剧"), texts(List.of(series.findViewById(R.id.txt_1),
                series.findViewById(R.id.txt_2), series.findViewById(R.id.txt_3), series.findViewById(R.id.txt_4))));
        RecyclerView list = series.findViewById(R.id.recycler_view);
        // Fourteen rows mark the first sub-tab's list as loaded.
        runUntil(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("山河长歌", this.<VodRankItem>item(list, 0).getName());

        click(series.findViewById(R.id.txt_2));
        // the other labels turn white, on a dark row
        assertEquals(Color.WHITE, ((TextView) series.findViewById(R.id.txt_1)).getCurrentTextColor());
        // The row behind the sub-tabs turns black once another sub-tab is chosen.
        assertEquals(Color.BLACK, ((ColorDrawable) series.findViewById(R.id.ll_content).getBackground()).getColor());
        // A new sub-tab replaces the list, and waiting for its count of three confirms the reload.
        runUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("律政双雄", "港城风云", "台北晴天"), names(list, VodRankItem::getName));
        tapRow(list, 1);
        Intent browser = next();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        // The browser receives the tapped row's name plus a suffix, not a URL.
        assertEquals("港城风云 电视剧在线观看", browser.getStringExtra("POST_URL"));
    }

    @Test
    public void categoryPageWithFewerThanFourTypesShowsNoSubTabsAndLoadsNothing() {
        openHotList();
        // Built directly with only two types, fewer than the four sub-tab labels need.
        ClassificationFragment variety = ClassificationFragment.newInstance("综艺榜",
                "[{\"classifyName\":\"大陆\",\"macTypeId\":60},{\"classifyName\":\"日韩\",\"macTypeId\":62}]");
        // Added to the main activity's container so it gets a view without going through the
        // pager.
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, variety).commitNow();
        View view = variety.requireView();
        click(view.findViewById(R.id.txt_1));
        // Idles for a fixed two seconds rather than waiting on a condition, because the expected
        // outcome is that nothing loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, view.findViewById(R.id.ll_content).getVisibility());
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The tapped label carries no tag, consistent with the hidden row and the empty list.
        assertNull(view.findViewById(R.id.txt_1).getTag());
    }

    @Test
    public void videoLibraryPagesToItsEndFiltersByYearAndAreaAndOpensTheBrowser() {
        openHotList();
        RecyclerView rankings = view(page(0)).findViewById(R.id.recycler_view_hot_search_list);
        runUntil(() -> rankings.getAdapter().getItemCount() == 5);
        // Enters the library from the series ranking's "all" link.
        click(row(rankings, 0).findViewById(R.id.txt_all));
        ClassifyActivity library = open(main, ClassifyActivity.class);
        View classify = view(fragment(library, ClassifyFragment.class));
        RecyclerView nav = classify.findViewById(R.id.recycler_view);
        RecyclerView grid = classify.findViewById(R.id.recycler_view_4);
        // Twenty items make the first page.
        runUntil(() -> grid.getAdapter().getItemCount() == 20);
        assertEquals(List.of("电影", "连续剧", "综艺", "动漫", "短剧", "小说"), names(nav, VideoType::getTypeName));
        // The type the library was entered with, at index 1, is the selected one.
        assertTrue(this.<VideoType>item(nav, 1).isSelect());

        SmartRefreshLayout refresh = classify.findViewById(R.id.smart_refresh_layout);
        // Requests the next page: 20 + 3 = 23 items after page 2.
        refresh.autoLoadMore();
        runUntil(() -> grid.getAdapter().getItemCount() == 23);
        refresh.autoLoadMore();
        // The loop polls autoLoadMore until it no longer starts a load.
        runUntil(() -> !refresh.autoLoadMore()); // the empty page 3 ends loading more
        // The empty page adds nothing, so the count stays 23.
        assertEquals(23, grid.getAdapter().getItemCount());

        RecyclerView years = classify.findViewById(R.id.recycler_view_2);
        // Year row 1 narrows the grid to 9 items, and the area filter then narrows it further to
        // 1, so the two filters combine.
        tapRow(years, 1);
        runUntil(() -> grid.getAdapter().getItemCount() == 9);
        RecyclerView areas = classify.findViewById(R.id.recycler_view_3);
        tapRow(areas, names(areas, VideoType::getTypeName).indexOf("香港"));
        runUntil(() -> grid.getAdapter().getItemCount() == 1);
        // Returning to year row 0 leaves only the area filter, which gives 2 items.
        tapRow(years, 0);
        runUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(List.of("律政双雄", "港城风云"), names(grid, VodItem::getName));
        tapRow(grid, 0);
        // The intent is read from the library activity, not from main, and carries the item name
        // plus its type name.
        assertEquals("律政双雄 连续剧", started(library).getStringExtra("POST_URL"));
    }

    private HotListFragment openHotList() {
        main = startApp();
        HotListFragment hot = tab(main, R.id.txt_hot_list, HotListFragment.class);
        pager = hot.requireView().findViewById(R.id.viewPager);
        // Waits for both a non-null adapter and a non-zero page count before any page is read.
        runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return hot;
    }

    private Fragment page(int position) {
        // Goes through FragmentPagerAdapter.getItem, and callers that need the page's view wait
        // for it with view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static View view(Fragment f) {
        // A page that is not the current one may not have its view yet, so this waits until the
        // view exists.
        runUntil(() -> f.getView() != null);
        return f.getView();
    }

    private Intent next() {
        // The next intent the main activity started.
        return started(main);
    }

    @SuppressWarnings("unchecked")
    private static <T> T item(RecyclerView list, int position) {
        // Unchecked cast: the caller's type argument must match the adapter's item type, otherwise
        // a ClassCastException is thrown where the caller uses the result.
        return (T) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position);
    }

    private static <T> List<String> names(RecyclerView list, Function<T, String> name) {
        List<String> out = new ArrayList<>();
        // Maps every current adapter item through the getter, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(name.apply(item(list, i)));
        return out;
    }

    private static List<String> texts(List<? extends TextView> views) {
        List<String> out = new ArrayList<>();
        // The current text of each view, in list order.
        for (TextView v : views) out.add(v.getText().toString());
        return out;
    }
}
