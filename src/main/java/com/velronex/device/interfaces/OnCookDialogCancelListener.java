/*
 * Single-method callback, so implementers can supply it as a lambda.
 */
package com.velronex.device.interfaces;

public interface OnCookDialogCancelListener {

    /**
     * cancel dialog
     */
    void onCancelDialog();
}
