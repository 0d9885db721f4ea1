/*
 * Shows a time-limited pairing QR code and finishes the pairing when a companion app answers it.
 * bindContentView wires the views, reads the device id and name, sets up the login flow and calls
 * checkNetworkAndPair. That method checks Wi-Fi and login, publishes a "ping" over EventBus and
 * starts a 20 s timeout. A MessagePublishStatusEvent then either builds the QR code with a 59 s
 * countdown or shows a network error. A later PairingEntity event with command "PAIR" is checked
 * against the current AES key and IV, then sent to the server and stored locally. qrCountDownTimer
 * is shared state: it is non-null only while a QR code is live, and showPairingQrCode and the back
 * button both branch on it.
 */
package com.velronex.device.fragments.pair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.device.core.account.flow.FlowHelper;
import app.device.core.account.flow.NavigationCallback;
import app.net.UserApi;
import device.state.EmptyState;
import app.download.DeviceConfig;
import app.download.LocalDataManager;
import app.core.main.util.QrCodeGenerator;

import com.velronex.device.dialog.ExitDialog;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.velronex.device.mc30.R;
import com.dalrodor.googleiotcore.mqtt.event.MessagePublishEvent;
import com.dalrodor.googleiotcore.mqtt.event.MessagePublishStatusEvent;
import com.dalrodor.googleiotcore.mqtt.model.PairingEntity;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.PairedDeviceEntity;
import com.dalrodor.library.device.widget.image.CenterAlignImageSpan;
import com.dalrodor.library.device.widget.popview.CannotPairPopupWindow;
import com.dalrodor.library.net.constant.KeyStorageConstant;
import com.dalrodor.library.net.entity.PairCompanionAppEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.seencryption.impl.SEKeyStore;
import com.dalrodor.library.util.CountDownTimerUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.StringUtils;
import com.dalrodor.library.util.encrypt.AESUtils;
import com.dalrodor.library.util.encrypt.KeyStoreSingleton;
import com.dalrodor.library.util.receiver.wifi.WifiUtils;
import com.dalrodor.library.util.rx.RxHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备配对界面
 */

public class DevicePairingFragment extends BaseFragment {


    private ImageView qrImage;
    private FrameLayout refreshLayout;
    private CommonTextView deviceIdText, countTimeText, countTimeLabel;
    private String deviceId, deviceName;
    private ImageView editButton;
    /**
     * Non-null only while a QR code is live. showPairingQrCode builds a new code only when this is
     * null, and the back button asks for confirmation only when it is non-null.
     */
    private CountDownTimerUtils qrCountDownTimer;
    /**
     * Non-null from the ping until a publish status event arrives, or until it expires, or until
     * it is cancelled.
     */
    private CountDownTimerUtils connectTimeoutTimer;
    private RelativeLayout pairedDevicesLayout;
    /**
     * Written on the io scheduler thread inside checkNetworkAndPair and read back in the
     * main-thread subscriber.
     */
    private boolean isNetWorkOnline;
    private ExitDialog exitDialog;
    /**
     * Cleared by its own dismiss listener, so the next tap builds a fresh popup.
     */
    private CannotPairPopupWindow cannotPairPopup;
    /**
     * Attached in bindContentView before pairingPresenter is built from it.
     */
    private final NavigationCallback pairingHelper = new NavigationCallback();
    /**
     * Null until bindContentView runs, so showLoginRequired depends on that method having run
     * first.
     */
    private FlowHelper pairingPresenter;
    // 登录成功广播的接收器，用于动态注册广播
    private LoginSuccessReceiver loginReceiver;

    /**
     * Dispatches on view id. bindViews registers every view handled here.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()){
            case R.id.fragment_device_pairing_edit:
                openScanPage();
                break;
            case R.id.fragment_device_pairing_refresh_btn:
                LogUtils.Jack("mqtt refreshBtn");
                // Refresh checks Wi-Fi first and login second, each with its own prompt.
                // checkNetworkAndPair repeats both checks itself.
                if (!WifiUtils.isRealConnected(context)){
                    showWifiRequired();
                }else {
                    if(UserManager.getInstance().deviceIsLogin()) {
                        boolean needShowLoading = true;
                        checkNetworkAndPair(needShowLoading);
                    }else{
                        showLoginRequired();
                    }
                }
                break;
            case R.id.fragment_device_pairing_tv_view_paired:
                if(UserManager.getInstance().deviceIsLogin()) {
                    openPairedDevices();
                }else{
                    showLoginRequired();
                }
                break;
            case R.id.fragment_device_pairing_img_back:
                // With no live QR code there is nothing to lose, so leaving skips the confirmation
                // dialog.
                if(qrCountDownTimer == null){
                    releasePresenter();
                }else {
                    showExitDialog();
                }
                break;
            case R.id.fragment_device_pairing_ll_cannot_paired:
                View anchor = v;
                showCannotPairPopup(anchor);
                break;
         default:
             break;
        }
    };

    /**
     * 生产配对的密文
     *
     */
    private String generateEncryptedPairingCode() {
        // Also refreshes the deviceId and deviceName fields, which showPairingQrCode then puts
        // into the outer JSON.
        long userId = UserManager.getInstance().getUserId();
        deviceId = DeviceConfig.getDeviceId();
        // Falls back to the device id when no name has been saved.
        deviceName = (String) SharedPreferencesUtils.get(context, "sp_device_name", deviceId);
        long nowTime = System.currentTimeMillis();
        // ExpireDate is Timestamp plus 5*60*1000 = 300000 ms. For example, nowTime 1000000 gives
        // ExpireDate 1300000.
        String text = "{\"UserId\":\"" + userId +
                "\",\"DeviceId\":\"" + deviceId +
                "\",\"Timestamp\":\"" + nowTime +
                "\",\"ExpireDate\":\"" + (nowTime+5*60 *1000) + "\"}";
    LogUtils.Jack("text is "+text);
        try {
            // The stored key file holds text that is decrypted through the keystore, under an
            // entry named by the MD5 of the alias constant. The result is the key used to
            // AES-256-encrypt the payload.
            File keyFile = new File(KeyStorageConstant.PAIRING_KEY_PATH);
            byte[] data = Files.readAllBytes(keyFile.toPath());
            String encryptedString = new String(data, Charset.defaultCharset());
            KeyStoreSingleton ks = KeyStoreSingleton.getInstance();
            String md5 = StringUtils.stringToMD5(KeyStorageConstant.PAIRING_KEY_ALIAS);
            String decryptedString = ks.decryptString(md5, encryptedString);
            return AESUtils.AES256Encode(text, decryptedString).trim();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 构建配对后的Device数据
     *
     * @param pairedTime         配对时间
     * @param companionAppId     手机ID
     * @param companionAppName   手机昵称
     * @return PairedDevice      配对设备实体
     */
    private PairedDeviceEntity buildPairedDeviceEntity(String pairedTime, String companionAppId,
                                                       String companionAppName) {
        // Records the AESUtils key and IV current at the time of the server response. pairedTime
        // is the raw response string.
        PairedDeviceEntity pairedDeviceEntity = new PairedDeviceEntity();
        pairedDeviceEntity.setCompanionAppId(companionAppId);
        pairedDeviceEntity.setAesKey(AESUtils.aesKey);
        pairedDeviceEntity.setIv(AESUtils.ivParams);
        pairedDeviceEntity.setPairedTime(pairedTime);
        pairedDeviceEntity.setCompanionAppName(companionAppName);
        return pairedDeviceEntity;
    }

    /**
     * 构建配对请求实体
     *
     * @param pairingEntity        配对请求
     * @return PairCompanionAppEntity  接口请求实体
     */
    private PairCompanionAppEntity buildPairCompanionAppEntity(PairingEntity pairingEntity) {
        // Combines the companion fields from the event with this fragment's deviceId, which
        // initDeviceName or generateEncryptedPairingCode must already have set.
        PairCompanionAppEntity pairCompanionAppEntity = new PairCompanionAppEntity();
        pairCompanionAppEntity.setCompanionAppId(pairingEntity.getCompanionAppId());
        pairCompanionAppEntity.setCommand(pairingEntity.getCommand());
        pairCompanionAppEntity.setDeviceId(deviceId);
        pairCompanionAppEntity.setAESCompanionAppId(pairingEntity.getAesCompanionAppId());
        pairCompanionAppEntity.setAESDeviceId(pairingEntity.getAesDeviceId());
        return pairCompanionAppEntity;
    }

    /**
     * Sends the pairing request with the user's access token. On a response it builds the
     * paired-device record, inserts it through RxHelper.single and shows a toast naming the
     * companion app.
     */
    private void requestPairing(PairingEntity pairingEntity,
                                String companionAppId, String companionAppName) {
        PairCompanionAppEntity requestInfo = buildPairCompanionAppEntity(pairingEntity);
        ((UserApi) null).pairCompanionApp(UserManager.getInstance()
                .getUserEntity().getAccessToken(), requestInfo, new OnCallBack<String>() {

            @Override
            public void onResponse(String response, String msg) {
                PairedDeviceEntity pairedDeviceEntity =
                        buildPairedDeviceEntity(response, companionAppId, companionAppName);
                RxHelper.single(emitter ->
                        // 存储配对设备到本地数据库
                        LocalDataManager.getInstance().insertPairedDevice(pairedDeviceEntity));

                // Fills the companion app's name into the localized message.
                String content = String.format(context.getString(com.dalrodor.library.auth.R.string.device_paired_with),
                        companionAppName);
                component.getToastManager().showTopRightToast(content);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Creates the popup lazily and reuses it while it is showing.
     */
    private void createCannotPairPopup() {
        if(cannotPairPopup != null){
            return;
        }
        cannotPairPopup = new CannotPairPopupWindow(context);
        cannotPairPopup.setOnDismissListener(() -> cannotPairPopup = null);
    }

    /**
     * Counts down 59 s in 1 s ticks. Each tick shows whole seconds left, so 58400 ms shows "58".
     * On finish the code is dropped and the refresh view returns, so the user must refresh to get
     * a new code.
     */
    private void startQrCountDown(){
        int duration = 59;
        qrCountDownTimer = CountDownTimerUtils.getCountDownTimer();
        qrCountDownTimer.setMillisInFutureCompensation(duration * 1000)
                .setCountDownInterval(1000)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            countTimeText.setText(""+millisUntilFinished/1000);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .setFinishDelegate(() ->{
                    cancelQrCountDown();
                    showRefreshingState();
                })
                .start();
    }

    /**
     * Initializes the SE keystore with the context. The label shows the saved name, or the raw
     * device id when the name is empty.
     */
    private void initDeviceName(){
        SEKeyStore.getInstance().initKeyStore(context);
        deviceId = DeviceConfig.getDeviceId();
        deviceName = (String) SharedPreferencesUtils.get(context, "sp_device_name", deviceId);
        deviceIdText.setText(TextUtils.isEmpty(deviceName)?deviceId:deviceName);
    }

    /**
     * Must run before setupHintText, initDeviceName and any timer callback, because those use the
     * fields assigned here.
     */
    private void bindViews(View rootView){
        ImageView backIcon = rootView.findViewById(R.id.fragment_device_pairing_img_back);
        backIcon.setOnClickListener(clickListener);

        pairedDevicesLayout = rootView.findViewById(R.id.fragment_device_pairing_tv_view_paired);
        pairedDevicesLayout.setOnClickListener(clickListener);

        CommonTextView cannotPairLayout = rootView.findViewById(R.id.fragment_device_pairing_ll_cannot_paired);
        cannotPairLayout.setOnClickListener(clickListener);

        qrImage = rootView.findViewById(R.id.fragment_device_pairing_img_qr);
        deviceIdText = rootView.findViewById(R.id.fragment_device_pairing_tv_device_id);
        refreshLayout = rootView.findViewById(R.id.fragment_device_pairing_refresh_view);

        CommonTextView refreshButton = rootView.findViewById(R.id.fragment_device_pairing_refresh_btn);
        refreshButton.setScaleClickListener(clickListener);

        countTimeText = rootView.findViewById(R.id.fragment_device_pairing_count_time);
        countTimeLabel = rootView.findViewById(R.id.fragment_device_pairing_count_time_tv);
        editButton = rootView.findViewById(R.id.fragment_device_pairing_edit);
        editButton.setOnClickListener(clickListener);
        // Applies a 2000 ms repeat-click guard to four of the clickable views. The back icon is
        // not among them.
        RxHelper.preventRepeatedClicks(clickListener, 2000,
                editButton, cannotPairLayout, pairedDevicesLayout, refreshButton);
    }

    /**
     * Paired-device and edit entries are shown only to a logged-in device. This is re-run after
     * the login broadcast.
     */
    private void updatePairingButtons(){
            pairedDevicesLayout.setVisibility(UserManager.getInstance().deviceIsLogin()?View.VISIBLE:View.GONE);
            editButton.setVisibility(UserManager.getInstance().deviceIsLogin()?View.VISIBLE:View.GONE);
    }

    private void showCannotPairPopup(View anchor) {
        createCannotPairPopup();
        cannotPairPopup.show(anchor);
    }

    /**
     * Starts one ping cycle. The QR code appears only once a successful MessagePublishStatusEvent
     * arrives.
     */
    private void checkNetworkAndPair(boolean needShowLoading){
        // Hides any QR code up front. The countdown keeps running unless the check below cancels
        // it, and while it runs the next success re-shows the same bitmap.
        showRefreshingState();
        // Offline or logged out: both timers stop and the refresh view stays.
        if(!WifiUtils.isRealConnected(context) || !UserManager.getInstance().deviceIsLogin()){
            cancelQrCountDown();
            cancelConnectTimeout();
            return;
        }
        component.getDialogManager().showLoading();
        // Connectivity is checked again on the io scheduler, and the result is handled on the main
        // thread.
        Single.<Boolean>create(emitter -> {
            isNetWorkOnline = WifiUtils.isRealConnected(context);
            LogUtils.Jack("isNetWorkOnline=="+isNetWorkOnline);
            emitter.onSuccess(isNetWorkOnline);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(re -> {
                    // Results that arrive while the fragment is not visible are ignored.
                    if(isVisible()){
                        if(re){
                            // The reply is expected as a MessagePublishStatusEvent. The timer
                            // started next covers the case where no reply comes.
                            EventBus.getDefault().post(new MessagePublishEvent("publish", "ping", 0));
                            startConnectTimeoutTimer();
                        }else{
                            component.getDialogManager().dismissLoading();
                            showNetworkError();
                        }
                    }
                }, throwable -> {
                    // On error only the loading dialog is removed, and the refresh view stays.
                    component.getDialogManager().dismissLoading();
                });
    }

    /**
     * If no publish status event cancels this within 20 s, the finish handler drops the loading
     * dialog and shows the network error.
     */
    private void startConnectTimeoutTimer(){
        int duration = 20;
        connectTimeoutTimer = CountDownTimerUtils.getCountDownTimer();
        connectTimeoutTimer.setMillisInFutureCompensation(duration *1000)
                .setCountDownInterval(1000)
                .setFinishDelegate(() ->{
                    component.getDialogManager().dismissLoading();
                    showNetworkError();
                    cancelConnectTimeout();
                })
                .start();
    }

    /**
     * Joins three strings. The red span covers exactly the middle one: with lengths 10 and 11 the
     * span is [10, 21). The image span covers only index 10.
     */
    private void setupHintText(){
        SpannableString text = new SpannableString(getStringIfAdded(com.dalrodor.library.auth.R.string.press_the) + getStringIfAdded(com.dalrodor.library.auth.R.string.pair_device) + getStringIfAdded(com.dalrodor.library.auth.R.string.and_capture_the_qr_code_on_this_screen));
        int pressLimitLength = getStringIfAdded(com.dalrodor.library.auth.R.string.press_the).length();
        int pairLimitLength = getStringIfAdded(com.dalrodor.library.auth.R.string.pair_device).length();
        text.setSpan(new ForegroundColorSpan(context.getColor(com.dalrodor.library.auth.R.color.lib_res_color_text_red_b61e39)), pressLimitLength, pressLimitLength+pairLimitLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new CenterAlignImageSpan(context, com.dalrodor.library.auth.R.drawable.lib_res_svg_qr_red_small, 0), pressLimitLength, pressLimitLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void openScanPage(){
        presenter.openFragmentById(703, null, false);
    }

    private void showLoginRequired(){
        pairingPresenter.startLogin();
    }

    private void openPairedDevices(){
        presenter.openFragmentById(702, null, false);
    }

    /**
     * Item 0 opens screen 405 and passes this fragment's event code under
     * "key_navigation_back_fragment". Any other item only closes the dialog.
     */
    private void showNetworkError(){
        component.getDialogManager().showWifiErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                getStringIfAdded(com.dalrodor.library.auth.R.string.internet_error),
                getStringIfAdded(com.dalrodor.library.auth.R.string.network_issue_content), (clickItem) -> {
            if(clickItem == 0){
                Bundle bundle = new Bundle();
                bundle.putInt("key_navigation_back_fragment", getEventCode());
                presenter.openFragmentById(405, bundle, false);
            }
        });
    }

    /**
     * Same navigation as showNetworkError, with the Wi-Fi-required texts.
     */
    private void showWifiRequired(){
        component.getDialogManager().showWifiErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                getStringIfAdded(com.dalrodor.library.auth.R.string.is_connect_to_wifi),
                getStringIfAdded(com.dalrodor.library.auth.R.string.unpsir_required_internet_content),
                new OnCookDialogMultipleClickListener() {
            @Override
            public void onClickDialog(int clickItem) {
                if(clickItem == 0){
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_navigation_back_fragment", getEventCode());
                    presenter.openFragmentById(405, bundle, false);
                }

            }
        });
    }

    /**
     * While a countdown runs, this only re-shows the existing bitmap, so a repeated ping does not
     * restart the 59 s window.
     */
    private void showPairingQrCode(){
        if(qrCountDownTimer == null) {
            int size = ScreenUtils.dp2px(context, 400f);
            String text = generateEncryptedPairingCode().trim();
            // The outer JSON carries the cipherText together with the AES key and IV in clear,
            // plus deviceID and deviceName, for the scanning app.
            String aesKey = AESUtils.getKey();
            String iv = AESUtils.ivParams;
            String json = "{\"deviceID\":\"" + deviceId +
                    "\",\"cipherText\":\"" + text +
                    "\",\"aesKey\":\"" + aesKey +
                    "\",\"iv\":\"" + iv +
                    "\",\"deviceName\":\"" + deviceName + "\"}";
            // Square bitmap of 400 dp, converted to pixels for this screen, drawn in two red
            // shades.
            Bitmap qrCode = QrCodeGenerator.generate(json, size, size,
                    context.getColor(com.dalrodor.library.auth.R.color.lib_res_color_red_da436d), context.getColor(com.dalrodor.library.auth.R.color.lib_res_color_red_b61e39));
            qrImage.setImageBitmap(qrCode);
            countTimeText.setVisibility(View.VISIBLE);
            countTimeLabel.setVisibility(View.VISIBLE);
            // Sets "59" at once so the label is filled before the first tick.
            countTimeText.setText("59");
            startQrCountDown();
        }
        refreshLayout.setVisibility(View.GONE);
        qrImage.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels and nulls the timer. A second call does nothing.
     */
    public void cancelConnectTimeout(){
        if(connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
            connectTimeoutTimer = null;
        }
    }
    /**
     * Cancels and nulls the countdown. The null then lets showPairingQrCode build a fresh code
     * next time.
     */
    public void cancelQrCountDown(){
        if(qrCountDownTimer != null) {
            qrCountDownTimer.cancel();
            qrCountDownTimer = null;
        }
    }

    /**
     * The opposite of the tail of showPairingQrCode: shows the refresh view and hides the QR code
     * and both countdown views.
     */
    public void showRefreshingState(){
        refreshLayout.setVisibility(View.VISIBLE);
        qrImage.setVisibility(View.GONE);
        countTimeText.setVisibility(View.GONE);
        countTimeLabel.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_pairing;
    }

    /**
     * register login success broadcast receiver.
     *
     */
    protected void registerLoginReceiver() {
        loginReceiver = new LoginSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_action_login_successfully");
        context.registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Built once. Confirming dismisses it and releases the presenter.
     */
    protected void showExitDialog(){
        if(exitDialog == null) {
            exitDialog = new ExitDialog(context, v -> {
                exitDialog.dismiss();
                releasePresenter();
            });
        }
        // Prevents stacking a second show call on an already visible dialog.
        if(!exitDialog.isShowing()){
            exitDialog.show();
        }
    }

    /**
     * unregister login success broadcast receiver.
     *
     */
    protected void unregisterLoginReceiver() {
        context.unregisterReceiver(loginReceiver);
    }

    /**
     * The order matters: views are bound before code that writes to them, the helper is attached
     * before FlowHelper wraps it, and the device id is read before the ping flow starts.
     */
    @Override
    protected void bindContentView(View rootView) {
        registerEventBus();
        bindViews(rootView);
        setupHintText();
        initDeviceName();
        pairingHelper.attach(getActivity(), this, this.rootView, component);
        pairingPresenter = new FlowHelper(getActivity(), this, pairingHelper);
        registerLoginReceiver();
        // The ping flow starts right away, so a logged-in device on Wi-Fi gets a QR code without
        // pressing refresh.
        boolean needShowLoading = false;
        checkNetworkAndPair(needShowLoading);
        updatePairingButtons();
    }

    /**
     * Undoes the registrations from bindContentView and stops both timers, so their finish
     * handlers cannot run against destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.Jack("isNetWorkOnline==   onDestroy");
        unregisterEventBus();
        unregisterLoginReceiver();
        cancelQrCountDown();
        cancelConnectTimeout();
    }

    /**
     * Runs on the main thread. It reloads the saved name, drops the live QR code and returns to
     * the refresh view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyState emptyState){
        deviceName = (String) SharedPreferencesUtils.get(context, "sp_device_name", deviceId);
        deviceIdText.setText(""+deviceName);
        cancelQrCountDown();
        showRefreshingState();
    }

    /**
     * No thread mode is given, so EventBus's default POSTING mode calls this on whatever thread
     * posted the event.
     */
    @Subscribe
    public void onEvent(MessagePublishStatusEvent messagePublishStatusEvent){
        if(isVisible()) {
            component.getDialogManager().dismissLoading();
            ScreenUtils.hideNavigationBar(getActivity());
            cancelConnectTimeout();
            // On success a QR code is shown, a new one only if none is live. On failure the
            // current code is dropped and the error is shown.
            if (messagePublishStatusEvent.isSuccess()) {
                showPairingQrCode();
            } else {
                showRefreshingState();
                showNetworkError();
                cancelQrCountDown();
            }
        }
    }

    /**
     * Only "PAIR" commands are handled. The encrypted companion id is decrypted with the
     * Base64-decoded AESUtils key and IV, using AES/CBC/PKCS5Padding.
     */
    @Subscribe
    public void onEvent(PairingEntity pairingEvent) {
        if (pairingEvent.getCommand().equals("PAIR")) {
            String decodeResult = AESUtils.aesDecrypt(
                    Base64.decode(pairingEvent.getAesCompanionAppId().getBytes(), Base64.DEFAULT),
                    Base64.decode(AESUtils.aesKey.getBytes(), Base64.DEFAULT),
                    Base64.decode(AESUtils.ivParams.getBytes(), Base64.DEFAULT),
                    "AES/CBC/PKCS5Padding");

            String companionAppName = pairingEvent.getCompanionAppName();

            // Pairs only when the decrypted id equals the plain id, meaning the sender encrypted
            // it with the current key and IV. TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(decodeResult, pairingEvent.getCompanionAppId())) {
                requestPairing(pairingEvent, decodeResult, companionAppName);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 登陆成功广播接收器
     */
    private class LoginSuccessReceiver extends BroadcastReceiver {
        /**
         * On a non-null intent, reruns the ping flow and the login-dependent buttons without
         * pressing refresh.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean needShowLoading = false;
                checkNetworkAndPair(needShowLoading);
                updatePairingButtons();
            }
        }
    }
}
