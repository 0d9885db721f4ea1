/*
 * Shows a full-screen update prompt with an update-now button and, unless the update is forced, a
 * later button, and keeps at most one dialog per style in two static slots. Builder.build routes
 * to getInstance or getSleepInstance by the sleep-mode flag; a slot is reused with the new builder
 * unless its force-update flag differs, in which case the old dialog is dismissed and replaced.
 * onCreate inflates the layout for that flag, then initViews, initParentSize and refreshViews wire
 * the buttons, size the window and apply the cancel and key settings. Button taps dismiss first
 * and then report which 0 or 1 to the listeners; onDestroy clears both slots.
 */
package com.dalrodor.library.device.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class UpdateDialog extends Dialog implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    private static UpdateDialog instance;
    @SuppressLint("StaticFieldLeak")
    private static UpdateDialog sleepInstance;
    /**
     * Swapped on each reuse through build and set to null on release, so code reading it on a
     * released dialog must tolerate null, as the key listener does.
     */
    private Builder builder;
    private CommonTextView tvTitle, btnUpdateNow, btnLater;
    private View rootView;
    /**
     * Applied to the dialog only inside refreshViews, so a listener set after the views exist
     * takes effect on the next build that reuses this dialog.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnClickListener onCancelClickListener;
    private DialogInterface.OnClickListener onConfirmClickListener;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener;
    private ViewGroup rlParent;

    /**
     * 是否通过旋钮关闭对话框的监听器
     */
    protected DialogInterface.OnKeyListener keyDownListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Every key press, handled or not, counts as user activity for the sleep-mode timer,
            // and this runs before the null check so it also happens on a released dialog.
            SleepModeTimer.getInstance().setLastOperaTime(System.currentTimeMillis());
            // Release nulls the builder, so a key reaching a released dialog falls through
            // unconsumed.
            if (builder == null)
                return false;
            // Only the first enabled flag in the order all, click, turn is consulted; with click
            // and turn both set, F6 takes the click branch and is not consumed.
            if (builder.isCancelByJogDial) {
                if (keyCode == KeyEvent.KEYCODE_F5
                        || keyCode == KeyEvent.KEYCODE_F6
                        || keyCode == KeyEvent.KEYCODE_F7
                        || keyCode == KeyEvent.KEYCODE_ENTER) {
                    dismissDialogByJogDial();
                    // Returning true consumes the key so the dialog's default key handling does
                    // not also act on it.
                    return true;
                }
            } else if (builder.isCancelByJogDialClick) {
                if (keyCode == KeyEvent.KEYCODE_F5
                        || keyCode == KeyEvent.KEYCODE_ENTER) {
                    dismissDialogByJogDial();
                    return true;
                }
            } else if (builder.isCancelByJogDialTurn) {
                if (keyCode == KeyEvent.KEYCODE_F6
                        || keyCode == KeyEvent.KEYCODE_F7) {
                    dismissDialogByJogDial();
                    return true;
                }
            }
            return false;
        }
    };

    private UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    /**
     * 通过旋钮关闭
     */
    private void dismissDialogByJogDial() {
        // Dismisses the dialog held in the static slot for this builder's style rather than this
        // object; after reuse through build these are the same dialog.
        if (builder.isSleepModeStyle) {
            sleepInstance.dismiss();
        } else {
            instance.dismiss();
        }
    }

    /**
     * Reuses the shared instance by swapping in the new builder and reapplying its cancel and key
     * settings. A build with a different force-update flag drops the instance so a new one is made.
     */
    private static UpdateDialog getInstance(Builder builder) {
        if (instance != null && instance.builder.isForceUpdate != builder.isForceUpdate) {
            releaseCommonInstance();
        }
        if (instance != null) {
            instance.builder = builder;
            // refreshViews returns early if onCreate has not run yet; the builder is swapped first
            // so the key listener and the dismiss path read the new flags.
            instance.refreshViews(builder);
        }
        if (instance == null) {
            synchronized (UpdateDialog.class) {
                // A new dialog holds only the builder; its views are made in onCreate when it is
                // first shown.
                instance = new UpdateDialog(builder);
            }
        }
        return instance;
    }

    /**
     * Same reuse and replace rules as getInstance, applied to the sleep-mode slot only.
     */
    private static UpdateDialog getSleepInstance(Builder builder) {
        if (sleepInstance != null && sleepInstance.builder.isForceUpdate != builder.isForceUpdate) {
            releaseSleepInstance();
        }
        if (sleepInstance != null) {
            sleepInstance.builder = builder;
            sleepInstance.refreshViews(builder);
        }
        if (sleepInstance == null) {
            synchronized (DeviceDialog.class) {
                sleepInstance = new UpdateDialog(builder);
            }
        }
        return sleepInstance;
    }

    private void initParentSize() {
        // The window covers the whole screen in pixels, and with the transparent background set in
        // onCreate a tap anywhere outside the buttons lands on the root layout that refreshViews
        // may make dismiss on tap.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(builder.context);
        lp.height = ScreenUtils.getScreenHeight(builder.context);
        getWindow().setAttributes(lp);
    }

    private void initViews() {
        tvTitle = rootView.findViewById(R.id.update_dialog_mc_tv_title);
        rlParent = rootView.findViewById(R.id.lib_widget_dialog_update_ll_root);

        btnUpdateNow = rootView.findViewById(R.id.dialog_mc_btn_update_now);
        btnLater = rootView.findViewById(R.id.dialog_mc_btn_update_later);

        btnUpdateNow.setOnClickListener(this);
        btnLater.setOnClickListener(this);

        // A forced update hides the later button, leaving update now as the only button; the title
        // is upper-cased in the default locale.
        if (builder.isForceUpdate) {
            btnLater.setVisibility(View.GONE);
            tvTitle.setText(getContext().getString(R.string.update_required).toUpperCase(Locale.getDefault()));
        } else {
            btnLater.setVisibility(View.VISIBLE);
            tvTitle.setText(getContext().getString(R.string.update_available_title).toUpperCase(Locale.getDefault()));
        }
    }

    /**
     * Dismisses and clears both slots, so the next build of either style creates a fresh dialog.
     */
    public static void onDestroy() {
        releaseCommonInstance();
        releaseSleepInstance();
    }

    private void refreshViews(Builder builder) {
        // Before onCreate the views do not exist yet; onCreate applies the builder itself.
        if (rlParent == null)
            return;
        // With isCancelOut, back press and a tap on the root layout dismiss; onClick matches the
        // root's id to neither button, so no listener is told.
        setCancelable(builder.isCancelOut);
        if (builder.isCancelOut) {
            rlParent.setOnClickListener(this);
            rootView.setEnabled(true);
        } else {
            rootView.setEnabled(false);
        }
        setOnCancelListener(cancelListener);

        // The key listener is installed only if some jog-dial flag is set; otherwise keys get the
        // dialog's default handling.
        DialogInterface.OnKeyListener keyListener = builder.isCancelByJogDial() || builder.isCancelByJogDialTurn() || builder.isCancelByJogDialClick() ? keyDownListener : null;
        setOnKeyListener(keyListener);
    }

    private static void releaseCommonInstance() {
        if (instance == null)
            return;

        // A showing dialog is dismissed first, because once the slot is null neither build nor
        // onDestroy can reach it.
        if (instance.isShowing()) {
            instance.dismiss();
        }
        if (instance.builder != null) {
            instance.builder = null;
        }
        instance = null;
    }

    private static void releaseSleepInstance() {
        if (sleepInstance == null)
            return;

        // Same steps as releaseCommonInstance, for the sleep-mode slot.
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
        // Dismissal happens before any callback. Update now reports which 0 and later reports
        // which 1, first to the multi-choice listener with isChecked true and then to the matching
        // click listener.
        dismiss();
        if (id == R.id.dialog_mc_btn_update_now) {
            if (multiChoiceClickListener != null) {
                multiChoiceClickListener.onClick(this, 0, true);
            }
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(this, 0);
            }
        } else if (id == R.id.dialog_mc_btn_update_later) {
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
        // The layout is picked once, when the dialog is first created. Later builds with a
        // different force-update flag get a new instance with its own layout.
        if (builder.isForceUpdate) {
            rootView = LayoutInflater.from(builder.context).inflate(R.layout.lib_widget_dialog_force_update, null);
        } else {
            rootView = LayoutInflater.from(builder.context).inflate(R.layout.lib_widget_dialog_update, null);
        }
        // Without a window the views are not set up, and later refreshViews calls keep returning
        // early.
        if (getWindow() == null)
            return;

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Hides the status bar while the dialog is shown.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(rootView);
        initViews();
        initParentSize();
        // Applied here because any refreshViews call made earlier by build returned before the
        // views existed.
        refreshViews(builder);
    }

    public void onShow() {
        // A dialog already showing is dismissed and shown again, so each call goes through a full
        // show.
        if (isShowing())
            dismiss();
        show();
    }

    public void refreshTimer(long second) {
        // Appends the count in parentheses, e.g. 5 gives the update-now text followed by (5);
        // onCreate must have run so the button exists.
        btnUpdateNow.setText(getContext().getString(R.string.update_now) + "(" + second + ")");
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setMultiChoiceClickListener(DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener) {
        this.multiChoiceClickListener = multiChoiceClickListener;
    }

    /**
     * 构建UpdateDialog辅助类
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private int contentTextColor;
        private int contentTextSize;
        /**
         * Picks the layout and whether the later button shows; a change between builds replaces
         * the cached dialog.
         */
        private boolean isForceUpdate;
        private int width;
        private int height;
        /**
         * When set, back press and a tap on the root layout dismiss the dialog.
         */
        private boolean isCancelOut;
        private boolean isSleepModeStyle;
        /**
         * Jog-dial flags, checked in this order by the key listener: this one accepts F5, F6, F7
         * or ENTER, click accepts F5 or ENTER, turn accepts F6 or F7.
         */
        private boolean isCancelByJogDial;
        private boolean isCancelByJogDialTurn;
        private boolean isCancelByJogDialClick;

        /**
         * @param context 上下文
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 构造对话框
         *
         * @return 对话框
         */
        public UpdateDialog build() {
            // Either branch may return a dialog built earlier, now carrying this builder.
            return isSleepModeStyle ? UpdateDialog.getSleepInstance(this) :
                    UpdateDialog.getInstance(this);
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

        public void setCancelByJogDial(boolean cancelByJogDial) {
            isCancelByJogDial = cancelByJogDial;
        }

        public void setCancelByJogDialClick(boolean cancelByJogDialClick) {
            isCancelByJogDialClick = cancelByJogDialClick;
        }

        public void setCancelByJogDialTurn(boolean cancelByJogDialTurn) {
            isCancelByJogDialTurn = cancelByJogDialTurn;
        }

        /**
         * 设置内容
         *
         * @param content 内容
         * @return 构建对象
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置内容文字颜色
         *
         * @param contentTextColor 颜色
         * @return 构建对象
         */
        public Builder setContentTextColor(int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        /**
         * 设置内容文字大小
         *
         * @param contentTextSize 文字大小
         * @return 构建对象
         */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /**
         * 设置弹框的大小
         *
         * @param width  弹框的宽度
         * @param height 弹框的高度
         * @return 构建对象
         */
        public Builder setDialogSize(int width, int height) {
            this.height = height;
            this.width = width;
            return this;
        }

        /**
         * Returns void, so it cannot be chained; set it before build, since build compares it with
         * the cached dialog's flag.
         */
        public void setIsForceUpdate(boolean isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        /**
         * Nothing resets this flag, so once set this builder always builds into the sleep-mode
         * slot.
         */
        public Builder setSleepModeStyle() {
            this.isSleepModeStyle = true;
            return this;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
