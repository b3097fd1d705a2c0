/*
 * Splits visit history into five tabs, each a WatchHistoryFragment built with one source value.
 * The first tab passes an empty source. A MagicIndicator navigator draws the titles, and the
 * pager's scroll callbacks are forwarded to it to keep the two in step. Edit mode has no flag of
 * its own: the visibility of the bottom bar cvBottom decides whether the title-bar button enters
 * or leaves it. Every way out clears the current page's checks, hides the bar and broadcasts
 * SHOW_DELETE_BUTTON false. Deletes and clears go through SearchVisitDao, whose completion
 * callbacks move to the UI thread before touching views.
 */
package com.belrerio.luna.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.belrerio.luna.R;
import com.belrerio.luna.adapter.ViewPagerAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.database.dao.SearchVisitDao;
import com.belrerio.luna.databinding.ActivityWatchHistoryBinding;
import com.belrerio.luna.dialog.DeleteDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.model.DictDataModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tabbed history screen. Each tab is a WatchHistoryFragment for one source value. Edit mode uses
 * EventBus: SHOW_DELETE_BUTTON carries a boolean to show or hide checkboxes,
 * NOTICE_CHANGE_HISTORY_SELECT asks this screen to recheck select-all, and DELETE_HISTORY_ALL tells
 * the pages to reload.
 */
public class WatchHistoryActivity extends BaseActivity<ActivityWatchHistoryBinding> {

  /**
   * Tab definitions in display order. The navigator titles and the pager pages are both built from
   * this list by index, so title i always belongs to page i.
   */
  private List<DictDataModel> list = new ArrayList<>();
  /**
   * Created in initViews, so it is null before that method runs.
   */
  private SearchVisitDao searchVisitDao;
  /**
   * Holds the pages in list order. Every selection helper finds the visible page through
   * getItem(currentItem) and casts the result, so only WatchHistoryFragment pages may be added.
   */
  private ViewPagerAdapter viewPagerAdapter;

  @Override
  protected void initData() {

  }

  @Override
  protected ActivityWatchHistoryBinding createBinding(LayoutInflater inflater) {
    return ActivityWatchHistoryBinding.inflate(inflater);
  }

  @Override
  protected void initViews() {

    // Registered here and unregistered in onDestroy, so NOTICE_CHANGE_HISTORY_SELECT events reach
    // this screen only while it is alive.
    EventBus.getDefault().register(this);
    searchVisitDao = new SearchVisitDao();

    DictDataModel dictDataModel = new DictDataModel();
    dictDataModel.setDictLabel("综合");
    dictDataModel.setDictValue("");
    list.add(dictDataModel);

    DictDataModel dictDataModel1 = new DictDataModel();
    dictDataModel1.setDictLabel("视频");
    dictDataModel1.setDictValue("VIDEO");
    list.add(dictDataModel1);

    DictDataModel dictDataModel2 = new DictDataModel();
    dictDataModel2.setDictLabel("短剧");
    dictDataModel2.setDictValue("SHORT_VIDEO");
    list.add(dictDataModel2);

    DictDataModel dictDataModel3 = new DictDataModel();
    dictDataModel3.setDictLabel("小说");
    dictDataModel3.setDictValue("NOVEL");
    list.add(dictDataModel3);

    DictDataModel dictDataModel4 = new DictDataModel();
    dictDataModel4.setDictLabel("网址");
    dictDataModel4.setDictValue("WEB");
    list.add(dictDataModel4);

    CommonNavigator commonNavigator = new CommonNavigator(context);
    // Adjust mode makes the titles share the bar's width instead of scrolling. The pivot sets
    // where a selected title sits when the bar does scroll.
    commonNavigator.setScrollPivotX(0.65f);
    commonNavigator.setActivated(true);
    commonNavigator.setAdjustMode(true);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        // The count is read at call time, so all tabs must already be in the list when the
        // navigator is attached, as they are here.
        return list.size();
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setText(list.get(index).getDictLabel());
        simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
        simplePagerTitleView.setTextSize(15);
        // Tapping a title leaves edit mode first, even when the tapped tab is already selected.
        // The page-change listener then also clears the selection.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            clearAllSelection();
            binding.cvBottom.setVisibility(View.GONE);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOW_DELETE_BUTTON, false));
            binding.viewPager.setCurrentItem(index);
          }
        });
        return simplePagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 15dp width set below rather than at the title's
        // width.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 15));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        linePagerIndicator.setColors(Color.parseColor("#6049FF"));
        return linePagerIndicator;
      }
    });
    binding.magicIndicator.setNavigator(commonNavigator);

    viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
    binding.viewPager.setAdapter(viewPagerAdapter);

    for (int i = 0; i < list.size(); i++) {
      DictDataModel dictDataModel10 = list.get(i);
      // Each page receives only the tab's value; for example, index 1 creates a page with source
      // "VIDEO".
      viewPagerAdapter.addFragment(WatchHistoryFragment.newInstance(dictDataModel10.getDictValue()));
    }

    binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator has no link to the pager of its own, so all three callbacks are forwarded
        // by hand.
        binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
        binding.magicIndicator.onPageSelected(position);
        // Any page switch or scroll-state change leaves edit mode. It clears the current page's
        // selection, hides the bar, and posts SHOW_DELETE_BUTTON with false, which every registered
        // page receives, not only the visible one.
        clearAllSelection();
        binding.cvBottom.setVisibility(View.GONE);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOW_DELETE_BUTTON, false));
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        binding.magicIndicator.onPageScrollStateChanged(state);
        // This runs on each state change of one swipe (dragging, settling, idle), so a single
        // swipe clears and broadcasts several times. It acts on whatever page currentItem reports
        // at that moment.
        clearAllSelection();
        binding.cvBottom.setVisibility(View.GONE);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOW_DELETE_BUTTON, false));
      }
    });
  }

  @Override
  protected void initListener() {

    // 返回按钮
    binding.titleBar.getBack().setOnClickListener(this);
    // 编辑按钮（多选）
    binding.titleBar.getRightTextButton().setOnClickListener(this);
    binding.txtAll.setOnClickListener(this);
    binding.checkbox.setOnClickListener(this);
    binding.txtClear.setOnClickListener(this);
    binding.txtDelete.setOnClickListener(this);
  }

  @Override
  protected void onViewClicked(View v) {
    super.onViewClicked(v);

    switch (v.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.txt_delete:
        deleteSelectedItems();
        break;
      // A visible bar means edit mode is on: leave it by clearing checks, hiding the bar and
      // broadcasting false. A hidden bar means edit mode is off: broadcast true, show the bar,
      // then sync the select-all controls with the current page.
      case R.id.title_bar_right_button:
        if (binding.cvBottom.getVisibility() == View.VISIBLE) {
          clearAllSelection();
          binding.cvBottom.setVisibility(View.GONE);
          EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOW_DELETE_BUTTON, false));
        } else {
          EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOW_DELETE_BUTTON, true));
          binding.cvBottom.setVisibility(View.VISIBLE);
          checkAndUpdateSelectAllState();
        }
        break;
      // The label and the checkbox share one toggle, so tapping either flips both.
      case R.id.txt_all:
      case R.id.checkbox:
        toggleSelectAll();
        break;
      case R.id.txt_clear:
        // Runs at once, with no confirmation dialog.
        clearSearchVisit();
        break;
    }
  }

  /**
   * 清空所有选择状态
   */
  private void clearSelectedItems() {
    WatchHistoryFragment currentFragment = (WatchHistoryFragment) viewPagerAdapter.getItem(binding.viewPager.getCurrentItem());
    currentFragment.selectAll(false);
    updateSelectAllUI(false);
  }

  /**
   * 删除选中的条目
   */
  private void deleteSelectedItems() {
    // 获取当前选中fragment的选中项
    WatchHistoryFragment currentFragment = (WatchHistoryFragment) viewPagerAdapter.getItem(binding.viewPager.getCurrentItem());
    // Only rows that are shown, checked and have a non-null id are returned. With none, a toast
    // appears and no dialog opens.
    List<String> selectedIds = currentFragment.getSelectedIds();

    if (selectedIds.isEmpty()) {
      showToastLong("请选择要删除的记录！");
      return;
    }

    DeleteDialog dialog = new DeleteDialog();
    Bundle bundle = new Bundle();
    // The count goes into the dialog's content argument; for example, three selected ids put 3 in
    // the message.
    bundle.putString("content", "确定要删除选中的 " + selectedIds.size() + " 项记录吗？");
    dialog.setArguments(bundle);

    dialog.show(getSupportFragmentManager(), "deleteDialog");

    // The listener is attached after show(). selectedIds and currentFragment are captured now, so
    // a confirm deletes exactly the counted ids from the page they came from, even if the user
    // switches tabs meanwhile.
    dialog.setOnClickListener(new OnConfirmCancelListener() {

      @Override
      public void onConfirm() {
        performDeleteSelected(selectedIds, currentFragment);
      }

      @Override
      public void onCancel() {

      }
    });
  }

  /**
   * 执行选中项的删除操作
   */
  private void performDeleteSelected(List<String> selectedIds, WatchHistoryFragment fragment) {
    // deleteByIds reports completion through a Runnable, and runOnUiThread moves the UI work onto
    // the main thread.
    searchVisitDao.deleteByIds(selectedIds, () -> {
      // Only the captured fragment reloads. The bar is hidden before the broadcast, so when the
      // pages reply, the select-all sync runs with edit mode already off.
      runOnUiThread(() -> {
        showToastLong("删除成功！");
        // 刷新当前fragment的数据
        fragment.refreshData();
        // 隐藏底部操作栏
        binding.cvBottom.setVisibility(View.GONE);
        // Hides checkboxes on all pages. Each page then posts NOTICE_CHANGE_HISTORY_SELECT, which
        // resets the select-all controls.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOW_DELETE_BUTTON, false));
      });
    });
  }

  /**
   * 切换全选状态
   */
  private void toggleSelectAll() {
    WatchHistoryFragment currentFragment = (WatchHistoryFragment) viewPagerAdapter.getItem(binding.viewPager.getCurrentItem());
    // The new state is the opposite of the page's current state. If all shown rows are checked,
    // everything is unchecked; if only some are, all become checked. An empty page reports false,
    // so the controls turn to selected with nothing to check.
    boolean isCurrentAllSelected = currentFragment.isAllSelected();
    currentFragment.selectAll(!isCurrentAllSelected);
    updateSelectAllUI(!isCurrentAllSelected);
  }

  /**
   * 检查并更新全选状态
   */
  private void checkAndUpdateSelectAllState() {
    WatchHistoryFragment currentFragment = (WatchHistoryFragment) viewPagerAdapter.getItem(binding.viewPager.getCurrentItem());
    // Only reads the page and never changes checks. It is called on entering edit mode and
    // whenever a page posts its notice.
    boolean allSelected = currentFragment.isAllSelected();
    updateSelectAllUI(allSelected);
  }

  /**
   * 清空所有选择状态
   */
  private void clearAllSelection() {
    // The tab-click and page-change listeners also call this, so it runs on every page switch,
    // whether or not edit mode was on.
    WatchHistoryFragment currentFragment = (WatchHistoryFragment) viewPagerAdapter.getItem(binding.viewPager.getCurrentItem());
    currentFragment.selectAll(false);
    updateSelectAllUI(false);
  }

  /**
   * 更新全选UI状态
   */
  private void updateSelectAllUI(boolean selected) {
    // The label and the checkbox are always set together, so they cannot disagree.
    if (selected) {
      binding.txtAll.setText("取消全选");
      binding.checkbox.setChecked(true);
    } else {
      binding.txtAll.setText("全选");
      binding.checkbox.setChecked(false);
    }
  }

  /**
   * ThreadMode.MAIN delivers on the main thread, so this handler may touch views whichever thread
   * posted the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getEventMessage(MessageEvent event) {
    // NOTICE_CHANGE_HISTORY_SELECT is posted by the pages after they hide their checkboxes.
    if (event.getEventType() == MessageEvent.NOTICE_CHANGE_HISTORY_SELECT) {
      // One SHOW_DELETE_BUTTON false broadcast makes every registered page reply, so this runs
      // once per page, and each run reads the current page.
      checkAndUpdateSelectAllState();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * 清除
   */
  private void clearSearchVisit() {
    // clearAll also reports completion through a Runnable. The toast and the broadcast are moved
    // to the UI thread.
    searchVisitDao.clearAll(new Runnable() {

      @Override
      public void run() {
        runOnUiThread(() -> {
          showToastLong("清除成功！");
          // DELETE_HISTORY_ALL makes every registered page reload its list.
          EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_HISTORY_ALL));
        });
      }
    });
  }
}
