/*
 * Shows the selectable search kernels in a vertical list, marks the one saved in preferences, and
 * saves a new choice when a row is tapped. initViews builds the list and restores the mark before
 * handing it to the adapter. The click listener then edits the same list objects, so the adapter's
 * rows and the saved value stay in step.
 */
package com.belrerio.luna.ui.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.ListXAttachAdapter;
import com.belrerio.luna.adapter.SearchEngineAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivitySearchKernelSettingBinding;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.network.GsonAdapter;

import java.util.List;

/**
 * 搜索内核设置界面
 */
public class SearchKernelSettingActivity extends BaseActivity<ActivitySearchKernelSettingBinding> {

    /**
     * These are the same instances the adapter holds after setNewInstance, so flag changes made
     * here show up on notifyDataSetChanged.
     */
    private List<KernelModel> list;
    private ListXAttachAdapter adapter = new ListXAttachAdapter(R.layout.item_list_x_attach2, 2);

    @Override
    protected ActivitySearchKernelSettingBinding createBinding(LayoutInflater inflater) {
        return ActivitySearchKernelSettingBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        list = SearchEngineAdapter.createSearchEngineList();
        // The saved value is a whole KernelModel serialized as JSON, but only its name is compared
        // below; if nothing is saved, or no name matches, no row is marked.
        String kernelJson = SPUtils.getInstance().getString(SearchEngineAdapter.KEY_KERNEL);
        if (!TextUtils.isEmpty(kernelJson)) {
            KernelModel kernelModel = GsonAdapter.getGson().fromJson(kernelJson, KernelModel.class);
            if (kernelModel != null) {
                for (KernelModel model : list) {
                    if (model.getName().equals(kernelModel.getName())) {
                        model.setSelect(true);
                        // Stops at the first name match, so at most one row is marked on load.
                        break;
                    }
                }
            }
        }
        adapter.setNewInstance(list);
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            KernelModel item = (KernelModel) adapter.getItem(position);
            // Every flag is cleared before the tapped one is set, so only one row is marked; the
            // tapped item is then saved as JSON under the same key initViews reads.
            for (KernelModel model : list) {
                model.setSelect(false);
            }
            item.setSelect(true);
            adapter.notifyDataSetChanged();
            SPUtils.getInstance().put(SearchEngineAdapter.KEY_KERNEL, GsonAdapter.getGson().toJson(item));
        });
    }

    @Override
    protected void initData() {

    }
}
