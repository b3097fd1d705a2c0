// Stand-in for iPlayer's status widget: on an error shows the message; a tap plays the source again.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.iplayer.interfaces.IControllerView;
import com.android.iplayer.interfaces.IPlayerControl;
import com.android.iplayer.model.PlayerState;

public class ControlStatusView extends TextView implements IControllerView {

    public ControlStatusView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCCB00020);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            IPlayerControl<?> player = player();
            if (player != null) player.rePlay();
        });
    }

    @Override
    public void onPlayerState(PlayerState state, String message) {
        if (state == PlayerState.STATE_ERROR) {
            setText("播放失败：" + message + "\n点击重试");
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
