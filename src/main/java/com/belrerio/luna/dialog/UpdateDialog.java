/*
 * Shows an app update prompt with the version name and HTML release notes taken from the
 * arguments. Tapping update hides the buttons and shows a progress bar. If an APK for this
 * versionCode already sits in the app's external Downloads directory, the installer opens at once;
 * otherwise FileDownloader fetches the file first. After a download error the buttons come back.
 * isShow true hides the cancel button, both at first and after an error, so the prompt can't be
 * skipped.
 */
package com.belrerio.luna.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.LogUtils;
import com.hjq.shape.view.ShapeTextView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseDialogFragment;
import com.belrerio.luna.widget.NumberProgressBar;

import java.io.File;

import org.xml.sax.XMLReader;

public class UpdateDialog extends BaseDialogFragment {

    private AppCompatTextView txt_version_name, txt_content, txt_cancel;
    private ShapeTextView txt_update;
    private NumberProgressBar progressbar1;
    private LinearLayoutCompat ll_bottom;
    /**
     * path is the download source passed to FileDownloader.create; startInstall's parameter of the
     * same name is a local file path instead.
     */
    private String path, versionName, content;
    private int versionCode;
    private boolean isShow;

    @Override
    protected int setLayoutId() {
        return R.layout.layout_update_item;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        // Expected keys: "versionCode", "path", "versionName", "content" and "isShow"; arguments
        // must be set before showing.
        versionCode = bundle.getInt("versionCode");
        path = bundle.getString("path");
        versionName = bundle.getString("versionName");
        content = bundle.getString("content");
        isShow = bundle.getBoolean("isShow");

        txt_version_name = view.findViewById(R.id.txt_version_name);
        txt_content = view.findViewById(R.id.txt_content);
        txt_update = view.findViewById(R.id.txt_update);
        txt_cancel = view.findViewById(R.id.txt_cancel);
        progressbar1 = view.findViewById(R.id.progressbar1);
        ll_bottom = view.findViewById(R.id.ll_bottom);


        if (!isShow){
            txt_cancel.setVisibility(View.VISIBLE);
        } else {
            txt_cancel.setVisibility(View.GONE);
        }

        // No ImageGetter is passed, so img tags aren't loaded. The empty TagHandler applies no
        // effect for tags Html doesn't know, but their inner text is kept.
        SpannableStringBuilder result = new SpannableStringBuilder(Html.fromHtml(content, null,  new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            }
        }));
        txt_content.setText(result);
        // Makes links inside the release notes clickable.
        txt_content.setMovementMethod(LinkMovementMethod.getInstance());
        txt_version_name.setText("版本：v" + versionName);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()){
            case R.id.txt_update:
                updateApk();
                break;
            case R.id.txt_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        txt_update.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
    }

    //下载APK安装包
    private void updateApk() {
        // Hiding the update button means a second tap can't start a second download while this one
        // runs.
        progressbar1.setVisibility(View.VISIBLE);
        txt_update.setVisibility(View.GONE);
        txt_cancel.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);

        // The file name depends on versionCode: versionCode 12 gives "luan12.apk", so an APK from
        // an earlier version is never reused for a newer one.
        File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "luan" + versionCode + ".apk");
        if (file.exists()) {
            startInstall(file.getPath());
            dismiss();
        } else {
            FileDownloader.getImpl().create(path)
                    .setPath(file.getAbsolutePath())
                    .setForceReDownload(true)
                    .addFinishListener(task -> LogUtils.i("download completed > " + path))
                    .setListener(new FileDownloadLargeFileListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            LogUtils.i("download completed > " + soFarBytes+"==="+totalBytes);
                            // Example: 5,242,880 of 10,485,760 bytes gives 0.5 × 100 = 50 percent.
                            progressbar1.setProgress((int) (((float) soFarBytes / (float) totalBytes) * 100.f));
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            //下载完成后安装
                            startInstall(task.getPath());
                            // Closes the dialog once the installer has been launched.
                            dismiss();
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            LogUtils.e("download error > " + path + "  error :" + e.getMessage());
                            progressbar1.setVisibility(View.GONE);
                            txt_update.setVisibility(View.VISIBLE);
                            // Restores cancel only when the update is optional, keeping the same
                            // rule as initView.
                            txt_cancel.setVisibility(isShow ? View.GONE : View.VISIBLE);
                            ll_bottom.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }


                    }).start();
        }
    }

    // 安装
    private void startInstall(String path) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addCategory(Intent.CATEGORY_DEFAULT);
        // 执行的数据类型
        Uri data = FileProvider.getUriForFile(getContext(), "com.belrerio.luna.fileprovider", new File(path));
        install.setDataAndType(data, "application/vnd.android.package-archive");
        // 授予读取权限
        getContext().grantUriPermission("com.belrerio.luna", data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Lets the installer read the content URI, which it couldn't open otherwise.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Uses the context field rather than getContext(); the NEW_TASK flag above lets the start
        // work from a non-Activity context.
        context.startActivity(install);
    }
}
