package com.velronex.device.fragments.guidecook;

import android.view.View;

import device.control.DeviceManager;
import app.download.ControlSender;

import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;

//Cook --> Guide cook -- Custom
public class GuidedCookCustomFragment extends GuidedCookModeFragment {

    /** The device runs a customized step as the manual customized pages' program (control mode 3). */
    @Override
    protected int getControlMode() {
        return 3;
    }

    @Override
    public void onFooterRefresh() {
        super.onFooterRefresh();
        ControlSender.getInstance().notifyPaused(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    /**
     * Writes the given hour, minute and second into the session and redraws the timer tab, which
     * is tab 2.
     */
    protected void applySessionTime(int session_hour, int session_minute, int session_second) {
        CookTimerView tabContentTimerControlView = (CookTimerView) tabView.getVeltaTraView(2);
        cookParams.getTimerParam().setSessionHour(session_hour);
        cookParams.getTimerParam().setSessionMinute(session_minute);
        cookParams.getTimerParam().setSessionSecond(session_second);
        tabContentTimerControlView.refreshTimeSession(cookParams.getTimerParam());

    }

    @Override
    protected void bindContentView(View contentView) {
        super.bindContentView(contentView);
        // When the switch is on the timer stays locked; resetCook and onCookDone unlock it again.
        if (isSwitchOn()) {
            tabView.setTimerViewEnableState(false);
        }
    }

    @Override
    public void resetCook() {
        super.resetCook();
        if (isSwitchOn()) {
            tabView.setTimerViewEnableState(true);
            setCookingEnabled(false);
        }
        ControlSender.getInstance().notifyStopped(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    @Override
    public void onCookDone() {
        // The session time is read before super.onCookDone and finishCook, which may change it,
        // and is written back afterwards so the timer shows the original values.
        int session_hour = cookParams.getTimerParam().getSessionHour();
        int session_minute = cookParams.getTimerParam().getSessionMinute();
        int session_second = cookParams.getTimerParam().getSessionSecond();
        super.onCookDone();
        soundHelper.executeDone();
        applySessionTime(session_hour, session_minute, session_second);
        ControlSender.getInstance().notifyFinished(DeviceManager.getInstance().getDeviceState().buildInputEntity());
        if (isSwitchOn()) {
            tabView.setTimerViewEnableState(true);
            setCookingEnabled(false);
        }

    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        if (isSwitchOn()) {
            tabView.setTimerViewEnableState(false);
        }
    }
}
