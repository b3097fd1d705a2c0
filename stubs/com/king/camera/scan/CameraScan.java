// Stand-in for camera-scan's CameraScan: the stand-in camera sees the picture file named by system property stub.camera.image (unset: nothing).
package com.king.camera.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.king.camera.scan.analyze.Analyzer;
import com.king.camera.scan.config.CameraConfig;

/**
 * No camera is opened: each activity start decodes one picture, shows it and analyzes it once,
 * where the real CameraScan analyzes live frames; setCameraConfig ignores its config.
 */
public class CameraScan<T> implements LifecycleEventObserver {

    public interface OnScanResultCallback<T> {
        void onScanResultCallback(AnalyzeResult<T> result);
    }

    private final AppCompatActivity activity;
    private final PreviewView previewView;
    private final OnScanResultCallback<T> callback;
    private Analyzer<T> analyzer;
    private boolean vibrate;

    CameraScan(AppCompatActivity activity, PreviewView previewView, OnScanResultCallback<T> callback) {
        this.activity = activity;
        this.previewView = previewView;
        this.callback = callback;
    }

    public CameraScan<T> setCameraConfig(CameraConfig cameraConfig) {
        return this;
    }

    /** Vibrates briefly when a result is found. */
    public CameraScan<T> setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CameraScan<T> setAnalyzer(Analyzer<T> analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    /** Ties the camera to the activity: it looks each time the activity starts. */
    void startCamera() {
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            scanFrame();
        }
    }

    private void scanFrame() {
        String path = System.getProperty("stub.camera.image");
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            return;
        }
        previewView.setBackground(new BitmapDrawable(activity.getResources(), frame));
        AnalyzeResult<T> result = analyzer == null ? null : analyzer.analyze(frame);
        if (result == null) {
            return;
        }
        if (vibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
        }
        callback.onScanResultCallback(result);
    }
}
