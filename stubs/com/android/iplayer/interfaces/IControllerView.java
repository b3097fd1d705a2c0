// Stand-in for iPlayer's controller widget interface: what a widget added to a controller hears from it.
package com.android.iplayer.interfaces;

import android.view.View;
import android.view.ViewParent;

import com.android.iplayer.base.BaseController;
import com.android.iplayer.model.PlayerState;

public interface IControllerView {

    default void setTitle(String title) {
    }

    default void onPlayerState(PlayerState state, String message) {
    }

    default void onProgress(long position, long duration) {
    }

    default void onBuffer(int percent) {
    }

    /** The controller shows (true) or hides (false) its bars. */
    default void onControllerVisibility(boolean visible) {
    }

    /** The player that the controller holding this widget drives, or null while the widget is not added. */
    default IPlayerControl<?> player() {
        ViewParent parent = ((View) this).getParent();
        return parent instanceof BaseController ? ((BaseController) parent).getControlPlayer() : null;
    }
}
