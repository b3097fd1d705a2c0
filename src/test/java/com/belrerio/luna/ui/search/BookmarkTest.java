/*
 * Exercises bookmarking against the stub server in two ways: from the browser's tool sheet, which
 * asks for sign-in first, and from the bookmark list screen, which pages, opens, selects and
 * deletes entries. Each test checks what the app shows, such as toasts, dialogs and adapter rows.
 * It then reads the stub server's store through saved(), so a pass also shows that the request
 * reached the server. The list test seeds twelve bookmarks through the API, which gives the screen
 * more than one page to load.
 */
package com.belrerio.luna.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.R;
import com.belrerio.luna.adapter.BookmarkAdapter;
import com.belrerio.luna.dialog.DeleteDialog;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.model.BookmarkModel;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.mine.MineTestBase;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.other.WebViewFragment;
import com.belrerio.luna.widget.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServers;

public class BookmarkTest extends MineTestBase {
    private static final String PHONE = "13800000021";
    private static final String SITE = "http://v.sample-video.example/";

    /**
     * Flattens the stub store's bookmarks into "title url" strings, in the store's order. An
     * assertion can then compare the whole list or test whether one entry is present.
     */
    private static List<String> saved() {
        List<String> out = new ArrayList<>();
        for (Store.Bookmark b : StubServers.store().bookmarks) out.add(b.title + " " + b.collectUrl);
        return out;
    }

    @Test
    public void theToolSheetAsksForLoginThenBookmarksTheOpenPage() {
        MainActivity main = startApp();
        WebViewFragment page = browseFirstSite(main);
        WebViewActivity browser = (WebViewActivity) page.requireActivity();
        // The bookmark entry of the tool sheet; the same view is tapped before and after sign-in.
        View add = toolSheet(browser).requireView().findViewById(R.id.ll_jrsq);

        click(add);
        // While signed out, a tap only raises the login dialog, and the empty store shows that no
        // save request was sent.
        assertNotNull(dialog(browser, LoginDialog.class));
        assertTrue(saved().isEmpty());
        signIn(PHONE);
        click(add);
        // The save completes asynchronously, so the store is read only after the success toast
        // appears.
        runUntil(() -> "收藏成功".equals(toast()));
        assertEquals(List.of("示例影视 " + SITE), saved());
    }

    @Test
    public void theListPagesOpensAndDeletesSelectedThenAllBookmarks() {
        MainActivity main = startApp();
        signIn(PHONE);
        // Each bookmark is added through the API, and blockingFirst waits for its response, so all
        // twelve are stored before the screen opens. Twelve is more than the ten rows of the first
        // page.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "书签" + i);
            map.put("collectUrl", SITE + "type/" + i + ".html");
            HttpRequest.getApiImpl().collectUrl(map).blockingFirst();
        }
        click(mineTab(main).requireView().findViewById(R.id.ll_sq));
        BookmarkActivity screen = open(main, BookmarkActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        BookmarkAdapter rows = (BookmarkAdapter) list.getAdapter();
        // The first load fills ten rows; autoLoadMore then fetches the other two, giving 12.
        runUntil(() -> rows.getItemCount() == 10);
        ((SmartRefreshLayout) screen.findViewById(R.id.smart_refresh_layout)).autoLoadMore();
        runUntil(() -> rows.getItemCount() == 12);
        // The list is newest first, so 书签12, the last one added, is row 0.
        assertEquals("书签12", rows.getItem(0).getTitle());

        // Outside edit mode, a row tap starts a screen whose POST_URL extra is the bookmark's URL.
        tapRow(list, 0);
        assertEquals(SITE + "type/12.html", started(screen).getStringExtra("POST_URL"));

        // The title bar's right button enters edit mode, which sets each row's show flag.
        click(((TitleBar) screen.findViewById(R.id.title_bar)).getRightTextButton());
        assertTrue(rows.getItem(0).isShow());
        click(screen.findViewById(R.id.txt_delete));
        // Delete with nothing selected only shows a toast and opens no confirmation dialog.
        assertEquals("请选择要删除的书签！", toast());
        assertNull(dialog(screen, DeleteDialog.class));
        // Row 0 (书签12) is selected through its checkbox, and row 11 (书签1) by a tap on the row
        // itself. The later asserts show that both ways select in edit mode.
        click(row(list, 0).findViewById(R.id.checkbox));
        tapRow(list, 11);
        click(screen.findViewById(R.id.txt_delete));
        DeleteDialog confirm = dialog(screen, DeleteDialog.class);
        click(confirm.requireView().findViewById(R.id.txt_delete));
        // Removing two of twelve leaves ten rows; the wait covers both the adapter and the store,
        // since the server call and the list update finish asynchronously.
        runUntil(() -> rows.getItemCount() == 10 && StubServers.store().bookmarks.size() == 10);
        assertFalse(saved().contains("书签12 " + SITE + "type/12.html"));
        assertFalse(saved().contains("书签1 " + SITE + "type/1.html"));

        // txt_all toggles: the first tap selects every row, and the second clears them all.
        click(screen.findViewById(R.id.txt_all));
        for (BookmarkModel b : rows.getData()) assertTrue(b.isSelect());
        click(screen.findViewById(R.id.txt_all));
        for (BookmarkModel b : rows.getData()) assertFalse(b.isSelect());
        // Clear needs no selection; after confirmation it empties both the list and the server
        // store.
        click(screen.findViewById(R.id.txt_clear));
        confirm = dialog(screen, DeleteDialog.class);
        click(confirm.requireView().findViewById(R.id.txt_delete));
        runUntil(() -> rows.getItemCount() == 0);
        assertTrue(StubServers.store().bookmarks.isEmpty());
    }
}
