/*
 * Shows an allow/deny prompt and forwards each button click to the listener set for it. It closes
 * itself 30 seconds after being shown. show starts the countdown. dismiss, whether it comes from
 * the timer or from a caller, cancels and clears the countdown so the next show starts a fresh
 * one.
 */
package com.velronex.device.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.BaseDialog;
import com.dalrodor.library.util.CountDownTimerUtils;

import org.jetbrains.annotations.NotNull;

public class SwitchDeviceDialog extends BaseDialog implements View.OnClickListener {

    private CommonTextView allowButton;
    private CommonTextView denyButton;
    private View.OnClickListener allowListener;
    private View.OnClickListener denyListener;
    private Context contextHolder;
    private CountDownTimerUtils timer;

    public SwitchDeviceDialog(@NonNull @NotNull Context title) {
        super(title);
        contextHolder = title;
    }

    // Closes the dialog automatically after 30 seconds
    public void startTimer() {
        // There is one countdown per instance; calling show again while it runs does not restart
        // it.
        if (timer == null) {
            timer = CountDownTimerUtils.getCountDownTimer();
            timer
                    .setMillisInFutureCompensation(30 * 1000)
                    .setCountDownInterval(1000)
                    .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                        @Override
                        public void onTick(long millis) {}
                    })
                    .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                        @Override
                        public void onFinish() {
                            // Clearing the field here means the dismiss call below finds no timer
                            // left to cancel.
                            timer.cancel();
                            timer = null;
                            dismiss();
                        }
                    })
                    .start();
        }
    }

    public void setDenyListener(View.OnClickListener listener) {
        denyListener = listener;
    }

    public void setAllowListener(View.OnClickListener listener) {
        allowListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.switch_device_dialog_view;
    }

    @Override
    protected void initViews() {
        allowButton = rootView.findViewById(R.id.switch_device_allow_btn);
        denyButton = rootView.findViewById(R.id.switch_device_deny_btn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.switch_device_deny_btn) {
            // Each listener must be set through its setter before its button is clicked; neither
            // branch closes the dialog itself.
            denyListener.onClick(v);
        }
        if (v.getId() == R.id.switch_device_allow_btn) {
            allowListener.onClick(v);
        }
    }

    @Override
    protected void setListeners() {
        allowButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);
        // The deny button label is replaced by the library's back string in upper case, which
        // overrides the text the layout gives it.
        denyButton.setText(contextHolder.getString(com.dalrodor.library.auth.R.string.back).toUpperCase());
    }

    @Override
    public void show() {
        super.show();
        startTimer();
    }

    @Override
    public void dismiss() {
        // A dialog closed early stops its countdown, so the next show gets the full 30 seconds.
        super.dismiss();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
