/*
 * Relays screen on and off broadcasts to whichever video holder it was built with, a step pager or
 * a tutorials fragment. Screen-off pauses playback in either one. Screen-on only reselects the
 * pager's current step, so the fragment is never resumed from here.
 */
package com.velronex.device.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velronex.device.fragments.personal.TutorialsVideoFragment;
import com.velronex.device.widget.step.VideoViewPager;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    private VideoViewPager viewPager;
    private TutorialsVideoFragment tutorialsFragment;

    public ScreenBroadcastReceiver(VideoViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * After this call both targets are null, so onReceive becomes a no-op because it null-checks
     * each one.
     */
    public void clearReferences() {
        if (viewPager != null)
            viewPager = null;
        if (tutorialsFragment != null)
            tutorialsFragment = null;
    }

    public ScreenBroadcastReceiver(TutorialsVideoFragment tutorialsFragment) {
        this.tutorialsFragment = tutorialsFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (viewPager != null) {
                viewPager.selectCurrentStep();
            }
        }

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (viewPager != null) {
                viewPager.pauseAll();
            }
            if (tutorialsFragment != null) {
                tutorialsFragment.pauseVideo();
            }
        }
    }

}
