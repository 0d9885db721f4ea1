/*
 * Hosts the main device UI: a fragment stack under one navigator, the safety notification layer,
 * the floating cooking view and the jog dial. During onCreate, the inherited onViewReady sets up
 * language, fragments, notifications and the ARS helper. This class then connects the control
 * sender, registers on the event bus and builds the pairing helper. Jog dial presses become
 * integer commands for the current fragment, with an 800 ms timer telling short presses from long
 * ones. Event bus messages show the network dialog or pass pairing data on, and a floating-view
 * timeout brings a background cooking page back.
 */
package com.velronex.device.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.device.core.pairing.helper.PairingHelper;
import app.device.core.pairing.helper.WifiCheckRunnable;
import app.download.ControlSender;
import app.download.DeviceStateManager;
import app.device.core.manager.FloatViewManager;
import app.download.LocalDataManager;
import app.download.ReceiverFactory;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentRouter;
import app.navigation.FragmentStack;
import device.control.DeviceManager;
import device.control.cooking.CookingController;
import device.state.BooleanState;
import device.state.BooleanStateOff;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.base.HomeBaseFragment;
import com.velronex.device.fragments.guidecook.GuidedCookHomeFragment;
import com.velronex.device.fragments.manualcook.CookModeMapper;
import com.velronex.device.fragments.manualcook.ManualCookHomeFragment;
import com.velronex.device.fragments.other.HomeFragment;
import com.velronex.device.fragments.other.PrivacyPolicyFragment;
import com.velronex.device.fragments.pair.DevicePairingFragment;
import com.velronex.device.fragments.settings.LanguageFragment;
import com.velronex.device.fragments.settings.SettingsFragment;
import com.velronex.device.interfaces.OnChangeLanguageListener;
import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.velronex.device.interfaces.OnWindowFocusChangedListener;
import com.velronex.device.mc30.R;
import com.velronex.device.receiver.WifiServiceReceiver;
import com.velronex.device.widget.floating.FloatBaseCookingView;
import com.velronex.device.widget.floating.FloatGuidedCookingView;
import com.velronex.device.widget.floating.FloatManualCookingView;
import com.velronex.device.widget.gesture.GestureListener;
import com.velronex.device.widget.data.RecipeDataManager;
import com.dalrodor.googleiotcore.mqtt.model.PairingEntity;
import com.dalrodor.library.ars.core.ARSHelper;
import com.dalrodor.library.auth.constant.ReturnResult;
import com.dalrodor.library.device.widget.layout.SafetyNotificationLayout;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.AndroidUtils;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.dalrodor.library.util.LanguageUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main activity
 */
public class MainActivity extends DispatchActivity implements OnChangeLanguageListener,
        FragmentStack.FragmentAddListener, SafetyNotificationLayout.OnSafetyNotifyListener {


    /**
     * Holds the fragments themselves; pageController wraps it for navigation by id, and
     * initFragments replaces both together.
     */
    private FragmentStack fragmentNavigator;

    private FragmentNavigator pageController;


    /**
     * Last value from onWindowFocusChanged, replayed to each fragment when it is added.
     */
    private boolean windowFocused;


    private SafetyNotificationLayout safetyLayout;

    private FloatViewManager floatViewManager;
    private PairingHelper pairingHelper;


    /**
     * Dispatch result from activity.
     */
    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // A result counts for a fragment only with data and request code 111. RETURN_TYPE 1 takes
        // precedence and forwards every result to the current fragment.
        boolean fragmentNeedResult = data != null && requestCode == 111;
        boolean activityNeedResult = ReturnResult.RETURN_TYPE == 1;

        // Captured before any navigation, so below the result still goes to the fragment that was
        // current when it arrived, even after goHome.
        Fragment fragment = fragmentNavigator.getCurrentFragment();
        if (activityNeedResult) {
            if (fragment != null) {
                fragmentNavigator.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
            }
        } else if (fragmentNeedResult) {
            // Any page other than these four is left for home before the result is delivered.
            if (!((fragment instanceof HomeBaseFragment) ||
                    (fragment instanceof SettingsFragment) ||
                    (fragment instanceof DevicePairingFragment) ||
                    (fragment instanceof PrivacyPolicyFragment))) {
                pageController.goHome();
            }
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Checks only the top activity of the single most recent task, by substring of its short class
     * name. For example, a short name ending in SSOLoginActivity matches "SSOLoginActivity". A
     * null context or an empty name returns false.
     */
    public static boolean isActivityRunning(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo info : taskInfo) {
            if (info.topActivity.getShortClassName().contains(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * send event to current fragment
     *
     * @param event the event
     */
    private void sendFragmentCommand(int event) {
        // Commands sent: -1 on any release while a timer handler exists, 0 for a short press, 1
        // for a long press, and 3 or 2 for key codes 136 and 137.
        fragmentNavigator.getCurrentFragment().dispatchJogDialEvent(event);
    }

    private void notifyWindowFocusChanged(BaseFragment fragment) {
        if (fragment instanceof OnWindowFocusChangedListener) {
            ((OnWindowFocusChangedListener) fragment).onWindowFocusChanged(windowFocused);
        }

    }

    /**
     * Init fragment.
     */
    private void initFragments() {
        // Builds the stack, the navigator and the page for id 1, then registers this as add
        // listener. The control sender gets the new stack, so it targets the same fragments.
        fragmentNavigator = FragmentStack.create(getSupportFragmentManager(), R.id.activity_main_frame);
        pageController = new FragmentNavigator(fragmentNavigator);
        BaseFragment homeFragment = FragmentRouter.findOrCreateFragment(pageController, null, 1);
        fragmentNavigator.pushWithAnimation(homeFragment, homeFragment.getClass().getSimpleName(), 0, 0);
        fragmentNavigator.setListener(this);
        ControlSender.getInstance().setFragmentStack(fragmentNavigator);
    }

    private String systemLanguage;

    /**
     * Init language.
     */
    private void initLanguage() {
        systemLanguage = DeviceConfigUtils.getInstance().getSystemLanguage();
        LogUtils.Stan("first run language is " + systemLanguage);
        LanguageUtils.initLanguageNew(MainActivity.this, systemLanguage);
        // The control sender gets the system language just read, converted by
        // LanguageUtils.getSSOLanguage.
        ControlSender.getInstance().setLanguage(LanguageUtils.getSSOLanguage(DeviceConfigUtils.getInstance().getSystemLanguage()));
    }

    private void initSafetyNotification() {
        FrameLayout parent = (FrameLayout) findViewById(R.id.activity_main_root);
        safetyLayout = new SafetyNotificationLayout(this);
        parent.addView(safetyLayout);
        safetyLayout.setNotifyListener(this);
    }

    private void initArs() {
        // Defaults apply when nothing is stored: collection allowed and country code 276.
        boolean arsSwitch = (boolean) SharedPreferencesUtils.get(MainActivity.this, "sp_is_allow_user_behavior_collection", true);
        int countryCode = (int) SharedPreferencesUtils.get(MainActivity.this, "sp_country_code", 276);
        ARSHelper.getInstance().initParam(this, 3, countryCode);
        ARSHelper.getInstance().setLanguage(DeviceConfigUtils.getInstance().getSystemLanguage());
        ARSHelper.getInstance().setValid(arsSwitch);
    }

    private void initFloatViewManager() {
        floatViewManager = new FloatViewManager(MainActivity.this, new FloatViewManager.Listener() {
            @Override
            public void onFloatViewTimeout() {
                // An id of 0 means no cooking waits in the background, so the timeout does
                // nothing.
                int backingCookingId = DeviceStateManager.getInstance().getBackgroundCookingId();
                if (backingCookingId == 0) {
                    return;
                }
                // floatingView is the last view DispatchActivity created, so its type decides
                // which cooking mode is restored.
                if (floatingView instanceof FloatManualCookingView) {
                    CookingController.getInstance().restoreManualCooking();
                    String manualControlInterfaceType = (String) SharedPreferencesUtils.get(MainActivity.this, "sp_manual_control_interface_type", "sp_manual_control_interface_modern");
                    // When the stored control interface differs from the one in the device state,
                    // the id is converted so the page opened matches the stored interface.
                    if (!DeviceStateManager.getInstance().getManualControlInterfaceType().equals(manualControlInterfaceType)) {
                        backingCookingId = CookModeMapper.toCookModeId(backingCookingId, manualControlInterfaceType);
                    }
                } else if (floatingView instanceof FloatGuidedCookingView) {
                    CookingController.getInstance().restoreGuidedCooking();
                }

                // If the login screen is on top, MainActivity is started again with CLEAR_TOP,
                // clearing activities above it.
                if (MainActivity.isActivityRunning(MainActivity.this.getBaseContext(), "SSOLoginActivity")) {
                    Intent intent = new Intent(MainActivity.this.getBaseContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(intent);

                }

                int modeType = DeviceStateManager.getInstance().getModeType();
                LogUtils.Jack("CookingButtonManager   main  modeType==" + modeType);
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_background_cooking", true);
                bundle.putInt("key_background_cooking_modetype", modeType);
                // The bundle marks the page as a background-cooking return and carries its mode
                // type; the fragment is not opened again if it is already on top.
                pageController.openFragmentUnlessTop(FragmentRouter.findOrCreateFragment(pageController,
                        bundle, backingCookingId), false, true);

                // Cleared after opening, so a later timeout finds id 0 and returns early.
                DeviceStateManager.getInstance().clearBackgroundCooking();
            }
        });
    }

    /**
     * Whether the jog dial is pressed
     */
    private boolean jogPressed;

    /**
     * Created eagerly, set to null on each key release and rebuilt on the next press.
     */
    private KeyDelayHandler delayHandler = new KeyDelayHandler(this);

    private void startDelayedKeyTimer() {
        if (delayHandler == null) {
            delayHandler = new KeyDelayHandler(this);
        }
        // Fires EVENT_KEY_LONG_PRESS after 800 ms unless a key release removes it first.
        delayHandler.sendEmptyMessageDelayed(KeyDelayHandler.EVENT_KEY_LONG_PRESS, KeyDelayHandler.TIME_DELAY_MS);
    }

    private void cancelDelayedKeyTimer() {
        if (delayHandler != null) {
            delayHandler.removeMessages(KeyDelayHandler.EVENT_KEY_LONG_PRESS);
            // Sends -1 whenever a handler exists, even when no press was pending. Dropping the
            // handler makes the next press start with a new one.
            sendFragmentCommand(-1);
            delayHandler = null;
        }
    }

    private static class KeyDelayHandler extends Handler {
        public static final int EVENT_KEY_LONG_PRESS = 0x1;

        public static final int TIME_DELAY_MS = 800;

        /**
         * A weak reference, so a queued message does not keep the activity alive.
         */
        private final WeakReference<MainActivity> activityRef;

        public KeyDelayHandler(MainActivity mainActivity) {
            activityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_KEY_LONG_PRESS:
                    // Clearing jogPressed here stops onKeyUp from also sending 0, so a long press
                    // yields 1 and not 0.
                    activityRef.get().jogPressed = false;
                    activityRef.get().sendFragmentCommand(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Show net error dialog.
     */
    private void showNetErrorDialog() {
        HelperFactory.getDialogHelper().showInternetErrorDialog(
                getString(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                getString(com.dalrodor.library.auth.R.string.network_issue_content),
                buttonIndex -> {
                    // Buttons 0 and 1 both store false for sp_show_net_error, and button 0 first
                    // opens page 405. Any other index returns without storing.
                    Boolean show_net_error = false;
                    if (buttonIndex == 0) {
                        Bundle bundle = new Bundle();
                        pageController.openFragmentById(405, bundle,
                                false);
                    } else if (buttonIndex != 1) {
                        return;
                    }
                    SharedPreferencesUtils.put(this, "sp_show_net_error", show_net_error);
                });
    }

    /**
     * Show wifi dialog.
     */
    private void showWifiDialog() {
        HelperFactory.getDialogHelper().showWifiErrorDialog(
                getString(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                getString(com.dalrodor.library.auth.R.string.is_connect_to_wifi),
                getString(com.dalrodor.library.auth.R.string.unpsir_required_internet_content),
                new OnCookDialogMultipleClickListener() {
                    @Override
                    public void onClickDialog(int buttonIndex) {
                        // Only button 0 acts, opening page 405; other indices do nothing here.
                        if (buttonIndex == 0) {
                            Bundle bundle = new Bundle();
                            pageController.openFragmentById(405, bundle,
                                    false);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onFragmentAdded(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // Opening a cook home page or the home page trims the stack cache down to those pages.
        if (fragment instanceof ManualCookHomeFragment || fragment instanceof GuidedCookHomeFragment) {
            fragmentNavigator.clearCacheExceptCookHomes();
        } else if (fragment instanceof HomeFragment) {
            fragmentNavigator.clearCacheExceptHome();
        }
        // Every added fragment gets this activity as safety listener, and each learns the current
        // focus state; only a LanguageFragment also gets the language listener.
        fragment.setSafetyNotifyListener(this);
        if (fragment instanceof LanguageFragment) {
            fragment.setChangeLanguageListener(this);
        }
        notifyWindowFocusChanged(fragment);
    }

    @Override
    protected void onFloatViewShown(FloatBaseCookingView floatingView) {
        // Centered at its own size inside the parent FrameLayout.
        FrameLayout.LayoutParams floatingViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        floatingViewParams.gravity = Gravity.CENTER;
        floatingView.setLayoutParams(floatingViewParams);

        // The manager is built lazily when the first view is shown.
        if (floatViewManager == null) {
            initFloatViewManager();
        }
        floatViewManager.showFloatView(floatingView);
    }

    public void changeLanguage(String language) {
        //save new user's language
        DeviceConfigUtils.getInstance().setSysLanguage(language);
        // Saved to both the config and the preferences before initLanguage reads the system
        // language back from the config.
        SharedPreferencesUtils.commit(this, "sp_language", language);

        initLanguage();
        ARSHelper.getInstance().setLanguage(language);
        LanguageUtils.changeSystemLanguageNew(language);
        LocalDataManager.getInstance().setLanguage(language);
    }

    @Override
    public void setInteractionEnabled(boolean enabled) {
        // Overridden only to make the setter public; the flag it sets is shared by all
        // BaseActivity instances.
        super.setInteractionEnabled(enabled);
    }

    @Override
    protected void onFloatViewDismissed(FloatBaseCookingView floatingView) {
        if (floatViewManager != null) {
            floatViewManager.dismissFloatView();
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Runs inside BaseActivity.onCreate, so the layout exists but MainActivity.onCreate has
        // not yet reached its own setup.
        initLanguage();
        initFragments();
        initSafetyNotification();
        FrameLayout root = (FrameLayout) findViewById(R.id.activity_main_root);

        if (AndroidUtils.isAppProcess(this)) {

            initArs();

        }

        // Lets the cooking controller trigger floating view show and dismiss through the inherited
        // listener.
        CookingController.getInstance().addFloatViewStatusListener(floatViewStatusListener);
        DeviceManager.getInstance().startScheduler();

    }

    /**
     * gesture detector
     */
    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event, but its result is not used to consume it.
        gestureDetector.onTouchEvent(ev);
        Iterator<RecipeDataManager.OnRecipeDataChangeListener> iterator = RecipeDataManager.getInstance().getListeners().iterator();
        // Only the first registered recipe listener is asked. If it returns true, the
        // short-circuit skips super.
        if (iterator.hasNext()) {
            return iterator.next().onTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    protected void openRecipeStorage() {
        pageController.openFragmentById(409, null, false);
    }

    /**
     * Gets page controller.
     *
     * @return the page controller
     */
    public FragmentNavigator getPageController() {
        return pageController;
    }

    /**
     * Register greenrobot event bus straightly
     */
    protected void registerEventBus() {
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregister greenrobot event bus straightly
     */
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With an empty stack or the home page on top, nothing runs and super is not called, so
        // back never finishes this activity.
        if (fragmentNavigator.getTopFragment() != null) {
            if (!(fragmentNavigator.getTopFragment() instanceof HomeFragment)) {
                // The screen left hears it first, as on a voice command: a running cook goes on
                // in the floating view.
                fragmentNavigator.getTopFragment().onEvent(new BooleanStateOff(true));
                pageController.goHome();
                return;
            }
        }

    }

    @Override
    public void onChangeLanguage(String language, boolean isRefresh) {
        changeLanguage(language);
        // Heating is stopped before the process exits.
        if (DeviceManager.getInstance().isHeatingActive()) {
            DeviceManager.getInstance().stopAndClear();
        }
        // The process ends here, so everything changeLanguage saved must already be persisted;
        // nothing after this line runs.
        System.exit(0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs onViewReady, so pageController exists when the gesture listener is
        // built below.
        super.onCreate(savedInstanceState);
        AndroidUtils.stopBackgroundService(this, "com.velronex.testapp");
        AndroidUtils.stopBackgroundService(this, "com.velronex.testapp.mc30");
        // Kept so onDestroy can unregister it.
        wifiReceiver = ReceiverFactory.registerWifiReceiver(this);

        initService();

        gestureDetector = new GestureDetector(this, new GestureListener(pageController));
        String deviceId = (String) SharedPreferencesUtils.get(DeviceApplication.getContext(), "deviceID", "");
        if (UserManager.getInstance().deviceIsLogin()) {
            // Only a logged-in device connects the control sender here.
            ControlSender.getInstance().connect();
        }

        registerEventBus();

        // The Wi-Fi check shows the Wi-Fi dialog when it runs.
        pairingHelper = HelperFactory.createPairingHelper(new WifiCheckRunnable(() -> {

            showWifiDialog();

        }));

    }

    private WifiServiceReceiver wifiReceiver;

    @Override
    public void onClickNotification(int type) {
    }

    @Override
    public void onCloseNotification(int type) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (delayHandler != null) {
            // Drops any pending long-press message so it cannot reach the activity after destroy.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }


        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }

        // Undoes the setup of onCreate and onViewReady: disconnect, unregister, turn ARS off, stop
        // the scheduler and remove the float listener.
        ControlSender.getInstance().disconnect();
        unregisterEventBus();
        ARSHelper.getInstance().setValid(false);
        DeviceManager.getInstance().shutdownScheduler();

        CookingController.getInstance().removeFloatViewStatusListener(floatViewStatusListener);
        ControlSender.getInstance().release();
    }

    /**
     * network state listener
     *
     * @param networkState state
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanState networkState) {
        // Only an enabled state shows the network error dialog; others are ignored.
        if (networkState.getEnabled()) {
            showNetErrorDialog();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PairingEntity entity) {
        // Pairing data goes to the helper's handler together with the fragment stack.
        pairingHelper.getPairingHandler().handlePairing(entity, fragmentNavigator);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.Jennifer("JogDialEvent onKeyDown NoFilter-  KeyCode: " + keyCode + "   event: " + event.getRepeatCount() + ", event.getKeyCode: " + event.getKeyCode());
        int action = event.getAction();
        int keyCodeJogDial = event.getKeyCode();
        // Only the first down event of a press is handled; repeats and other actions go straight
        // to super.
        if (event.getRepeatCount() == 0 && action == 0) {
            // Scan code 28 starts a press even when interaction is disabled; the key codes below
            // act only while interactionEnabled is true.
            if (28 == event.getScanCode()) {
                jogPressed = true;
                startDelayedKeyTimer();
                LogUtils.Jennifer("JogDialEvent onKeyDown -  KeyCode: " + keyCode + "   event: "
                        + event.getRepeatCount() + ", event.getKeyCode: " + event.getKeyCode());
            } else if (interactionEnabled) {
                LogUtils.Jennifer("JogDialEvent onKeyDown - KeyCode: " + keyCode + "   event: "
                        + event.getRepeatCount() + ", event.getKeyCode: " + event.getKeyCode());
                switch (keyCodeJogDial) {
                    // 135 and ENTER start the long-press timer like scan code 28. 136 and 137 send
                    // a command at once and clear jogPressed, so their release sends no 0.
                    case 135:
                        jogPressed = true;
                        startDelayedKeyTimer();
                        break;
                    case 136:
                        jogPressed = false;
                        sendFragmentCommand(3);
                        break;
                    case 137:
                        jogPressed = false;
                        sendFragmentCommand(2);
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        jogPressed = true;
                        startDelayedKeyTimer();
                        break;


                }
            }

            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtils.Jennifer("JogDialEvent onKeyUp - KeyCode: " + keyCode + "   event: " + event.getRepeatCount()
                + ", event.getKeyCode: " + event.getKeyCode());
        // Any key release cancels the timer, and if the timer has not fired, jogPressed is still
        // true and the press counts as short. Example: release at 300 ms sends -1 then 0. Release
        // at 1000 ms sends only -1, after 1 was sent at 800 ms.
        cancelDelayedKeyTimer();
        if (jogPressed) {
            jogPressed = false;
            sendFragmentCommand(0);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The restart extra returns home and then rebuilds the fragment stack and navigator.
        if (intent != null && intent.hasExtra("main_activity_key_restart")) {
            pageController.goHome();
            initFragments();
        }
    }

    @Override
    public void onOpenNotification(int type, String id) {
        // Ignored until initSafetyNotification has created the layout.
        if (safetyLayout != null) {
            safetyLayout.openNotificationLayout(type, id);
        }
    }

    @Override
    public void onRefreshLanguage() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        this.windowFocused = hasFocus;
        // Null only before initFragments; the stored value is still replayed when fragments are
        // added.
        if (fragmentNavigator != null) {
            notifyWindowFocusChanged(fragmentNavigator.getCurrentFragment());
        }
    }

}
