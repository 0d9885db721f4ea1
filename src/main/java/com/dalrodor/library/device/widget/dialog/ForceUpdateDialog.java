/*
 * Shows a full-screen update prompt whose one visible button confirms the update, with an optional
 * countdown line. Builder.build hands back one of two shared dialogs, a common one or a
 * sleep-mode-style one. When a shared dialog's views already exist, the new builder's cancel and
 * key rules are applied to them at once; otherwise onCreate applies them after inflating. Clicks
 * dismiss the dialog before the stored listeners are invoked, and key presses reset the sleep-mode
 * timer and may dismiss the dialog according to the builder's jog-dial flags. onDestroy dismisses
 * and drops both shared dialogs so the next build creates fresh ones.
 */
package com.dalrodor.library.device.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.sleepmode.SleepModeTimer;

import java.util.Locale;

public class ForceUpdateDialog extends Dialog implements android.view.View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    private static ForceUpdateDialog instance, sleepInstance;
    /**
     * Every key event first records the current time with SleepModeTimer, even when no builder is
     * set or the key is not consumed. The flags are checked in priority order: all keys, then
     * click only, then turn only. With both click and turn set, for example, F6 falls into the
     * click branch and returns false.
     */
    protected OnKeyListener keyDownListener = new OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            SleepModeTimer.getInstance().setLastOperaTime(System.currentTimeMillis());
            if (builder == null) {
                return false;
            }
            if (builder.isCancelByJogDial) {
                // F5 and Enter are the keys of the click branch, and F6 and F7 those of the turn
                // branch below.
                if (keyCode == KeyEvent.KEYCODE_F5 || keyCode == KeyEvent.KEYCODE_F6
                        || keyCode == KeyEvent.KEYCODE_F7 || keyCode == KeyEvent.KEYCODE_ENTER) {
                    dismissDialogByJogDial();
                    return true;
                }
            } else if (builder.isCancelByJogDialClick) {
                if (keyCode == KeyEvent.KEYCODE_F5 || keyCode == KeyEvent.KEYCODE_ENTER) {
                    dismissDialogByJogDial();
                    return true;
                }
            } else if (builder.isCancelByJogDialTurn) {
                if (keyCode == KeyEvent.KEYCODE_F6 || keyCode == KeyEvent.KEYCODE_F7) {
                    dismissDialogByJogDial();
                    return true;
                }
            }

            return false;
        }
    };
    private CommonTextView tvTitle;
    private ViewGroup rlParent;
    private CommonTextView btnUpdateNow, btnLater, tvCountdownTips;
    private View rootView;
    private Builder builder;
    private OnClickListener onConfirmClickListener, onCancelClickListener;
    private OnCancelListener cancelListener;
    private OnMultiChoiceClickListener multiChoiceClickListener;

    private ForceUpdateDialog(Context context) {
        super(context);
    }

    public ForceUpdateDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    /**
     * Dismisses this dialog.
     */
    private void dismissDialogByJogDial() {
        dismiss();
    }

    /**
     * A non-null rlParent means onCreate has already run, so the new builder's settings are pushed
     * to the live views now; before that point, onCreate applies them.
     */
    private static ForceUpdateDialog getInstance(Builder builder) {
        if (instance != null) {
            instance.builder = builder;
            if (instance.rlParent != null) {
                instance.refreshViews(builder);
            }
        }

        // A new dialog is built only when none exists, or after releaseCommonInstance has cleared
        // it.
        if (instance == null) {
            synchronized (ForceUpdateDialog.class) {
                instance = new ForceUpdateDialog(builder);
            }
        }
        return instance;
    }

    /**
     * Same reuse rule as getInstance, but for the sleep-mode-style dialog, which is kept apart so
     * both can exist at once.
     */
    private static ForceUpdateDialog getSleepInstance(Builder builder) {
        if (sleepInstance != null) {
            sleepInstance.builder = builder;
            if (sleepInstance.rlParent != null) {
                sleepInstance.refreshViews(builder);
            }
        }

        if (sleepInstance == null) {
            synchronized (DeviceDialog.class) {
                sleepInstance = new ForceUpdateDialog(builder);
            }
        }
        return sleepInstance;
    }

    /**
     * Init the Dialog size to full size of screen.
     */
    private void initParentSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(builder.context);
        lp.height = ScreenUtils.getScreenHeight(builder.context);
        getWindow().setAttributes(lp);
    }

    private void initViews() {
        tvTitle = rootView.findViewById(R.id.dialog_force_update_tv_title);
        rlParent = rootView.findViewById(R.id.lib_widget_dialog_force_update_ll_root);
        btnUpdateNow = rootView.findViewById(R.id.dialog_force_update_btn_update_now);
        btnLater = rootView.findViewById(R.id.dialog_force_update_btn_update_later);
        tvCountdownTips = rootView.findViewById(R.id.lib_widget_dialog_ota_countdown);
        btnUpdateNow.setOnClickListener(this);
        btnLater.setOnClickListener(this);
        // The later button is hidden here and refreshViews never shows it, so by touch only update
        // now and a tap on rlParent remain.
        btnLater.setVisibility(View.GONE);
        // The title is uppercased using the default locale.
        tvTitle.setText(getContext().getString(R.string.update_required).toUpperCase(Locale.getDefault()));
    }

    public static void onDestroy() {
        releaseCommonInstance();
        releaseSleepInstance();
    }

    private void refreshViews(Builder builder) {
        // isCancelOut drives three things together: back-key cancelling, the rlParent tap handler
        // and the root view's enabled state.
        setCancelable(builder.isCancelOut);
        if (builder.isCancelOut) {
            // A tap on rlParent reaches onClick with an id that matches neither button, so it only
            // dismisses the dialog and fires no callback.
            rlParent.setOnClickListener(this);
        }
        rootView.setEnabled(builder.isCancelOut);
        // Uses the listener stored at this moment; a listener set later is applied by
        // setCancelListener.
        setOnCancelListener(cancelListener);
        if (builder.isCancelByJogDial()
                || builder.isCancelByJogDialTurn()
                || builder.isCancelByJogDialClick()
        ) {
            // The shared key listener is attached only when at least one jog-dial flag is set;
            // otherwise any earlier listener is removed.
            setOnKeyListener(keyDownListener);
        } else {
            setOnKeyListener(null);
        }
    }

    /**
     * Dismisses the dialog if it is showing, drops its builder and clears the reference, so the
     * next build constructs a new dialog.
     */
    private static void releaseCommonInstance() {
        if (instance == null) {
            return;
        }
        if (instance.isShowing()) {
            instance.dismiss();
        }
        if (instance.builder != null) {
            instance.builder = null;
        }
        instance = null;
    }

    private static void releaseSleepInstance() {
        if (sleepInstance == null) {
            return;
        }
        if (sleepInstance.isShowing()) {
            sleepInstance.dismiss();
        }
        if (sleepInstance.builder != null) {
            sleepInstance.builder = null;
        }
        sleepInstance = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before any listener is notified, so listeners see it already
        // closed.
        dismiss();
        // Update now reports index 0 and later reports 1, and the multi-choice listener runs
        // before the matching click listener.
        if (id == R.id.dialog_force_update_btn_update_now) {
            if (multiChoiceClickListener != null) {
                multiChoiceClickListener.onClick(this, 0, true);
            }
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(this, 0);
            }
        } else if (id == R.id.dialog_force_update_btn_update_later) {
            if (multiChoiceClickListener != null) {
                multiChoiceClickListener.onClick(this, 1, true);
            }
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(this, 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Get root view */
        rootView = LayoutInflater.from(builder.context).inflate(R.layout.lib_widget_dialog_force_update, null);
        // Without a window, initViews never runs and rlParent stays null, so later builds skip
        // refreshViews for this dialog.
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        setContentView(rootView);
        // initViews must come before refreshViews, because refreshViews uses rlParent and
        // rootView.
        initViews();
        initParentSize();
        refreshViews(builder);
    }

    /**
     * A dialog that is already up is dismissed first, then shown again.
     */
    public void onShow() {
        if (isShowing()) {
            dismiss();
        }
        show();
    }

    /**
     * Only works after onCreate, because tvCountdownTips is looked up in initViews. The number is
     * wrapped in a colored font tag and passed as the format argument of the countdown string; for
     * example, a timer of 30 places "<font ...>30</font>" into that text, which Html.fromHtml then
     * renders.
     */
    public void refreshTimer(long timer) {
        tvCountdownTips.setVisibility(View.VISIBLE);
        tvCountdownTips.setText(Html.fromHtml(getContext().getString(R.string.ota_dialog_countdown_content,
                "<font color='#b61e39'>" + timer + "</font>")));
    }

    /**
     * Storing the listener lets refreshViews reapply it when the dialog is reused, and it is also
     * applied immediately to this dialog.
     */
    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        setOnCancelListener(cancelListener);
    }

    public void setMultiChoiceClickListener(OnMultiChoiceClickListener multiChoiceClickListener) {
        this.multiChoiceClickListener = multiChoiceClickListener;
    }

    /**
     * The dialog reads the context, isCancelOut, the sleep-mode flag and the three jog-dial flags
     * from this builder.
     */
    public static class Builder {

        private Context context;
        private String title, content;
        private int height, width, contentTextColor, contentTextSize;
        private boolean isCancelOut;
        private boolean isForceUpdate;
        private boolean isSleepModeStyle;
        private boolean isCancelByJogDial;
        private boolean isCancelByJogDialTurn;
        private boolean isCancelByJogDialClick;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The sleep-mode style picks the second shared dialog, and each call may return the same
         * object as before with this builder swapped in.
         */
        public ForceUpdateDialog build() {
            if (isSleepModeStyle) {
                return getSleepInstance(this);
            } else {
                return getInstance(this);
            }
        }

        public boolean isCancelByJogDial() {
            return isCancelByJogDial;
        }

        public boolean isCancelByJogDialClick() {
            return isCancelByJogDialClick;
        }

        public boolean isCancelByJogDialTurn() {
            return isCancelByJogDialTurn;
        }

        /**
         * These setters return void, so they cannot be chained with the setters that return the
         * Builder.
         */
        public void setCancelByJogDial(boolean cancelByJogDial) {
            isCancelByJogDial = cancelByJogDial;
        }

        public void setCancelByJogDialClick(boolean cancelByJogDialClick) {
            isCancelByJogDialClick = cancelByJogDialClick;
        }

        public void setCancelByJogDialTurn(boolean cancelByJogDialTurn) {
            isCancelByJogDialTurn = cancelByJogDialTurn;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentTextColor(int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setDialogSize(int width, int height) {
            this.height = height;
            this.width = width;
            return this;
        }

        public void setIsForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
        }

        public Builder setSleepModeStyle() {
            this.isSleepModeStyle = true;
            return this;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
