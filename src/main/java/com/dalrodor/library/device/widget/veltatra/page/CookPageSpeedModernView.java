/*
 * Drives a speed jog dial and keeps a confirmed speed apart from a shown, unconfirmed newSpeed.
 * Dial callbacks and add/minus both report each new value live to the CookSpeedParam. They then
 * either commit it at once (isChangeCookParamDirectly) or show the confirm button while the two
 * values differ. setCookParams switches the dial between a full and a limit value list for enabled
 * params, and builds a 1..max list for disabled ones. minValue/maxValue follow the list in use, so
 * add and minus clamp to it. initViews must run before any dial method, since it finds the dial
 * and gives it its first list.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.seekbar.MCJogdialView;

public class CookPageSpeedModernView extends CookPageBaseView {

    /**
     * Null unless built with the CookSpeedParam constructor; each notification to it is skipped
     * when null.
     */
    private CookSpeedParam cookSpeedParam;
    //Speed Jog Dial View 控件
    private MCJogdialView speedJogDial;

    //UI数值完整范围（有限值范围优先使用）
    private int[] limitSpeedArray;
    /**
     * Defaults to 0..10 and is replaced by the param's speed range the first time both ranges
     * arrive together.
     */
    private int[] fullSpeedArray;

    //UI确认速度数值
    private int speed = 1;
    //UI临时变更速度数值，未确认
    private int newSpeed = 1;
    /**
     * Upper bound for add; kept equal to the last element of the list on the dial, and used to
     * tell which range is active.
     */
    private int maxValue = 10;

    private boolean isTouch;
    /**
     * Lower bound for minus; 0 with the default list, and 1 after setSpeedWithValueLimit builds
     * its list.
     */
    private int minValue;

    /**
     * 带参数的构造函数
     * @param cookSpeedParam CookPageSpeedView需要的参数
     */
    public CookPageSpeedModernView(Context context, CookSpeedParam cookSpeedParam){
        this(context);
        this.cookSpeedParam = cookSpeedParam;
        cookViewType = 3;
    }

    public CookPageSpeedModernView(Context context){
        super(context);
    }

    public CookPageSpeedModernView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageSpeedModernView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_speed;
    }

    @Override
    protected void initViews() {

        rootView = findViewById(R.id.lib_widget_view_speed_ll_root);

        slBtnShadowLayout = findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);
        tvConfirm = findViewById(R.id.lib_widget_cooking_view_tv_confirm_button);

        // The range must exist before the dial receives it, and the dial must be found before
        // listeners attach.
        initSpeedValue();
        initJogDialValues();
        initJogDialViewListener();
        initButtonListener();

    }

    /**
     *　显示阴影效果
     */
    public void showArcBgShadowEffect(){
        speedJogDial.showArcBgShadowEffect();
    }
    /**
     * 设置速度参数值范围
     */
    private void initSpeedValue(){
        if(fullSpeedArray == null) {
            fullSpeedArray = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        }
        maxValue = fullSpeedArray[fullSpeedArray.length - 1];
        minValue = fullSpeedArray[0];
    }

    @Override
    public View getGuideHelpTargetView() {
        // The guide help target is a different view id from the dial itself.
        return findViewById(R.id.lib_widget_view_speed_jogdial_guided_view);
    }

    /**
     * 初始化速度JogDialView 视图
     */
    private void initJogDialValues() {

        speedJogDial = findViewById(R.id.lib_widget_view_speed_jogdial);

        speedJogDial.setUnitVisible(false);
        speedJogDial.setStartAngle(120, 295);
        speedJogDial.setJogDialValueArr(fullSpeedArray);
    }

    /**
     * Jogdial 值改变 监听
     */
    private void initJogDialViewListener() {
        speedJogDial.setValueChangeListener(new MCJogdialView.OnValueChangeListener() {
            @Override
            public void onTouchChangeValue(int index, int value) {
                onChangeSpeedValue(true, index, value);
            }

            @Override
            public void onDirectlyChangedValue(int index, int value) {
                onChangeSpeedValue(false, index, value);
            }
        });
    }

    /**
     * Example: with speed 4 and direct change off, dragging to 6 reports 6 live and shows the
     * confirm button; returning to 4 hides it.
     */
    private void onChangeSpeedValue(boolean isTouch, int index, int newSpeed){
        this.newSpeed = newSpeed;
        this.isTouch = isTouch;

        changeSpeedValueNow(newSpeed);

        if(isChangeCookParamDirectly){
            speed = newSpeed;

            updateParamListener(speed);
        }else{
            setConfirmButtonVisibility(speed == newSpeed? View.GONE: View.VISIBLE);
        }
    }

    /**
     * 除了JogDialView，其他速度值变幻统一走当前方法
     */
    protected void setSpeedWithoutTouch(){
        speedJogDial.setJogDialIndexByValue(newSpeed);

        // Button-driven changes are reported live too, before the commit or confirm-button
        // decision.
        changeSpeedValueNow(newSpeed);

        if(isChangeCookParamDirectly){
            speed = newSpeed;

            updateParamListener(speed);
        }else{
            setConfirmButtonVisibility(speed == newSpeed? View.GONE: View.VISIBLE);
        }

    }

    @Override
    public void setCookParams(CookBaseParams cookBaseParams){

        if(cookBaseParams instanceof CookSpeedParam){

            CookSpeedParam speedParam = ((CookSpeedParam) cookBaseParams);
            // Enabled params go through the range-switching path, disabled ones through the 1..max
            // list.
            if(cookBaseParams.isEnable()){
                setSpeedWithoutTouch(speedParam);
                return;
            }
            setSpeedWithValueLimit(speedParam);
        }
    }

    /**
     * 根据Limit 设置值
     * @param speedParam
     */
    private void setSpeedWithValueLimit(CookSpeedParam speedParam) {
        speed = speedParam.getSpeedValue();
        newSpeed = speed;
        //速度最大值与当前最大值不一样
        if(speedParam.getSpeedMaxValue() > 0 && speedParam.getSpeedMaxValue() != maxValue ) {
            // Example: with maxValue 10, a param max of 6 gives the list 1..6. A param max of 0 or
            // 10 keeps the current list.
            minValue = 1;
            maxValue = speedParam.getSpeedMaxValue();

            updateLimitSpeedArr();
            speedJogDial.setJogDialValueArr(limitSpeedArray);
        }

        speedJogDial.setJogDialIndexByValue(speed);

        updateParamListener(speed);
    }

    /**
     * 根据范围自动设置值
     * @param speedParam
     */
    private void setSpeedWithoutTouch(CookSpeedParam speedParam) {
        //首次设置范围
        if(limitSpeedArray == null && speedParam.getSpeedLimitRange() != null && speedParam.getSpeedRange() != null) {
            // Ranges are copied only while limitSpeedArray is null; afterwards the limit list is
            // replaced only when its length changes.
            limitSpeedArray = speedParam.getSpeedLimitRange();
            fullSpeedArray = speedParam.getSpeedRange();

            maxValue = fullSpeedArray[fullSpeedArray.length - 1];
            minValue = fullSpeedArray[0];
        }

        speed = speedParam.getSpeedValue();
        newSpeed = speed;

        boolean isLimit = speedParam.isSetLimit();

        //未设置范围
        if(limitSpeedArray == null) {
            // With no limit range, the current dial range is kept; only the value is shown and passed on.
            speedJogDial.setJogDialIndexByValue(speed);

            updateParamListener(speed);
            return;
        }

        if(isLimit){
            boolean isUpdateListView = false;
            // A limit list of a different length forces a switch. With the same length, the switch
            // happens only if the full range is active.
            if( speedParam.getSpeedLimitRange() != null && limitSpeedArray.length != speedParam.getSpeedLimitRange().length) {
                limitSpeedArray = speedParam.getSpeedLimitRange();
                isUpdateListView = true;
            }else{
                isUpdateListView = maxValue == fullSpeedArray[fullSpeedArray.length - 1] ;//当前为全范围时切换到限制范围
            }

            if(limitSpeedArray != null && isUpdateListView) {
                // Example: limit 1..6 while on 0..10 gives bounds 1 and 6, and a speed of 8 drops
                // to 6.
                maxValue = limitSpeedArray[limitSpeedArray.length - 1];
                minValue = limitSpeedArray[0];

                speedJogDial.setJogDialValueArr(limitSpeedArray);

                if (speed > maxValue) {
                    speed = maxValue;
                    newSpeed = speed;
                }
            }
        }else{
            //恢复默认值
            if(maxValue == limitSpeedArray[limitSpeedArray.length - 1]) {
                // Runs only when the limit range is active; a speed below the full minimum is
                // raised to it.
                maxValue = fullSpeedArray[fullSpeedArray.length - 1];
                minValue = fullSpeedArray[0];

                speedJogDial.setJogDialValueArr(fullSpeedArray );

                if (speed < minValue) {
                    speed = minValue;
                    newSpeed = speed;
                }
            }
        }

        speedJogDial.setJogDialIndexByValue(speed);

        updateParamListener( speed);
    }


    /**
     * 根据最大值计算一次数据
     */
    private void updateLimitSpeedArr(){
        // Value i goes to index i-1 in maxValue slots, which relies on minValue being 1; maxValue
        // 3 gives {1,2,3}.
        limitSpeedArray = new int[maxValue];

        for(int i = minValue; i <= maxValue; i++){
            limitSpeedArray[i-1] = i;
        }
    }

    /**
     * 确定键按钮监听 发送值变化监听
     */
    private void initButtonListener() {
        tvConfirm.setScaleClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no pending change does nothing.
                if(speed != newSpeed && cookSpeedParam != null) {
                    // Does nothing if the view was built without a CookSpeedParam; the real commit
                    // happens in onConfirmJogDialParamChanged.
                    cookSpeedParam.confirmSpeedChanged(newSpeed);
                }
            }
        });

    }

    /**
     * 返回UI 更新后的数值
     */
    public int getNewSpeedToBeUpdated() {
        // May differ from the confirmed speed while the confirm button is visible.
        return newSpeed;
    }

    @Override
    public void reset() {
    }

    /**
     * 把实时变化的速度值通知给参数对象
     * @param newSpeedNow
     */
    private void changeSpeedValueNow(int newSpeedNow) {

        if (cookSpeedParam != null) {
            cookSpeedParam.changeSpeedValueNow(newSpeedNow);
        }
    }

    /**
     * 更新外界参数
     */
    private void updateParamListener(int newSpeed){
        if(cookSpeedParam != null ) {
            cookSpeedParam.setSpeedValue( newSpeed);
        }
    }

    @Override
    public void reset(CookBaseParams cookBaseParams) {
        if( cookBaseParams instanceof CookSpeedParam ){
            // Keeps the current list and bounds; only both values and the dial position change.
            speed = ((CookSpeedParam)cookBaseParams).getSpeedValue();
            newSpeed = speed;
            speedJogDial.setJogDialIndexByValue(newSpeed);
        }

    }

    @Override
    public boolean isDefaultCookingParam(CookBaseParams defaultCGCookingParam){
        // Any other param type throws ClassCastException; the confirmed speed is compared, not
        // newSpeed.
        CookSpeedParam speedParam = (CookSpeedParam) defaultCGCookingParam;
        return this.speed == speedParam.getSpeedValue();
    }


    @Override
    public void add() {
        // Example: with maxValue 10, newSpeed 9 becomes 10 and 10 stays 10.
        newSpeed ++;
        if(newSpeed >= maxValue){
            newSpeed = maxValue;
        }

        setSpeedWithoutTouch();
    }

    @Override
    public void minus() {
        newSpeed --;
        // Example: with minValue 0, newSpeed 1 becomes 0 and 0 stays 0.
        if(newSpeed <= minValue){
            newSpeed = minValue;
        }

        setSpeedWithoutTouch();
    }

    @Override
    public void onConfirmJogDialParamChanged() {
        // With no pending change there is nothing to commit, and the button is left as it is.
        if (speed != newSpeed) {
            speed = newSpeed;

            updateParamListener(speed);

            setConfirmButtonVisibility(View.GONE);
        }
    }

    @Override
    public void revertValueChanged(){
        if(speed != newSpeed){
            // The dial goes back to the confirmed value; confirm button visibility is not changed
            // here.
            newSpeed = speed;
        }

        speedJogDial.setJogDialIndexByValue(speed);
    }
}
