/*
 * Shows an attached popup list of search engines to pick from, with a header naming the current
 * choice. initDialogContent builds the entries, selects the one whose name matches the engine
 * saved as JSON under SearchEngineAdapter.KEY_KERNEL, and wires item clicks. A click moves the
 * selection to the tapped entry, updates the header, passes the chosen KernelModel to the listener
 * set through setOnConfirmCancelParamsListener, and closes the popup. Nothing here writes the
 * saved engine back; it is only read.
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
import com.belrerio.luna.adapter.ListXAttachAdapter;
import com.belrerio.luna.adapter.SearchEngineAdapter;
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
    private RecyclerView recycler_view;

    /**
     * Entries in display order; their select flags are the selection state that both the
     * saved-engine match and the click handler rewrite.
     */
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

    @Override
    protected void initDialogContent() {
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);

        KernelModel ownEngine = new KernelModel();
        // The app's own entry is added only when isOwnEngineOffered() is true. It starts selected and
        // has no postUrl.
        if (BaseConfig.getInstance().isOwnEngineOffered()){
            ownEngine.setName("月亮浏览器");
            ownEngine.setIcon(R.mipmap.ic_launcher_round);
            ownEngine.setSelect(true);
            list.add(ownEngine);
        }
        // Each remaining entry carries a postUrl ending in a query parameter name and '=', and is
        // added whatever the config flag says.
        KernelModel douyinEngine = new KernelModel();
        douyinEngine.setName("抖音");
        douyinEngine.setIcon(R.drawable.icon_dou_yin);
        douyinEngine.setPostUrl("https://so.douyin.com/s?keyword=");
        list.add(douyinEngine);
        KernelModel baiduEngine = new KernelModel();
        baiduEngine.setName("百度");
        baiduEngine.setIcon(R.drawable.icon_bai_du);
        baiduEngine.setPostUrl("https://www.baidu.com/s?wd=");
        list.add(baiduEngine);
        KernelModel quarkEngine = new KernelModel();
        quarkEngine.setName("夸克");
        quarkEngine.setIcon(R.drawable.icon_kua_ke);
        quarkEngine.setPostUrl("https://ai.quark.cn/s/?q=");
        list.add(quarkEngine);
        KernelModel search360Engine = new KernelModel();
        search360Engine.setName("360");
        search360Engine.setPostUrl("https://m.so.com/s?q=");
        search360Engine.setIcon(R.drawable.icon_360);
        list.add(search360Engine);
        KernelModel toutiaoEngine = new KernelModel();
        toutiaoEngine.setName("头条");
        toutiaoEngine.setIcon(R.drawable.icon_tou_tiao);
        toutiaoEngine.setPostUrl("https://so.toutiao.com/search/?keyword=");
        list.add(toutiaoEngine);
        KernelModel bingEngine = new KernelModel();
        bingEngine.setName("必应");
        bingEngine.setIcon(R.drawable.icon_biying);
        bingEngine.setPostUrl("https://cn.bing.com/search?q=");
        list.add(bingEngine);
        adapter.setNewInstance(list);

        /// 设置头部
        View headerView = View.inflate(getContext(), R.layout.include_list_x_attach_top, null);
        iv_logo = headerView.findViewById(R.id.iv_logo);
        txt_name = headerView.findViewById(R.id.txt_name);
        // When nothing is saved, the header keeps its layout defaults and the entries keep their
        // initial flags, so the app's own entry, when offered, stays selected.
        String kernelJson = SPUtils.getInstance().getString(SearchEngineAdapter.KEY_KERNEL);
        if (!TextUtils.isEmpty(kernelJson)){
            KernelModel nowKernel = GsonAdapter.getGson().fromJson(kernelJson, KernelModel.class);
            txt_name.setText(nowKernel.getName());
            iv_logo.setImageResource(nowKernel.getIcon());
            // Matching is by name, not by identity: every entry whose name equals the saved one is
            // selected and all others are cleared, which also clears the own entry's default flag.
            // If no name matches, no entry is selected.
            for (KernelModel kernelModel : list){
                if (kernelModel.getName().equals(nowKernel.getName())){
                    kernelModel.setSelect(true);
                }else {
                    kernelModel.setSelect(false);
                }
            }
        }
        // The header is inflated with no parent and is attached only through the adapter.
        adapter.addHeaderView(headerView);
        /// 设置item点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Inside the lambda, adapter is the callback's parameter, which shadows the field of
            // the same name; the refresh below goes through it.
            KernelModel kernelModel = (KernelModel) adapter.getItem(position);
            // Clearing every flag first leaves only the tapped entry marked.
            for (KernelModel item : list){
                item.setSelect(false);
            }
            kernelModel.setSelect(true);
            txt_name.setText(kernelModel.getName());
            iv_logo.setImageResource(kernelModel.getIcon());
            adapter.notifyDataSetChanged();
            // The listener receives the whole KernelModel, so the caller gets its name, icon and
            // postUrl; with no listener the popup still updates and closes.
            if (onConfirmCancelParamsListener != null){
                onConfirmCancelParamsListener.onConfirm(kernelModel);
            }
            dismiss();
        });

    }

    /**
     * The click handler reads this field at tap time, so it can be set after the dialog is built,
     * as long as it is set before a tap.
     */
    public void setOnConfirmCancelParamsListener(OnConfirmCancelParamsListener onConfirmCancelParamsListener) {
        this.onConfirmCancelParamsListener = onConfirmCancelParamsListener;
    }
}
