/*
 * Builds the home screen shell: a title bar, an end-side drawer with the personal menu, and a
 * content container for subclasses. The drawer rows and title bar buttons lead to routed
 * fragments, the privacy popup or the login flow. The title bar's user info, unread-notification
 * badge and Wi-Fi icon are kept current. onCreateView inflates the layout and runs
 * bindContentView, which sets up the popup, drawer, menu and FlowHelper in order. It also
 * registers a login broadcast receiver and the event bus, which onDestroy releases. Wi-Fi tracking
 * starts only after scheduleWifiCheck and then polls every second through WifiStateHandler until
 * onDestroy.
 */
package com.velronex.device.fragments.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.device.core.account.flow.FlowHelper;
import app.device.core.account.flow.NavigationCallback;
import app.audio.CookingSoundPlayer;
import app.download.LocalDataManager;
import app.download.ReceiverFactory;
import app.navigation.FragmentRouter;
import device.state.IntState;
import app.sync.DataSyncManager;

import com.velronex.device.interfaces.OnChangeLanguageListener;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.device.widget.popview.PrivacyPolicyPopupWindow;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.glide.GlideUtils;
import com.dalrodor.library.util.receiver.HandlerConstants;
import com.dalrodor.library.util.receiver.wifi.WifiReceiver;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for home screens. showGuideAfterLogin is an empty hook a subclass can override to
 * show its guide after a login that qualifies. The jog dial is switched off while the drawer or
 * the privacy popup is open.
 */
public abstract class HomeBaseFragment extends RecipeProcessFragment implements OnChangeLanguageListener {

    private ImageView avatarImage;
    private ImageView editImage;
    private CommonTextView userNameText;
    private CommonTextView historyText;
    private CommonTextView starredText;
    private CommonTextView tutorialsText;
    private CommonTextView settingsText;
    private CommonTextView privacyPolicyText;
    private LinearLayout settingsLayout;
    private LinearLayout tutorialsLayout;
    private PrivacyPolicyPopupWindow privacyPopup;
    /**
     * -1 means nothing is waiting. 0 means the privacy popup should open once the drawer has
     * finished closing. Every other drawer click resets it to -1.
     */
    private int pendingMenuAction = -1;
    protected FrameLayout containerLayout;
    protected ViewGroup contentView;
    /**
     * Registered in onCreateView and unregistered in onDestroy, so the pairing spans the
     * fragment's life, not just its view.
     */
    private LoginSuccessReceiver loginReceiver; 

    /**
     * Both stay null until wifiCheckTask runs, which is why onDestroy null-checks them before
     * cleanup.
     */
    private WifiReceiver wifiReceiver;
    private WifiStateHandler wifiHandler;
    private DrawerLayout drawerLayout;

    /**
     * Created at the end of bindContentView with guideListener as its callback. startLogin
     * dereferences it, so login cannot start before the view is bound.
     */
    protected FlowHelper recipeProcessor;

    /**
     * Posted by scheduleWifiCheck 3000 ms later on titleView, so it runs on the main thread. It
     * sets the icon from the current radio state, then starts the receiver and polling.
     */
    Runnable wifiCheckTask = new Runnable() {
        @Override
        public void run() {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            titleView.setWifiStatusRes(wifiManager.getWifiState());

            // The handler is created before the receiver is registered because the receiver
            // reports to it, and the poll task also runs on it.
            wifiHandler = new WifiStateHandler();
            wifiReceiver = ReceiverFactory.registerWifiReceiver(context, wifiHandler);
            startWifiPolling();
        }
    };

    /**
     * Attached in bindContentView and given to FlowHelper. onLoginSuccess decides whether
     * showGuideAfterLogin runs.
     */
    NavigationCallback guideListener = new NavigationCallback() {
        @Override
        public void onLoginSuccess() {
            // A null user leaves optInEnabled false. For example, product opt-in true, user opt-in
            // false and no stored help flag shows the guide; both opt-ins false never do.
            UserEntity user = UserManager.getInstance().getUserEntity().getUser();
            boolean optInEnabled = false;
            if (user != null) {
                optInEnabled = user.isProductPrivacyOptIn() || user.isUserPrivacyOptIn();
            }
            boolean shouldShowHelp = optInEnabled;
            // The help flag counts as unset (false) when it is missing. The guide is offered only
            // when the user has opted in to either privacy option and the help has not been marked
            // as seen.
            if (shouldShowHelp && !(boolean) SharedPreferencesUtils.get(context, "sp_guide_help_home_guided_cook", false)) {
                showGuideAfterLogin();
            }
        }
    };

    /**
     * Drawer submenu interaction handler
     */
    private View.OnClickListener personalClickListener = new View.OnClickListener() {
        // Each click first resets the cooking sound player. Most rows clear pendingMenuAction and
        // close the drawer without animation before navigating, so the drawer is gone when the
        // next page opens. return and break end the handler the same way here.
        @Override
        public void onClick(View clickedView) {
            CookingSoundPlayer.create(context).reset();
            int viewId = clickedView.getId();
            switch (viewId) {
                // The close button animates the drawer shut and navigates nowhere.
                case R.id.fragment_main_item_personal_img_close:
                    pendingMenuAction = -1;
                    closeDrawer(true);
                    return;
                // The avatar frame and the name text both lead to the user page, or to login when
                // no device login exists.
                case R.id.fragment_main_item_personal_fl_user_icon:
                case R.id.fragment_main_item_personal_tv_user_name:
                    pendingMenuAction = -1;
                    closeDrawer(false);
                    openUserPage();
                    return;
                case R.id.fragment_main_item_personal_ll_weekly_planner:
                    pendingMenuAction = -1;
                    closeDrawer(false);
                    openWeeklyPlanner();
                    break;
                case R.id.fragment_main_item_personal_ll_history:
                    pendingMenuAction = -1;
                    closeDrawer(false);
                    openHistory();
                    break;
                case R.id.fragment_main_item_personal_ll_starred:
                    pendingMenuAction = -1;
                    closeDrawer(false);
                    openStarred();
                    break;
                case R.id.fragment_main_item_personal_ll_tutorials:
                    pendingMenuAction = -1;
                    closeDrawer(false);
                    openTutorials();
                    break;
                // The clickable flag is the debounce guard. After a tap the row stays disabled for
                // 3 s, so a second tap inside that window does nothing.
                case R.id.fragment_main_item_personal_ll_settings:
                    pendingMenuAction = -1;
                    if (settingsLayout.isClickable()) {
                        debounceSettingsClick();
                        closeDrawer(false);
                        openSettings();
                    }
                    break;
                // Only the pending flag is set here. onDrawerClosed opens the popup, so it never
                // appears over a drawer that is still closing.
                case R.id.fragment_main_item_personal_ll_privacy_policy:
                    pendingMenuAction = 0;
                    closeDrawer(false);
                    break;
            }
        }
    };

    /**
     * Ends the settings debounce. debounceSettingsClick posts it, and onDestroy removes it if it
     * is still pending.
     */
    Runnable enableClickTask = new Runnable() {
        @Override
        public void run() {
            settingsLayout.setClickable(true);
        }
    };

    /**
     * Intentionally empty. Menu labels are refreshed through onRefreshLanguage instead.
     */
    @Override
    public void onChangeLanguage(String language, boolean result) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: titleView must be found before onTitleViewReady. bindContentView also
        // writes to titleView through refreshUserInfo, so it must come after.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_base, container, false);
        titleView = rootView.findViewById(R.id.fragment_main_base_view_title_view);
        initComponent();
        initViews();
        onTitleViewReady(titleView);

        bindContentView(rootView);
        // Registration happens on every view creation, and the single field is overwritten each
        // time.
        registerLoginReceiver();
        registerEventBus();
        checkNotifications();
        jogDialStatusListener = createJogDialListener();
        onRootViewReady(rootView);
        // A data sync is requested each time the view is created.
        DataSyncManager.getInstance().sync();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cleanup covers a Wi-Fi check that may never have run: the receiver and handler are
        // released only if wifiCheckTask created them.
        super.onDestroy();
        unregisterEventBus();
        unregisterLoginReceiver();
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
        }
        if (wifiHandler != null) {
            // Without this, wifiPollTask would keep reposting itself every 1000 ms.
            wifiHandler.removeCallbacks(wifiPollTask);
            wifiHandler = null;
        }
        if (titleView != null) {
            // Cancels a check that is still waiting out its 3 s delay.
            titleView.removeCallbacks(wifiCheckTask);
        }

        if (settingsLayout != null) {
            settingsLayout.removeCallbacks(enableClickTask);
        }
        if (privacyPopup != null) {
            privacyPopup.destroy();
            privacyPopup = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the settings row tappable again even if an earlier debounce is still pending.
        settingsLayout.setClickable(true);
        refreshUserInfo();
        checkLoginState();

        checkNotifications();
    }

    @Override
    public void onRefreshLanguage() {
        // getString needs an attached fragment, so labels are only rebuilt while added. The drawer
        // is then closed with animation.
        if (isAdded()) {
            updateMenuTexts();
            closeDrawer(true);
        }
    }

    /**
     * Initialize drawer menu listeners and state callbacks
     */
    private void initDrawer(View rootView) {
        drawerLayout = rootView.findViewById(R.id.fragment_main_base_drawer_layout);
        // Locked closed, the drawer cannot be opened by a swipe. It still opens through openDrawer
        // from the title bar menu button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Jog dial input is blocked while the drawer covers the page and restored in
                // onDrawerClosed.
                jogDialEnabled = false;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                HomeBaseFragment.this.jogDialEnabled = true;
                // Show privacy popup after drawer item clicked
                if (pendingMenuAction == 0) {
                    pendingMenuAction = -1;
                    showPrivacyPopup();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Check if notification list contains unread items
     */
    private void checkNotifications() {
        // Reports true as soon as one unread notification is found. It reports false for a null
        // list, an empty list or a list where all are read. For example, with three notifications
        // and the second unread, it stops after checking two. The observer then sets the title bar
        // badge.
        RxHelper.single(emitter -> {
            List<NotificationEntity> notifications = LocalDataManager.getInstance().queryNotifications(30L);
            if (notifications == null || notifications.isEmpty()) {
                emitter.onSuccess(false);
                return;
            }
            for (NotificationEntity notification : notifications) {
                if (!notification.isReaded()) {
                    emitter.onSuccess(true);
                    return;
                }
            }
            emitter.onSuccess(false);
        }, new RxHelper.BaseSingleObserver<Boolean>() {
            @Override
            public void onSuccess(@NonNull Boolean unread) {
                setNotificationIcon(unread);
            }
        });
    }

    /**
     * Register login state receiver to sync drawer menu
     */
    protected void registerLoginReceiver() {
        // Any broadcast with this action refreshes the user info shown in the title bar and
        // drawer.
        loginReceiver = new LoginSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_action_login_successfully");
        context.registerReceiver(loginReceiver, filter);
    }

    protected void unregisterLoginReceiver() {
        // Expects registerLoginReceiver to have run first.
        context.unregisterReceiver(loginReceiver);
    }

    /**
     * Schedule delayed Wi-Fi state sync task
     */
    protected void scheduleWifiCheck() {
        // onDestroy removes this task from titleView if it has not run yet.
        titleView.postDelayed(wifiCheckTask, 3000);
    }

    /**
     * Debounce personal settings click for 3 seconds
     */
    public void debounceSettingsClick() {
        // Returning early while the row is already disabled keeps a second enable task from being
        // queued. A tap at 0 s keeps the row disabled until 3 s.
        if (!settingsLayout.isClickable()) {
            return;
        }
        settingsLayout.setClickable(false);
        settingsLayout.postDelayed(enableClickTask, 3000);
    }

    /**
     * Initialize drawer views and event listeners
     */
    private void initPersonalMenu(View rootView) {
        avatarImage = rootView.findViewById(R.id.fragment_main_item_personal_img_user_avatar);
        editImage = rootView.findViewById(R.id.fragment_main_item_personal_img_edit);
        userNameText = rootView.findViewById(R.id.fragment_main_item_personal_tv_user_name);

        historyText = rootView.findViewById(R.id.fragment_main_item_personal_tv_history);
        starredText = rootView.findViewById(R.id.fragment_main_item_personal_tv_starred);
        tutorialsText = rootView.findViewById(R.id.fragment_main_item_personal_tv_tutorials);
        settingsText = rootView.findViewById(R.id.fragment_main_item_personal_tv_settings);
        privacyPolicyText = rootView.findViewById(R.id.fragment_main_item_personal_tv_privacy_policy);

        tutorialsLayout = rootView.findViewById(R.id.fragment_main_item_personal_ll_tutorials);
        settingsLayout = rootView.findViewById(R.id.fragment_main_item_personal_ll_settings);

        // All drawer rows share personalClickListener behind repeated-click protection. The user
        // icon frame and the name text are both wired to it.
        RxHelper.preventRepeatedClicks(personalClickListener, rootView.findViewById(R.id.fragment_main_item_personal_fl_user_icon),

                rootView.findViewById(R.id.fragment_main_item_personal_img_close),
                rootView.findViewById(R.id.fragment_main_item_personal_ll_weekly_planner),
                rootView.findViewById(R.id.fragment_main_item_personal_ll_history),
                rootView.findViewById(R.id.fragment_main_item_personal_ll_starred),
                rootView.findViewById(R.id.fragment_main_item_personal_ll_privacy_policy),
                userNameText,
                tutorialsLayout,
                settingsLayout);

        // The tutorials row is shown only when the UI language is exactly "fr-FR". This is decided
        // when the menu is set up.
        tutorialsLayout.setVisibility("fr-FR".equals(DeviceConfigUtils.getInstance().getLanguageToUI()) ? View.VISIBLE : View.GONE);
    }

    private void openHistory() {
           // Every drawer page opens through FragmentRouter by a numeric route key: 600 here, then
           // 400, 601, 602, 109, 405 and 800 elsewhere.
           presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 600), false);
    }

    /**
     * The popup is recreated on demand because onHiddenChanged destroys it and sets it to null.
     * The jog dial stays off until the dismiss listener turns it back on.
     */
    private void showPrivacyPopup() {
        if (privacyPopup == null) {
            createPrivacyPopup();
        }
        if (!privacyPopup.isShowing()) {
            jogDialEnabled = false;
            privacyPopup.show(rootView);
        }
    }

    private void openSettings() {
        presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 400), false);
    }

    /**
     * Always targets the END-side drawer. Passing false skips the animation so navigation follows
     * at once.
     */
    private void closeDrawer(boolean withAnimation) {
        drawerLayout.closeDrawer(GravityCompat.END, withAnimation);
    }

    private void openStarred() {
            presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 601), false);
    }

    private void setNotificationIcon(boolean hasUnread) {
        titleView.setImgNotificationRes(hasUnread);
    }

    private void onMenuClick() {
       openDrawer();
    }

    private void openNotification() {
        {
            // The notification page is pushed with slide-in-from-top and fade-out animations,
            // unlike the other pages.
            presenter.pushFragmentWithAnimation(FragmentRouter.findOrCreateFragment(presenter, null, 603), com.dalrodor.library.auth.R.anim.lib_res_anim_dialog_in_from_top, com.dalrodor.library.auth.R.anim.lib_res_anim_alpha_out);
        }
    }

    private void onUserClick() {
        // A logged-in device opens the user page. Any other state starts the FlowHelper flow
        // through startLogin.
        boolean loggedIn = UserManager.getInstance().deviceIsLogin();
        if (loggedIn) {
            presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 109), false);
        } else {
            startLogin();
        }
    }

    private void openWifiSettings() {
        presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 405), false);
    }

    private void openTutorials() {
            presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 602), false);
    }

    private void openUserPage() {
            if (UserManager.getInstance().deviceIsLogin()) {
                presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 109), false);
            } else {
                startLogin();
            }
    }

    private void openWeeklyPlanner() {
            presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 800), false);
    }

    /**
     * Dismissing the popup re-enables the jog dial. This runs both in bindContentView and lazily
     * from showPrivacyPopup.
     */
    private void createPrivacyPopup() {
        privacyPopup = new PrivacyPolicyPopupWindow(context);
        privacyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jogDialEnabled = true;
            }
        });
    }

    private void onUserInfoRequested() {
        refreshUserInfo();
    }

    private void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * Hook for subclasses, called from guideListener only when an opt-in is set and the help flag
     * is unset.
     */
    protected void showGuideAfterLogin() {
    }

    /**
     * Logged in, it shows the name and avatar in both the title bar and the drawer. The avatar is
     * loaded round at 74 dp with the default picture, and the edit icon is shown. As a guest, it
     * shows the sign-up/login text and default avatar and hides the edit icon. The logged-in
     * branch reads getUser() without a null check.
     */
    protected void refreshUserInfo() {
        if (UserManager.getInstance().deviceIsLogin()) {
            titleView.setUserInfo(UserManager.getInstance().getUserEntity().getUser().getDisplayName(), UserManager.getInstance().getUserEntity().getUser().getAvatar());
            userNameText.setText(UserManager.getInstance().getUserEntity().getUser().getDisplayName());

            GlideUtils.getInstance(context).loadRecipeRoundImg(UserManager.getInstance().getUserEntity().getUser().getAvatar(), com.dalrodor.library.auth.R.drawable.lib_res_svg_profile_picture_default, ScreenUtils.dp2px(context, 74), avatarImage);

            editImage.setVisibility(View.VISIBLE);
        } else {
            titleView.setGuestUserInfo();
            userNameText.setText(getStringIfAdded(com.dalrodor.library.auth.R.string.sign_up_login));
            editImage.setVisibility(View.GONE);
            avatarImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_profile_picture_default);
        }
    }

    /**
     * Requires bindContentView to have created recipeProcessor.
     */
    protected void startLogin() {recipeProcessor.startLogin();
    }

    /**
     * Update menu texts according to UI language
     */
    private void updateMenuTexts() {
        // Each drawer label is reloaded in the current UI language.
        historyText.setText(getString(com.dalrodor.library.auth.R.string.personal_cook_history));
        starredText.setText(getString(com.dalrodor.library.auth.R.string.personal_starred_recipes));
        tutorialsText.setText(getString(com.dalrodor.library.auth.R.string.personal_tutorials));
        settingsText.setText(getString(com.dalrodor.library.auth.R.string.personal_settings));
        privacyPolicyText.setText(getString(com.dalrodor.library.auth.R.string.privacy_policy));
    }

    private void onLoggedIn() {
    }

    private void onGuestState() {
    }

    /**
     * Sync drawer menu data according to login state
     */
    private void checkLoginState() {
        // Called from onResume right after refreshUserInfo.
        if (UserManager.getInstance().deviceIsLogin()) {
            onLoggedIn();
        } else {
            onGuestState();
        }
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        // Every title bar callback does nothing while this fragment is hidden. Otherwise it resets
        // the sound player and then acts.
        titleView.setViewType(8);
        titleView.setOnTitleMenuClickListener(new TitleView.OnTitleMenuClickListener() {
            public void onClickMenu() {

                if (isHidden()) {
                    return;
                }
                CookingSoundPlayer.create(context).reset();
                onMenuClick();
            }

            public void onClickUser() {
                if (isHidden()) {
                    return;
                }
                CookingSoundPlayer.create(context).reset();
                onUserClick();
            }

            public void onClickNotification() {
                if (isHidden()) {
                    return;
                }
                CookingSoundPlayer.create(context).reset();
                openNotification();
            }

            public void onClickWifi() {
                if (isHidden()) {
                    return;
                }
                CookingSoundPlayer.create(context).reset();
                openWifiSettings();
            }
        });
    }

    /**
     * A connected network gives the connected icon. Otherwise the raw WifiManager state is passed
     * to the title bar.
     */
    protected void refreshWifiStatus() {
        if (isWifiConnected()) {
            titleView.setConnectedWifiStatusRes();
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            titleView.setWifiStatusRes(wifiManager.getWifiState());
        }
    }

    /**
     * Returns true if the Wi-Fi supplicant state maps to CONNECTED or the active network is
     * connected by either test. Null connection info counts as INVALID. Because the active network
     * need not be Wi-Fi, a connected wired network also returns true while the radio is off.
     */
    protected boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        SupplicantState state = info == null ? SupplicantState.INVALID : info.getSupplicantState();
        NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(state);
        return detailedState == NetworkInfo.DetailedState.CONNECTED
                || (netInfo != null && netInfo.isConnected())
                || (netInfo != null && netInfo.getDetailedState() == detailedState.CONNECTED);
    }


    @Override
    protected void bindContentView(View rootView) {
        // The superclass binds first. Then the popup, drawer and menu views are set up before
        // onUserInfoRequested writes to them. guideListener is attached before FlowHelper receives
        // it.
        super.bindContentView(rootView);
        createPrivacyPopup();
        initDrawer(rootView);
        initPersonalMenu(rootView);
        containerLayout = rootView.findViewById(R.id.fragment_main_base_rl_container);
        onUserInfoRequested();
        guideListener.attach(getActivity(), this, this.rootView, this.component);
        recipeProcessor = new FlowHelper(getActivity(), this, guideListener);
    }

    /**
     * Each run sends a refresh message and reposts itself 1000 ms later, so the icon is rechecked
     * about once a second. Only onDestroy stops it.
     */
    private Runnable wifiPollTask = new Runnable() {
        @Override
        public void run() {
            // Periodic Wi-Fi status poll
            wifiHandler.sendEmptyMessage(HandlerConstants.WIFI_CONNECTED_STATE_REFRESH);
            wifiHandler.postDelayed(this, 1000);
        }
    };

    private void startWifiPolling() {
        // The first poll comes 1 s after wifiCheckTask runs.
        wifiHandler.postDelayed(wifiPollTask, 1000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.Jack("homeBase  hidden==" + hidden);
        // The settings row accepts taps only while this fragment is visible.
        settingsLayout.setClickable(!hidden);

        if (!hidden) {
            refreshUserInfo();
            checkNotifications();
        } else {
            // Hiding dismisses and destroys the popup. showPrivacyPopup builds a new one next
            // time.
            if (privacyPopup != null) {
                privacyPopup.dismiss();
                privacyPopup.destroy();
                privacyPopup = null;
            }
        }
    }

    /**
     * Refreshes user info on each non-null login broadcast.
     */
    private class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                refreshUserInfo();
            }
        }
    }

    /**
     * Created in wifiCheckTask on the main thread with the no-argument Handler constructor, so
     * messages are handled there and can update titleView.
     */
    private class WifiStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerConstants.NETWORK_DISCONNECT: // disconnected
                    LogUtils.Sinya("WIFI Disconnected");
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // A disconnect shows code 3 while the radio is still enabled and code 1
                    // otherwise. For example, if the radio is enabled, 3 is shown.
                    titleView.setWifiStatusRes(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ? 3 : 1);
                    break;
                case HandlerConstants.NETWORK_CONNECTED: // connected
                    LogUtils.Sinya("WIFI Connected");
                    titleView.setConnectedWifiStatusRes();
                    break;
                case HandlerConstants.WIFI_SIGNAL_CHANGED: // connection check
                    // A signal change can only raise the icon to connected and never lowers it.
                    if (isWifiConnected()) {
                        titleView.setConnectedWifiStatusRes();
                    }
                    break;
                case HandlerConstants.WIFI_DISABLE: // disabled
                    LogUtils.Sinya("WIFI Disable");
                    titleView.setWifiStatusRes(1);
                    break;
                case HandlerConstants.WIFI_ENABLE: // enabled
                    LogUtils.Sinya("Enable");
                    refreshWifiStatus();
                    break;
                case HandlerConstants.WIFI_PASSWORD_ERR: // wrong password
                    LogUtils.Sinya("WIFI PWD Err");
                    titleView.setWifiStatusRes(4);
                    break;
                // Every message sent by wifiPollTask ends up here.
                case HandlerConstants.WIFI_CONNECTED_STATE_REFRESH: // polling
                    refreshWifiStatus();
                    break;
                // A scan result only logs and leaves the icon unchanged.
                case HandlerConstants.WIFI_SCAN_READY: // refresh
                    LogUtils.Sinya("WIFI Refresh");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread. Event values -2, -1 and 7 recheck unread notifications, and all
     * other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(IntState event) {
        switch (event.getValue()) {
            case -2:
            case -1:
            case 7:
                checkNotifications();
                break;

            default:
                break;
        }
    }

}
