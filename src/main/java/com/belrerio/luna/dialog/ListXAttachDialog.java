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
import com.belrerio.luna.adapter.ListXAttachAdapter;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.interfaces.OnConfirmCancelParamsListener;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.network.GsonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 内核选择XAttachDialog
 */
public class ListXAttachDialog extends XAttachDialog {
    /**
     * Filled each time initDialogContent runs. The click handler clears and sets the select flags
     * on these same model objects, so the adapter shows the change after a notify.
     */
    private RecyclerView recycler_view;

    private List<KernelModel> list = new ArrayList<>();
    private ListXAttachAdapter adapter = new ListXAttachAdapter( R.layout.item_list_x_attach, 1);
    private AppCompatImageView iv_logo;
    private AppCompatTextView txt_name;
    private OnConfirmCancelParamsListener onConfirmCancelParamsListener;
    public ListXAttachDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutResId() {
        return R.layout.dialog_list_x_attach;
    }

    /**
     * Builds the engine list, then applies the saved pick from the "kernel" preference. If nothing
     * is saved, the header keeps its layout defaults.
     */
    @Override
    protected void initDialogContent() {
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);

        KernelModel model1 = new KernelModel();
        // The app's own entry is added only when isOwnEngineOffered() is true. It starts selected and
        // has no postUrl.
        if (BaseConfig.getInstance().isOwnEngineOffered()){
            model1.setName("月亮浏览器");
            model1.setIcon(R.mipmap.ic_launcher_round);
            model1.setSelect(true);
            list.add(model1);
        }
        // Each postUrl ends right after its query parameter's '='.
        KernelModel model2 = new KernelModel();
        model2.setName("抖音");
        model2.setIcon(R.drawable.icon_dou_yin);
        model2.setPostUrl("https://so.douyin.com/s?keyword=");
        list.add(model2);
        KernelModel model3 = new KernelModel();
        model3.setName("百度");
        model3.setIcon(R.drawable.icon_bai_du);
        model3.setPostUrl("https://www.baidu.com/s?wd=");
        list.add(model3);
        KernelModel model4 = new KernelModel();
        model4.setName("夸克");
        model4.setIcon(R.drawable.icon_kua_ke);
        model4.setPostUrl("https://ai.quark.cn/s/?q=");
        list.add(model4);
        KernelModel model5 = new KernelModel();
        model5.setName("360");
        model5.setPostUrl("https://m.so.com/s?q=");
        model5.setIcon(R.drawable.icon_360);
        list.add(model5);
        KernelModel model6 = new KernelModel();
        model6.setName("头条");
        model6.setIcon(R.drawable.icon_tou_tiao);
        model6.setPostUrl("https://so.toutiao.com/search/?keyword=");
        list.add(model6);
        KernelModel model7 = new KernelModel();
        model7.setName("必应");
        model7.setIcon(R.drawable.icon_biying);
        model7.setPostUrl("https://cn.bing.com/search?q=");
        list.add(model7);
        adapter.setNewInstance(list);

        /// 设置头部
        View headerView = View.inflate(getContext(), R.layout.include_list_x_attach_top, null);
        iv_logo = headerView.findViewById(R.id.iv_logo);
        txt_name = headerView.findViewById(R.id.txt_name);
        // "kernel" holds the current pick as KernelModel JSON. This dialog never writes it; a new
        // pick only reaches the caller through onConfirm.
        String kernelJson = SPUtils.getInstance().getString("kernel");
        if (!TextUtils.isEmpty(kernelJson)){
            KernelModel nowKernel = GsonAdapter.getGson().fromJson(kernelJson, KernelModel.class);
            txt_name.setText(nowKernel.getName());
            iv_logo.setImageResource(nowKernel.getIcon());
            // Entries are matched by name. If no name matches, every entry ends up deselected,
            // including the default first one.
            for (KernelModel kernelModel : list){
                if (kernelModel.getName().equals(nowKernel.getName())){
                    kernelModel.setSelect(true);
                }else {
                    kernelModel.setSelect(false);
                }
            }
        }
        adapter.addHeaderView(headerView);
        /// 设置item点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            KernelModel kernelModel = (KernelModel) adapter.getItem(position);
            for (KernelModel kernelModel1 : list){
                kernelModel1.setSelect(false);
            }
            kernelModel.setSelect(true);
            txt_name.setText(kernelModel.getName());
            iv_logo.setImageResource(kernelModel.getIcon());
            adapter.notifyDataSetChanged();
            // The listener receives the whole KernelModel and is called before the dialog closes.
            if (onConfirmCancelParamsListener != null){
                onConfirmCancelParamsListener.onConfirm(kernelModel);
            }
            dismiss();
        });

    }

    public void setOnConfirmCancelParamsListener(OnConfirmCancelParamsListener onConfirmCancelParamsListener) {
        this.onConfirmCancelParamsListener = onConfirmCancelParamsListener;
    }
}
