/*
 * Abstract base for cooking parameter views: a centered LinearLayout that builds its content in
 * the constructor from a layout resource or a supplied view, then runs the subclass hooks
 * initViews, initAttrs and setUI in that order. It keeps an enabled flag, which re-runs
 * initStateEffect when it changes, and the device cooking state, which decides whether parameters
 * may be changed directly. The add, minus and reset methods are empty hooks for subclasses.
 */
package com.dalrodor.library.device.widget.veltatra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;

public abstract class CookBaseView extends LinearLayout {

    protected Context context;
    /**
     * Stays 0 until setCooViewType is called.
     */
    protected int cookViewType;
    //用于控制控件显示的状态，有些路需要在工作状态下可调的，这里需要区分一下
    protected int deviceCookingStateFlag = DeviceCookingState.DEVICE_COOKING_STATE_PREPARE;

    public CookBaseView(Context context) {
        this(context, true);
    }

    public void initStateEffect() {
    }

    //记录控件contron事件状态，用于切换样式
    protected boolean isEnable = true;

    /**
     * The flag is applied after the full constructor chain, so the build hooks see isEnable as
     * true; initStateEffect then runs with the given value. The XML constructors never call
     * initStateEffect.
     */
    public CookBaseView(Context context, boolean isEnable) {
        this(context, null);
        this.isEnable = isEnable;
        initStateEffect();
    }

    public CookBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The hooks run inside this constructor, before subclass field initializers execute, so
     * subclass fields still hold Java defaults inside them.
     */
    public CookBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //初始化基础布局
        initLayout();
        //初始化子ivew
        initViews();
        //初始化 attrs 中的 属性
        initAttrs(attrs);
        //开始设置ui
        setUI();
    }

    private void initLayout() {
        // A nonzero layout id takes precedence over getCookView; with neither, the view stays
        // empty.
        if (getCookLayout() != 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(getCookLayout(), this);
        } else {
            View view = getCookView();
            if (view != null) {
                addView(view);
            }
        }
        setGravity(Gravity.CENTER);
    }

    protected View getCookView(){
        return null;
    }
    /**
     * 布局 可继承使用
     * @return R.layout
     */
    protected int getCookLayout() {
        return 0;
    }

    protected abstract void initViews();

    protected void initAttrs(AttributeSet attrs){

    }

    /**
     * UI最终设置，一般也用一用继承
     */
    protected void setUI() {
    }

    /** 重置UI数据 */
    public void reset(){}

    /** 重置UI数据*/
    public void reset(CookBaseParams params){}


    public abstract void setCookParams(CookBaseParams baseParams);

    public void add(){

    }

    public void minus(){

    }

    public int getCookViewType() {
        return cookViewType;
    }

    public void setCooViewType(int cooViewType) {
        this.cookViewType = cooViewType;
    }

    protected int dp2px(double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating in order to round: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    protected int sp2px(float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding with scaledDensity, so the result follows the user's font scale.
        return (int) (spValue * fontScale + 0.5f);
    }


    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        // Only a real change re-runs initStateEffect, so repeated calls with the same value do
        // nothing.
        if(this.isEnable != enable){
            this.isEnable = enable;
            initStateEffect();
        }
    }

    /**
     * 设置机器当前状态
     * @param deviceCookingStateFlag {@link DeviceCookingState}
     */
    public void setDeviceCookingStateFlag(int deviceCookingStateFlag) {
        // This base method only stores the flag; isChangeParamDirectly reads it.
        this.deviceCookingStateFlag = deviceCookingStateFlag;
    }

    /**
     * 当前状态下能否直接修改参数
     * @return boolean
     */
    public boolean isChangeParamDirectly(){
        // True for prepare, stop and completion; false for start, running, pause, preheat,
        // pausing, clear and any unknown value. A new view starts in prepare, so it returns true.
        return deviceCookingStateFlag == DeviceCookingState.DEVICE_COOKING_STATE_PREPARE
        || deviceCookingStateFlag == DeviceCookingState.DEVICE_COOKING_STATE_STOP
        || deviceCookingStateFlag == DeviceCookingState.DEVICE_COOKING_STATE_COMPLETION;
    }
}
