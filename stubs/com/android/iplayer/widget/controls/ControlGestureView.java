// Stand-in for iPlayer's gesture feedback widget; the stand-in's gestures (tap, double tap) need no feedback, so it stays hidden.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.view.View;

import com.android.iplayer.interfaces.IControllerView;

public class ControlGestureView extends View implements IControllerView {

    public ControlGestureView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
