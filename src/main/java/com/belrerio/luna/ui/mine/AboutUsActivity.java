/*
 * Shows the about screen, where five rows each open another screen when tapped. Every row sends
 * its click to onViewClicked, which picks the target by view id. Four rows open WebViewActivity
 * with a page address under the "POST_URL" extra. The complaint row opens FeedbackActivity only
 * when a login token is stored, and otherwise shows a login dialog.
 */
package com.belrerio.luna.ui.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.ActivityAboutUsBinding;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.ui.other.WebViewActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity<ActivityAboutUsBinding> {

    /**
     * Holds the most recent login dialog; a new one is created on each complaint tap made without
     * a token.
     */
    private LoginDialog loginDialog;

    @Override
    protected ActivityAboutUsBinding createBinding(LayoutInflater inflater) {
        return ActivityAboutUsBinding.inflate(inflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        // Passing this as the listener routes the tap to onViewClicked, where the row's id selects
        // the screen to open.
        binding.complaintReport.setOnClickListener(this);
        binding.userAgreement.setOnClickListener(this);
        binding.communityNorms.setOnClickListener(this);
        binding.relatedLicenses.setOnClickListener(this);
        binding.statement.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.community_norms:
                openActivity(WebViewActivity.class, "POST_URL", "http://api.service.example/privacy/sqgf.html");
                break;
            case R.id.complaint_report:
                // TextUtils.isEmpty treats both null and "" as empty, so either case counts as not
                // logged in.
                if (!TextUtils.isEmpty(BaseConfig.getInstance().getToken())) {
                    // The "source" extra is 1 for this entry point.
                    openActivity(FeedbackActivity.class, "source", 1);
                } else {
                    loginDialog = new LoginDialog();
                    loginDialog.show(getSupportFragmentManager(), loginDialog.getTag());
                }
                break;
            case R.id.related_licenses:
                openActivity(WebViewActivity.class, "POST_URL", "http://api.service.example/privacy/xgxkz.html");
                break;
            case R.id.statement:
                openActivity(WebViewActivity.class, "POST_URL", "http://api.service.example/privacy/ThirdAuth.html");
                break;
            case R.id.user_agreement:
                openActivity(WebViewActivity.class, "POST_URL", "http://api.service.example/privacy/xieyi.html");
                break;
        }
    }
}
