/*
 * Lets the user pick one of five text-scale grades on a slider, previews the choice on sample
 * text, and saves it through FontManager only after a confirmation dialog. initViews loads the
 * saved scale into the fontScale field and positions the slider. The slider listener rewrites that
 * field and toggles the title-bar save button. The save click opens a TipsDialog saying a restart
 * is needed, and its confirm persists the field.
 */
package com.belrerio.luna.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityFontSizeSettingBinding;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.utils.FontManager;

public class FontSizeSettingActivity extends BaseActivity<ActivityFontSizeSettingBinding> {

    /**
     * This is the scale currently chosen on the slider. It starts as the saved value and is what
     * gets persisted on confirm.
     */
    private float fontScale;
    @Override
    protected ActivityFontSizeSettingBinding createBinding(LayoutInflater inflater) {
        return ActivityFontSizeSettingBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // The save button starts disabled because nothing has changed yet.
        binding.titleBar.getRightTextButton().setEnabled(false);
        binding.titleBar.getRightTextButton().setTextColor(context.getColor(R.color.text_color_primary_normal));
        float fontScale = FontManager.getFontScale();
        this.fontScale = fontScale;
        // Exact float comparison maps only the five known scales to grades 0 to 4. A saved 1.2f
        // matches none of them, so setSliderGrade is not called and fontScale stays 1.2f.
        if (fontScale == 0.8f) {
            binding.fontResizeView.setSliderGrade(0);
        } else if (fontScale == 1.0f) {
            binding.fontResizeView.setSliderGrade(1);
        }else if (fontScale == 1.15f) {
            binding.fontResizeView.setSliderGrade(2);
        }else if (fontScale == 1.3f) {
            binding.fontResizeView.setSliderGrade(3);
        }else if (fontScale == 1.5f) {
            binding.fontResizeView.setSliderGrade(4);
        }
    }

    @Override
    protected void initListener() {
        binding.fontResizeView.setOnFontChangeListener(grade -> {
            // This is the inverse of the mapping in initViews. A grade outside 0 to 4 leaves
            // fontScale at its previous value.
            switch (grade){
                case 0:
                    fontScale = 0.8f;
                    break;
                case 1:
                    fontScale = 1.0f;
                    break;
                case 2:
                    fontScale = 1.15f;
                    break;
                case 3:
                    fontScale = 1.3f;
                    break;
                case 4:
                    fontScale = 1.5f;
            }
            // Save is enabled only while the choice differs from the saved scale. Moving from 1.0f
            // to 1.3f enables it, and moving back to 1.0f disables it again.
            if (fontScale!= FontManager.getFontScale()){
                binding.titleBar.getRightTextButton().setEnabled(true);
                binding.titleBar.getRightTextButton().setTextColor(context.getColor(R.color.title_color));
            }else {
                binding.titleBar.getRightTextButton().setEnabled(false);
                binding.titleBar.getRightTextButton().setTextColor(context.getColor(R.color.text_color_primary_normal));
            }
            // The preview uses a 13sp base, so grade 3 renders the sample at 1.3 × 13 = 16.9sp.
            binding.txtContent.setTextSize(fontScale*13);
        });
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        binding.titleBar.getRightTextButton().setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.title_bar_right_button:
                TipsDialog dialog = new TipsDialog();
                Bundle bundle = new Bundle();
                bundle.putString("content", "字体调整后需要重启后才能生效");
                dialog.setArguments(bundle);
                dialog.setOnClickListener(new OnConfirmCancelListener(){

                    @Override
                    public void onConfirm() {
                        // fontScale is read at confirm time, so the last grade chosen is the one
                        // saved.
                        FontManager.setFontScale(FontSizeSettingActivity.this,fontScale);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(getSupportFragmentManager(),dialog.getTag());
        }
    }
}
