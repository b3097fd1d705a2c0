/*
 * Attached popup menu of page actions under a header that shows the saved search engine's icon and
 * caller-supplied text. Each row carries a type code, and a tap passes only that code to the
 * listener and closes the popup; the listener carries out the action. The caller's URL and header
 * text are read when initDialogContent builds the rows, so setting them afterwards does not change
 * what is shown.
 */
package com.belrerio.luna.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.junt.xdialog.core.XAttachDialog;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.SearchEngineAdapter;
import com.belrerio.luna.adapter.SearchMoreAdapter;
import com.belrerio.luna.interfaces.OnConfirmCancelParamsListener;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.network.GsonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索更多
 */
public class SearchMoreDialog extends XAttachDialog {
    private RecyclerView recycler_view;

    private List<KernelModel> list = new ArrayList<>();
    private SearchMoreAdapter adapter = new SearchMoreAdapter();
    private AppCompatImageView iv_logo;
    private AppCompatTextView txt_name;
    private AppCompatImageView iv_more;
    private OnConfirmCancelParamsListener onConfirmCancelParamsListener;
    /**
     * Text shown in the header, set through setHeaderText.
     */
    private String headerText;
    /**
     * Used as given as the first row's label.
     */
    private String originalUrl;

    public SearchMoreDialog(@NonNull Context context) {
        super(context);
    }

    public void setHeaderText(String headerText){
        this.headerText = headerText;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    @Override
    protected int getImplLayoutResId() {
        return R.layout.dialog_search_more;
    }

    @Override
    protected void initDialogContent() {
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);

        // Rows appear in this order, but their type codes run 1, 2, 7, 3, 4, 5, 6; the code, not
        // the position, identifies the action.
        KernelModel originalUrlItem = new KernelModel();
        originalUrlItem.setName(originalUrl);
        originalUrlItem.setIcon(R.drawable.icon_search_original_url);
        originalUrlItem.setType("1");
        list.add(originalUrlItem);

        KernelModel copyUrlItem = new KernelModel();
        copyUrlItem.setName("复制网址");
        copyUrlItem.setIcon(R.drawable.icon_search_copy);
        copyUrlItem.setType("2");
        list.add(copyUrlItem);

        KernelModel addBookmarkItem = new KernelModel();
        addBookmarkItem.setName("加入书签");
        addBookmarkItem.setIcon(R.drawable.icon_add_sq);
        addBookmarkItem.setType("7");
        list.add(addBookmarkItem);

        KernelModel scanItem = new KernelModel();
        scanItem.setName("扫一扫");
        scanItem.setIcon(R.drawable.icon_search_scan);
        scanItem.setType("3");
        list.add(scanItem);

        KernelModel refreshItem = new KernelModel();
        refreshItem.setName("刷新网页");
        refreshItem.setType("4");
        refreshItem.setIcon(R.drawable.icon_search_refresh);
        list.add(refreshItem);

        KernelModel reportCleanModeItem = new KernelModel();
        reportCleanModeItem.setName("上报该网址无法使用清爽模式");
        reportCleanModeItem.setIcon(R.drawable.icon_search_report);
        reportCleanModeItem.setType("5");
        list.add(reportCleanModeItem);

        KernelModel reportSiteItem = new KernelModel();
        reportSiteItem.setName("举报该网站");
        reportSiteItem.setIcon(R.drawable.icon_search_report_2);
        reportSiteItem.setType("6");
        list.add(reportSiteItem);
        // The rows are given to the adapter before the header is inflated and added.
        adapter.setNewInstance(list);

        /// 设置头部
        View headerView = View.inflate(getContext(), R.layout.include_search_more_top, null);
        iv_logo = headerView.findViewById(R.id.iv_logo);
        txt_name = headerView.findViewById(R.id.txt_name);
        iv_more = headerView.findViewById(R.id.iv_more);
        // The header is filled only when "kernel" is saved. Otherwise it keeps the layout's
        // defaults even if headerText was set.
        String kernelJson = SPUtils.getInstance().getString(SearchEngineAdapter.KEY_KERNEL);
        if (!TextUtils.isEmpty(kernelJson)){
            KernelModel nowKernel = GsonAdapter.getGson().fromJson(kernelJson, KernelModel.class);
            // The header text comes from headerText, not from the saved engine's name; only the
            // icon is taken from the saved engine.
            txt_name.setText(headerText);
            iv_logo.setImageResource(nowKernel.getIcon());
        }
        adapter.addHeaderView(headerView);
        /// 设置item点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the type code reaches the listener; for example, tapping the bookmark row sends
            // "7".
            KernelModel kernelModel = (KernelModel) adapter.getItem(position);
            if (onConfirmCancelParamsListener != null){
                onConfirmCancelParamsListener.onConfirm(kernelModel.getType());
            }
            dismiss();
        });

        // The header's more button only closes the popup and does not call the listener.
        iv_more.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Read at tap time; with no listener set, taps still close the popup.
     */
    public void setOnConfirmCancelParamsListener(OnConfirmCancelParamsListener onConfirmCancelParamsListener) {
        this.onConfirmCancelParamsListener = onConfirmCancelParamsListener;
    }
}
