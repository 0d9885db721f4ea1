/*
 * Shows the voice assistant selection screen. bindContentView looks up the mask container, the
 * skip view and an assistant option, attaches the shared click listener to the skip view, and then
 * shows the voice-control guide mask through GuideHelpManager. Clicks are dispatched by view id
 * inside one listener.
 */
package com.velronex.device.fragments.voicecontrol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.download.GuideHelpManager;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskParam;
import com.dalrodor.library.common.widget.guidehelp.OnGuideHelpMaskListener;

public class VoiceAssistantSelectFragment extends BaseFragment {

    // View
    private TextView skipButton;

    /**
     * Container handed to GuideHelpManager, inside which the voice-control guide mask is shown.
     */
    private LinearLayout guideMaskLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_voice_assistant;
    }

    @Override
    protected void bindContentView(View v) {
        // find view
        guideMaskLayout = v.findViewById(R.id.fragment_select_voice_assistant_ll_mask);
        skipButton = v.findViewById(R.id.fragment_select_voice_assistant_tv_skip);
        LinearLayout amazonOption = v.findViewById(R.id.fragment_select_voice_assistant_ll_amazon_alexa);

        // add listener
        skipButton.setOnClickListener(optionClickListener);

        // show mask
        showGuideHelpMask();
    }

    /**
     * Only the skip id leads anywhere (to skip()); the assistant option case breaks without any
     * action.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_select_voice_assistant_ll_amazon_alexa:
                    break;

                case R.id.fragment_select_voice_assistant_tv_skip:
                    skip();
                    break;
            }
        }
    };

    private void skip() {
    }

    private void showGuideHelpMask() {
        // All four mask callbacks take no action, and refresh returns null for every tag, so no
        // per-tag mask parameters are supplied.
        GuideHelpManager.showVoiceControlGuide(guideMaskLayout, new OnGuideHelpMaskListener() {
            @Override
            public GuideHelpMaskParam refresh(String tag) {
                return null;
            }

            @Override
            public void onShowBefore(String tag) {

            }

            @Override
            public void onClose(String tag, View v) {

            }

            @Override
            public void onSkip() {

            }
        });
    }
}
