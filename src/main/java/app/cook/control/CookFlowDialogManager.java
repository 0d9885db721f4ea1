/*
 * Shows the confirmation and warning dialogs of the cooking flow. Each is built from a
 * DeviceDialog.Builder that is created lazily on first use and then reused, so builder settings
 * made once stay for later calls. Each show method checks that the weakly held context is alive,
 * builds a dialog, attaches per-call listeners that dismiss it and forward the chosen button index
 * to the caller, then displays it. The pot-hot, safety and change-settings warnings also start the
 * LED blink and the error sound, and their dismiss listeners advance the LED. The change-settings
 * listener reads potDialog, which only showPotHotDialog assigns.
 */
package app.cook.control;

import android.content.Context;
import android.content.DialogInterface;

import app.audio.CookingSoundPlayer;

import com.velronex.device.interfaces.OnCookDialogCancelListener;
import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.util.LogUtils;

import device.led.LedManager;

import java.lang.ref.WeakReference;

/**
 * One instance owns one builder per dialog kind plus the last pot-hot dialog. A caller that wants
 * builder settings and potDialog shared across calls must keep using the same instance; a new
 * instance starts with every builder null again.
 */
public class CookFlowDialogManager {
    /**
     * Only a weak reference is held, so this manager never keeps the context alive. Every public
     * method checks it first and does nothing once the context is gone.
     */
    private WeakReference<Context> contextRef;

    /**
     * Each builder stays null until its show method first runs with a live context. It is then
     * kept for the life of this manager, so image, title and button text fixed inside the null
     * check are never updated by later calls.
     */
    private DeviceDialog.Builder potHotBuilder;
    private DeviceDialog.Builder preheatBuilder;
    private DeviceDialog.Builder skipStepBuilder;
    private DeviceDialog.Builder infoBuilder;
    private DeviceDialog.Builder safetyBuilder;
    private DeviceDialog.Builder keepCookingBuilder;
    private DeviceDialog.Builder saveStepBuilder;
    private DeviceDialog.Builder cancelDownloadBuilder;
    private DeviceDialog.Builder pausedBuilder;
    private DeviceDialog.Builder minimumTimeBuilder;
    private DeviceDialog.Builder overwriteBuilder;
    private DeviceDialog.Builder changeSettingsBuilder;
    private DeviceDialog.Builder recipeUpdateBuilder;

    /**
     * This holds the last pot-hot dialog built. The change-settings dismiss listener checks it,
     * and getPotDialog exposes it. It stays null until showPotHotDialog has run with a live
     * context.
     */
    private DeviceDialog potDialog;

    /**
     * Nothing else is created here: builders and dialogs appear only when a show method runs, so
     * constructing a manager has no visible effect.
     */
    public CookFlowDialogManager(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * This is true only while the weak reference still points to a context. Every entry point
     * returns early without it.
     */
    private boolean isContextAlive() {
        // get() returns null once the context has been collected, which can only happen when
        // nothing else holds a strong reference to it.
        return contextRef != null && contextRef.get() != null;
    }

    /**
     * This is shared by the dialogs that call startBlink (safety and pot-hot). Dismissing one of
     * them moves the LED on to its pending state, which ends the blink begun when the dialog was
     * shown.
     */
    private DialogInterface.OnDismissListener trackingDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // advanceToPending acts on the LedManager singleton, so it changes LED state shared
            // with every other user of that instance, not just this manager's dialogs.
            LedManager.getInstance().advanceToPending();
        }
    };

    /**
     * Any dialog button press resets the shared sound player, so an error sound started with the
     * dialog does not keep playing. If the context is already gone, the press is ignored.
     */
    private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!isContextAlive()) {
                return;
            }
            // A new player handle is obtained from the live context on each press.
            CookingSoundPlayer.create(contextRef.get()).reset();
        }
    };

    /**
     * This only returns the stored field and never builds anything. The dialog it returns may
     * already have been dismissed, so a caller that needs the current state should check isShowing
     * on it.
     */
    public DeviceDialog getPotDialog() {
        return potDialog;
    }

    /**
     * This shows the info dialog. Button index 0 closes it, and cancelling it also just dismisses
     * it.
     */
    public void showInfoDialog(int imgRes, int contentTitle, int contentContent, OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        // The local variable keeps a strong reference for the rest of the call, so the context
        // stays reachable while the builder and dialog are set up.
        Context context = contextRef.get();

        // The builder is created once. Image, title and content are set from the arguments of
        // every call, so the reused builder always shows the current text.
        if (infoBuilder == null) {
            // Only the top button text is fixed here. Unlike most other dialogs, no bottom button,
            // close button or cancel-out setting is given to this builder, so those follow the
            // builder's defaults.
            infoBuilder = new DeviceDialog.Builder(context);
            infoBuilder.setTopBtnStr(context.getString(R.string.ok_got_it));
        }
        infoBuilder.setImgRes(imgRes);
        infoBuilder.setTitle(context.getString(contentTitle));
        infoBuilder.setContent(context.getString(contentContent));
        // Listeners are attached to the built dialog on each call, so each display captures the
        // clickListener passed to this call rather than an earlier one.
        DeviceDialog dialog = infoBuilder.build();
        // logDismissListener is declared at the end of the class, but all field initializers run
        // before the constructor body, so it is already set when any show method runs.
        dialog.setOnDismissListener(logDismissListener);
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                // Only the first choice (index 0) closes the dialog. Every index, including 0, is
                // still passed to the listener when one is given.
                if (which == 0) {
                    dialogInterface.dismiss();
                }

                if (clickListener != null) {
                    clickListener.onClickDialog(which);
                }
            }
        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The callback argument can be null here, so it is checked before dismissing.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        // The result is shown with onShow() and without an isShowing check, so a second call while
        // the first dialog is up is not guarded by this method.
        dialog.onShow();
    }

    /**
     * This asks whether cooking should continue in the background. Any choice closes the dialog
     * and is then forwarded to the optional listener.
     */
    public void showKeepCookingDialog(OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();

        // Everything for this dialog is fixed at first use, including the upper-cased button
        // texts, because no part of its content depends on the call's arguments.
        if (keepCookingBuilder == null) {
            keepCookingBuilder = new DeviceDialog.Builder(context);
            keepCookingBuilder.setImgRes(R.drawable.lib_res_svg_float_cooking_status_cooking);
            keepCookingBuilder.setTitle(context.getString(R.string.keep_cooking_in_background));
            keepCookingBuilder.setTopBtnStr(context.getString(R.string.yes_keep_cooking_while_im_gone).toUpperCase());
            keepCookingBuilder.setBottomBtnStr(context.getString(R.string.no_end_cooking).toUpperCase());
            keepCookingBuilder.setDifferentBtnStyle(true);
            keepCookingBuilder.setIsShowClose(true);
            keepCookingBuilder.setWideBtn(true);
            // Touching outside does not cancel this dialog, so the user has to pick an option or
            // use the close button.
            keepCookingBuilder.setIsCancelOut(false);
        }
        // Choices arrive through the multi-choice listener below. The confirm, cancel and
        // cancel-click listeners only dismiss or do nothing and never reach clickListener.
        DeviceDialog dialog = keepCookingBuilder.build();
        dialog.setOnDismissListener(logDismissListener);
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                // This checks the dialog built above rather than the callback argument, so it
                // dismisses only while that instance is showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (clickListener != null) {
                    clickListener.onClickDialog(which);
                }
            }
        });
        // The confirm listener dismisses through its callback argument, guarding against a null
        // argument the same way the cancel listeners do.
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        // This listener is left empty, so this method adds no handling of its own for that button.
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // No buttonClickListener is attached to this dialog, unlike the save-step dialog, so
        // pressing its buttons does not reset the sound player.
        dialog.onShow();
    }

    /**
     * This asks whether to keep the user at the current step. The choice goes to clickListener,
     * and a cancel goes to cancelListener.
     */
    public void showSaveStepDialog(OnCookDialogMultipleClickListener clickListener, OnCookDialogCancelListener cancelListener) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();

        if (saveStepBuilder == null) {
            // Each setter returns the builder, so the end of the chain is the configured builder
            // that gets cached in the field.
            saveStepBuilder = new DeviceDialog.Builder(context)
                    .setTitle(context.getString(R.string.save_current_step))
                    .setImgRes(R.drawable.lib_res_svg_float_cooking_status_cooking)
                    .setTopBtnStr(context.getString(R.string.yes_keep_me_at_this_step).toUpperCase())
                    .setBottomBtnStr(context.getString(R.string.no_end_cooking).toUpperCase())
                    .setDifferentBtnStyle(true)
                    .setIsShowClose(true)
                    .setWideBtn(true)
                    .setIsCancelOut(false);
        }
        // The dialog gets the same set of dismiss, choice, confirm and cancel listeners as the
        // keep-cooking dialog, plus buttonClickListener and a cancel path that reports to
        // cancelListener.
        DeviceDialog dialog = saveStepBuilder.build();
        dialog.setOnDismissListener(logDismissListener);
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // clickListener is used without a null check here, so callers must pass a non-null
                // listener.
                clickListener.onClickDialog(which);
            }
        });
        // A confirm press only dismisses; the user's choice reaches the caller through the
        // multi-choice listener above.
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }

                // A cancel first dismisses the dialog, then notifies the optional cancel listener.
                // A null cancelListener is skipped.
                if (cancelListener != null) {
                    cancelListener.onCancelDialog();
                }
            }
        });
        // This cancel-click listener is empty; cancelling by other means goes through the cancel
        // listener above instead.
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Attaching buttonClickListener means any button press on this dialog resets the shared
        // sound player while the context is alive.
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    public void showSafetyWarning(String content) {
        if (!isContextAlive()) {
            return;
        }
        // The title is always the safety-warning string. This goes through showSafetyMessage,
        // which passes true for the cancel flag.
        showSafetyMessage(content, contextRef.get().getString(R.string.safety_warning));
    }

    /**
     * This delegates with the cancel flag set to true.
     */
    public void showSafetyMessage(String content, String title) {
        // The title and content are passed on unchanged, so a null title or content reaches the
        // builder as it is.
        showSafetyMessageWithCancel(content, title, true);
    }

    /**
     * This shows the shared safety dialog with the given title and content. It plays the error
     * sound and blinks the LED on every call, even if the dialog is already showing.
     */
    public void showSafetyMessageWithCancel(String content, String title, boolean isCancel) {
        if (!isContextAlive()) {
            return;
        }
        // The LED blink and the error sound follow the liveness check, so neither happens once the
        // context is gone.
        Context context = contextRef.get();
        // The blink and the error sound start before the dialog is built. The dismiss listener's
        // advanceToPending is what moves the LED on from this blink.
        LedManager.getInstance().startBlink();

        // A player handle is created from the context on each call, so repeated warnings each
        // start their own error sound.
        CookingSoundPlayer.create(context).playError();

        if (safetyBuilder == null) {
            // Only the image and top button are set here; since no bottom button text is given,
            // the safety dialog has a single labelled button.
            safetyBuilder = new DeviceDialog.Builder(context);
            safetyBuilder.setImgRes(R.drawable.lib_res_svg_safety_message);
            safetyBuilder.setTopBtnStr(context.getString(R.string.ok_got_it));
        }
        // Title and content are set on every call, because the builder is reused. Only the image
        // and button text are fixed on first use.
        safetyBuilder.setTitle(title);
        safetyBuilder.setContent(content);

        // This dialog carries trackingDismissListener rather than logDismissListener, so closing
        // it advances the LED instead of writing a log line.
        DeviceDialog dialog = safetyBuilder.build();
        dialog.setOnDismissListener(trackingDismissListener);
        // No caller listener is taken, so the safety dialog reports no choice back; every choice
        // just dismisses it, which then triggers the LED advance.
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        // The confirm and cancel-click listeners are empty, so the dismiss that advances the LED
        // comes from the multi-choice listener or from DeviceDialog itself.
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // The button listener resets the sound player, which ends the error sound started at the
        // top of this method when the user presses a button.
        dialog.setOnButtonClickListener(buttonClickListener);

        // This dialog is displayed with show() and only when not already showing, unlike the
        // others, which call onShow().
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * This is the same as showSafetyWarning, but the caller supplies the cancel flag.
     */
    public void showSafetyWarningWithCancel(String content, boolean isCancel) {
        if (!isContextAlive()) {
            return;
        }
        // The title is looked up from the live context here, while isCancel is passed on exactly
        // as the caller gave it.
        showSafetyMessageWithCancel(content, contextRef.get().getString(R.string.safety_warning), isCancel);
    }


    /**
     * time is taken in minutes when isMinute is true, otherwise in seconds.
     */
    public void showMinimumTimeDialog(boolean isMinute, int time, OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();

        // Image, title and both button texts are fixed at first use; the content is set below on
        // every call because it depends on time.
        if (minimumTimeBuilder == null) {
            minimumTimeBuilder = new DeviceDialog.Builder(context);
            minimumTimeBuilder.setImgRes(R.drawable.lib_res_svg_safety_message);
            minimumTimeBuilder.setTitle(context.getString(R.string.minimum_suggested_time));
            minimumTimeBuilder.setTopBtnStr(context.getString(R.string.yes_start_anyway).toUpperCase());
            minimumTimeBuilder.setBottomBtnStr(context.getString(R.string.back).toUpperCase());
            minimumTimeBuilder.setDifferentBtnStyle(true);
        }
        // The unit defaults to the flag that was passed in. Only seconds may be changed to minutes
        // below.
        String unit = context.getString(isMinute ? R.string.minutes : R.string.seconds);
        // displayTime starts as the raw value, so minute values and second values under 60 pass
        // through unchanged, including zero and negative numbers.
        int displayTime = time;

        // Seconds of 60 or more are shown as whole minutes, using integer division. For example,
        // 90 s shows as 1 minute and 150 s as 2 minutes, while 59 s stays as 59 seconds. A value
        // that is already in minutes is never converted.
        if (!isMinute && time >= 60) {
            unit = context.getString(R.string.minutes);
            displayTime = time / 60;
        }
        // The format string gets the display time as its first argument and the unit text as its
        // second.
        minimumTimeBuilder.setContent(String.format(context.getString(R.string.minimum_suggested_time_content),
                displayTime, unit));
        minimumTimeBuilder.build().onShow();

        DeviceDialog dialog = minimumTimeBuilder.build();
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // As with the other non-checked listeners, clickListener must be non-null.
                clickListener.onClickDialog(which);
            }
        });
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.setOnButtonClickListener(buttonClickListener);
    }

    /**
     * This asks whether to cancel the download. Any choice dismisses the dialog and is forwarded.
     */
    public void showCancelDownloadDialog(OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();

        // Every text of this dialog, content included, is fixed at first use, since nothing
        // depends on the call's arguments.
        if (cancelDownloadBuilder == null) {
            cancelDownloadBuilder = new DeviceDialog.Builder(context);
            cancelDownloadBuilder.setImgRes(R.drawable.lib_res_svg_cancel_download);
            cancelDownloadBuilder.setTitle(context.getString(R.string.dialog_title_cancel_download));
            cancelDownloadBuilder.setContent(context.getString(R.string.dialog_title_cancel_download_content));
            cancelDownloadBuilder.setTopBtnStr(context.getString(R.string.dialog_button_yes));
            cancelDownloadBuilder.setBottomBtnStr(context.getString(R.string.dialog_button_no_cancel));
            cancelDownloadBuilder.setDifferentBtnStyle(true);
        }
        // No dismiss listener is set on this dialog, so closing it neither writes a log line nor
        // touches the LED.
        DeviceDialog dialog = cancelDownloadBuilder.build();
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // clickListener must be non-null, and it is called after the dialog is dismissed.
                clickListener.onClickDialog(which);
            }
        });
        // Only the multi-choice and button listeners are attached; no confirm, cancel or
        // cancel-click listener is set on this dialog.
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * This asks whether to preheat. Any choice dismisses the dialog and is forwarded to the
     * listener if one is present.
     */
    public void showPreheatDialog(OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();

        // setIsCancelOut is never called on this builder, so whether touching outside cancels the
        // preheat dialog follows the builder's default.
        if (preheatBuilder == null) {
            preheatBuilder = new DeviceDialog.Builder(context);
            preheatBuilder.setImgRes(R.drawable.lib_res_svg_heat_up_black);
            preheatBuilder.setTitle(context.getString(R.string.preheat_first));
            preheatBuilder.setContent(context.getString(R.string.would_you_like_to_heating));
            preheatBuilder.setTopBtnStr(context.getString(R.string.yes_preheat).toUpperCase());
            preheatBuilder.setBottomBtnStr(context.getString(R.string.no_steam_without_preheat).toUpperCase());
            preheatBuilder.setWideBtn(true);
            preheatBuilder.setIsShowClose(true);
            preheatBuilder.setDifferentBtnStyle(true);
        }

        // Unlike the warnings, this dialog starts no blink or sound; it only logs when dismissed.
        DeviceDialog dialog = preheatBuilder.build();
        dialog.setOnDismissListener(logDismissListener);
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }

                if (clickListener != null) {
                    clickListener.onClickDialog(which);
                }
            }
        });
        // The confirm listener is empty here, so the dismiss always comes through the multi-choice
        // listener.
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.onShow();
    }

    /**
     * This is a high speed and temperature warning that the user can override with "change
     * settings anyway" or back out of.
     */
    public void showChangeSettingsDialog(OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        // Like the other warnings, the blink and sound start only after the liveness check has
        // passed.
        Context context = contextRef.get();

        // This starts the LED blink and error sound before the warning is built. The dismiss
        // listener below advances the LED only when no pot-hot dialog is still showing.
        LedManager.getInstance().startBlink();
        CookingSoundPlayer.create(context).playError();

        // The safety-warning title, both upper-cased buttons and the wide-button style are fixed
        // at first use; only the content is set again on each call.
        if (changeSettingsBuilder == null) {
            changeSettingsBuilder = new DeviceDialog.Builder(context);
            changeSettingsBuilder.setImgRes(R.drawable.lib_res_svg_safety_message);
            changeSettingsBuilder.setTitle(context.getString(R.string.safety_warning));
            changeSettingsBuilder.setTopBtnStr(context.getString(R.string.change_settings_anyway).toUpperCase());
            changeSettingsBuilder.setBottomBtnStr(context.getString(R.string.back).toUpperCase());
            changeSettingsBuilder.setWideBtn(true);
            changeSettingsBuilder.setDifferentBtnStyle(true);
        }
        // The content is set on every call, outside the one-time setup, so the reused builder
        // always shows the current warning text.
        changeSettingsBuilder.setContent(context.getString(R.string.safety_warning_high_speed_up_to_4and_high_device_temperature_up_to_60));
        changeSettingsBuilder.build().onShow();

        DeviceDialog dialog = changeSettingsBuilder.build();
        // This is the only dialog whose dismiss listener depends on another dialog's state. It
        // reads potDialog, so showPotHotDialog must keep assigning that field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Leave the LED state alone while the hot pot dialog is still up
                if (potDialog == null || !potDialog.isShowing()) {
                    LedManager.getInstance().advanceToPending();
                }
            }
        });
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // clickListener must be non-null, because it is called on every choice.
                clickListener.onClickDialog(which);
            }
        });
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.setOnButtonClickListener(buttonClickListener);
    }

    /**
     * This returns null when the context is gone. Otherwise it returns the same dialog that
     * getPotDialog will return.
     */
    public DeviceDialog showPotHotDialog(OnCookDialogMultipleClickListener clickListener) {
        // Returning null here, and not an earlier potDialog, lets callers tell that nothing was
        // shown; potDialog itself is left unchanged in that case.
        if (!isContextAlive()) {
            return null;
        }
        Context context = contextRef.get();

        // This starts the LED blink and error sound first. trackingDismissListener advances the
        // LED when this dialog is dismissed.
        LedManager.getInstance().startBlink();
        CookingSoundPlayer.create(context).playError();

        // All pot-hot texts are fixed at first use because none of them come from the arguments.
        if (potHotBuilder == null) {
            potHotBuilder = new DeviceDialog.Builder(context);
            // The hot-pot style is applied before the image and texts are set on the builder.
            potHotBuilder.setHotPotStyle();
            potHotBuilder.setImgRes(R.drawable.lib_res_svg_pot_hot);
            potHotBuilder.setTitle(context.getString(R.string.dialog_title_pot_is_hot));
            potHotBuilder.setContent(context.getString(R.string.dialog_content_hot_pot));
            potHotBuilder.setTopBtnStr(context.getString(R.string.ok_got_it));
        }
        // A new dialog is built on each call and stored, replacing any earlier pot dialog
        // reference.
        potDialog = potHotBuilder.build();
        // Its dismissal always advances the LED, even while a change-settings warning is showing;
        // only the change-settings side checks the other dialog.
        potDialog.setOnDismissListener(trackingDismissListener);
        potDialog.setOnButtonClickListener(buttonClickListener);
        // A null clickListener is allowed here: the dialog is still dismissed, and the choice is
        // simply not forwarded.
        potDialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }

                if (clickListener != null) {
                    clickListener.onClickDialog(which);
                }
            }
        });
        // The confirm and cancel-click listeners are empty, so closing this dialog goes through
        // the multi-choice listener or DeviceDialog's own handling.
        potDialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        potDialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // show() is called only when the dialog is not already showing, so a repeated call does
        // not show it twice.
        if (!potDialog.isShowing()) {
            potDialog.show();
        }
        // The stored field is returned, so the caller and getPotDialog share the same dialog until
        // the next call replaces it.
        return potDialog;
    }

    /**
     * This asks whether to keep cooking paused. Any choice closes the dialog and is forwarded.
     */
    public void showPausedDialog(OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();

        // The paused dialog is configured the same way as the keep-cooking dialog, with the close
        // button shown and cancelling by touching outside turned off.
        if (pausedBuilder == null) {
            pausedBuilder = new DeviceDialog.Builder(context);
            pausedBuilder.setImgRes(R.drawable.lib_res_svg_float_cooking_status_cooking);
            pausedBuilder.setTitle(context.getString(R.string.keep_the_cooking_paused));
            pausedBuilder.setTopBtnStr(context.getString(R.string.yes_pause_for_now).toUpperCase());
            pausedBuilder.setBottomBtnStr(context.getString(R.string.no_end_cooking).toUpperCase());
            pausedBuilder.setDifferentBtnStyle(true);
            pausedBuilder.setIsShowClose(true);
            pausedBuilder.setWideBtn(true);
            pausedBuilder.setIsCancelOut(false);
        }
        // Its listeners mirror the keep-cooking dialog, except that buttonClickListener is also
        // attached, so a button press resets the sound player.
        DeviceDialog dialog = pausedBuilder.build();
        dialog.setOnDismissListener(logDismissListener);
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Callers must pass a non-null clickListener.
                clickListener.onClickDialog(which);
            }
        });
        // A confirm press only dismisses through the callback argument; the choice itself is
        // forwarded by the multi-choice listener.
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        // A cancel only dismisses; unlike the save-step dialog, no cancel callback is given to the
        // caller.
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // The button listener resets the sound player on each press while the context is alive.
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * This asks whether to overwrite the current cooking. Any choice closes the dialog and is
     * forwarded.
     */
    public void showOverwriteDialog(OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();

        // setIsCancelOut is called separately after the chain, but it still changes the same
        // builder, so it is part of the cached setup.
        if (overwriteBuilder == null) {
            overwriteBuilder = new DeviceDialog.Builder(context)
                    .setImgRes(R.drawable.lib_res_svg_placeholder_overwrite)
                    .setTitle(context.getString(R.string.overwrite_current_cooking))
                    .setContent(context.getString(R.string.by_overwriting_your_current_progress_will_be_lost))
                    .setTopBtnStr(context.getString(R.string.yes_overwrite).toUpperCase())
                    .setBottomBtnStr(context.getString(R.string.no_keep_cooking).toUpperCase())
                    .setDifferentBtnStyle(true);
            // Unlike the keep-cooking, paused, save-step and skip-step dialogs, this one allows
            // cancelling by touching outside.
            overwriteBuilder.setIsCancelOut(true);
        }
        // Because outside touches can cancel this dialog, the cancel listener below can run; it
        // only dismisses and does not notify clickListener.
        DeviceDialog dialog = overwriteBuilder.build();
        dialog.setOnDismissListener(logDismissListener);
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // clickListener must be non-null here.
                clickListener.onClickDialog(which);
            }
        });
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * This asks whether to update recipes. Any choice dismisses the dialog and is forwarded.
     */
    public void showRecipeUpdateDialog(OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();

        // Every text is fixed at first use; the top and bottom buttons reuse the same yes and
        // no-cancel strings as the cancel-download dialog.
        if (recipeUpdateBuilder == null) {
            recipeUpdateBuilder = new DeviceDialog.Builder(context);
            recipeUpdateBuilder.setImgRes(R.drawable.lib_res_svg_download_recipes);
            recipeUpdateBuilder.setTitle(context.getString(R.string.dialog_title_recipe_update));
            recipeUpdateBuilder.setContent(context.getString(R.string.dialog_title_recipe_update_content));
            recipeUpdateBuilder.setTopBtnStr(context.getString(R.string.dialog_button_yes));

            recipeUpdateBuilder.setBottomBtnStr(context.getString(R.string.dialog_button_no_cancel));
            recipeUpdateBuilder.setDifferentBtnStyle(true);
        }
        // As with the cancel-download dialog, no dismiss, confirm or cancel listener is set, so
        // only choices and button presses are handled.
        DeviceDialog dialog = recipeUpdateBuilder.build();
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // clickListener must be non-null, and it is called after the dialog is dismissed.
                clickListener.onClickDialog(which);
            }
        });
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }


    /**
     * This warns that the current step is not completed. Any choice closes the dialog and is
     * forwarded.
     */
    public void showSkipStepDialog(OnCookDialogMultipleClickListener clickListener) {
        if (!isContextAlive()) {
            return;
        }
        Context context = contextRef.get();

        // Only a top button text is set, so this builder gets no bottom button text, while the
        // close button is shown and outside touches do not cancel.
        if (skipStepBuilder == null) {
            skipStepBuilder = new DeviceDialog.Builder(context);
            skipStepBuilder.setImgRes(R.drawable.lib_res_svg_ready_to_steam);
            skipStepBuilder.setTitle(context.getString(R.string.dialog_title_skip_this_step));
            skipStepBuilder.setContent(context.getString(R.string.dialog_content_the_step_is_not_completed));
            skipStepBuilder.setTopBtnStr(context.getString(R.string.ok_got_it).toUpperCase());
            skipStepBuilder.setWideBtn(true);
            skipStepBuilder.setIsShowClose(true);
            skipStepBuilder.setIsCancelOut(false);
        }
        // The skip-step dialog uses the same listener set as the paused dialog: checked dismiss on
        // choice, forwarding, and a plain dismiss on confirm and cancel.
        DeviceDialog dialog = skipStepBuilder.build();
        dialog.setOnDismissListener(logDismissListener);
        dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // clickListener must be non-null here.
                clickListener.onClickDialog(which);
            }
        });
        // The confirm press dismisses only; the caller learns of the choice through the
        // multi-choice listener.
        dialog.setConfirmClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.setCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * Dismissing a non-safety dialog only writes a log line. It leaves the LED state alone.
     */
    private DialogInterface.OnDismissListener logDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // The log text is the same for every dialog that uses this listener, so the log does
            // not show which dialog was dismissed.
            LogUtils.TGI("dialog dismiss");
        }
    };
}
