/*
 * Shows the device settings page as a three-column grid of icon-and-label tiles and sends each tap
 * to a settings sub-page, the login flow, a logout confirmation or a factory-reset confirmation.
 * The tile list is built once in bindContentView and shared with SettingsAdapter.
 * refreshLogoutItem adds or drops the log-out tile whenever login state may have changed: on
 * resume, on unhide, after a login broadcast and after logout. Taps are ignored until
 * enableClicksDelayed re-arms them. A confirmed reset wipes the account, preferences, Wi-Fi,
 * cache, brightness and volume on an IO thread, records whether the server step was skipped, and
 * ends the process.
 */
package com.velronex.device.fragments.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SettingsAdapter;
import app.audio.CookingSoundPlayer;
import app.device.core.config.AppConstants;
import app.device.core.account.flow.FlowHelper;
import app.device.core.account.flow.NavigationCallback;
import app.navigation.FragmentRouter;
import device.led.LedManager;
import app.device.core.data.rx.ResultObserver;
import app.download.LocalDataManager;
import app.download.DeviceConfig;
import app.download.ReceiverFactory;
import app.device.core.data.TranslationSync;
import app.update.UpdateManager;
import app.net.UserApi;

import com.velronex.device.entity.SettingsItem;
import com.velronex.device.fragments.base.BaseFragment;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.snackbar.OTANotificationSnackBar;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.AudioUtils;
import com.dalrodor.library.util.FileUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.receiver.wifi.WifiUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment {
    private ArrayList<SettingsItem> settingsItems;
    private SettingsAdapter settingsAdapter;
    private ShadowLayout shadowLayout;
    private RecyclerView recyclerView;
    /**
     * scrollOffset is the running sum of vertical scroll deltas in pixels, and scrollRange is 120
     * dp converted to pixels, which sets how quickly the title fades.
     */
    private int scrollOffset, scrollRange;
    private LoginReceiver loginReceiver;
    /**
     * Created with the fragment but attached to the activity only in bindContentView, handed to
     * FlowHelper there, and released in onDestroy.
     */
    private NavigationCallback loginCallback = new NavigationCallback();
    /**
     * Each builder is created on first use and kept, while every show builds a new dialog from it
     * and attaches a new click listener.
     */
    private DeviceDialog.Builder logoutDialog, resetDialog;
    private FlowHelper settingsController;
    /**
     * Starts false, so tile taps are dropped until enableClicksDelayed sets it 500 ms after the
     * page is resumed or unhidden.
     */
    private boolean itemsClickable;


    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_settings;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * Paired with unregisterLoginReceiver in onDestroy, which unregisters the instance stored in
     * loginReceiver here.
     */
    protected void registerLoginReceiver() {
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_action_login_successfully");
        context.registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Asks the server to reset this device first. The local reset runs however the call ends, and
     * its flag is true only when the server call failed, the same value an offline reset passes.
     */
    public void resetFactoryOnline() {
        String id = DeviceConfig.getDeviceId();
        component.getDialogManager().showLoading();
        UserApi.resetToFactory(id, new OnCallBack<String>() {
            @Override
            public void onResponse(String s, String msg) {
                resetToFactory(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                resetToFactory(true);
                LogUtils.Jack("resetFactory onFailure==");
            }
        });
    }

    /**
     * Keeps the log-out tile in step with login state: it is appended at the end when logged in
     * and absent, and removed when logged out and present. Presence is tested with List.contains
     * against a freshly built item, so the match goes through SettingsItem.equals. The whole grid
     * is redrawn in both branches.
     */
    public void refreshLogoutItem() {
        SettingsItem logout = new SettingsItem(R.drawable.lib_res_svg_setting_logout, R.string.log_out);
        if (UserManager.getInstance().deviceIsLogin()) {
            if (!settingsItems.contains(logout)) {
                settingsItems.add(logout);
            }
        } else {
            if (settingsItems.contains(logout)) {
                settingsItems.remove(new SettingsItem(R.drawable.lib_res_svg_setting_logout, R.string.log_out));
            }
        }
        settingsAdapter.notifyDataSetChanged();
    }

    protected void unregisterLoginReceiver() {
        context.unregisterReceiver(loginReceiver);
    }

    /**
     * Any non-null intent on the login-success action refreshes the log-out tile; the intent's
     * extras are not read.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                refreshLogoutItem();
            }
        }
    }

    /**
     * Order matters: the item list must exist before initRecyclerView hands it to the adapter, the
     * shadow layout must be found before the scroll listener uses it, and loginCallback must be
     * attached before FlowHelper receives it.
     */
    @Override
    protected void bindContentView(@NonNull View view) {
        initTitleView(view);
        buildSettingsItems();
        initShadowLayout(view);
        initRecyclerView(view);
        initScrollListener();
        registerLoginReceiver();
        loginCallback.attach(getActivity(), this, rootView, component);
        settingsController = new FlowHelper(getActivity(), this, loginCallback);
    }

    protected void initTitleView(View view) {
        titleView = (TitleView) view.findViewById(com.velronex.device.mc30.R.id.fragment_settings_title_view);
        titleView.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_text_white));
        titleView.setViewType(3);
        titleView.setLeftImgRes(R.drawable.lib_res_svg_close_gray);
        titleView.setTitleString(context.getResources().getString(R.string.settings).toUpperCase());
        // Closing resets the shared sound player and then calls releasePresenter.
        titleView.setOnTitleLeftBtnClickListener(() -> {
            CookingSoundPlayer.create(context).reset();
            releasePresenter();
        });
    }

    /**
     * Thirteen tiles appear in this fixed order, and log out becomes the fourteenth only if the
     * device is logged in at build time; later changes go through refreshLogoutItem.
     */
    private void buildSettingsItems() {
        settingsItems = new ArrayList<>();
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_language, R.string.language_title));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg__setting_country, R.string.country));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_brightness, R.string.brightness));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_volume_on, R.string.sound));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_wifi, R.string.wi_fi));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_device_paring, R.string.device_pairing));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_user_info, R.string.user_account));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_storage, R.string.storage));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_standby_sleep_time, R.string.standby_time));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_customisation, R.string.settings_customization));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_privacy_consent, R.string.privacy_consent));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_about, R.string.about));
        settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_reset_to_factory, R.string.reset_to_factory));
        if (UserManager.getInstance().deviceIsLogin()) {
            settingsItems.add(new SettingsItem(R.drawable.lib_res_svg_setting_logout, R.string.log_out));
        }
    }

    /*
     start login
     */
    private void startLogin() {
        settingsController.startLogin();
    }

    /**
     * The tiles are refreshed right after the logout starts, so whether the log-out tile goes at
     * once depends on what deviceIsLogin reports by then.
     */
    private void clearLoginState() {
        UserManager.getInstance().asyncLogOut();
        refreshLogoutItem();
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(com.velronex.device.mc30.R.id.fragment_settings_new_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        settingsAdapter = new SettingsAdapter(context, settingsItems);
        recyclerView.setAdapter(settingsAdapter);
        // The position argument is ignored; dispatch uses the tapped item itself.
        settingsAdapter.setOnItemClickListener((position, item) -> {
            if (itemsClickable) {
                onSettingClick(item);
            }
        });

    }

    /**
     * Dispatches on the tile's label resource, so labels must stay unique across tiles. Most tiles
     * open a page by numeric id through FragmentRouter.findOrCreateFragment, given the presenter
     * and an optional Bundle, and every openFragment call passes false. The Wi-Fi tile uses
     * openFragmentById instead.
     */
    private void onSettingClick(SettingsItem item) {
        switch (item.getTextRes()) {
            case R.string.language_title:
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        null, 401), false);
                break;
            case R.string.country:
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        null, 412), false);
                break;
            case R.string.brightness:
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        null, 402), false);
                break;
            case R.string.sound:
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        null, 403), false);
                break;
            case R.string.wi_fi:
                presenter.openFragmentById(405, null, false);
                break;
            case R.string.device_pairing:
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        null, 701), false);
                break;
            case R.string.user_account:
                // Logged in opens the account page; otherwise the FlowHelper login flow starts,
                // and a later login broadcast adds the log-out tile.
                if (UserManager.getInstance().deviceIsLogin()) {
                    presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                            null, 109), false);

                } else {
                    startLogin();
                }
                break;
            case R.string.storage:
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        null, 409), false);
                break;
            case R.string.about:
                // The OTA snackbar is dismissed before the About page opens.
                OTANotificationSnackBar.getInstance().dismissSnackBar();
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        null, 407), false);
                break;
            case R.string.reset_to_factory:
                showResetDialog();
                break;
            case R.string.privacy_consent:
                // This flag tells the privacy page that it was opened from settings.
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_enter_from_setting_page", true);
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        bundle, 111), false);
                break;
            case R.string.settings_customization:
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        null, 411), false);
                break;
            case R.string.log_out:
                // Checked again because the tile can still be on screen after login state changes,
                // until the next refresh.
                if (UserManager.getInstance().deviceIsLogin()) {
                    showLogoutDialog();
                }
                break;

            case R.string.standby_time:
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter,
                        null, 410), false);
                break;
        }
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new DeviceDialog.Builder(context);
            logoutDialog.setImgRes(R.drawable.lib_res_svg_dialog_logout);
            logoutDialog.setTitle(getString(R.string.are_you_sure));
            logoutDialog.setContent(getString(R.string.logout_are_you_sure_content_logout));
            logoutDialog.setTopBtnStr(getString(R.string.logout_dialog_yes));
            logoutDialog.setBottomBtnStr(getString(R.string.logout_dialog_no));
            logoutDialog.setDifferentBtnStyle(true);
        }
        DeviceDialog dialog = logoutDialog.build();
        // which == 0 is the top, yes, button, which logs out and shows a toast; any other choice
        // does nothing here.
        dialog.setMultiChoiceClickListener((dialogInterface, which, b) -> {
            if (which == 0) {
                clearLoginState();
                component.getToastManager().showCustomToast(R.drawable.lib_res_svg_placeholder_done,
                        getStringIfAdded(R.string.logged_out));
            }
        });
        dialog.onShow();
    }

    private void initShadowLayout(View view) {
        shadowLayout = (ShadowLayout) view.findViewById(com.velronex.device.mc30.R.id.fragment_settings_shadow_layout);
        // scrollOffset is still 0 when this runs, so the shadow starts hidden.
        shadowLayout.setVisibility(scrollOffset > 0 ? View.VISIBLE : View.GONE);
    }

    private void initScrollListener() {
        scrollOffset = 0;
        scrollRange = ScreenUtils.dp2px(context, 120.0f);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = scrollOffset + dy;
                // alpha = 1 - offset / range, floored at 0.96. With a 240 px range, offset 0 gives
                // 1.0 and hides the shadow, offset 6 gives 0.975 and shows it, and offset 9.6 or
                // more stays at 0.96. The shadow hides again only when alpha is exactly 1.0, that
                // is, when the summed offset is back to 0.
                float alpha = Math.max(0.96f, 1.0f - scrollOffset * 1.0f / scrollRange);
                titleView.setAlpha(alpha);
                shadowLayout.setVisibility(titleView.getAlpha() == 1.0f ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Ignores item clicks for 500 ms after the page is shown again.
     */
    private void enableClicksDelayed() {
        // Each call posts its own delayed re-enable, so repeated resumes each open the gate 500 ms
        // after they run.
        itemsClickable = false;
        recyclerView.postDelayed(() -> itemsClickable = true, 500);
    }

    /**
     * isLocal is true for an offline reset or after a failed server call. The wipe runs on an IO
     * thread, and its result is handled on the main thread.
     */
    private void resetToFactory(boolean isLocal) {
        component.getDialogManager().showLoading();

        // Run the reset in the background, then exit the process.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // LEDs are cancelled before the data wipe starts.
            LedManager.getInstance().cancelAll();

            performFactoryReset();

            emitter.onComplete();
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onComplete() {
                        // Written after performFactoryReset has cleared all preferences, so the
                        // clear does not erase this flag.
                        SharedPreferencesUtils.commit(context, "sp_reset_to_factory", isLocal);
                        component.getDialogManager().dismissLoading();
                        ReceiverFactory.resetReceivers(getActivity());
                        // Ends the process after the receivers are reset; nothing after this point
                        // runs.
                        System.exit(0);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error the flag is still saved and the process exits, without the
                        // dismiss or the receiver reset done on completion.
                        SharedPreferencesUtils.commit(context, "sp_reset_to_factory", isLocal);
                        System.exit(0);
                    }
                });
    }

    /**
     * Runs on the IO thread in this order: log out, clear preferences, forget saved Wi-Fi networks
     * and turn Wi-Fi off, delete the cache folder, reset receivers, and restore brightness and
     * volume.
     */
    private void performFactoryReset() {
        UserManager.getInstance().logOut();
        SharedPreferencesUtils.clear(context);
        WifiUtils.forgetAllWifiPassword(context);
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

        FileUtils.deleteFolder(AppConstants.CACHE_FOLDER);
        LocalDataManager.getInstance().resetAllReceivers();
        resetDeviceSettings();


        // Factory recipe translation ids are read after the receivers are reset and stored under
        // TRANSLATION_KEY.
        List<Long> translationIds = LocalDataManager.getInstance().queryFactoryRecipeTranslationIds();
        TranslationSync.saveTranslationIds(AppConstants.TRANSLATION_KEY, translationIds);
    }

    private void updateTitle() {
        // Reapplied on unhide so the title follows any language change made on another page.
        titleView.setTitleString(context.getResources().getString(R.string.settings).toUpperCase());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in bindContentView and releases the login callback
        // attached there.
        unregisterLoginReceiver();
        loginCallback.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden-then-shown page does not get onResume, so the refresh done there is repeated
        // here.
        if (!hidden) {
            updateTitle();
            updateAboutRedDot();
            refreshLogoutItem();
            enableClicksDelayed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAboutRedDot();
        refreshLogoutItem();
        enableClicksDelayed();
    }

    /**
     * Only turns the About red dot on, never off, and only when an update is ready to install; the
     * loop stops at the first About tile.
     */
    private void updateAboutRedDot() {
        if (!UpdateManager.getInstance().isReadyToInstall()) return;

        for (int i = 0; i < settingsItems.size(); i++) {
            SettingsItem item = settingsItems.get(i);
            if (R.string.about == item.getTextRes()) {
                item.setShowRedDot(true);
                settingsAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void resetDeviceSettings() {
        // Fixed defaults: brightness 102 and volume index 8 on the same four streams that
        // SoundFragment drives.
        ScreenUtils.saveBrightness(context, 102);

        // to reset default volume
        AudioUtils.getInstance(context).setCurrentVolume(AudioManager.STREAM_SYSTEM, 8);
        AudioUtils.getInstance(context).setCurrentVolume(AudioManager.STREAM_MUSIC, 8);
        AudioUtils.getInstance(context).setCurrentVolume(AudioManager.STREAM_ALARM, 8);
        AudioUtils.getInstance(context).setCurrentVolume(AudioManager.STREAM_NOTIFICATION, 8);
    }

    private void showResetDialog() {
        if (resetDialog == null) {
            resetDialog = new DeviceDialog.Builder(context);
            resetDialog.setImgRes(R.drawable.lib_res_svg_setting_reset);
            resetDialog.setTitle(getString(R.string.are_you_sure));
            resetDialog.setContent(getString(R.string.setting_reset_data_content));
            resetDialog.setTopBtnStr(getString(R.string.logout_dialog_yes));
            resetDialog.setBottomBtnStr(getString(R.string.logout_dialog_no));
            resetDialog.setDifferentBtnStyle(true);
        }
        DeviceDialog dialog = resetDialog.build();
        // Yes (which == 0) resets at once when there is no working connection; otherwise it asks
        // the server first.
        dialog.setMultiChoiceClickListener((dialogInterface, which, b) -> {
            if (which == 0) {
                if (!WifiUtils.isRealConnected(context)) {
                    resetToFactory(true);
                } else {
                    resetFactoryOnline();
                }
            }
        });
        dialog.onShow();
    }
}
