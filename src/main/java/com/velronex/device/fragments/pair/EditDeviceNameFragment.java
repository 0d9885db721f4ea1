/*
 * Lets the user rename this device and keeps the screen usable while the soft keyboard is open.
 * The name is loaded from shared preferences, or the device id when none is stored, into the edit
 * field. A text watcher enables the save button only while the trimmed text differs from that
 * loaded name. Saving, from the button or the keyboard's Done action, checks connectivity, sends
 * the name with the user's access token, stores it under sp_device_name and posts an EmptyState
 * event. A keyboard-height listener shifts rootView up with one reused animator; tapping the root
 * layout, pressing Done or leaving slides it back or detaches the listener.
 */
package com.velronex.device.fragments.pair;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.audio.CookingSoundPlayer;
import device.state.EmptyState;
import app.net.UserApi;
import app.download.DeviceConfig;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonEditText;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.LoadingDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.AnimationUtils;
import com.dalrodor.library.util.KeyboardUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.receiver.wifi.WifiUtils;

import org.greenrobot.eventbus.EventBus;

public class EditDeviceNameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Name last loaded from preferences; the text watcher compares the trimmed field text against
     * it to decide whether saving is allowed.
     */
    private String deviceName = "";
    private CommonEditText nameEditText;
    private CommonTextView saveButton;
    private ShadowLayout shadowLayout;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private ObjectAnimator translationAnimator;
    /**
     * Upward shift in pixels for rootView while the keyboard is open. It stays 0 until
     * computeKeyboardOffset finds the save button would be covered, and after that it is never
     * recomputed.
     */
    private float keyboardOffset;
    private View rootLayout;
    /**
     * Filled by loadDeviceName from DeviceConfig and sent with every rename request.
     */
    private static String deviceId;
    private LoadingDialog loadingDialog;
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The null check covers callbacks before the field is assigned. Example: with the
            // stored name "Oven", typing " Oven " trims to an equal string, so the button stays
            // disabled.
            var deviceName = nameEditText != null ? nameEditText.getText().toString().trim() : "";
            updateSaveButton(!TextUtils.equals(EditDeviceNameFragment.this.deviceName, deviceName));
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action returns true, so the IME's own handling is consumed. Only Done
            // slides the content back, closes the keyboard and submits.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboardAndReset();
                submitName();
            }
            return true;
        }
    };

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_edit_device_name;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(2);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                // Leaving goes through releasePresenter, which also detaches the keyboard layout
                // listener.
                CookingSoundPlayer.create(context).reset();
                releasePresenter();
            }
        });
    }

    @Override
    protected void bindContentView(View view) {
        // Views must be bound before loadDeviceName, because its setText fires the text watcher,
        // which touches saveButton and shadowLayout.
        initViews(view);
        loadDeviceName();
    }
    public void updateDeviceName(String newName) {
        // This method is public and checks connectivity itself with WifiUtils, separately from the
        // NetUtils check in submitName.
        if (!WifiUtils.isRealConnected(DeviceApplication.getInstance())) {
            showNetworkErrorDialog();
            return;
        }
        showLoading();
        // On success the name is saved locally and an EmptyState event is posted for subscribers.
        // On failure the loading dialog is only hidden, with no message to the user.
        UserApi.sendDeviceName(UserManager.getInstance().getUserEntity().getAccessToken(), deviceId, newName, new OnCallBack<String>() {
            @Override
            public void onResponse(String data, String msg) {
                hideLoading();
                component.getToastManager().showTopRightToast(context.getString(R.string.device_name_update));
                SharedPreferencesUtils.put(context, "sp_device_name", newName);
                EventBus.getDefault().post(new EmptyState());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.velronex.device.mc30.R.id.fragment_edit_device_btn_save:
                submitName();
                break;
            case com.velronex.device.mc30.R.id.fragment_edit_device_ll_root:
                hideKeyboardAndReset();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnimationUtils.onDestroyAnim(translationAnimator);
    }

    @Override
    public void releasePresenter() {
        // The layout listener is removed first, so keyboard callbacks stop moving a root view that
        // is being left.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.releasePresenter();
    }

    private void hideKeyboardAndReset() {
        // The slide back starts before the keyboard closes, so both move at the same time.
        resetTranslation();
        KeyboardUtils.closeKeyBoard(nameEditText);
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void loadDeviceName() {
        deviceId = DeviceConfig.getDeviceId();
        // Falls back to the device id when no name has been stored yet.
        deviceName = (String) SharedPreferencesUtils.get(getContext(), "sp_device_name", deviceId);
        nameEditText.setText(deviceName);
    }

    private void initKeyboardAnimation() {
        translationAnimator = new ObjectAnimator();
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setDuration(300L);
        // One animator targets rootView for both the upward shift and the reset. Its values are
        // replaced before each start.
        translationAnimator.setTarget(rootView);
        globalLayoutListener = KeyboardUtils.onKeyboardHeightListener(getActivity(), rootView, keyboardListener);
    }

    private void submitName() {
        if (!NetUtils.isNetworkConnected(context)) {
            showNetworkErrorDialog();
            return;
        }

        String newName = nameEditText.getText().toString().trim();
        // An empty or all-space entry is never sent; the stored name is put back into the field
        // instead.
        if (TextUtils.isEmpty(newName)) {
            loadDeviceName();
            return;
        }

        UserEntity userEntity = UserManager.getInstance().getUserEntity().getUser();
        // No request is made when the name matches the signed-in user's display name, ignoring
        // case.
        if (userEntity != null && newName.equalsIgnoreCase(userEntity.getDisplayName())) {
            return;
        }

        updateDeviceName(newName);
    }

    private final KeyboardUtils.onKeyboardListener keyboardListener = new KeyboardUtils.onKeyboardListener() {
        @Override
        public void onKeyboard(boolean isShow, int keyboardHeight) {
            // Ignored while the fragment is hidden. Hide events do nothing here, because the reset
            // is driven by hideKeyboardAndReset.
            if (isHidden()) {
                return;
            }
            if (isShow) {
                computeKeyboardOffset(keyboardHeight);
                shiftForKeyboard();
            }
        }
    };

    private void resetTranslation() {
        // Animates only when shifted, starting from the current offset so a half-finished shift
        // returns smoothly.
        if (rootView.getTranslationY() != 0) {
            translationAnimator.setValues(
                    PropertyValuesHolder.ofFloat("translationY", rootView.getTranslationY(), 0));
            translationAnimator.start();
        }
    }

    // Moves the content up so the save button stays above the keyboard
    private void shiftForKeyboard() {
        if (nameEditText.isFocused() && keyboardOffset > 0) {
            // Skips restarting when already at the target, so repeated keyboard callbacks don't
            // replay the shift from 0.
            if (-keyboardOffset != rootView.getTranslationY()) {
                translationAnimator.setValues(
                        PropertyValuesHolder.ofFloat("translationY", 0, -keyboardOffset));
                translationAnimator.start();
            }
        }
    }

    private void showNetworkErrorDialog() {
        component.getDialogManager().showWifiErrorDialog(
                getStringIfAdded(R.string.back).toUpperCase(),
                getStringIfAdded(R.string.is_connect_to_wifi),
                getStringIfAdded(R.string.unpsir_required_internet_content),
                new OnCookDialogMultipleClickListener() {
                    @Override
                    public void onClickDialog(int which) {
                        if (which == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_navigation_back_fragment", getEventCode());
                            // The layout listener is removed before opening fragment 405, with
                            // this fragment's event code as the back target.
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                            presenter.openFragmentById(405, bundle, false);
                        }
                    }
                }
        );
    }

    private void initEditText(View view) {
        nameEditText = view.findViewById(com.velronex.device.mc30.R.id.fragment_edit_device_name);
        nameEditText.addTextChangedListener(textWatcher);
        nameEditText.setOnEditorActionListener(editorActionListener);
    }

    private void initRootView(View view) {
        rootLayout = view.findViewById(com.velronex.device.mc30.R.id.fragment_edit_device_ll_root);
        rootLayout.setOnClickListener(this);
    }

    private void initSaveButton(View view) {
        shadowLayout = (ShadowLayout) view.findViewById(com.velronex.device.mc30.R.id.fragment_edit_name_shadow);
        saveButton = view.findViewById(com.velronex.device.mc30.R.id.fragment_edit_device_btn_save);
        saveButton.setOnClickListener(this);
        // Starts disabled until the text differs from the loaded name.
        updateSaveButton(false);
    }

    private void initViews(View view) {
        initRootView(view);
        initEditText(view);
        initSaveButton(view);
        initKeyboardAnimation();
    }

    private void updateSaveButton(boolean enable) {
        saveButton.setEnabled(enable);
        // An enabled button gets the red shadow and a disabled one a transparent shadow.
        int color = ContextCompat.getColor(context, enable ? com.dalrodor.library.auth.R.color.lib_res_color_common_shadow_red : com.dalrodor.library.auth.R.color.lib_res_color_trans);
        shadowLayout.setShadowColor(color);
    }

    // Offset needed so the save button is not covered by the keyboard; computed once
    private void computeKeyboardOffset(int keyboardHeight) {
        if (keyboardOffset == 0) {
            // The space below the button is subtracted from the keyboard height. Example: screen
            // 1280, button bottom 900, keyboard 500 gives 500 - 380 = 120, so the root shifts by
            // -120. A 300 keyboard gives -80, which is not stored, so the check runs again next
            // time.
            float offset = (float) keyboardHeight - (ScreenUtils.getScreenHeight(context) - saveButton.getBottom());
            if (offset > 0) {
                keyboardOffset = offset;
            }
        }
    }

    private void showLoading() {
        Activity activity = this.getActivity();
        // No dialog is created for a missing or finishing activity. The dialog is created once and
        // then reused.
        if (activity == null || activity.isFinishing()) {
            return;
        } else if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
