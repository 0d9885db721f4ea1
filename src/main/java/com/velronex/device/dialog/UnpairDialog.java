/*
 * Builds a confirm-or-cancel unpair dialog from resources and adds an overload that takes a plain
 * view click listener for the confirm button.
 */
package com.velronex.device.dialog;

import android.content.Context;
import android.view.View;

import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.velronex.device.mc30.R;

/**
 * Asks whether to unpair a companion device; the confirm button runs the listener set with
 * {@link #setConfirmClickListener(View.OnClickListener)}, the other button closes the dialog.
 */
public class UnpairDialog extends DeviceDialog {

    public UnpairDialog(Context context) {
        super(new Builder(context)
                .setImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_delete)
                .setTitle(context.getString(R.string.are_you_sure))
                .setContent(context.getString(R.string.unpair_device_content))
                .setTopBtnStr(context.getString(R.string.dialog_button_yes))
                .setBottomBtnStr(context.getString(R.string.dialog_button_no_cancel))
                .setDifferentBtnStyle(true));
    }

    /**
     * Sets what the confirm button does.
     *
     * @param listener the confirm action
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        // The two-argument lambda cannot match View.OnClickListener, so this calls the base
        // class's setConfirmClickListener rather than itself. The listener gets null as its view,
        // so it must not read it.
        setConfirmClickListener((dialog, which) -> listener.onClick(null));
    }
}
