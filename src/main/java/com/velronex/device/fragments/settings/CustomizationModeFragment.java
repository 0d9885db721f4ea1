/*
 * Lets the user choose between the modern and classic manual-control interface with a two-state
 * toggle. The choice is stored as a string under sp_manual_control_interface_type: the LEFT state
 * stores the modern value and any other state the classic one. On binding, the stored value,
 * modern when unset, sets the toggle, which is checked only for classic.
 */
package com.velronex.device.fragments.settings;

import android.view.View;

import app.audio.CookingSoundPlayer;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.device.widget.togglebutton.MCToggleButton;
import com.dalrodor.library.device.widget.togglebutton.entity.State;
import com.dalrodor.library.util.SharedPreferencesUtils;

public class CustomizationModeFragment extends BaseFragment {
    //UI components
    private MCToggleButton toggleButton;

    /**
     * Writes on every state change, so the stored type follows the toggle's latest state without a
     * separate save step.
     */
    private MCToggleButton.OnStateChangeListener stateChangeListener = new MCToggleButton.OnStateChangeListener() {
        @Override
        public void onStateChange(float modelIndex, State state, MCToggleButton toggleButton) {
            String interfaceType = state == State.LEFT
                    ? "sp_manual_control_interface_modern"
                    : "sp_manual_control_interface_classic";

            SharedPreferencesUtils.put(context, "sp_manual_control_interface_type", interfaceType);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.customization_manual_mode;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.settings_customization).toUpperCase());
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                CookingSoundPlayer.create(context).reset();
                releasePresenter();
            }
        });
    }

    @Override
    protected void bindContentView(View view) {
        toggleButton = view.findViewById(R.id.customization_manual_mode_rl_interface_style_toggle_view);
        // Modern is the default when nothing has been stored yet.
        String interfaceType = (String) SharedPreferencesUtils.get(context,
                "sp_manual_control_interface_type",
                "sp_manual_control_interface_modern");
        toggleButton.setOnStateChangeListener(stateChangeListener);
        // Checked means classic; any stored value other than the classic string, modern included,
        // leaves the toggle unchecked.
        toggleButton.setCheckedImmediately("sp_manual_control_interface_classic".equals(interfaceType));
    }

}
