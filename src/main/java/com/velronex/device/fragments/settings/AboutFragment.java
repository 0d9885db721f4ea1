/*
 * Shows the device's about screen and drives an app update through the shared UpdateManager
 * singleton. bindContentView binds the views, adds a check listener and an update listener,
 * registers a network receiver, then either starts a fresh check or redraws a running download.
 * UpdateManager callbacks then move the screen between checking, up to date, update available,
 * downloading, ready to install and error states, each by setting the text and visibility of the
 * same set of views. Installing is refused while a cook session exists that cannot resume. The
 * listeners are removed when the fragment is hidden or destroyed and added again when it is shown.
 */
package com.velronex.device.fragments.settings;

import android.graphics.Color;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.audio.CookingSoundPlayer;
import app.device.core.config.AppConstants;
import app.cooking.state2.CookingStateMachine;
import device.control.DeviceManager;
import app.download.DeviceConfig;
import app.download.DeviceStateManager;
import app.core.main.util.QrCodeGenerator;
import app.download.ReceiverFactory;
import app.update.UpdateManager;
import app.update.UpdatePackage;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnAppUpdateListener;
import com.velronex.device.interfaces.OnCheckUpdateListener;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.popview.AboutDevicePopupWindow;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.device.widget.toast.OTAUpdatingToast;
import com.dalrodor.library.util.AndroidUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.ScreenUtils;

/**
 * context, component and presenter are inherited fields. Every show* method below writes to the
 * view fields, so bindViews must have run before any UpdateManager callback reaches this fragment.
 */
public class AboutFragment extends BaseFragment {

    private CommonTextView retryText;
    private ShadowLayout updateLayout;
    private ImageView checkStatusImage;
    private ProgressBar downloadProgress;
    private CommonTextView updateText;
    private CommonTextView checkStatusText;
    private CommonTextView tipsText;
    private CommonTextView descriptionText;
    private CommonTextView aboutDeviceText;
    private CommonTextView aboutTitleText;
    private LinearLayout cancelLayout;
    /**
     * Loaded once in bindContentView and started only by showChecking. showUpToDate,
     * showUpdateAvailable, showInstallNow, showInstallReady and showCheckError stop it with
     * clearAnimation.
     */
    private Animation rotateAnimation;

    /**
     * Non-null only while the popup is open. Its dismiss listener sets it back to null, so
     * showAboutDevice opens at most one popup at a time.
     */
    private AboutDevicePopupWindow aboutDevicePopup;
    /**
     * Created and configured on the first cancel request, then reused. A new dialog is built from
     * it on each request.
     */
    private DeviceDialog.Builder cancelDialogBuilder;

    /**
     * Non-null only between registerWifiReceiver and unregisterWifiReceiver.
     */
    private WifiBroadCastReceiver wifiReceiver;

    // Long-pressing the title leaves the activity when nothing is cooking
    private final View.OnLongClickListener titleLongClickListener = view -> {
        // Returning false at each exit leaves the long press unconsumed.
        if (view.getId() != R.id.fragment_about_tv_about_title) {
            return false;
        }

        // Leaving is refused while a cook session reports that it is running, or while
        // DeviceStateManager reports busy.
        CookingStateMachine cooking = DeviceManager.getInstance().getDeviceState().getCookSession();
        if (cooking != null && cooking.isCookingRunning()) {
            return false;
        }

        if (DeviceStateManager.getInstance().isBusy()) {
            return false;
        }

        // Receivers are reset first. Heating is stopped and cleared only if it is active, and then
        // the hosting activity is finished.
        ReceiverFactory.resetReceivers(context);
        if (DeviceManager.getInstance().isHeatingActive()) {
            DeviceManager.getInstance().stopAndClear();
        }
        getActivity().finish();
        return false;
    };


    private final View.OnClickListener clickListener = view -> {
        // Routes taps by view id. bindViews attaches this listener to the about, retry, cancel and
        // update views.
        switch (view.getId()) {

            case R.id.fragment_about_tv_about_this_device:
                showAboutDevice(view);
                break;

            case R.id.fragment_about_tv_update:
                // The update button does nothing until a check has stored update info. This keeps
                // onUpdateClicked from reading isForceUpdate on a missing package.
                if (UpdateManager.getInstance().getUpdateInfo() == null) {
                    return;
                }

                onUpdateClicked();
                break;

            case R.id.fragment_about_tv_retry:
                // Retry runs the check again only when a network is connected. Otherwise it shows
                // the internet error dialog.
                if (NetUtils.isNetworkConnected(context)) {
                    UpdateManager.getInstance().startCheck();
                } else {
                    showNetworkError();
                }
                break;
            case R.id.fragment_about_ll_cancel:
                showCancelDialog();
                break;
            default:
                break;
        }

    };


    /**
     * Receives the results of UpdateManager.startCheck. It is added in bindContentView and in
     * onHiddenChanged(false), and removed on hide and in onDestroy.
     */
    OnCheckUpdateListener checkListener = new OnCheckUpdateListener() {

        @Override
        public void onStart() {
            showChecking();
        }

        @Override
        public void onLatestVersion() {
            LogUtils.Stan("onLatestVersion ");

            showUpToDate();
        }

        @Override
        public void onVersionUpdate(String versionFullName, String description) {
            LogUtils.Stan("onVersionUpdate " + description);

            // showDownloadReady fills the progress bar and sets the download label first.
            // showUpdateAvailable then makes the update layout visible with the version and the
            // notes.
            showDownloadReady();
            showUpdateAvailable(versionFullName, description);
        }

        @Override
        public void onForceUpdate(String versionFullName, String description) {
            CookingStateMachine cooking = DeviceManager.getInstance().getDeviceState().getCookSession();

            if (cooking != null && !cooking.canResume()) {
                showUpdateAvailable(versionFullName, description);
            }
        }

        @Override
        public void onFail(int errCode) {
            LogUtils.Stan("onFail ");
            // The error view is posted to the UI thread, and it is skipped when no activity is
            // attached.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    showCheckError(errCode);
                });
            }
        }

    };

    /**
     * Receives download and install events after startDownload. It is added and removed together
     * with checkListener.
     */
    OnAppUpdateListener appUpdateListener = new OnAppUpdateListener() {

        @Override
        public void onPending() {
            LogUtils.Stan("onPending " + NetUtils.isNetworkConnected(context));
            // A pending download with no connection shows the internet error dialog. With a
            // connection, nothing changes until progress arrives.
            if (!NetUtils.isNetworkConnected(context)) {
                showNetworkError();
            }
        }

        @Override
        public void onDownloading(int downloadedSize, int progress) {
            // The percentage goes straight to showDownloadProgress. For example, 42 becomes "42%"
            // in the button text.
            showDownloadProgress(progress);
        }

        @Override
        public void onStorageFull(long needAvailableSpace) {
            // Shows the storage-full dialog from the component's helper, passing the space the
            // download needs.
            component.getUpdateDialogHelper().showStorageFullDialog(needAvailableSpace);
        }

        @Override
        public void onDownloaded() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // This uses the same cook gate as onUpdateClicked. A forced update uses
                    // update_not_allow_during_cooking, and an optional one uses
                    // install_update_after_cooking. When a cook session cannot resume, only the
                    // failure dialog appears and the code returns before the install dialog and
                    // showInstallReady.
                    CookingStateMachine cooking = DeviceManager.getInstance().getDeviceState().getCookSession();
                    String msg;
                    if (UpdateManager.getInstance().getUpdateInfo().isForceUpdate()) {
                        msg = context.getString(com.dalrodor.library.auth.R.string.update_not_allow_during_cooking);
                    } else {
                        msg = context.getString(com.dalrodor.library.auth.R.string.install_update_after_cooking);
                    }
                    if (cooking != null && !cooking.canResume()) {
                        component.getDialogManager().showFailureDialog(context.getString(com.dalrodor.library.auth.R.string.update_cook_in_progress), msg);
                        return;
                    }
                    component.getUpdateDialogHelper().showInstallDialog();
                    showInstallReady();
                    LogUtils.Stan("onDownloaded");
                });
            }
        }

        @Override
        public void onInstallNow(String versionFullName, String description) {
            LogUtils.Stan("onInstallNow " + description);
            // Shows the same texts as showUpdateAvailable, but sets the button to the
            // install-and-restart label.
            showInstallNow(versionFullName, description);

        }

        @Override
        public void onFail(int errCode) {
            LogUtils.Stan("onFail ");
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    showCheckError(errCode);
                });
            }
        }
    };

    /**
     * Listens for three actions: Wi-Fi state, Wi-Fi network state and connectivity. The receiver
     * acts only on the network-state action. It must be paired with unregisterWifiReceiver, which
     * onDestroy calls.
     */
    private void registerWifiReceiver() {

        wifiReceiver = new WifiBroadCastReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(wifiReceiver, filter);

    }

    /**
     * An inner, non-static class, so it can call the fragment's isVisible, showNetworkError and
     * other members.
     */
    public class WifiBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Broadcasts without a NetworkInfo extra are ignored.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    boolean connected = info.getState() == NetworkInfo.State.CONNECTED;

                    CookingStateMachine cooking = DeviceManager.getInstance().getDeviceState().getCookSession();

                    // While a cook session exists that cannot resume, network changes leave the
                    // screen and the download untouched.
                    if (cooking != null && !cooking.canResume()) {
                        return;
                    }

                    // Losing the network during a check raises the error only while the fragment
                    // is visible. Getting it back during a check calls startDownload.
                    if (!connected
                            && UpdateManager.getInstance().isCheckUpdating()
                            && isVisible()) {
                        showNetworkError();
                    } else if (connected && UpdateManager.getInstance().isCheckUpdating()) {
                        UpdateManager.getInstance().startDownload();
                    }
                }
            }
        }
    }

    /**
     * The final state after a download. It hides the cancel row, fills the bar, sets the install
     * label and stops the spinner. A later tap goes through onUpdateClicked, which offers the
     * install once UpdateManager reports the package downloaded.
     */
    private void showInstallReady() {
        cancelLayout.setVisibility(View.GONE);
        downloadProgress.setProgress(100);
        updateText.setText(getString(com.dalrodor.library.auth.R.string.install_and_restart));
        checkStatusImage.clearAnimation();
    }

    /**
     * Once the package is downloaded, this asks to install, unless a cook is blocking it; before
     * that, the tap calls startDownload.
     */
    private void onUpdateClicked() {
        if (UpdateManager.getInstance().isUpdateDownloaded()) {
            CookingStateMachine cooking = DeviceManager.getInstance().getDeviceState().getCookSession();
            String msg;
            if (UpdateManager.getInstance().getUpdateInfo().isForceUpdate()) {
                msg = context.getString(com.dalrodor.library.auth.R.string.update_not_allow_during_cooking);
            } else {
                msg = context.getString(com.dalrodor.library.auth.R.string.install_update_after_cooking);
            }
            if (cooking != null && !cooking.canResume()) {
                component.getDialogManager().showFailureDialog(context.getString(com.dalrodor.library.auth.R.string.update_cook_in_progress), msg);
                return;
            }
            component.getUpdateDialogHelper().showInstallDialog();
        } else {
            UpdateManager.getInstance().startDownload();
        }
    }

    /**
     * The null check skips unregistering when nothing is registered. Clearing the field makes a
     * second call do nothing.
     */
    private void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    /**
     * Only sets the bar and the label. It does not show updateLayout, which is why onVersionUpdate
     * calls showUpdateAvailable right after it.
     */
    private void showDownloadReady() {
        cancelLayout.setVisibility(View.GONE);
        downloadProgress.setProgress(100);
        updateText.setText(getString(com.dalrodor.library.auth.R.string.download_now));
    }

    /**
     * The neutral placeholder used before a check result arrives and after a download is
     * cancelled. It reuses the up-to-date text but hides the image, the update and cancel rows,
     * the tips, the notes and retry.
     */
    private void showNoUpdateStatus() {
        checkStatusText.setVisibility(View.VISIBLE);
        updateLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        checkStatusText.setText(getStringIfAdded(com.dalrodor.library.auth.R.string.your_device_is_up_to_date));
        checkStatusImage.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
    }

    /**
     * Leaves updateLayout and cancelLayout as they were. The spinner runs until a result state
     * clears it.
     */
    private void showChecking() {
        checkStatusText.setVisibility(View.VISIBLE);
        checkStatusText.setText(getStringIfAdded(com.dalrodor.library.auth.R.string.checking_for_updates));
        checkStatusImage.setVisibility(View.VISIBLE);
        checkStatusImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_loading);
        tipsText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        checkStatusImage.startAnimation(rotateAnimation);
    }

    /**
     * On action 0 the dialog opens fragment 405 and passes this fragment's event code under
     * "key_navigation_back_fragment". Any other action only closes the dialog.
     */
    private void showNetworkError() {
        component.getDialogManager().showInternetErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(), getStringIfAdded(com.dalrodor.library.auth.R.string.internet_error)
                , (action) -> {
                    if (action == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_navigation_back_fragment", getEventCode());
                        presenter.openFragmentById(405, bundle, false);
                    }
                });
    }

    /**
     * The labels are set with getString, not getStringIfAdded, so this expects the fragment to be
     * attached when it is called.
     */
    private void showInstallNow(String versionFullName, String description) {
        retryText.setVisibility(View.GONE);
        checkStatusImage.setVisibility(View.GONE);
        checkStatusText.setText(getString(com.dalrodor.library.auth.R.string.update_available_title));
        updateText.setVisibility(View.VISIBLE);
        updateText.setText(getString(com.dalrodor.library.auth.R.string.install_and_restart));
        updateLayout.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(getString(com.dalrodor.library.auth.R.string.update_available_content, versionFullName));
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(description);
        checkStatusImage.clearAnimation();

    }

    /**
     * Does not touch updateLayout, cancelLayout or retryText, so anything a previous state left
     * visible there stays visible.
     */
    private void showUpToDate() {
        checkStatusText.setVisibility(View.VISIBLE);
        checkStatusText.setText(getStringIfAdded(com.dalrodor.library.auth.R.string.your_device_is_up_to_date));
        checkStatusImage.setVisibility(View.VISIBLE);
        checkStatusImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_done);
        tipsText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        checkStatusImage.clearAnimation();
    }

    /**
     * The tips text is update_available_content with versionFullName filled in. The button label
     * is left as the caller or a previous state set it.
     */
    @SuppressLint("StringFormatInvalid")
    private void showUpdateAvailable(String versionFullName, String description) {
        retryText.setVisibility(View.GONE);
        checkStatusImage.setVisibility(View.GONE);
        checkStatusText.setText(getString(com.dalrodor.library.auth.R.string.update_available_title));
        updateText.setVisibility(View.VISIBLE);
        updateLayout.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(getString(com.dalrodor.library.auth.R.string.update_available_content, versionFullName));
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(description);
        checkStatusImage.clearAnimation();
    }

    /**
     * Only the about, retry, cancel and update views get the click listener. The title alone gets
     * the long-press listener.
     */
    private void bindViews(View view) {
        aboutDeviceText = view.findViewById(R.id.fragment_about_tv_about_this_device);
        aboutDeviceText.setOnClickListener(clickListener);
        aboutTitleText = view.findViewById(R.id.fragment_about_tv_about_title);
        checkStatusText = view.findViewById(R.id.fragment_about_tv_check_status);
        checkStatusImage = view.findViewById(R.id.fragment_about_img_check_status);
        retryText = view.findViewById(R.id.fragment_about_tv_retry);
        retryText.setOnClickListener(clickListener);
        updateLayout = view.findViewById(R.id.fragment_about_sl_update);
        tipsText = view.findViewById(R.id.fragment_about_tv_tips);
        descriptionText = view.findViewById(R.id.fragment_about_tv_description);
        downloadProgress = view.findViewById(R.id.fragment_about_progress_download);
        cancelLayout = view.findViewById(R.id.fragment_about_ll_cancel);
        cancelLayout.setOnClickListener(clickListener);
        updateText = view.findViewById(R.id.fragment_about_tv_update);
        updateText.setOnClickListener(clickListener);
        aboutTitleText.setLongClickable(true);
        aboutTitleText.setOnLongClickListener(titleLongClickListener);

    }

    /**
     * The early return keeps a second tap from stacking popups while one is open.
     */
    private void showAboutDevice(View view) {
        if (aboutDevicePopup != null) {
            return;
        }
        aboutDevicePopup = new AboutDevicePopupWindow(context);
        aboutDevicePopup.setOnDismissListener(() -> aboutDevicePopup = null);
        String userId = "" + AppConstants.USER_ID;
        String swVersion = AndroidUtils.getSystemVersion();
        String appVersion = AndroidUtils.getVersionName(context);
        String hwVersion = DeviceConfig.getHardwareVersion();
        String osVersion = AndroidUtils.getVersionBuildNo(context);
        String serialNumber = DeviceConfig.getSerialNumber();
        // The QR bitmap is requested at 83dp by 83dp, converted to pixels for this screen.
        int targetWidth = ScreenUtils.dp2px(context, 83f);
        int targetHeight = ScreenUtils.dp2px(context, 83f);

        aboutDevicePopup.initData(userId, swVersion, appVersion, serialNumber, osVersion, hwVersion);
        // The QR code encodes the serial number. It is read again here rather than taken from
        // serialNumber above.
        aboutDevicePopup.initQRCode(QrCodeGenerator.generate(DeviceConfig.getSerialNumber(), targetWidth, targetHeight, Color.BLACK, Color.BLACK));
        aboutDevicePopup.show(view);
    }

    /**
     * The error code is appended in parentheses. For example, code 3 gives the error text followed
     * by " (3)". Retry becomes visible and reruns the check through clickListener.
     */
    private void showCheckError(int errCode) {
        updateLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        checkStatusText.setVisibility(View.VISIBLE);
        checkStatusText.setText(getStringIfAdded(com.dalrodor.library.auth.R.string.cannot_check_for_updates));
        checkStatusImage.setVisibility(View.VISIBLE);
        checkStatusImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_failed);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(getStringIfAdded(com.dalrodor.library.auth.R.string.an_error_occurred_during_checking) + " (" + errCode + ")");
        descriptionText.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
        checkStatusImage.clearAnimation();
    }

    /**
     * Shows the cancel row, so a running download can be stopped through showCancelDialog.
     * Progress 75 sets the bar to 75 and formats downloading_progress with "75%".
     */
    private void showDownloadProgress(int progress) {
        retryText.setVisibility(View.GONE);
        checkStatusImage.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.VISIBLE);
        downloadProgress.setProgress(progress);
        updateText.setVisibility(View.VISIBLE);
        updateLayout.setVisibility(View.VISIBLE);
        updateText.setText(String.format(getStringIfAdded(com.dalrodor.library.auth.R.string.downloading_progress), progress + "%"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void onTitleViewReady(TitleView tvTitle) {
        tvTitle.setViewType(2);
        tvTitle.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        // Going back resets the cooking sound player and releases the presenter.
        tvTitle.setOnTitleLeftBtnClickListener(() -> {
            CookingSoundPlayer.create(context).reset();
            releasePresenter();
        });
    }

    @Override
    protected void bindContentView(View view) {
        // The animation is loaded before any state can start it. Both listeners are added before
        // startCheck below, so the check's first callbacks reach this fragment.
        rotateAnimation = AnimationUtils.loadAnimation(context, com.dalrodor.library.auth.R.anim.lib_res_rotate_repeat);
        bindViews(view);
        UpdateManager.getInstance().addAppUpdateListener(appUpdateListener);
        UpdateManager.getInstance().addCheckUpdateListener(checkListener);

        // With no download running, a fresh check begins. Otherwise the saved update and its
        // download progress are shown again without checking.
        if (!UpdateManager.getInstance().isDownloading()) {
            showNoUpdateStatus();
            UpdateManager.getInstance().startCheck();
        } else {

            UpdatePackage update = UpdateManager.getInstance().getUpdateInfo();

            // showUpdateAvailable writes the version and the notes first. showDownloadProgress
            // then overrides the button text and shows the cancel row and the bar.
            showUpdateAvailable(update.getVersionName(), update.getDescription());

            int progress = UpdateManager.getInstance().getDownloadProgress();
            showDownloadProgress(progress);
        }
        // The receiver stays registered while the fragment is hidden and is removed only in
        // onDestroy.
        registerWifiReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both listeners stops UpdateManager from calling into this fragment's views
        // after it is destroyed.
        UpdateManager.getInstance().removeAppUpdateListener(appUpdateListener);
        UpdateManager.getInstance().removeCheckUpdateListener(checkListener);

        unregisterWifiReceiver();
        // A toast is shown on leave only for an optional update whose download is running.
        if (UpdateManager.getInstance().getUpdateInfo() != null && !UpdateManager.getInstance().getUpdateInfo().isForceUpdate() && UpdateManager.getInstance().isDownloading()) {
            new OTAUpdatingToast(context, ScreenUtils.getScreenWidth(context)).onShow();

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When shown again, the listeners are re-added, any update dialogs are dismissed and the
        // checking state is drawn. Then either the check restarts or the missing connection is
        // reported.
        if (!hidden) {
            UpdateManager.getInstance().addAppUpdateListener(appUpdateListener);
            UpdateManager.getInstance().addCheckUpdateListener(checkListener);
            component.getUpdateDialogHelper().dismissAll();
            showChecking();

            if (!NetUtils.isNetworkConnected(context)) {
                showNetworkError();
            } else {
                UpdateManager.getInstance().startCheck();
            }

        } else {
            // While hidden, no update callbacks reach the fragment. Network-loss reports are also
            // held back by the receiver's isVisible check.
            UpdateManager.getInstance().removeAppUpdateListener(appUpdateListener);
            UpdateManager.getInstance().removeCheckUpdateListener(checkListener);
        }

    }


    /**
     * Asks before dropping a download that is in progress. Only action 0 in the dialog does
     * anything.
     */
    public void showCancelDialog() {
        if (cancelDialogBuilder == null) {
            cancelDialogBuilder = new DeviceDialog.Builder(context);
            cancelDialogBuilder.setImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_failed);
            cancelDialogBuilder.setTitle(getString(com.dalrodor.library.auth.R.string.cancel_download_));
            cancelDialogBuilder.setContent(getString(com.dalrodor.library.auth.R.string.are_you_sure_to_stop_downloading_the_update));
            cancelDialogBuilder.setTopBtnStr(getString(com.dalrodor.library.auth.R.string.yes_cancel_download).toUpperCase());
            cancelDialogBuilder.setBottomBtnStr(getString(com.dalrodor.library.auth.R.string.back).toUpperCase());
            cancelDialogBuilder.setDifferentBtnStyle(true);
        }
        DeviceDialog dialog = cancelDialogBuilder.build();
        dialog.setMultiChoiceClickListener((dialogInterface, action, isChecked) -> {
            // Removes the download, resets to the placeholder, then rechecks if a connection
            // exists, or otherwise shows the internet error dialog, the same way retry works.
            if (action == 0) {
                UpdateManager.getInstance().removeDownload();
                showNoUpdateStatus();
                if (!NetUtils.isNetworkConnected(context)) {
                    showNetworkError();
                } else {
                    UpdateManager.getInstance().startCheck();
                }
            }

        });
        dialog.onShow();
    }
}
