/*
 * Presents a bottom sheet with a horizontal row of video sources above a grid of the chosen
 * source's episodes, and reports picks through OnEpisodeSelectedListener. The caller passes the
 * lists to setData and the dark flag to setUseDarkBackground before the dialog is shown, because
 * onCreateDialog, initView and initData read them. In landscape the sheet becomes a full-height
 * panel pinned to the right edge and sized to the display's short side. In portrait the dark flag
 * alone gives the black backdrop and white text. Picking a source swaps the episode list and
 * rebuilds the grid; picking an episode closes the dialog.
 */
package com.belrerio.luna.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.EpisodesAdapter;
import com.belrerio.luna.adapter.VideoSourceAdapter;
import com.belrerio.luna.base.BaseBottomDialogFragment;
import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.model.VideoSourceChildModel;

import java.util.ArrayList;
import java.util.List;

public class EpisodeSelectorDialog extends BaseBottomDialogFragment {
    private AppCompatImageView ivClose;
    private RecyclerView recyclerViewSource;
    private RecyclerView recyclerView;
    private VideoSourceAdapter sourceAdapter;
    private EpisodesAdapter episodesAdapter;
    /**
     * Holds the caller's lists by reference from setData; the click handlers write checked flags
     * into these same model objects.
     */
    private ArrayList<VideoSourceChildModel> videoSourceList;
    /**
     * Episodes of the source now shown. calculateOptimalSpanCount sizes the grid from this field,
     * so it must be reassigned before any span recount.
     */
    private List<EpisodeInfo> episodeList;
    /**
     * Must be set before the dialog is created, since it is read while the dialog is built, laid
     * out and started.
     */
    private boolean useDarkBackground = false;

    /**
     * Picking a source keeps the dialog open, while picking an episode dismisses it right after
     * this callback.
     */
    public interface OnEpisodeSelectedListener {
        void onSourceSelected(VideoSourceChildModel videoSource, int position);
        void onEpisodeSelected(EpisodeInfo episode, int position);
    }

    private OnEpisodeSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Landscape adds the right-slide animation. Landscape or the dark flag adds the
        // translucent black window background.
        if (isLandscapeMode() || useDarkBackground) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (isLandscapeMode()) {
                    window.setWindowAnimations(R.style.RightSlideDialogAnimation);
                }
                window.setBackgroundDrawableResource(R.drawable.bg_black_transparent);
            }
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                View bottomSheet = bottomSheetDialog.findViewById(com.hjq.shape.R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    // Dragging is off and the collapsed state is skipped, so every branch below
                    // opens the sheet straight to STATE_EXPANDED with no half-height stop.
                    behavior.setDraggable(false);
                    behavior.setSkipCollapsed(true);

                    if (isLandscapeMode() || useDarkBackground) {
                        if (isLandscapeMode()) {
                            // The sheet is stretched to MATCH_PARENT both ways and gravity 0
                            // clears its bottom anchoring, so it fills the window whose size and
                            // position configureWindowForLandscape sets in onStart.
                            bottomSheet.setAnimation(null);

                            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                            lp.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
                            lp.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
                            lp.gravity = 0;
                            bottomSheet.setLayoutParams(lp);

                            behavior.setPeekHeight(Integer.MAX_VALUE);
                            behavior.setFitToContents(true);

                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        // The CoordinatorLayout behind the sheet gets the same black backdrop as
                        // the window.
                        View parent = (View) bottomSheet.getParent();
                        if (parent != null && parent instanceof CoordinatorLayout) {
                            parent.setBackgroundResource(R.drawable.bg_black_transparent);
                        }
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLandscapeMode()) {
            configureWindowForLandscape();
        }

        // Dark mode in portrait gives the content root the rounded-corner background; landscape
        // keeps the plain panel.
        if (useDarkBackground && !isLandscapeMode()) {
            if (getDialog() != null) {
                View rootView = getView();
                if (rootView != null) {
                    rootView.setBackgroundResource(R.drawable.bg_dialog_left_corner);
                }
            }
        }
    }

    private boolean isLandscapeMode() {
        return getResources() != null &&
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void configureWindowForLandscape() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Anchors the window top-right, with its width set to the shorter side of the
                // display metrics and its height set to the full real display height.
                // FLAG_LAYOUT_NO_LIMITS lets the window extend past the system bars. Example: with
                // display metrics of 2280x1080 and real metrics of 2400x1080, the panel is 1080 by
                // 1080 at the right edge.
                DisplayMetrics metrics = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                DisplayMetrics realMetrics = new DisplayMetrics();
                int width = Math.min(metrics.widthPixels, metrics.heightPixels);
                window.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
                int height = realMetrics.heightPixels;

                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                window.setGravity(Gravity.END | Gravity.TOP);
                window.setLayout(width, height);
            }
        }
    }

    @Override
    protected void initView(View view) {
        ivClose = view.findViewById(R.id.iv_close);
        recyclerViewSource = view.findViewById(R.id.recycler_view_source);
        recyclerView = view.findViewById(R.id.recycler_view);

        // In landscape or dark mode, the title TextView inside the root's first RelativeLayout
        // child is turned white. It is found by comparing its text with a fixed literal, so the
        // layout's title text and this literal must match or the color stays unchanged.
        if ((isLandscapeMode() || useDarkBackground) && view instanceof ViewGroup) {
            ViewGroup rootView = (ViewGroup) view;
            if (rootView.getChildCount() > 0) {
                View firstChild = rootView.getChildAt(0);
                if (firstChild instanceof RelativeLayout) {
                    RelativeLayout titleLayout = (RelativeLayout) firstChild;
                    for (int i = 0; i < titleLayout.getChildCount(); i++) {
                        View child = titleLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            TextView textView = (TextView) child;
                            if ("选集".equals(textView.getText().toString())) {
                                textView.setTextColor(getResources().getColor(R.color.white));
                                break;
                            }
                        }
                    }
                }
            }
        }

        recyclerViewSource.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSource.setNestedScrollingEnabled(false);
        recyclerViewSource.setHasFixedSize(true);
        sourceAdapter = new VideoSourceAdapter();

        // White source labels go with the black background used in landscape or dark mode.
        if (isLandscapeMode() || useDarkBackground) {
            sourceAdapter.setUseWhiteText(true);
        }

        recyclerViewSource.setAdapter(sourceAdapter);

        // The first column count uses whatever episodeList setData supplied; with no episodes it
        // falls back to 5.
        int spanCount = calculateOptimalSpanCount();
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        episodesAdapter = new EpisodesAdapter();
        recyclerView.setAdapter(episodesAdapter);
    }

    @Override
    protected void initData() {
        // Null lists are skipped and the adapters stay empty. Both adapters come from initView,
        // which must already have run.
        if (videoSourceList != null) {
            sourceAdapter.setNewInstance(videoSourceList);
        }
        if (episodeList != null) {
            episodesAdapter.setNewInstance(episodeList);

            // Posted to the RecyclerView's queue, so the grid is rebuilt once more after the new
            // items are set, using a fresh span count for this list.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int spanCount = calculateOptimalSpanCount();
                    recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
                }
            });
        }
    }

    @Override
    protected void initListener() {
        ivClose.setOnClickListener(this);
        sourceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single selection: only the clicked source is flagged checked, then the whole row
                // is redrawn.
                VideoSourceChildModel item = (VideoSourceChildModel) adapter.getItem(position);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    VideoSourceChildModel videoSource = (VideoSourceChildModel) adapter.getItem(i);
                    videoSource.setChecked(i == position);
                }
                sourceAdapter.notifyDataSetChanged();
                // episodeList is reassigned before calculateOptimalSpanCount runs, so the new grid
                // is sized from the chosen source's titles.
                episodeList = item.getEpisodeList();
                episodesAdapter.setNewInstance(episodeList);

                int spanCount = calculateOptimalSpanCount();
                recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));

                if (listener != null) {
                    listener.onSourceSelected(item, position);
                }
            }
        });

        episodesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Uses the same single-selection marking as the source row, and the listener is
                // told before dismiss is called.
                EpisodeInfo item = (EpisodeInfo) adapter.getItem(position);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    EpisodeInfo episodeInfo = (EpisodeInfo) adapter.getItem(i);
                    episodeInfo.setChecked(i == position);
                }
                episodesAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onEpisodeSelected(item, position);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_episode_selector;
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Lists are stored as given, not copied. Call this before showing the dialog, because initData
     * reads the fields only once.
     */
    public void setData(ArrayList<VideoSourceChildModel> sourceList, List<EpisodeInfo> episodes) {
        this.videoSourceList = sourceList;
        this.episodeList = episodes;
    }

    public void setUseDarkBackground(boolean useDarkBackground) {
        this.useDarkBackground = useDarkBackground;
    }

    /**
     * Only redraws both lists, for use after the caller has changed checked flags on the shared
     * model objects. The null checks make it do nothing before initView has created the adapters.
     */
    public void updateSelection() {
        if (sourceAdapter != null) {
            sourceAdapter.notifyDataSetChanged();
        }
        if (episodesAdapter != null) {
            episodesAdapter.notifyDataSetChanged();
        }
    }

    public void setOnEpisodeSelectedListener(OnEpisodeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Fits as many cells as possible into the screen width minus 12dp of padding per side. A cell
     * is the longest title measured at 12 × density px, plus 16dp padding, 8dp margin and 8dp
     * spacing. The count is clamped to 2..6 in portrait or 2..4 in landscape. Example at density 3
     * on a 1080px-wide portrait screen: usable width is 1080-72=1008; a title measuring 90px gives
     * a cell of 90+48+24+24=186, and 1008/186=5 columns. An empty or null list returns 5 before
     * any measuring.
     */
    private int calculateOptimalSpanCount() {
        if (episodeList == null || episodeList.isEmpty()) {
            return 5;
        }

        float density = getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidthPx = metrics.widthPixels;

        // Landscape uses the short side, which matches the panel width set by
        // configureWindowForLandscape.
        if (isLandscapeMode()) {
            screenWidthPx = Math.min(metrics.widthPixels, metrics.heightPixels);
        }

        int paddingHorizontalDp = 12;
        int paddingHorizontalPx = (int) (paddingHorizontalDp * 2 * density);
        int recyclerViewWidthPx = screenWidthPx - paddingHorizontalPx;

        String longestTitle = "";
        int maxLength = 0;
        // The longest title is chosen by character count, and null titles are ignored.
        for (EpisodeInfo episode : episodeList) {
            String title = episode.getTitle();
            if (title != null && title.length() > maxLength) {
                maxLength = title.length();
                longestTitle = title;
            }
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(12 * density);
        int textWidthPx = (int) textPaint.measureText(longestTitle);

        int itemPaddingDp = 8;
        int itemPaddingPx = (int) (itemPaddingDp * 2 * density);
        int itemMarginDp = 4;
        int itemMarginPx = (int) (itemMarginDp * 2 * density);
        int itemSpacingPx = (int) (8 * density);

        int itemWidthPx = textWidthPx + itemPaddingPx + itemMarginPx + itemSpacingPx;

        int spanCount = recyclerViewWidthPx / itemWidthPx;

        int minSpanCount = 2;
        int maxSpanCount = isLandscapeMode() ? 4 : 6;
        // Clamp example: a computed 9 becomes 6 in portrait or 4 in landscape, and a computed 1 or
        // 0 becomes 2.
        spanCount = Math.max(minSpanCount, Math.min(maxSpanCount, spanCount));

        return spanCount;
    }
}
