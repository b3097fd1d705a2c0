// Stand-in for camera-scan's CameraConfig: the stand-in camera has no lens or resolution to choose, so it holds nothing.
package com.king.camera.scan.config;

public class CameraConfig {
}
