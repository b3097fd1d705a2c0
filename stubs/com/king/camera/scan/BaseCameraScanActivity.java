// Stand-in for camera-scan's BaseCameraScanActivity: shows getLayoutId(), then initUI() opens the stand-in camera on the layout's previewView.
package com.king.camera.scan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

public abstract class BaseCameraScanActivity<T> extends AppCompatActivity implements CameraScan.OnScanResultCallback<T> {

    private CameraScan<T> cameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initUI();
    }

    /** Opens the camera; subclasses configure it through getCameraScan() after calling super. */
    public void initUI() {
        PreviewView previewView = findViewById(getResources().getIdentifier("previewView", "id", getPackageName()));
        cameraScan = new CameraScan<>(this, previewView, this);
        cameraScan.startCamera();
    }

    public abstract int getLayoutId();

    public CameraScan<T> getCameraScan() {
        return cameraScan;
    }
}
