// Stand-in for XDialog's XAttachDialog: a Dialog whose window is placed by an anchor view.
package com.junt.xdialog.core;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class XAttachDialog extends android.app.Dialog {

    public enum Direction { BOTTOM }

    public enum Align { RIGHT }

    public XAttachDialog(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutResId();

    protected abstract void initDialogContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getImplLayoutResId());
        initDialogContent();
    }

    /** Shows the dialog below the anchor (BOTTOM), its right edge on the anchor's right edge (RIGHT). */
    public void attach(View anchor, Direction direction, Align align) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.END;
        params.x = anchor.getResources().getDisplayMetrics().widthPixels - location[0] - anchor.getWidth();
        params.y = location[1] + anchor.getHeight();
        getWindow().setAttributes(params);
        show();
    }
}
