package com.velronex.device.fragments.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.WifiListAdapter;
import app.audio.CookingSoundPlayer;
import app.device.core.account.flow.FlowHelper;
import app.device.core.account.flow.NavigationCallback;
import app.navigation.FragmentRouter;
import app.download.ReceiverFactory;
import app.update.UpdateManager;

import com.airbnb.lottie.LottieAnimationView;
import com.velronex.device.activity.BaseActivity;
import com.velronex.device.entity.WifiEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.velronex.device.receiver.CaptivePortalReceiver;
import com.velronex.device.widget.WifiForgetConfirmView;
import com.velronex.device.widget.WifiPwdEnterView;
import com.dalrodor.library.auth.constant.ReturnResult;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.popview.PrivacyPolicyPopupWindow;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.device.widget.togglebutton.MCToggleButton;
import com.dalrodor.library.device.widget.togglebutton.entity.State;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.permission.OnPermissionListener;
import com.dalrodor.library.util.receiver.HandlerConstants;
import com.dalrodor.library.util.receiver.wifi.WifiReceiver;
import com.dalrodor.library.util.receiver.wifi.WifiUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import static com.velronex.device.entity.WifiEntity.WifiState.CONNECTED;
import static com.velronex.device.entity.WifiEntity.WifiState.CONNECTED_NO_INTERNET;
import static com.velronex.device.entity.WifiEntity.WifiState.CONNECTING;
import static com.velronex.device.entity.WifiEntity.WifiState.NORMAL;
import static com.velronex.device.entity.WifiEntity.WifiState.SAVED;
import static com.dalrodor.library.util.receiver.wifi.WifiCipherType.WIFICIPHER_NOPASS;

/**
 * Settings page for scanning, joining and forgetting wifi networks.
 */
public class WifiFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

  /**
   * The Skip tv.
   */
  private CommonTextView skipTextView;

  /**
   * The Connect to wifi tip tv.
   */
  private CommonTextView connectTipTextView;

  /**
   * The Wifi toggle switch.
   */
  private MCToggleButton wifiToggleButton;
  /**
   * The Wifi manager.
   */
  private WifiManager wifiManager;
  /**
   * The no network found layout.
   */
  private LinearLayout noNetworkFoundLayout;
  /**
   * The Retry tv.
   */
  private CommonTextView retryTextView;
  /**
   * The searching layout.
   */
  private LinearLayout searchingLayout;
  /**
   * The searching animation.
   */
  private LottieAnimationView searchingAnimationView;
  /**
   * The turn wifi on layout.
   */
  private LinearLayout turnOnLayout;
  /**
   * The Turn wifi on tv.
   */
  private CommonTextView turnOnTextView;
  /**
   * The Network tip layout.
   */
  private RelativeLayout networkTipLayout;
  /**
   * The Network tip tv.
   */
  private CommonTextView networkTipTextView;
  /**
   * The Network scanning animation.
   */
  private LottieAnimationView scanningAnimationView;
  /**
   * The Privacy policy tv.
   */
  private CommonTextView privacyPolicyTextView;
  /**
   * The Common privacy policy tv.
   */
  private CommonTextView commonPrivacyPolicyTextView;
  /**
   * The Wifi pwd enter view.
   */
  private WifiPwdEnterView pwdEnterView;
  /**
   * The Forget confirm view.
   */
  private WifiForgetConfirmView forgetConfirmView;
  /**
   * True if at first time for setup wifi page.
   */
  private boolean isFirstSetup;
  /**
   * The Handler.
   */
  private WifiMessageHandler handler;
  /**
   * The Wifi entity adapter.
   */
  private WifiListAdapter wifiEntityAdapter;
  /**
   * Builder of the skip dialog.
   */
  private DeviceDialog.Builder dialogBuilder;
  /**
   * The sso with wifi connection flag.
   */
  private boolean ssoWithWifiConnection;
  /**
   * The flow helper.
   */
  private FlowHelper flowHelper;
  /**
   * The flag of fragment id for back navigation.
   */
  private int backFragmentId = -1;
  /**
   * wifi entity list.
   */
  private List<WifiEntity> entities;
  /**
   * scanned wifi list.
   */
  private List<ScanResult> scanResults;
  /**
   * True if current scan result is first one.
   */
  private boolean firstScan = true;
  /**
   * True once the launch flow was started after a successful join.
   */
  private boolean joinPending = false;
  /**
   * Current connecting wifi ssid.
   */
  private String connectingSsid = "";
  /**
   * The Privacy popup.
   */
  private PrivacyPolicyPopupWindow privacyPolicyPopup;
  /**
   * Currently shown view state.
   */
  private WifiViewState viewState;
  /**
   * WifiReceiver.
   */
  private WifiReceiver wifiReceiver;
  /**
   * CaptivePortalReceiver.
   */
  private CaptivePortalReceiver captivePortalReceiver;
  /**
   * The layout of list.
   */
  private LinearLayout wifiListContainer;
  /**
   * The Wifi recycler view.
   */
  private RecyclerView wifiRecyclerView;
  /**
   * Refreshes the view and restarts the wifi scan every 8 seconds.
   */
  private final Runnable scanRunnable = new Runnable() {
    @Override
    public void run() {
      // The view is switched to searching or scanning only when no turn-on, password or forget
      // view is shown. A scan is still requested every time, and the loop reposts itself every
      // 8000 ms until onStop removes it.
      if (isScanningAllowed()) {
        startSearchOrShowList();
      }
      wifiManager.startScan();
      handler.postDelayed(this, 8000);
    }
  };
  private final Runnable connectionCheckRunnable = new Runnable() {
    @Override
    public void run() {
      updateConnectedState();
      // This check repeats every 3000 ms while the first entity is CONNECTED or
      // CONNECTED_NO_INTERNET, and updateConnectionState stops it for other states.
      handler.postDelayed(this, 3000);
    }
  };
  /**
   * Turns wifi on or off when the toggle is switched.
   */
  private MCToggleButton.OnStateChangeListener wifiToggleListener = new MCToggleButton.OnStateChangeListener() {
    @Override
    public void onStateChange(float process, State state, MCToggleButton button) {
      LogUtils.Jack("process=" + process);
      if (state == State.LEFT) {
        wifiToggleButton.setEnabled(false);
        wifiManager.setWifiEnabled(false);
      } else if (state == State.RIGHT) {
        wifiToggleButton.setEnabled(false);
        wifiManager.setWifiEnabled(true);
        // The cached scan results are read right after the radio is asked to turn on; the list
        // itself is rebuilt later when message 111 arrives.
        scanResults = wifiManager.getScanResults();
        startSearchOrShowList();
      }
    }
  };

  /**
   * Update network tip.
   */
  private void updateNetworkTip() {
    // After sorting, only the first entity can be the active network, so it alone decides the
    // header text.
    WifiEntity wifiEntity = !entities.isEmpty() ? entities.get(0) : null;
    if (wifiEntity != null && wifiEntity.isActiveWifiState()) {
      updateConnectionState(wifiEntity);
      networkTipTextView.setText(context.getString(com.dalrodor.library.auth.R.string.current_network).toUpperCase());
    } else {
      networkTipTextView.setText(context.getString(com.dalrodor.library.auth.R.string.network).toUpperCase());
    }
  }

  /**
   * Update wifi list and views.
   */
  private void refreshWifiList() {
    if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
      setViewState(WifiViewState.WIFI_TURN_ON_VIEW);
      return;
    }
    scanResults = wifiManager.getScanResults();
    if (hasEntities()) {
      buildEntityList();
      sortAndRefresh();
      showSearchingThenList();
    } else {
      showNotFoundOrRefresh();
    }
    // After the first refresh, an empty result shows the not-found view instead of restarting the
    // search.
    firstScan = false;
  }

  /**
   * Show list view. If state is Searching, show Searching view for a while.
   */
  private void showSearchingThenList() {
    if (isNotForgetOrPwdView()) {
      // When leaving the searching view, the searching state stays on screen for 1000 ms before
      // the list appears. The state is checked again after the delay, because a password or forget
      // view may have opened in the meantime.
      wifiListContainer.postDelayed(() -> {
        if (isNotForgetOrPwdView()) {
          setViewState(WifiViewState.WIFI_LIST_VIEW);
        }
      }, WifiViewState.WIFI_SEARCHING_VIEW == viewState ? 1000 : 0);
    }
  }

  /**
   * Build wifi entity list.
   */
  private void buildEntityList() {
    HashMap<String, Integer> wifiConfigurationMap = WifiUtils.filterWifiConfigurations(wifiManager);
    List<WifiEntity> scannedEntityList = new ArrayList<>();
    for (ScanResult scanResult : scanResults) {
      addScanResult(scannedEntityList, scanResult, wifiConfigurationMap);
    }
    filterEntities(scannedEntityList);
  }

  /**
   * Back navigation on wifi page.
   */
  private void navigateBack() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("key_first_set", true);
    this.presenter.openFragmentById(backFragmentId, bundle, true);
  }

  /**
   * Next navigation for setup flow.
   */
  private void navigateToNext() {
    if (isFirstSetup) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("key_app_restart", true);
      bundle.putBoolean("key_first_set", isFirstSetup);
      this.presenter.openFragmentById(1000, bundle, true);
    } else {
      this.presenter.openFragmentById(1000, null, true);
    }
  }

  /**
   * Check and request permissions.
   */
  private void requestWifiPermissions() {
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity == null) {
      return;
    }
    activity.setOnPermissionListener(new OnPermissionListener() {
      @Override
      public void onHavePermission() {
        onPermissionGranted();
      }

      @Override
      public void onShowPermissionRationale() {
        // Nothing to do here.
      }

      @Override
      public void onRefusePermission() {
        // Nothing to do here.
      }
    });
    List<Integer> permissionId = new ArrayList<>();
    permissionId.add(4);
    permissionId.add(11);
    permissionId.add(10);
    activity.checkPermission(permissionId);
  }

  /**
   * Init Forget dialog view.
   */
  private void setupForgetListener() {
    forgetConfirmView.setWifiForgetActionListener(new WifiForgetConfirmView.WifiForgetActionListener() {
      @Override
      public void onCancel() {
        setViewState(WifiViewState.WIFI_LIST_VIEW);
      }

      @Override
      public void onConfirm(WifiEntity entity, boolean disconnectOnly) {
        if (entity != null) {
          forgetNetwork(entity, disconnectOnly);
        }
        showListOrTurnOn();
        refreshWifiList();
      }
    });
  }

  /**
   * Get current ssid.
   *
   * @return the ssid
   */
  private String getConnectedSsid() {
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getSSID())) {
      return
          "";
    }
    return wifiInfo.getSSID();
  }

  /**
   * Get current WiFi connected entity.
   *
   * @return the current active wifi entity
   */
  private WifiEntity getActiveEntity() {
    for (WifiEntity wifiEntity : entities) {
      if (wifiEntity.isActiveWifiState()) {
        return wifiEntity;
      }
    }
    return null;
  }

  /**
   * Remove cached entities before updating with new scanResult.
   *
   * @param scanResult from wifi scan
   */
  private void removeMatchingEntities(ScanResult scanResult) {
    for (ListIterator<WifiEntity> i = entities.listIterator(); i.hasNext(); ) {
      WifiEntity entity = i.next();
      // An entity is dropped when the scan result has a blank SSID and the entity's SSID equals
      // it, or when the same BSSID now reports a different SSID. In the second case the access
      // point was renamed, so the entry under the old name must go before the new one is added.
      if ((TextUtils.isEmpty(scanResult.SSID.trim()) && entity.getSSID().equals(scanResult.SSID))
          || (scanResult.BSSID.equals(entity.getWifi().BSSID) && !scanResult.SSID.equals(entity.getSSID()))) {
        i.remove();
      }
    }
  }

  /**
   * Start/Stop animation in view.
   *
   * @param animationView the animationView for wifi icon in item.
   * @param isActive      start or stop animation
   */
  private void setLottieState(LottieAnimationView animationView, boolean isActive) {
    // Starting an animation that is already running is skipped, so it does not restart from the
    // first frame.
    if (isActive && animationView.isAnimating()) {
      // Already running.
      return;
    }
    if (isActive) {
      animationView.playAnimation();
    } else {
      animationView.cancelAnimation();
    }
  }

  /**
   * Start or stop the periodic connection check.
   *
   * @param wifiEntity To be updated entity.
   */
  private void updateConnectionState(WifiEntity wifiEntity) {
    // Only entry 0 is checked, because sortAndRefresh puts the active network first.
    if (wifiEntity.getWifiState() == CONNECTED
        || wifiEntity.getWifiState() == CONNECTED_NO_INTERNET) {
      postConnectionCheck();
    } else {
      handler.removeCallbacks(connectionCheckRunnable);
    }
  }

  /**
   * Update and replace entity in the list.
   *
   * @param oldEntity To be updated entity.
   * @param newEntity To be updated entity.
   * @param index     Index of old entity in the list.
   */
  private void replaceEntity(WifiEntity oldEntity, WifiEntity newEntity, int index) {
    entities.remove(oldEntity);
    // The new entity goes back at the old index when that slot still exists after removal.
    // Otherwise it is appended, so an index past the end cannot throw.
    if ((entities.size() - 1) >= index) {
      entities.add(index, newEntity);
    } else {
      entities.add(newEntity);
    }
  }

  /**
   * Update saved status of every entity except the active one.
   *
   * @param activeEntity          Active wifi entity.
   * @param wifiConfigurationHash Hash of current saved wifi network
   */
  private void updateSavedStates(WifiEntity activeEntity, HashMap<String, Integer> wifiConfigurationHash) {
    for (WifiEntity entity : entities) {
      // The network being joined or connected keeps its state. Any other entity still marked
      // active falls back to SAVED if it has a saved configuration, or to its default state if
      // not, so that only one row looks active.
      if (entity.getSSID().equals(activeEntity.getSSID())) {
        continue;
      }
      boolean isSaved = wifiConfigurationHash.keySet().contains(entity.getSSID());
      if (activeEntity.isActiveWifiState()) {
        if (entity.isActiveWifiState()) {
          // Only one network may be active at a time.
          if (isSaved) {
            entity.updateWifiState(SAVED);
          } else {
            entity.resetWifiState();
          }
        }
      }
    }
  }

  /**
   * Forget WiFi.
   *
   * @param wifiEntity       the wifi entity
   * @param isDisconnectOnly true to also disconnect from the network.
   */
  private void forgetNetwork(WifiEntity wifiEntity, boolean isDisconnectOnly) {
    int networkId = wifiEntity.getNetworkId();
    wifiManager.disableNetwork(networkId);
    // If removeNetwork refuses, the hidden WifiManager.forget(int, ActionListener) is called by
    // reflection. It is called only when the id is still among the saved configurations.
    boolean removeResult = wifiManager.removeNetwork(networkId);
    if (!removeResult) {
      forgetNetworkById(networkId);
    }
    if (isDisconnectOnly) {
      wifiManager.disconnect();
    }
    // saveConfiguration runs last, so the removal and the optional disconnect are persisted
    // together.
    wifiManager.saveConfiguration();
  }

  /**
   * Convert scan result to wifi entity. If it has been added to the list,
   * update its info.
   *
   * @param currentResultEntityList current scan result wifi entity list
   * @param scanResult              one of wifi scan results
   * @param wifiConfigurationHash   saved wifi list key-value map
   */
  private void addScanResult(List<WifiEntity> currentResultEntityList, ScanResult scanResult,
                             HashMap<String, Integer> wifiConfigurationHash) {
    removeMatchingEntities(scanResult);
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Saved configurations are keyed by the SSID with quotes around it, so the scan SSID is
    // wrapped in quotes before the lookup. For example, Home becomes "Home".
    boolean isWifiConfigurationExists =
        wifiConfigurationHash.keySet().contains("\"" + scanResult.SSID + "\"");
    WifiEntity mWifiEntity = new WifiEntity(scanResult, isWifiConfigurationExists,
        wifiConfigurationHash, wifiManager, connectivityManager, connectingSsid);
    // The entity is built before this check, but a result whose SSID is blank or only spaces is
    // never added to the list.
    if (TextUtils.isEmpty(scanResult.SSID.trim())) {
      return;
    }
    // Lookup relies on WifiEntity equality. When the entry already exists it is replaced only if
    // its state or signal bar changed, which saves adapter churn on every scan.
    if (entities.contains(mWifiEntity)) {
      int index = entities.indexOf(mWifiEntity);
      WifiEntity oldEntity = entities.get(index);
      if (isEntityChanged(oldEntity, mWifiEntity)) {
        // If something changed
        replaceEntity(oldEntity, mWifiEntity, index);
        updateSavedStates(mWifiEntity, wifiConfigurationHash);
      }
      mergeEntity(currentResultEntityList, mWifiEntity, index);
    } else {
      entities.add(mWifiEntity);
      currentResultEntityList.add(mWifiEntity);
    }
  }

  /**
   * Merge the entity.
   *
   * @param currentResultEntityList current scan result wifi entity list
   * @param mWifiEntity             the m wifi entity
   * @param index                   the index
   */
  private void mergeEntity(List<WifiEntity> currentResultEntityList, WifiEntity mWifiEntity, int index) {
    WifiEntity oldEntity = entities.get(index);
    if (currentResultEntityList.contains(oldEntity)) {
      // The index is looked up with the new entity, relying on equality to find the matching old
      // entry in this scan's list.
      int entityIndex = currentResultEntityList.indexOf(mWifiEntity);
      WifiEntity activeEntity = currentResultEntityList.get(entityIndex);
      // Update active entity
      replaceEntity(activeEntity, oldEntity, entityIndex);
    } else {
      // Add saved wifi in all scan result list.
      currentResultEntityList.add(oldEntity);
    }
  }

  /**
   * Check entity changed or not.
   *
   * @param oldEntity   original entity in list
   * @param newWifiItem new entity from wifi scan.
   * @return the boolean
   */
  private boolean isEntityChanged(WifiEntity oldEntity, WifiEntity newWifiItem) {
    return oldEntity.isStateChanged(newWifiItem)
        || WifiManager.calculateSignalLevel(oldEntity.getLevel(), 4) != WifiManager.calculateSignalLevel(newWifiItem.getLevel(), 4);
  }

  /**
   * Check show list view or not for this state.
   *
   * @param viewState to be check state
   * @return if show list view return true
   */
  private boolean isListViewState(WifiViewState viewState) {
    return WifiViewState.WIFI_LIST_VIEW == viewState || WifiViewState.WIFI_ENTER_PWD_VIEW == viewState
        || WifiViewState.WIFI_FORGET_DIALOG_VIEW == viewState;
  }

  /**
   * Checks for has entities or not.
   *
   * @return true = has entity
   */
  private boolean hasEntities() {
    // This returns false only when both the cached entities and the raw scan results are null or
    // empty.
    if ((entities == null || entities.size() <= 0) && (scanResults == null || scanResults.size() <= 0)) {
      return false;
    }
    return true;
  }

  /**
   * Show wifi forget dialog.
   *
   * @param entity           to be forget entity
   * @param isDisconnectOnly true to also disconnect from the network.
   */
  private void forgetWifi(WifiEntity entity, boolean isDisconnectOnly) {
    showForgetDialog();
    forgetConfirmView.bindWifi(entity, isDisconnectOnly);
  }

  /**
   * Update view status.
   *
   * @param viewState view state to show
   */
  private void setViewState(WifiViewState viewState) {
    // Repeating the same state does nothing, so the animations are not restarted.
    if (this.viewState == viewState) {
      return;
    }
    this.viewState = viewState;

    wifiListContainer.setVisibility(isListViewState(viewState) ? View.VISIBLE : View.GONE);
    turnOnLayout.setVisibility(WifiViewState.WIFI_TURN_ON_VIEW == viewState ? View.VISIBLE : View.GONE);
    noNetworkFoundLayout.setVisibility(WifiViewState.WIFI_NOT_FOUND_VIEW == viewState ? View.VISIBLE : View.GONE);
    searchingLayout.setVisibility(WifiViewState.WIFI_SEARCHING_VIEW == viewState ? View.VISIBLE : View.GONE);
    pwdEnterView.setVisibility(WifiViewState.WIFI_ENTER_PWD_VIEW == viewState ? View.VISIBLE : View.GONE);
    forgetConfirmView.setVisibility(WifiViewState.WIFI_FORGET_DIALOG_VIEW == viewState ? View.VISIBLE : View.GONE);

    // The network header shows in exactly the states where the list-area privacy link is hidden,
    // and the shared privacy link shows in the others.
    networkTipLayout.setVisibility(
        noNetworkFoundLayout.getVisibility() != View.VISIBLE
            && searchingLayout.getVisibility() != View.VISIBLE
            && turnOnLayout.getVisibility() != View.VISIBLE
            ? View.VISIBLE
            : View.GONE);

    commonPrivacyPolicyTextView.setVisibility(
        noNetworkFoundLayout.getVisibility() != View.VISIBLE
            && searchingLayout.getVisibility() != View.VISIBLE
            && turnOnLayout.getVisibility() != View.VISIBLE
            ? View.GONE
            : View.VISIBLE);

    if (searchingAnimationView != null) {
      if (WifiViewState.WIFI_SEARCHING_VIEW == viewState) {
        searchingAnimationView.playAnimation();
      } else {
        searchingAnimationView.cancelAnimation();
      }
    }

  }

  /**
   * Connect to entity.
   *
   * @param entity To be connect entity
   * @return true if a saved configuration existed
   */
  private boolean connectToEntity(WifiEntity entity) {
    // If the network is configured, no password input is needed
    WifiConfiguration wifiConfiguration = WifiUtils.getExistWifi(context, entity.getWifi().SSID);
    if (wifiConfiguration != null) {
      //Using existing config that is saved in android system
      if (!WifiUtils.connectToExistWifi(context, wifiConfiguration)) {
        // Wifi password expired and need to re-input.
        wifiManager.disableNetwork(wifiConfiguration.networkId);
        wifiManager.removeNetwork(wifiConfiguration.networkId);
        LogUtils.TGI("password is expired");
      } else {
        entity.updateWifiState(CONNECTING);
        HashMap<String, Integer> wifiConfigurationHash = WifiUtils.filterWifiConfigurations(wifiManager);
        updateSavedStates(entity, wifiConfigurationHash);
        connectingSsid = entity.getSSID();
        sortAndRefresh();
        scheduleConnectTimeout();
      }
      return true;
    } else if (entity.getWifiState() != NORMAL) {
      entity.resetWifiState();
      removeEntity(entity);
    }
    return false;
  }

  /**
   * Init handler.
   */
  private void initHandler() {
    handler = new WifiMessageHandler(this);
  }

  /**
   * Remove saved wifi network.
   *
   * @param wifiEntity To be removed wifi network
   */
  private void removeConfiguredNetwork(WifiEntity wifiEntity) {
    List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
    for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
      if (wifiEntity.getSSID().equals(wifiConfiguration.SSID)) {
        wifiManager.disableNetwork(wifiConfiguration.networkId);
        wifiManager.removeNetwork(wifiConfiguration.networkId);
        break;
      }
    }
  }

  /**
   * Init privacy policy popup.
   */
  private void initPrivacyPopup() {
    privacyPolicyPopup = new PrivacyPolicyPopupWindow(context);
  }

  /**
   * Remove the configuration of the given network and reset its entity.
   *
   * @param ssid network ssid
   */
  private void reconnectSsid(String ssid) {
    WifiEntity activeEntity = getActiveEntity();
    // A network that is still CONNECTING loses its configuration and returns to NORMAL. Otherwise
    // the entity with that SSID, if any, is reset the same way.
    if (activeEntity != null && activeEntity.getSSID().equals(ssid) && activeEntity.getWifiState() == CONNECTING) {
      disconnectEntity(activeEntity);
    } else {
      WifiEntity sameEntity = findEntityBySsid(ssid);
      if (sameEntity != null) {
        disconnectEntity(sameEntity);
      }
    }
  }

  /**
   * Show password dialog.
   *
   * @param wifiEntity To be connect entity
   */
  private void showPasswordInput(WifiEntity wifiEntity) {
    titleView.setVisibility(View.GONE);
    setViewState(WifiViewState.WIFI_ENTER_PWD_VIEW);
    pwdEnterView.setJoinWifiEntity(wifiEntity);
  }

  /**
   * Init receivers and refresh wifi list.
   */
  private void onPermissionGranted() {
    initReceivers();
    refreshScan();
  }

  /**
   * Find entity with ssid from Wifi entity list.
   *
   * @param ssid wifi ssid
   * @return the WifiEntity
   */
  private WifiEntity findEntityBySsid(String ssid) {
    for (WifiEntity entity : entities) {
      if (entity.getSSID().equals(ssid)) {
        return entity;
      }
    }
    return null;
  }

  /**
   * Disconnect wifi network.
   *
   * @param wifiEntity the WifiEntity
   */
  private void disconnectEntity(WifiEntity wifiEntity) {
    removeConfiguredNetwork(wifiEntity);
    wifiEntity.updateWifiState(NORMAL);
    sortAndRefresh();
  }

  /**
   * Post runnable to check connection state.
   */
  private void postConnectionCheck() {
    handler.post(connectionCheckRunnable);
  }

  /**
   * Refresh the list if the entity is still in it.
   *
   * @param wifiEntity the entity
   */
  private void removeEntity(WifiEntity wifiEntity) {
    int index = entities.indexOf(wifiEntity);
    if (index != -1) {
      wifiEntityAdapter.setEntities(entities);
      setViewState(WifiViewState.WIFI_LIST_VIEW);
    }
  }

  /**
   * Deal with password input action result.
   *
   * @param ssid ssid that is entered password
   */
  private void onPasswordEntered(String ssid) {
    reconnectSsid(ssid);
    scrollToTop();
    // The connecting SSID is cleared only when the failed join is for that SSID, so a newer join
    // started in the meantime is not lost.
    if (!TextUtils.isEmpty(connectingSsid) && connectingSsid.equals(ssid)) {
      connectingSsid = "";
    }
  }

  /**
   * Check first entity is connected or not.
   *
   * @return is first node connected
   */
  private boolean isFirstConnected() {
    return ((entities != null) && (entities.size() > 0) && (entities.get(0).getWifiState() == CONNECTED));
  }

  /**
   * Hide scanning view.
   *
   * @param needNotifyChange whether to notify the adapter.
   */
  private void hideScanning(boolean needNotifyChange) {
    WifiEntity activeEntity = getActiveEntity();
    if (activeEntity != null) {
      if (activeEntity.isShowScanningView()) {
        activeEntity.setShowScanningView(false);
        if (needNotifyChange) {
          wifiEntityAdapter.updateEntity(entities, 0);
        }
      }
    }
    setLottieState(scanningAnimationView, false);
    setLottieState(searchingAnimationView, false);
    if (scanningAnimationView.getVisibility() == View.VISIBLE) {
      scanningAnimationView.setVisibility(View.GONE);
    }

  }

  /**
   * Is wifi connected with internet or not.
   *
   * @return the boolean
   */
  private boolean hasInternet() {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
    return capabilities != null &&
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
  }

  /**
   * Not forget dialog or password input view.
   *
   * @return the boolean
   */
  private boolean isNotForgetOrPwdView() {
    return WifiViewState.WIFI_FORGET_DIALOG_VIEW != viewState && WifiViewState.WIFI_ENTER_PWD_VIEW != viewState;
  }

  /**
   * Not in turn on, password input or forget dialog view.
   *
   * @return the boolean
   */
  private boolean isScanningAllowed() {
    return viewState != WifiViewState.WIFI_TURN_ON_VIEW
        && viewState != WifiViewState.WIFI_ENTER_PWD_VIEW
        && viewState != WifiViewState.WIFI_FORGET_DIALOG_VIEW;
  }

  /**
   * Filter WifiEntity List with updated entity.
   *
   * @param updateEntities updated entities from wifi scan
   */
  private void filterEntities(List<WifiEntity> updateEntities) {
    List<WifiEntity> removeEntities = new ArrayList<>();
    for (WifiEntity oriEntity : entities) {
      String oriSsid = oriEntity.getSSID();
      for (WifiEntity upEntity : updateEntities) {
        String upSsid = upEntity.getSSID();
        if (!TextUtils.isEmpty(oriSsid) && oriSsid.equals(upSsid)) {
          removeEntities.add(oriEntity);
          break;
        }
      }
    }
    // This keeps only cached entities whose non-empty SSID also appears in this scan. Networks
    // that have disappeared drop out of the list, and the list object is replaced rather than
    // changed in place.
    entities = removeEntities;
  }

  /**
   * Init password input dialog listener.
   */
  private void initPwdListener() {
    pwdEnterView.setJoinNewWifiListener(new WifiPwdEnterView.JoinWifiListener() {
      @Override
      public void onJoinSubmitted() {
        scheduleConnectTimeout();
      }

      @Override
      public void onJoinFailed(String ssid) {
        titleView.setVisibility(View.GONE);
        onPasswordEntered(ssid);
        removeHandlerMessages();
      }

      @Override
      public void onJoinReset() {
        titleView.setVisibility(View.VISIBLE);
        if (WifiViewState.WIFI_ENTER_PWD_VIEW == viewState) {
          setViewState(WifiViewState.WIFI_LIST_VIEW);
        }
        if (isFirstSetup || ssoWithWifiConnection) {
          launchFlow();
        } else {
          if (isAdded()) {
            showSafetyMessage(getConnectedSsid() + getString(com.dalrodor.library.auth.R.string.wifi_connected_success));
          }
          releasePresenter();
        }
      }

      @Override
      public void onJoinDismissed() {
        titleView.setVisibility(View.VISIBLE);
        showListOrTurnOn();
      }
    });
  }

  /**
   * Init wifiReceiver and captivePortalReceiver.
   */
  private void initReceivers() {
    if (wifiReceiver == null) {
      // The wifi receiver is created only once and reports to this fragment through the handler.
      // The captive portal receiver is created on every permission grant.
      wifiReceiver = ReceiverFactory.createWifiReceiver(context, handler);
    }

    captivePortalReceiver = ReceiverFactory.createCaptivePortalReceiver(context);
  }

  /**
   * Remove pending join timeout messages.
   */
  private void removeHandlerMessages() {
    handler.removeMessages(HandlerConstants.NETWORK_CONNECT_TIME_OUT);
  }

  /**
   * Update view while retry wifi scan manually.
   */
  private void refreshScan() {
    if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
      setViewState(WifiViewState.WIFI_TURN_ON_VIEW);
      return;
    }
    scanResults = wifiManager.getScanResults();
    startSearchOrShowList();
    wifiManager.startScan();
  }

  /**
   * Forget network by networkId.
   *
   * @param networkId wifi networkId
   */
  @SuppressLint("PrivateApi")
  private void forgetNetworkById(int networkId) {
    Collection<Integer> networkIds = WifiUtils
        .filterWifiConfigurations(wifiManager).values();
    if (!networkIds.contains(networkId)) {
      return;
    }
    try {
      Class wifimanager = wifiManager.getClass();
      Class param[] = new Class[2];
      param[0] = Integer.TYPE;
      param[1] = Class.forName("android.net.wifi.WifiManager$ActionListener");
      @SuppressLint({"DiscouragedPrivateApi", "SoonBlockedPrivateApi"})
      Method method = wifimanager.getDeclaredMethod("forget", param);
      method.setAccessible(true);
      // The listener argument is null, so no result callback comes back. Any reflection failure is
      // only logged.
      method.invoke(wifiManager, networkId, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Scroll the wifi list to top.
   */
  private void scrollToTop() {
    if (hasEntities() && wifiRecyclerView != null) {
      wifiRecyclerView.scrollToPosition(0);
    }
  }

  /**
   * Set click listeners.
   */
  private void setupListeners() {
    skipTextView.setOnClickListener(this);
    privacyPolicyTextView.setOnClickListener(this);
    commonPrivacyPolicyTextView.setOnClickListener(this);
    retryTextView.setOnClickListener(this);
    turnOnTextView.setScaleClickListener(this);
    initPwdListener();
    setupForgetListener();
  }

  /**
   * Restore state of WifiToggleButton by state of wifiManager.
   */
  private void syncToggleState() {
    // During first setup wifi is turned on automatically and the toggle is set without animation.
    // In other cases the toggle only reflects the current radio state.
    if (isFirstSetup && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
      // Open wifi when under first setup.
      wifiManager.setWifiEnabled(true);
      wifiToggleButton.setCheckedImmediately(true);
    } else {
      wifiToggleButton.setCheckedImmediately(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
    }
  }

  /**
   * Show the not found view if the search still has no result after 8 seconds.
   */
  private void startSearchTimeout() {
    searchingLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The not-found view appears only if nothing was found and the search is still on screen
        // after 8000 ms.
        if (!hasEntities() && viewState == WifiViewState.WIFI_SEARCHING_VIEW) {
          setViewState(WifiViewState.WIFI_NOT_FOUND_VIEW);
        }
      }
    }, 8000);
  }

  /**
   * Check display list view or searching.
   */
  private void startSearchOrShowList() {
    if (viewState == WifiViewState.WIFI_LIST_VIEW) {
      showScanningAnimation();
    } else {
      setViewState(WifiViewState.WIFI_SEARCHING_VIEW);
      startSearchTimeout();
    }
  }

  /**
   * Show scanning animation.
   */
  private void showScanningAnimation() {
    WifiEntity activeEntity = getActiveEntity();
    if (activeEntity != null) {
      scanningAnimationView.setVisibility(View.GONE);
      setLottieState(scanningAnimationView, false);
      // When a network is active, scanning is shown inside its row (row 0) instead of the
      // standalone animation.
      if (!activeEntity.isShowScanningView()) {
        activeEntity.setShowScanningView(true);
        wifiEntityAdapter.updateEntity(entities, 0);
      }
    } else {
      scanningAnimationView.setVisibility(View.VISIBLE);
      setLottieState(scanningAnimationView, true);
    }
  }

  /**
   * Skip dialog.
   */
  private void showSkipDialog() {
    if (dialogBuilder == null) {
      dialogBuilder = new DeviceDialog.Builder(context);
      dialogBuilder.setImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_setttings_wifi_black);
      dialogBuilder.setTitle(getString(com.dalrodor.library.auth.R.string.skip_wifi_title));
      dialogBuilder.setContent(getString(com.dalrodor.library.auth.R.string.skip_wifi_content));
      dialogBuilder.setTopBtnStr(getString(com.dalrodor.library.auth.R.string.connect_to_wifi));
      dialogBuilder.setBottomBtnStr(getString(com.dalrodor.library.auth.R.string.skip_wifi));
      dialogBuilder.setDifferentBtnStyle(true);
      dialogBuilder.setHideBlurView(true);
    }
    DeviceDialog dialog = dialogBuilder.build();
    dialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i, boolean b) {
        // Button index 0 is the connect-to-wifi button and only closes the dialog. Any other index
        // skips setup and navigates on.
        if (0 == i) {
          dialog.dismiss();
        } else {
          navigateToNext();
        }
      }
    });
    if (!dialog.isShowing()) {
      dialog.onShow();
    }
  }

  /**
   * Show forget dialog.
   */
  private void showForgetDialog() {
    setViewState(WifiViewState.WIFI_FORGET_DIALOG_VIEW);
  }

  /**
   * Show turn wifi on or list view.
   */
  private void showListOrTurnOn() {
    if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
      setViewState(WifiViewState.WIFI_TURN_ON_VIEW);
    } else if (hasEntities()) {
      setViewState(WifiViewState.WIFI_LIST_VIEW);
    }
  }

  /**
   * Schedule the join timeout message.
   */
  private void scheduleConnectTimeout() {
    Message message = handler.obtainMessage();
    message.what = HandlerConstants.NETWORK_CONNECT_TIME_OUT;
    handler.sendMessageDelayed(message, 40000);
  }

  /**
   * Check network is connected but no Internet.
   */
  private void updateConnectedState() {
    if (entities == null) {
      return;
    }
    if (entities.size() != 0 && entities.get(0).isConnectedWifiState()) {
      // A connection counts as internet-capable only when the active network has both the INTERNET
      // and VALIDATED capabilities. Otherwise it is shown as connected without internet.
      WifiEntity.WifiState state = hasInternet() ? WifiEntity.WifiState.CONNECTED : CONNECTED_NO_INTERNET;
      WifiEntity firstEntity = entities.get(0);
      if (firstEntity.getWifiState() != state) {
        firstEntity.updateWifiState(state);
        wifiEntityAdapter.updateEntity(entities, 0);
        updateConnectionState(firstEntity);
      }

      // An open forget dialog is kept in sync with the first entity's new state.
      if (viewState == WifiViewState.WIFI_FORGET_DIALOG_VIEW) {
        forgetConfirmView.onWifiUpdated(firstEntity);
      }
    }
  }

  /**
   * Update entities and notify adapter.
   */
  private void sortAndRefresh() {
    entities.sort(new WifiEntity.WifiComparator());
    updateNetworkTip();
    wifiEntityAdapter.setEntities(entities);
  }

  /**
   * Check search wifi pass or fail.
   */
  private void showNotFoundOrRefresh() {
    if (firstScan) {
      startSearchOrShowList();
    } else if (viewState != WifiViewState.WIFI_SEARCHING_VIEW) {
      setViewState(WifiViewState.WIFI_NOT_FOUND_VIEW);
    }
  }

  /**
   * Get layout id of wifiFragment.
   *
   * @return int layoutId-R.Layout
   */
  @Override
  protected int getLayoutId() {
    return com.velronex.device.mc30.R.layout.fragment_wifi;
  }

  /**
   * Init required objects.
   */
  @Override
  protected void initComponent() {
    super.initComponent();
    flowHelper = new FlowHelper(getActivity(), this, navigationCallback);
  }

  /**
   * Init bundle data to fragment.
   */
  @Override
  protected void initViews() {
    Bundle bundle = this.getArguments();
    if (bundle != null && bundle.containsKey("sp_is_need_first_setting_wifi")) {
      // The flag defaults to true when the key is present with no boolean value.
      isFirstSetup = bundle.getBoolean("sp_is_need_first_setting_wifi", true);
      // The first-setup flag is read once and then cleared in preferences, so later visits open as
      // a normal settings page.
      SharedPreferencesUtils.put(context, "sp_is_need_first_setting_wifi", false);
    }
    if (bundle != null && bundle.containsKey("key_navigation_back_fragment")) {
      backFragmentId = bundle.getInt("key_navigation_back_fragment");
    }
    if (bundle != null && bundle.containsKey("key_enter_sso_with_wifi_connection")) {
      ssoWithWifiConnection = bundle.getBoolean("key_enter_sso_with_wifi_connection");
    }
  }

  /**
   * Whether the content is added to the root view.
   */
  @Override
  protected boolean isContentAddedToRoot() {
    return true;
  }

  /**
   * Launch the flow unless it was already launched.
   */
  protected void launchFlow() {
    // joinPending guards against starting the flow twice for one connection. It is set after a
    // successful join and cleared on message 100 or when wifi is disabled.
    if (!joinPending) {
      flowHelper.startLogin();
    }
  }

  /**
   * Check supplicant status of wifi connection.
   *
   * @return true = wifi connect state is ok, false = wifi connect state is not ok
   */
  protected boolean isSupplicantCompleted() {
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    return wifiInfo != null && SupplicantState.COMPLETED == wifiInfo.getSupplicantState();
  }

  /**
   * Check whether it is the first set up.
   *
   * @return true = first setup flow, false = setting item
   */
  public boolean isFirstSetup() {
    return isFirstSetup;
  }

  /**
   * Init TitleView.
   */
  @Override
  protected void onTitleViewReady(TitleView titleView) {
    titleView.setViewType(3);
    titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
    titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.wi_fi));
    titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
      @Override
      public void onClickBack() {
        CookingSoundPlayer.create(context).reset();
        if (isFirstSetup) {
          navigateBack();
        } else {
          releasePresenter();
        }
      }
    });
  }

  /**
   * Init views.
   */
  @Override
  protected void bindContentView(View rootView) {
    wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    skipTextView = rootView.findViewById(R.id.fragment_wifi_tv_skip);
    skipTextView.setVisibility(isFirstSetup ? View.VISIBLE : View.GONE);
    connectTipTextView = rootView.findViewById(R.id.fragment_wifi_tv_connect_to_wifi_tip);
    connectTipTextView.setText(isFirstSetup ? com.dalrodor.library.auth.R.string.connect_to_wifi : com.dalrodor.library.auth.R.string.choose_a_network);
    wifiToggleButton = rootView.findViewById(R.id.fragment_wifi_tb_wifi_enable);
    wifiToggleButton.setOnStateChangeListener(wifiToggleListener);
    syncToggleState();
    noNetworkFoundLayout = rootView.findViewById(R.id.fragment_wifi_ll_no_network_found);
    retryTextView = rootView.findViewById(R.id.wifi_list_no_network_found_tv_retry);
    searchingLayout = rootView.findViewById(R.id.fragment_wifi_ll_searching_internet);
    searchingAnimationView = rootView.findViewById(R.id.wifi_list_searching_internet_animation_view);
    turnOnLayout = rootView.findViewById(R.id.fragment_wifi_ll_turn_wifi_on);
    turnOnTextView = rootView.findViewById(R.id.wifi_list_turn_on_view_tv_turn_wifi_on);
    networkTipLayout = rootView.findViewById(R.id.fragment_wifi_rl_network_tip);
    networkTipTextView = rootView.findViewById(R.id.fragment_wifi_tv_network_tip);
    scanningAnimationView = rootView.findViewById(R.id.fragment_wifi_lottie_network_scanning);
    privacyPolicyTextView = rootView.findViewById(R.id.fragment_wifi_tv_privacy_policy);
    commonPrivacyPolicyTextView = rootView.findViewById(R.id.fragment_wifi_tv_common_privacy_policy);
    privacyPolicyTextView.setText(Html.fromHtml("<u>" + context.getString(com.dalrodor.library.auth.R.string.privacy_policy) + "</u>"));
    commonPrivacyPolicyTextView.setText(Html.fromHtml("<u>" + context.getString(com.dalrodor.library.auth.R.string.privacy_policy) + "</u>"));
    LayoutAnimationController animationController =
        AnimationUtils.loadLayoutAnimation(context, com.dalrodor.library.auth.R.anim.lib_res_anim_list_fall_down);
    wifiListContainer = rootView.findViewById(R.id.fragment_wifi_ll_wifi_list_container);
    wifiRecyclerView = rootView.findViewById(R.id.fragment_wifi_recycler_view_wifi_list);
    wifiRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    wifiRecyclerView.setLayoutAnimation(animationController);
    pwdEnterView = rootView.findViewById(R.id.fragment_wifi_ll_wifi_pwd_input_layout);
    forgetConfirmView = rootView.findViewById(R.id.fragment_wifi_ll_wifi_forget_confirm_view);

    entities = new ArrayList<>();
    wifiEntityAdapter = new WifiListAdapter(context, entities, this, this);
    wifiEntityAdapter.setActiveListener(new WifiListAdapter.ActiveWifiListener() {
      @Override
      public void onScanningVisibilityChanged(LottieAnimationView animView, boolean isActive) {
        setLottieState(animView, isActive);
      }

      @Override
      public void onActiveWifiClick(WifiEntity wifiEntity) {
        forgetWifi(wifiEntity, true);
      }
    });
    wifiRecyclerView.setAdapter(wifiEntityAdapter);

    initHandler();
    setupListeners();
    requestWifiPermissions();
    initPrivacyPopup();
    navigationCallback.attach(getActivity(), this, rootView, component);
  }

  /**
   * Click Event Handler.
   *
   * @param v the Clicked view.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.fragment_wifi_tv_skip) {
      // When the first network is already connected with internet, Skip navigates at once without
      // the confirmation dialog.
      if (isFirstConnected()) {
        navigateToNext();
      } else {
        showSkipDialog();
      }
    } else if (id == R.id.fragment_wifi_tv_privacy_policy || id == R.id.fragment_wifi_tv_common_privacy_policy) {
      if (privacyPolicyPopup == null) {
        initPrivacyPopup();
      }
      if (!privacyPolicyPopup.isShowing()) {
        privacyPolicyPopup.show(rootView);
      }
    } else if (id == R.id.wifi_list_no_network_found_tv_retry) {
      refreshScan();
    } else if (id == R.id.wifi_list_turn_on_view_tv_turn_wifi_on) {
      wifiToggleButton.setChecked(true, true);
    }
  }

  /**
   * Release.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (searchingAnimationView != null) {
      searchingAnimationView.cancelAnimation();
      searchingAnimationView = null;
    }
    if (scanningAnimationView != null) {
      scanningAnimationView.cancelAnimation();
      scanningAnimationView = null;
    }
    if (pwdEnterView != null) {
      pwdEnterView.cancelAnimations();
    }
    if (wifiEntityAdapter != null) {
      wifiEntityAdapter.release();
    }
    if (wifiReceiver != null) {
      // Both receivers are unregistered here. Pending scans, connection checks and timeouts are
      // removed with the handler below.
      context.unregisterReceiver(wifiReceiver);
      wifiReceiver = null;
    }
    if (captivePortalReceiver != null) {
      context.unregisterReceiver(captivePortalReceiver);
      captivePortalReceiver = null;
    }
    if (wifiToggleButton != null) {
      wifiToggleButton.releaseData();
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    if (privacyPolicyPopup != null) {
      privacyPolicyPopup.dismiss();
      privacyPolicyPopup.destroy();
      privacyPolicyPopup = null;
    }
  }

  /**
   * On item click Handler.
   *
   * @param parent   the parent
   * @param view     the view
   * @param position the position
   * @param id       the id
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    WifiEntity wifiEntity = entities.get(position);
    ScanResult scanResult = wifiEntity.getWifi();
    String currentSsid = getConnectedSsid().replaceAll("\"", "");
    if (WifiUtils.getSecurityType(scanResult.capabilities) == WIFICIPHER_NOPASS) {
      // Open networks connect at once with an empty password. connectingSsid is set first, so
      // later receiver messages can match this join.
      connectingSsid = wifiEntity.getSSID();
      WifiUtils.connectToWifi(context, scanResult, "");
      wifiEntity.updateWifiState(CONNECTING);
      HashMap<String, Integer> configurationHash = WifiUtils.filterWifiConfigurations(wifiManager);
      updateSavedStates(wifiEntity, configurationHash);
      sortAndRefresh();
      scheduleConnectTimeout();
    } else {
      // During first setup, tapping the network that is already fully associated skips any
      // reconnect and goes straight to the launch flow. getConnectedSsid returns the SSID with
      // quotes, so those are removed first.
      if (isFirstSetup && ("" + scanResult.SSID).equals(currentSsid) && isSupplicantCompleted()) {
        // Already connected to this network during first setup
        launchFlow();
        return;
      }

      if (connectToEntity(wifiEntity)) {
        return;
      }

      // connectingSsid is recorded before the password view opens, so a timeout or failure message
      // can identify which network to reset.
      connectingSsid = wifiEntity.getSSID();
      showPasswordInput(wifiEntity);
    }
  }

  /**
   * On item long click Handler.
   *
   * @param parent   the parent
   * @param view     the view
   * @param position the position
   * @param id       the id
   * @return the boolean
   */
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
    WifiEntity wifiEntity = entities.get(position);

    forgetWifi(wifiEntity, false);

    return true;
  }

  /**
   * On resume start the periodic scan after 15 seconds.
   */
  @Override
  public void onResume() {
    super.onResume();
    // The first periodic scan runs 15000 ms after resume. onStop removes it, but a loop restarted
    // by message 111 is also removed there.
    handler.postDelayed(scanRunnable, 15000);
  }

  /**
   * The sign-in page's answer, which MainActivity hands on: a skip there goes on without an account.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == ReturnResult.LOGIN_REQUEST_CODE && ReturnResult.RETURN_TYPE == ReturnResult.RETURN_SKIP) {
      flowHelper.skipLogin();
    }
  }

  /**
   * On stop remove runnable of scan.
   */
  @Override
  public void onStop() {
    super.onStop();
    handler.removeCallbacks(scanRunnable);
  }

  // Callbacks of the launch flow
  NavigationCallback navigationCallback = new NavigationCallback() {
    @Override
    public void onLoginSuccess() {
      if (!isFirstSetup) {
        releasePresenter();
      } else {
        UserEntity userEntity = UserManager.getInstance().getUserEntity().getUser();
        boolean isPrivacyOptIn = userEntity != null && (userEntity.isProductPrivacyOptIn() || userEntity.isUserPrivacyOptIn());
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_app_restart", true);
        bundle.putBoolean("key_first_set", isFirstSetup);
        if (isPrivacyOptIn) {
          // In first setup, the next page opens only if the user opted in to product or user
          // privacy; otherwise the fragment stays where it is.
          presenter.openFragmentUnlessTop(FragmentRouter.findOrCreateFragment(presenter, bundle, 1000), true, true);
        }
      }
    }

    @Override
    public void onLoginSkipped() {
      if (isFirstSetup) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_app_restart", true);
        bundle.putBoolean("key_first_set", isFirstSetup);
        presenter.openFragmentUnlessTop(FragmentRouter.findOrCreateFragment(presenter, bundle, 1000), true, true);
      }
    }
  };

  /**
   * The Wifi view status.
   */
  public enum WifiViewState {
    /**
     * Wifi list view.
     */
    WIFI_LIST_VIEW,
    /**
     * Wifi turn on view.
     */
    WIFI_TURN_ON_VIEW,
    /**
     * Wifi searching view.
     */
    WIFI_SEARCHING_VIEW,
    /**
     * Wifi not found view.
     */
    WIFI_NOT_FOUND_VIEW,
    /**
     * Wifi enter pwd view.
     */
    WIFI_ENTER_PWD_VIEW,
    /**
     * Wifi forget dialog view.
     */
    WIFI_FORGET_DIALOG_VIEW;
  }

  /**
   * The type Wifi message handler.
   */
  private class WifiMessageHandler extends Handler {

    private WeakReference<WifiFragment> wifiFragmentWeakReference;

    /**
     * Instantiates a new Wifi message handler, with weak reference of WifiFragment.
     *
     * @param wifiFragment the wifi fragment
     */
    private WifiMessageHandler(WifiFragment wifiFragment) {
      wifiFragmentWeakReference = new WeakReference<>(wifiFragment);
    }

    /**
     * Handle message.
     *
     * @param message the message
     */
    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      WifiFragment wifiFragment = wifiFragmentWeakReference.get();
      // Messages that arrive after the fragment has been collected are dropped.
      if (wifiFragment == null) {
        return;
      }

      String ssid = message.getData().getString("key_wifi_ssid_from_receiver");

      switch (message.what) {
        case HandlerConstants.WIFI_ENABLE:
          LogUtils.Jack("mqtt WIFI_ENABLE");
          // The toggle is disabled while the radio changes state and is enabled again 2 seconds
          // after the state change is reported.
          RxHelper.commandDelay(2 * 1000, o -> wifiToggleButton.setEnabled(true));

          // The periodic scan starts 8000 ms after wifi comes on, on top of the immediate refresh
          // below.
          handler.postDelayed(scanRunnable, 8000);
          refreshWifiList();
          scrollToTop();
          break;
        case HandlerConstants.WIFI_DISABLE:
          LogUtils.Jack("mqtt WIFI_DISABLE");
          RxHelper.commandDelay(2 * 1000, o -> wifiToggleButton.setEnabled(true));
          joinPending = false;
          setViewState(WifiViewState.WIFI_TURN_ON_VIEW);
          // The cached entities are cleared and periodic scanning stops while wifi is off. Message
          // 111 restarts scanning after 8000 ms.
          entities.clear();
          handler.removeCallbacks(scanRunnable);
          break;
        // -100 is the join timeout scheduled by scheduleConnectTimeout()
        case HandlerConstants.NETWORK_CONNECT_TIME_OUT:
        case HandlerConstants.NETWORK_CONNECTING_ERROR:
          removeHandlerMessages();
          pwdEnterView.onFragmentStateChanged(viewState);
          WifiInfo info = wifiManager.getConnectionInfo();
          // Both the join timeout (-100) and message 106 end here; a pending timeout is cleared
          // first so it cannot fire a second time. If the current SSID is not the one being
          // joined, or the supplicant reports DISCONNECTED, the join is treated as failed and its
          // saved configuration is removed.
          if (!info.getSSID().equals(connectingSsid) || info.getSupplicantState().equals(SupplicantState.DISCONNECTED)) {
            reconnectSsid(connectingSsid);
            if (!TextUtils.isEmpty(connectingSsid) && connectingSsid.equals(ssid)) {
              connectingSsid = "";
            }
          }
          break;
        case HandlerConstants.WIFI_PASSWORD_ERR:
          removeHandlerMessages();
          if (WifiViewState.WIFI_ENTER_PWD_VIEW == viewState) {
            pwdEnterView.onWifiConnectFailed(ssid);
          } else {
            onPasswordEntered(ssid);
          }
          break;
        case HandlerConstants.NETWORK_CONNECTION_COMPLETE:
          pwdEnterView.onWifiStateChanged(wifiManager.getConnectionInfo());
          if (!isFirstSetup) {
            UpdateManager.getInstance().startCheck();
          }
          break;
        case HandlerConstants.WIFI_SCAN_READY:
          boolean isScanReady = message.getData().getBoolean("key_is_wifi_scan_ready");
          hideScanning(false);
          // Scanning visuals are hidden even when the scan is not ready; only a ready scan
          // rebuilds the list.
          if (!isScanReady) {
            return;
          }
          refreshWifiList();
          break;
        case HandlerConstants.WIFI_SIGNAL_CHANGED:
          refreshWifiList();
          break;
        case HandlerConstants.NETWORK_DISCONNECT:
          joinPending = false;
          refreshWifiList();
          scrollToTop();
          break;
        case HandlerConstants.NETWORK_CONNECTED:
          if (!TextUtils.isEmpty(connectingSsid) && connectingSsid.equals(ssid)) {
            connectingSsid = "";
          }
          WifiEntity activeEntity = getActiveEntity();
          // If the reported SSID is already shown as connected, the list is not rebuilt. This
          // avoids a needless refresh and scroll.
          boolean isSameConnected = activeEntity != null && activeEntity.getSSID().equals(ssid) && activeEntity.isConnectedWifiState();
          if (!isSameConnected) {
            refreshWifiList();
            scrollToTop();
          }
          // Outside the password view the join came from a saved or open network. The timeout is
          // cancelled, and with SSO the flow is launched once; joinPending blocks any repeat start
          // until 100 or 113 clears it.
          if (WifiViewState.WIFI_ENTER_PWD_VIEW != viewState) {
            removeHandlerMessages();
            // Wifi connect done by SSO with wifi connection triggered
            if (ssoWithWifiConnection) {
              launchFlow();
              joinPending = true;
            }
            return;
          }
          boolean needLaunchFlow = pwdEnterView.tryHandleWifiResult(wifiManager.getConnectionInfo(), ssid);
          // In the password view, the view decides first; the SSO flow starts here only when the
          // view reports it will not.
          if (!needLaunchFlow && ssoWithWifiConnection) {
            launchFlow();
            joinPending = true;
          }
          break;
        case HandlerConstants.NETWORK_CONNECTING:
          activeEntity = getActiveEntity();
          if (activeEntity != null && activeEntity.getSSID().equals(ssid) && activeEntity.isActiveWifiState()) {
            break;
          }
          refreshWifiList();
          scrollToTop();
          break;
        default:
          break;
      }
    }
  }

}
