/*
 * Lists diamond exchange entries in a vertical RecyclerView. When the views are set up, the list
 * gets five empty DiamondExchangedModel items and is handed to the adapter.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrerio.luna.adapter.DiamondExchangedAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityDiamondExchangedBinding;
import com.belrerio.luna.model.DiamondExchangedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 钻石兑换
 */
public class DiamondExchangedActivity extends BaseActivity<ActivityDiamondExchangedBinding> {

    /**
     * The adapter and list are created with the activity, so both exist before initViews uses
     * them.
     */
    private DiamondExchangedAdapter adapter = new DiamondExchangedAdapter();
    private List<DiamondExchangedModel> list = new ArrayList<>();

    @Override
    protected ActivityDiamondExchangedBinding createBinding(LayoutInflater inflater) {
        return ActivityDiamondExchangedBinding.inflate(inflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);

        // 填充占位数据
        list.add(new DiamondExchangedModel());
        list.add(new DiamondExchangedModel());
        list.add(new DiamondExchangedModel());
        list.add(new DiamondExchangedModel());
        list.add(new DiamondExchangedModel());
        // setNewInstance makes this list the adapter's data, so the RecyclerView shows five rows.
        adapter.setNewInstance(list);
    }

    @Override
    protected void initListener() {
        // 点击返回上一页
        binding.back.setOnClickListener(v -> finish());
    }
}
