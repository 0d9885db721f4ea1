package com.velronex.device.interfaces;

/**
 * Click callback for cooking dialogs that have more than one button.
 */
public interface OnCookDialogMultipleClickListener {

    /**
     * @param buttonId id of the clicked dialog button
     */
    void onClickDialog(int buttonId);
}
