/*
 * Turns one stored device setting into the parameter list that a cooking screen uses for a cook
 * mode. provideCookParams passes to provideCookParamsByMode, which maps the setting's mode and
 * cleaning mode to a code and calls one mode builder. Each builder returns a new list of five
 * entries in a fixed order: timer, temperature, speed, rotation, then a CookingParam. The
 * CookingParam holds a status-to-view map made by buildCookingViewMap. Each builder reads the
 * shared settingEntity and uses its time, temperature or speed only where they are positive or not
 * -1, falling back to a fixed default otherwise. provideDeviceEntity returns the live device state
 * when connected, or a model built from the stored setting.
 */
package app.veltatra.factory;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.cook.control.CookFlowDialogManager;
import app.veltatra.range.CustomTimeRange;
import app.veltatra.range.FermentationTimeRange;
import app.veltatra.range.KneadingTimeRange;
import app.veltatra.range.PureeTimeRange;
import app.veltatra.range.RiceTimeRange;
import app.veltatra.range.RoastingTimeRange;
import app.veltatra.range.SlowCookRanges;
import app.veltatra.range.SmoothieTimeRange;
import app.veltatra.range.SousVideRanges;
import app.veltatra.range.SteamingTimeRange;
import app.download.CookModes;
import app.download.DeviceStateManager;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.DeviceSettingEntity;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingViewEntity;
import com.dalrodor.library.device.widget.veltatra.page.cookegg.CookEggParamCondition;
import com.dalrodor.library.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import device.control.DeviceManager;
import device.control.DeviceStateModel;

/**
 * StringFormatInvalid lint is suppressed for the many String.format calls on resource strings in
 * the builders below.
 */
@SuppressLint("StringFormatInvalid")
public class CookParamProvider {
    /**
     * Setting that every builder and buildCookingViewMap read for mode, time, temperature, speed
     * and direction; it is never replaced after construction.
     */
    private DeviceSettingEntity settingEntity;
    /**
     * Settings list attached to the offline device model; provideDeviceEntity overwrites it with
     * the live device's settings whenever the device is ready.
     */
    private List<DeviceSettingEntity> settingList;

    /**
     * Single-setting form: settingList stays null until provideDeviceEntity finds a ready device.
     */
    public CookParamProvider(DeviceSettingEntity entity) {
        this.settingEntity = entity;
    }

    /**
     * The list must hold at least one entry, because its first element becomes settingEntity; with
     * a null list both fields stay unset.
     */
    public CookParamProvider(List<DeviceSettingEntity> settingEntity) {
        this.settingList = settingEntity;
        if (null != settingEntity) {
            this.settingEntity = settingEntity.get(0);
        }
    }

    /**
     * Returns the argument unchanged, as do the two provider methods below it.
     */
    public Context provideContext(Context context) {
        return context;
    }

    public LifecycleOwner provideLifecycleOwner(LifecycleOwner lifecycleOwner) {
        return lifecycleOwner;
    }

    public CookFlowDialogManager provideDialogManager(CookFlowDialogManager dialogManager) {
        return dialogManager;
    }

    /**
     * Needs both a connected device and a non-empty live state value; because of short-circuit
     * evaluation, the state is only read once the connection check passes.
     */
    public boolean isDeviceReady() {
        return DeviceStateManager.getInstance().isConnected()
                && (DeviceManager.getInstance().getDeviceState().getDeviceState().get() != null);
    }

    /**
     * When ready, the live shared DeviceStateModel is returned as is, and settingList is replaced
     * as a side effect. Otherwise a new model is built from settingEntity's mode, so settingEntity
     * must be set on that path.
     */
    public DeviceStateModel provideDeviceEntity() {
        LogUtils.Stan(" device-entity provideDeviceEntity");
        if (isDeviceReady()) {
            settingList = DeviceManager.getInstance().getDeviceState().getDeviceSettings();
            return DeviceManager.getInstance().getDeviceState();
        } else {
            DeviceStateModel deviceStateModel = new DeviceStateModel();
            // CookModes.createDeviceEntity receives both the mode and the full setting to fill the
            // offline device state.
            deviceStateModel.setDeviceState(CookModes.createDeviceEntity(settingEntity.getMode(), settingEntity));
            // This attaches whatever settingList holds now: the constructor list, or the live list
            // saved by an earlier ready call.
            deviceStateModel.setDeviceSettings(settingList);
            return deviceStateModel;
        }
    }

    /**
     * Same result as provideCookParamsByMode.
     */
    public List<CookBaseParams> provideCookParams(Context context) {
        return provideCookParamsByMode(context);
    }

    public List<CookBaseParams> provideCookParamsByMode(Context context) {
        // The cleaning mode takes part in the mapping, so one stored mode can resolve to code 13,
        // 14 or 15 depending on its cleaning mode.
        int cookMode = CookModes.toCleaningCookMode(settingEntity.getMode(), settingEntity.getCleaningMode());
        List<CookBaseParams> list;
        // Every branch assigns a newly built list, so the method never returns null. Codes without
        // a case, such as 0, 1, 16 or 17, fall to the customization builder.
        switch (cookMode) {
            case 2:
                list = provideKneadingParams(context);
                break;
            case 3:
                list = provideRoastingParams(context);
                break;
            case 4:
                list = provideSteamingParams(context);
                break;
            case 5:
                list = provideTurboParams(context);
                break;
            case 6:
                list = provideEggParams(context);
                break;
            case 7:
                list = provideSousVideParams(context);
                break;
            case 8:
                list = provideSlowCookParams(context);
                break;
            case 9:
                list = provideFermentationParams(context);
                break;
            case 10:
                list = providePureeParams(context);
                break;
            case 11:
                list = provideSmoothieParams(context);
                break;
            case 12:
                list = provideKettleParams(context);
                break;
            case 13:
                list = provideCleaningParams(context);
                break;
            case 14:
                list = provideShortCleaningParams(context);
                break;
            case 15:
                list = provideLongCleaningParams(context);
                break;
            case 18:
                list = provideBlendingParams(context);
                break;
            case 19:
                list = provideRiceParams(context);
                break;
            // Any unknown or unmapped code gives the fully editable customization parameters.
            default:
                list = provideCustomizationParams(context);
                break;
        }
        return list;
    }

    /**
     * Turbo runs at a fixed speed 4 with rotation flag true; neither can be edited, and the
     * temperature is 0.
     */
    public List<CookBaseParams> provideTurboParams(Context context) {
        List<CookBaseParams> params = new ArrayList<>();
        CookTimerParam timerParam;
        // The stored time is in seconds and is split into minutes and seconds, e.g. 90 s gives 1
        // min 30 s; without a stored time the default is 0:20.
        if (settingEntity.getTime() > 0) {
            timerParam = new CookTimerParam(settingEntity.getTime() / 60, settingEntity.getTime() % 60);
        } else {
            timerParam = new CookTimerParam(0, 20);
        }
        // The upper bound is 1:00. No minimum or time range is set here, unlike the customization
        // builder.
        timerParam.setMaxMinute(1);
        timerParam.setMaxSecond(0);
        timerParam.setHourAndMinConfig(false);

        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(4);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(true);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        // Passing false as the last argument turns off tips on the working view entity.
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.turbo, context.getString(R.string.blade_spinning_right_in_high_speed),
                context.getString(R.string.turbo).toUpperCase(), "cooking_status_turbo_Colour.json", false);
        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * The only builder where temperature, speed and direction all come from the setting and stay
     * editable. The list also enables the turbo and scale items.
     */
    public List<CookBaseParams> provideCustomizationParams(Context context) {
        List<CookBaseParams> params = new ArrayList<>();
        CookTimerParam timerParam;
        // The session time mirrors the timer, e.g. 150 s gives 2:30 for both; without a stored
        // time both start at 0:00.
        if (settingEntity.getTime() > 0) {
            timerParam = new CookTimerParam(settingEntity.getTime() / 60, settingEntity.getTime() % 60);
            timerParam.setSessionMinute(settingEntity.getTime() / 60);
            timerParam.setSessionSecond(settingEntity.getTime() % 60);
        } else {
            timerParam = new CookTimerParam(0, 0);
            timerParam.setSessionMinute(0);
            timerParam.setSessionSecond(0);
        }
        timerParam.setEnable(true);
        // Timer bounds are 0:00 to 99:00. Upward counting is allowed, and the allowed steps come
        // from CustomTimeRange.
        timerParam.setMaxMinute(99);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(0);
        timerParam.setHourAndMinConfig(false);
        timerParam.setUpwardTimerAvailable(true);
        timerParam.setTimeRange(CustomTimeRange.getTimeRange());

        CookTemperatureParam temperatureParam = new CookTemperatureParam(settingEntity.getTemperature());
        temperatureParam.setEnable(true);

        CookSpeedParam cookSpeedParam = new CookSpeedParam(settingEntity.getSpeed());
        cookSpeedParam.setEnable(true);
        // Speed is capped at 10, and both the speed range and the limit range come from
        // CustomTimeRange's static fields.
        cookSpeedParam.setSpeedMaxValue(10);
        cookSpeedParam.setSpeedRange(CustomTimeRange.speedRange);
        cookSpeedParam.setSpeedLimitRange(CustomTimeRange.speedLimitRange);
        CookRotateParam rotateParam = new CookRotateParam(settingEntity.isReverse());
        rotateParam.setEnable(true);

        CookingParam param = new CookingParam();
        param.setShowTurboItem(true);
        param.setShowScaleItem(true);
        // The working text is formatted from the direction text, left when rotateParam.isAnti() is
        // true and right otherwise, and from the stored speed value.
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.manual_mode_customization, String.format(context.getString(R.string.turning_knife_at_speed),
                        context.getString(rotateParam.isAnti() ? R.string.turning_knife_to_left : R.string.turning_knife_to_right),
                        cookSpeedParam.getSpeedValue()), context.getString(R.string.customizing).toUpperCase(),
                "cooking_status_customization.json", true);
        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Long cleaning ignores the stored setting for every parameter value. It has a hidden 50
     * degree temperature, hidden fixed speed 10, hidden fixed rotation, and a locked 1:45 timer
     * with bounds 1:30 to 5:00.
     */
    public List<CookBaseParams> provideLongCleaningParams(Context context) {
        LogUtils.Stan("provideCookParamLongCleaning");
        List<CookBaseParams> params = new ArrayList<>();

        CookTemperatureParam temperatureParam = new CookTemperatureParam(50);
        temperatureParam.setVisible(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(10);
        cookSpeedParam.setEnable(false);
        cookSpeedParam.setVisible(false);
        CookRotateParam rotateParam = new CookRotateParam(false);
        rotateParam.setEnable(false);
        rotateParam.setVisible(false);
        // The timer is the first list entry, just as in the other builders, so list position stays
        // the same across modes.
        CookTimerParam preParam = new CookTimerParam(1, 45);
        preParam.setMaxMinute(5);
        preParam.setMaxSecond(0);
        preParam.setMinMinute(1);
        preParam.setMinSecond(30);
        preParam.setHourAndMinConfig(false);
        preParam.setEnable(false);

        CookingParam param = new CookingParam();
        param.setShowScaleItem(true);
        param.setShowTopCookingTip(true);
        // The top tip list stays empty and is still set, so the top tip flag is paired with an
        // empty list.
        ArrayList<CookingViewEntity> tips = new ArrayList<>();
        String modeText = context.getString(R.string.long_cleaning_mode_cooking_tip);
        String cookingTitle = context.getString(R.string.long_cleaning_ongoing).toUpperCase();
        String.format(context.getString(R.string.cleaning_manual_mode_tip_add_water), modeText);
        param.setTopCookingTipList(tips);
        // The working view uses the pre-cleaning label and a speed text built from the fixed speed
        // 10 and the right or left direction text.
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.pre_cleaning, String.format(context.getString(R.string.turning_knife_at_speed),
                        context.getString(rotateParam.isAnti() ? R.string.turning_knife_to_left : R.string.turning_knife_to_right),
                        cookSpeedParam.getSpeedValue()), cookingTitle,
                "cooking_status_cleaning.json", true);
        param.setCookingViewEntityMap(viewTextMap);

        // the heating state is shown as pre-heating here
        CookingViewEntity preEntity = viewTextMap.get(7);
        // Key 7 always exists in the map built just above, so no null check is needed. Key 7 is
        // the only key using this entity, so the change does not reach other statuses.
        preEntity.setCookTitleText(context.getString(R.string.pre_heating).toUpperCase());
        preEntity.setCookContentText(context.getString(R.string.pre_heating_now));

        params.add(preParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Same as long cleaning except that the locked timer starts at 1:30, the short-cleaning texts
     * are used, and key 7 keeps the default heating-up texts.
     */
    public List<CookBaseParams> provideShortCleaningParams(Context context) {
        LogUtils.Stan("provideCookParamShortCleaning");
        List<CookBaseParams> params = new ArrayList<>();

        CookTemperatureParam temperatureParam = new CookTemperatureParam(50);
        temperatureParam.setVisible(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(10);
        cookSpeedParam.setEnable(false);
        cookSpeedParam.setVisible(false);
        CookRotateParam rotateParam = new CookRotateParam(false);
        rotateParam.setEnable(false);
        rotateParam.setVisible(false);
        // The 1:30 start equals the minimum bound set below, so the timer begins at its lowest
        // allowed value.
        CookTimerParam preParam = new CookTimerParam(1, 30);
        preParam.setMaxMinute(5);
        preParam.setMaxSecond(0);
        preParam.setMinMinute(1);
        preParam.setMinSecond(30);
        preParam.setHourAndMinConfig(false);
        preParam.setEnable(false);

        CookingParam param = new CookingParam();
        param.setShowScaleItem(true);
        param.setShowTopCookingTip(true);
        ArrayList<CookingViewEntity> tips = new ArrayList<>();
        String modeText = context.getString(R.string.short_cleaning_mode_cooking_tip);
        String cookingTitle = context.getString(R.string.short_cleaning_ongoing).toUpperCase();
        String.format(context.getString(R.string.cleaning_manual_mode_tip_add_water), modeText);
        param.setTopCookingTipList(tips);
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.pre_cleaning, String.format(context.getString(R.string.turning_knife_at_speed),
                        context.getString(rotateParam.isAnti() ? R.string.turning_knife_to_left : R.string.turning_knife_to_right),
                        cookSpeedParam.getSpeedValue()), cookingTitle,
                "cooking_status_cleaning.json", true);
        param.setCookingViewEntityMap(viewTextMap);


        params.add(preParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Generic cleaning takes temperature and time from the setting when positive, falling back to
     * 50 degrees and 1:30. Speed, rotation and the timer stay locked and hidden as in the other
     * cleaning builders.
     */
    public List<CookBaseParams> provideCleaningParams(Context context) {
        LogUtils.Stan("provideCookParamCleaning");
        List<CookBaseParams> params = new ArrayList<>();

        CookTemperatureParam temperatureParam;
        if (settingEntity.getTemperature() > 0) {
            temperatureParam = new CookTemperatureParam(settingEntity.getTemperature());
        } else {
            temperatureParam = new CookTemperatureParam(50);
        }
        temperatureParam.setVisible(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(10);
        cookSpeedParam.setEnable(false);
        cookSpeedParam.setVisible(false);
        CookRotateParam rotateParam = new CookRotateParam(false);
        rotateParam.setEnable(false);
        rotateParam.setVisible(false);
        CookTimerParam preParam;
        if (settingEntity.getTime() > 0) {
            // Stored seconds are split into minutes and seconds, e.g. 100 s gives 1:40, which
            // falls inside the 1:30 to 5:00 bounds set below.
            preParam = new CookTimerParam(settingEntity.getTime() / 60, settingEntity.getTime() % 60);
        } else {
            preParam = new CookTimerParam(1, 30);
        }
        preParam.setMaxMinute(5);
        preParam.setMaxSecond(0);
        preParam.setMinMinute(1);
        preParam.setMinSecond(30);
        preParam.setHourAndMinConfig(false);
        preParam.setEnable(false);

        CookingParam param = new CookingParam();
        param.setShowScaleItem(true);
        param.setShowTopCookingTip(true);
        ArrayList<CookingViewEntity> tips = new ArrayList<>();
        // The short-cleaning texts are the default; only a device that reports cleaning in long
        // mode changes them.
        String modeText = context.getString(R.string.short_cleaning_mode_cooking_tip);
        String cookingTitle = context.getString(R.string.short_cleaning_ongoing).toUpperCase();

        // a running long cleaning on the device switches the texts
        if (DeviceStateManager.getInstance().isCleaning()) {
            int deviceCleaningMode = DeviceStateManager.getInstance().getCleaningMode();
            if (deviceCleaningMode == CookModes.LONG_CLEANING) {
                modeText = context.getString(R.string.long_cleaning_mode_cooking_tip);
            }
            if (deviceCleaningMode == CookModes.LONG_CLEANING) {
                cookingTitle = context.getString(R.string.long_cleaning_ongoing).toUpperCase();
            }
        }
        String.format(context.getString(R.string.cleaning_manual_mode_tip_add_water), modeText);
        param.setTopCookingTipList(tips);
        // Unlike the other cleaning builders, the working text uses the high-speed direction
        // string with only the direction argument, and no speed value.
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.pre_cleaning, String.format(context.getString(R.string.turning_direction_in_high_speed),
                        context.getString(rotateParam.isAnti() ? R.string.turning_knife_to_left : R.string.turning_knife_to_right)),
                cookingTitle, "cooking_status_cleaning.json", true);
        param.setCookingViewEntityMap(viewTextMap);

        params.add(preParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Blending shows the stored speed but locks it, hides the temperature and rotation, and locks
     * the timer with its session time hidden.
     */
    public List<CookBaseParams> provideBlendingParams(Context context) {
        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        // Stored seconds are split into minutes and seconds, e.g. 45 s gives 0:45; the default is
        // 0:20.
        if (settingEntity.getTime() > 0) {
            int min = settingEntity.getTime() / 60;
            int sec = settingEntity.getTime() % 60;
            timerParam = new CookTimerParam(min, sec);
        } else {
            timerParam = new CookTimerParam(0, 20);
        }
        timerParam.setSessionTimeVisible(false);
        timerParam.setEnable(false);
        timerParam.setHourAndMinConfig(false);

        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);
        temperatureParam.setEnable(false);
        temperatureParam.setVisible(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(settingEntity.getSpeed());
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(settingEntity.isReverse());
        rotateParam.setEnable(false);
        rotateParam.setVisible(false);

        CookingParam param = new CookingParam();
        param.setShowTopCookingTip(true);
        param.setTopCookingTipList(new ArrayList<>());
        // The kneading label is passed as the mode label while the status reads "blending", and
        // the ramp-running animation is used.
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.kneading, String.format(context.getString(R.string.turning_knife_at_speed),
                        context.getString(rotateParam.isAnti() ? R.string.turning_knife_to_left : R.string.turning_knife_to_right),
                        cookSpeedParam.getSpeedValue()), context.getString(R.string.blending).toUpperCase(),
                "cooking_status_ramp_running.json", true);
        // Key 6 is the finish entity. buildCookingViewMap creates it new on each call, so setting
        // its text here affects only this list.
        CookingViewEntity viewEntity = viewTextMap.get(6);
        viewEntity.setCookContentText(context.getString(R.string.you_are_ready_for_the_next_step));
        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Kneading locks speed 4 and rotation flag true. Only the timer is editable, from 0:45 to 2:00
     * with the minimum enforced.
     */
    public List<CookBaseParams> provideKneadingParams(Context context) {

        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        if (settingEntity.getTime() > 0) {
            // When a time is stored, the session time repeats the split value, e.g. 75 s gives
            // 1:15 for both; otherwise both start at 0:45.
            timerParam = new CookTimerParam(settingEntity.getTime() / 60, settingEntity.getTime() % 60);
            timerParam.setSessionMinute(settingEntity.getTime() / 60);
            timerParam.setSessionSecond(settingEntity.getTime() % 60);
        } else {
            timerParam = new CookTimerParam(0, 45);
            timerParam.setSessionMinute(0);
            timerParam.setSessionSecond(45);
        }
        timerParam.setEnable(true);
        timerParam.setMaxMinute(2);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(45);
        timerParam.setCheckMinTime(true);
        // Allowed timer steps come from KneadingTimeRange.
        timerParam.setTimeRange(KneadingTimeRange.getTimeRange());
        timerParam.setHourAndMinConfig(false);
        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);
        temperatureParam.setEnable(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(4);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(true);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        param.setShowTopCookingTip(true);
        param.setTopCookingTipList(new ArrayList<>());
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.kneading, String.format(context.getString(R.string.turning_knife_at_speed),
                        context.getString(rotateParam.isAnti() ? R.string.turning_knife_to_left : R.string.turning_knife_to_right),
                        cookSpeedParam.getSpeedValue()), context.getString(R.string.kneading_ongoing).toUpperCase(),
                "cooking_status_kneading.json", true);
        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * The kettle uses a fixed 100 degrees, speed 1 and a fixed rotation, all locked. The timer
     * sets no bounds, range or config here, so those stay at the CookTimerParam defaults.
     */
    public List<CookBaseParams> provideKettleParams(Context context) {

        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        // Stored seconds are split into minutes and seconds, e.g. 300 s gives 5:00; the default is
        // 10:00.
        if (settingEntity.getTime() > 0) {
            timerParam = new CookTimerParam(settingEntity.getTime() / 60, settingEntity.getTime() % 60);
        } else {
            timerParam = new CookTimerParam(10, 0);
        }
        CookTemperatureParam temperatureParam = new CookTemperatureParam(100);
        temperatureParam.setEnable(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(1);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(false);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        HashMap<Integer, CookingViewEntity> value = buildCookingViewMap(context,
                R.string.kettle, context.getString(R.string.kettle_press_the_button_to_start_heating),
                context.getString(R.string.kettle).toUpperCase(), "cooking_status_kettle.json", false);

        param.setCookingViewEntityMap(value);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Puree locks speed 8 with no reverse rotation. The timer may be changed from 0:30 to 2:00,
     * limited together with speed and checked against the minimum.
     */
    public List<CookBaseParams> providePureeParams(Context context) {

        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        // The session time repeats the split stored time, e.g. 95 s gives 1:35; the default for
        // both is 0:30.
        if (settingEntity.getTime() > 0) {
            timerParam = new CookTimerParam(settingEntity.getTime() / 60, settingEntity.getTime() % 60);
            timerParam.setSessionMinute(settingEntity.getTime() / 60);
            timerParam.setSessionSecond(settingEntity.getTime() % 60);
        } else {
            timerParam = new CookTimerParam(0, 30);
            timerParam.setSessionMinute(0);
            timerParam.setSessionSecond(30);
        }
        // The limit-with-speed flag and the PureeTimeRange steps are set before the bounds. Each
        // is an independent setter, so their order does not matter.
        timerParam.setLimitTimerWithSpeed(true);
        timerParam.setTimeRange(PureeTimeRange.getTimeRange());
        timerParam.setMaxMinute(2);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(30);
        timerParam.setCheckMinTime(true);
        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);
        temperatureParam.setEnable(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(8);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(false);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.puree, String.format(context.getString(R.string.turning_knife_at_speed),
                        context.getString(rotateParam.isAnti() ? R.string.turning_knife_to_left : R.string.turning_knife_to_right),
                        cookSpeedParam.getSpeedValue()), context.getString(R.string.puree_making).toUpperCase(),
                "cooking_status_puree.json", false);
        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Smoothie is the same as puree except for a fixed speed of 10, a default of 1:00,
     * SmoothieTimeRange steps and its own texts.
     */
    public List<CookBaseParams> provideSmoothieParams(Context context) {

        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        // e.g. 105 stored seconds gives 1:45 for timer and session; without a stored time both are
        // 1:00.
        if (settingEntity.getTime() > 0) {
            timerParam = new CookTimerParam(settingEntity.getTime() / 60, settingEntity.getTime() % 60);
            timerParam.setSessionMinute(settingEntity.getTime() / 60);
            timerParam.setSessionSecond(settingEntity.getTime() % 60);
        } else {
            timerParam = new CookTimerParam(1, 0);
            timerParam.setSessionMinute(1);
            timerParam.setSessionSecond(0);
        }
        timerParam.setLimitTimerWithSpeed(true);
        timerParam.setTimeRange(SmoothieTimeRange.getTimeRange());
        timerParam.setMaxMinute(2);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(30);
        timerParam.setCheckMinTime(true);
        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);
        temperatureParam.setEnable(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(10);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(false);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.smoothie, String.format(context.getString(R.string.turning_knife_at_speed),
                        context.getString(rotateParam.isAnti() ? R.string.turning_knife_to_left : R.string.turning_knife_to_right),
                        cookSpeedParam.getSpeedValue()), context.getString(R.string.smoothie_ongoing).toUpperCase(),
                "cooking_status_smoothie.json", false);
        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Fermentation uses an hour, minute and second timer from 0:30:00 to 12:00:00, and an editable
     * temperature defaulting to 40 degrees. Speed 1 and rotation flag true are locked.
     */
    public List<CookBaseParams> provideFermentationParams(Context context) {

        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        if (settingEntity.getTime() > 0) {
            // Stored seconds are split into hours, minutes and seconds, e.g. 9000 s gives 2 h,
            // 9000 % 3600 = 1800 gives 30 min and 0 s. This builder does not set a session time.
            timerParam = new CookTimerParam(settingEntity.getTime() / 3600, (settingEntity.getTime() % 3600) / 60, (settingEntity.getTime() % 3600) % 60);
        } else {
            timerParam = new CookTimerParam(8, 0, 0);
        }
        timerParam.setEnable(true);
        timerParam.setMaxHour(12);
        timerParam.setMaxMinute(0);
        timerParam.setMaxSecond(0);
        timerParam.setMinHour(0);
        timerParam.setMinMinute(30);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(FermentationTimeRange.getTimeRange());
        // Hour-and-minute config is on for the long timers (fermentation, sous vide, slow cook);
        // the minute-second modes set it to false.
        timerParam.setHourAndMinConfig(true);

        CookTemperatureParam temperatureParam;
        if (settingEntity.getTemperature() > 0) {
            temperatureParam = new CookTemperatureParam(settingEntity.getTemperature());
        } else {
            temperatureParam = new CookTemperatureParam(40);
        }
        temperatureParam.setEnable(true);
        // The temperature range comes from FermentationTimeRange's static field, the same class
        // that gives the time steps.
        temperatureParam.setTemperatureRange(FermentationTimeRange.temperatureRange);

        CookSpeedParam cookSpeedParam = new CookSpeedParam(1);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(true);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.fermentation, String.format(context.getString(R.string.turning_knife_at_speed),
                        context.getString(rotateParam.isAnti() ? R.string.turning_knife_to_left : R.string.turning_knife_to_right),
                        cookSpeedParam.getSpeedValue()), context.getString(R.string.fermentation_ongoing).toUpperCase(),
                "cooking_status_fermentation.json", true);
        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Sous vide uses an hour-based timer from 15 minutes to 12 hours, and an editable temperature
     * defaulting to 60 degrees with SousVideRanges limits. Speed 1 is locked, and so is rotation
     * with flag true.
     */
    public List<CookBaseParams> provideSousVideParams(Context context) {

        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        if (settingEntity.getTime() > 0) {
            // e.g. 3725 stored seconds gives 1 h, 2 min and 5 s (3725 % 3600 = 125, 125 / 60 = 2,
            // 125 % 60 = 5), and the session repeats this value; the default is 6:00:00.
            timerParam = new CookTimerParam(settingEntity.getTime() / 3600, (settingEntity.getTime() % 3600) / 60, (settingEntity.getTime() % 3600) % 60);
            timerParam.setSessionHour(settingEntity.getTime() / 3600);
            timerParam.setSessionMinute((settingEntity.getTime() % 3600) / 60);
            timerParam.setSessionSecond((settingEntity.getTime() % 3600) % 60);
        } else {
            timerParam = new CookTimerParam(6, 0, 0);
            timerParam.setSessionHour(6);
            timerParam.setSessionMinute(0);
            timerParam.setSessionSecond(0);
        }
        timerParam.setEnable(true);
        timerParam.setMaxHour(12);
        timerParam.setMaxMinute(0);
        timerParam.setMinHour(0);
        timerParam.setMinMinute(15);
        timerParam.setMinHour(0);
        timerParam.setMinMinute(15);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(SousVideRanges.getTimeRange());
        timerParam.setHourAndMinConfig(true);

        CookTemperatureParam temperatureParam;
        if (settingEntity.getTemperature() > 0) {
            temperatureParam = new CookTemperatureParam(settingEntity.getTemperature());
        } else {
            temperatureParam = new CookTemperatureParam(60);
        }
        temperatureParam.setEnable(true);
        temperatureParam.setTemperatureRange(SousVideRanges.getTemperatureRange());


        CookSpeedParam cookSpeedParam = new CookSpeedParam(1);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(true);
        rotateParam.setEnable(false);


        CookingParam param = new CookingParam();

        param.setShowTopCookingTip(true);
        param.setTopCookingTipList(new ArrayList<>());
        // Sous vide uses a fixed low-speed left-turn text, not one formatted from the speed value.
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.sous_vide, context.getString(R.string.turning_left_in_low_speed),
                context.getString(R.string.sous_vide_in_progress).toUpperCase(), "cooking_status_sousvide.json", false);
        param.setCookingViewEntityMap(viewTextMap);
        // Key 7 is always filled by buildCookingViewMap. Here its texts become pre-heating, with
        // the target taken from the temperature parameter built above.
        CookingViewEntity entity = viewTextMap.get(7);
        if (entity != null) {
            entity.setCookTitleText(context.getString(R.string.pre_heating).toUpperCase());
            entity.setCookContentText(String.format(context.getString(R.string.preheating_to_temperature), temperatureParam.getPreTemperature()), true);
        }

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Slow cook uses an hour-based timer from 15 minutes to 8 hours, and an editable temperature
     * defaulting to 90 degrees. Speed 1 is locked, and so is rotation with flag true.
     */
    public List<CookBaseParams> provideSlowCookParams(Context context) {
        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        if (settingEntity.getTime() > 0) {
            // e.g. 5400 stored seconds gives 1 h 30 min 0 s for timer and session; the default is
            // 4:00:00.
            timerParam = new CookTimerParam(settingEntity.getTime() / 3600, (settingEntity.getTime() % 3600) / 60, (settingEntity.getTime() % 3600) % 60);
            timerParam.setSessionHour(settingEntity.getTime() / 3600);
            timerParam.setSessionMinute((settingEntity.getTime() % 3600) / 60);
            timerParam.setSessionSecond((settingEntity.getTime() % 3600) % 60);
        } else {
            timerParam = new CookTimerParam(4, 0, 0);
            timerParam.setSessionHour(4);
            timerParam.setSessionMinute(0);
            timerParam.setSessionSecond(0);
        }
        timerParam.setEnable(true);
        timerParam.setMaxHour(8);
        timerParam.setMaxMinute(0);
        timerParam.setMaxSecond(0);
        timerParam.setMinHour(0);
        timerParam.setMinMinute(15);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(SlowCookRanges.getTimeRange());
        timerParam.setHourAndMinConfig(true);

        CookTemperatureParam temperatureParam;
        if (settingEntity.getTemperature() > 0) {
            temperatureParam = new CookTemperatureParam(settingEntity.getTemperature());
        } else {
            temperatureParam = new CookTemperatureParam(90);
        }
        temperatureParam.setEnable(true);
        // A stored temperature above 90 still goes to the constructor; the limit flag and a
        // limited maximum of 90 are what CookTemperatureParam gets to cap it.
        temperatureParam.setLimitMaxCookTemperature(true);
        temperatureParam.setTemperatureRange(SlowCookRanges.temperatureRange);
        temperatureParam.setMaxLimitedCookTemperature(90);

        CookSpeedParam cookSpeedParam = new CookSpeedParam(1);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(true);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.slow_cook, context.getString(R.string.turning_left_in_low_speed),
                context.getString(R.string.slow_cooking_ongoing).toUpperCase(), "cooking_status_slowCook.json", true);
        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Roasting has a minute timer from 0:00 to 14:00 defaulting to 7:00, and an editable
     * temperature defaulting to 130 degrees. Speed 1 and rotation flag true are locked.
     */
    public List<CookBaseParams> provideRoastingParams(Context context) {
        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        if (settingEntity.getTime() > 0) {
            // e.g. 390 stored seconds gives 6:30 for timer and session.
            timerParam = new CookTimerParam(settingEntity.getTime() / 60, settingEntity.getTime() % 60);
            timerParam.setSessionMinute(settingEntity.getTime() / 60);
            timerParam.setSessionSecond(settingEntity.getTime() % 60);
        } else {
            timerParam = new CookTimerParam(7, 0);
            timerParam.setSessionMinute(7);
            timerParam.setSessionSecond(0);
        }
        timerParam.setEnable(true);
        timerParam.setMaxMinute(14);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(RoastingTimeRange.getTimeRange());
        timerParam.setHourAndMinConfig(false);

        CookTemperatureParam temperatureParam;
        if (settingEntity.getTemperature() > 0) {
            temperatureParam = new CookTemperatureParam(settingEntity.getTemperature());
        } else {
            temperatureParam = new CookTemperatureParam(130);
        }
        temperatureParam.setEnable(true);

        CookSpeedParam cookSpeedParam = new CookSpeedParam(1);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(true);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        // The working text is built from the roasting name and the temperature parameter's
        // pre-temperature, so it reflects the stored or default temperature as built above.
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.roasting, String.format(context.getString(R.string.cooking_at_temperature),
                        context.getString(R.string.roasting), temperatureParam.getPreTemperature()),
                context.getString(R.string.roasting_ongoing).toUpperCase(), "cooking_status_roasting.json", true);

        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Steaming has a minute timer from 0:00 to 60:00 defaulting to 20:00 with no session time set.
     * Temperature 120, speed 1 and rotation are all fixed and locked.
     */
    public List<CookBaseParams> provideSteamingParams(Context context) {
        List<CookBaseParams> params = new ArrayList<>();
        CookTimerParam timerParam;
        if (settingEntity.getTime() > 0) {
            // e.g. 1230 stored seconds gives 20:30.
            timerParam = new CookTimerParam(settingEntity.getTime() / 60, settingEntity.getTime() % 60);
        } else {
            timerParam = new CookTimerParam(20, 0);

        }
        timerParam.setEnable(true);
        timerParam.setMaxMinute(60);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(SteamingTimeRange.getTimeRange());
        timerParam.setHourAndMinConfig(false);

        CookTemperatureParam temperatureParam = new CookTemperatureParam(120);
        temperatureParam.setEnable(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(1);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(false);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.steaming, String.format(context.getString(R.string.cooking_at_temperature),
                        context.getString(R.string.steaming), temperatureParam.getPreTemperature()),
                context.getString(R.string.steaming_ongoing).toUpperCase(), "cooking_status_steaming.json", true);
        param.setCookingViewEntityMap(viewTextMap);
        // Key 7 becomes a pre-heating view showing the pre-temperature. It is also marked as a
        // dynamic parameter tip, which only steaming does here.
        CookingViewEntity entity = viewTextMap.get(7);
        if (entity != null) {
            entity.setCookTitleText(context.getString(R.string.pre_heating).toUpperCase());
            entity.setCookContentText(String.format(context.getString(R.string.preheating_to_temperature), temperatureParam.getPreTemperature()), true);
            entity.setDynamicParamTip(true);
        }
        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Egg cooking gets its start time from the stored size and flavor. Bounds of 1:00 to 20:00
     * apply in either case.
     */
    public List<CookBaseParams> provideEggParams(Context context) {
        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam;
        // If either size or flavor is -1, the fixed 8:00 default with a matching session time is
        // used.
        if (settingEntity.getSizeType() == -1 || settingEntity.getFlavorType() == -1) {
            timerParam = new CookTimerParam(8, 0);
            timerParam.setSessionMinute(8);
            timerParam.setSessionSecond(0);
        } else {
            // A specific enum constant is only used to call getCookTimerParam with the stored size
            // and flavor. The returned timer then gets the bounds set below.
            CookEggParamCondition eggParamCondition = CookEggParamCondition.COOK_EGG_SMALL_SIZE_SOFT_FLAVOR;
            timerParam = eggParamCondition.getCookTimerParam(settingEntity.getSizeType(), settingEntity.getFlavorType());
        }
        timerParam.setMaxMinute(20);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(1);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setHourAndMinConfig(false);

        // The temperature is fixed at 130 and, unlike the other fixed values here, its enable
        // state is not set.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(130);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(1);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(false);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        param.setShowScaleItem(true);
        param.setShowTopCookingTip(true);
        param.setTopCookingTipList(new ArrayList<>());
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.cooking_eggs, context.getString(R.string.boiling_the_eggs_now),
                context.getString(R.string.cooking_eggs_ongoing).toUpperCase(), "cooking_status_cooking_eggs.json", false);

        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

    /**
     * Builds the status-keyed view map used by every builder. The pre, stop, waiting and finish
     * views use fixed heating, pausing, paused and done texts; only the working view depends on
     * the arguments. Each call makes new entities, so callers may change entries without affecting
     * other lists.
     */
    private HashMap<Integer, CookingViewEntity> buildCookingViewMap(Context context, int cookingMode, String title, String status, String lottieFileName, boolean showTip) {

        // Tips are looked up by the setting's own mode through CookModes.toCookMode, not by the
        // cleaning-adjusted code that the dispatcher used.
        CookingTipProvider tipProvider = new CookingTipProvider();
        // keyed by cooking status
        HashMap<Integer, CookingViewEntity> viewTextMap = new HashMap<>();
        CookingViewEntity preEntity = new CookingViewEntity(
                context.getString(R.string.heating_up_with_dot).toUpperCase(),
                context.getString(R.string.water_is_heating_up),
                "cooking_status_heating.json", true, 0);

        // The working entity takes the mode label, then the status string, then the title, the
        // animation name and the tips; showTip decides whether those tips are shown.
        CookingViewEntity workingEntity = new CookingViewEntity(cookingMode,
                status, title, lottieFileName, true, 0,
                tipProvider.provideTips(context, CookModes.toCookMode(settingEntity.getMode())), showTip);

        CookingViewEntity stopEntity = new CookingViewEntity(
                context.getString(R.string.pausing).toUpperCase(),
                context.getString(R.string.temperature_cooling_down),
                "cooking_status_pause.json", false, 0);

        CookingViewEntity waitingEntity = new CookingViewEntity(
                context.getString(R.string.paused).toUpperCase(),
                context.getString(R.string.press_resume_to_continue),
                "cooking_status_pause.json", false, 0);

        CookingViewEntity finishEntity = new CookingViewEntity(
                context.getString(R.string.done).toUpperCase(),
                context.getString(R.string.you_are_ready_for_the_next_step),
                "cooking_status_done.json", false, 0);

        // The idle and void entries are two separate objects built the same way, so changing one
        // does not change the other.
        CookingViewEntity idleEntity = new CookingViewEntity(0, true);
        CookingViewEntity voidEntity = new CookingViewEntity(0, true);

        viewTextMap.put(1, idleEntity);
        viewTextMap.put(7, preEntity);
        // Keys 2 and 3 share the same working entity object, so a change made through either key
        // shows under both.
        viewTextMap.put(2, workingEntity);
        viewTextMap.put(3, workingEntity);
        viewTextMap.put(4, waitingEntity);
        viewTextMap.put(5, voidEntity);
        viewTextMap.put(6, finishEntity);
        // Key 8 gets the stop entity, the pausing and cooling-down view; key 4 gets the waiting,
        // press-resume view.
        viewTextMap.put(8, stopEntity);
        return viewTextMap;
    }

    /**
     * Rice ignores the stored time: the timer and session always start at 30:00, with bounds 20:00
     * to 40:00. Temperature 100, speed 1 and rotation flag true are all fixed and locked.
     */
    public List<CookBaseParams> provideRiceParams(Context context) {
        List<CookBaseParams> params = new ArrayList<>();

        CookTimerParam timerParam = new CookTimerParam(30, 0);
        timerParam.setEnable(true);
        timerParam.setMaxMinute(40);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(20);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(RiceTimeRange.getTimeRange());
        timerParam.setHourAndMinConfig(false);
        timerParam.setSessionMinute(30);
        timerParam.setSessionSecond(0);

        CookTemperatureParam temperatureParam = new CookTemperatureParam(100);
        temperatureParam.setEnable(false);
        CookSpeedParam cookSpeedParam = new CookSpeedParam(1);
        cookSpeedParam.setEnable(false);
        CookRotateParam rotateParam = new CookRotateParam(true);
        rotateParam.setEnable(false);

        CookingParam param = new CookingParam();
        param.setShowScaleItem(true);
        param.setShowTopCookingTip(true);

        ArrayList<CookingViewEntity> tips = new ArrayList<>();
        // The single top tip pairs the rice-size text with its drawable; it is the only builder
        // here that puts an entry in the top tip list.
        CookingViewEntity topTip = new CookingViewEntity(context.getString(R.string.cook_rice_tip_rice_size), R.drawable.lib_res_svg_manual_cooking_rice_cook_tip_size);
        tips.add(topTip);
        param.setTopCookingTipList(tips);
        HashMap<Integer, CookingViewEntity> viewTextMap = buildCookingViewMap(context,
                R.string.cook_rice, context.getString(R.string.cook_rice_now),
                context.getString(R.string.cook_rice_ongoing).toUpperCase(), "cooking_status_cooking_rice.json", false);

        param.setCookingViewEntityMap(viewTextMap);

        params.add(timerParam);
        params.add(temperatureParam);
        params.add(cookSpeedParam);
        params.add(rotateParam);
        params.add(param);
        return params;
    }

}
