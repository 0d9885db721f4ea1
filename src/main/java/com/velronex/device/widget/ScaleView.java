/*
 * Shows the scale reading as a number and on a scale wheel, and can switch to an over-weight
 * layout instead. Two listener fields receive device callbacks and post their work to the UI
 * thread. The status listener updates the text, then clamps the value before moving the wheel; the
 * state listener shows the over-weight layout when the scale state is 6. A reading that changes
 * the text hides that layout again. Both listeners are removed from DeviceManager on detach, and
 * getWeight returns the last reading applied.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.adapter.ScaleWheelAdapter;
import device.control.DeviceManager;
import app.cooker.core.device.callback.DeviceStateListener;
import app.control.listener.StatusOutputListener;

import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.common.widget.wheel.scale.MCScaleWheelView;
import com.dalrodor.library.util.LogUtils;

/**
 * 秤的显示view
 **/

public class ScaleView extends FrameLayout {

    private MCScaleWheelView wheelView;
    private ScaleWheelAdapter wheelAdapter;

    private CommonTextView weightText;
    private CommonTextView unitText;

    private LinearLayout normalLayout;
    private LinearLayout overWeightLayout;

    private long weight;

    public ScaleView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ScaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this FrameLayout and starts the wheel at 0 with the adapter's step
     * size and maximum, so it has a defined position before the first reading arrives.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_view_scale, this);

        weightText = findViewById(R.id.layout_view_scale_tv_weight);
        unitText = findViewById(R.id.layout_view_scale_tv_weight_unit);
        normalLayout = findViewById(R.id.layout_view_scale_ll_weight);
        overWeightLayout = findViewById(R.id.layout_view_scale_ll_over_weight);
        wheelView = findViewById(R.id.layout_view_scale_wheel_view);

        wheelAdapter = new ScaleWheelAdapter(getContext());
        wheelAdapter.setSelectedValue(0);
        wheelView.setAdapter(wheelAdapter);
        wheelView.setWeight(0, ScaleWheelAdapter.STEP_SIZE, ScaleWheelAdapter.MAX_VALUE);
    }

    /**
     * Work is posted to the view's message queue so every view update happens on the UI thread,
     * whichever thread delivers the callback.
     */
    StatusOutputListener statusListener = (state, deviceState) -> {
        LogUtils.Stan("onStatusOutPut");
        post(new Runnable() {
            @Override
            public void run() {
                // 杯盖关闭时不处理称重数据
                if(deviceState.isCupCoverClose()) return;

                // weight changes only when the cup cover is not closed, so getWeight keeps
                // returning the previous reading while it is closed.
                weight =  state.getWeight();
                // Comparing against the shown text means a repeated reading neither rewrites the
                // text nor hides the over-weight layout; e.g. a second reading of 250 leaves an
                // over-weight message from the state listener visible.
                if(!weightText.getText().equals(weight + "")) {
                    showOverWeight(false);
                    weightText.setText("" + weight);
                }

                // Readings above SNAP_MAX are placed on the wheel at SNAP_MID, and negative
                // readings at OFFSET, while the text still shows the raw weight.
                long wheelWeight = weight;
                if(wheelWeight > ScaleWheelAdapter.SNAP_MAX) {
                    wheelWeight = ScaleWheelAdapter.SNAP_MID;
                }

                if(wheelWeight < 0) {
                    wheelWeight = ScaleWheelAdapter.OFFSET;
                }

                // If the cast to int gives a negative value, the wheel falls back to SNAP_MID as
                // well.
                int value = (int) wheelWeight;
                if(value < 0) {
                    value = ScaleWheelAdapter.SNAP_MID;
                }

                // 只有选中值变化时才更新wheel
                if(wheelAdapter.getSelectedValue() != value) {
                    wheelAdapter.setSelectedValue(value);
                    // The adapter stores the int value, while the fling is given the long clamped
                    // weight.
                    wheelView.flingWheelScaleUnits(wheelWeight);
                }
            }
        });
    };

    DeviceStateListener stateListener = state -> {
        post(new Runnable() {
            @Override
            public void run() {

                // Only state 6 changes the display here; any other scale state leaves the current
                // layout as it is.
                if(state.getScaleState() == 6) {
                    showOverWeight(true);
                }
            }
        });
    };

    private void showOverWeight(boolean isShow) {
        normalLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        overWeightLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public String getScaleUnit() {
        return unitText.getText().toString();
    }

    public long getWeight() {
        return weight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both listener fields are removed together so no device callback posts to a detached
        // view.
        DeviceManager.getInstance().removeListeners(statusListener, stateListener);
    }
}
