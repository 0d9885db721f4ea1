/*
 * Shows a guided recipe step's scale page on top of the manual scale fragment, replacing the title
 * with the step description and ringing a bell when the weight reaches the step's target. The step
 * arrives as a serialized StepEntity in the fragment arguments during initViews, which also
 * registers the bell listener with DeviceManager; onDestroy removes that same listener instance.
 * The unlock and overweight states hide the scale layout and show an image with a message in its
 * place.
 */
package com.velronex.device.fragments.guidecook;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.CookingSoundPlayer;
import device.control.DeviceManager;
import app.base.core.device.listener.DeviceCommand;
import app.control.listener.StatusOutputListener;

import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.fragments.manualcook.modern.ManualCookScaleFragment;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.widget.title.TitleView;

public class GuidedCookScaleFragment extends ManualCookScaleFragment  {

    /**
     * Read from the arguments and left null if the key is absent; the title and the bell listener
     * both read it, so the step must be supplied.
     */
    private StepEntity step;
    private CommonTextView titleText;
    private CookingSoundPlayer soundPlayer;

    /**
     * Compares the inherited weight field and the new reading with the first device setting's
     * weight, so the step needs at least one setting. With a target of 500, a weight of 480 and a
     * reading of 505 ring the bell, while a weight of 520 and a reading of 530 do not.
     */
    protected StatusOutputListener targetWeightBellListener = new StatusOutputListener() {
        @Override
        public void onStatusOutput(SerialPortOutputEntity serialPortOutputEntity, SerialPortDeviceStateEntity serialPortDeviceStateEntity) {
            // No bell rings while the device state reports the cup cover closed.
            if (serialPortDeviceStateEntity.isCupCoverClose()) {
                return;
            }
            // Ring once when the weight crosses the step's target weight
            if (weight < step.getDeviceSettings().get(0).getWeight() && serialPortOutputEntity.getWeight() >=step.getDeviceSettings().get(0).getWeight()) {
                soundPlayer.playBell();
            }
        }
    };

    private void showScaleLayout() {
        titleText.setText(step.getDescription());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guided_scale;
    }

    /**
     * The guided step shows its description instead of the manual scale's title.
     */
    @Override
    protected void onTitleViewReady(TitleView titleView) {
    }


    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_cook_recipe_step_entity")) {
                step = (StepEntity) bundle.getSerializable("key_cook_recipe_step_entity");
            }
        }
        soundPlayer = new CookingSoundPlayer(context);
        DeviceManager.getInstance().addListeners(new DeviceCommand[]{targetWeightBellListener});
    }

    @Override
    protected void showUnlockHint() {
        // Unlike showOverweight, this state also disables the tare button.
        tareButton.setEnabled(false);
        scaleLayout.setVisibility(View.GONE);
        overweightImage.setVisibility(View.VISIBLE);
        overweightImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_scale_unlock_white);
        overweightText.setVisibility(View.VISIBLE);
        overweightText.setText(com.dalrodor.library.auth.R.string.unlock_the_lid_to_enable_scale);
    }

    /**
     * Returns the tare shadow view found under the root view, or null before the root view exists.
     */
    public View showWeightLimitMessage() {
        if (rootView == null) return null;
        return rootView.findViewById(R.id.fragment_scale_fl_tare_shadow);
    }

    @Override
    protected void bindContentView(View contentView) {
        super.bindContentView(contentView);
        titleText = contentView.findViewById(R.id.fragment_guided_scale_tv_title);
        // Lets a long step description scroll inside the title text view.
        titleText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Reads step, so the step from the arguments must already be set when the view is bound.
        showScaleLayout();
    }

    @Override
    protected void showOverweight(int messageText) {
        scaleLayout.setVisibility(View.GONE);
        overweightImage.setVisibility(View.VISIBLE);
        overweightImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_scale_overweight_white);
        overweightText.setVisibility(View.VISIBLE);
        overweightText.setText(messageText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener instance added in initViews, so no bell rings after the fragment is
        // destroyed.
        DeviceManager.getInstance().removeListeners(new DeviceCommand[]{targetWeightBellListener});
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the fragment view's background transparent so that whatever lies behind it shows
        // through.
        getView().setBackground(new ColorDrawable(Color.TRANSPARENT));
    }
}
