/*
 * Shows one past feedback record read-only. FeedbackHistoryActivity passes the record as JSON in
 * the "feedbackModel" extra; initViews parses it into model and sets up the picture row. initData
 * then fills the texts and shows or hides the picture, contact and URL sections, so it needs
 * initViews to have run first.
 */
package com.belrerio.luna.ui.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.belrerio.luna.adapter.PicAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityFeedbackDetailBinding;
import com.belrerio.luna.model.FeedbackModel;
import com.belrerio.luna.model.PicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈详情
 */
public class FeedbackDetailActivity extends BaseActivity<ActivityFeedbackDetailBinding> {

    private PicAdapter adapter = new PicAdapter(2);
    private FeedbackModel model;
    private List<PicModel> list = new ArrayList<>();

    @Override
    protected ActivityFeedbackDetailBinding createBinding(LayoutInflater inflater) {
        return ActivityFeedbackDetailBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        String feedbackModel = getExtraString("feedbackModel");
        // Parses the extra with GsonUtils, matching the Gson serialization done by the history
        // screen.
        model = GsonUtils.fromJson(feedbackModel, FeedbackModel.class);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        binding.etFeedback.setText(model.getNotes());
        // Keeps only entries that contain "http", trimmed of spaces. An entry without it, such as
        // an empty string, is dropped.
        for (String url : model.getImgUrlList()) {
            if (url.contains("http")) {
                PicModel picModel = new PicModel();
                picModel.setFilePath(url.trim());
                picModel.setFileName(url.trim());
                list.add(picModel);
            }
        }
        // The picture label and row are hidden when no usable URL remains.
        if (list.size() > 0) {
            binding.llPic.setVisibility(View.VISIBLE);
            binding.txtPic.setVisibility(View.VISIBLE);
            adapter.setNewInstance(list);
        } else {
            binding.txtPic.setVisibility(View.GONE);
            binding.llPic.setVisibility(View.GONE);
        }
        // 有联系方式时显示电话
        if (!TextUtils.isEmpty(model.getContact())) {
            binding.txtPhoneNumber.setVisibility(View.VISIBLE);
            binding.txtPhone.setVisibility(View.VISIBLE);
            binding.txtPhoneNumber.setText(model.getContact());
        } else {
            binding.txtPhone.setVisibility(View.GONE);
            binding.txtPhoneNumber.setVisibility(View.GONE);
        }
        // Shows the URL section only for records that carry an originalUrl, which the report
        // screen sends for website reports.
        if (!TextUtils.isEmpty(model.getOriginalUrl())) {
            binding.txtUrlReport.setVisibility(View.VISIBLE);
            binding.llUrl.setVisibility(View.VISIBLE);
            binding.txtUrl.setText(model.getOriginalUrl());
        } else {
            binding.txtUrlReport.setVisibility(View.GONE);
            binding.llUrl.setVisibility(View.GONE);
        }
        // The reason is filled last and does not depend on any of the sections above.
        binding.txtReasonResult.setText(model.getFeedbackDesc());
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> finish());
    }
}
