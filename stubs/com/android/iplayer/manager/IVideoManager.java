// Stand-in for iPlayer's global player manager; the stand-in players take no audio focus, so there is none to intercept.
package com.android.iplayer.manager;

public final class IVideoManager {
    private static final IVideoManager INSTANCE = new IVideoManager();

    private IVideoManager() {
    }

    public static IVideoManager getInstance() {
        return INSTANCE;
    }

    public void setInterceptTAudioFocus(boolean interceptTAudioFocus) {
    }
}
