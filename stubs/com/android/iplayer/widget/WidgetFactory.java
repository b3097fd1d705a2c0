// Stand-in for iPlayer's widget factory: adds the default set of control widgets to a controller.
package com.android.iplayer.widget;

import android.content.Context;

import com.android.iplayer.controller.VideoController;
import com.android.iplayer.widget.controls.ControWindowView;
import com.android.iplayer.widget.controls.ControlCompletionView;
import com.android.iplayer.widget.controls.ControlFunctionBarView;
import com.android.iplayer.widget.controls.ControlGestureView;
import com.android.iplayer.widget.controls.ControlLoadingView;
import com.android.iplayer.widget.controls.ControlStatusView;
import com.android.iplayer.widget.controls.ControlToolBarView;

public final class WidgetFactory {

    private WidgetFactory() {
    }

    public static void bindDefaultControls(VideoController controller) {
        Context context = controller.getContext();
        controller.addControllerWidget(new ControlToolBarView(context), new ControlFunctionBarView(context),
                new ControlGestureView(context), new ControlCompletionView(context), new ControlStatusView(context),
                new ControlLoadingView(context), new ControWindowView(context));
    }
}
