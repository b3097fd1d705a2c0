/*
 * Confirm/cancel callback pair where confirming also hands back an untyped result.
 */
package com.belrerio.luna.interfaces;

public interface OnConfirmCancelParamsListener {

    void onConfirm(Object object);

    void onCancel();

}
