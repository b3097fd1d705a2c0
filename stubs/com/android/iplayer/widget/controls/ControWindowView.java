// Stand-in for iPlayer's floating-window widget; the stand-in has no floating window, so it stays hidden.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.view.View;

import com.android.iplayer.interfaces.IControllerView;

public class ControWindowView extends View implements IControllerView {

    public ControWindowView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
