/*
 * Camera screen that decodes barcodes of every format in the library's full hint set and
 * broadcasts each decoded text over EventBus as a scanning_results event. onCreate wires the title
 * bar's back button to finish. initUI overrides the base class hook to build a decode
 * configuration and attach it to the camera scan through a MultiFormatAnalyzer. getLayoutId
 * supplies the layout the base class inflates.
 */
package com.belrerio.luna.ui.other;

import android.os.Bundle;

import com.blankj.utilcode.util.BarUtils;
import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.config.AdaptiveCameraConfig;
import com.king.zxing.BarcodeCameraScanActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.belrerio.luna.R;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 二维码/条码扫描页面
 * <p>
 * 使用 zxing-lite 实现扫码
 */
public class QRCodeScanActivity extends BarcodeCameraScanActivity {

    private TitleBar title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById below depends on the layout that the base class sets up during
        // super.onCreate, so this call has to stay first.
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        BarUtils.transparentStatusBar(this);
        title_bar = findViewById(R.id.title_bar);
        title_bar.getBack().setOnClickListener(view -> finish());
    }

    @Override
    public void initUI() {
        super.initUI();
        DecodeConfig decodeConfig = new DecodeConfig();
        // With full-area scanning off, only a centred rectangle is analysed: the frame scaled by
        // 0.8, with both offsets 0.
        decodeConfig
                .setHints(DecodeFormatManager.ALL_HINTS)
                .setFullAreaScan(false)
                //设置扫描区域比例
                .setAreaRectRatio(0.8f)
                //设置扫描区域垂直位置偏移（中心点在屏幕中心时，偏移为0；偏上时，为负数；偏下时，为正整数；）
                .setAreaRectVerticalOffset(0)
                //设置扫描区域水平位置偏移（中心点在屏幕中心时，偏移为0；偏左时，为负数；偏右时，为正整数；）
                .setAreaRectHorizontalOffset(0);
        // The adaptive config leaves camera settings to the library for this device; vibration
        // fires on each successful decode.
        getCameraScan()
                .setCameraConfig(new AdaptiveCameraConfig(this))
                // 是否震动
                .setVibrate(true)
                .setAnalyzer(new MultiFormatAnalyzer(decodeConfig));

    }

    @Override
    public void onScanResultCallback(AnalyzeResult<Result> result) {
        // Posts the decoded text as scanning_results. The page does not close itself here.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.scanning_results, result.getResult().getText()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }
}
