/*
 * Callback pair reporting whether the user confirmed or cancelled a prompt.
 */
package com.belrerio.luna.interfaces;

public interface OnConfirmCancelListener {

    void onConfirm();

    void onCancel();

}
