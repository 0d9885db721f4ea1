/*
 * Drives a hardware test panel: buttons change local speed and time counters, and other buttons
 * turn those values into SerialPortInputEntity commands or LED requests sent through DeviceManager
 * and LedController. The time counter is an index that is always passed through
 * DeviceConfig.encodeTime, both for display and before it is sent, so the screen and the device
 * see the same encoded value. Switching the direction toggle starts a countdown whose length comes
 * from the edit box; it disables interaction on the hosting MainActivity until the countdown
 * finishes. bindContentView must bind the views before it attaches listeners or hides the
 * keyboard, because both steps read fields that bindViews sets.
 */
package com.velronex.device.fragments.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.download.DeviceConfig;
import device.control.DeviceManager;
import device.control.LedController;

import com.velronex.device.activity.MainActivity;
import com.velronex.device.entity.LedEntity;
import com.velronex.device.entity.SerialPortInputEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.dalrodor.library.util.CountDownTimerUtils;

public class ManualCookingTestFragment extends BaseFragment {

    private Button speedDownButton;
    private Button speedUpButton;
    private Button timeDownButton;
    private Button timeUpButton;
    private Button temperatureDownButton;
    private Button temperatureUpButton;
    private Button turboButton;
    private Button scaleButton;
    private Button recipeButton;
    private Button automaticButton;
    private Button settingButton;
    private ToggleButton bluetoothToggle;
    private Button runButton;
    private Button stopButton;
    private Button sleepButton;
    private Button redLedButton;

    private TextView speedText;
    private TextView timeText;

    private EditText timeEdit;

    /**
     * Kept between 0 and 10 by the speed buttons and sent with each run command.
     */
    private int speed = 0;
    /**
     * An index from 0 to 194, not a raw duration; bindViews sets it to 66 and it goes through
     * DeviceConfig.encodeTime before use.
     */
    private int time = 0;
    /**
     * No case in the click switch changes this value, so run commands carry whatever it holds,
     * which is 0 from the start.
     */
    private int temperature = 0;

    /**
     * Refers to the running lock timer, or is null when none is running; startTimer replaces it
     * and the finish callback clears it.
     */
    private CountDownTimerUtils countDownTimer;

    /**
     * Handles every button bound in bindListeners, but only the ids with a case below do anything;
     * the temperature, scale, recipe, automatic and setting buttons match no case.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.fragment_manual_cooking_test_btn_speed_down:
                    // The guard keeps speed at 0 or above, and the label is rewritten only when
                    // the value really changes.
                    if (speed > 0) {
                        speed--;
                        speedText.setText(speed + "");
                    }
                    break;

                case R.id.fragment_manual_cooking_test_btn_speed_up:
                    // At 10 further taps are ignored; for example, 9 becomes 10, and then 10 stays
                    // 10.
                    if (speed < 10) {
                        speed++;
                        speedText.setText(speed + "");
                    }

                    break;

                case R.id.fragment_manual_cooking_test_btn_time_down:
                    // The label shows the formatted encoded time rather than the index, so one tap
                    // moves the display by one encoded step.
                    if (time > 0) {
                        time--;
                        timeText.setText(DeviceConfig.formatTime(DeviceConfig.encodeTime(time)));
                    }
                    break;

                case R.id.fragment_manual_cooking_test_btn_time_up:
                    // Caps the index at 194, so the largest value encodeTime is ever given here is
                    // 194.
                    if (time < 194) {
                        time++;
                        timeText.setText(DeviceConfig.formatTime(DeviceConfig.encodeTime(time)));
                    }
                    break;

                case R.id.fragment_manual_cooking_test_btn_turbo:
                    sendTurbo();
                    break;

                case R.id.fragment_manual_cooking_test_btn_run:
                    sendRunCommand();
                    break;

                // Stop needs no entity; it calls DeviceManager directly.
                case R.id.fragment_manual_cooking_test_btn_stop:
                    DeviceManager.getInstance().stopAndClear();
                    break;

                case R.id.fragment_manual_cooking_test_btn_sleep:
                    sendSleep();
                    break;

                case R.id.fragment_manual_cooking_test_btn_red_led:
                    sendRedLed();
                    break;
            }
        }
    };

    /**
     * Uses timeEdit's window token, so timeEdit must already be bound; bindContentView calls this
     * only after bindViews.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(timeEdit.getWindowToken(), 0);
        }
    }

    private void bindListeners() {
        speedDownButton.setOnClickListener(buttonClickListener);
        speedUpButton.setOnClickListener(buttonClickListener);
        timeDownButton.setOnClickListener(buttonClickListener);
        timeUpButton.setOnClickListener(buttonClickListener);
        temperatureDownButton.setOnClickListener(buttonClickListener);
        temperatureUpButton.setOnClickListener(buttonClickListener);
        turboButton.setOnClickListener(buttonClickListener);
        scaleButton.setOnClickListener(buttonClickListener);
        recipeButton.setOnClickListener(buttonClickListener);
        automaticButton.setOnClickListener(buttonClickListener);
        settingButton.setOnClickListener(buttonClickListener);
        runButton.setOnClickListener(buttonClickListener);
        stopButton.setOnClickListener(buttonClickListener);
        sleepButton.setOnClickListener(buttonClickListener);
        redLedButton.setOnClickListener(buttonClickListener);

        // Any change to the toggle, on or off, starts a new countdown and hides the keyboard; the
        // toggle's checked state also sets the reverse flag of the next run command.
        bluetoothToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                startTimer();
                hideSoftKeyboard();
                // Only the "on" label is replaced, choosing between two fixed strings based on the
                // new checked state.
                bluetoothToggle.setTextOn(isChecked ? "反转" : "正转");
            }
        });
    }

    /**
     * Type 3 carries every local setting: the encoded time, speed, temperature, and the toggle's
     * checked state as the reverse flag.
     */
    private void sendRunCommand() {
        SerialPortInputEntity input = new SerialPortInputEntity();
        input.setType(3);
        input.setTime(DeviceConfig.encodeTime(time));
        input.setSpeed(speed);
        input.setTemperature(temperature);
        input.setReverse(bluetoothToggle.isChecked());

        DeviceManager.getInstance().applyInput(input);
    }

    /**
     * Checks the edit box before doing anything else; any failed check shows a message and returns
     * before interaction is disabled, so a bad entry never leaves the screen locked.
     */
    private void startTimer() {
        // The text is trimmed, so an entry of only spaces counts as empty.
        if (TextUtils.isEmpty(timeEdit.getText().toString().trim())) {
            showSafetyMessage("请输入时间！");
            return;
        }

        int interval;
        try {
            // A value such as "500" passes; "abc" or "1.5" makes Integer.valueOf throw, which the
            // catch below reports.
            interval = Integer.valueOf(timeEdit.getText().toString().trim());
            // The accepted range is 1 to 3000 milliseconds inclusive: "0" is rejected here and
            // "3001" by the next check.
            if (interval <= 0) {
                showSafetyMessage("时间必须大于0，单位为毫秒。");
                return;
            }
            if (interval > 3000) {
                showSafetyMessage("时间不能大于3000毫秒。");
                return;
            }
        } catch (Exception e) {
            showSafetyMessage("时间格式不对，请输入整数。");
            return;
        }

        ((MainActivity) getActivity()).setInteractionEnabled(false);
        // Cancels and forgets any earlier timer, so the field only ever refers to the newest one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Runs for the validated interval with 500 ms ticks; the tick callback is empty, so only
        // the finish callback has an effect.
        countDownTimer = CountDownTimerUtils.getCountDownTimer();
        countDownTimer.setMillisInFuture(interval).setCountDownInterval(500L).
                setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long l) {

                    }
                }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                // Clears the field first, then re-enables interaction, which relies on the host
                // activity being a MainActivity.
                countDownTimer = null;
                ((MainActivity) getActivity()).setInteractionEnabled(true);
            }
        }).start();
    }

    /**
     * Sends fixed values for colour, type and count, each passed through unchanged to
     * LedController.
     */
    private void sendRedLed() {
        LedEntity redLed = new LedEntity();
        redLed.setColor(2);
        redLed.setType(3);
        redLed.setCount(3);

        LedController.getInstance().applyLed(redLed);
    }

    /**
     * Type 2 sets nothing but the type, so the remaining fields keep the entity's defaults.
     */
    private void sendSleep() {
        SerialPortInputEntity input = new SerialPortInputEntity();
        input.setType(2);

        DeviceManager.getInstance().applyInput(input);
    }

    /**
     * Type 1 carries only the encoded time; speed and temperature are not set here.
     */
    private void sendTurbo() {
        SerialPortInputEntity input = new SerialPortInputEntity();
        input.setType(1);
        input.setTime(DeviceConfig.encodeTime(time));

        DeviceManager.getInstance().applyInput(input);
    }

    /**
     * Looks up every view, then sets the starting time index so the time label is filled before
     * the first tap.
     */
    private void bindViews(View view) {
        speedText = view.findViewById(R.id.fragment_manual_cooking_tv_speed);
        timeText = view.findViewById(R.id.fragment_manual_cooking_test_tv_time);

        TextView temperatureText = view.findViewById(R.id.fragment_manual_cooking_test_tv_temperature);
        TextView timeDisplayText = view.findViewById(R.id.fragment_manual_cooking_test_tv_time_display);
        TextView speedDisplayText = view.findViewById(R.id.fragment_manual_cooking_test_tv_speed_display);
        TextView temperatureDisplayText = view.findViewById(R.id.fragment_manual_cooking_test_tv_temperature_display);

        speedDownButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_speed_down);
        speedUpButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_speed_up);
        timeDownButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_time_down);
        timeUpButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_time_up);
        temperatureDownButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_temperature_down);
        temperatureUpButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_temperature_up);
        turboButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_turbo);
        scaleButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_scale);
        recipeButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_recipe);
        automaticButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_automatic);
        settingButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_setting);
        bluetoothToggle = view.findViewById(R.id.fragment_manual_cooking_test_tb_bluetooth);
        runButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_run);
        stopButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_stop);
        sleepButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_sleep);
        redLedButton = view.findViewById(R.id.fragment_manual_cooking_test_btn_red_led);

        timeEdit = view.findViewById(R.id.fragment_manual_cooking_test_et_time);

        // The time label starts at the encoded form of index 66, whereas the speed label is not
        // written here and stays as the layout defines it.
        time = 66;
        timeText.setText(DeviceConfig.formatTime(DeviceConfig.encodeTime(time)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manual_cooking_test;
    }

    @Override
    protected void bindContentView(View rootView) {
        // The order matters: bindListeners and hideSoftKeyboard both read fields that bindViews
        // assigns.
        bindViews(rootView);
        bindListeners();
        hideSoftKeyboard();
    }
}
