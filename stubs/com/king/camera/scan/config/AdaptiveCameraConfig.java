// Stand-in for camera-scan's AdaptiveCameraConfig: a CameraConfig made for a context (nothing to adapt on the stand-in camera).
package com.king.camera.scan.config;

import android.content.Context;

public class AdaptiveCameraConfig extends CameraConfig {

    public AdaptiveCameraConfig(Context context) {
    }
}
