/*
 * Holds a map from integer cooking-state keys to CookingViewEntity display entries, and publishes
 * the entry for the current device state through an ObservableField. Callers move the state with
 * updateCookingPageByState and feed live readings through updateActiveCookingTip, which rebuilds
 * the tip text of the entries under key 7 and keys 2/3. Each rebuild copies the entity, edits the
 * copy and puts it back, then optionally pushes it to the observable. Temperature readings also
 * switch the current state between keys 4 and 8 in updateDeviceCookingState. Because
 * setTargetTemperatureValue does not re-evaluate that switch, the target temperature should be set
 * before the device temperature.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.Observer;

import com.dalrodor.library.device.widget.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CookingParam extends CookBaseParams {

    private int                                targetTemperature;          //目标温度值
    private int                                deviceTemperature;          //设备温度值
    /**
     * Starts at 0 until updateCookingPageByState sets it, and updateDeviceCookingState may move it
     * between 4 and 8; it decides which map entry gets published.
     */
    private int                                curDeviceCookingState;      //当前烹饪状态
    private boolean                            isShowScaleItem;
    private boolean                            isShowTurboItem;            //是否显示turbo项
    private boolean                            showTopCookingTip;          //是否显示烹饪描述文本
    private String                             cookTitleText;              //标题文本
    private HashMap<Integer, CookingViewEntity> cookingViewEntityMap;      //烹饪展示类
    /**
     * Holds the entry the view shows; ObservableField.set notifies only when handed a different
     * instance, so each text change below stores a fresh copy instead of editing the shown entity
     * in place.
     */
    private ObservableField<CookingViewEntity> curCookingViewObservable;   //当前观察的烹饪类
    private ArrayList<CookingViewEntity>       topCookingTipList;          //顶部文本展示

    public CookingParam(String cookTitleText) {
        this.cookingViewEntityMap      = new HashMap<>();
        this.curCookingViewObservable  = new ObservableField<CookingViewEntity>();
        this.topCookingTipList         = new ArrayList<>();

        this.cookTitleText = cookTitleText;
    }

    public CookingParam() {
        this.cookingViewEntityMap      = new HashMap<>();
        this.curCookingViewObservable  = new ObservableField<CookingViewEntity>();
        this.topCookingTipList         = new ArrayList<>();
    }

    /**
     * Returns the first entity under key 2 or 3 whose dynamic-tip flag is set, or null. Until
     * replaceActiveCookingViewEntity has run, keys 2 and 3 may hold different entities and the
     * winner follows HashMap iteration order; afterwards both keys hold the same instance.
     */
    private CookingViewEntity getActiveCookingEntity() {
        for (Map.Entry<Integer, CookingViewEntity> entry : cookingViewEntityMap.entrySet()) {
            int cookingViewState = entry.getKey();
            CookingViewEntity entity = entry.getValue();
            if (cookingViewState == 2
                    || cookingViewState == 3) {
                if (entity.isDynamicParamTip()) {
                    return entity;
                }
            }
        }

        return null;
    }

    /**
     * 是否只显示温度提示
     * @param modeRes
     * @return
     */
    private boolean isShowTemperatureTipOnly(int modeRes) {
        return modeRes == R.string.roasting || modeRes == R.string.steaming;
    }

    @SuppressLint("StringFormatInvalid")
    private void setActiveCookingTip(Context context, int temperature, int rpm, boolean isLeftTurn,boolean updateObservable) {
        CookingViewEntity activeEntity = getActiveCookingEntity();
        if (activeEntity == null) {
            return;
        }

        int modeRes = activeEntity.getModeNameRes();
        boolean isCustomize = false;
        String dynamicContent = activeEntity.getCookContentText();
        String newMode = activeEntity.getCookIconJson();

        // In the customization mode the icon follows the turning direction; isCustomize becomes
        // true only when that changes the current icon, e.g. a left turn while the entry still
        // shows cooking_status_customization.json.
        if (modeRes == R.string.manual_mode_customization) {
            newMode = isLeftTurn? "cooking_status_blade_reversing.json":"cooking_status_customization.json";
            if(!activeEntity.getCookIconJson().equals(newMode)) {
                isCustomize = true;
            }
        }


        String newContent = "";
        boolean updateContent;
        // Text is chosen in order: the speed tip when rpm is positive and the mode is not roasting
        // or steaming; otherwise the temperature tip when temperature and the mode resource are
        // positive; otherwise the resting text when both readings are 0 and the view is updated.
        // Example: rpm 0, temperature 100 in roasting gives the temperature tip, while rpm 300 in
        // roasting with temperature 0 leaves the empty string.
        if (rpm > 0 && !isShowTemperatureTipOnly(modeRes)) {
            newContent = updateSpeedCookingTip(context, rpm, isLeftTurn, modeRes);
        } else if (temperature > 0 && modeRes > 0) {
            newContent = updateTemperatureCookingTip(context, temperature, modeRes);
        } else if (rpm == 0 && temperature == 0 && updateObservable) {
            newContent = context.getString(R.string.resting);
        }
        // The active entry's content text must be non-null here; any difference, including from
        // the empty string, leads to a replaced entry.
        updateContent = !dynamicContent.equals(newContent);
        if (updateContent || isCustomize) {
            updateActiveCookingEntity(updateObservable, updateContent, isCustomize, newMode, activeEntity, newContent);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void setPreheatCookingTip(Context context, int targetTemperature, boolean updateObservable) {
        // The key-7 entry is rewritten only when flagged dynamic and pushed to the view only while
        // the state is 7, so its text can be refreshed ahead of time and shown when the state is
        // reached.
        CookingViewEntity preheatEntity = cookingViewEntityMap.get(7);
        if (preheatEntity != null && preheatEntity.isDynamicParamTip()) {
            String oldTipString = preheatEntity.getCookContentText();
            String newTipString = String.format(context.getString(R.string.preheating_to_temperature), targetTemperature);
            if (!oldTipString.equals(newTipString)) {
                // Copying leaves the entity that may be on screen untouched and gives the
                // observable a new instance to notify about.
                CookingViewEntity preheatEntityNew = new CookingViewEntity(preheatEntity);
                preheatEntityNew.setCookContentText(newTipString);
                cookingViewEntityMap.remove(7);
                cookingViewEntityMap.put(7, preheatEntityNew);
                if (updateObservable && curDeviceCookingState == 7) {
                    updateObservableCookingViewEntity(preheatEntityNew);
                }
            }
        }
    }

    private void updateActiveCookingEntity(boolean updateObservable, boolean updateContent, boolean isCustomize,
                                           String newMode, CookingViewEntity activeEntity, String newContent) {
        // The copy constructor does not carry mode, top tip or hide flag, so those are at their
        // defaults on the stored replacement; the same new instance goes under keys 2 and 3.
        CookingViewEntity activeEntityNew = new CookingViewEntity(activeEntity);
        if (updateContent) {
            activeEntityNew.setCookContentText(newContent);
        }
        if (isCustomize) {
            activeEntityNew.setCookIconJson(newMode);
        }
        replaceActiveCookingViewEntity(activeEntityNew);
        if (updateObservable) {
            updateObservableCookingViewEntity(activeEntityNew);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private String updateSpeedCookingTip(Context context, int rpm, boolean isLeftTurn, int modeRes) {
        String turningString = context.getString(isLeftTurn? R.string.turning_knife_to_left:R.string.turning_knife_to_right);
        // The format string receives the direction text first and the rpm second, e.g. a left turn
        // at 300 fills the left-turn text and 300.
        return String.format(context.getString(R.string.turning_knife_at_speed), turningString, rpm);
    }

    @SuppressLint("StringFormatInvalid")
    private String updateTemperatureCookingTip(Context context, int temperature, int modeRes) {
        // Fills the localized mode name first and the temperature second, e.g. steaming at 100.
        return String.format(context.getString(R.string.cooking_at_temperature), context.getString(modeRes), temperature);
    }

    public CookingViewEntity getCookingViewEntityByState (int curState) {
        return cookingViewEntityMap.get(curState);
    }

    /**
     * Returns the live map, so changes made through it are what the update methods later read and
     * replace.
     */
    public HashMap<Integer, CookingViewEntity> getCookingViewEntityMap() {
        return cookingViewEntityMap;
    }

    /**
     * Returns null when the current state has no entry. While the state is 4 and both device and
     * target temperatures are positive, the entry under 8 is returned instead, e.g. state 4 with
     * target 180 and device 35 yields entry 8.
     */
    public CookingViewEntity getCurCookingViewEntity () {
        Set<Integer> set = cookingViewEntityMap.keySet();
        for (Iterator<Integer> it = set.iterator(); it.hasNext();) {
            Integer stateKey = it.next();
            if (stateKey == curDeviceCookingState) {
                boolean isCookingState = stateKey == 4 && deviceTemperature > 0 && targetTemperature > 0;
                return isCookingState? cookingViewEntityMap.get(8) : cookingViewEntityMap.get(stateKey);
            }
        }
        return null;
    }

    public ObservableField<CookingViewEntity> getCurCookingViewObservable() {
        return curCookingViewObservable;
    }

    public ArrayList<CookingViewEntity> getTopCookingTipList() {
        return topCookingTipList;
    }

    public boolean isShowScaleItem() {
        return isShowScaleItem;
    }

    public boolean isShowTopCookingTip() {
        return showTopCookingTip;
    }

    public boolean isShowTurboItem() {
        return isShowTurboItem;
    }

    /**
     * 替换掉ActiveCooking和ActiveRuning状态，统一改成一个状态
     * @param cookingViewEntity
     */
    public void replaceActiveCookingViewEntity(CookingViewEntity cookingViewEntity) {
        cookingViewEntityMap.remove(2);
        cookingViewEntityMap.remove(3);
        // Both keys get the same instance, so getActiveCookingEntity finds one entity whichever
        // key it meets first.
        cookingViewEntityMap.put(2, cookingViewEntity);
        cookingViewEntityMap.put(3, cookingViewEntity);
    }

    public void setCookingViewEntityMap(HashMap<Integer, CookingViewEntity> cookingViewEntityMap) {
        this.cookingViewEntityMap = cookingViewEntityMap;
    }

    public void setDeviceTemperatureValue(int temperature) {
        this.deviceTemperature = temperature;
        // Re-evaluates the 4/8 switch at once, using whatever target temperature is already
        // stored.
        updateDeviceCookingState();
    }

    public void setObserver(Observer<CookBaseParams> observer){
        observe(lifecycleOwner,observer);
    }

    public void setShowScaleItem(boolean showScaleItem) {
        this.isShowScaleItem = showScaleItem;
    }

    public void setShowTopCookingTip(boolean showTopCookingTip) {
        this.showTopCookingTip = showTopCookingTip;
    }

    public void setShowTurboItem(boolean showTurboItem) {
        isShowTurboItem = showTurboItem;
    }

    public void setTargetTemperatureValue(int targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public void setTopCookingTipList(ArrayList<CookingViewEntity> topCookingTipList) {
        this.topCookingTipList = topCookingTipList;
    }

    public void updateActiveCookingTip(Context context, int temperature, int rpm, boolean isLeftTurn,boolean updateObservable) {
        // The preheat text is refreshed before the active entry, and it is filled with the same
        // temperature argument.
        setPreheatCookingTip(context, temperature, updateObservable);
        setActiveCookingTip(context, temperature, rpm, isLeftTurn,updateObservable);
    }

    public void updateCookTitleText(String cookTitleText) {
        this.cookTitleText = cookTitleText;
        Set<Integer> set = cookingViewEntityMap.keySet();
        for (Iterator<Integer> it = set.iterator();it.hasNext();) {
            Integer stateKey = it.next();
            CookingViewEntity entityValue = cookingViewEntityMap.get(stateKey);
            // Only the first entry in the map's iteration order gets the title, since the loop
            // breaks after one; an empty map leaves only the field updated.
            entityValue.setCookTitleText(cookTitleText);
            break;
        }
    }

    public void updateCookingPageByState(int cookingState) {
        // Repeating the current state publishes nothing; as the state starts at 0, a first call
        // with 0 also does nothing.
        if (curDeviceCookingState == cookingState) {
            return;
        }
        curDeviceCookingState = cookingState;
        updateCookingViewEntity();
    }

    public void updateCookingViewEntity() {
        CookingViewEntity currentEntity = getCurCookingViewEntity();
        if (currentEntity != null) {
            updateObservableCookingViewEntity(currentEntity);
        }
    }

    protected void updateDeviceCookingState() {
        // Example: state 4 with target 180 and device 35 moves to 8, and state 8 with device 0
        // moves back to 4; any other state is left as it is.
        boolean isTargetCooking = deviceTemperature == 0 && curDeviceCookingState == 8;
        boolean isDeviceCooking = deviceTemperature > 0 && targetTemperature > 0 && curDeviceCookingState == 4;

        int resultCookingState = curDeviceCookingState;
        if (isTargetCooking) {
            resultCookingState = 4;
        } else if (isDeviceCooking) {
            resultCookingState = 8;
        }

        if (resultCookingState != curDeviceCookingState) {
            curDeviceCookingState = resultCookingState;
            // Publishes the entry for the new state, which is null when the map lacks that key.
            updateObservableCookingViewEntity(cookingViewEntityMap.get(curDeviceCookingState));
        }
    }

    public void updateObservableCookingViewEntity(CookingViewEntity cookingViewEntity) {
        curCookingViewObservable.set(cookingViewEntity);
    }

    public void updateStopCookingTip() {
        // Publishes null when key 5 has no entry, and leaves curDeviceCookingState unchanged, so a
        // later updateCookingViewEntity shows the state's entry again.
        CookingViewEntity stopCookingEntity = cookingViewEntityMap.get(5);
        updateObservableCookingViewEntity(stopCookingEntity);
    }

}
