package com.belrerio.luna.interfaces;

/**
 * Receives pull-up calls with the calling address and the actual target address.
 */
public interface JsInterfaceListener {

    /**
     * 调起事件
     * @param origin 调起地址
     * @param url  实际地址
     */
    void jsPullUpMethod(String origin, String url);

}
