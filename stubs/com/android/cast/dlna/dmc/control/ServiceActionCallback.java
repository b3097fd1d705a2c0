// Stand-in for DLNA-Cast's action callback: the outcome of one UPnP action, on the main thread.
package com.android.cast.dlna.dmc.control;

public interface ServiceActionCallback<T> {
    void onSuccess(T result);

    void onFailure(String msg);
}
