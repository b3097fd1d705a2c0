// Stand-in for iPlayer's default video controller: a gesture controller holding the widgets added to it.
package com.android.iplayer.controller;

import android.content.Context;
import android.view.View;

import com.android.iplayer.interfaces.IControllerView;

public class VideoController extends GestureController {

    public VideoController(Context context) {
        super(context);
    }

    /** Each widget becomes a direct child, laid out by the FrameLayout params it sets itself. */
    public void addControllerWidget(IControllerView... widgets) {
        for (IControllerView widget : widgets) {
            addView((View) widget);
        }
    }
}
