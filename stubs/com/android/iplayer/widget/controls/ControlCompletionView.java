// Stand-in for iPlayer's completion widget: when playback ends shows "重新播放"; a tap plays the source again.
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

public class ControlCompletionView extends TextView implements IControllerView {

    public ControlCompletionView(Context context) {
        super(context);
        setText("重新播放");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC1E88E5);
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
        setVisibility(state == PlayerState.STATE_COMPLETION ? VISIBLE : GONE);
    }
}
