// Stand-in for iPlayer's gesture controller: a tap shows or hides the bars, a double tap plays or pauses.
package com.android.iplayer.controller;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.iplayer.base.BaseController;

public class GestureController extends BaseController {
    private final GestureDetector mDetector;
    private boolean mForceDisableGesture;

    public GestureController(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowing()) {
                    hideAllController(true);
                } else {
                    showAllController(true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mForceDisableGesture || getVideoPlayerControl() == null) return false;
                getVideoPlayerControl().togglePlay();
                return true;
            }
        });
    }

    /** true: double tap no longer plays or pauses; a tap still shows or hides the bars. */
    public void setForceDisableGesture(boolean forceDisableGesture) {
        mForceDisableGesture = forceDisableGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
