/*
 * Shows the mobile apps paired with this device and handles pairing and unpairing. The list comes
 * from LocalDataManager's paired-device query, and updateList sets both the count text and whether
 * the list or the empty layout is visible. PAIR commands arrive as EventBus PairingEntity events,
 * registered in bindContentView and unregistered in onDestroy. Each one is checked by decrypting
 * the AES companion id, then reported to the server; the server reply becomes the paired time of a
 * new local row. Unpairing goes through a confirm dialog and a server call, then deletes the local
 * row and reloads the list.
 */
package com.velronex.device.fragments.pair;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.ui.adapter.PairedDeviceAdapter;
import app.audio.CookingSoundPlayer;
import app.net.UserApi;
import app.download.LocalDataManager;
import app.core.main.util.ResourceStringHelper;
import app.download.DeviceConfig;

import com.velronex.device.dialog.UnpairDialog;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.velronex.device.widget.select.PairedDeviceRecyclerView;
import com.dalrodor.googleiotcore.mqtt.model.PairingEntity;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.PairedDeviceEntity;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.entity.PairCompanionAppEntity;
import com.dalrodor.library.net.entity.UnpairDeviceEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.encrypt.AESUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PairedDevicesFragment extends BaseFragment {
    private PairedDeviceRecyclerView deviceRecyclerView;
    private LinearLayout emptyLayout;
    private CommonTextView countText;
    private UnpairDialog unpairDialog;

    public PairedDevicesFragment() {
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_paired_devices;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        setupTitleBar();
    }

    @Override
    protected void bindContentView(View view) {
        initViews(view);
        refreshPairedDevices();
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe
    public void onEvent(PairingEntity entity) {
        // Any command other than "PAIR" is ignored here.
        if (entity.getCommand().equals("PAIR")) {
            // The Base64 AES companion id is decrypted with the shared AESUtils key and IV, both
            // Base64-decoded, using AES/CBC/PKCS5Padding.
            String byteToStr = AESUtils.aesDecrypt(Base64.decode(entity.getAesCompanionAppId().getBytes(), Base64.DEFAULT),
                    Base64.decode(AESUtils.aesKey.getBytes(), Base64.DEFAULT), Base64.decode(AESUtils.ivParams.getBytes(), Base64.DEFAULT), "AES/CBC/PKCS5Padding");
            String name = entity.getCompanionAppName();
            // Pairing proceeds only when the decrypted id equals the plain companion id sent
            // alongside it; a mismatch is dropped silently.
            if (TextUtils.equals(byteToStr, entity.getCompanionAppId())) {
                pairDevice(entity, byteToStr, name);
            }
        }
    }

    private void refreshPairedDevices() {
        // Initial load from the local store; the result fills the list and the count text.
        RxHelper.start(LocalDataManager.getInstance().queryPairedDevicesAsync(), new RxHelper.BaseObserver<List<PairedDeviceEntity>>() {
            @Override
            public void onNext(List<PairedDeviceEntity> pairedDeviceList) {
                updateList(pairedDeviceList);
            }
        });
    }

    private void setupTitleBar() {
        titleView.setViewType(3);
        titleView.setTitleString(getString(R.string.paired_mobile_devices).toUpperCase());
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_arrow_left_black);
        titleView.setLeftBgRes(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_trans));
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                CookingSoundPlayer.create(context).reset();
                releasePresenter();
            }
        });
    }



    /**
     * Each stored entry records the AESUtils key and IV in use at pairing time, next to the
     * server-supplied time and the app's name.
     */
    private PairedDeviceEntity createPairedDevice(String time, String appId, String appName) {
        PairedDeviceEntity pairedDeviceEntity = new PairedDeviceEntity();
        pairedDeviceEntity.setCompanionAppId(appId);
        pairedDeviceEntity.setAesKey(AESUtils.aesKey);
        pairedDeviceEntity.setIv(AESUtils.ivParams);
        pairedDeviceEntity.setPairedTime(time);
        pairedDeviceEntity.setCompanionAppName(appName);
        return pairedDeviceEntity;
    }

    private PairCompanionAppEntity buildCompanionAppEntity(PairingEntity pairingEntity) {
        String deviceId = DeviceConfig.getDeviceId();
        PairCompanionAppEntity entity = new PairCompanionAppEntity();
        entity.setCompanionAppId(pairingEntity.getCompanionAppId());
        entity.setCommand(pairingEntity.getCommand());
        entity.setDeviceId(deviceId);
        // Both the plain and the AES fields from the event are forwarded, with this device's own
        // id from DeviceConfig.
        entity.setAESCompanionAppId(pairingEntity.getAesCompanionAppId());
        entity.setAESDeviceId(pairingEntity.getAesDeviceId());
        return entity;
    }

    private void pairDevice(PairingEntity pairingEntity, String id, String name) {
        PairCompanionAppEntity entity = buildCompanionAppEntity(pairingEntity);
        UserApi.pairCompanionApp(UserManager.getInstance().getUserEntity().getAccessToken(), entity, new OnCallBack<String>() {
            @Override
            public void onResponse(String data, String msg) {
                LogUtils.Jack("MQTT   serverTime==" + data);
                // The response body is used as the paired time of the new local entry.
                PairedDeviceEntity deviceEntity = createPairedDevice(data, id, name);
                component.getToastManager().showTopRightToast(String.format(context.getString(R.string.device_paired_with), name));
                // The insert is chained with a fresh query through RxHelper.concatDelayError, and
                // the queried list is passed to updateList.
                RxHelper.concatDelayError(LocalDataManager.getInstance().insertPairedDeviceAsync(deviceEntity), LocalDataManager.getInstance().queryPairedDevicesAsync(), new RxHelper.BaseObserver<List<PairedDeviceEntity>>() {
                    @Override
                    public void onNext(List<PairedDeviceEntity> pairedDeviceList) {
                        updateList(pairedDeviceList);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failed pairing is only logged; nothing is stored and the user sees no message.
                LogUtils.Jack("MQTT   error==" + errorMessage + "  code==" + errorCode);
            }
        });
    }

    private void showNetworkErrorDialog() {
        component.getDialogManager().showInternetErrorDialog(
                getStringIfAdded(R.string.back).toUpperCase(),
                getStringIfAdded(R.string.network_issue_content),
                new OnCookDialogMultipleClickListener() {
                    @Override
                    public void onClickDialog(int which) {
                        if (which == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_navigation_back_fragment", getEventCode());
                            // Option 0 opens fragment 405 with this fragment's event code as the
                            // back target.
                            presenter.openFragmentById(405, bundle, false);
                        }
                    }
                }
        );
    }

    private void initViews(View view) {
        emptyLayout = view.findViewById(com.velronex.device.mc30.R.id.fragment_paired_devices_ll_empty);
        countText = view.findViewById(com.velronex.device.mc30.R.id.fragment_paired_devices_tv_count);
        deviceRecyclerView = view.findViewById(com.velronex.device.mc30.R.id.fragment_paired_devices_recycler);
        deviceRecyclerView.setClickListener(new PairedDeviceAdapter.OnUnpairListener() {
            @Override
            public void onUnpair(int position, PairedDeviceEntity pairedDeviceEntity) {
                LogUtils.Jack("PAIRED   position==" + position + "   entity==" + pairedDeviceEntity.getCompanionAppId());
                // Connectivity is checked before the confirm dialog appears.
                if (!NetUtils.isNetworkConnected(context)) {
                    showNetworkErrorDialog();
                    return;
                }
                showUnpairDialog(pairedDeviceEntity);
            }
        });
    }

    private void updateList(List<PairedDeviceEntity> pairedDeviceList) {
        updateCountText(pairedDeviceList.size());
        deviceRecyclerView.setList(pairedDeviceList);
    }

    private void updateCountText(int count) {
        // Example: 3 entries use the plural string and show the list. 0 entries use the singular
        // string and show the empty layout instead.
        if (count >= 1) {
            countText.setText(String.format(getStringIfAdded(R.string.number_paired_mobile_devices), Integer.valueOf(count)));
            emptyLayout.setVisibility(View.GONE);
            deviceRecyclerView.setVisibility(View.VISIBLE);
        } else {
            countText.setText(String.format(getStringIfAdded(R.string.number_paired_mobile_device), Integer.valueOf(count)));
            emptyLayout.setVisibility(View.VISIBLE);
            deviceRecyclerView.setVisibility(View.GONE);
        }
    }

    protected void showUnpairDialog(PairedDeviceEntity pairedDeviceEntity) {
        // The dialog is created once and reused for every unpair request.
        if (unpairDialog == null) {
            unpairDialog = new UnpairDialog(context);
        }
        // The confirm listener is replaced on every call, so confirming always acts on the entry
        // passed most recently, even when the dialog was already open.
        unpairDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at confirm time, since the network may have
                // dropped while the dialog was open.
                if (!NetUtils.isNetworkConnected(context)) {
                    showNetworkErrorDialog();
                    return;
                }
                unpairDialog.dismiss();
                UnpairDeviceEntity unpairDeviceEntity = new UnpairDeviceEntity();
                unpairDeviceEntity.setDeviceId(DeviceConfig.getDeviceId());
                unpairDeviceEntity.setCommand("UNPAIR");
                unpairDeviceEntity.setCompanionAppId(pairedDeviceEntity.getCompanionAppId());
                // The request names this device, the "UNPAIR" command and the companion app being
                // removed.
                unpairDevice(UserManager.getInstance().getUserEntity().getAccessToken(), unpairDeviceEntity);
            }
        });
        if (unpairDialog.isShowing()) {
            return;
        }
        unpairDialog.show();
    }

    public void unpairDevice(String token, UnpairDeviceEntity data) {
        // Guards callers that reach this public method without going through the dialog.
        if (!NetUtils.isNetworkConnected(context)) {
            showNetworkErrorDialog();
            return;
        }
        component.getDialogManager().showLoading();
        UserApi.unpairCompanionApp(token, data, new OnCallBack<String>() {
            @Override
            public void onResponse(String response, String msg) {
                component.getDialogManager().dismissLoading();
                component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_done, ResourceStringHelper.getInstance().getString(com.dalrodor.library.auth.R.string.unpaired));
                // The "deviceID" preference is cleared only when it holds the companion id just
                // unpaired.
                String localID = (String) SharedPreferencesUtils.get(context, "deviceID", "");
                if (TextUtils.equals(localID, data.getCompanionAppId())) {
                    SharedPreferencesUtils.put(context, "deviceID", "");
                }
                // The local row is deleted and the list is re-queried, so the count and the empty
                // state update together.
                RxHelper.concatDelayError(LocalDataManager.getInstance().deletePairedDeviceByCompanion(data.getCompanionAppId()), LocalDataManager.getInstance().queryPairedDevicesAsync(), new RxHelper.BaseObserver<List<PairedDeviceEntity>>() {
                    @Override
                    public void onNext(List<PairedDeviceEntity> pairedDeviceList) {
                        updateList(pairedDeviceList);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the loading dialog is dismissed with no message, and the local list
                // is left unchanged.
                component.getDialogManager().dismissLoading();
            }
        });
    }

    @Override
    protected boolean isContentAddedToRoot() {
        // Reports false to BaseFragment's isContentAddedToRoot hook; what that changes is decided
        // in BaseFragment.
        return false;
    }
}
