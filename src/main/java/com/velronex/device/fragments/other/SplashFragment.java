/*
 * Shows the start-up screen: turns the LEDs off, spins the logo, fades the content in over 2
 * seconds, and after a 3-second countdown opens the first setup step still pending. Stored
 * preferences are checked in a fixed order: skip flag, language, country code, Wi-Fi. A set skip
 * flag, or all steps done, opens fragment 1000 with key_app_restart. Each navigation passes true
 * as the last argument to openFragmentById.
 */
package com.velronex.device.fragments.other;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import device.led.LedManager;

import com.velronex.device.fragments.base.BaseFragment;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.util.CountDownTimerUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

public class SplashFragment extends BaseFragment {
    private ImageView logoView;

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_splash;
    }

    @Override
    protected void initViews() {
        super.initViews();

        LedManager.getInstance().startOff();
    }

    @Override
    protected boolean isNetCancelEnabled() {
        return false;
    }

    @Override
    protected void bindContentView(View contentView) {
        contentView.findViewById(com.velronex.device.mc30.R.id.fragment_splash_rl_logo).setVisibility(View.VISIBLE);
        startLogoAnimation(contentView);
        startFadeIn(contentView.findViewById(com.velronex.device.mc30.R.id.fragment_splash_ll_root));
        startCountdown();
    }

    /**
     * Only the finish delegate is set, so the 1-second ticks do nothing and the checks run once at
     * 3000 ms. Order matters: with sp_is_skip_step true the app restarts even if language, country
     * or Wi-Fi setup is still pending, and language is checked before the country code.
     */
    private void startCountdown() {
        CountDownTimerUtils.getCountDownTimer()
                .setMillisInFuture(3000L)
                .setCountDownInterval(1000)
                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        if (isSkipStep()) {
                            // 如果用户跳过了设置步骤，则重启应用。
                            navigateToRestart();
                            return;
                        }
                        if (isFirstLanguageSettingNeeded()) {
                            // 如果是第一次设置语言，则跳转至语言选择页面。
                            navigateToLanguageSetting();
                            return;
                        }
                        if (!hasCountryCode()) {
                            // 如果国家代码无效，则跳转到第一次设置页面。
                            navigateToFirstSetup();
                            return;
                        }
                        if (isFirstWifiSettingNeeded()) {
                            // - 如果是首次配置Wi-Fi，则跳转到Wi-Fi配置页面。
                            navigateToWifiSetting();
                            return;
                        }
                        // 如果用户已配置完所有设置，则重启应用。
                        navigateToRestart();
                    }
                }).start();
    }

    /**
     * A missing key yields -1, so an unset code, 0 and negatives all count as absent; a stored 49
     * returns true.
     */
    private boolean hasCountryCode() {
        int countryCode = (int) SharedPreferencesUtils.get(context, "sp_country_code", -1);
        return countryCode > 0;
    }

    /**
     * Defaults to true, so a device with no stored value goes to language setup.
     */
    private boolean isFirstLanguageSettingNeeded() {
        return (boolean) SharedPreferencesUtils.get(context, "sp_is_need_first_setting_language", true);
    }

    private boolean isSkipStep() {
        return (boolean) SharedPreferencesUtils.get(context, "sp_is_skip_step", false);
    }

    /**
     * Defaults to true, so Wi-Fi setup stays pending until false is stored.
     */
    private boolean isFirstWifiSettingNeeded() {
        return (boolean) SharedPreferencesUtils.get(context, "sp_is_need_first_setting_wifi", true);
    }

    private void navigateToFirstSetup() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_first_set", true);
        presenter.openFragmentById(412, bundle, true);
    }

    private void navigateToRestart() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_app_restart", true);
        presenter.openFragmentById(1000, bundle, true);
    }

    /**
     * Passes the preference's key name, set to true, to fragment 401.
     */
    private void navigateToLanguageSetting() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("sp_is_need_first_setting_language", true);
        presenter.openFragmentById(401, bundle, true);
    }

    private void navigateToWifiSetting() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("sp_is_need_first_setting_wifi", true);
        presenter.openFragmentById(405, bundle, true);
    }

    private void startLogoAnimation(View rootView) {
        Animation logoAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_res_anim_360_center_roate);
        // A linear interpolator gives the rotation constant speed, replacing any interpolator from
        // the resource.
        logoAnimation.setInterpolator(new LinearInterpolator());
        logoView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_splash_img_logo);
        logoView.startAnimation(logoAnimation);
    }

    private void startFadeIn(View rootView) {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(2000);
        // fillAfter keeps the final alpha of 1.0 applied after the animation ends.
        fadeInAnimation.setFillAfter(true);
        rootView.startAnimation(fadeInAnimation);
    }

    @Override
    public void onDestroy() {
        // Posts an empty message to the subComponent handler with a 500 ms delay before the base
        // teardown runs.
        subComponent.getHandler().sendMessageDelayed(new Message(), 500);
        super.onDestroy();
    }

}
