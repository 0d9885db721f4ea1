/*
 * Wraps the base device dialog with a single acknowledgement button; the base class handles each
 * click first, then the click goes to an optional listener.
 */
package com.velronex.device.dialog;

import android.content.Context;
import android.view.View;

import com.dalrodor.library.device.widget.dialog.DeviceDialog;

/**
 * A one-button tip dialog in the device's dialog style. The top button dismisses it and hands
 * the click on to the listener given at construction.
 */
public class CookTipDialog extends DeviceDialog {

    private final View.OnClickListener listener;

    /**
     * @param context  the context the dialog shows in
     * @param listener called when the dialog's button is clicked; may be null
     */
    public CookTipDialog(Context context, View.OnClickListener listener) {
        super(new DeviceDialog.Builder(context)
                .setTopBtnStr(context.getString(com.dalrodor.library.auth.R.string.ok_got_it)));
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the top button is passed on; clicks on other views never reach the listener, and a
        // null listener is skipped.
        if (listener != null && v.getId() == com.dalrodor.library.device.widget.R.id.dialog_mc_btn_top) {
            listener.onClick(v);
        }
    }
}
