/*
 * Sets a single volume level, from a seek bar or by turning the jog dial, and applies it to the
 * system, music, alarm and notification streams together. The range comes from the system stream's
 * maximum and the start value from its current level. Each change writes all four streams and then
 * calls playFinished on the fragment's own CookingSoundPlayer.
 */
package com.velronex.device.fragments.settings;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import app.audio.CookingSoundPlayer;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnJogDialStatusListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.SettingSeekBar;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.AudioUtils;

public class SoundFragment extends BaseFragment {
    private SettingSeekBar seekBar;
    /**
     * maxVolume and currentVolume mirror the seek bar's max and progress, and currentVolume is the
     * index written to the streams.
     */
    private int maxVolume, currentVolume;
    private CookingSoundPlayer volumeController;
    private SeekBar.OnSeekBarChangeListener
            seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Applied live on every progress change, including changes made in code while this
            // listener is attached.
            currentVolume = progress;
            applyVolume();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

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
                // A left turn lowers the volume and a right turn raises it; both consume the
                // event.
                adjustVolume(true);
                return true;
            }

            @Override
            public boolean onTurnRight() {
                adjustVolume(false);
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

    /**
     * Moves the level one step, clamped to 0..maxVolume; for example, at 0 a left turn stays 0 but
     * still reapplies and plays. The listener is detached during setProgress so the level is
     * applied once, by the explicit applyVolume call, and not again through onProgressChanged.
     */
    private void adjustVolume(boolean decrease) {
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(null);
        if (decrease) {
            currentVolume--;
            if (currentVolume < 0) {
                currentVolume = 0;
            }
        } else {
            currentVolume++;
            if (currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
        }
        seekBar.setProgress(currentVolume);
        applyVolume();
        seekBar.setOnSeekBarChangeListener(seekListener);
        seekBar.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sound;
    }

    /**
     * Uses volumeController, which exists only after bindContentView has run.
     */
    public void applyVolume() {
        AudioUtils.getInstance(context).setCurrentVolume(AudioManager.STREAM_SYSTEM, currentVolume);
        AudioUtils.getInstance(context).setCurrentVolume(AudioManager.STREAM_MUSIC, currentVolume);
        AudioUtils.getInstance(context).setCurrentVolume(AudioManager.STREAM_ALARM, currentVolume);
        AudioUtils.getInstance(context).setCurrentVolume(AudioManager.STREAM_NOTIFICATION, currentVolume);
        volumeController.playFinished();
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.sound).toUpperCase());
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
        seekBar = (SettingSeekBar) view.findViewById(R.id.fragment_sound_seekBar);
        maxVolume = AudioUtils.getInstance(context).getMaxVolume(AudioManager.STREAM_SYSTEM);
        // The max is set before the progress so the start level is not clamped by the bar's
        // previous max. The listener is attached after the first setProgress, so opening the page
        // writes no volume.
        seekBar.setMax(maxVolume);
        currentVolume = AudioUtils.getInstance(context).getCurrentVolume(AudioManager.STREAM_SYSTEM);
        seekBar.setProgress(currentVolume);
        seekBar.setOnSeekBarChangeListener(seekListener);
        volumeController = new CookingSoundPlayer(context);
    }

}
