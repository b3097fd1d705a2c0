package com.belrerio.luna.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.other.WebViewFragment;
import com.belrerio.luna.utils.ActivityUtils;
import com.belrerio.luna.utils.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The Mine tab and the screens it leads to, reached as a new user does. */
public abstract class MineTestBase extends AppTestBase {

    @After
    public void resetMineState() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        FeedbackAPI.openCount = 0;
        FeedbackAPI.appExtInfo = null;
        FeedbackAPI.userContactInfo = null;
    }

    protected static MineFragment mineTab(MainActivity main) {
        click(main.findViewById(R.id.txt_mine));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no Mine tab");
    }

    protected static SettingActivity settings(MainActivity main) {
        click(mineTab(main).requireView().findViewById(R.id.iv_setting));
        return open(main, SettingActivity.class);
    }

    /** The Mine tab's first recommended site (示例影视) opened in the browser, its title received. */
    protected static WebViewFragment browseFirstSite(MainActivity main) {
        View site = mineTab(main).requireView().findViewById(R.id.ll_jkd);
        runUntil(() -> site.getTag() != null);
        click(site);
        WebViewActivity browser = open(main, WebViewActivity.class);
        WebViewFragment page = (WebViewFragment) browser.getSupportFragmentManager().findFragmentByTag("f0");
        WebView web = page.getWebView();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "示例影视");
        return page;
    }

    /** Opens the page's "more" menu and chooses the row with this name. */
    protected static void choosePageMenu(WebViewFragment page, String name) {
        click(page.requireView().findViewById(R.id.iv_report));
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) menu.getAdapter();
        int row = 0;
        while (!name.equals(((KernelModel) rows.getItem(row)).getName())) row++;
        tapItem(menu, row);
    }

    /** The screen that this one started last, built from its intent. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** The live instance of this screen, e.g. the one that replaced it on recreate(). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T live(Class<T> type) {
        try {
            Field field = ActivityUtils.class.getDeclaredField("activityList");
            field.setAccessible(true);
            T found = null;
            for (Activity a : (List<Activity>) field.get(ActivityUtils.getInstance())) {
                if (type.isInstance(a) && !a.isDestroyed()) found = (T) a;
            }
            return found;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** The value a Settings row shows on its right. */
    protected static String right(Activity screen, int row) {
        return text(screen.findViewById(row).findViewById(R.id.txt_right));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast_content)).getText().toString();
    }

    /** A finger's tap on a switch: SwitchButton turns on touch, not on performClick. */
    protected static void flip(View toggle) {
        long t = SystemClock.uptimeMillis();
        float x = toggle.getWidth() / 2f, y = toggle.getHeight() / 2f;
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps on list rows skip click(): the app drops taps within 300 ms of the last one by the wall clock. */
    private static void slowDown() {
        try {
            Field last = ClickUtils.class.getDeclaredField("clickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void tapItem(RecyclerView list, int position) {
        slowDown();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
        idle();
    }

    protected static void tapChild(RecyclerView list, int position, int childId) {
        slowDown();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        View child = new View(list.getContext());
        child.setId(childId);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, child, position);
        idle();
    }
}
