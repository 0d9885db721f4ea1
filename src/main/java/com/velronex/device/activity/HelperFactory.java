package com.velronex.device.activity;

import android.app.Activity;
import android.content.DialogInterface;

import app.device.core.pairing.helper.PairingHelper;
import app.device.core.pairing.helper.WifiCheckRunnable;

import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;

import java.lang.ref.WeakReference;

/**
 * Creates the helpers that the main activity uses outside any screen: the dialog helper for
 * activity-wide messages and the pairing helper for pairing requests.
 */
public final class HelperFactory {

    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    private HelperFactory() {
    }

    /**
     * Sets the activity that the helpers show their dialogs on.
     *
     * @param activity the running activity
     */
    public static void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns the dialog helper of the attached activity.
     *
     * @return the dialog helper
     */
    public static DialogHelper getDialogHelper() {
        return new DialogHelper(activityRef.get());
    }

    /**
     * Creates the pairing helper.
     *
     * @param wifiCheck runs when a pairing request finds no network
     * @return the pairing helper
     */
    public static PairingHelper createPairingHelper(WifiCheckRunnable wifiCheck) {
        return new PairingHelper(wifiCheck);
    }

    /**
     * Shows the device dialog with a button text and a message; the button index goes to the
     * listener (0 for the top button, 1 for the bottom button and close).
     */
    public static class DialogHelper {

        private final Activity activity;

        DialogHelper(Activity activity) {
            this.activity = activity;
        }

        /**
         * Shows a dialog with one message.
         */
        public void showDialog(String buttonText, String content, OnCookDialogMultipleClickListener listener) {
            showDialog(buttonText, null, content, listener);
        }

        /**
         * Shows a dialog with a title and a message.
         */
        public void showDialog(String buttonText, String title, String content,
                               OnCookDialogMultipleClickListener listener) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            DeviceDialog.Builder builder = new DeviceDialog.Builder(activity);
            builder.setImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_failed);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setContent(content);
            builder.setTopBtnStr(buttonText);
            DeviceDialog dialog = builder.build();
            dialog.setMultiChoiceClickListener((DialogInterface d, int which, boolean isChecked) -> {
                if (listener != null) {
                    listener.onClickDialog(which);
                }
            });
            dialog.setOnButtonClickListener((d, which) -> {
            });
            dialog.onShow();
        }
    }
}
