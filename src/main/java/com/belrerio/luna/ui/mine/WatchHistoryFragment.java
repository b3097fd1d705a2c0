/*
 * Loads one source's visit history, grouped by date, into a WatchHistoryAllAdapter. Each row
 * carries show and checked flags, which the parent activity sets and reads through the public
 * helpers. The whole list comes from a single DAO call, after which load-more is turned off, so a
 * refresh or an event is the only way to reload. The selection helpers walk every group and row
 * and consider only rows whose show flag is on. Create it through newInstance, because initViews
 * reads the source argument.
 */
package com.belrerio.luna.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrerio.luna.adapter.WatchHistoryAllAdapter;
import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.database.dao.SearchVisitDao;
import com.belrerio.luna.databinding.FragmentWatchistoryBinding;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.VisitLog;
import com.belrerio.luna.model.VisitLogList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One history page for a single source. It listens for SHOW_DELETE_BUTTON (show or hide checkboxes)
 * and DELETE_HISTORY_ALL (reload).
 */
public class WatchHistoryFragment extends BaseFragment<FragmentWatchistoryBinding> {

  private SearchVisitDao searchVisitDao;

  /**
   * Created with the fragment and kept for its life; each load replaces its data through
   * setNewInstance.
   */
  private WatchHistoryAllAdapter adapter = new WatchHistoryAllAdapter();

  private int pageNum = 1;

  private int pageSize = 10;

  /**
   * Read from the arguments in initViews and passed unchanged to every DAO query.
   */
  private String source;

  @Override
  protected void initData() {
    pageNum = 1;

    // Each refresh re-enables load-more and resets no-more-data, and getSearchVisit turns both off
    // again after loading.
    binding.smartRefreshLayout.setEnableLoadMore(true);
    binding.smartRefreshLayout.setNoMoreData(false);
    // Plays only the load-more animation without calling the listener. The direct getSearchVisit
    // call below does the load and ends the animation with finishLoadMore.
    binding.smartRefreshLayout.autoLoadMoreAnimationOnly();

    getSearchVisit();
  }

  @Override
  protected FragmentWatchistoryBinding createBinding(LayoutInflater inflater, ViewGroup container) {
    return FragmentWatchistoryBinding.inflate(inflater, container, false);
  }

  @Override
  protected void initViews() {

    // Paired with unregister in onDestroy, so every live page in the pager gets the activity's
    // broadcasts, not just the visible one.
    EventBus.getDefault().register(this);
    searchVisitDao = new SearchVisitDao();

    Bundle bundle = getArguments();
    // getArguments is null unless the fragment came from newInstance, and in that case this line
    // throws.
    source = bundle.getString("source");

    binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
    binding.recyclerView.setAdapter(adapter);
    binding.recyclerView.setHasFixedSize(true);
    binding.recyclerView.setNestedScrollingEnabled(false);

    binding.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reruns initData, which resets the load-more flags and reloads the full
        // list.
        initData();
      }

      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        getSearchVisit();
      }
    });
  }

  @Override
  protected void initListener() {

  }

  /**
   * 获取足迹列表
   */
  private void getSearchVisit() {
    // The DAO result is used directly, so the query runs on the calling thread and returns every
    // group for this source at once.
    List<VisitLogList> searchVisitList = searchVisitDao.findAllGroupByDate(source);
    binding.smartRefreshLayout.finishRefresh();
    binding.smartRefreshLayout.finishLoadMore();
    adapter.setNewInstance(searchVisitList);

    // After any load the list counts as complete, so the load-more listener cannot fire again
    // until the next refresh.
    binding.smartRefreshLayout.setEnableLoadMore(false);
    binding.smartRefreshLayout.setNoMoreData(true);
  }

  /**
   * 检查是否全选
   */
  public boolean isAllSelected() {
    // An empty list gives false, so the select-all controls show unchecked on an empty page. Rows
    // with show off are skipped, so a page whose rows are all hidden gives true.
    if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
      return false;
    }

    for (VisitLogList group : adapter.getData()) {
      for (VisitLog item : group.getVisitLogList()) {
        if (item.isShow() && !item.isChecked()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * 全选/取消全选
   */
  public void selectAll(boolean selected) {
    // Only shown rows change; hidden rows keep their checked flag. notifyDataSetChanged then
    // redraws every row.
    if (adapter == null || adapter.getData() == null) {
      return;
    }

    for (VisitLogList group : adapter.getData()) {
      for (VisitLog item : group.getVisitLogList()) {
        if (item.isShow()) {
          item.setChecked(selected);
        }
      }
    }

    adapter.notifyDataSetChanged();
  }

  /**
   * 获取选中的项目数量
   */
  public int getSelectedCount() {
    // Counts the same rows that getSelectedIds collects, except that rows with a null id are
    // counted here but left out there.
    int count = 0;
    if (adapter == null || adapter.getData() == null) {
      return count;
    }

    for (VisitLogList group : adapter.getData()) {
      for (VisitLog item : group.getVisitLogList()) {
        if (item.isShow() && item.isChecked()) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * 获取选中的ID列表
   */
  public List<String> getSelectedIds() {
    List<String> selectedIds = new ArrayList<>();
    if (adapter == null || adapter.getData() == null) {
      return selectedIds;
    }

    for (VisitLogList group : adapter.getData()) {
      for (VisitLog item : group.getVisitLogList()) {
        if (item.isShow() && item.isChecked() && item.getId() != null) {
          selectedIds.add(item.getId());
        }
      }
    }
    return selectedIds;
  }

  /**
   * 刷新数据
   */
  public void refreshData() {
    getSearchVisit();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getEventMessage(MessageEvent event) {
    if (event.getEventType() == MessageEvent.SHOW_DELETE_BUTTON) {
      // For SHOW_DELETE_BUTTON the data must be a non-null Boolean, or the cast and unboxing throw.
      boolean isShow = (boolean) event.getData();

      for (VisitLogList visitLogList : adapter.getData()) {
        for (VisitLog visitLog : visitLogList.getVisitLogList()) {
          // Every row's show flag is set, and checked flags are left as they are, so any checks a
          // row already had stay on it while its checkbox is hidden.
          visitLog.setShow(isShow);
          if(isShow){
            boolean isChecked = visitLog.isChecked();
          }
        }
      }
      adapter.notifyDataSetChanged();

      if(!isShow){
        // Posted only when hiding, so the activity can resync its select-all controls once the
        // checkboxes are gone.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.NOTICE_CHANGE_HISTORY_SELECT));
      }
    } else if (event.getEventType() == MessageEvent.DELETE_HISTORY_ALL) {

      // Reloads from the DAO and hands the adapter the new list, which may be empty.
      getSearchVisit();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  // 创建实例
  public static WatchHistoryFragment newInstance(String source) {

    Bundle args = new Bundle();

    // Any source string, including an empty one, is stored under the "source" key that initViews
    // reads.
    args.putString("source", source);
    WatchHistoryFragment fragment = new WatchHistoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

}
