/*
 * Customized manual cooking on the base flow, with cook type 17 and control mode 3. When
 * isSwitchOn() holds, the timer tab is disabled on bind and after a dialog is dismissed. It is
 * re-enabled, with cooking disabled, after a reset or a finished cook.
 */
package com.velronex.device.fragments.manualcook.modern;

import android.view.View;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;
import com.dalrodor.library.device.widget.title.TitleView;

public class ManualCookCustomizedFragment extends ManualCookBaseFragment {

    @Override
    protected int getCookType() {
        return 17;
    }

    @Override
    protected int getControlMode() {
        return 3;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(R.string.customized));
    }

    /**
     * set time value for display
     */
    protected void setSessionTime(int hour, int minute, int second) {
        // Index 2 of the tab container is cast to a CookTimerView. The three values are stored in
        // the timer param first so the refresh displays them.
        CookTimerView timerView = (CookTimerView) tabView.getVeltaTraView(2);
        cookParams.getTimerParam().setSessionHour(hour);
        cookParams.getTimerParam().setSessionMinute(minute);
        cookParams.getTimerParam().setSessionSecond(second);
        timerView.refreshTimeSession(cookParams.getTimerParam());
    }

    @Override
    protected void bindContentView(View rootView) {
        super.bindContentView(rootView);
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
    }

    @Override
    public void onCookDone() {
        // The session time is read before the base completion and restoreCookParams run, then
        // written back with setSessionTime. The finished session's values therefore stay on screen
        // after the restore; for example 0, 25 and 0 are written back unchanged.
        int hour = cookParams.getTimerParam().getSessionHour();
        int minute = cookParams.getTimerParam().getSessionMinute();
        int second = cookParams.getTimerParam().getSessionSecond();
        super.onCookDone();
        tabStateManager.restoreCookParams();
        setSessionTime(hour, minute, second);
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

    /**
     * ---------------------------- JogDial ---------------------------
     */

    @Override
    public void onRelease() {
    }
}
