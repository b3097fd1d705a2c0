/*
 * Shows a bottom sheet that loads feedback reasons from the dictionary API, lets the user choose
 * exactly one, and passes its label to an OnConfirmCancelParamsListener on submit. initData starts
 * the request, and its rows replace the adapter contents. The item click handler stores the chosen
 * label in feedbackType, which the submit branch checks. The adapter is created with the fragment,
 * so it exists before initListener attaches it.
 */
package com.belrerio.luna.dialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.FeedbackAdapter;
import com.belrerio.luna.base.BaseBottomDialogFragment;
import com.belrerio.luna.databinding.DialogFeedbackBinding;
import com.belrerio.luna.interfaces.OnConfirmCancelParamsListener;
import com.belrerio.luna.model.DictDataModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.PageResult;

import java.util.HashMap;
import java.util.Map;

public class FeedbackDialog extends BaseBottomDialogFragment {
    private DialogFeedbackBinding binding;
    /**
     * Label of the selected reason. It stays null until a row is tapped, and while null it blocks
     * submit.
     */
    private String feedbackType;
    private FeedbackAdapter adapter = new FeedbackAdapter();

    @Override
    protected void initView(View view) {
        binding = DialogFeedbackBinding.bind(view);
    }

    @Override
    protected void initData() {
        getDictDataList();
    }

    @Override
    protected void initListener() {
        binding.ivClose.setOnClickListener(this);
        binding.txtSubmit.setOnClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clears every flag and then sets the tapped one, so at most one row is checked; a
                // later tap replaces feedbackType.
                for (Object item : adapter.getData()) {
                    ((DictDataModel) item).setCheck(false);
                }
                DictDataModel data = (DictDataModel) adapter.getItem(position);
                feedbackType = data.getDictLabel();
                data.setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.txt_submit:
                // With no selection, a fixed prompt toast appears and the dialog stays open.
                // Otherwise the label goes to the optional listener before the dialog is
                // dismissed.
                if (feedbackType == null) {
                    showToastLong("请选择举报原因");
                    return;
                }
                if (onConfirmCancelParamsListener != null) {
                    onConfirmCancelParamsListener.onConfirm(feedbackType);
                }
                dismiss();
                break;
        }
    }

    private void getDictDataList() {
        // Requests the first page of up to 100 entries of the feed_back_type dictionary in one
        // call; no further page is ever requested.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "100");
        map.put("dictType", "feed_back_type");
        // Results arrive on the schedulers set by rxSchedulerHelper and are unwrapped into a
        // PageResult by handleResultRows. The subscription is disposed at ON_DESTROY, so callbacks
        // stop once the fragment is destroyed.
        HttpRequest.getApiImpl()
                .getDictDataList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultRows(DictDataModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<DictDataModel>>() {
                    @Override
                    protected void onError(ApiHttpException error) {
                        // An error only shows its message as a toast; the list keeps its current
                        // contents.
                        showToastLong(error.getMessage());
                    }

                    @Override
                    public void onNext(PageResult<DictDataModel> pageResult) {
                        adapter.setNewInstance(pageResult.getRows());
                    }
                });
    }

    private OnConfirmCancelParamsListener onConfirmCancelParamsListener;

    public void setOnConfirmCancelParamsListener(OnConfirmCancelParamsListener onConfirmCancelParamsListener) {
        this.onConfirmCancelParamsListener = onConfirmCancelParamsListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feedback;
    }
}
