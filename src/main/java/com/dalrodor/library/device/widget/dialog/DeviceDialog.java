/*
 * Shows a full-screen modal dialog with an optional image, title, content text, rating bar, close
 * and skip controls and up to two buttons, all set through the nested Builder. Builder.build
 * returns one of three shared dialogs, picked by the sleep-mode and hot-pot style flags. When a
 * shared dialog is reused, it takes the new builder, drops the previous listeners and redraws its
 * views if they exist. Views are inflated and looked up in onCreate, and refreshViews then applies
 * the builder's settings to them, so any setter that touches a view needs onCreate to have run.
 * Clicks on the root area, the close and skip controls and both buttons all go through onClick,
 * which dismisses first and then calls the registered listeners; jog-dial keys can dismiss too,
 * and the static onDestroy releases all three shared dialogs.
 */
package com.dalrodor.library.device.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.dalrodor.library.common.widget.blur.RealtimeBlurView;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.rating.RatingBar;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.sleepmode.SleepModeTimer;

public class DeviceDialog extends Dialog implements View.OnClickListener {

    /**
     * Inflated layout root, null until onCreate. initViews finds every child view through it, and
     * refreshViews switches its enabled state with the cancel-out flag.
     */
    private View rootView;

    private RealtimeBlurView blurView;
    private ImageButton imgBtnClose;
    private ImageView img;
    private CommonTextView tvTitle;
    private CommonTextView tvContent;
    private CommonTextView tvSkip;
    private View spaceView;
    private CommonTextView btnTop;
    private CommonTextView btnBottom;
    private ShadowLayout btnTopShadow;
    private ShadowLayout btnBottomShadow;
    private RatingBar ratingBar;
    /**
     * Last value reported by the rating bar. While the rating bar is on, a zero here keeps the top
     * button disabled, and onClick passes the stored float to the rating listener.
     */
    private float ratingValue;

    /**
     * Called last in every onClick branch, and always with 1 as the which argument, including for
     * the top button.
     */
    private DialogInterface.OnClickListener onButtonClickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnClickListener onConfirmClickListener;
    private DialogInterface.OnClickListener onCancelClickListener;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener;
    private OnSkipClickListener skipClickListener;
    private OnRatingBarListener ratingBarListener;


    /**
     * Root container found in initViews. The shared-instance getters treat a non-null value here
     * as proof that onCreate has run, so the views can be refreshed in place.
     */
    private ViewGroup rlParent;

    /**
     * Settings in effect. This is replaced when a shared dialog is reused or refreshDialog is
     * called, and set to null on release; initBtnTextSize, initBtnWith and initBtnParam also write
     * values back into it.
     */
    private Builder builder;

    /**
     * The three shared dialogs, one per style chosen in Builder.build. Each keeps its dialog, and
     * through it its Context, until onDestroy releases it.
     */
    @SuppressLint("StaticFieldLeak")
    private static DeviceDialog instance;
    @SuppressLint("StaticFieldLeak")
    private static DeviceDialog sleepInstance;
    @SuppressLint("StaticFieldLeak")
    private static DeviceDialog hotPotInstance;

    /**
     * Callback for the skip text. It runs from onClick after the dialog has been dismissed.
     */
    public interface OnSkipClickListener {
        void onClick();
    }

    /**
     * Receives the rating when the top button is clicked. The float is passed as stored, not
     * truncated as it is in getRating.
     */
    public interface OnRatingBarListener {
        void value(float value);
    }

    // 旋钮点击键值: 135、66；旋钮转动键值: 136、137
    protected DialogInterface.OnKeyListener keyDownListener = (dialog, keyCode, event) -> {
        // Every key event counts as user activity for the sleep-mode timer, even when no builder
        // is set or the key does not close the dialog.
        SleepModeTimer.getInstance().setLastOperaTime(System.currentTimeMillis());
        if (builder == null) {
            return false;
        }
        // The three modes are checked in this order and only the first enabled one applies, so
        // with isCancelByJogDial set the click and turn flags are never consulted. Example: with
        // only the turn flag set, KEYCODE_ENTER matches nothing and the listener returns false.
        if (builder.isCancelByJogDial) {
            if (keyCode == KeyEvent.KEYCODE_F5 || keyCode == KeyEvent.KEYCODE_F6
                    || keyCode == KeyEvent.KEYCODE_F7 || keyCode == KeyEvent.KEYCODE_ENTER) {
                dismissDialogByJogDial();
                // Returning true marks the key as handled, so the dialog does no further
                // processing for it.
                return true;
            }
        } else if (builder.isCancelByJogDialClick) {
            if (keyCode == KeyEvent.KEYCODE_F5 || keyCode == KeyEvent.KEYCODE_ENTER) {
                dismissDialogByJogDial();
                return true;
            }
        } else if (builder.isCancelByJogDialTurn) {
            if (keyCode == KeyEvent.KEYCODE_F6 || keyCode == KeyEvent.KEYCODE_F7) {
                dismissDialogByJogDial();
                return true;
            }
        }
        // Unmatched keys fall through to the dialog's default key handling.
        return false;
    };

    /**
     * 通过旋钮事件关闭Dialog
     */
    private void dismissDialogByJogDial() {
        // Dismisses this dialog, whichever style its builder has.
        dismiss();
    }

    /**
     * True only while the shared sleep-mode dialog exists and is on screen. A dialog made with the
     * public constructor is never stored in this slot, so it is not counted.
     */
    public static boolean isSleepModeDialogShowing() {
        return sleepInstance != null && sleepInstance.isShowing();
    }

    /**
     * One shared dialog per style. If one exists, it takes the new builder, drops the listeners of
     * its earlier use and, once onCreate has looked up its views, they are refreshed in place. A
     * new dialog only stores the builder; its views are built when it is first shown.
     */
    private static DeviceDialog getInstance(Builder builder) {
        if (instance != null) {
            instance.builder = builder;
            instance.clearListeners();
            if (instance.rlParent != null) {
                instance.refreshViews(builder);
            }
        }
        // Reached only when the common slot is empty. The new dialog keeps this builder, and
        // onCreate reads it when the dialog is first shown.
        if (instance == null) {
            synchronized (DeviceDialog.class) {
                instance = new DeviceDialog(builder);
            }
        }
        return instance;
    }

    /**
     * Same reuse path as getInstance, but for the sleep-mode slot, which isSleepModeDialogShowing
     * reads.
     */
    private static DeviceDialog getSleepInstance(Builder builder) {
        if (sleepInstance != null) {
            sleepInstance.builder = builder;
            sleepInstance.clearListeners();
            if (sleepInstance.rlParent != null) {
                sleepInstance.refreshViews(builder);
            }
        }
        if (sleepInstance == null) {
            synchronized (DeviceDialog.class) {
                sleepInstance = new DeviceDialog(builder);
            }
        }
        return sleepInstance;
    }

    /**
     * Same reuse path for the hot-pot slot. build picks it only when the sleep-mode flag is off
     * and the hot-pot flag is on.
     */
    private static DeviceDialog getHotPotInstance(Builder builder) {
        if (hotPotInstance != null) {
            hotPotInstance.builder = builder;
            hotPotInstance.clearListeners();
            if (hotPotInstance.rlParent != null) {
                hotPotInstance.refreshViews(builder);
            }
        }
        if (hotPotInstance == null) {
            synchronized (DeviceDialog.class) {
                hotPotInstance = new DeviceDialog(builder);
            }
        }
        return hotPotInstance;
    }

    /**
     * The new dialog is not placed in any shared slot, so onDestroy does not release it and a
     * later build never clears its listeners. Its views come from onCreate on first show.
     */
    public DeviceDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    private DeviceDialog(Context context) {
        super(context);
    }

    /**
     * Until this runs, the static slots keep their dialogs and contexts. Afterwards, the next
     * build of any style creates a fresh dialog.
     */
    public static void onDestroy() {
        releaseCommonInstance();
        releaseSleepInstance();
        releaseHotPotInstance();
    }

    /**
     * 销毁
     */
    private static void releaseCommonInstance() {
        // Nothing to release when this style was never built or was already released.
        if (instance == null) {
            return;
        }
        // A dialog still on screen is dismissed before the slot is cleared, so releasing it also
        // closes it.
        if (instance.isShowing()) {
            instance.dismiss();
        }
        if (instance.builder != null) {
            instance.builder = null;
        }
        instance = null;
    }

    /**
     * 销毁
     */
    private static void releaseSleepInstance() {
        if (sleepInstance == null) {
            return;
        }
        if (sleepInstance.isShowing()) {
            sleepInstance.dismiss();
        }
        if (sleepInstance.builder != null) {
            sleepInstance.builder = null;
        }
        sleepInstance = null;
    }

    /**
     * 销毁
     */
    private static void releaseHotPotInstance() {
        if (hotPotInstance == null) {
            return;
        }
        if (hotPotInstance.isShowing()) {
            hotPotInstance.dismiss();
        }
        if (hotPotInstance.builder != null) {
            hotPotInstance.builder = null;
        }
        hotPotInstance = null;
    }

    /**
     * Must run after setContentView in onCreate, because every lookup reads from rootView.
     */
    private void initViews() {
        rlParent = rootView.findViewById(R.id.lib_widget_dialog_mc_ll_root);
        blurView = rootView.findViewById(R.id.lib_widget_dialog_mc_blur_view);
        imgBtnClose = rootView.findViewById(R.id.dialog_mc_img_btn_close);
        img = rootView.findViewById(R.id.dialog_mc_img);
        tvTitle = rootView.findViewById(R.id.dialog_mc_tv_title);
        tvContent = rootView.findViewById(R.id.dialog_mc_tv_content);
        tvSkip = rootView.findViewById(R.id.dialog_mc_tv_skip);
        spaceView = rootView.findViewById(R.id.lib_widget_dialog_mc_space_view_without_content);
        ratingBar = rootView.findViewById(R.id.dialog_mc_rating_bar);
        btnTop = rootView.findViewById(R.id.dialog_mc_btn_top);
        btnBottom = rootView.findViewById(R.id.dialog_mc_btn_bottom);
        btnTopShadow = rootView.findViewById(R.id.lib_widget_dialog_mc_top_btn_shadow_layout);
        btnBottomShadow = rootView.findViewById(R.id.lib_widget_dialog_mc_bottom_btn_shadow_layout);
    }

    private void initParentSize() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); //获取dialog的Windows属性
        // Stretches the dialog window to the full screen width and height reported by ScreenUtils
        // for the builder's context.
        layoutParams.width = ScreenUtils.getScreenWidth(builder.context); //设置dialog的宽为屏幕的宽
        layoutParams.height = ScreenUtils.getScreenHeight(builder.context); //设置dialog的高为屏幕的高
        getWindow().setAttributes(layoutParams); //将属性设置给窗体
    }

    private void refreshViews(Builder builder) {
        // setCancelable decides whether the back key cancels. With cancel-out on, a tap on the
        // root container goes to onClick, which handles it like the close button.
        setCancelable(builder.isCancelOut);
        if (builder.isCancelOut) {
            rlParent.setOnClickListener(this);
            rootView.setEnabled(true);
        } else {
            rootView.setEnabled(false);
        }
        // Re-registers whatever cancelListener holds at refresh time; a listener set later is
        // registered by setCancelListener, and onClick calls it directly.
        setOnCancelListener(cancelListener);
        // The key listener is installed when any of the three jog-dial flags is set, and it
        // decides which keys close the dialog. With no flag set it is removed, so a reused dialog
        // drops the jog-dial handling of an earlier builder.
        if (builder.isCancelByJogDial() || builder.isCancelByJogDialTurn()
                || builder.isCancelByJogDialClick()) {
            setOnKeyListener(keyDownListener);
        } else {
            setOnKeyListener(null);
        }
        // The order of these steps matters. initBtnTextSize and initBtnWith write into the builder
        // before initBtnParam reads those values, and initBtnParam sets the top button's enabled
        // state from the rating bar set up just above.
        setBlurView(builder.isHideBlurView);
        setImg(builder.imgRes);
        setIsCloseShow(builder.isShowClose);
        setIsRatingBarShow(builder.isRatingBar);
        initTitle();
        initContent();
        initBtnTextSize();
        initBtnWith();
        initBtnParam();
        initSkipButton();
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        // A null or empty title hides the view with INVISIBLE, so its space stays in the layout.
        // Otherwise text, color and size are applied, and a color or size of 0 means the setters'
        // defaults.
        if (TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            setTitle(builder.title);
            setTitleTextColor(builder.titleTextColor);
            setTitleTextSize(builder.titleTextSize);
        }
    }

    /**
     * 初始化内容，内容为空时显示占位View
     */
    private void initContent() {
        // With no content, the text view is removed with GONE and the placeholder space view takes
        // its place, so exactly one of the two is visible.
        if (TextUtils.isEmpty(builder.content)) {
            tvContent.setVisibility(View.GONE);
            spaceView.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.GONE);
            setContent(builder.content);
            setContentTextColor(builder.contentTextColor);
            setContentTextSize(builder.contentTextSize);
        }
    }

    /**
     * 初始化按钮size
     */
    private void initBtnTextSize() {
        // Overwrites any sizes the caller set in the builder with fixed values: 22 sp for both
        // buttons, 36 sp for the title and 16 sp for the content. initBtnParam reads the button
        // sizes later in refreshViews.
        builder.setTopBtnTextSize(22);
        builder.setBottomBtnTextSize(22);
        builder.setTitleTextSize(36);
        builder.setContentTextSize(16);
    }

    /**
     * 初始化按钮的宽度
     */
    private void initBtnWith() {
        // Fixed widths replace any caller width: 450 dp when the wide flag is set, otherwise 362
        // dp, converted to pixels for the current screen.
        if (builder.isWideBtn) {
            builder.setTopBtnWidth(ScreenUtils.dp2px(builder.context, 450));
            builder.setBottomBtnWidth(ScreenUtils.dp2px(builder.context, 450));
        } else {
            builder.setTopBtnWidth(ScreenUtils.dp2px(builder.context, 362));
            builder.setBottomBtnWidth(ScreenUtils.dp2px(builder.context, 362));
        }
        if (builder.topBtnWidth != 0) {
            ViewGroup.LayoutParams topParam = btnTop.getLayoutParams();
            topParam.width = builder.topBtnWidth;
            btnTop.setLayoutParams(topParam);
            // Each shadow wrapper is the button width plus 20 dp and a fixed 83 dp tall. For a 362
            // dp button the shadow is 382 dp wide.
            LinearLayout.LayoutParams topShadowParam = new LinearLayout.LayoutParams(builder.topBtnWidth + ScreenUtils.dp2px(builder.context, 20), ScreenUtils.dp2px(builder.context, 83));
            btnTopShadow.setLayoutParams(topShadowParam);
        }

        if (builder.bottomBtnWidth != 0) {
            ViewGroup.LayoutParams bottomParam = btnBottom.getLayoutParams();
            bottomParam.width = builder.bottomBtnWidth;
            btnBottom.setLayoutParams(bottomParam);
            LinearLayout.LayoutParams bottomShadowParam = new LinearLayout.LayoutParams(builder.bottomBtnWidth + ScreenUtils.dp2px(builder.context, 20), ScreenUtils.dp2px(builder.context, 83));
            btnBottomShadow.setLayoutParams(bottomShadowParam);
        }
    }

    /**
     * 初始化按钮
     */
    private void initBtnParam() {
        //初始化第一个按钮
        if (TextUtils.isEmpty(builder.topBtnStr)) {
            // A null or empty label hides the top button with GONE and skips all of its setup,
            // including the click listener.
            btnTop.setVisibility(View.GONE);
        } else {
            btnTop.setVisibility(View.VISIBLE);
            // The background and text color are written into the builder before they are applied,
            // so the red gradient and white text selectors replace any caller values. The label
            // and size still come from the builder.
            builder.setTopBtnBg(R.drawable.lib_res_selector_gradient_red_press_alpha_60_unable_alpha_30_corner_7);
            builder.setTopBtnTextColor(R.color.lib_res_selector_common_text_normal_white_press_alpha_60_unable_alpha_30);
            setBtnTopString(builder.topBtnStr);
            setBtnTopTextSize(builder.topBtnStrSize);
            setBtnTopTextColor(builder.topBtnStrColor);
            setBtnTopBg(builder.topBtnBg);
            setBtnTopClick();
            setBtnTopStatus();
        }

        //初始化第二个按钮
        if (TextUtils.isEmpty(builder.bottomBtnStr)) {
            // For the bottom button, the whole shadow wrapper is hidden when the label is null or
            // empty.
            btnBottomShadow.setVisibility(View.GONE);
        } else {
            btnBottomShadow.setVisibility(View.VISIBLE);
            // The different style swaps in a gray-bordered background, a dark text selector and a
            // transparent shadow color. Otherwise the bottom button gets the same background and
            // text selectors as the top one.
            if (builder.isDifferentBtnStyle) {
                builder.setBottomBtnBg(R.drawable.lib_res_selector_border_gray_dbdbdb_normal_white_pressed_alpha_60_unable_alpha_30_corner_7);
                builder.setBottomBtnTextColor(R.color.lib_res_selector_common_text_normal_black_4b4b4b_press_alpha_60_unable_alpha_30);
                btnBottomShadow.setShadowColor(ContextCompat.getColor(builder.context, R.color.lib_res_color_trans));
            } else {
                builder.setBottomBtnBg(R.drawable.lib_res_selector_gradient_red_press_alpha_60_unable_alpha_30_corner_7);
                builder.setBottomBtnTextColor(R.color.lib_res_selector_common_text_normal_white_press_alpha_60_unable_alpha_30);
            }
            setBtnBottomString(builder.bottomBtnStr);
            setBtnBottomTextSize(builder.bottomBtnStrSize);
            setBtnBottomTextColor(builder.bottomBtnStrColor);
            setBtnBottomBg(builder.bottomBtnBg);
            setBtnBottomClick();
        }
    }

    /**
     * 初始化跳过弹窗按钮
     */
    private void initSkipButton() {
        setBtnSkipShow(builder.isSkip);
    }

    private void setBlurView(boolean isHide) {
        // A hidden blur view uses GONE, so it takes no layout space.
        blurView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置关闭按钮的显示隐藏
     *
     * @param isShow 关闭按钮显示隐藏状态
     */
    private void setIsCloseShow(boolean isShow) {
        // The click listener is attached only when the close button is shown. INVISIBLE keeps the
        // button's space, so the layout does not shift.
        if (isShow) {
            imgBtnClose.setVisibility(View.VISIBLE);
            imgBtnClose.setOnClickListener(this);
        } else {
            imgBtnClose.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置ratingBar的显示隐藏
     *
     * @param isShow ratingBar显示隐藏状态
     */
    private void setIsRatingBarShow(boolean isShow) {
        if (isShow) {
            ratingBar.setVisibility(View.VISIBLE);
            // Each rating change stores the value and re-checks the top button, so any nonzero
            // rating enables it and a zero rating disables it again.
            ratingBar.setOnRatingChangeListener(value -> {
                ratingValue = value;
                setBtnTopStatus();
            });
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图像
     *
     * @param imgRes 图像资源id
     */
    private void setImg(int imgRes) {
        // A resource id of 0 means no image and removes the view with GONE.
        if (imgRes == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(imgRes);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    private void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置标题字体颜色
     *
     * @param titleTextColor 标题颜色
     */
    private void setTitleTextColor(int titleTextColor) {
        // A color of 0 counts as unset and falls back to the dark gray default, so fully
        // transparent black cannot be set through this method.
        tvTitle.setTextColor(titleTextColor == 0 ? Color.parseColor("#4b4b4b") : titleTextColor);
    }

    /**
     * 设置标题字体大小
     *
     * @param titleTextSize 标题大小
     */
    private void setTitleTextSize(int titleTextSize) {
        // The size is in sp, and 0 falls back to 36 sp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize == 0 ? 36 : titleTextSize);
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    private void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * 设置内容字体颜色
     *
     * @param contentTextColor 内容字体颜色
     */
    private void setContentTextColor(int contentTextColor) {
        tvContent.setTextColor(contentTextColor == 0 ? Color.parseColor("#4b4b4b") : contentTextColor);
    }

    /**
     * 设置内容字体大小
     *
     * @param contentTextSize 内容字体大小
     */
    private void setContentTextSize(int contentTextSize) {
        // The size is in sp, and 0 falls back to 16 sp.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize == 0 ? 16 : contentTextSize);
    }

    /**
     * 设置跳过按钮显隐
     *
     * @param isShow 是否显示
     */
    public void setBtnSkipShow(boolean isShow) {
        // This method is public, but it reads tvSkip, which stays null until onCreate has run.
        if (isShow) {
            tvSkip.setVisibility(View.VISIBLE);
            tvSkip.setOnClickListener(this);
        } else {
            tvSkip.setVisibility(View.GONE);
        }
    }

    /**
     * 设置第一个按钮文本
     *
     * @param btnTopStr 按钮文本
     */
    private void setBtnTopString(String btnTopStr) {
        btnTop.setText(btnTopStr);
    }

    /**
     * 设置第一个按钮文本颜色
     *
     * @param btnTopStrColor 按钮文本颜色
     */
    private void setBtnTopTextColor(int btnTopStrColor) {
        // The argument is a color resource id, not a color value. It is resolved to a state list
        // so pressed and disabled states get their own colors, and 0 falls back to the white
        // selector.
        ColorStateList csl = builder.context.getResources().getColorStateList(btnTopStrColor == 0 ? R.color.lib_res_selector_common_text_normal_white_press_alpha_60_unable_alpha_30 : btnTopStrColor);
        btnTop.setTextColor(csl);
    }

    /**
     * 设置第一个按钮文本大小
     *
     * @param btnTopStrSize 按钮文本大小
     */
    private void setBtnTopTextSize(int btnTopStrSize) {
        btnTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTopStrSize == 0 ? 22 : btnTopStrSize);
    }

    /**
     * 设置第一个按钮背景色
     *
     * @param btnTopBg 按钮背景色
     */
    private void setBtnTopBg(int btnTopBg) {
        // 0 means unset and falls back to the red gradient selector. Any other value must be a
        // drawable resource id.
        if (btnTopBg == 0) {
            btnTop.setBackgroundResource(R.drawable.lib_res_selector_gradient_red_press_alpha_60_unable_alpha_30_corner_7);
        } else {
            btnTop.setBackgroundResource(btnTopBg);
        }
    }

    /**
     * 设置第一个按钮点击事件
     */
    private void setBtnTopClick() {
        btnTop.setOnClickListener(this);
    }

    /**
     * 设置第一个按钮点击状态
     */
    private void setBtnTopStatus() {
        // The top button is enabled unless the rating bar is on and no rating has been given, and
        // its shadow shows only while it is enabled. Example: with the rating bar on and
        // ratingValue 0, the button is disabled with no shadow; after a rating of 3 both come
        // back.
        boolean isBtnTopCanClick = true;
        if (builder.isRatingBar && ratingValue == 0) {
            isBtnTopCanClick = false;
        }
        btnTop.setEnabled(isBtnTopCanClick);
        btnTopShadow.showShadow(isBtnTopCanClick);
    }

    /**
     * 设置第二个按钮文本
     *
     * @param btnBottomStr 按钮文本
     */
    private void setBtnBottomString(String btnBottomStr) {
        btnBottom.setText(btnBottomStr);
    }

    /**
     * 设置第二个按钮文本颜色
     *
     * @param btnBottomStrColor 按钮文本颜色
     */
    private void setBtnBottomTextColor(int btnBottomStrColor) {
        // Same resolution as for the top button, but 0 falls back to the dark text selector.
        ColorStateList csl = builder.context.getResources().getColorStateList(btnBottomStrColor == 0 ? R.color.lib_res_selector_common_text_normal_black_4b4b4b_press_alpha_60_unable_alpha_30 : btnBottomStrColor);
        btnBottom.setTextColor(csl);
    }

    /**
     * 设置第二个按钮文本大小
     *
     * @param btnBottomStrSize 按钮文本大小
     */
    private void setBtnBottomTextSize(int btnBottomStrSize) {
        // The size is in sp, and 0 falls back to 22 sp.
        btnBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnBottomStrSize == 0 ? 22 : btnBottomStrSize);
    }

    /**
     * 设置第二个按钮背景色
     *
     * @param btnBottomBg 按钮背景色
     */
    private void setBtnBottomBg(int btnBottomBg) {
        // 0 falls back to the same red gradient selector that the top button uses.
        if (btnBottomBg == 0) {
            btnBottom.setBackgroundResource(R.drawable.lib_res_selector_gradient_red_press_alpha_60_unable_alpha_30_corner_7);
        } else {
            btnBottom.setBackgroundResource(btnBottomBg);
        }
    }

    /**
     * 设置第二个按钮点击事件
     */
    private void setBtnBottomClick() {
        btnBottom.setOnClickListener(this);
    }

    /**
     * 获取ratingBar评分
     *
     * @return ratingBar评分
     */
    public int getRating() {
        // The cast truncates toward zero, so a stored 3.5 returns 3.
        return (int) ratingValue;
    }

    /**
     * Drops the listeners that an earlier use of a shared dialog set, so they do not fire for the
     * next one.
     */
    private void clearListeners() {
        // Clears all seven callback fields, so a rebuilt shared dialog starts without the previous
        // caller's callbacks. The Dialog's own cancel listener is re-registered from the cleared
        // field only when refreshViews runs.
        onButtonClickListener = null;
        cancelListener = null;
        onConfirmClickListener = null;
        onCancelClickListener = null;
        multiChoiceClickListener = null;
        skipClickListener = null;
        ratingBarListener = null;
    }

    public void refreshContent(String content) {
        // Changes only the text and leaves the visibility set by initContent. On a dialog built
        // with empty content the view stays hidden, and onCreate must have run.
        setContent(content);
    }

    /**
     * Stores the given builder and applies its settings, so later steps that read the builder
     * field use it too.
     */
    public void refreshDialog(Builder builder) {
        // Unlike the shared-instance getters, this keeps the current listeners. It needs the views
        // from onCreate, because refreshViews writes to them directly.
        this.builder = builder;
        refreshViews(builder);
    }

    /**
     * 整个对话框的点击事件回调设置
     * <p>
     * 在各按钮自身的回调之后执行
     *
     * @param listener 整个对话框的点击事件回调
     */
    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        onButtonClickListener = listener;
    }

    /**
     * 设置点击回调（confirm为0,cancel为1）
     *
     * @param listener 对话框的点击事件回调（该回调不会执行监听取消事件）
     */
    public void setMultiChoiceClickListener(DialogInterface.OnMultiChoiceClickListener listener) {
        // The isChecked argument passed from onClick is always true.
        this.multiChoiceClickListener = listener;
    }

    /**
     * 设置取消点击回调
     *
     * @param listener 对话框的取消点击事件回调
     */
    public void setCancelClickListener(DialogInterface.OnClickListener listener) {
        this.onCancelClickListener = listener;
    }

    /**
     * 设置确定点击回调
     *
     * @param listener 对话框的确定点击事件回调
     */
    public void setConfirmClickListener(DialogInterface.OnClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    /**
     * 设置Dialog取消监听
     *
     * @param listener 对话框的取消事件回调
     */
    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        // Registering with the dialog as well makes the listener fire when the dialog is
        // cancelled, for example by the back key when it is cancelable.
        setOnCancelListener(listener);
    }

    /**
     * 跳过监听
     *
     * @param listener 对话框的跳过事件回调
     */
    public void setSkipClickListener(OnSkipClickListener listener) {
        skipClickListener = listener;
    }

    /**
     * 设置评分监听
     *
     * @param listener 对话框的评分回调
     */
    public void setRatingBarListener(OnRatingBarListener listener) {
        ratingBarListener = listener;
    }

    /**
     * 处理对话框点击事件
     */
    @Override
    public void onClick(View v) {
        // The id is read and the dialog dismissed before any callback runs, so callbacks see an
        // already closed dialog.
        int viewId = v.getId();
        dismiss();
        // The close button and the root container count as a cancel, and the cancel listener
        // receives null instead of the dialog.
        if (viewId == R.id.dialog_mc_img_btn_close || viewId == R.id.lib_widget_dialog_mc_ll_root) {
            if (cancelListener != null) {
                cancelListener.onCancel(null);
            }
            if (onButtonClickListener != null) {
                onButtonClickListener.onClick(this, 1);
            }
        } else if (viewId == R.id.dialog_mc_btn_top) {
            // Top button order: the multi-choice listener gets index 0, then the confirm listener
            // runs, then the rating listener, then the general listener.
            if (multiChoiceClickListener != null) {
                multiChoiceClickListener.onClick(this, 0, true);
            }
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(this, 0);
            }
            if (ratingBarListener != null) {
                ratingBarListener.value(ratingValue);
            }
            if (onButtonClickListener != null) {
                onButtonClickListener.onClick(this, 1);
            }
        } else if (viewId == R.id.dialog_mc_btn_bottom) {
            // The bottom button reports index 1 to both the multi-choice and the cancel-click
            // listeners.
            if (multiChoiceClickListener != null) {
                multiChoiceClickListener.onClick(this, 1, true);
            }
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(this, 1);
            }
            if (onButtonClickListener != null) {
                onButtonClickListener.onClick(this, 1);
            }
        } else if (viewId == R.id.dialog_mc_tv_skip) {
            // Skip calls only its own listener and then the general one.
            if (skipClickListener != null) {
                skipClickListener.onClick();
            }
            if (onButtonClickListener != null) {
                onButtonClickListener.onClick(this, 1);
            }
        }
    }

    /**
     * 弹窗创建时机
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated from the builder's context with no parent, and setContentView
        // below attaches it.
        rootView = LayoutInflater.from(builder.context).inflate(R.layout.lib_widget_dialog_mc, null);
        // Without a window, no views are looked up, and rlParent stays null, so the shared getters
        // skip refreshing this dialog.
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Hides the status bar and sets the keyguard dialog window type before the content is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        setContentView(rootView);
        initViews();
        initParentSize();
        // refreshViews needs initViews to have run first. This is the first point where the
        // builder's settings reach the views.
        refreshViews(builder);
    }

    /**
     * 弹窗显示方式
     */
    public void onShow() {
        // A dialog already on screen is dismissed and then shown again rather than left as it is.
        if (isShowing()) {
            dismiss();
        }
        show();
    }

    /**
     * Holds settings as plain fields. Nothing is applied until the dialog's refreshViews reads
     * them, and the dialog rewrites several of these fields there.
     */
    public static class Builder {

        /**
         * Used to create the dialog and for resources, screen size and dp conversions.
         */
        private Context context;

        private boolean isCancelOut, isShowClose, isRatingBar, isWideBtn, isDifferentBtnStyle;
        private boolean isSleepModeStyle, isHotPotStyle, isHideBlurView, isSkip, isCancelByJogDial;
        private boolean isShowSteam, isCancelByJogDialClick, isCancelByJogDialTurn;
        private int width, height, imgRes;
        private String title, topBtnStr, bottomBtnStr, content;
        private int topBtnWidth, topBtnStrColor, topBtnStrSize, topBtnBg;
        private int bottomBtnWidth, bottomBtnStrColor, bottomBtnStrSize, bottomBtnBg;
        private int contentTextColor, contentTextSize, titleTextColor, titleTextSize;
        private int steamTemperature;

        public Builder(Context context) {
            this.context = context;
        }

        public DeviceDialog build() {
            // The sleep-mode flag takes priority over the hot-pot flag, and with neither set the
            // common slot is used. Repeated builds for one slot return the same dialog with the
            // latest builder installed.
            if (isSleepModeStyle) {
                return getSleepInstance(this);
            } else if (isHotPotStyle) {
                return getHotPotInstance(this);
            } else {
                return getInstance(this);
            }
        }

        //设置整个弹窗的大小
        public Builder setDialogSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 设置点击弹窗外部取消弹窗
         *
         * @param cancelOut 点击弹窗外部是否取消弹窗
         * @return builder
         */
        public Builder setIsCancelOut(boolean cancelOut) {
            // Also controls whether the back key cancels, through setCancelable in refreshViews.
            isCancelOut = cancelOut;
            return this;
        }

        /**
         * 设置标题
         *
         * @param title 标题
         * @return builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置标题文本颜色
         *
         * @param titleTextColor 标题文本颜色
         * @return builder
         */
        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        /**
         * 设置标题文本大小
         *
         * @param titleTextSize 标题文本大小
         * @return builder
         */
        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        /**
         * 设置内容
         *
         * @param content 内容
         * @return builder
         */
        public Builder setContent(String content) {
            // Null or empty content hides the text and shows the placeholder space instead.
            this.content = content;
            return this;
        }

        /**
         * 设置内容文本颜色
         *
         * @param contentTextColor 内容文本颜色
         * @return builder
         */
        public Builder setContentTextColor(int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        /**
         * 设置内容文本大小
         *
         * @param contentTextSize 内容文本大小
         * @return builder
         */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /**
         * 设置是否显示关闭按钮
         *
         * @param isShowClose 关闭按钮的显示状态
         * @return builder
         */
        public Builder setIsShowClose(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        /**
         * 设置是否显示ratingbar
         *
         * @param isRatingBar ratingbar的显示状态
         * @return builder
         */
        public Builder setIsRatingBar(boolean isRatingBar) {
            // With this on, the top button stays disabled until a nonzero rating is picked.
            this.isRatingBar = isRatingBar;
            return this;
        }

        /**
         * 设置图像
         *
         * @param resId 图像资源id
         * @return builder
         */
        public Builder setImgRes(int resId) {
            // 0 means no image.
            this.imgRes = resId;
            return this;
        }

        /**
         * 设置是否显示蒸汽
         *
         * @param isShow 蒸汽显示状态
         * @return builder
         */
        public Builder setShowSteam(boolean isShow) {
            this.isShowSteam = isShow;
            return this;
        }

        /**
         * 设置第一个按钮的文本
         *
         * @param topBtnStr 按钮文本
         * @return builder
         */
        public Builder setTopBtnStr(String topBtnStr) {
            // A null or empty label hides the top button.
            this.topBtnStr = topBtnStr;
            return this;
        }

        /**
         * 设置第二个按钮的文本
         *
         * @param bottomBtnStr 按钮文本
         * @return builder
         */
        public Builder setBottomBtnStr(String bottomBtnStr) {
            this.bottomBtnStr = bottomBtnStr;
            return this;
        }

        /**
         * 设置第一个按钮的文本颜色
         *
         * @param topBtnStrColor 按钮文本颜色
         * @return builder
         */
        public Builder setTopBtnTextColor(int topBtnStrColor) {
            // Expects a color resource id. initBtnParam overwrites it whenever the top button has
            // a label.
            this.topBtnStrColor = topBtnStrColor;
            return this;
        }

        /**
         * 设置第一个按钮文本大小
         *
         * @param topBtnStrSize 按钮文本大小
         * @return builder
         */
        public Builder setTopBtnTextSize(int topBtnStrSize) {
            this.topBtnStrSize = topBtnStrSize;
            return this;
        }

        /**
         * 设置第二个按钮的文本颜色
         *
         * @param bottomBtnStrColor 按钮文本颜色
         * @return builder
         */
        public Builder setBottomBtnTextColor(int bottomBtnStrColor) {
            this.bottomBtnStrColor = bottomBtnStrColor;
            return this;
        }

        /**
         * 设置第二个按钮的文本大小
         *
         * @param bottomBtnStrSize 按钮文本大小
         * @return builder
         */
        public Builder setBottomBtnTextSize(int bottomBtnStrSize) {
            this.bottomBtnStrSize = bottomBtnStrSize;
            return this;
        }

        /**
         * 设置第一个按钮的宽度
         *
         * @param topBtnWidth 按钮宽度
         * @return builder
         */
        public Builder setTopBtnWidth(int topBtnWidth) {
            // initBtnWith replaces this value with a fixed width on every refresh.
            this.topBtnWidth = topBtnWidth;
            return this;
        }

        /**
         * 设置第一个按钮的背景色
         *
         * @param topBtnBg 按钮背景色
         * @return builder
         */
        public Builder setTopBtnBg(int topBtnBg) {
            this.topBtnBg = topBtnBg;
            return this;
        }

        /**
         * 设置第二个按钮宽度
         *
         * @param bottomBtnWidth 按钮宽度
         * @return builder
         */
        public Builder setBottomBtnWidth(int bottomBtnWidth) {
            this.bottomBtnWidth = bottomBtnWidth;
            return this;
        }

        /**
         * 设置第二个按钮背景色
         *
         * @param bottomBtnBg 按钮背景色
         * @return builder
         */
        public Builder setBottomBtnBg(int bottomBtnBg) {
            this.bottomBtnBg = bottomBtnBg;
            return this;
        }

        /**
         * 设置是否使用宽按钮
         *
         * @param isWideBtn 是否宽按钮
         * @return builder
         */
        public Builder setWideBtn(boolean isWideBtn) {
            this.isWideBtn = isWideBtn;
            return this;
        }

        /**
         * 设置按钮风格
         *
         * @param isDifferentStyle 按钮风格
         * @return builder
         */
        public Builder setDifferentBtnStyle(boolean isDifferentStyle) {
            // Affects only the bottom button's background, text color and shadow color.
            this.isDifferentBtnStyle = isDifferentStyle;
            return this;
        }

        /**
         * 设置睡眠模式弹窗风格
         *
         * @return builder
         */
        public Builder setSleepModeStyle() {
            this.isSleepModeStyle = true;
            return this;
        }

        public Builder setHotPotStyle() {
            this.isHotPotStyle = true;
            return this;
        }

        /**
         * Returns void, so unlike most setters here it cannot be chained.
         */
        public void setHideBlurView(boolean hideBlurView) {
            isHideBlurView = hideBlurView;
        }

        /**
         * 是否带有跳过按钮
         *
         * @return builder
         */
        public Builder setSkip(boolean isSkip) {
            this.isSkip = isSkip;
            return this;
        }

        /**
         * 设置蒸汽温度
         *
         * @param steamTemperature 蒸汽温度
         * @return builder
         */
        public Builder setSteamTemperature(int steamTemperature) {
            this.steamTemperature = steamTemperature;
            return this;
        }

        public void setCancelByJogDial(boolean cancelByJogDial) {
            // With this flag set, click and turn keys all close the dialog and the two narrower
            // flags are ignored. Returns void, so it cannot be chained.
            isCancelByJogDial = cancelByJogDial;
        }

        public boolean isCancelByJogDial() {
            // refreshViews reads this getter and the two below to decide whether to install the
            // key listener.
            return isCancelByJogDial;
        }

        public void setCancelByJogDialTurn(boolean cancelByJogDialTurn) {
            isCancelByJogDialTurn = cancelByJogDialTurn;
        }

        public boolean isCancelByJogDialTurn() {
            return isCancelByJogDialTurn;
        }

        public void setCancelByJogDialClick(boolean cancelByJogDialClick) {
            isCancelByJogDialClick = cancelByJogDialClick;
        }

        public boolean isCancelByJogDialClick() {
            return isCancelByJogDialClick;
        }

        public boolean isHideBlurView() {
            return isHideBlurView;
        }
    }
}
