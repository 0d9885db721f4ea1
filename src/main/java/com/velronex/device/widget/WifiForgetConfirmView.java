/*
 * Shows a confirmation panel for forgetting a saved Wi-Fi network. bindWifi fills it with an
 * entity, its state and an autoConnect flag that is passed back unchanged. The top button reports
 * onConfirm, except for a network connected without internet: there its first tap turns the panel
 * into a second confirmation step with swapped labels and styles, and only the next tap confirms.
 * The bottom button reports onCancel. The constructor inflates the layout and binds its views, and
 * the root layout consumes every touch so nothing behind the panel receives it.
 */
package com.velronex.device.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velronex.device.entity.WifiEntity;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.blur.RealtimeBlurView;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;

public class WifiForgetConfirmView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Set by inflateLayout. Because inflate attaches to this view, it refers to this view itself,
     * and every lookup in bindViews goes through it.
     */
    private View inflatedView;

    private RelativeLayout rootLayout;
    private RealtimeBlurView blurView;
    private CommonTextView wifiNameText;
    private CommonTextView wifiStateText;
    private ImageView wifiStateIcon;
    private CommonTextView forgetText;
    private ShadowLayout topShadowLayout;
    private ShadowLayout bottomShadowLayout;
    private CommonTextView topButton;
    private CommonTextView bottomButton;


    private WifiEntity wifiEntity;
    /**
     * Cached from the entity in bindWifi and read by handleTopClick and refreshWifiInfo;
     * onWifiUpdated leaves it unchanged.
     */
    private WifiEntity.WifiState wifiState;
    /**
     * Only stored here and handed back through onConfirm.
     */
    private boolean autoConnect;
    private WifiForgetActionListener listener;

    public interface WifiForgetActionListener {
        void onConfirm(WifiEntity wifiEntity, boolean autoConnect);
        void onCancel();
    }

    /**
     * This constructor delegates to the full constructor, so the layout is inflated and bound.
     */
    public WifiForgetConfirmView(Context context) {
        this(context, null);
    }

    public WifiForgetConfirmView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation, binding and button setup must run in this order, because setupButtons uses views
     * found by bindViews.
     */
    public WifiForgetConfirmView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
        bindViews();
        setupButtons();
    }

    private void inflateLayout() {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_wifi_confirm_view, this, true);
    }

    private void setupButtons() {
        consumeTouches();
        topButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    private void bindViews() {
        rootLayout = inflatedView.findViewById(R.id.layout_wifi_confirm_view_rl_root_view);
        blurView = inflatedView.findViewById(R.id.layout_wifi_confirm_view_blur_view);
        wifiNameText = inflatedView.findViewById(R.id.layout_wifi_confirm_view_tv_wifi_name);
        wifiStateText = inflatedView.findViewById(R.id.layout_wifi_confirm_view_tv_wifi_state);
        wifiStateIcon = inflatedView.findViewById(R.id.item_wifi_list_img_wifi_state);
        forgetText = inflatedView.findViewById(R.id.layout_wifi_confirm_view_tv_is_forget);
        topShadowLayout = inflatedView.findViewById(R.id.layout_wifi_confirm_view_btn_top_shadow_layout);
        bottomShadowLayout = inflatedView.findViewById(R.id.layout_wifi_confirm_view_btn_bottom_shadow_layout);
        topButton = inflatedView.findViewById(R.id.layout_wifi_confirm_view_btn_top);
        bottomButton = inflatedView.findViewById(R.id.layout_wifi_confirm_view_btn_bottom);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void consumeTouches() {
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void fireCancel() {
        if(listener != null){
            listener.onCancel();
        }
    }

    /**
     * The button label doubles as the step marker. In the no-internet state, a tap only switches
     * to the confirmation step until the top label reads the yes-forget string. Once it does, or
     * in any other state, the tap calls onConfirm.
     */
    private void handleTopClick() {
        if (wifiState == WifiEntity.WifiState.CONNECTED_NO_INTERNET && !topButton.getText().equals(context.getString(com.dalrodor.library.auth.R.string.yes_forget))) {
            forgetText.setVisibility(VISIBLE);
            topButton.setText(com.dalrodor.library.auth.R.string.yes_forget);
            bottomButton.setText(com.dalrodor.library.auth.R.string.no_keep_it);
            applyConfirmStyle();
        } else {
            if (listener != null) {
                listener.onConfirm(wifiEntity, autoConnect);
            }
        }
    }

    /**
     * First-step look: the bottom button carries the gradient background and coloured shadow,
     * while the top is a bordered button with a transparent shadow. applyConfirmStyle swaps these
     * two looks between the buttons.
     */
    private void applyForgetStyle() {
        topButton.setText(com.dalrodor.library.auth.R.string.wifi_forget_network);
        bottomButton.setText(com.dalrodor.library.auth.R.string.back);
        topButton.setBackground(ContextCompat.getDrawable(context, com.dalrodor.library.auth.R.drawable.lib_res_selector_border_gray_dbdbdb_normal_white_pressed_alpha_60_unable_alpha_30_corner_7));
        topButton.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_selector_common_text_normal_black_4b4b4b_press_alpha_60_unable_alpha_30));
        bottomButton.setBackground(ContextCompat.getDrawable(context, com.dalrodor.library.auth.R.drawable.lib_res_selector_gradient_red_press_alpha_60_unable_alpha_30_corner_7));
        bottomButton.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_selector_common_text_normal_white_press_alpha_60_unable_alpha_30));
        topShadowLayout.setShadowColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_trans));
        bottomShadowLayout.setShadowColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_red_b61e39_alpha_20));
    }

    private void applyConfirmStyle() {
        topButton.setBackground(ContextCompat.getDrawable(context, com.dalrodor.library.auth.R.drawable.lib_res_selector_gradient_red_press_alpha_60_unable_alpha_30_corner_7));
        topButton.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_selector_common_text_normal_white_press_alpha_60_unable_alpha_30));
        bottomButton.setBackground(ContextCompat.getDrawable(context, com.dalrodor.library.auth.R.drawable.lib_res_selector_border_gray_dbdbdb_normal_white_pressed_alpha_60_unable_alpha_30_corner_7));
        bottomButton.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_selector_common_text_normal_black_4b4b4b_press_alpha_60_unable_alpha_30));
        topShadowLayout.setShadowColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_red_b61e39_alpha_20));
        bottomShadowLayout.setShadowColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_trans));
    }

    /**
     * Needs a bound entity for the name. A SAVED network hides the icon and changes only the state
     * text; any state other than the three handled here leaves the text and icon as they were.
     */
    private void refreshWifiInfo() {
        wifiNameText.setText(wifiEntity.getTrimSSID());
        wifiStateIcon.setVisibility(wifiState == WifiEntity.WifiState.SAVED ? GONE : VISIBLE);
        if (wifiState == WifiEntity.WifiState.CONNECTED) {
            wifiStateText.setText(com.dalrodor.library.auth.R.string.connected);
            wifiStateIcon.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_wifi_connected_selected);
        } else if (wifiState == WifiEntity.WifiState.CONNECTED_NO_INTERNET) {
            wifiStateText.setText(com.dalrodor.library.auth.R.string.connected_no_internet);
            wifiStateIcon.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_wifi_connected_no_internet);
        } else if (wifiState == WifiEntity.WifiState.SAVED) {
            wifiStateText.setText(com.dalrodor.library.auth.R.string.saved);
        }
    }

    /**
     * Hiding the warning text and restoring the first-step labels and styles lets each rebind
     * restart the two-step flow.
     */
    private void resetViews() {
        forgetText.setVisibility(GONE);
        applyForgetStyle();
        refreshWifiInfo();
    }

    public void refreshBlur() {
        if (blurView != null) {
            blurView.refreshView();
        }
    }

    /**
     * The argument only decides whether to redraw. The redraw uses the entity and state stored by
     * bindWifi.
     */
    public void onWifiUpdated(WifiEntity wifiEntity) {
        if (wifiEntity.equals(this.wifiEntity)) {
            refreshWifiInfo();
        }
    }

    /**
     * Resets the panel to the first step on every call, then refreshes the blur so it reflects
     * what is behind the panel now.
     */
    public void bindWifi(WifiEntity wifiEntity, boolean autoConnect) {
        this.wifiEntity = wifiEntity;
        this.wifiState = wifiEntity.getWifiState();
        this.autoConnect = autoConnect;
        resetViews();
        refreshBlur();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by id because both buttons share this one listener.
        int i = v.getId();
        if( i == R.id.layout_wifi_confirm_view_btn_top) {
            handleTopClick();

        } else if( i == R.id.layout_wifi_confirm_view_btn_bottom) {
            fireCancel();

        }
    }

    public void setWifiForgetActionListener(WifiForgetActionListener listener) {
        this.listener = listener;
    }
}
