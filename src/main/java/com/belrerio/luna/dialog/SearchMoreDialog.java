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
     * Text shown in the header, set through setKernel.
     */
    private String content;
    private String originalUrl;

    public SearchMoreDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Must be called before the content is built, or the header text stays null.
     */
    public void setKernel(String content){
        this.content = content;
    }

    /**
     * Must be called before the content is built. The first row shows this value as its name.
     */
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

        // The listener receives these type codes, not the models. The rows appear in the order 1,
        // 2, 7, 3, 4, 5, 6, not by number.
        KernelModel model1 = new KernelModel();
        model1.setName(originalUrl);
        model1.setIcon(R.drawable.icon_search_original_url);
        model1.setType("1");
        list.add(model1);

        KernelModel model2 = new KernelModel();
        model2.setName("复制网址");
        model2.setIcon(R.drawable.icon_search_copy);
        model2.setType("2");
        list.add(model2);

        KernelModel model6 = new KernelModel();
        model6.setName("加入书签");
        model6.setIcon(R.drawable.icon_add_sq);
        model6.setType("7");
        list.add(model6);

        KernelModel model3 = new KernelModel();
        model3.setName("扫一扫");
        model3.setIcon(R.drawable.icon_search_scan);
        model3.setType("3");
        list.add(model3);

        KernelModel model4 = new KernelModel();
        model4.setName("刷新网页");
        model4.setType("4");
        model4.setIcon(R.drawable.icon_search_refresh);
        list.add(model4);

        KernelModel model5 = new KernelModel();
        model5.setName("上报该网址无法使用清爽模式");
        model5.setIcon(R.drawable.icon_search_report);
        model5.setType("5");
        list.add(model5);

        KernelModel model7 = new KernelModel();
        model7.setName("举报该网站");
        model7.setIcon(R.drawable.icon_search_report_2);
        model7.setType("6");
        list.add(model7);
        adapter.setNewInstance(list);

        /// 设置头部
        View headerView = View.inflate(getContext(), R.layout.include_search_more_top, null);
        iv_logo = headerView.findViewById(R.id.iv_logo);
        txt_name = headerView.findViewById(R.id.txt_name);
        iv_more = headerView.findViewById(R.id.iv_more);
        // The header is filled only when "kernel" is saved. Otherwise it keeps the layout's
        // defaults even if content was set.
        String kernelJson = SPUtils.getInstance().getString("kernel");
        if (!TextUtils.isEmpty(kernelJson)){
            KernelModel nowKernel = GsonAdapter.getGson().fromJson(kernelJson, KernelModel.class);
            txt_name.setText(content);
            iv_logo.setImageResource(nowKernel.getIcon());
        }
        adapter.addHeaderView(headerView);
        /// 设置item点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            KernelModel kernelModel = (KernelModel) adapter.getItem(position);
            if (onConfirmCancelParamsListener != null){
                onConfirmCancelParamsListener.onConfirm(kernelModel.getType());
            }
            dismiss();
        });

        // The more icon only closes the dialog; the listener is not called.
        iv_more.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setOnConfirmCancelParamsListener(OnConfirmCancelParamsListener onConfirmCancelParamsListener) {
        this.onConfirmCancelParamsListener = onConfirmCancelParamsListener;
    }
}
