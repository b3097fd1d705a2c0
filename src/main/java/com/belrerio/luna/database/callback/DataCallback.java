/*
 * Delivers either a loaded value of type T or an error message.
 */
package com.belrerio.luna.database.callback;

public interface DataCallback<T> {
    void onSuccess(T data);
    
    void onError(String error);
}
