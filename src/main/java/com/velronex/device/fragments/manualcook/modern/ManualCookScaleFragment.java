/*
 * Shows a live scale readout on the device screen, driven by reports that DeviceManager delivers
 * to two listeners. Weight reports update the shared weight field, the value text, the scale wheel
 * and the lid or limit messages. Scale-state reports watch for code 4, which shows the overweight
 * view, plays an error sound and pulses the LED. onCreate sends a special command, creates the
 * sound player and enables control for the current cook level. bindContentView finds the views,
 * registers the listeners, builds the wheel and shows the tare guide, and onDestroy undoes the
 * registration and the control enabling.
 */
package com.velronex.device.fragments.manualcook.modern;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.ui.adapter.ScaleWheelAdapter;
import core.shared.app.cookcontrol.factory.CookExtraModule;
import device.control.DeviceManager;
import app.cooker.core.device.callback.DeviceStateListener;
import app.control.listener.StatusOutputListener;
import device.led.LedManager;
import app.download.ControlSender;
import app.download.GuideHelpManager;
import app.audio.CookingSoundPlayer;

import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.fragments.base.BaseFragment;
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

public class ManualCookScaleFragment extends BaseFragment implements OnScaleTareListener {

    protected StatusOutputListener scaleListener;
    protected CommonTextView unitText;
    protected MCScaleWheelView wheelView;

    private ScaleWheelAdapter scaleAdapter;
    /**
     * Previous device state, used by the listener built in the instance initializer to compare
     * cup-cover values between consecutive reports.
     */
    private SerialPortDeviceStateEntity lastDeviceState;
    /**
     * Created in onCreate, so the state listener's error sound relies on onCreate having run
     * before any report arrives.
     */
    private CookingSoundPlayer scaleHelper;
    /**
     * Last scale-state code seen, so the error sound and LED pulse fire only on the change into
     * code 4, not on every report. A closed lid resets it to 0.
     */
    private int scaleState;

    protected ImageView overweightImage;
    protected CommonTextView overweightText;
    protected LinearLayout scaleLayout;
    protected CommonTextView weightText;
    protected CommonTextView tareButton;

    /**
     * the weight
     */
    protected long weight;

    /**
     * The field is updated only while the lid is open, and the value stored after the runnable has
     * run can differ from the raw reading because of the clamping below.
     */
    protected StatusOutputListener weightListener = new StatusOutputListener() {
        @Override
        public void onStatusOutput(SerialPortOutputEntity serialPortOutputEntity, final SerialPortDeviceStateEntity state) {
            // Returns without touching views when the fragment is detached; the runnable itself
            // does not check again.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            LogUtils.Jennifer("scale weight: "+serialPortOutputEntity.getWeight());
            getActivity().runOnUiThread(() -> {

                // With the lid closed the reading is ignored, so weight keeps its previous value.
                // scrollToWeight first selects SNAP_MID, then the OFFSET comparison decides
                // whether to re-select SNAP_MID and fling by OFFSET.
                if (state.isCupCoverClose()) {
                    scrollToWeight(ScaleWheelAdapter.SNAP_MID);
                    showUnlockHint();
                    if (scaleAdapter.getSelectedValue() != ScaleWheelAdapter.OFFSET) {
                        scaleAdapter.setSelectedValue(ScaleWheelAdapter.SNAP_MID);
                        wheelView.flingWheelScaleUnits(ScaleWheelAdapter.OFFSET);
                    }
                    return;
                }
                weight = serialPortOutputEntity.getWeight();
                // Tare stays disabled at zero and from UPPER_LIMIT up; negative readings still
                // enable it.
                tareButton.setEnabled(weight != 0 && weight < ScaleWheelAdapter.UPPER_LIMIT);

                // Both flags use the raw reading with inclusive bounds, before any clamping, so a
                // reading of exactly SNAP_MAX or SNAP_MIN also counts as a limit hit.
                boolean isExceedMaxLimit = weight >= ScaleWheelAdapter.SNAP_MAX && weight <= ScaleWheelAdapter.UPPER_LIMIT;
                boolean isExceedMinLimit = weight >= ScaleWheelAdapter.LOWER_LIMIT && weight <= ScaleWheelAdapter.SNAP_MIN;

                // Clamp weights above the shown maximum
                if (weight > ScaleWheelAdapter.SNAP_MAX && weight <= ScaleWheelAdapter.UPPER_LIMIT) {
                    // Readings above UPPER_LIMIT are left unclamped here so that
                    // showWeightLimitMessage can still pick the max-weight message for them.
                    weight = ScaleWheelAdapter.SNAP_MAX;
                }

                // Only refresh the text when the value changed or a limit is reached
                if (!weightText.getText().equals(weight + "")) {
                    updateWeightText(isExceedMaxLimit, isExceedMinLimit);
                } else if (isExceedMaxLimit || isExceedMinLimit) {
                    updateWeightText(isExceedMaxLimit, isExceedMinLimit);
                } else if (weight == 0 && scaleLayout.getVisibility() == View.GONE) {
                    // With an unchanged zero reading, this restores the scale layout hidden
                    // earlier, for example by showUnlockHint after the lid was closed.
                    showScaleLayout();
                }

                // These replacements happen after the text update, so they affect only the wheel
                // and the stored field, which getScaleWeight then returns.
                if (weight > ScaleWheelAdapter.UPPER_LIMIT) {
                    weight = ScaleWheelAdapter.SNAP_MID;
                }
                if (weight < 0) {
                    weight = ScaleWheelAdapter.OFFSET;
                }

                scrollToWeight(weight);

            });
        }
    };

    /**
     * Unlike the weight listener, it checks the lid before checking attachment, so scaleState
     * resets to 0 even while the fragment is detached. Reopening the lid while still overweight
     * therefore replays the error.
     */
    DeviceStateListener scaleStateListener = new DeviceStateListener() {

        @Override
        public void onDeviceState(final SerialPortDeviceStateEntity state) {

            if (state.isCupCoverClose()) {
                scaleState = 0;
                return;
            }

            if (getActivity() == null || !isAdded()) {
                return;
            }

            getActivity().runOnUiThread(() -> {
                if (state.isCupCoverClose()) {
                    return;
                }
                // While code 4 persists, every report re-shows the overweight message and disables
                // tare.
                if (state.getScaleState() == 4) {
                    showOverweight(R.string.weight_limit_exceed_max_weight_showed);
                    tareButton.setEnabled(false);
                }
                if (scaleState != 4 &&
                        state.getScaleState() == 4) {
                    scaleHelper.playError();
                    LedManager.getInstance().startPulse(3);
                }
                scaleState = state.getScaleState();
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_scale;
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return true;
    }

    /**
     * Above UPPER_LIMIT it shows the max-weight message. From LOWER_LIMIT up it shows the normal
     * layout. Below LOWER_LIMIT it shows the device-supported message.
     */
    private void showWeightLimitMessage() {
        // Check weight limit for device supported and screen weight
        int resId = 0;
        if (weight > ScaleWheelAdapter.UPPER_LIMIT) {
            resId = R.string.weight_limit_exceed_max_weight_showed;
        } else if (weight >= ScaleWheelAdapter.LOWER_LIMIT) {
            showScaleLayout();
            return;
        } else {
            resId = R.string.weight_limit_exceed_device_supported;
        }
        showOverweight(resId);
    }

    private void showScaleLayout() {
        scaleLayout.setVisibility(View.VISIBLE);
        overweightImage.setVisibility(View.GONE);
        overweightText.setVisibility(View.GONE);
    }

    /**
     * Scroll to current value to show
     */
    private void scrollToWeight(long weight) {
        // The int cast is used only for the comparison and selection; the fling receives the
        // weight argument as passed.
        int scaleValue = (int) weight;
        // Negative weights snap to the middle value
        scaleValue = scaleValue < 0 ? ScaleWheelAdapter.SNAP_MID : scaleValue;
        // Selection and fling happen only when the target differs, so repeated identical reports
        // leave the wheel still.
        if (scaleAdapter.getSelectedValue() != scaleValue) {
            scaleAdapter.setSelectedValue(scaleValue);
            wheelView.flingWheelScaleUnits(weight);
        }
    }

    private void initWheelView(View rootView) {
        wheelView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_wheel_view);
        scaleAdapter = new ScaleWheelAdapter(context);
        wheelView.setAdapter(scaleAdapter);
        // The wheel range is set here: from 0 up to MAX_VALUE in STEP_SIZE steps.
        wheelView.setWeight(0, ScaleWheelAdapter.STEP_SIZE, ScaleWheelAdapter.MAX_VALUE);
    }

    protected void showTareGuide() {
        // The guide is anchored on the tare shadow view, and every callback is left empty, with
        // refresh returning null.
        GuideHelpManager.showManualScaleGuide(rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_fl_tare_shadow), new OnGuideHelpMaskListener() {

            @Override
            public GuideHelpMaskParam refresh(String user) {
                return null;
            }

            @Override
            public void onShowBefore(String key) {
            }

            @Override
            public void onClose(String key, View clickedView) {
            }

            @Override
            public void onSkip() {
            }
        });
    }

    /**
     * Reversed by showScaleLayout, which is reached when a later reading changes the text or is
     * zero.
     */
    protected void showUnlockHint() {
        tareButton.setEnabled(false);
        scaleLayout.setVisibility(View.GONE);
        overweightImage.setVisibility(View.VISIBLE);
        overweightImage.setImageResource(R.drawable.lib_res_svg_scale_unlock_black);
        overweightText.setVisibility(View.VISIBLE);
        overweightText.setText(R.string.unlock_the_lid_to_enable_scale);
    }

    /**
     * The limit message or layout is chosen first, then the text is written. A raw reading between
     * SNAP_MAX and UPPER_LIMIT displays SNAP_MAX, and one between LOWER_LIMIT and SNAP_MIN
     * displays SNAP_MIN.
     */
    protected void updateWeightText(boolean isExceedMaxLimit, boolean isExceedMinLimit) {

        // Check scale support weight limit to show the matching message
        showWeightLimitMessage();

        this.weightText.setText(isExceedMaxLimit ? "" + ScaleWheelAdapter.SNAP_MAX : (!isExceedMinLimit ? weight + "" : "" + ScaleWheelAdapter.SNAP_MIN));

    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setLeftImgRes(R.drawable.lib_res_svg_back_gray);
        titleView.setTitleString(getString(R.string.scale));
        titleView.setRootWidth(ScreenUtils.getScreenWidth(context));
        titleView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Back resets a newly created sound player and calls releasePresenter.
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                CookingSoundPlayer.create(context).reset();
                releasePresenter();
            }
        });
    }

    /**
     * The toast is placed at the bottom centre, raised by 123dp converted to pixels for this
     * screen.
     */
    public void showToast(String msg) {
        ScaleToast.Builder builder = new ScaleToast.Builder(context);
        builder.setContent(msg);
        builder.setDuration(Toast.LENGTH_SHORT);
        Toast toast = builder.build();
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, ScreenUtils.dp2px(context, 123f));
        toast.show();
    }


    @Override
    protected void bindContentView(View rootView) {
        overweightImage = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_img_overweight);
        overweightText = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_tv_overweight);
        scaleLayout = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_ll_scale);
        weightText = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_tv_weigh_value);
        unitText = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_unit);
        tareButton = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_scale_tv_tare);
        // weight is normally still 0 on the first bind, so tare starts disabled until a nonzero
        // reading arrives.
        tareButton.setEnabled(weight != 0);
        tareButton.setScaleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CookingSoundPlayer.create(context).reset();
                tara();
            }
        });
        // Registered here, before initWheelView, and removed in onDestroy together with
        // scaleListener.
        DeviceManager.getInstance().addListeners(weightListener, scaleStateListener);
        initWheelView(rootView);
        showTareGuide();
    }

    protected void showOverweight(int resId) {
        scaleLayout.setVisibility(View.GONE);
        overweightImage.setVisibility(View.VISIBLE);
        overweightImage.setImageResource(R.drawable.lib_res_svg_scale_overweight);
        overweightText.setVisibility(View.VISIBLE);
        overweightText.setText(resId);
    }

    @Override
    public String getScaleUnit() {
        // Returns whatever unitText currently shows.
        return unitText.getText().toString();
    }

    @Override
    public long getScaleWeight() {
        // The value is the last one stored by the weight listener, possibly replaced by SNAP_MAX,
        // SNAP_MID or OFFSET.
        return weight;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same command that tara sends.
        DeviceManager.getInstance().sendSpecialCommand();
        scaleHelper = new CookingSoundPlayer(context);
        // Hands a status-output listener, built from the current device state, to the members
        // injector for this fragment.
        ManualCookScaleFragmentMembersInjector.injectPresenter(this, new CookExtraModule().provideStatusOutputListener(DeviceManager.getInstance().getDeviceState()));
        // Paired with the false call in onDestroy; each call reads the cook level at that moment.
        ControlSender.getInstance().setControlEnabled(DeviceManager.getInstance().getDeviceState().getCookLevel(),true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseAll runs before the listeners are removed.
        titleView.setOnTitleLeftBtnClickListener(null);
        DeviceManager.getInstance().releaseAll();
        DeviceManager.getInstance().removeListeners(weightListener, scaleStateListener, scaleListener);
        ControlSender.getInstance().setControlEnabled(DeviceManager.getInstance().getDeviceState().getCookLevel(),false);

    }

    @Override
    public void tara() {
        // The command is sent even when detached; only the toast requires the fragment to be
        // attached.
        DeviceManager.getInstance().sendSpecialCommand();
        if (!isAdded()) {
            return;
        }
        showToast(getString(R.string.scale_reset_to_0));
    }


    // Lid sound listener; it is created but never registered
    {
        new StatusOutputListener() {
            @Override
            public void onStatusOutput(SerialPortOutputEntity serialPortOutputEntity, SerialPortDeviceStateEntity serialPortDeviceStateEntity) {
                if (lastDeviceState != null) {
                    // Cover 0 to 1 plays the lid-opened sound and 1 to 0 plays lid-closed. The
                    // first report only records the state.
                    if (lastDeviceState.getCupCover() == 0 && serialPortDeviceStateEntity.getCupCover() == 1) {
                        scaleHelper.playLidOpened();
                    } else if (lastDeviceState.getCupCover() == 1 && serialPortDeviceStateEntity.getCupCover() == 0) {
                        scaleHelper.playLidClosed();
                    }
                }
                lastDeviceState = serialPortDeviceStateEntity;
            }
        };
    }
}
