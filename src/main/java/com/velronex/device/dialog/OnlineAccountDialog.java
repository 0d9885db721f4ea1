/*
 * Builds an account dialog whose content is read from UserManager at construction, so it shows the
 * e-mail as it was at that moment. Each click goes to the base handler and then to the listener
 * passed to show; a top-button click first asks UserManager to log out.
 */
package com.velronex.device.dialog;

import android.content.Context;
import android.view.View;

import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.utils.UserManager;
import com.velronex.device.mc30.R;

/**
 * The online account of the device: shows the e-mail of the account the device is signed in to,
 * and lets the user sign the device out of it, as the settings' log out does, or close the dialog.
 * Each click is handed on to the listener given to {@link #show(View.OnClickListener)}.
 */
public class OnlineAccountDialog extends DeviceDialog {

    private View.OnClickListener clickListener;

    public OnlineAccountDialog(Context context) {
        super(new Builder(context)
                .setTitle(context.getString(R.string.account_online_account))
                .setContent(email())
                .setTopBtnStr(context.getString(R.string.log_out))
                .setBottomBtnStr(context.getString(R.string.cancel))
                .setDifferentBtnStyle(true));
    }

    /**
     * Static because it is evaluated inside the super(...) arguments, before the instance exists;
     * returns null when no user is signed in.
     */
    private static String email() {
        UserEntity user = UserManager.getInstance().getUserEntity().getUser();
        return user != null ? user.getEmail() : null;
    }

    /**
     * Shows the dialog.
     *
     * @param listener told of each click, after the log out button has signed the device out
     */
    public void show(View.OnClickListener listener) {
        // Each show call replaces the listener set by the one before.
        clickListener = listener;
        onShow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dalrodor.library.device.widget.R.id.dialog_mc_btn_top) {
            UserManager.getInstance().asyncLogOut();
        }
        super.onClick(v);
        // Every click is passed on, including the cancel button's.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
