/*
 * Manages a two-column grid of saved browser windows, each a WindowInfo with a screenshot, URL,
 * title and window id, stored through WindowInfoDao. App.windowUUID holds the current window's id
 * and is shared with other screens. It changes when a window is tapped, when setData creates one,
 * and when closing the last window with source 1. Talk with the rest of the app goes through
 * EventBus MessageEvents: the fragment posts screenshot requests, navigation and count updates,
 * and reloads its list on UPDATE_WINDOW_DATA. The "source" argument picks the _2 event variants
 * and whether activities are finished back to MainActivity.
 */
package com.belrerio.luna.ui.window;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.FragmentContainerAdapter;
import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.database.dao.WindowInfoDao;
import com.belrerio.luna.databinding.FragmentWindowBinding;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.WindowInfo;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ActivityUtils;
import com.belrerio.luna.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WindowFragment extends BaseFragment<FragmentWindowBinding> {
    /**
     * Created in initViews and shown in a two-column grid.
     */
    private FragmentContainerAdapter adapter;

    /**
     * The close and clean handlers edit this list and then notify the adapter, so it must be the
     * list last passed to setNewInstance.
     */
    private List<WindowInfo> screenshotList = new ArrayList<>();
    /**
     * A single thread, so bitmap encodings from setData run one at a time in the order they were
     * submitted; shut down in onDestroy.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Read from the "source" argument; stays 0 without arguments. Only the value 1 changes
     * behaviour.
     */
    private int source;
    private WindowInfoDao windowInfoDao = new WindowInfoDao();

    @Override
    protected FragmentWindowBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentWindowBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The platform's status_bar_height dimension becomes the top padding of llTop, so the bar
        // starts below the status bar; the other padding values are kept.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        binding.llTop.setPadding(binding.llTop.getPaddingLeft(), statusBarHeight, binding.llTop.getPaddingRight(), binding.llTop.getPaddingBottom());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent.
            source = bundle.getInt("source");
        }
        adapter = new FragmentContainerAdapter();
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // A null result from the DAO becomes an empty list, so the adapter and later removals
        // always have a list to work on.
        screenshotList = windowInfoDao.findAllOrdered();
        if (screenshotList == null) {
            screenshotList = new ArrayList<>();
        }
        adapter.setNewInstance(screenshotList);
    }

    @Override
    protected void initListener() {
        // The fragment itself is the listener, so these clicks arrive in onViewClicked.
        binding.llAdd.setOnClickListener(this);
        binding.llHome.setOnClickListener(this);
        binding.llClean.setOnClickListener(this);

        // Only taps on iv_close are reported to the child-click listener below.
        adapter.addChildClickViewIds(R.id.iv_close);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.iv_close) {
                // The entry leaves the list and the adapter is notified before the delete runs.
                // On failure the entry is put back at the same
                // position and the insert is announced.
                WindowInfo windowInfo = screenshotList.remove(position);
                if (windowInfo != null) {
                    adapter1.notifyItemRemoved(position);
                    // The activity is captured now so the DAO callbacks can get back to the main
                    // thread with runOnUiThread.
                    final Activity activity = getActivity();
                    windowInfoDao.deleteByWindowIdAsync(windowInfo.getWindowId(), () -> {
                        activity.runOnUiThread(() -> {
                            // The window count is refreshed after every successful delete, not
                            // only the last one.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_WINDOW_NUM));
                            // Closing the last window while source is 1 starts a fresh windowUUID,
                            // posts changer_main_to_search and calls
                            // finishAllRemoveActivity(MainActivity.class).
                            if (source == 1 && adapter.getData().size() == 0) {
                                App.windowUUID = UUID.randomUUID().toString();
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
                                ActivityUtils.getInstance().finishAllRemoveActivity(MainActivity.class);
                            }
                        });
                    }, throwable -> {
                        activity.runOnUiThread(() -> {
                            screenshotList.add(position, windowInfo);
                            adapter1.notifyItemInserted(position);
                        });
                    });
                }
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            WindowInfo model = (WindowInfo) adapter1.getItem(position);
            // Tapping the current window with source 1 only posts changer_main_to_search_2.
            // Otherwise the tapped window becomes current. With a URL it opens WebViewActivity with
            // POST_URL and WINDOW_UUID; without one it posts changer_main_to_search.
            if (App.windowUUID.equals(model.getWindowId())) {
                if (source == 1) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search_2));
                } else {
                    // Apart from the source 1 case above, this path does the same as the else
                    // branch below.
                    App.windowUUID = model.getWindowId();
                    if (!TextUtils.isEmpty(model.getUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("POST_URL", model.getUrl());
                        bundle.putString("WINDOW_UUID", model.getWindowId());
                        openActivity(WebViewActivity.class, bundle);
                    } else {
                        if (source == 1) {
                            ActivityUtils.getInstance().finishAllRemoveActivity(MainActivity.class);
                        }
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
                    }
                }
            } else {
                App.windowUUID = model.getWindowId();
                if (!TextUtils.isEmpty(model.getUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("POST_URL", model.getUrl());
                    bundle.putString("WINDOW_UUID", model.getWindowId());
                    openActivity(WebViewActivity.class, bundle);
                } else {
                    // With source 1, activities are finished back to MainActivity before the
                    // navigation event is posted.
                    if (source == 1) {
                        ActivityUtils.getInstance().finishAllRemoveActivity(MainActivity.class);
                    }
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
                }
            }
        });
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.ll_add:
                // Adding only asks for a screenshot through the event; the list is not changed
                // here.
                if (source == 1) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.REQUEST_TAKE_SCREENSHOT_2));
                } else {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.REQUEST_TAKE_SCREENSHOT));
                }
                break;
            case R.id.ll_home:
                // Home posts only a navigation event and leaves windows and App.windowUUID
                // untouched.
                if (source == 1) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search_2));
                } else {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
                }
                break;
            case R.id.ll_clean:
                if (source == 1) {
                    ActivityUtils.getInstance().finishAllRemoveActivity(MainActivity.class);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_WINDOW_DATA));
                }
                // Clean empties the list, refreshes the adapter and deletes all rows, then posts
                // changer_main_to_search and UPDATE_WINDOW_NUM whatever the source. Source 1 additionally
                // posts UPDATE_WINDOW_DATA first.
                screenshotList.clear();
                adapter.notifyDataSetChanged();
                // Unlike closing the last window, clean does not assign a new App.windowUUID.
                windowInfoDao.deleteAll();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_WINDOW_NUM));
                break;
        }
    }

    /**
     * The bitmap must stay valid until the queued task runs. It is recycled at the end on the main
     * thread, so callers must not use it after this call.
     */
    public void setData(Bitmap bitmap) {
        executorService.execute(() -> {
            // The Base64 encoding runs on the executor thread, off the main thread.
            final String screenshot = ImageUtils.bitmap2Base64(bitmap);
            Activity activity = getActivity();
            // If the fragment is no longer attached by then, the encoded screenshot is dropped and
            // nothing is saved.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                // The new window becomes current: a fresh UUID serves as both App.windowUUID and
                // its window id, with an empty URL and a fixed title.
                App.windowUUID = UUID.randomUUID().toString();
                WindowInfo windowInfo = new WindowInfo();
                windowInfo.setScreenshot(screenshot);
                windowInfo.setUrl("");
                windowInfo.setWindowId(App.windowUUID);
                windowInfo.setTitle("首页");
                // Inserted at position 0 so the newest window comes first, then saved and scrolled
                // into view.
                adapter.addData(0, windowInfo);
                windowInfoDao.save(windowInfo);
                binding.recyclerView.scrollToPosition(0);
                // Navigates to search and refreshes the window count, as closing and cleaning do.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_WINDOW_NUM));
                bitmap.recycle();
            });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdown still lets tasks that are already queued run; their getActivity check then
        // decides whether anything is added.
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread. Because this fragment is registered, the
     * UPDATE_WINDOW_DATA it posts itself during clean with source 1 also reaches this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(MessageEvent event) {
        // The reload runs 200 ms after the event. Only UPDATE_WINDOW_DATA reloads from the DAO, and it
        // replaces the screenshotList reference.
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.getEventType() == MessageEvent.UPDATE_WINDOW_DATA) {
                    // The reload replaces the list reference, so later removals and clean work on
                    // the newly loaded list.
                    screenshotList= windowInfoDao.findAllOrdered();
                    if (screenshotList == null) {
                        screenshotList = new ArrayList<>();
                    }
                    adapter.setNewInstance(screenshotList);
                }
            }
        }, 200);
    }
}
