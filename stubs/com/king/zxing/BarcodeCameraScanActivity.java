// Stand-in for zxing-lite's BarcodeCameraScanActivity: the camera scan screen typed for zxing results.
package com.king.zxing;

import com.google.zxing.Result;
import com.king.camera.scan.BaseCameraScanActivity;

public abstract class BarcodeCameraScanActivity extends BaseCameraScanActivity<Result> {
}
