/*
 * Gives the app's screens one shared lifecycle: onCreateView puts a subclass layout into a common
 * root with an optional title bar, builds the dependency components and registers update
 * listeners, then passes the root to bindContentView. onDestroyView and onDestroy undo the
 * EventBus registration, network calls, listeners and component. Hardware jog-dial codes arrive
 * through dispatchJogDialEvent and are throttled by one interval that all instances share. They
 * then go to a listener that a subclass supplies by override or setter. Each onStop posts an
 * analytics event built from user, device and onCreate time, and an EventBus state event can make
 * the navigator open another screen.
 */
package com.velronex.device.fragments.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import app.device.core.account.flow.FlowHelper;
import app.device.core.di.component.ActivityModule;
import app.device.core.di.component.AppComponent;
import app.device.core.di.component.ComponentFactory;
import app.device.core.di.component.FragmentComponent;
import app.device.core.di.component.FragmentModule;
import device.state.BooleanStateOff;
import device.state.BooleanStateOn;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentRouter;
import app.update.UpdateManager;
import app.device.core.utils.ArsParams;
import app.download.DeviceConfig;

import com.velronex.device.interfaces.OnAppUpdateListener;
import com.velronex.device.interfaces.OnChangeLanguageListener;
import com.velronex.device.interfaces.OnCheckUpdateListener;
import com.velronex.device.interfaces.OnJogDialStatusListener;
import com.velronex.device.mc30.R;
import com.dalrodor.library.ars.core.ARSHelper;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.layout.SafetyNotificationLayout;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.DeviceAdaptUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply getLayoutId and bindContentView. The other protected hooks have defaults:
 * title bar on, content added to the root, network calls cancelled on view destroy, no jog
 * listener, extra analytics values 0. The fragment is its own click listener, with an empty
 * onClick to override.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Time of the last jog event that passed the throttle; starting at 0 lets the first event
     * pass, since the current time is far beyond any interval.
     */
    private long lastJogDialTime = 0;
    /**
     * Static, so one minimum gap in milliseconds between throttled jog events applies to every
     * instance, and setJogDialDelayTime on any fragment changes it for all.
     */
    protected static int jogDialDelayTime = 10;
    /**
     * When false, dispatchJogDialEvent drops every event, throttled or not.
     */
    protected boolean jogDialEnabled = true;
    /**
     * UTC milliseconds set in onCreate; it stays 0 before that.
     */
    protected long startTime = 0;
    protected Context context;
    protected AppComponent component;
    protected FragmentComponent subComponent;
    protected ViewGroup rootView;
    /**
     * Set from outside through setPresenter; while null, releasePresenter and the BooleanStateOn
     * handler do nothing.
     */
    protected FragmentNavigator presenter;
    protected TitleView titleView;
    protected OnChangeLanguageListener changeLanguageListener;
    protected OnCheckUpdateListener checkUpdateListener;
    protected OnAppUpdateListener appUpdateListener;
    protected SafetyNotificationLayout.OnSafetyNotifyListener safetyNotifyListener;
    protected OnJogDialStatusListener jogDialStatusListener;

    /**
     * Accepts an event only if at least jogDialDelayTime ms have passed since the last accepted
     * one. With 10 ms, events at 1000, 1005 and 1010 give true, false, true. A rejected event does
     * not move lastJogDialTime, so a stream faster than the interval still gets one event through
     * per interval.
     */
    private boolean checkJogDialTime() {
        LogUtils.Stan("checkJogDialTime jogDialDelayTime " + jogDialDelayTime);
        LogUtils.Stan("checkJogDialTime countTime " + (System.currentTimeMillis() - lastJogDialTime));
        if (System.currentTimeMillis() - lastJogDialTime < jogDialDelayTime) {
            return false;
        }
        lastJogDialTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Asks the navigator to go back; the presenter field itself stays set.
     */
    protected void releasePresenter() {
        if (presenter != null) {
            presenter.goBack();
        }
    }

    /**
     * Reads UserManager and DeviceConfig at call time, so the user data is whatever is current
     * when onStop runs. The custom params combine the two extra-long hooks, getEventCode and the
     * start time in seconds.
     */
    protected ARSHelper.Builder createArsBuilder() {
        ARSHelper.Builder builder = new ARSHelper.Builder();
        builder.setEventResource("API").setEventAction("C").setResult(0).setResultMessage("")
                .setCorrelationId(UserManager.getInstance().getUUID());
        builder.setUid(UserManager.getInstance().getUserId()).setGuid(DeviceConfig.getGuid())
                .setToken(UserManager.getInstance().getUserEntity().getRefreshToken());
        // startTime keeps the millisecond stamp from onCreate; each onStop call reports it in
        // seconds (e.g. 1700000000000 becomes 1700000000).
        long startSeconds = startTime / 1000;
        return builder.setCustomParam(ArsParams.create(getExtraLongOne(), getExtraLongTwo(),
                getEventCode(), startSeconds));
    }

    /**
     * Defaults to the id FragmentRouter gives this fragment; override to report another code.
     */
    protected int getEventCode() {
        return FragmentRouter.getFragmentId(this);
    }

    /**
     * When the first result is non-null, onCreateView calls this a second time and stores that
     * second result, so an override should return the same listener each time or one that is cheap
     * to build.
     */
    protected OnJogDialStatusListener createJogDialListener() {
        return null;
    }

    /**
     * A return of 0 means no content layout is inflated or added.
     */
    protected abstract int getLayoutId();

    /**
     * Values placed in the analytics custom params; both this and getExtraLongTwo default to 0.
     */
    protected long getExtraLongOne() {
        return 0;
    }

    protected long getExtraLongTwo() {
        return 0;
    }

    // 通过 Builder 创建 AppComponent 与 FragmentComponent，并注册更新监听
    protected void initComponent() {
        // Listeners from an earlier call are removed before being replaced, so a recreated view
        // leaves only the newest pair registered with the UpdateManager singleton.
        if (appUpdateListener != null) {
            UpdateManager.getInstance().removeAppUpdateListener(appUpdateListener);
        }
        if (checkUpdateListener != null) {
            UpdateManager.getInstance().removeCheckUpdateListener(checkUpdateListener);
        }
        ComponentFactory.Builder builder = ComponentFactory.builder();
        // The module gets the context, the host activity and the fragment itself, passed twice.
        builder.addModule(new ActivityModule(context, this, this, getActivity()));
        component = builder.build();
        // The sub-component supplies both update listeners and the releaser used in onDestroy.
        subComponent = component.createSubComponent(new FragmentModule());
        appUpdateListener = subComponent.getAppUpdateListener();
        checkUpdateListener = subComponent.getCheckUpdateListener();
        UpdateManager.getInstance().addAppUpdateListener(appUpdateListener);
        UpdateManager.getInstance().addCheckUpdateListener(checkUpdateListener);
    }

    /**
     * Guarded by isRegistered because both onCreate and onCreateView call it, and EventBus rejects
     * registering the same subscriber twice.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs after the components exist and before the jog listener is taken and bindContentView
     * runs; empty by default.
     */
    protected void initViews() {
    }

    /**
     * 判断网络是否在销毁页面时全部取消
     */
    protected boolean isNetCancelEnabled() {
        return true;
    }

    /**
     * 判断设置的布局是否直接添加到 rootView
     */
    protected boolean isContentAddedToRoot() {
        return true;
    }

    /**
     * 判断当前页面是否需要添加公用的 Title
     */
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * Called from every onResume, so the host activity is attached when it runs.
     */
    protected void setSoftInputAdjustPan() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onClick(View v) {
    }

    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing while the fragment is detached or no listener was set; otherwise the code and
     * message go straight to the listener.
     */
    public void openSafetyNotification(int code, String message) {
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (safetyNotifyListener != null) {
            safetyNotifyListener.onOpenNotification(code, message);
        }
    }

    /**
     * 处理 Fling 事件，默认不做处理
     */
    public void onFling(MotionEvent onMove, MotionEvent motionEvent, float velocityX,
                        float velocityY) {

    }

    /**
     * Called only when DeviceAdaptUtils.isAdapt() is true, after bindContentView.
     */
    protected void onRootViewReady(View rootView) {
    }

    /**
     * Uses the context saved in onCreate, so it cannot run before onCreate. The keyboard is hidden
     * only while the input method manager reports itself active.
     */
    protected void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setPresenter(FragmentNavigator presenter) {
        this.presenter = presenter;
    }

    public void setChangeLanguageListener(OnChangeLanguageListener changeLanguageListener) {
        this.changeLanguageListener = changeLanguageListener;
    }

    /**
     * 设置转盘事件监听；onCreateView 中 {@link #createJogDialListener()} 返回非空时会覆盖此设置
     */
    protected void setJogDialStatusListener(OnJogDialStatusListener jogDialStatusListener) {
        this.jogDialStatusListener = jogDialStatusListener;
    }

    public void setSafetyNotifyListener(SafetyNotificationLayout.OnSafetyNotifyListener listener) {
        this.safetyNotifyListener = listener;
    }

    /**
     * Called after bindContentView, and only when hasTitleBar is true, with the TitleView built in
     * onCreateView.
     */
    protected void onTitleViewReady(TitleView titleView) {
    }

    /**
     * The default returns false, leaving every touch unhandled.
     */
    public boolean onMotionEventHandled(MotionEvent event, boolean isDown) {
        return false;
    }

    /**
     * Receives the root after the components and listeners are set up, so subclasses can look up
     * views in the content layout and use component here.
     */
    protected abstract void bindContentView(View rootView);

    /**
     * Routes through openSafetyNotification with code 0, so the same attach and listener checks
     * apply.
     */
    public void showSafetyMessage(String message) {
        openSafetyNotification(0, message);
    }

    /**
     * Returns an empty string when detached, because getString needs an attached context and
     * throws without one.
     */
    protected String getStringIfAdded(@StringRes int resId) {
        if (isAdded()) {
            return getString(resId);
        }
        return "";
    }

    /**
     * 将转盘事件分发给 {@link OnJogDialStatusListener}
     */
    public final void dispatchJogDialEvent(int event) {
        if (!jogDialEnabled) {
            return;
        }
        if (jogDialStatusListener == null) {
            LogUtils.Jennifer("JogDialEvent  onJogDialStatusListener==null");
            return;
        }
        // Codes 4, 2, 3 and 0 pass through the throttle, while 1 and -1 skip it, so a long press
        // and its end always reach the listener. Any other code is ignored. With a 10 ms interval,
        // a 0 arriving 5 ms after an accepted 2 is dropped.
        switch (event) {
            case 4:
                if (!checkJogDialTime()) {
                    return;
                }
                LogUtils.Jennifer("JogDialEvent: onRelease");
                jogDialStatusListener.onRelease();
                break;
            case 2:
                if (!checkJogDialTime()) {
                    return;
                }
                LogUtils.Jennifer("JogDialEvent: onTurnLeft");
                jogDialStatusListener.onTurnLeft();
                break;
            case 3:
                if (!checkJogDialTime()) {
                    return;
                }
                LogUtils.Jennifer("JogDialEvent: onTurnRight");
                jogDialStatusListener.onTurnRight();
                break;
            case 0:
                if (!checkJogDialTime()) {
                    return;
                }
                LogUtils.Jennifer("JogDialEvent: onClick");
                jogDialStatusListener.onClick();
                break;
            // Not throttled and not recorded in lastJogDialTime, so it does not delay the next
            // turn or click.
            case 1:
                LogUtils.Jennifer("JogDialEvent: onLongPress");
                jogDialStatusListener.onLongPress();
                break;
            case -1:
                LogUtils.Jennifer("JogDialEvent: onStopLongPress");
                jogDialStatusListener.onStopLongPress();
                break;
            default:
                break;
        }
    }

    /**
     * 设置转盘事件的最小间隔，非正数时忽略
     */
    protected void setJogDialDelayTime(int delayTime) {
        // Zero or negative values keep the current interval.
        if (delayTime <= 0) return;
        jogDialDelayTime = delayTime;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, used later for building components, creating views and hideKeyboard.
        context = getActivity();
        startTime = TimeUtils.clientGetUTCMilliSec();
        registerEventBus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the Fragment framework attaches the returned
        // view.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_base, container, false);

        // title 在基类中创建
        if (hasTitleBar()) {
            // Built even when getLayoutId is 0; it then has no parent but is still passed to
            // onTitleViewReady.
            titleView = new TitleView(context);
        }

        // 内容布局
        if (getLayoutId() != 0) {
            ViewGroup contentView;
            View content = inflater.inflate(getLayoutId(), container, false);
            // 默认情况下
            if (isContentAddedToRoot()) {
                // The content goes in first and the title after it, so the title is the later
                // child of rootView.
                rootView.addView(content);
                if (hasTitleBar()) {
                    // 将 title 加入到 rootView
                    rootView.addView(titleView);
                }
            } else {
                // Otherwise a vertical, centred LinearLayout holds the title above the content,
                // and that container is added to the root.
                contentView = new LinearLayout(context);
                contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // 创建一个LinearLayout作为容器
                ((LinearLayout) contentView).setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout) contentView).setGravity(Gravity.CENTER);
                if (hasTitleBar()) {
                    // 先加 title
                    ((LinearLayout) contentView).addView(titleView);
                }
                // 再加内容区域
                ((LinearLayout) contentView).addView(content);

                rootView.addView(contentView);
            }
        }
        // Components are built before initViews and bindContentView so subclasses can use them
        // there.
        initComponent();
        registerEventBus();
        initViews();
        if (createJogDialListener() != null) {
            this.jogDialStatusListener = createJogDialListener();
        }
        // 初始化布局内的各种 View 跟事件
        bindContentView(rootView);
        if (hasTitleBar()) {
            onTitleViewReady(titleView);
        }
        if (DeviceAdaptUtils.isAdapt()) {
            onRootViewReady(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes the listeners added in initComponent. onCreateView may run again for the same
        // fragment (back stack); initComponent then removes the previous set before adding a new
        // one, so the last references are the only ones registered.
        UpdateManager.getInstance().removeAppUpdateListener(appUpdateListener);
        UpdateManager.getInstance().removeCheckUpdateListener(checkUpdateListener);
        // subComponent is created in onCreateView; it is null if the view was never created.
        if (subComponent != null) {
            subComponent.getReleaser().release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Static call on the dialog helper, made whenever any BaseFragment's view is destroyed.
        DeviceDialog.onDestroy();
        // Pairs with registerEventBus in onCreate and onCreateView. A fragment whose view is
        // destroyed but which is recreated from the back stack registers again in onCreateView.
        unregisterEventBus();
        // cancelCalls runs on the NetHelper singleton with no argument naming this fragment;
        // override isNetCancelEnabled to keep calls running past this view.
        if (isNetCancelEnabled()) {
            NetHelper.getInstance().cancelCalls();
        }
    }

    /**
     * EventBus delivers this on the main thread to every registered BaseFragment, so each one with
     * a navigator opens the screen the router finds or creates for id 111, passing false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanStateOn booleanStateOn) {
        if (presenter != null) {
            presenter.openFragment(FragmentRouter.findOrCreateFragment(presenter, null, 111), false);
        }
    }

    /**
     * Receives the off state and does nothing by default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanStateOff booleanStateOff) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, together with hiding the navigation bar.
        setSoftInputAdjustPan();
        ScreenUtils.hideNavigationBar(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Posts a DEVICE_STATE event at every stop. startTime is never reset, so repeated stops of
        // one instance report the same start.
        createArsBuilder()
                .postEvent("DEVICE_STATE");
    }

    /**
     * The web sign-in's answer (request code 111) that the activity hands to the screen which asked
     * goes on to the login flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to FlowHelper with the context saved in
        // onCreate.
        FlowHelper.onLoginResult(context, requestCode, data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Defers only to the superclass; view setup happens in onCreateView through the hooks.
        super.onViewCreated(view, savedInstanceState);
    }
}
