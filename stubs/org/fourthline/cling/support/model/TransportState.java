// Stand-in for Cling's AVTransport transport states.
package org.fourthline.cling.support.model;

public enum TransportState {
    NO_MEDIA_PRESENT,
    STOPPED,
    PLAYING,
    PAUSED_PLAYBACK
}
