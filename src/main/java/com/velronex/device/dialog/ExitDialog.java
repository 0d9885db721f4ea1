/*
 * Builds a confirm-or-cancel dialog from string and drawable resources, and adapts a plain view
 * click listener to the base dialog's confirm callback.
 */
package com.velronex.device.dialog;

import android.content.Context;
import android.view.View;

import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.velronex.device.mc30.R;

/**
 * Asks whether to leave the device pairing before it has finished; the confirm button runs the
 * given listener, the other button closes the dialog.
 */
public class ExitDialog extends DeviceDialog {

    public ExitDialog(Context context, View.OnClickListener confirmListener) {
        super(new Builder(context)
                .setImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_failed)
                .setTitle(context.getString(R.string.are_you_sure))
                .setContent(context.getString(R.string.exit_pairing_content))
                .setTopBtnStr(context.getString(R.string.dialog_button_yes))
                .setBottomBtnStr(context.getString(R.string.dialog_button_no_cancel))
                .setDifferentBtnStyle(true));
        // The base callback's dialog and which arguments are dropped, and the listener receives
        // null as its view, so it must not read the view it is given.
        setConfirmClickListener((dialog, which) -> confirmListener.onClick(null));
    }
}
