/*
 * Reports the outcome of parsing a video: a player model, or an error message.
 */
package com.belrerio.luna.interfaces;

import com.belrerio.luna.model.PlayerVideoModel;

public interface OnVideoParseListener {

    void onSuccess(PlayerVideoModel playerVideoModel);

    void onError(String msg);

}
