/*
 * Shows a live reading from the device scale in a dialog, using a number label, a scale wheel and
 * a tare button. weightListener and stateListener are registered in initViews and removed in
 * onDestroy. weightListener turns each serial output into a clamped weight, the label text and a
 * wheel position. stateListener watches the scale state to show the over-maximum warning, and
 * plays an error sound when that state is entered from state 0. A closed lid overrides both and
 * hides the reading behind an unlock prompt. Creating the dialog and pressing tare send the same
 * special device command, and dismissing it passes the current mode to ControlSender.
 */
package com.velronex.device.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.audio.CookingSoundPlayer;
import device.control.DeviceManager;
import device.led.LedManager;
import app.cooker.core.device.callback.DeviceStateListener;
import app.control.listener.StatusOutputListener;
import app.download.ControlSender;
import app.download.DeviceStateManager;
import app.download.GuideHelpManager;
import app.ui.adapter.ScaleWheelAdapter;

import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.fragments.base.BaseDialogFragment;
import com.velronex.device.interfaces.OnScaleTareListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskParam;
import com.dalrodor.library.common.widget.guidehelp.OnGuideHelpMaskListener;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.common.widget.wheel.scale.MCScaleWheelView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.device.widget.toast.ScaleToast;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;

/**
 * Also serves as the OnScaleTareListener, answering tare requests and reporting the current unit
 * and weight.
 */
public class ManualCookScaleDialog extends BaseDialogFragment implements OnScaleTareListener {

    private RelativeLayout rootLayout;
    private ImageView overweightImage;
    private CommonTextView overweightText;
    private LinearLayout scaleLayout;
    private MCScaleWheelView wheelView;
    private CommonTextView weightValue;
    private CommonTextView unitText;
    private ScaleWheelAdapter wheelAdapter;
    protected CommonTextView tareView;
    /**
     * Last scale state seen by stateListener. It is reset to 0 whenever the lid is closed, so the
     * error sound can fire again the next time state 4 is reached.
     */
    private int scaleState;
    /**
     * Latest weight after clamping in weightListener, and also what getScaleWeight returns. It can
     * therefore hold SNAP_MAX, SNAP_MID or OFFSET instead of the raw reading.
     */
    private long scaleWeight;

    StatusOutputListener weightListener  = new StatusOutputListener() {
        @Override
        public void onStatusOutput(SerialPortOutputEntity serialPortOutputEntity,
                                   SerialPortDeviceStateEntity serialPortDeviceStateEntity) {
            // The UI work is posted to the main thread and skipped while the fragment is not
            // attached, because the views it touches would not be usable then.
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A closed lid takes priority over any weight. The wheel is parked at
                        // SNAP_MID, the prompt is shown and the rest is skipped, so the label
                        // keeps its last value.
                        if (serialPortDeviceStateEntity.isCupCoverClose()) {
                            moveWheelTo(ScaleWheelAdapter.SNAP_MID);
                            showLidLockedState();
                            // When the adapter's selected value is anything other than OFFSET, it
                            // is set back to SNAP_MID and the wheel is flung by OFFSET units.
                            if (wheelAdapter.getSelectedValue() != ScaleWheelAdapter.OFFSET) {
                                wheelAdapter.setSelectedValue(ScaleWheelAdapter.SNAP_MID);
                                wheelView.flingWheelScaleUnits(ScaleWheelAdapter.OFFSET);
                            }
                            return;
                        }
                        scaleWeight = serialPortOutputEntity.getWeight();
                        LogUtils.Jennifer("scale weight: " + serialPortOutputEntity.getWeight());
                        // Tare is enabled only for a nonzero reading below UPPER_LIMIT. For
                        // example, a reading of 0, or one equal to UPPER_LIMIT, leaves the button
                        // disabled.
                        tareView.setEnabled(scaleWeight != 0L && scaleWeight < ScaleWheelAdapter.UPPER_LIMIT);

                        boolean isOverUpperLimit = false;
                        boolean isOverLowerLimit = false;

                        // Readings from SNAP_MAX to UPPER_LIMIT are labelled as SNAP_MAX, and
                        // readings from LOWER_LIMIT to SNAP_MIN as SNAP_MIN. This happens through
                        // the flags passed to updateWeightText.
                        if (scaleWeight >= ScaleWheelAdapter.SNAP_MAX && scaleWeight <= ScaleWheelAdapter.UPPER_LIMIT) {
                            isOverUpperLimit = true;
                        }

                        if (scaleWeight >= ScaleWheelAdapter.LOWER_LIMIT && scaleWeight <= ScaleWheelAdapter.SNAP_MIN) {
                            isOverLowerLimit = true;
                        }

                        // Keeps the stored weight and the wheel from going past SNAP_MAX while the
                        // reading is still within UPPER_LIMIT.
                        if (scaleWeight > ScaleWheelAdapter.SNAP_MAX && scaleWeight <= ScaleWheelAdapter.UPPER_LIMIT) {
                            scaleWeight = ScaleWheelAdapter.SNAP_MAX;
                        }
                        // If the label already shows this exact value and no limit flag is set,
                        // the text is not rewritten. The only work left is restoring the scale
                        // layout for a zero reading after it had been hidden, for example by the
                        // lid prompt.
                        if (weightValue.getText().equals("" + scaleWeight) && !isOverUpperLimit && !isOverLowerLimit) {
                            if (scaleWeight == 0L) {
                                if (scaleLayout.getVisibility() == View.GONE) {
                                    showScaleLayout();
                                }
                            }
                        } else {
                            updateWeightText(isOverUpperLimit, isOverLowerLimit);
                        }

                        // These replacements run after updateWeightText. refreshOverweightHint
                        // must still see the raw out-of-range value to pick its warning; only
                        // after that is the wheel given a position it can show.
                        if (scaleWeight > ScaleWheelAdapter.UPPER_LIMIT) {
                            scaleWeight = ScaleWheelAdapter.SNAP_MID;
                        }
                        // A negative reading moves the wheel to OFFSET. The label was already
                        // handled above, and a value below LOWER_LIMIT has already triggered the
                        // device-range warning.
                        if (scaleWeight<0){
                            scaleWeight = ScaleWheelAdapter.OFFSET;
                        }
                        moveWheelTo(scaleWeight);
                    }
                });
            }
        }
    };
    DeviceStateListener stateListener = new DeviceStateListener() {
        @Override
        public void onDeviceState(SerialPortDeviceStateEntity serialPortDeviceStateEntity) {
            // This check and the reset run on the caller's thread. The rest of the handling is
            // posted to the UI thread.
            if (serialPortDeviceStateEntity.isCupCoverClose()) {
                scaleState = 0;
                return;
            }
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (serialPortDeviceStateEntity.isCupCoverClose()) {
                            return;
                        }
                        // scale state 4 is shown as exceeding the maximum weight
                        if (serialPortDeviceStateEntity.getScaleState() == 4) {
                            showOverweightMessage(R.string.weight_limit_exceed_max_weight_showed);
                            tareView.setEnabled(false);
                        }
                        // The sound and the LED pulse fire only on the step from state 0 to state
                        // 4. Later state 4 messages only keep the warning shown, because
                        // scaleState is stored as 4 below.
                        if (scaleState == 0 && serialPortDeviceStateEntity.getScaleState() == 4) {
                            new CookingSoundPlayer(context).playError();
                            LedManager.getInstance().startPulse(3);
                        }
                        scaleState = serialPortDeviceStateEntity.getScaleState();
                    }
                });
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_scale;
    }

    /**
     * Replaces the reading with the unlock prompt and disables tare. showScaleLayout or
     * showOverweightMessage brings the normal panels back.
     */
    protected void showLidLockedState() {
        tareView.setEnabled(false);
        scaleLayout.setVisibility(View.GONE);
        overweightImage.setVisibility(View.VISIBLE);
        overweightImage.setImageResource(R.drawable.lib_res_svg_scale_unlock_white);
        overweightText.setVisibility(View.VISIBLE);
        overweightText.setText(R.string.unlock_the_lid_to_enable_scale);
    }

    @Override
    protected void initViews(View rootView) {
        initTitle(rootView);
        rootLayout = (RelativeLayout) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_rl_root_layout);
        overweightImage = (ImageView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_img_overweight);
        overweightText = (CommonTextView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_tv_overweight);
        scaleLayout = (LinearLayout) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_ll_scale);
        weightValue = (CommonTextView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_tv_weigh_value);
        unitText = (CommonTextView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_unit);
        ImageView scaleBg = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_img_scale_bg);
        View scaleBlur = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_view_blur_background);

        scaleBlur.setVisibility(View.VISIBLE);
        scaleBg.setBackground(context.getDrawable(R.drawable.lib_res_manual_cook_scale_panel_with_alpha_bg));

        tareView = (CommonTextView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_tv_tare);

        // The listeners are only added below, so scaleWeight normally still holds its default 0
        // here. Tare therefore starts disabled until a nonzero reading arrives.
        tareView.setEnabled(scaleWeight != 0L);
        tareView.setScaleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CookingSoundPlayer.create(context).reset();
                tara();
            }
        });
        // Paired with removeListeners in onDestroy. The callbacks touch the views found above, so
        // those must be assigned before this call.
        DeviceManager.getInstance().addListeners(weightListener, stateListener);

        initWheel(rootView);
        applyWhiteTheme();
        showTareGuide();
    }

    /**
     * Makes the root and wheel backgrounds transparent and all text white, so the panel reads well
     * over the blurred veil made visible above.
     */
    private void applyWhiteTheme() {
        rootLayout.setBackgroundResource(R.color.lib_res_color_trans);
        wheelView.setBackgroundResource(R.color.lib_res_color_trans);
        weightValue.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_white));
        overweightText.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_white));
        unitText.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_white));
        overweightImage.setImageResource(R.drawable.lib_res_svg_scale_overweight_white);
    }

    /**
     * Anchors the guide overlay on the tare button's shadow frame. Every guide callback is empty,
     * and refresh returns null.
     */
    private void showTareGuide() {
        View tareButton = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_fl_tare_shadow);

        GuideHelpManager.showDialScaleGuide(tareButton, new OnGuideHelpMaskListener() {
            @Override
            public void onSkip() {

            }

            @Override
            public void onShowBefore(String showTag) {

            }

            @Override
            public GuideHelpMaskParam refresh(String showTag) {
                return null;
            }

            @Override
            public void onClose(String closeTag, View maskView) {

            }
        });
    }

    /**
     * Sets up a transparent title bar with white text and a white close icon. Closing resets the
     * sound player before dismissing.
     */
    protected void initTitle(View rootView) {
        titleView = (TitleView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_titleView);
        titleView.setViewType(3);
        titleView.setVisibility(View.VISIBLE);
        titleView.setViewType(3);
        titleView.setLeftImgRes(R.drawable.lib_res_svg_close_white);
        titleView.setTitleString(getString(R.string.scale));
        titleView.setRootWidth(ScreenUtils.getScreenWidth(context));
        titleView.setTitleTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_white));
        titleView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // the bar's own white background would hide the white title and close icon on the veil
        titleView.getRootBgView().setVisibility(View.GONE);
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                CookingSoundPlayer.create(context).reset();
                dismiss();
            }
        });
    }

    private void initWheel(View rootView) {
        wheelView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_wheel_view);
        wheelAdapter = new ScaleWheelAdapter(context);
        wheelView.setAdapter(wheelAdapter);
        // The wheel starts at 0 with the adapter's step and maximum. refreshOverweightHint then
        // chooses between the layout and a warning from the current scaleWeight.
        wheelView.setWeight(0.0F,ScaleWheelAdapter.STEP_SIZE, ScaleWheelAdapter.MAX_VALUE);
        refreshOverweightHint();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent once when the dialog is created; tara sends the same command again on each press.
        DeviceManager.getInstance().sendSpecialCommand();
    }

    /**
     * The upper flag is checked first, so if both flags were set the label would show SNAP_MAX.
     * Otherwise the possibly clamped scaleWeight is shown.
     */
    protected void updateWeightText(boolean isOverUpperLimit, boolean isOverLowerLimit) {
        refreshOverweightHint();
        if (isOverUpperLimit) {
            weightValue.setText(ScaleWheelAdapter.SNAP_MAX + "");
        } else if (isOverLowerLimit) {
            weightValue.setText(ScaleWheelAdapter.SNAP_MIN + "");
        } else {
            weightValue.setText(scaleWeight + "");
        }
    }

    /**
     * Decides from scaleWeight alone. Above UPPER_LIMIT it shows the maximum-weight message, below
     * LOWER_LIMIT the device-range message, and anything in between shows the reading.
     */
    private void refreshOverweightHint() {
        if (scaleWeight > ScaleWheelAdapter.UPPER_LIMIT) {
            showOverweightMessage(R.string.weight_limit_exceed_max_weight_showed);
            return;
        }
        if (scaleWeight < ScaleWheelAdapter.LOWER_LIMIT) {
            showOverweightMessage(R.string.weight_limit_exceed_device_supported);
            return;
        }
        showScaleLayout();
    }

    private void showScaleLayout() {
        scaleLayout.setVisibility(View.VISIBLE);
        overweightImage.setVisibility(View.GONE);
        overweightText.setVisibility(View.GONE);
    }

    /**
     * The long is cast to int for the adapter, and a negative target selects SNAP_MID while the
     * fling still receives targetWeight. When the selected value already matches, nothing moves,
     * so repeated equal readings do not re-fling the wheel.
     */
    private void moveWheelTo(long targetWeight) {
        int target = (int) targetWeight;
        if (target < 0) {
            target = ScaleWheelAdapter.SNAP_MID;
        }
        if (wheelAdapter.getSelectedValue() != target) {
            wheelAdapter.setSelectedValue(target);
            wheelView.flingWheelScaleUnits(targetWeight);
        }
    }

    private void showOverweightMessage(@StringRes int messageRes) {
        scaleLayout.setVisibility(View.GONE);
        overweightImage.setVisibility(View.VISIBLE);
        overweightImage.setImageResource(R.drawable.lib_res_svg_scale_overweight_white);
        overweightText.setVisibility(View.VISIBLE);
        overweightText.setText(messageRes);
    }

    @Override
    public void tara() {
        // The command goes out even when the fragment is detached. Only the confirmation toast is
        // skipped then, since getString needs an attached fragment.
        DeviceManager.getInstance().sendSpecialCommand();
        if (!isAdded()) {
            return;
        }
        showToast(getString(R.string.scale_reset_to_0));
    }

    /**
     * Shows a short custom toast at the bottom centre, raised by 123 dp converted to pixels for
     * the current screen.
     */
    public void showToast(String content) {
        ScaleToast.Builder builder = new ScaleToast.Builder(context);
        builder.setContent(content);
        builder.setDuration(Toast.LENGTH_SHORT);
        Toast toast = builder.build();
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.dp2px(context, 123.0F));
        toast.show();
    }

    @Override
    public String getScaleUnit() {
        // The unit is read back from the label text rather than kept in a field.
        return unitText.getText().toString();
    }

    @Override
    public long getScaleWeight() {
        return scaleWeight;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both callbacks. Any callback still in flight is also filtered by the isAdded
        // checks in the listeners.
        DeviceManager.getInstance().removeListeners(weightListener, stateListener);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // On close, the mode currently held by DeviceStateManager is passed to ControlSender,
        // first through update with false and then through send.
        ControlSender.getInstance().update(DeviceStateManager.getInstance().getMode(), false);
        ControlSender.getInstance().send(DeviceStateManager.getInstance().getMode());
    }
}
