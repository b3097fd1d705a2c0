/*
 * Collects a feedback or report form with a reason picked in a dialog, free text, an optional
 * contact and up to three gallery pictures, then submits it to the server. Pictures are uploaded
 * before the form is sent. Adding a picture requires the privacy agreement, an explanation dialog
 * and a permission request. When permission is granted the gallery opens with request code 11, and
 * onActivityResult inserts the chosen image before the "add" placeholder item. On submit, each
 * real picture gets its own temporary COS signature and upload; the callbacks share uploadImage,
 * uploadSuccessCount, totalUploadCount and uploadFailed, and only the last callback with no
 * failure calls feedback.
 */
package com.belrerio.luna.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.PicAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.ActivityFeedbackBinding;
import com.belrerio.luna.dialog.FeedbackDialog;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.interfaces.OnConfirmCancelParamsListener;
import com.belrerio.luna.model.CosSignatureModel;
import com.belrerio.luna.model.PicModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.utils.ImageUtils;
import com.belrerio.luna.utils.PermissionUtils;
import com.belrerio.luna.utils.TencentCOSManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding> {

    /**
     * Read from the "source" extra; values 1 to 4 set the title, and 4 also shows the reported
     * URL. Any other value leaves the layout's own title.
     */
    private int source = 0;
    private PicAdapter adapter = new PicAdapter(1);
    /**
     * Holds the real pictures plus at most one placeholder whose file name and path are both
     * "add". The placeholder is kept as the last item whenever it is present.
     */
    private List<PicModel> list = new ArrayList<>(); //选中的多张图片
    /**
     * Holds the URLs returned by successful uploads, in completion order rather than pick order.
     * It is cleared on every submit and joined into the imgUrls field.
     */
    private List<String> uploadImage = new ArrayList<>(); // 成功上传的图片
    private String phone;
    /**
     * Stays empty unless source is 4, and is sent as originalUrl.
     */
    private String postUrl = "";
    /**
     * Is 0 by default and 1 for source 4; it is sent as typeCode.
     */
    private int typeCode = 0;
    private String feedbackType;
    /**
     * Counts every finished upload, failed ones included, so that it can reach totalUploadCount.
     * Example: with 3 pictures and one failure the count still reaches 3, but uploadFailed blocks
     * submission.
     */
    private int uploadSuccessCount = 0;
    private int totalUploadCount = 0;
    private boolean uploadFailed = false;
    /**
     * Is created in initViews and launched only from the confirm button of the explanation dialog.
     */
    private ActivityResultLauncher<String[]> launcher;

    @Override
    protected ActivityFeedbackBinding createBinding(LayoutInflater inflater) {
        return ActivityFeedbackBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // On grant, opens the gallery picker; on denial, offers to open the app settings. In both
        // cases it first closes the explanation shown before the request.
        launcher = PermissionUtils.requestPermissions(this, (isGranted, deniedList)->{
            PermissionUtils.dismissCurrentExplanationDialog(getSupportFragmentManager()); // 关闭解释窗口

            if (isGranted) {
                Intent intentToPickPic = new Intent(Intent.ACTION_PICK);
                intentToPickPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
                String[] IMPORT_FILE_TYPE = {"image/png", "image/jpg"};
                // The intent type asks for JPEG, while EXTRA_MIME_TYPES lists png and jpg for
                // pickers that honour it.
                intentToPickPic.putExtra(Intent.EXTRA_MIME_TYPES, IMPORT_FILE_TYPE);
                // Request code 11 must match the check in onActivityResult, or the picked image is
                // ignored.
                startActivityForResult(intentToPickPic, 11);
            } else {
                TipsDialog tipsDialog = new TipsDialog();
                Bundle bundle = new Bundle();
                bundle.putString("content", "权限被拒绝，是否前往设置开启权限？");
                tipsDialog.setArguments(bundle);
                tipsDialog.show(getSupportFragmentManager(), "TipsDialog");
                tipsDialog.setOnClickListener(new OnConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        PermissionUtils.goToAppSettings(FeedbackActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        source = getExtraInt("source");
        if (source == 1) {
            binding.titleBar.setTitle("投诉举报");
        } else if (source == 2) {
            binding.titleBar.setTitle("意见反馈");
        } else if (source == 3) {
            binding.titleBar.setTitle("联系我们");
        } else if (source == 4) {
            // Only the website report variant shows and sends the URL passed in by the caller.
            postUrl = getExtraString("postUrl");
            binding.txtUrlReport.setVisibility(View.VISIBLE);
            binding.llUrl.setVisibility(View.VISIBLE);
            binding.txtUrl.setText(postUrl);
            binding.titleBar.setTitle("举报该网站");
            typeCode = 1;
        }
        // Thumbnails are laid out as one horizontal row.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);
        // The placeholder instance is kept and reused when it is added back after a delete.
        PicModel add = new PicModel();
        add.setFileName("add");
        add.setFilePath("add");
        list.add(add); // 添加一条添加图片的数据
        adapter.setNewInstance(list);
        adapter.addChildClickViewIds(R.id.iv_del_pic);
        // Only the placeholder reacts to a tap; tapping a picture does nothing here.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            PicModel item = list.get(position);
            if (item.getFileName().equals("add")) { // 继续添加
                // Without the agreement the user only sees a toast, and no permission is
                // requested.
                if (!BaseConfig.getInstance().isAgreementAccepted()) { // 未同意隐私协议
                    showToastShort("请先同意隐私政策");
                } else {
                    String[] permissions;
                    // The permission set depends on the SDK level: READ_MEDIA_IMAGES from Android
                    // 13 (API 33), and the two storage permissions below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Android 13 及以上
                        permissions = new String[] {
                                Manifest.permission.READ_MEDIA_IMAGES
                        };
                    } else {
                        // Android 12 及以下
                        permissions = new String[] {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                    }
                    // The explanation stays up while the TipsDialog asks for consent. Confirming
                    // launches the permission request; cancelling closes the explanation.
                    PermissionUtils.showPermissionExplanation(this, permissions);

                    TipsDialog tipsDialog = new TipsDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", "存储权限用于在意见反馈中从相册选取图片并上传！");
                    tipsDialog.setArguments(bundle);
                    tipsDialog.show(getSupportFragmentManager(), tipsDialog.getTag());
                    tipsDialog.setOnClickListener(new OnConfirmCancelListener() {
                        @Override
                        public void onConfirm() {
                            launcher.launch(permissions);
                        }

                        @Override
                        public void onCancel() {
                            PermissionUtils.dismissCurrentExplanationDialog(getSupportFragmentManager());
                        }
                    });
                }
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.iv_del_pic) { // 删除图片
                // The picture is removed by object, so remove(Object) drops the first equal entry.
                PicModel removedPic = list.get(position);
                list.remove(removedPic);
                // Puts the placeholder back after a delete. Example: [p1,p2,p3] with p2 deleted
                // becomes [p1,p3] and then [p1,p3,add]; if a placeholder is already present,
                // nothing is appended.
                boolean isHaveAdd = false;
                for (int i = 0; i < list.size(); i++) {
                    PicModel picModel = list.get(i);
                    if (picModel.getFileName().equals("add")) {
                        isHaveAdd = true;
                        break;
                    }
                }
                if (!isHaveAdd) {
                    list.add(add);
                }
                adapter.notifyDataSetChanged();
            }
        });
        binding.etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, for example 12 characters as "12/200".
                // This code does not cut the text.
                String number = String.format("%d/200", s.length());
                binding.txtNumber.setText(number);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> finish());
        // The right title button opens the history of past feedback.
        binding.titleBar.getRightTextButton().setOnClickListener(view -> openActivity(FeedbackHistoryActivity.class));
        // Both clicks go through onViewClicked with this activity as the listener.
        binding.txtSubmit.setOnClickListener(this);
        binding.llReason.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        int id = view.getId();
        if (id == R.id.txt_submit) {
            // Clearing here keeps URLs from an earlier, failed attempt out of the new submission.
            uploadImage.clear();
            String content = binding.etFeedback.getText().toString();
            phone = binding.etPhone.getText().toString();
            // The reason text is empty until FeedbackDialog fills it. It is checked before the
            // content, and the phone number is never required.
            feedbackType = binding.txtReasonResult.getText().toString();
            if (TextUtils.isEmpty(feedbackType)) {
                showToastLong("请选择举报原因！");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                showToastLong("请填写您需要反馈的内容！");
                return;
            }
            // Copies only the real pictures, leaving the shown list untouched, so the copy's size
            // equals the number of uploads.
            List<PicModel> pictures = new ArrayList<>();
            for (PicModel data : list) {
                if (!data.getFileName().equals("add")) {
                    pictures.add(data);
                }
            }
            // With no pictures, uploadImage stays empty and imgUrls is sent as an empty string.
            if (pictures.isEmpty()) {
                // 没有添加图片，直接提交反馈
                showLoadingDialog();
                feedback(content);
            } else {
                // 有添加的图片，批量上传完，再提交反馈
                uploadSuccessCount = 0;
                uploadFailed = false;
                totalUploadCount = pictures.size();
                showLoadingDialog();
                // All uploads start at once, each with its own signature request, so they may
                // finish in any order.
                for (PicModel picModel : pictures) {
                    getCosSignature(picModel);
                }
            }
        } else if (id == R.id.ll_reason) {
            FeedbackDialog feedbackDialog = new FeedbackDialog();
            feedbackDialog.setOnConfirmCancelParamsListener(new OnConfirmCancelParamsListener() {
                @Override
                public void onConfirm(Object param) {
                    // The chosen reason's toString() becomes the text that submit reads as
                    // feedbackType.
                    binding.txtReasonResult.setText(param.toString());
                }

                @Override
                public void onCancel() {

                }
            });
            feedbackDialog.show(getSupportFragmentManager(), "feedbackDialog");
        }
    }

    /**
     * Builds the request body from the fields gathered on submit and from uploadImage. A
     * successful response leaves the form and opens the result screen; a failed one shows the
     * server message and keeps the form. The loading dialog is dismissed in every case.
     */
    private void feedback(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("feedbackDesc", feedbackType);
        // Joins the URLs with commas, for example ["a","b"] becomes "a,b"; an empty list gives "".
        map.put("imgUrls", String.join(",", uploadImage));
        map.put("contact", phone);
        map.put("notes", content);
        map.put("typeCode", typeCode); // 反馈类型，1：举报网站
        map.put("originalUrl", postUrl);
        HttpRequest.getApiImpl().feedback(map)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        showToastLong(e.getMessage());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(NetResponse history) {
                        dismissLoadingDialog();
                        if (history.isSuccess()) {
                            // Finishing first takes the form off the back stack, so going back
                            // from the result screen does not return to it.
                            finish();
                            openActivity(FeedbackResultActivity.class);
                        } else {
                            showToastLong(history.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only picker results under code 11 that came back OK with data.
        if (requestCode == 11 && resultCode == RESULT_OK && data!=null) {
            Uri uri = data.getData();
            if (uri != null) {
                // If the file details cannot be read, the pick is ignored.
                Map<String, String> fileInfo = ImageUtils.getFileInfoFromUri(uri, this);
                if (fileInfo == null) {
                    return;
                }
                // Size 3 here can only mean two pictures plus the placeholder. Example:
                // [p1,p2,add] becomes [p1,p2] and then [p1,p2,p3], leaving no placeholder, so no
                // fourth pick is possible.
                if (list.size() == 3) {
                    // 有3张图片，移除添加图标
                    for (PicModel picModel : list) {
                        if (picModel.getFileName().equals("add")) {
                            list.remove(picModel);
                            // Breaking right after the removal stops the for-each before it would
                            // throw a ConcurrentModificationException.
                            break;
                        }
                    }
                }
                PicModel picModel = new PicModel();
                picModel.setFileName(fileInfo.get("fileName"));
                picModel.setFilePath(fileInfo.get("filePath"));
                // Inserting before the placeholder, or at the end once it is gone, keeps the pick order.
                boolean hasAdd = !list.isEmpty() && list.get(list.size() - 1).getFileName().equals("add");
                list.add(hasAdd ? list.size() - 1 : list.size(), picModel);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取临时密钥
     */
    private void getCosSignature(PicModel fileData) {
        // A null picture is skipped, and it does not count toward uploadSuccessCount.
        if (fileData == null) {
            return;
        }
        String fileName = fileData.getFileName();
        // Takes the text after the last dot, for example "IMG_1.png" gives "png". A name with no
        // dot is sent whole, because lastIndexOf returns -1.
        String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
        // 发起网络请求获取 signature
        HttpRequest.getApiImpl().getCosSignature(fileExtension)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(CosSignatureModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<CosSignatureModel>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        // Hides the loading dialog and shows the error message; the other
                        // pictures' requests keep running.
                        dismissLoadingDialog();
                        showToastLong(e.getMessage());
                    }
                    @Override
                    public void onNext(CosSignatureModel model) {
                        // Sets up the shared manager with this response's temporary credentials
                        // before uploading. With several pictures, each response sets it up again.
                        TencentCOSManager.getInstance().initWithTempKey(
                                FeedbackActivity.this,
                                model.getRegion(),
                                model.getTmpSecretId(),
                                model.getTmpSecretKey(),
                                model.getSessionToken(),
                                model.getStartTime(),
                                model.getExpiredTime()
                        );
                        // Uploads the local file to the bucket at the server-given uploadUrl, and
                        // the callback receives the resulting URL.
                        TencentCOSManager.getInstance().uploadFile(model.getBucket(), model.getUploadUrl(), fileData.getFilePath(), new TencentCOSManager.COSCallback() {
                            @Override
                            public void onSuccess(String url) {
                                uploadImage.add(url);
                                uploadSuccessCount++;
                                // Submits only when this upload is the last to finish and none
                                // failed. Example: with totals of 2, the first success gives 1 and
                                // waits; the second gives 2 and sends.
                                if (uploadSuccessCount == totalUploadCount && !uploadFailed) {
                                    // 所有图片上传完了，开始提交反馈
                                    String content = binding.etFeedback.getText().toString();
                                    // Posts feedback to the UI thread, since it touches the
                                    // loading dialog and starts activities.
                                    runOnUiThread(() -> feedback(content));
                                }
                            }
                            @Override
                            public void onClientError(CosXmlClientException e) {
                                dismissLoadingDialog();
                                // Marks the whole batch as failed so that no later success submits
                                // it. The count is still increased, and the form stays open for
                                // another submit.
                                uploadFailed = true;
                                runOnUiThread(() -> showToastLong("图片上传失败，请重试"));
                                uploadSuccessCount++;
                            }
                            @Override
                            public void onServiceError(CosXmlServiceException e) {
                                dismissLoadingDialog();
                                // A server-side error is handled in the same way as a client
                                // error.
                                uploadFailed = true;
                                runOnUiThread(() -> showToastLong("图片上传失败，请重试"));
                                uploadSuccessCount++;
                            }
                            @Override
                            public void onProgress(long progress, long max) {

                            }
                        });
                    }
                });
    }
}
