/*
 * Builds and shows the cooking screens' modal dialogs and a loading spinner from a weakly held
 * context, and each public method returns silently once that context has been collected. Most
 * dialog kinds keep a builder that is created on first use with its fixed image, title and
 * buttons. Later calls reuse that builder, overwrite only the fields that vary, and build a fresh
 * dialog each time. Every built dialog gets the shared buttonClickListener, which resets the
 * cooking sound player. Most dialogs also get a choice listener that passes the pressed index to
 * the caller and then dismisses the dialog.
 */
package app.cook.control;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.audio.CookingSoundPlayer;

import com.velronex.device.dialog.CookTipDialog;
import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class CookDialogManager {
    /**
     * Held weakly so this manager does not keep its screen alive; hasContext reads it before any
     * dialog is built.
     */
    private WeakReference<Context> contextRef;

    /**
     * One cached builder per dialog kind, created lazily. Strings resolved from the context at
     * first creation stay in the builder for every later call.
     */
    private DeviceDialog.Builder noRecordBuilder, deleteBuilder;
    private DeviceDialog.Builder wifiBuilder;
    private DeviceDialog.Builder failureBuilder;
    private DeviceDialog.Builder storageFullBuilder;
    private DeviceDialog.Builder removeFavouriteBuilder;

    private CookTipDialog tipDialog;

    /**
     * Kept so that dismissLoading can reach the spinner that showLoading put up, and so that
     * showLoading can reuse it.
     */
    private LoadingDialog loadingDialog;

    public CookDialogManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    private boolean hasContext() {
        return contextRef != null && contextRef.get() != null;
    }

    /**
     * Does nothing if showLoading never ran or the spinner is already hidden, so it can be called
     * unconditionally.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Each call creates a new tip dialog and replaces the stored reference; any earlier tip dialog
     * is not dismissed here.
     */
    public void showTip(View.OnClickListener listener) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        tipDialog = new CookTipDialog(context, listener);
        if (tipDialog != null)
            tipDialog.onShow();
    }

    /**
     * All text is fixed at first creation. The caller's listener gets the pressed button index,
     * and the dialog then dismisses itself; with a null listener it only dismisses.
     */
    public void showNoRecordDialog(OnCookDialogMultipleClickListener listener) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        if(noRecordBuilder == null) {
            noRecordBuilder = new DeviceDialog.Builder(context);
            noRecordBuilder.setImgRes(R.drawable.lib_res_svg_no_record);
            noRecordBuilder.setTitle(context.getString(R.string.no_recipe_record));
            noRecordBuilder.setContent(context.getString(R.string.the_recipe_you_selected_has_already_taken_down));
            noRecordBuilder.setTopBtnStr(context.getString(R.string.ok_got_it));
        }
        DeviceDialog dialog = noRecordBuilder.build();
        dialog.setMultiChoiceClickListener((dialogInterface, which, isChecked) -> {
            if (listener != null)
                listener.onClickDialog(which);
            dialogInterface.dismiss();
        });
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * The caller supplies only the message. Title, yes/no buttons and the distinct button style
     * come from the cached builder.
     */
    public void showConfirmDialog(String content, OnCookDialogMultipleClickListener listener) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        // Content is reapplied on every call because it varies, while the rest is set only once.
        if(deleteBuilder == null) {
            deleteBuilder = new DeviceDialog.Builder(context);
            deleteBuilder.setImgRes(R.drawable.lib_res_svg_delete);
            deleteBuilder.setTitle(context.getString(R.string.are_you_sure));
            deleteBuilder.setTopBtnStr(context.getString(R.string.history_dialog_yes));
            deleteBuilder.setBottomBtnStr(context.getString(R.string.history_dialog_no));
            deleteBuilder.setDifferentBtnStyle(true);
        }
        deleteBuilder.setContent(content);
        DeviceDialog dialog = deleteBuilder.build();
        dialog.setMultiChoiceClickListener((dialogInterface, which, isChecked) -> {
            if (listener != null)
                listener.onClickDialog(which);
            dialogInterface.dismiss();
        });
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * failureBuilder is shared with showFailureDialogWithListener, so whichever of the two runs
     * first sets the image and the upper-cased button. Title and content are rewritten on every
     * call.
     */
    public void showFailureDialog(String title, String content) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        if(failureBuilder == null) {
            failureBuilder = new DeviceDialog.Builder(context);
            failureBuilder.setImgRes(R.drawable.lib_res_svg_placeholder_failed);
            failureBuilder.setTopBtnStr(context.getString(R.string.ok_got_it).toUpperCase());
        }
        failureBuilder.setTitle(title);
        failureBuilder.setContent(content);

        DeviceDialog dialog = failureBuilder.build();
        // No caller callback: any button press just closes the dialog.
        dialog.setMultiChoiceClickListener((dialogInterface, which, isChecked) -> dialogInterface.dismiss());
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * Same builder and layout as showFailureDialog, but the caller's listener replaces the default
     * one, and this method adds no dismiss call.
     */
    public void showFailureDialogWithListener(String title, String content, DialogInterface.OnMultiChoiceClickListener listener) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        if(failureBuilder == null) {
            failureBuilder = new DeviceDialog.Builder(context);
            failureBuilder.setImgRes(R.drawable.lib_res_svg_placeholder_failed);
            failureBuilder.setTopBtnStr(context.getString(R.string.ok_got_it).toUpperCase());
        }
        failureBuilder.setTitle(title);
        failureBuilder.setContent(content);
        DeviceDialog dialog = failureBuilder.build();
        dialog.setMultiChoiceClickListener(listener);
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * Supplies the fixed internet-error title and delegates to showWifiErrorDialog, which adds the
     * error icon and passes everything on to showWifiDialog.
     */
    public void showInternetErrorDialog(String bottomContent, String content, OnCookDialogMultipleClickListener listener) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        showWifiErrorDialog(bottomContent, context.getString(R.string.internet_error), content, listener);
    }

    public void showWifiErrorDialog(String bottomContent, String title, String content, OnCookDialogMultipleClickListener listener) {
        if (!hasContext())
            return;
        showWifiDialog(bottomContent, title, content, R.drawable.lib_res_svg_placeholder_wifi_error, listener);
    }

    /**
     * Common path for all network dialogs. Only the manage-wifi top button and the button style
     * are fixed; icon, title, content and bottom label are reapplied on every call. A choice click
     * resets the sound player before it forwards the index.
     */
    public void showWifiDialog(String bottomContent, String title, String content, int iconRes, OnCookDialogMultipleClickListener listener) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        if(wifiBuilder == null) {
            wifiBuilder = new DeviceDialog.Builder(context);
            wifiBuilder.setTopBtnStr(context.getString(R.string.manage_wifi));
            wifiBuilder.setDifferentBtnStyle(true);
        }
        wifiBuilder.setImgRes(iconRes);
        wifiBuilder.setContent(content);
        wifiBuilder.setTitle(title);
        wifiBuilder.setBottomBtnStr(bottomContent);
        DeviceDialog dialog = wifiBuilder.build();
        dialog.setMultiChoiceClickListener((dialogInterface, which, isChecked) -> {
            CookingSoundPlayer.create(context).reset();
            if (listener != null)
                listener.onClickDialog(which);
            dialogInterface.dismiss();
        });
        dialog.setOnButtonClickListener(buttonClickListener);
        // Checked on the freshly built dialog before it is shown.
        if (!dialog.isShowing()) {
            dialog.onShow();
        }
    }

    /**
     * Creates the single spinner lazily and shows it only when it is not already visible, so
     * repeated calls do not stack spinners.
     */
    public void showLoading() {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Fixed remove or back confirmation. The pressed index goes to the listener, then the dialog
     * closes.
     */
    public void showRemoveFavouriteDialog(OnCookDialogMultipleClickListener listener) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        if (removeFavouriteBuilder == null) {
            removeFavouriteBuilder = new DeviceDialog.Builder(context);
            removeFavouriteBuilder.setImgRes(R.drawable.lib_res_svg_placeholder_failed);
            removeFavouriteBuilder.setTitle(context.getString(R.string.dialog_remove_favourite));
            removeFavouriteBuilder.setContent(context.getString(R.string.dialog_remove_favourite_content));
            removeFavouriteBuilder.setTopBtnStr(context.getString(R.string.remove).toUpperCase());
            removeFavouriteBuilder.setBottomBtnStr(context.getString(R.string.back).toUpperCase());
            removeFavouriteBuilder.setDifferentBtnStyle(true);
        }
        DeviceDialog dialog = removeFavouriteBuilder.build();
        dialog.setMultiChoiceClickListener((dialogInterface, which, isChecked) -> {
            if (listener != null)
                listener.onClickDialog(which);
            dialogInterface.dismiss();
        });
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * Storage warning with no close icon and narrow buttons. The manage-storage or later choice is
     * passed to the listener as an index.
     */
    public void showStorageFullDialog(OnCookDialogMultipleClickListener listener) {
        if (!hasContext())
            return;
        Context context = contextRef.get();
        if (storageFullBuilder == null) {
            storageFullBuilder = new DeviceDialog.Builder(context);
            storageFullBuilder.setImgRes(R.drawable.lib_res_svg_storage_full);
            storageFullBuilder.setTitle(context.getString(R.string.insufficient_memory));
            storageFullBuilder.setContent(context.getString(R.string.in_order_to_download_recipe));
            storageFullBuilder.setTopBtnStr(context.getString(R.string.manage_storage).toUpperCase());
            storageFullBuilder.setBottomBtnStr(context.getString(R.string.later).toUpperCase());
            storageFullBuilder.setWideBtn(false);
            storageFullBuilder.setIsShowClose(false);
            storageFullBuilder.setDifferentBtnStyle(true);
        }
        DeviceDialog dialog = storageFullBuilder.build();
        // Forwards the index first, then dismisses the dialog captured from the enclosing method.
        dialog.setMultiChoiceClickListener((dialogInterface, which, isChecked) -> {
            if (listener != null)
                listener.onClickDialog(which);
            dialog.dismiss();
        });
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.onShow();
    }

    /**
     * Shared by every dialog built here. Any button press resets the cooking sound player, unless
     * the context has already been collected.
     */
    private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!CookDialogManager.this.hasContext())
                return;
            CookingSoundPlayer.create(contextRef.get()).reset();
        }
    };
}
