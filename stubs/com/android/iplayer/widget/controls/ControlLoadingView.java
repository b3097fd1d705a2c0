// Stand-in for iPlayer's loading widget: shows "加载中…" while the player prepares or buffers.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.iplayer.interfaces.IControllerView;
import com.android.iplayer.model.PlayerState;

public class ControlLoadingView extends TextView implements IControllerView {

    public ControlLoadingView(Context context) {
        super(context);
        setText("加载中…");
        setTextColor(Color.WHITE);
        setVisibility(GONE);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onPlayerState(PlayerState state, String message) {
        setVisibility(state == PlayerState.STATE_PREPARE || state == PlayerState.STATE_BUFFER ? VISIBLE : GONE);
    }
}
