/*
 * Edits the standby time in minutes with a seek bar or the jog dial. Progress maps to minutes
 * through a fixed offset of minMinutes, 5, so progress 0 means 5 minutes. Each change updates the
 * label, stores the minutes in shared preferences under "sleep_mode_stand_by_time" and passes them
 * to DeviceTimerManager. Four static labels show the preset values 5, 10, 15 and 20 minutes.
 */
package com.velronex.device.fragments.settings;

import android.view.View;
import android.widget.SeekBar;

import app.device.core.control.timer.idle.DeviceTimerManager;

import app.audio.CookingSoundPlayer;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnJogDialStatusListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.SharedPreferencesUtils;

public class StandbyTimeFragment extends BaseFragment {

    private CommonTextView timeText;
    private SeekBar seekBar;
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For example, progress 10 becomes 15 minutes, which is shown, stored and sent to the
            // timer.
            int time = progress + minMinutes;
            timeText.setText(String.format(getString(R.string.standby_time_with_minutes), time));
            SharedPreferencesUtils.put(context, "sleep_mode_stand_by_time", time);
            DeviceTimerManager.getInstance().setStandbyTime(time);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Offset between progress and minutes; the stored default of 5 therefore maps to progress 0.
     */
    private int minMinutes = 5;
    private void attachSeekListener() {
        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Runs before attachSeekListener, so restoring the progress does not write the value back to
     * preferences or the timer. A missing preference defaults to 5 minutes, which is progress 0.
     */
    private void restoreStandbyTime() {
        int time = (int) SharedPreferencesUtils.get(context, "sleep_mode_stand_by_time", 5);
        timeText.setText(String.format(getString(R.string.standby_time_with_minutes), time));
        seekBar.setProgress(time - minMinutes);
    }

    /**
     * Only sets the label text; no click handling is attached to these views.
     */
    private void bindPresetTimes(View view) {
        CommonTextView timeFiveMin, timeTenMin, timeFifteenMin, timeTwentyMin;
        timeFiveMin = view.findViewById(com.velronex.device.mc30.R.id.fragment_standby_time_tv_five_min);
        timeTenMin = view.findViewById(com.velronex.device.mc30.R.id.fragment_standby_time_tv_ten_min);
        timeFifteenMin = view.findViewById(com.velronex.device.mc30.R.id.fragment_standby_time_tv_fifteen_min);
        timeTwentyMin = view.findViewById(com.velronex.device.mc30.R.id.fragment_standby_time_tv_twenty_min);

        String stringTemplate = getString(R.string.standby_time_with_minutes);
        String timeFiveMinString = String.format(stringTemplate, 5);
        String timeTenMinString = String.format(stringTemplate, 10);
        String timeFifteenMinString = String.format(stringTemplate, 15);
        String timeTwentyMinString = String.format(stringTemplate, 20);

        timeFiveMin.setText(timeFiveMinString);
        timeTenMin.setText(timeTenMinString);
        timeFifteenMin.setText(timeFifteenMinString);
        timeTwentyMin.setText(timeTwentyMinString);
    }

    /**
     * Moves one step per dial turn, clamped to 0..max; for example, progress 3 with a right turn
     * becomes 4, which is shown and stored as 9 minutes. The listener is detached so the store and
     * timer update happen once, here.
     */
    private void stepStandbyTime(boolean decrease) {
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(null);
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        if (decrease) {
            progress--;
            if (progress < 0) {
                progress = 0;
            }
        } else {
            progress++;
            if (progress > max) {
                progress = max;
            }
        }
        seekBar.setProgress(progress);
        timeText.setText(String.format(getString(R.string.standby_time_with_minutes), progress + minMinutes));
        SharedPreferencesUtils.put(context, "sleep_mode_stand_by_time", progress + minMinutes);
        DeviceTimerManager.getInstance().setStandbyTime(progress + minMinutes);
        seekBar.setOnSeekBarChangeListener(seekListener);
        seekBar.setEnabled(true);
    }

    @Override
    protected OnJogDialStatusListener createJogDialListener() {
        return new OnJogDialStatusListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onLongPress() {
            }

            @Override
            public boolean onTurnLeft() {
                // While the sleep mode dialog is showing, turns are consumed but change nothing.
                if (!DeviceDialog.isSleepModeDialogShowing()) {
                    stepStandbyTime(true);
                }
                return true;
            }

            @Override
            public boolean onTurnRight() {
                if (!DeviceDialog.isSleepModeDialogShowing()) {
                    stepStandbyTime(false);
                }
                return true;
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onStopLongPress() {
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_standby_time;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setTitleString(getString(R.string.standby_time));
        titleView.setLeftImgRes(R.drawable.lib_res_svg_back_gray);
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                // Going back resets the shared sound player and then calls releasePresenter.
                CookingSoundPlayer.create(context).reset();
                releasePresenter();
            }
        });
    }

    @Override
    protected void bindContentView(View view) {
        // The views must be found before restoreStandbyTime uses them, and the listener is
        // attached last.
        timeText = view.findViewById(com.velronex.device.mc30.R.id.fragment_standby_time_tv_sleep_time);
        seekBar = view.findViewById(com.velronex.device.mc30.R.id.fragment_standby_time_seekBar);
        bindPresetTimes(view);
        restoreStandbyTime();
        attachSeekListener();
    }
}
