// Stand-in for iPlayer's bottom bar widget (with this app's episode selector): play, time, seek bar, mute, episodes, full screen.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.iplayer.interfaces.IControllerView;
import com.android.iplayer.interfaces.IPlayerControl;
import com.android.iplayer.model.PlayerState;

import java.util.Locale;

public class ControlFunctionBarView extends LinearLayout implements IControllerView {

    /** Returns true when it has handled the click, so the player does not toggle full screen. */
    public interface OnFullScreenClickListener {
        boolean onFullScreenClick();
    }

    public interface OnEpisodeSelectorClickListener {
        void onEpisodeSelectorClick();
    }

    private final TextView mPlay;
    private final TextView mCurrent;
    private final SeekBar mSeekBar;
    private final TextView mTotal;
    private final TextView mMute;
    private final TextView mEpisode;
    private final TextView mFullScreen;
    private boolean mTracking;
    private OnFullScreenClickListener mOnFullScreenClickListener;
    private OnEpisodeSelectorClickListener mOnEpisodeSelectorClickListener;

    public ControlFunctionBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPlay = addButton(this, "播放");
        mPlay.setOnClickListener(v -> {
            IPlayerControl<?> player = player();
            if (player != null) player.togglePlay();
        });
        mCurrent = addButton(this, "00:00");
        mSeekBar = new SeekBar(context);
        addView(mSeekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) mCurrent.setText(format(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                IPlayerControl<?> player = player();
                if (player != null) player.seekTo(seekBar.getProgress());
            }
        });
        mTotal = addButton(this, "00:00");
        mMute = addButton(this, "声音");
        mMute.setVisibility(GONE);
        mMute.setOnClickListener(v -> {
            IPlayerControl<?> player = player();
            if (player != null) showMute(player.toggleMute());
        });
        mEpisode = addButton(this, "选集");
        mEpisode.setVisibility(GONE);
        mEpisode.setOnClickListener(v -> {
            if (mOnEpisodeSelectorClickListener != null) mOnEpisodeSelectorClickListener.onEpisodeSelectorClick();
        });
        mFullScreen = addButton(this, "全屏");
        mFullScreen.setOnClickListener(v -> {
            if (mOnFullScreenClickListener != null && mOnFullScreenClickListener.onFullScreenClick()) return;
            IPlayerControl<?> player = player();
            if (player != null) player.toggleFullScreen();
        });
    }

    /** A white text button with padding, added at the end of the bar. */
    static TextView addButton(LinearLayout bar, String text) {
        TextView button = new TextView(bar.getContext());
        int pad = (int) (8 * bar.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        bar.addView(button);
        return button;
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void showMute(boolean mute) {
        mMute.setText(mute ? "已静音" : "声音");
    }

    public void showSoundMute(boolean show, boolean soundMute) {
        mMute.setVisibility(show ? VISIBLE : GONE);
        showMute(soundMute);
    }

    public void enableFullScreen(boolean enable) {
        mFullScreen.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setEpisodeInfo(String episodeInfo) {
        mEpisode.setText(episodeInfo != null ? "选集 " + episodeInfo : "选集");
    }

    public void setOnFullScreenClickListener(OnFullScreenClickListener listener) {
        mOnFullScreenClickListener = listener;
    }

    /** The episode button shows once someone listens to it. */
    public void setOnEpisodeSelectorClickListener(OnEpisodeSelectorClickListener listener) {
        mOnEpisodeSelectorClickListener = listener;
        mEpisode.setVisibility(listener != null ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerState(PlayerState state, String message) {
        boolean playing = state == PlayerState.STATE_START || state == PlayerState.STATE_PLAY || state == PlayerState.STATE_ON_PLAY;
        if (state != PlayerState.STATE_BUFFER) mPlay.setText(playing ? "暂停" : "播放");
        if (state == PlayerState.STATE_RESET) onProgress(0, 0);
    }

    @Override
    public void onProgress(long position, long duration) {
        if (mTracking) return;
        mSeekBar.setMax((int) duration);
        mSeekBar.setProgress((int) position);
        mCurrent.setText(format(position));
        mTotal.setText(format(duration));
    }

    @Override
    public void onBuffer(int percent) {
        mSeekBar.setSecondaryProgress((int) ((long) mSeekBar.getMax() * percent / 100));
    }

    @Override
    public void onControllerVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
