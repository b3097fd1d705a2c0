// Stand-in for iPlayer's player state enum: the states a player reports to its controller and listener.
package com.android.iplayer.model;

public enum PlayerState {
    STATE_RESET,
    STATE_PREPARE,
    STATE_BUFFER,
    STATE_START,
    STATE_PLAY,
    STATE_ON_PLAY,
    STATE_PAUSE,
    STATE_ON_PAUSE,
    STATE_COMPLETION,
    STATE_ERROR
}
