/*
 * A configurable title bar: a FrameLayout that inflates one shared layout holding every possible
 * title element, then shows only the subset that an integer view type needs. The type comes from
 * XML or a later setViewType call. setViewType is the central path: it hides every child view
 * looked up so far, then runs per-type init methods. Those methods look views up lazily through
 * initView, cache them in fields, make them visible and re-apply stored text, colour and resource
 * values. Click listeners are attached by the listener setters according to the type current at
 * that moment, so those setters belong after the type is set and again after any later type
 * change. A theme tag on the notification icon, set by setThemeBlack and cleared by setThemeWhite,
 * decides between dark and default icons for the wifi and notification images.
 */
package com.dalrodor.library.device.widget.title;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.tool.NoDoubleClickUtils;
import com.dalrodor.library.util.glide.GlideUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Child views are fields that stay null until the first type that needs them looks them up. Every
 * helper that touches them either null-checks or relies on the matching type having been applied
 * already.
 */
public class TitleView extends FrameLayout {

    //主页及主页模式切换
    public final static int TYPE_HOME = 7;
    /**
     * The type constants are not in declaration order, and TYPE_NONE (0) is also the fallback when
     * the XML attribute is absent, so a title bar without a declared type starts hidden.
     */
    public final static int TYPE_HOME_SWITCH = 8;
    //无按钮
    public final static int TYPE_NONE = 0;
    //仅标题
    public final static int TYPE_TITLE = 1;
    //左侧一个按钮
    public final static int TYPE_LEFT_IMG_BTN = 2;
    public final static int TYPE_LEFT_IMG_BTN_AND_TITLE = 3;
    public final static int TYPE_LEFT_IMG_BTN_AND_RIGHT_AND_STATUS = 4;
    /**
     * Still handled by setViewType, setLeftClickListener and setRightClickListener. It is one of
     * the two types whose second right button reports onClickRight2.
     */
    @Deprecated
    public final static int TYPE_LEFT_IMG_BTN_AND_TITLE_AND_RIGHT_2CORNER_BTN = 5;
    public final static int TYPE_LEFT_CORNER_BTN_AND_RIGHT_CORNER_BTN = 6;
    //标题两个按钮
    public final static int TYPE_LEFT_IMG_BTN_AND_TITLE_AND_RIGHT_CORNER_TWO_BTN = 9;
    /**
     * Marker for visibility parameters. With SOURCE retention it exists only in source and
     * constrains nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    /**
     * The values below come from XML in initAttrs and are updated by their setters. The per-type
     * init methods re-apply them whenever setViewType shows the matching views, so a stored value
     * survives later type changes. Most setters store a new value only when the target view has
     * already been looked up.
     */
    private int leftTextBgRes;
    private int leftImgRes;
    private int rightTextBgRes;
    private int rightTextBgRes2;
    private int rightImgRes;
    private int userIconRes;
    private String userNameString;
    private int leftTextColor;
    private int rightTextColor;
    private int rightTextColor2;
    private int llRightRes;
    private int leftBgRes;
    private String leftString;
    private String rightTextString;
    private String rightTextString2;
    /**
     * Last status code given to setWifiStatusRes. The theme setters re-apply it so the wifi icon
     * follows a theme switch.
     */
    private int wifiStatus;
    /**
     * Selects which views setViewType shows and which views the listener setters wire. It is read
     * again at every listener registration, not at click time.
     */
    private int viewType;
    private String titleString;
    private int titleTextColor;
    private OnTitleLeftBtnClickListener onTitleLeftBtnClickListener;
    private OnTitleRightBtnClickListener onTitleRightBtnClickListener;
    private OnTitleMenuClickListener onTitleMenuClickListener;
    private OnManualModeChangedListener manualModeChangeListener;
    private LinearLayout llLeft;
    private LinearLayout llRight;
    private LinearLayout llManualModeStyle;
    /**
     * rlRoot is looked up right after inflation. The other view fields stay null until a type that
     * uses them is applied.
     */
    private View rootBgView, rlRoot, homeGradientBg;
    private CommonTextView tvTitle, tvBtn1, tvBtn2, tvLeft, tvRight1, tvRight2;
    private ImageView imgLeft, imgRight;
    private CommonTextView tvCookingLabel, tvCookingLabelReference, tvManualMode;
    private LinearLayout llRightTwoButton;
    private LinearLayout llRightMenu;
    private ImageView imgAvatar, imgNotification, imgMenu, imgWifiStatus, imgCookingLabel,imgManualMode;
    private CommonTextView tvUserName;
    private ConstraintLayout clCookingLabel;
    /**
     * The context passed to the constructor, used for system services and string lookups.
     */
    private Context context;
    /**
     * Gate checked by the left, right and menu click listeners. setTitleClickAble flips it without
     * rewiring anything; the cooking-label and manual-mode listeners do not check it.
     */
    private boolean clickAble = true;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order is required: the layout must be inflated before anything can be looked up, and
     * attributes must be read before initViews applies the type, because the per-type init methods
     * copy the stored attribute values into the views.
     */
    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
        initAttrs(attrs);
        initViews();
    }

    /**
     * Converts density-independent pixels to whole pixels, adding 0.5 so the int cast rounds to
     * nearest. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px rather than the 4
     * that plain truncation would give.
     */
    private int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Builds a list where the pressed, checked or selected states use the checked colour and every
     * other state uses the normal one. Matching takes the first state set that fits, so the empty
     * set, which matches every state, has to stay last or it would shadow the others.
     */
    @Deprecated
    private ColorStateList getColorStateList(int normal, int checked) {
        int[] colors = new int[]{checked, checked, checked, normal};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_checked};
        states[2] = new int[]{android.R.attr.state_selected};
        states[3] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * Null-safe hide: a null view is a field that no applied type has looked up yet. Visibility is
     * written only when it actually changes.
     */
    private void goneView(View view) {
        if (view != null) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every read has a fallback. The type falls back to TYPE_NONE; the left and right images, the
     * right text backgrounds and the avatar fall back to library resources. The two left
     * background resources fall back to 0, colours to white or black, and string attributes are
     * null when absent. Values are only stored here; setViewType later pushes them into views. The
     * TypedArray is recycled once all reads are done.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);
        viewType = typedArray.getInt(R.styleable.TitleView_title_view_type, TYPE_NONE);
        leftImgRes = typedArray.getResourceId(R.styleable.TitleView_title_view_left_img_res, R.drawable.lib_res_svg_close_gray);
        leftBgRes = typedArray.getResourceId(R.styleable.TitleView_title_view_left_bg_res, 0);
        leftTextBgRes = typedArray.getResourceId(R.styleable.TitleView_title_view_left_text_bg_res, 0);
        leftTextColor = typedArray.getColor(R.styleable.TitleView_title_view_left_text_color, Color.WHITE);
        leftString = typedArray.getString(R.styleable.TitleView_title_view_left_text_string);
        rightImgRes = typedArray.getResourceId(R.styleable.TitleView_title_view_right_img_res, R.drawable.lib_res_svg_edit);
        rightTextBgRes = typedArray.getResourceId(R.styleable.TitleView_title_view_right_text_bg_res, R.color.lib_res_color_white);
        rightTextBgRes2 = typedArray.getResourceId(R.styleable.TitleView_title_view_right_text_bg_res2, R.drawable.lib_res_selector_border_gray_normal_white_pressed_gray_999_corner_50);
        rightTextColor = typedArray.getColor(R.styleable.TitleView_title_view_right_text_color, Color.BLACK);
        rightTextColor2 = typedArray.getColor(R.styleable.TitleView_title_view_right_text_color2, Color.BLACK);
        rightTextString = typedArray.getString(R.styleable.TitleView_title_view_right_text_string);
        rightTextString2 = typedArray.getString(R.styleable.TitleView_title_view_right_text_string2);
        titleString = typedArray.getString(R.styleable.TitleView_title_view_title_string);
        userIconRes = typedArray.getResourceId(R.styleable.TitleView_title_view_user_img_res, R.drawable.lib_res_svg_profile_picture_default);
        userNameString = typedArray.getString(R.styleable.TitleView_title_view_user_name_string);
        typedArray.recycle();
    }

    /**
     * Inflates the shared layout directly into this FrameLayout, so every type's views exist from
     * construction on and setViewType only toggles their visibility.
     */
    private void initLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lib_widget_view_title, this);
        rlRoot = findViewById(R.id.lib_widget_view_title_rl_root);
    }

    /**
     * 手动模式列表与网格的切换
     */
    private void initManualModeListSwitch() {
        // Runs only for TYPE_HOME. These three views must be found here before
        // setManualModeChangeListener, setManualModeStyle or setManualModeStyleVisibility can act
        // on them.
        llManualModeStyle = (LinearLayout) initView(llManualModeStyle, R.id.lib_widget_view_title_ll_manual_home_mode_layout);
        tvManualMode= (CommonTextView) initView(tvManualMode, R.id.lib_widget_view_title_tv_manual_mode);
        imgManualMode = (ImageView) initView(imgManualMode, R.id.lib_widget_view_title_img_manual_mode);
    }

    private void initTitleBg() {
        // Shown for every visible type except the deprecated two-corner type. resetViews never
        // hides it, so it stays visible once any type has shown it.
        rootBgView = initView(rootBgView, R.id.lib_widget_view_title_view_bg);
    }

    /**
     * 主页
     */
    private void initTypeHome() {
        // Unlike initView, these plain lookups leave visibility alone. The label container stays
        // hidden from resetViews until setSwitchCookingType shows it.
        clCookingLabel = findViewById(R.id.lib_widget_view_title_cl_cooking_babel);
        imgCookingLabel = findViewById(R.id.lib_widget_view_title_img_cooking_label);
        tvCookingLabelReference = findViewById(R.id.fragment_main_tv_cooking_label_reference);
        tvCookingLabel = findViewById(R.id.fragment_main_tv_cooking_label);
    }

    /**
     * 菜单页仅左侧标题
     */
    private void initTypeHomeOnlyLeft() {
        //菜单页的左侧布局
        llLeft = (LinearLayout) initView(llLeft, R.id.view_title_ll_left);
        llLeft.setBackgroundResource(leftBgRes);
        tvLeft = (CommonTextView) initView(tvLeft, R.id.view_title_tv_left);
        setLeftTextColor(leftTextColor);
        setLeftTextString(leftString);
        imgLeft = (ImageView) initView(imgLeft, R.id.view_title_img_left);
        setLeftImgRes(leftImgRes);
    }

    /**
     * 主页模式切换
     */
    private void initTypeHomeSwitch() {
        // The gradient is looked up without being shown; only showHomeGradientBg makes it visible.
        // The avatar first gets the default picture and then the stored userIconRes. setUserName
        // shows the name view even when the stored name is null.
        homeGradientBg = findViewById(R.id.lib_widget_view_title_view_home_gradient_bg);
        llRightMenu = (LinearLayout) initView(llRightMenu, R.id.view_title_ll_right_menu);
        imgAvatar = (ImageView) initView(imgAvatar, R.id.view_title_img_avatar);
        imgAvatar.setImageResource(R.drawable.lib_res_svg_profile_picture_default);
        setUserIcon(userIconRes);
        imgNotification = (ImageView) initView(imgNotification, R.id.view_title_img_notification);
        imgWifiStatus = (ImageView) initView(imgWifiStatus, R.id.view_title_img_wifi_status);
        imgMenu = (ImageView) initView(imgMenu, R.id.view_title_img_menu);
        tvUserName = (CommonTextView) initView(tvUserName, R.id.view_title_tv_user_name);
        setUserName(userNameString);
    }

    /**
     * Shared left close-button setup reused by several types. It shows only the container and the
     * image, leaving tvLeft in the invisible state resetViews gave it, if it was ever looked up.
     */
    private void initTypeLeftImgBtn() {
        //左侧关闭按钮
        llLeft = (LinearLayout) initView(llLeft, R.id.view_title_ll_left);
        imgLeft = (ImageView) initView(imgLeft, R.id.view_title_img_left);
        imgLeft.setVisibility(View.VISIBLE);
    }

    /**
     * Builds on the left button and adds the right text and image. The right text gets vertical
     * and horizontal centring plus END, which setRightTextGravity merges into one gravity value.
     */
    private void initTypeLeftImgBtnAndRightStatus() {
        initTypeLeftImgBtn();
        //右侧编辑选择
        llRight = (LinearLayout) initView(llRight, R.id.view_title_ll_right);
        tvRight1 = (CommonTextView) initView(tvRight1, R.id.view_title_tv_right1);
        setRightTextColor(rightTextColor);
        setRightTextString(rightTextString);
        setRightTextBgRes(rightTextBgRes);
        setRightTextGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, Gravity.END);
        imgRight = (ImageView) initView(imgRight, R.id.view_title_img_right);
        setRightImgRes(rightImgRes);
    }

    /**
     * Identical to initTypeLeftImgBtn; the title itself comes from initTypeTitle, which
     * setViewType calls just before this.
     */
    private void initTypeLeftImgBtnAndTitle() {
        initTypeLeftImgBtn();
    }

    /**
     * Both right text buttons get their stored text, colour and background, so values given
     * through the setters before a type change reappear here.
     */
    private void initTypeLeftImgBtnAndTitleAndRight2Btn() {
        initTypeLeftImgBtn();
        //右侧编辑选择
        llRight = (LinearLayout) initView(llRight, R.id.view_title_ll_right);
        tvRight1 = (CommonTextView) initView(tvRight1, R.id.view_title_tv_right1);
        setRightTextColor(rightTextColor);
        setRightTextString(rightTextString);
        setRightTextBgRes(rightTextBgRes);
        tvRight2 = (CommonTextView) initView(tvRight2, R.id.view_title_tv_right2);
        setRightTextColor2(rightTextColor2);
        setRightTextString2(rightTextString2);
        setRightTextBgRes2(rightTextBgRes2);
    }

    /**
     * Text buttons on both sides instead of images. setViewType follows this with resetLeftMargin,
     * which moves the left inset into a margin.
     */
    private void initTypeLeftRightCornerBtn() {
        //左侧按钮
        llLeft = (LinearLayout) initView(llLeft, R.id.view_title_ll_left);
        setLeftBgRes(leftBgRes);
        tvLeft = (CommonTextView) initView(tvLeft, R.id.view_title_tv_left);
        setLeftTextColor(leftTextColor);
        setLeftTextString(leftString);
        setLeftTextBgRes(leftTextBgRes);
        //右侧编辑选择
        llRight = (LinearLayout) initView(llRight, R.id.view_title_ll_right);
        tvRight1 = (CommonTextView) initView(tvRight1, R.id.view_title_tv_right1);
        setRightTextColor(rightTextColor);
        setRightTextString(rightTextString);
        setRightTextBgRes(rightTextBgRes);
    }

    private void initTypeLeftView() {
        //左侧关闭按钮
        llLeft = (LinearLayout) initView(llLeft, R.id.view_title_ll_left);
        imgLeft = (ImageView) initView(imgLeft, R.id.view_title_img_left);
    }

    /**
     * Hides the whole title bar. resetViews makes it visible again on the next type change, so
     * TYPE_NONE is reversible.
     */
    private void initTypeNone() {
        setVisibility(View.GONE);
    }

    private void initTypeTitle() {
        // The text comes from the XML title attribute, so a title given earlier through
        // setTitleString is replaced by that value on each type change that shows the title.
        tvTitle = (CommonTextView) initView(tvTitle, R.id.view_title_tv_title);
        tvTitle.setText(titleString);
    }

    private void initTypeTwoButton() {
        llRightTwoButton = (LinearLayout) initView(llRightTwoButton, R.id.view_title_ll_right_two_btn);
        tvBtn1 = (CommonTextView) initView(tvBtn1, R.id.view_title_ll_right_tv_btn1);
        tvBtn2 = (CommonTextView) initView(tvBtn2, R.id.view_title_ll_right_tv_btn2);
    }

    /**
     * Looks a view up only on first use and returns it so the caller can cache it in its field. It
     * always makes the view visible, which is how each type shows the views it needs.
     */
    private View initView(View view, int resourceId) {
        if (view == null) {
            view = findViewById(resourceId);
        }
        showView(view);
        return view;
    }

    /**
     * Applies the type read from XML; a later setViewType call rebuilds the layout the same way.
     */
    private void initViews() {
        setViewType(viewType);
    }

    private void invisibleView(View view) {
        if (view != null) {
            if (view.getVisibility() != View.INVISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns true unless the active network reports both the INTERNET and VALIDATED capabilities.
     * A missing capabilities object also counts as no internet.
     */
    @SuppressLint("MissingPermission")
    private boolean isConnectedNoInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        return !(networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
    }

    /**
     * Only animated drawables are started, and a running one is not restarted, so repeated status
     * updates do not reset it. It reads the current drawable, so it has to run after the image
     * resource is set.
     */
    private void onStartWifiAnimation() {
        Drawable drawable = imgWifiStatus.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animation = (Animatable) drawable;
            if (!animation.isRunning()) {
                animation.start();
            }
        }
    }

    /**
     * Mirror of onStartWifiAnimation for whatever drawable is currently on the wifi icon.
     */
    private void onStopWifiAnimation() {
        Drawable drawable = imgWifiStatus.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animation = (Animatable) drawable;
            if (animation.isRunning()) {
                animation.stop();
            }
        }
    }

    /**
     * Returns every looked-up view to a hidden baseline so the next type starts from nothing;
     * fields that are still null are skipped. The whole view is made visible first to undo a
     * previous TYPE_NONE. tvLeft becomes INVISIBLE rather than GONE, so it keeps its space inside
     * the left container.
     */
    private void resetViews() {
        setVisibility(View.VISIBLE);
        goneView(tvTitle);
        //主页背景渐变
        goneView(homeGradientBg);
        //左侧布局通用
        goneView(llLeft);
        invisibleView(tvLeft);
        goneView(imgLeft);
        //右侧布局通用
        goneView(llRight);
        goneView(tvRight1);
        goneView(tvRight2);
        goneView(imgRight);
        //主页及主页模式切换
        goneView(llRightMenu);
        goneView(tvUserName);
        goneView(imgAvatar);
        goneView(imgMenu);
        goneView(imgNotification);
        //标题二个按钮模式
        goneView(llRightTwoButton);
        goneView(tvBtn1);
        goneView(tvBtn2);
        //手动模式菜谱列表切换
        goneView(llManualModeStyle);
        //烹饪标签
        goneView(clCookingLabel);
    }

    /**
     * Wires the back action for the current type: the left container for the image-button types,
     * the left text alone for the corner-button type, and nothing for any other type. These clicks
     * check clickAble but, unlike the right and menu listeners, have no double-click filter.
     */
    private void setLeftClickListener() {
        switch (viewType) {
            case TYPE_LEFT_IMG_BTN:
            case TYPE_LEFT_IMG_BTN_AND_TITLE:
            case TYPE_LEFT_IMG_BTN_AND_RIGHT_AND_STATUS:
            case TYPE_LEFT_IMG_BTN_AND_TITLE_AND_RIGHT_2CORNER_BTN:
                llLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickAble) {
                            onTitleLeftBtnClickListener.onClickBack();
                        }
                    }
                });
                break;
            case TYPE_LEFT_CORNER_BTN_AND_RIGHT_CORNER_BTN:
                tvLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickAble) {
                            onTitleLeftBtnClickListener.onClickBack();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Moves the 32dp left inset from margin into padding, zeroing all four margins;
     * resetLeftMargin does the reverse. The cast assumes the parent gives llLeft margin-capable
     * layout params.
     */
    private void setLeftMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llLeft.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        llLeft.setPadding(dp2px(32f), 0, 0, 0);
        llLeft.setLayoutParams(params);
    }

    /**
     * Wires the home icons for the two home types. Each click must pass the double-click filter
     * and the clickAble gate before it reaches the stored menu listener.
     */
    private void setMenuClickListener() {
        switch (viewType) {
            case TYPE_HOME:
                // TYPE_HOME's init methods never look up llLeft, so it is found here. Its click
                // reads the left-button listener field at click time, so that listener has to be
                // set by then.
                llLeft = findViewById(R.id.view_title_ll_left);
                llLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickAble) {
                            onTitleLeftBtnClickListener.onClickBack();
                        }
                    }
                });
            // Also reached from TYPE_HOME, since the case above has no break. The avatar and the
            // user name share one listener, so both report onClickUser.
            case TYPE_HOME_SWITCH:
                OnClickListener userClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoDoubleClickUtils.isDoubleClick() && clickAble) {
                            onTitleMenuClickListener.onClickUser();
                        }
                    }
                };
                OnClickListener notificationClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoDoubleClickUtils.isDoubleClick() && clickAble) {
                            onTitleMenuClickListener.onClickNotification();
                        }
                    }
                };
                OnClickListener menuClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoDoubleClickUtils.isDoubleClick() && clickAble) {
                            onTitleMenuClickListener.onClickMenu();
                        }
                    }
                };
                OnClickListener wifiClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoDoubleClickUtils.isDoubleClick() && clickAble) {
                            onTitleMenuClickListener.onClickWifi();
                        }
                    }
                };
                imgMenu.setOnClickListener(menuClickListener);
                imgNotification.setOnClickListener(notificationClickListener);
                imgAvatar.setOnClickListener(userClickListener);
                tvUserName.setOnClickListener(userClickListener);
                imgWifiStatus.setOnClickListener(wifiClickListener);
                break;
        }
    }

    /**
     * Builds both right listeners up front and attaches them per type. The status type sends only
     * onClickRight, from the container and the image. The two-button and two-corner types split
     * onClickRight and onClickRight2 across their two buttons, and the corner-button type uses
     * only the container. Other types get nothing.
     */
    private void setRightClickListener() {
        OnClickListener onClickListener1 = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick() && clickAble) {
                    onTitleRightBtnClickListener.onClickRight();
                }
            }
        };
        OnClickListener onClickListener2 = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick() && clickAble) {
                    onTitleRightBtnClickListener.onClickRight2();
                }
            }
        };
        switch (viewType) {
            case TYPE_LEFT_IMG_BTN_AND_RIGHT_AND_STATUS:
                llRight.setOnClickListener(onClickListener1);
                imgRight.setOnClickListener(onClickListener1);
                break;
            case TYPE_LEFT_IMG_BTN_AND_TITLE_AND_RIGHT_CORNER_TWO_BTN:
                tvBtn1.setOnClickListener(onClickListener1);
                tvBtn2.setOnClickListener(onClickListener2);
                break;
            case TYPE_LEFT_CORNER_BTN_AND_RIGHT_CORNER_BTN:
                llRight.setOnClickListener(onClickListener1);
                break;
            case TYPE_LEFT_IMG_BTN_AND_TITLE_AND_RIGHT_2CORNER_BTN:
                tvRight1.setOnClickListener(onClickListener1);
                tvRight2.setOnClickListener(onClickListener2);
                break;
        }
    }

    /**
     * Chooses the grey icon for the stored code: 0, 1 and 4 share one static icon, 2 shows the
     * animated connecting icon and starts it, and 3 shows the no-wifi icon. Any other code leaves
     * the icon unchanged.
     */
    private void setWifiStatusResDark() {
        switch (wifiStatus) {
            case 0:
            case 1:
            case 4:
                imgWifiStatus.setImageResource(R.drawable.lib_res_svg_wifi_connected_no_service_gray);
                break;
            case 2:
                imgWifiStatus.setImageResource(R.drawable.lib_res_svg_wifi_connecting_animation_gray);
                onStartWifiAnimation();
                break;
            case 3:
                imgWifiStatus.setImageResource(R.drawable.lib_res_svg_no_wifi_gray);
                onStopWifiAnimation();
                break;
        }
    }

    /**
     * Same code-to-icon mapping as setWifiStatusResDark, using the white icons.
     */
    private void setWifiStatusResWhite() {
        switch (wifiStatus) {
            case 0:
            case 1:
            case 4:
                imgWifiStatus.setImageResource(R.drawable.lib_res_svg_wifi_connected_no_service_white);
                break;
            case 2:
                imgWifiStatus.setImageResource(R.drawable.lib_res_svg_wifi_connecting_animation_white);
                onStartWifiAnimation();
                break;
            case 3:
                imgWifiStatus.setImageResource(R.drawable.lib_res_svg_no_wifi_white);
                onStopWifiAnimation();
                break;
        }
    }

    private void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public ImageView getImgAvatar() {
        return imgAvatar;
    }

    public ImageView getImgLeft() {
        return imgLeft;
    }

    public LinearLayout getLlLeft() {
        return llLeft;
    }

    public View getRootBgView() {
        return rootBgView;
    }

    /**
     * Overrides View.getRootView, which normally returns the top of the window's view hierarchy,
     * so callers of getRootView on this view get the inner root instead.
     */
    @Override
    public View getRootView() {
        return rlRoot;
    }

    /**
     * Returns the XML attribute value; setTitleString writes only the text view, not this field.
     */
    public String getTitleString() {
        return titleString;
    }

    /**
     * Puts the 32dp inset into the left margin with zero padding, reversing setLeftMargin. llLeft
     * must already be looked up.
     */
    public void resetLeftMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llLeft.getLayoutParams();
        params.setMargins(dp2px(32f), 0, 0, 0);
        llLeft.setPadding(0, 0, 0, 0);
        llLeft.setLayoutParams(params);
    }

    /**
     * Picks a signal icon from the Wi-Fi RSSI in dBm. 0 to -50 gives the three-bar icon, -51 to
     * -80 two bars and -81 to -100 one bar. Anything else, including a positive value or the -200
     * used when there is no connection info, gives the no-wifi icon. For example, -65 falls in the
     * two-bar band. The three-bar icon is the same for both themes. The notification icon acts as
     * the gate because it carries the theme tag.
     */
    public void setConnectedWifiStatusRes() {
        if (imgNotification != null) {
            boolean isDarkTag = imgNotification.getTag() != null && "black".equals(imgNotification.getTag());
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int strength;
            if (wifiInfo == null) {
                strength = -200;
            } else {
                strength = wifiInfo.getRssi();
            }
            if (strength <= 0 && strength >= -50) {
                imgWifiStatus.setImageResource(R.drawable.lib_res_svg_wifi_signal_3);
            } else if (strength < -50 && strength >= -80) {
                imgWifiStatus.setImageResource(isDarkTag ? R.drawable.lib_res_svg_wifi_signal_2 : R.drawable.lib_res_svg_wifi_white_signal_2);
            } else if (strength < -80 && strength >= -100) {
                imgWifiStatus.setImageResource(isDarkTag ? R.drawable.lib_res_svg_wifi_signal_1 : R.drawable.lib_res_svg_wifi_white_signal_1);
            } else {
                imgWifiStatus.setImageResource(isDarkTag ? R.drawable.lib_res_svg_no_wifi_gray : R.drawable.lib_res_svg_no_wifi_white);
            }
            // Runs after the signal choice, so a network without validated internet replaces any
            // signal icon with the connected-no-internet icon.
            if (imgWifiStatus != null && isConnectedNoInternet()) {
                imgWifiStatus.setImageResource(isDarkTag ? R.drawable.lib_res_svg_wifi_signal_connected_no_internet_gray : R.drawable.lib_res_svg_wifi_signal_connected_no_internet_white);
            }
        }
    }

    /**
     * Only TYPE_HOME attaches anything, and only when initTypeHome found the label container. The
     * listener passed here is captured directly rather than stored in the field. Its click ignores
     * both clickAble and the double-click filter.
     */
    public void setCookingTypeSwitchListener(OnTitleLeftBtnClickListener onTitleLeftBtnClickListener) {
        switch (viewType) {
            case TYPE_HOME:
                if (clCookingLabel != null) {
                    clCookingLabel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onTitleLeftBtnClickListener.onClickBack();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shows the sign-up prompt in place of a name and resets the avatar. userNameString and
     * userIconRes keep their previous values.
     */
    public void setGuestUserInfo() {
        if (tvUserName != null) {
            tvUserName.setVisibility(View.VISIBLE);
            tvUserName.setText(getContext().getString(R.string.login_in_sign_up));
        }
        if (imgAvatar != null) {
            imgAvatar.setImageResource(R.drawable.lib_res_svg_profile_picture_default);
        }
    }

    /**
     * Chooses among four icons: the theme tag picks the grey or the default set, and isHaveNew
     * picks the variant with the red mark. Does nothing for types without the notification icon.
     */
    public void setImgNotificationRes(boolean isHaveNew) {
        if (imgNotification != null) {
            boolean isDarkTag = imgNotification.getTag() != null && "black".equals(imgNotification.getTag());
            if (isDarkTag) {
                imgNotification.setImageResource(isHaveNew ? R.drawable.lib_res_svg_notification_msg_gray_red : R.drawable.lib_res_svg_notification_msg_gray);
            } else {
                imgNotification.setImageResource(isHaveNew ? R.drawable.lib_res_svg_notification_msg_red : R.drawable.lib_res_svg_notification_msg);
            }
        }
    }

    /**
     * Pixel value; imgLeft's layout params must support margins. Without a looked-up left image
     * the call is ignored.
     */
    public void setImgResMarginBottom(int marginBottom) {
        if (imgLeft != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imgLeft.getLayoutParams();
            marginLayoutParams.bottomMargin = marginBottom;
            imgLeft.setLayoutParams(marginLayoutParams);
        }
    }

    public void setImgResMarginRight(int marginRight) {
        if (imgLeft != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imgLeft.getLayoutParams();
            marginLayoutParams.rightMargin = marginRight;
            imgLeft.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Before llLeft has been looked up the call is dropped entirely, so the XML value stays
     * stored.
     */
    public void setLeftBgRes(int leftBgRes) {
        if (llLeft != null) {
            this.leftBgRes = leftBgRes;
            llLeft.setBackgroundResource(this.leftBgRes);
        }
    }

    public void setLeftImgRes(int leftImgRes) {
        if (imgLeft != null) {
            imgLeft.setImageResource(leftImgRes);
        }
    }

    /**
     * Sizes are in pixels. There is no null check, so a type that uses the left image must have
     * been applied first.
     */
    public void setLeftImgSize(int width, int height) {
        ViewGroup.LayoutParams params = imgLeft.getLayoutParams();
        params.width = width;
        params.height = height;
        imgLeft.setLayoutParams(params);
    }

    /**
     * Needs llLeft looked up: the left-button types do this, and TYPE_HOME only does so once
     * setOnTitleMenuClickListener runs.
     */
    public void setLeftLLVisible(@Visibility int visibility) {
        llLeft.setVisibility(visibility);
    }

    public void setLeftLLWidth(int width) {
        ViewGroup.LayoutParams params = llLeft.getLayoutParams();
        params.width = width;
        llLeft.setLayoutParams(params);
    }

    public void setLeftMarginLeft(int marginLeft) {
        if (llLeft != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llLeft.getLayoutParams();
            marginLayoutParams.leftMargin = marginLeft;
            llLeft.setLayoutParams(marginLayoutParams);
        }
    }

    public void setLeftTextBgRes(int leftTextBgRes) {
        if (tvLeft != null) {
            this.leftTextBgRes = leftTextBgRes;
            tvLeft.setBackgroundResource(this.leftTextBgRes);
        }
    }

    /**
     * This overload also stores the colour so it is re-applied on the next type change; the
     * ColorStateList overload only colours the view.
     */
    public void setLeftTextColor(int leftTextColor) {
        if (tvLeft != null) {
            this.leftTextColor = leftTextColor;
            tvLeft.setTextColor(this.leftTextColor);
        }
    }

    public void setLeftTextColor(ColorStateList leftTextColor) {
        if (tvLeft != null) {
            tvLeft.setTextColor(leftTextColor);
        }
    }

    /**
     * The stored text is re-applied by initTypeLeftRightCornerBtn on later type changes.
     */
    public void setLeftTextString(String leftTextString) {
        if (tvLeft != null) {
            leftString = leftTextString;
            tvLeft.setText(leftString);
        }
    }


    /**
     * Each tap swaps the label and icon between the grid and list strings and reports the text
     * that was showing when tapped. A label reading the grid string becomes the list string with
     * the list icon, and onManualModeChanged receives the grid string. Any other label text,
     * including empty, takes the else branch. The listener is stored regardless, but nothing is
     * attached unless TYPE_HOME has already looked up the container.
     */
    public void setManualModeChangeListener(OnManualModeChangedListener manualModeChangeListener){
        this.manualModeChangeListener=manualModeChangeListener;
        if (llManualModeStyle!=null){
            llManualModeStyle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(manualModeChangeListener!=null){
                        String value=tvManualMode.getText().toString();
                        String gridValue=getContext().getString(R.string.manual_mode_grid_view);
                        String listValue=getContext().getString(R.string.manual_mode_list_view);
                        if(gridValue.equals(value)){
                            tvManualMode.setText(listValue);
                            imgManualMode.setImageResource(R.drawable.lib_res_png_manual_mode_list_view);
                            manualModeChangeListener.onManualModeChanged(gridValue);
                        }else{
                            tvManualMode.setText(gridValue);
                            imgManualMode.setImageResource(R.drawable.lib_res_png_manual_mode_grid_view);
                            manualModeChangeListener.onManualModeChanged(listValue);
                        }
                    }
                }
            });
        }


    }

    /**
     * Shows the toggle with a caller-chosen icon and label. That label becomes the text the tap
     * handler compares against the grid string. There is no null check, so TYPE_HOME must be
     * applied first.
     */
    public void setManualModeStyle(int iconID,String text){
        llManualModeStyle.setVisibility(View.VISIBLE);
        imgManualMode.setImageResource(iconID);
        tvManualMode.setText(text);
    }

    public void setManualModeStyleVisibility(int visible){
        llManualModeStyle.setVisibility(visible);
    }

    /**
     * Does nothing in TYPE_NONE. A null listener wires nothing. Wiring follows the type current at
     * this call, so it has to come after setViewType.
     */
    public void setOnTitleLeftBtnClickListener(OnTitleLeftBtnClickListener onTitleLeftBtnClickListener) {
        if (viewType == TYPE_NONE) {
            return;
        }
        this.onTitleLeftBtnClickListener = onTitleLeftBtnClickListener;
        if (this.onTitleLeftBtnClickListener != null) {
            setLeftClickListener();
        }
    }

    /**
     * Same rules as the left listener setter; only the two home types wire anything.
     */
    public void setOnTitleMenuClickListener(OnTitleMenuClickListener onTitleMenuClickListener) {
        if (viewType == TYPE_NONE) {
            return;
        }
        this.onTitleMenuClickListener = onTitleMenuClickListener;
        if (this.onTitleMenuClickListener != null) {
            setMenuClickListener();
        }
    }

    /**
     * Same rules as the left listener setter; which views are wired depends on the type at this
     * call.
     */
    public void setOnTitleRightBtnClickListener(OnTitleRightBtnClickListener onTitleRightBtnClickListener) {
        if (viewType == TYPE_NONE) {
            return;
        }
        this.onTitleRightBtnClickListener = onTitleRightBtnClickListener;
        if (this.onTitleRightBtnClickListener != null) {
            setRightClickListener();
        }
    }

    /**
     * Sets the background of the whole right container, not of the right text.
     */
    public void setRightBgRes(int llRightRes) {
        if (llRight != null) {
            this.llRightRes = llRightRes;
            llRight.setBackgroundResource(this.llRightRes);
        }
    }

    /**
     * tvBtn1 exists only after the two-button type has been applied, and there is no null check.
     */
    public void setRightButton1Enable(boolean enable) {
        tvBtn1.setEnabled(enable);
    }

    public void setRightButton1Width(int width) {
        ViewGroup.LayoutParams params = tvBtn1.getLayoutParams();
        params.width = width;
        tvBtn1.setLayoutParams(params);
    }

    public void setRightImgRes(int rightImgRes) {
        if (imgRight != null) {
            this.rightImgRes = rightImgRes;
            imgRight.setImageResource(this.rightImgRes);
        }
    }

    public void setRightLLVisible(@Visibility int visibility) {
        llRight.setVisibility(visibility);
    }

    public void setRightLLWidth(int width) {
        ViewGroup.LayoutParams params = llRight.getLayoutParams();
        params.width = width;
        llRight.setLayoutParams(params);
    }

    /**
     * Re-applied to the first right text on type changes that show it.
     */
    public void setRightTextBgRes(int rightTextBgRes) {
        if (tvRight1 != null) {
            this.rightTextBgRes = rightTextBgRes;
            tvRight1.setBackgroundResource(this.rightTextBgRes);
        }
    }

    public void setRightTextBgRes2(int rightTextBgRes2) {
        if (tvRight2 != null) {
            this.rightTextBgRes2 = rightTextBgRes2;
            tvRight2.setBackgroundResource(this.rightTextBgRes2);
        }
    }

    public void setRightTextColor(int rightTextColor) {
        if (tvRight1 != null) {
            this.rightTextColor = rightTextColor;
            tvRight1.setTextColor(this.rightTextColor);
        }
    }

    public void setRightTextColor(ColorStateList rightTextColor) {
        if (tvRight1 != null) {
            tvRight1.setTextColor(rightTextColor);
        }
    }

    public void setRightTextColor2(int rightTextColor2) {
        if (tvRight2 != null) {
            this.rightTextColor2 = rightTextColor2;
            tvRight2.setTextColor(this.rightTextColor2);
        }
    }

    public void setRightTextColor2(ColorStateList rightTextColor2) {
        if (tvRight2 != null) {
            tvRight2.setTextColor(rightTextColor2);
        }
    }

    /**
     * Accepts one or two flags; two are ORed into one value, for example CENTER_VERTICAL |
     * CENTER_HORIZONTAL together with END. Zero arguments, or three or more, leave the gravity
     * unchanged.
     */
    public void setRightTextGravity(int... gravity) {
        if (tvRight1 != null && gravity != null && (gravity.length == 1 || gravity.length == 2)) {
            if (gravity.length == 1) {
                tvRight1.setGravity(gravity[0]);
            } else if (gravity.length == 2) {
                tvRight1.setGravity(gravity[0] | gravity[1]);
            }
        }
    }

    /**
     * The value is read as scaled pixels, so it follows the user's font-size setting.
     */
    public void setRightTextSize(int spValue) {
        if (tvRight1 != null) {
            tvRight1.setTextSize(TypedValue.COMPLEX_UNIT_SP, spValue);
        }
    }

    public void setRightTextString(String rightTextString) {
        if (tvRight1 != null) {
            this.rightTextString = rightTextString;
            tvRight1.setText(this.rightTextString);
        }
    }

    public void setRightTextString2(String rightTextString2) {
        if (tvRight2 != null) {
            this.rightTextString2 = rightTextString2;
            tvRight2.setText(this.rightTextString2);
        }
    }

    /**
     * The typeface comes from FontUtils for the given style code.
     */
    public void setRightTextStyle(int type) {
        if (tvRight1 != null) {
            tvRight1.setTypeface(FontUtils.getFontTypeface(getContext(), type));
        }
    }

    /**
     * Each button is set on its own, so text reaches whichever of the two has been looked up.
     */
    public void setRightTwoButtonText(String btn1, String btn2) {
        if (tvBtn1 != null) {
            tvBtn1.setText(btn1);
        }
        if (tvBtn2 != null) {
            tvBtn2.setText(btn2);
        }
    }

    /**
     * Pixel width written into the inner root's existing layout params.
     */
    public void setRootWidth(int width) {
        ViewGroup.LayoutParams params = rlRoot.getLayoutParams();
        params.width = width;
        rlRoot.setLayoutParams(params);
    }

    /**
     * labelName is a string resource id. The text is upper-cased with the default locale and
     * written to both label views, then the label container is shown. All four views come from
     * initTypeHome, so TYPE_HOME must be applied first.
     */
    public void setSwitchCookingType(int imgResId, int labelName) {
        tvCookingLabelReference.setText(context.getString(labelName).toUpperCase(Locale.getDefault()));
        tvCookingLabel.setText(context.getString(labelName).toUpperCase(Locale.getDefault()));
        imgCookingLabel.setBackgroundResource(imgResId);
        if (clCookingLabel.getVisibility() != View.VISIBLE) {
            clCookingLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the home icons to their dark set. The avatar is reset to the default picture,
     * replacing any loaded photo, and the wifi icon is redrawn from the stored status.
     */
    public void setThemeBlack() {
        if (imgAvatar != null) {
            setUserIcon(R.drawable.lib_res_svg_profile_picture_default);
        }
        if (imgNotification != null) {
            // This tag is the theme marker read by the wifi and notification icon setters.
            // setThemeWhite clears it.
            imgNotification.setTag("black");
            imgNotification.setImageResource(R.drawable.lib_res_svg_notification_msg_gray);
        }
        if (imgMenu != null) {
            imgMenu.setImageResource(R.drawable.lib_res_svg_side_menu_black);
        }
        if (tvUserName != null) {
            tvUserName.setTextColor(ContextCompat.getColor(getContext(), R.color.lib_res_color_text_black_4b4b4b));
        }
        if (imgWifiStatus != null) {
            setWifiStatusResDark();
        }
    }

    /**
     * Mirror of setThemeBlack: clearing the tag makes later icon setters choose the default,
     * lighter icons.
     */
    public void setThemeWhite() {
        if (imgAvatar != null) {
            setUserIcon(R.drawable.lib_res_svg_profile_picture_default);
        }
        if (imgNotification != null) {
            imgNotification.setTag(null);
            imgNotification.setImageResource(R.drawable.lib_res_svg_notification_msg);
        }
        if (imgMenu != null) {
            imgMenu.setImageResource(R.drawable.lib_res_svg_side_menu_white);
        }
        if (tvUserName != null) {
            tvUserName.setTextColor(ContextCompat.getColor(getContext(), R.color.lib_res_color_white));
        }
        if (imgWifiStatus != null) {
            setWifiStatusResWhite();
        }
    }

    /**
     * Takes effect at once for listeners already attached, because they read the field at click
     * time.
     */
    public void setTitleClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    /**
     * The cast requires tvTitle's parent to be a RelativeLayout. ALIGN_PARENT_LEFT plus the pixel
     * margin moves the title to the left edge, and tvTitle must already exist.
     */
    public void setTitleLeftAlign(int leftMargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.setMargins(leftMargin, 0, 0, 0);
        tvTitle.setLayoutParams(lp);
    }

    public void setTitleString(String title) {
        // Lets the title be set even for types that never showed it. The title is made visible
        // again, since a change of type hides it.
        tvTitle = (CommonTextView) initView(tvTitle, R.id.view_title_tv_title);
        tvTitle.setText(title);
    }

    /**
     * The stored colour is used only here; type changes keep whatever colour the view already has.
     */
    public void setTitleTextColor(int titleTextColor) {
        if (tvTitle != null) {
            this.titleTextColor = titleTextColor;
            tvTitle.setTextColor(this.titleTextColor);
        }
    }

    public void setTitleVisible(@Visibility int visibility) {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setVisibility(visibility);
    }

    /**
     * Updates userIconRes only when the avatar exists, so initTypeHomeSwitch re-applies the last
     * icon set through this method.
     */
    public void setUserIcon(int userIcon) {
        if (imgAvatar != null) {
            userIconRes = userIcon;
            imgAvatar.setImageResource(userIconRes);
        }
    }

    /**
     * The greeting resource is trimmed before a comma and a space are appended, so the text reads
     * as the greeting, then a comma and space, then userName. A non-empty icon string is loaded
     * through GlideUtils as a circle, with the default picture as fallback. A null or empty string
     * sets the default directly. Neither value is stored in the fields.
     */
    public void setUserInfo(String userName, String userIcon) {
        if (tvUserName != null) {
            tvUserName.setVisibility(View.VISIBLE);
            String hi = context.getString(R.string.voice_popup_window_hi).trim();
            String personalHi = hi + ", " + userName;
            tvUserName.setText(personalHi);
        }
        if (imgAvatar != null) {
            if (!TextUtils.isEmpty(userIcon)) {
                GlideUtils.getInstance(getContext()).loadCircleImg(userIcon, imgAvatar, R.drawable.lib_res_svg_profile_picture_default);
            } else {
                imgAvatar.setImageResource(R.drawable.lib_res_svg_profile_picture_default);
            }
        }
    }

    public void setUserName(String userNameString) {
        if (tvUserName != null) {
            this.userNameString = userNameString;
            tvUserName.setVisibility(View.VISIBLE);
            tvUserName.setText(this.userNameString);
        }
    }

    /**
     * Central rebuild: resetViews hides everything first, so each case only needs to show what it
     * uses. The left image-button types move the left inset into padding, and the corner-button
     * type moves it into margin. The listener setters must be called again afterwards to wire the
     * newly shown views.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        resetViews();
        switch (this.viewType) {
            case TYPE_NONE:
                initTypeNone();
                break;
            case TYPE_TITLE:
                initTitleBg();
                initTypeTitle();
                break;
            case TYPE_LEFT_IMG_BTN:
                initTitleBg();
                initTypeLeftImgBtn();
                setLeftMargin();
                break;
            case TYPE_LEFT_IMG_BTN_AND_TITLE:
                initTitleBg();
                initTypeTitle();
                initTypeLeftImgBtnAndTitle();
                setLeftMargin();
                break;
            case TYPE_LEFT_IMG_BTN_AND_RIGHT_AND_STATUS:
                initTitleBg();
                initTypeLeftImgBtnAndRightStatus();
                setLeftMargin();
                break;
            case TYPE_LEFT_IMG_BTN_AND_TITLE_AND_RIGHT_2CORNER_BTN:
                // This deprecated type skips both the background view and the left-inset
                // adjustment.
                initTypeTitle();
                initTypeLeftImgBtnAndTitleAndRight2Btn();
                break;
            case TYPE_LEFT_CORNER_BTN_AND_RIGHT_CORNER_BTN:
                initTitleBg();
                initTypeLeftRightCornerBtn();
                resetLeftMargin();
                break;
            case TYPE_HOME:
                initTitleBg();
                initTypeHome();
                initTypeHomeSwitch();
                initManualModeListSwitch();
                break;
            case TYPE_HOME_SWITCH:
                initTitleBg();
                initTypeHomeSwitch();
                break;
            case TYPE_LEFT_IMG_BTN_AND_TITLE_AND_RIGHT_CORNER_TWO_BTN:
                initTitleBg();
                initTypeTitle();
                initTypeLeftImgBtnAndTitle();
                initTypeTwoButton();
                break;
        }
    }

    /**
     * Stores the code even when the home icons are absent, so the theme setters can apply it
     * later. The wifi icon is looked up alongside the notification icon, so the notification check
     * also guards it.
     */
    public void setWifiStatusRes(int status) {
        wifiStatus = status;
        if (imgNotification != null) {
            boolean isDarkTag = imgNotification.getTag() != null && "black".equals(imgNotification.getTag());
            if (isDarkTag) {
                setWifiStatusResDark();
            } else {
                setWifiStatusResWhite();
            }
        }
    }

    /**
     * The gradient is hidden by every setViewType call, so this must be repeated after a type
     * change.
     */
    public void showHomeGradientBg() {
        if (homeGradientBg != null) {
            homeGradientBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the label text that was showing when the toggle was tapped.
     */
    public interface OnManualModeChangedListener{
        void onManualModeChanged(String mode);
    }

    /**
     * The left button, the home left container and the cooking label all report through
     * onClickBack.
     */
    public interface OnTitleLeftBtnClickListener {
        void onClickBack();
    }

    /**
     * onClickRight2 comes only from the second button of the two-button and the deprecated
     * two-corner types.
     */
    public interface OnTitleRightBtnClickListener {
        void onClickRight();

        void onClickRight2();
    }

    /**
     * Called only by the two home types, after the double-click filter and the clickAble gate.
     */
    public interface OnTitleMenuClickListener {
        void onClickMenu();

        void onClickNotification();

        void onClickUser();

        void onClickWifi();
    }

}
