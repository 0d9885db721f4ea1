/*
 * Shows a seek bar that sets the system screen brightness directly while it is moved.
 * bindContentView seeds the bar from the current brightness, attaches the listener, then asks for
 * write-settings access on Android 6.0 and later. Each progress change goes through setBrightness,
 * which clamps the value to 1–255, turns off automatic brightness and saves the value. The back
 * button resets the sound player before releasing the presenter.
 */
package com.velronex.device.fragments.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import app.audio.CookingSoundPlayer;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.SettingSeekBar;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.ScreenUtils;

public class BrightnessFragment extends BaseFragment {

    //UI components
    private SettingSeekBar seekBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brightness;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.brightness).toUpperCase());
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
        seekBar = (SettingSeekBar) view.findViewById(R.id.fragment_brightness_seekBar);
        int brightness = ScreenUtils.getScreenBrightness(context);
        // Progress is set before the listener is attached, so seeding the bar does not write the
        // brightness back to the system.
        seekBar.setProgress(brightness);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and programmatic changes alike, since fromUser is not
                // checked.
                setBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        openWriteSettings();
    }

    /***
     * 动态申请WRITE_SETTINGS权限
     * */
    private void openWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canWrite = Settings.System.canWrite(context);//要注意临界点哦,android6.0系统以下的手机不能调用canWrite方法的,否则会抛异常
            if (!canWrite) {
                // Opens the system page for this package so the user can grant write-settings
                // access; NEW_TASK lets the activity start from the context held here.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public void setBrightness(int progress) {
        // Clamps to 1..255, so 0 becomes 1 and 300 becomes 255 before the value is saved.
        if (progress < 1) {
            progress = 1;
        }
        if (progress > 255) {
            progress = 255;
        }
        // Automatic mode is switched off first so the saved manual value is the one that takes
        // effect.
        if (ScreenUtils.IsAutoBrightness(context)) {
            ScreenUtils.stopAutoBrightness(context);
        }
        // update system brightness
        ScreenUtils.saveBrightness(getActivity(), progress);
    }

}
