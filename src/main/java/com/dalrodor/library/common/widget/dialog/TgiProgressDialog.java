/*
 * Shows a full-screen progress dialog with an optional icon, title and message, set up through
 * Builder. build() inflates the layout, fills in only the values that were set and makes the
 * window transparent and full-screen. show() starts an endless rotation of the icon and dismiss()
 * cancels it. A tap anywhere on the content is passed to the builder's listener while the dialog
 * is showing, and it then closes the dialog when it is cancelable.
 */
package com.dalrodor.library.common.widget.dialog;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalrodor.library.common.widget.R;

@Deprecated
public class TgiProgressDialog extends Dialog {

    private AppCompatImageView mIcon;
    private ObjectAnimator mObjectAnimator;

    private Builder mBuilder;

    private TgiProgressDialog(Builder builder) {
        // A theme id of 0 lets Dialog use its default theme.
        this(builder, 0);
    }

    private TgiProgressDialog(@NonNull Builder builder, int themeResId) {
        super(builder.mContext, themeResId);
        mBuilder = builder;
        initViews();
        initWindow();
        // The same flag later decides whether a tap on the content closes the dialog.
        setCancelable(mBuilder.mIsCancelable);
    }

    private void initViews() {
        View root = LayoutInflater.from(mBuilder.mContext).inflate(R.layout.dialog_tgi_progress_dialog, null);
        mIcon = root.findViewById(R.id.dialog_tgi_progress_dialog_iv_icon);
        TextView title = root.findViewById(R.id.dialog_tgi_progress_dialog_tv_title);
        TextView msg = root.findViewById(R.id.dialog_tgi_progress_dialog_tv_msg);

            // An id of 0 means no icon was set, so the layout's own image is kept.
            if (mBuilder.mIconSrcId > 0) {
                mIcon.setImageDrawable(mBuilder.mContext.getResources().
                        getDrawable(mBuilder.mIconSrcId, mBuilder.mContext.getTheme()));
            }
            // An empty or null title or message leaves the layout's own text in place.
            if (!TextUtils.isEmpty(mBuilder.mTitle)) {
                title.setText(mBuilder.mTitle);
            }
            if (!TextUtils.isEmpty(mBuilder.mMsg)) {
                msg.setText(mBuilder.mMsg);
            }

            setContentView(root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking isShowing keeps the listener from running on a dialog that is not
                    // on screen.
                    if (TgiProgressDialog.this.isShowing() && mBuilder.listener != null) {
                        mBuilder.listener.onClick(v);
                    }
                    // The dismiss happens after the listener, so the listener sees the dialog
                    // still open.
                    if (mBuilder.mIsCancelable) {
                        TgiProgressDialog.this.dismiss();
                    }
                }
            });

    }

    private void initWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.TgiProgressDialogAnimationStyle);
        //透明背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window fills the screen, so the root view and its click listener cover the whole
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void startProgressAnimation() {
        // The evaluator returns (end - start) * fraction with no start offset added, which is
        // correct only because the start value is 0. At fraction 0.5 the icon turns 179.5 degrees.
        mObjectAnimator = ObjectAnimator
                .ofObject(mIcon, "rotation", new TypeEvaluator() {
                    @Override
                    public Object evaluate(float fraction, Object startValue, Object endValue) {
                        return ((int) endValue - (int) startValue) * fraction;
                    }
                }, 0, 359);
        // A linear interpolator with 2000 ms per cycle and endless repeats gives a steady turn of
        // about 180 degrees per second.
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.setDuration(2000);
        mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator.start();
    }

    private void stopProgressAnimation() {
        // With the null check, a dismiss before any show, or a second dismiss, does nothing here.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopProgressAnimation();
    }

    @Override
    public void show() {
        super.show();
        // The animation starts only after the dialog is shown, and each show builds a new
        // animator.
        startProgressAnimation();
    }

    //////////////////////////////////////////////////////////////////////////////////////////Builder
    public static class Builder {

        private Context mContext;
        private String mTitle;
        private String mMsg;
        private int mIconSrcId;
        /**
         * Dialogs can be cancelled unless setCancelable(false) is called.
         */
        private boolean mIsCancelable = true;

        private View.OnClickListener listener;

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        public TgiProgressDialog build() {
            return new TgiProgressDialog(this);
        }

        public Builder setCancelable(boolean isCancelable) {
            mIsCancelable = isCancelable;
            return this;
        }

        public Builder setIcon(@DrawableRes int id) {
            mIconSrcId = id;
            return this;
        }

        public Builder setMessage(String msg) {
            mMsg = msg;
            return this;
        }

        public Builder setOnClick(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }
    }
}
