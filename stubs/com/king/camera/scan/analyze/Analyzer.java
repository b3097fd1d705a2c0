// Stand-in for camera-scan's Analyzer: turns a camera frame into a scan result.
package com.king.camera.scan.analyze;

import android.graphics.Bitmap;

import com.king.camera.scan.AnalyzeResult;

public interface Analyzer<T> {

    /** Returns the result found in {@code frame}, or null when it holds none. */
    AnalyzeResult<T> analyze(Bitmap frame);
}
