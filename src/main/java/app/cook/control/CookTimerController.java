/*
 * Applies speed-dependent limits to the speed and timer parameters of a shared CookParamSet and
 * pushes the changed values to pages looked up on a CookController host. updateSpeedLimit derives
 * a limit mode from the pre-temperature and the rotation direction, and applySpeedLimit then caps
 * the speed value and range. limitTimerAtSpeed and adjustTimerLimitRange cap or restore the timer
 * from the current speed, then call applyTimerLimit to update the timer page and sometimes the
 * state machine's remaining time. Call the three setters before any public method: cookParams is
 * dereferenced without a check, while applyTimerLimit silently does nothing without a host or
 * state machine.
 */
package app.cook.control;

import app.veltatra.range.CustomTimeRange;
import device.control.DeviceManager;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.device.widget.veltatra.CookBaseView;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerClassicView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerModernView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;

public class CookTimerController {

    private CookController pageHost;

    /**
     * -1 is never produced by updateSpeedLimit, which yields only 0 to 3, so the first call always
     * gets past the repeat check.
     */
    private int limitMode = -1;
    private CookingStateMachine cookingStateContext;
    private CookParamSet cookParams;
    /**
     * Together with limitMode this forms the last applied pair. The flag is only compared and
     * stored, never otherwise used.
     */
    private boolean limitFlag = false;

    private void applySpeedLimit(int dialStatus, int newLimitMode, boolean addOneHalfHour) {
        // The repeat check runs before the dial check, and the pair is stored only after the dial
        // check passes, so calls with another dial status leave nothing recorded.
        if (limitMode == newLimitMode && limitFlag == addOneHalfHour) {
            return;
        }
        // Only applied for dial status 3.
        if (dialStatus != 3) {
            return;
        }

        limitMode = newLimitMode;
        limitFlag = addOneHalfHour;

        CookSpeedParam speedParam = cookParams.getSpeedParam();
        // Mode 1 only clears the limit and keeps the value and range. Modes 0, 2 and 3 clamp the
        // speed to at most 3 and set a range: LOW for 0 and 2, HIGH for 3. For example, speed 5 in
        // mode 3 becomes 3 with SPEED_LIMIT_HIGH.
        if (limitMode == 1) {
            speedParam.setSetLimit(false);
        } else {
            if (limitMode == 0) {
                if (speedParam.getSpeedValue() > 3) {
                    speedParam.setSpeedValue(3);
                }
                speedParam.setSpeedLimitRange(CustomTimeRange.SPEED_LIMIT_LOW);
                speedParam.setSetLimit(true);
            } else if (limitMode == 3) {
                if (speedParam.getSpeedValue() > 3) {
                    speedParam.setSpeedValue(3);
                }
                speedParam.setSpeedLimitRange(CustomTimeRange.SPEED_LIMIT_HIGH);
                speedParam.setSetLimit(true);
            } else if (limitMode == 2) {
                if (speedParam.getSpeedValue() > 3) {
                    speedParam.setSpeedValue(3);
                }
                speedParam.setSpeedLimitRange(CustomTimeRange.SPEED_LIMIT_LOW);
                speedParam.setSetLimit(true);
            }
        }

        // The page is refreshed after every applied mode, including mode 1.
        refreshSpeedView(speedParam);
    }

    private void refreshSpeedView(CookSpeedParam param) {
        // The page is found by the parameter's own type. If no page matches, the view simply isn't
        // updated.
        CookBaseView baseView = pageHost.getPageByType(param.getType());
        if (baseView != null) {
            baseView.setCookParams(param);
        }
    }


    private void applyTimerLimit(CookTimerParam param, boolean limitTimerWithSpeed) {
        if (pageHost == null || cookingStateContext == null) {
            return;
        }
        CookPageBaseView timerPage = pageHost.getPageByType(param.getType());
        // The timer counts as limited only when both the parameter's flag and the caller's
        // argument are true.
        boolean limitTimer = param.isLimitTimerWithSpeed() && limitTimerWithSpeed;

        if (timerPage != null) {
            if (timerPage instanceof CookPageTimerClassicView) {
                CookPageTimerClassicView classicTimerPage = (CookPageTimerClassicView) timerPage;
                boolean isPrepare = cookingStateContext == null || cookingStateContext.canResume();
                // A classic page gets the limit flag, the paused state, and canResume as its
                // prepare flag.
                classicTimerPage.setCookParams(param, limitTimer, cookingStateContext.isPaused(), isPrepare);
            } else {
                if (timerPage instanceof CookPageTimerModernView) {
                    ((CookPageTimerModernView) timerPage).setCookParams(param, !limitTimer);
                }
                if (limitTimer) {
                    // Tab item 2 is cast to CookTimerView.
                    CookTimerView timerView = (CookTimerView) pageHost.getTabItem(2);
                    if (timerView != null) {
                        timerView.checkTotalTime(param, cookingStateContext.isPaused());
                    }
                    if(cookingStateContext.canStart()) {
                        // 10 * 60 * 1000 ms is ten minutes. It is written only while the state
                        // machine can start.
                        cookingStateContext.getMonitor().setRemainingTime(10 * 60 * 1000);
                    }
                }
            }
        }
    }


    // Caps the timer at 10 minutes when the speed is above 6 and heating is off.
    public void limitTimerAtSpeed() {
        final CookTimerParam param = (CookTimerParam) cookParams.findParamByType(2);
        final CookTimerParam timerParam = this.cookParams.getTimerParam();
        // The value from getTotalSeconds is divided by 1000 here, so a reading of 900000 gives
        // 900, which is more than 600 and passes the check below.
        long timeSetInMillis = timerParam.getTotalSeconds();
        long timeSetInSeconds = timeSetInMillis / 1000;
        int speedValue = cookParams.getSpeedParam().getSpeedValue();
        final int MIN_MINUTE_LIMITED = 10;
        // A timer of 600 or less is already within the cap.
        if (timeSetInSeconds <= MIN_MINUTE_LIMITED * 60) {
            return;
        }
        if(DeviceManager.getInstance().isHeatingActive()) {
            return;
        }
        int MAX_SPEED_LIMITED = 6;
        // For example, speed 7 with 900 set and no heating becomes 10:00, and the page is updated
        // as limited.
        if (speedValue > MAX_SPEED_LIMITED && timeSetInSeconds > MIN_MINUTE_LIMITED * 60) {
            timerParam.setTimer(MIN_MINUTE_LIMITED, 0);
            applyTimerLimit(timerParam, true);
        }
    }

    public void updateSpeedLimit(int dialStatus, boolean addOneHalfHour) {
        // The limit mode depends on the pre-temperature and the anti rotation.

        int setLimitMode;
        int preTemperature = this.cookParams.getTemperatureParam().getPreTemperature();
        boolean isBackRotate = this.cookParams.getRotateParam().isAnti();
        // Mapping: pre-temperature above 0 gives mode 0 when forward and 2 when anti. Otherwise it
        // gives mode 1 when forward (no limit) and 3 when anti. For example, pre-temperature 0
        // with anti rotation gives mode 3.
        boolean isSetPreTemperature = preTemperature > 0;
        if (isSetPreTemperature) {
            if(!isBackRotate) {
                setLimitMode = 0;
            } else {
                setLimitMode = 2;
            }
        } else {
            if(!isBackRotate) {
                setLimitMode = 1;
            }
            else {
                setLimitMode = 3;
            }
        }
        applySpeedLimit(dialStatus, setLimitMode, addOneHalfHour);
    }

    public void setCookParams(CookParamSet cookParams) {
        this.cookParams = cookParams;
    }

    public void setPageHost(CookController pageHost) {
        this.pageHost = pageHost;
    }

    public void setCookingStateContext(CookingStateMachine cookingStateContext) {
        this.cookingStateContext = cookingStateContext;
    }

    /**
     * Adjust the timer limit range based on the speed.
     */
    public void adjustTimerLimitRange() {
        // The type-2 entry from the wider list decides the 600 check and supplies the restore
        // values. The working timer parameter is the one that gets changed.
        final CookTimerParam cookTimerParam = (CookTimerParam) cookParams.findParamByType(2);
        final CookTimerParam timerParam = cookParams.getTimerParam();

        long timeSetInMillis = timerParam.getTotalSeconds();
        int speedValue = cookParams.getSpeedParam().getSpeedValue();

        if(cookTimerParam.getMaxTotalTime() < 600) {
            return;
        }

        final int MAX_SPEED_LIMITED = 6;
        // These two returns skip states already settled: range 2 at speed 6 or less, and range 1
        // at speed 8 or more. Speed 7 with range 1 still reaches the branch below, sets no flag
        // and returns.
        if ((speedValue <= MAX_SPEED_LIMITED) && (timerParam.getLimitRange() == 2)) {
            return;
        }
        final int MIN_SPEED_LIMITED = 8;
        if ((speedValue >= MIN_SPEED_LIMITED) && (timerParam.getLimitRange() == 1)) {
            return;
        }

        final int MIN_MINUTE = 10;
        boolean change = false;
        boolean changed = false;
        // When idle, the running seconds are used, otherwise the total. The cast binds before the
        // division by 1000.
        int timeSet = (int) (cookingStateContext.isIdle() ? timerParam.getRunningSeconds() : timerParam.getTotalSeconds()) / 1000;
        // Limit range 1 caps the timer at 10 minutes for speeds of 7 and above.
        if (timerParam.getLimitRange() == 0) {

            // Transitions: 0 goes to 1 at speed 7 or more, 1 goes to 2 below 7, and 2 goes back to
            // 1 at 7 or more. Any other range, or no transition, leaves both flags false.
            if (speedValue >= 7) {
                timerParam.setLimitRange(1);
                change = true;
            }
            else {
                change = false;
            }
        }
        else if (timerParam.getLimitRange() == 1) {

            if (speedValue < 7) {
                timerParam.setLimitRange(2);
                change = false;
                changed = true;
            }
            else {
                change = false;
            }
        }
        else if (timerParam.getLimitRange() == 2) {
            if (speedValue >= 7) {
                timerParam.setLimitRange(1);
                change = true;
            }
            else {
                change = false;
            }
        }

        // The method continues only when a transition into range 1 (change) or range 2 (changed)
        // happened.
        if (!change) {

            if (!changed) {
                return;
            }
        }
        boolean enableWithSpeed = false;
        // At speed 7 or more, the maximum and the session become 0:10:00 and the speed flag is
        // set. Otherwise the maximum is copied back from the type-2 entry and the session is left
        // alone.
        if (speedValue >= 7)
        {
            timerParam.setMaxHour(0);
            timerParam.setMaxMinute(MIN_MINUTE);
            timerParam.setMaxSecond(0);
            timerParam.setSessionMinute(MIN_MINUTE);
            timerParam.setSessionSecond(0);
            enableWithSpeed = true;
        } else {
            timerParam.setMaxHour(cookTimerParam.getMaxHour());
            timerParam.setMaxMinute(cookTimerParam.getMaxMinute());
            timerParam.setMaxSecond(cookTimerParam.getMaxSecond());
            enableWithSpeed = false;
        }
        cookParams.getTimerParam().setLimitTimerWithSpeed(enableWithSpeed);
        // The state machine's started flag follows the same speed flag.
        cookingStateContext.setStarted(enableWithSpeed);

        // Above 600 the timer is clamped to 10:00 and shown as limited. Otherwise it is rewritten
        // as minutes and seconds (450 becomes setTimer(7, 30)), and the total is restored from the
        // value read before any change.
        if (timeSet > 600) {
            timerParam.setTimer(10, 0);
            applyTimerLimit(timerParam, true);
        }
        else {
            timerParam.setTimer(timeSet / 60, timeSet % 60);
            timerParam.setTotalSeconds(timeSetInMillis);
            applyTimerLimit(timerParam, false);
        }
    }
}
