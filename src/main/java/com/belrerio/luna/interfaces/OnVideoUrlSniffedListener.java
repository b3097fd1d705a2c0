/*
 * Receives one sniff outcome: the resolved video URL, a timeout, or an error message.
 */
package com.belrerio.luna.interfaces;

public interface OnVideoUrlSniffedListener {
    void onVideoUrlSniffed(String realVideoUrl);
    void onSniffTimeout();
    void onSniffError(String errorMsg);
}
