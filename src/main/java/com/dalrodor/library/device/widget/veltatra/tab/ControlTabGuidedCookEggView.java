/*
 * Shows a read-only summary for guided egg cooking: the chosen egg size and texture, each as a
 * text and a gray icon, above a timer view. Size and texture arrive as string keys, which are
 * matched against the public constants ignoring case. The matching string resource and drawable
 * are set once in the constructor. The shared CookTimerParam and the timer view are both disabled,
 * and refreshCookTimerParam copies a new time into that same param. Only the constructors taking a
 * CookTimerParam set it up; with the others, cookTimerParam stays null.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.util.LogUtils;

/**
 * desc: guided egg cooking, shows small, medium, large size and soft, waxy soft, hard texture
 */
public class ControlTabGuidedCookEggView extends VeltaTraBaseView {
    /**
     * Size keys accepted by initEggSize; matching ignores case, so "Small" also matches SMALL.
     */
    public static final String SMALL = "small";
    public static final String MEDIUM = "medium";
    public static final String LARGE = "large";

    /**
     * Texture keys accepted by initEggFlavor, with the same case-insensitive matching.
     */
    public static final String SOFT = "soft";
    public static final String WAXY_SOFT = "waxy_soft";
    public static final String HARD = "hard";

    private CookTimerView cookTimerView;
    private int curSelectedIndex = -1;
    private CookTimerParam cookTimerParam;
    /**
     * Raw keys as passed in, stored even when they match no constant.
     */
    private String eggTexture, eggSize;
    private ImageView imgSize;
    private CommonTextView tvSize;
    private ImageView imgStatus;
    private CommonTextView tvStatus;

    public ControlTabGuidedCookEggView(Context context) {
        super(context);
    }

    public ControlTabGuidedCookEggView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlTabGuidedCookEggView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the texture before the size but forwards them in the size-then-texture order the
     * four-argument constructor expects.
     */
    public ControlTabGuidedCookEggView(Context context, CookTimerParam cookTimerParam,
                                       String eggTexture, String eggSize,
                                       EggCookingConditionListener listener) {
        this(context, cookTimerParam, eggSize, eggTexture);
        initEggCookingConditionListener(listener);
    }

    /**
     * Relies on initViews having assigned the child views during this(context). The param is
     * disabled before the timer view receives it, and the texture and size labels are applied only
     * after the views exist.
     */
    public ControlTabGuidedCookEggView(Context context, CookTimerParam cookTimerParam, String eggSize, String eggTexture) {
        this(context);
        this.cookTimerParam = cookTimerParam;
        this.eggTexture = eggTexture;
        this.eggSize = eggSize;

        this.cookTimerParam.setEnable(false);

        cookTimerView.setTimerObserver(cookTimerParam);
        cookTimerView.setCookParams(cookTimerParam);
        cookTimerView.initTimerParam(cookTimerParam);

        initEggFlavor(this.eggTexture);
        initEggSize(this.eggSize);

        // Logs both keys; a key that matched no constant leaves its text and icon untouched, and
        // the log shows the value that was passed.
        LogUtils.Stan("eggTexture " + this.eggTexture + " eggSize " + this.eggSize);
    }

    private void initEggCookingConditionListener(EggCookingConditionListener listener) {
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_guided_cook_egg;
    }

    @Override
    protected void initViews() {
        // The timer view is disabled as soon as it is found, before the constructor attaches any
        // param.
        cookTimerView = findViewById(R.id.lib_widget_view_guided_cook_egg_timer_view);
        cookTimerView.setEnable(false);

        imgSize = findViewById(R.id.lib_widget_view_guided_cook_egg_img_size);
        tvSize = findViewById(R.id.lib_widget_view_guided_cook_egg_tv_size);
        imgStatus = findViewById(R.id.lib_widget_view_guided_cook_egg_img_status);
        tvStatus = findViewById(R.id.lib_widget_view_guided_cook_egg_tv_status);
    }

    @Override
    public void setCookParams(CookBaseParams cookParams) {

    }

    @Override
    public void reset() {
    }

    /**
     * True while curSelectedIndex is -1, its starting value.
     */
    public boolean isEggItemsUnselected() {
        return curSelectedIndex == -1;
    }

    public void clearJogDialSelectedUI() {
        if (curSelectedIndex != -1) {
            curSelectedIndex = -1;
        }
    }

    public void setJogDialSelected() {
    }

    public void setJogDialTurnLeft() {
    }

    public void setJogDialTurnRight() {
    }

    /**
     * Copies hours, minutes and seconds into the shared param in place rather than replacing it,
     * so the timer view keeps the instance it was given.
     */
    public void refreshCookTimerParam(CookTimerParam cookTimerParam) {
        this.cookTimerParam.resetTotalTimeMillisSeconds(cookTimerParam.getHour(), cookTimerParam.getMinute(), cookTimerParam.getSecond());
    }

    public void updateCookTimerParam() {
    }

    public CookTimerView getCookTimerView() {
        return cookTimerView;
    }

    /**
     * Picks the text and gray icon for the texture key; a null or unknown key matches no branch
     * and leaves tvStatus and imgStatus unchanged.
     */
    private void initEggFlavor(String eggTexture) {
        if (SOFT.equalsIgnoreCase(eggTexture)) {
            tvStatus.setText(R.string.soft);
            imgStatus.setImageResource(R.drawable.lib_res_svg_manual_control_egg_flavor_soft_gray);
        } else if (WAXY_SOFT.equalsIgnoreCase(eggTexture)) {
            tvStatus.setText(R.string.waxy_soft);
            imgStatus.setImageResource(R.drawable.lib_res_svg_manual_control_egg_flavor_waxy_soft_gray);
        } else if (HARD.equalsIgnoreCase(eggTexture)) {
            tvStatus.setText(R.string.hard);
            imgStatus.setImageResource(R.drawable.lib_res_svg_manual_control_egg_flavor_hard_gray);
        }
    }

    /**
     * Picks the text and gray icon for the size key; a null or unknown key leaves tvSize and
     * imgSize unchanged.
     */
    private void initEggSize(String eggSize) {
        if (SMALL.equalsIgnoreCase(eggSize)) {
            tvSize.setText(R.string.small);
            imgSize.setImageResource(R.drawable.lib_res_svg_manual_control_egg_size_small_gray);
        } else if (MEDIUM.equalsIgnoreCase(eggSize)) {
            tvSize.setText(R.string.medium);
            imgSize.setImageResource(R.drawable.lib_res_svg_manual_control_egg_size_medium_gray);
        } else if (LARGE.equalsIgnoreCase(eggSize)) {
            tvSize.setText(R.string.large);
            imgSize.setImageResource(R.drawable.lib_res_svg_manual_control_egg_size_large_gray);
        }
    }

    public interface EggCookingConditionListener {
        void onEggSizeChanged(int eggSizeType);

        void onEggFlavorChanged(int eggFlavorType);
    }

    public void setItemClickable(boolean clickable) {
    }
}
