/*
 * Shows and tears down the update dialogs: storage full, optional, forced, forced with countdown,
 * mandatory, install and update complete. Each show method first checks that the weakly held
 * context still exists and lazily creates a cached builder. It then builds a new dialog, attaches
 * listeners, shows it and stores it in a field so dismissAll can close it. Clicks navigate through
 * MainActivity's page controller, so the constructor's context must be a MainActivity. The shared
 * buttonClickListener resets the sound player, and the countdown dialog owns a timer that lives
 * from show to dismiss.
 */
package app.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.audio.CookingSoundPlayer;
import app.navigation.FragmentNavigator;
import device.control.DeviceManager;

import com.velronex.device.activity.MainActivity;
import com.velronex.device.fragments.settings.AboutFragment;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.dialog.ForceUpdateDialog;
import com.dalrodor.library.device.widget.dialog.UpdateDialog;
import com.dalrodor.library.device.widget.snackbar.OTANotificationSnackBar;
import com.dalrodor.library.util.CountDownTimerUtils;
import com.dalrodor.library.util.LogUtils;

import java.lang.ref.WeakReference;

public class UpdateDialogManager {

    /**
     * Once the referent is collected, every show method and dismissAll do nothing.
     */
    private WeakReference<Context> contextRef;
    /**
     * Each dialog field holds the last instance shown of its kind so dismissAll can close it.
     * Showing again replaces the reference without dismissing the earlier dialog.
     */
    private DeviceDialog installDialog;
    private DeviceDialog successDialog;
    private DeviceDialog storageFullDialog;
    /**
     * Shared by showUpdateDialog, showOptionalUpdateDialog and showMandatoryUpdateDialog, so only
     * the most recent of those three is reachable for dismissAll.
     */
    private UpdateDialog updateDialog;
    /**
     * Shared by showForceUpdateDialog and showForceUpdateCountdownDialog. The countdown's tick and
     * finish callbacks act on whatever instance this field holds when they fire.
     */
    private ForceUpdateDialog forceUpdateDialog;

    /**
     * Builders are created on first use and reused, so their first settings stay for the manager's
     * lifetime; only the force update flag is set again by each showForceUpdateDialog call.
     */
    private DeviceDialog.Builder storageFullDialogBuilder;
    private DeviceDialog.Builder installDialogBuilder;
    private DeviceDialog.Builder successDialogBuilder;
    private UpdateDialog.Builder updateDialogBuilder;
    /**
     * Kept apart from updateDialogBuilder because it is built with the force flag set to true.
     */
    private UpdateDialog.Builder mandatoryDialogBuilder;
    private ForceUpdateDialog.Builder forceUpdateDialogBuilder;

    /**
     * At most one timer is referenced. It is replaced when the countdown dialog shows, and it is
     * cancelled and cleared when that dialog is dismissed.
     */
    private CountDownTimerUtils countDownTimer;

    private DeviceDialog pendingDialog;

    public UpdateDialogManager(Context context) {
        // WeakReference避免引用上下文，防止 Window leaked
        contextRef = new WeakReference<>(context);
    }

    private boolean isContextAlive() {
        return contextRef != null && contextRef.get() != null;
    }

    public void dismissAll() {
        // When the context is gone, nothing is dismissed and the fields keep their references.
        if (!isContextAlive()) return;

        if (installDialog != null) {
            installDialog.dismiss();
            // Each field is cleared after dismissal so a second dismissAll does not dismiss the
            // same dialog again.
            installDialog = null;
        }

        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }

        if (otaDialog != null) {
            otaDialog.dismiss();
            otaDialog = null;
        }

        if (storageFullDialog != null) {
            storageFullDialog.dismiss();
            storageFullDialog = null;
        }

        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        if (forceUpdateDialog != null) {
            forceUpdateDialog.dismiss();
            forceUpdateDialog = null;
        }
    }

    /**
     * fileSize is captured by the click handler and passed on to the storage page.
     */
    public void showStorageFullDialog(long fileSize) {
        if (!isContextAlive()) return;

        Context context = contextRef.get();

        // The image, title, text and button label are resolved from the first call's context and
        // reused by every later call.
        if (storageFullDialogBuilder == null) {
            storageFullDialogBuilder = new DeviceDialog.Builder(context);
            storageFullDialogBuilder.setImgRes(R.drawable.lib_res_svg_placeholder_failed);
            storageFullDialogBuilder.setTitle(context.getString(R.string.storage_is_full));
            storageFullDialogBuilder.setContent(context.getString(R.string.manage_storage_content));
            storageFullDialogBuilder.setTopBtnStr(context.getString(R.string.manage_storage).toUpperCase());
            storageFullDialogBuilder.setDifferentBtnStyle(true);
        }

        DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Only the top button, index 0, acts. It opens page 409 with a flag marking the
                // OTA origin and the package size given to this method.
                switch (which) {
                    case 0:
                        Bundle args = new Bundle();
                        args.putBoolean("key_open_from_ota", true);
                        args.putLong("key_ota_file_size", fileSize);

                        // The cast needs the constructor's context to be a MainActivity; any other
                        // context throws ClassCastException on this click.
                        FragmentNavigator navi = ((MainActivity) context).getPageController();
                        navi.openFragmentById(409, args, true);
                        break;

                    default:
                        break;
                }
            }
        };
        storageFullDialog = storageFullDialogBuilder.build();
        storageFullDialog.setMultiChoiceClickListener(onMultiChoiceClickListener);
        // The shared button listener is attached as well, which resets the sound player.
        storageFullDialog.setOnButtonClickListener(buttonClickListener);
        storageFullDialog.onShow();
    }


    /**
     * The caller supplies all click handling, and no sound reset listener is attached here.
     */
    public void showUpdateDialog(DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {
        if (!isContextAlive()) return;

        Context context = contextRef.get();

        // Whichever of this method and showOptionalUpdateDialog runs first creates the shared
        // builder; both set the same non-forced flag.
        if (updateDialogBuilder == null) {
            updateDialogBuilder = new UpdateDialog.Builder(context);
            // This builder is shared with the optional update dialog and always stays non-forced;
            // the mandatory update dialog has a builder of its own.
            updateDialogBuilder.setIsForceUpdate(false);
        }


        // A new dialog is built on every call from the reused builder.
        updateDialog = updateDialogBuilder.build();
        updateDialog.setMultiChoiceClickListener(onMultiChoiceClickListener);
        updateDialog.onShow();
    }

    /**
     * Unlike the countdown variant, this shows even when a force update dialog is already on
     * screen and simply replaces the stored reference.
     */
    public void showForceUpdateDialog(boolean isDownload, DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {
        if (!isContextAlive()) return;

        Context context = contextRef.get();

        if (forceUpdateDialogBuilder == null) {
            forceUpdateDialogBuilder = new ForceUpdateDialog.Builder(context);
        }
        // The builder is reused, so each call sets its own isDownload value on it.
        forceUpdateDialogBuilder.setIsForceUpdate(isDownload);

        forceUpdateDialog = forceUpdateDialogBuilder.build();
        forceUpdateDialog.setMultiChoiceClickListener(onMultiChoiceClickListener);
        forceUpdateDialog.onShow();
    }



    /**
     * Builds a non-forced update dialog whose choice handling is fixed here rather than supplied
     * by the caller.
     */
    public void showOptionalUpdateDialog() {
        if (!isContextAlive()) return;

        Context context = contextRef.get();

        if (updateDialogBuilder == null) {
            updateDialogBuilder = new UpdateDialog.Builder(context);
            updateDialogBuilder.setIsForceUpdate(false);
        }

        DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The sound player is reset on every choice before any navigation. The call goes
                // through the shared listener with a null dialog, which that listener ignores.
                buttonClickListener.onClick(null, 1);

                FragmentNavigator navi = ((MainActivity) context).getPageController();
                // Index 0 opens page 407 at once. Any other choice checks the page on top and may
                // offer a snackbar whose action opens 407.
                if (which == 0) {
                    navi.openFragmentById(407, null, false);
                } else {
                    // When the About page is already on top, a non-zero choice does nothing
                    // further.
                    if (navi.getStack().getTopFragment() instanceof AboutFragment) {
                        return;
                    } else {
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                navi.openFragmentById(407, null, false);
                            }
                        };


                        // The snackbar only appears while update info exists and no download is
                        // running yet.
                        if (UpdateManager.getInstance().getUpdateInfo() != null && !UpdateManager.getInstance().isDownloading()) {

                            // The snackbar is anchored to the view of the fragment on top of the
                            // navigation stack.
                            View rootView = navi.getStack().getTopFragment().getView();
                            OTANotificationSnackBar.getInstance().getCustomSnackBar(rootView, 10000,
                                    context, UpdateManager.getInstance().getUpdateInfo().getVersionName(),
                                    listener).show();
                        }
                    }
                }
            }
        };

        updateDialog = updateDialogBuilder.build();
        updateDialog.setMultiChoiceClickListener(onMultiChoiceClickListener);
        updateDialog.onShow();
    }

    /**
     * Synchronized, and it returns early while a force update dialog is showing, so repeated calls
     * do not stack dialogs or start a second countdown.
     */
    public synchronized void showForceUpdateCountdownDialog() {
        if (!isContextAlive()) return;

        Context context = contextRef.get();

        if (forceUpdateDialogBuilder == null) {
            forceUpdateDialogBuilder = new ForceUpdateDialog.Builder(context);
        }

        if (forceUpdateDialog != null && forceUpdateDialog.isShowing()) {
            return;
        }

        DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
            @Override
            public synchronized void onShow(DialogInterface dialog) {
                // Any earlier timer is cancelled first so two countdowns never tick into the same
                // dialog.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                countDownTimer = CountDownTimerUtils.getCountDownTimer();
                // An 11000 ms countdown ticking every 1000 ms. The label shows whole seconds by
                // integer division, for example 9500 ms left shows 9.
                countDownTimer.setMillisInFuture(11000L).setCountDownInterval(1000L)
                        .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The null check covers ticks that arrive after dismissAll has
                                // cleared the field.
                                if (forceUpdateDialog != null) {
                                    forceUpdateDialog.refreshTimer(millisUntilFinished / 1000L);
                                }
                            }
                        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {

                        LogUtils.Dewen("showForceUpdateDialog FinishDelegate");
                        // When time runs out, the app moves to page 113, the same page the top
                        // button opens, and then the dialog is dismissed.
                        FragmentNavigator navi = ((MainActivity) context).getPageController();
                        navi.openFragmentById(113, null, false);

                        if (forceUpdateDialog != null) {
                            // If dismissAll has already run, the field is null and nothing is
                            // dismissed again.
                            forceUpdateDialog.dismiss();
                        }

                    }
                });
                countDownTimer.start();
            }
        };



        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling here keeps the finish action from navigating after the dialog has
                // been dismissed.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };


        DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                // Unlike in the optional dialog, the choice itself does not reset the sound
                // player. Only the snackbar action does, before opening page 108.
                FragmentNavigator navi = ((MainActivity) context).getPageController();
                if (which == 0) {
                    navi.openFragmentById(113, null, false);
                } else {
                    if (navi.getStack().getTopFragment() instanceof AboutFragment) {
                        return;
                    } else {
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buttonClickListener.onClick(null, 1);
                                navi.openFragmentById(108, null, false);
                            }
                        };

                        // Same guard as in the optional dialog: the snackbar appears only while
                        // update info is present and no download is running.
                        if (UpdateManager.getInstance().getUpdateInfo() != null && !UpdateManager.getInstance().isDownloading()) {

                            View rootView = navi.getStack().getTopFragment().getView();
                            OTANotificationSnackBar.getInstance().getCustomSnackBar(rootView, 10000,
                                    context, UpdateManager.getInstance().getUpdateInfo().getVersionName(),
                                    listener).show();
                        }
                    }
                }
            }
        };


        // The show listener must be attached before onShow is called, since it is what starts the
        // countdown.
        forceUpdateDialog = forceUpdateDialogBuilder.build();
        forceUpdateDialog.setOnShowListener(onShowListener);
        forceUpdateDialog.setMultiChoiceClickListener(onMultiChoiceClickListener);
        forceUpdateDialog.setOnDismissListener(onDismissListener);
        forceUpdateDialog.onShow();
    }

    /**
     * Builds from its own forced builder but stores the dialog in updateDialog, so dismissAll
     * closes it along with the other update dialogs.
     */
    public void showMandatoryUpdateDialog() {
        if (!isContextAlive()) return;


        Context context = contextRef.get();

        if (mandatoryDialogBuilder == null) {
            mandatoryDialogBuilder = new UpdateDialog.Builder(context);
            mandatoryDialogBuilder.setIsForceUpdate(true);
        }

        DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                FragmentNavigator navi = ((MainActivity) context).getPageController();
                // Click handling matches the countdown dialog: index 0 opens page 113, and other
                // choices may offer the snackbar whose action opens 108.
                if (which == 0) {
                    navi.openFragmentById(113, null, false);
                } else {
                    if (navi.getStack().getTopFragment() instanceof AboutFragment) {
                        return;
                    } else {
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buttonClickListener.onClick(null, 1);
                                navi.openFragmentById(108, null, false);
                            }
                        };

                        if (UpdateManager.getInstance().getUpdateInfo() != null && !UpdateManager.getInstance().isDownloading()) {

                            View rootView = navi.getStack().getTopFragment().getView();
                            OTANotificationSnackBar.getInstance().getCustomSnackBar(rootView, 10000,
                                    context, UpdateManager.getInstance().getUpdateInfo().getVersionName(),
                                    listener).show();
                        }
                    }
                }
            }
        };

        updateDialog = mandatoryDialogBuilder.build();
        updateDialog.setMultiChoiceClickListener(onMultiChoiceClickListener);
        updateDialog.onShow();
    }


    public void showInstallDialog() {
        if (!isContextAlive()) return;

        Context context = contextRef.get();

        if (installDialogBuilder == null) {
            installDialogBuilder = new DeviceDialog.Builder(context);
            installDialogBuilder.setImgRes(R.drawable.lib_res_svg_placeholder_update);
            installDialogBuilder.setTitle(context.getString(R.string.install_update));
            installDialogBuilder.setContent(context.getString(R.string.your_device_will_restart_automatically));
            installDialogBuilder.setTopBtnStr(context.getString(R.string.install_and_restart).toUpperCase());
            installDialogBuilder.setBottomBtnStr(context.getString(R.string.later).toUpperCase());
            installDialogBuilder.setDifferentBtnStyle(true);
        }

        DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                switch (which) {
                    case 0:
                        // Install and restart stops and clears the device, then releases it, then
                        // closes every update dialog, including this one, before opening page 108.
                        // Any other index does nothing here.
                        DeviceManager.getInstance().stopAndClear();

                        DeviceManager.getInstance().releaseAll();

                        dismissAll();

                        ((MainActivity) context).getPageController().openFragmentById(
                                108,
                                null,
                                false);
                        break;
                    default:
                        break;
                }
            }
        };

        installDialog = installDialogBuilder.build();
        installDialog.setMultiChoiceClickListener(onMultiChoiceClickListener);
        installDialog.setOnButtonClickListener(buttonClickListener);
        installDialog.onShow();
    }

    public void showUpdateCompleteDialog() {
        if (!isContextAlive()) return;

        Context context = contextRef.get();

        if (successDialogBuilder == null) {
            successDialogBuilder = new DeviceDialog.Builder(context);
            successDialogBuilder.setImgRes(R.drawable.lib_res_svg_placeholder_update_success);
            successDialogBuilder.setTitle(context.getString(R.string.update_complete));
            successDialogBuilder.setContent(context.getString(R.string.device_is_up_to_date));
            successDialogBuilder.setTopBtnStr(context.getString(R.string.ok_got_it).toUpperCase());
            successDialogBuilder.setDifferentBtnStyle(true);
        }

        DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                switch (which) {
                    case 0:
                        // The top button closes the dialog it was pressed in; successDialog keeps
                        // its reference until dismissAll clears it.
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        successDialog = successDialogBuilder.build();
        successDialog.setMultiChoiceClickListener(onMultiChoiceClickListener);
        successDialog.setOnButtonClickListener(buttonClickListener);
        successDialog.onShow();
    }


    private DeviceDialog otaDialog;

    /**
     * Ignores both arguments, which lets the optional and forced dialog handlers call it with a
     * null dialog. It only resets the sound player for the live context.
     */
    private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(!isContextAlive())
                return;

            CookingSoundPlayer.create(contextRef.get()).reset();
        }
    };
}
