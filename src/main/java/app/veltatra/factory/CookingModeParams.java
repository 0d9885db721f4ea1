/*
 * Builds the ordered list of parameter objects that a cooking screen uses for one numeric cooking
 * mode code: a timer, a temperature, a speed, a rotation and a CookingParam that carries tips and
 * display entities. The mode code is fixed at construction. buildParams dispatches on it to one
 * per-mode builder, and codes with no case fall back to customParams. Each builder fills new
 * objects with fixed defaults and limits, then calls buildEntityMap, which pairs display states
 * with texts, animations, colour and image from CookingTipProvider for the same mode. isModeActive
 * and getCookState read the DeviceStateManager and DeviceManager singletons to decide whether the
 * live device state belongs to this mode.
 */
package app.veltatra.factory;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.cook.control.CookFlowDialogManager;
import app.download.CookModes;
import app.download.DeviceStateManager;
import app.veltatra.range.CustomTimeRange;
import app.veltatra.range.FermentationTimeRange;
import app.veltatra.range.KettleTimeRange;
import app.veltatra.range.KneadingTimeRange;
import app.veltatra.range.PureeTimeRange;
import app.veltatra.range.RiceTimeRange;
import app.veltatra.range.RoastingTimeRange;
import app.veltatra.range.SlowCookRanges;
import app.veltatra.range.SmoothieTimeRange;
import app.veltatra.range.SousVideRanges;
import app.veltatra.range.SteamingTimeRange;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingViewEntity;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按钮模式参数
 */
@SuppressLint("StringFormatInvalid")
public class CookingModeParams {


    /**
     * Mode code that drives every decision in the class. buildParams switches on it, isModeActive
     * compares it with the device's cooking mode, getCookState stores it as the cook level, and
     * buildEntityMap and cleaningParams pass it on or test it. Being private, it is assigned only
     * in the constructor.
     */
    private int mode;

    public CookingModeParams(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the given context unchanged; no state is stored.
     */
    public Context passContext(Context context) {
        return context;
    }

    /**
     * Returns the given lifecycle owner unchanged; nothing is kept on this object.
     */
    public LifecycleOwner passOwner(LifecycleOwner lifecycleOwner) {
        return lifecycleOwner;
    }

    /**
     * Returns the given dialog manager unchanged; nothing is kept on this object.
     */
    public CookFlowDialogManager provideDialogManager(CookFlowDialogManager manager) {
        return manager;
    }

    /**
     * True only when three checks all pass: the device reports running, its cooking mode equals
     * this.mode, and the device state holds a non-null cook session. The && chain short-circuits,
     * so a stopped device skips the later singleton reads. Example: the device runs mode 11 while
     * this object holds 7, so the result is false.
     */
    public boolean isModeActive() {
        return DeviceStateManager.getInstance().isRunning()
                && DeviceStateManager.getInstance().getCookingMode() == mode
                && DeviceManager.getInstance().getDeviceState().getCookSession() != null;
    }

    /**
     * Picks the state object the caller should show. If this mode is the one running, it is the
     * device's own state from DeviceManager; otherwise it is a new model that only knows the mode.
     */
    public DeviceStateModel getCookState() {
        DeviceStateModel cookState;
        if (isModeActive()) {
            cookState = DeviceManager.getInstance().getDeviceState();
        } else {
            // The fresh model carries only the cook level set below. Every other field keeps
            // whatever DeviceStateModel gives by default.
            cookState = new DeviceStateModel();
            cookState.setCookLevel(mode);
        }
        return cookState;
    }

    /**
     * Rebuilds the list on every call through buildParams; nothing is cached, so each call yields
     * new parameter objects.
     */
    public List<CookBaseParams> getParams(Context context) {
        return buildParams(context);
    }


    /**
     * Maps mode codes to builders. Codes 13, 14 and 15 all go to cleaningParams, which tells 15
     * apart by reading this.mode itself. Any code without a case, such as 1, 16 or a negative
     * value, leaves the switch and gets customParams.
     */
    public List<CookBaseParams> buildParams(Context context) {
        switch (mode) {
            case 7:
                return sousVideParams(context);
            case 11:
                return smoothieParams(context);
            case 2:
                return kneadingParams(context);
            case 19:
                return riceParams(context);
            case 12:
                return kettleParams(context);
            case 9:
                return fermentationParams(context);
            case 10:
                return pureeParams(context);
            case 3:
                return roastingParams(context);
            case 4:
                return steamingParams(context);
            case 8:
                return slowCookParams(context);
            case 6:
                return eggParams(context);
            case 5:
                return turboParams(context);
            case 13:
                return cleaningParams(context);
            case 14:
                return cleaningParams(context);
            case 15:
                return cleaningParams(context);
        }
        return customParams(context);
    }

    /* ---------------------------- Sous vide Mode params------------------------------------- */
    public List<CookBaseParams> sousVideParams(Context context) {
        // Holds the parameter objects in the fixed order timer, temperature, speed, rotation,
        // cooking view. Every builder in this class uses that order.
        List<CookBaseParams> paramsList = new ArrayList<>();
        // The three constructor values 6, 0, 0 match the session hour, minute and second set
        // below, so the default is 6 h. Users may set from 15 min up to 12 h.
        CookTimerParam timerParam = new CookTimerParam(6, 0, 0);
        timerParam.setEnable(true);
        timerParam.setMaxHour(12);
        timerParam.setMaxMinute(0);
        timerParam.setMaxSecond(0);
        timerParam.setMinHour(0);
        timerParam.setMinMinute(15);
        timerParam.setMinSecond(0);
        // With the minimum-time check on, the 0 h 15 min floor set above takes part in validation
        // alongside the range from SousVideRanges.
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(SousVideRanges.getTimeRange());
        // Hour-and-minute configuration is on here, as in the other multi-hour modes
        // (fermentation, slow cook). The minute-and-second modes set it false.
        timerParam.setHourAndMinConfig(true);
        timerParam.setSessionHour(6);
        timerParam.setSessionMinute(0);
        timerParam.setSessionSecond(0);

        // Starts at 60 and stays user-adjustable, limited by the range that SousVideRanges
        // supplies.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(60);
        temperatureParam.setEnable(true);
        temperatureParam.setTemperatureRange(SousVideRanges.getTemperatureRange());

        // Speed 1 and the rotation flag are fixed for this mode: both are built with values but
        // disabled.
        CookSpeedParam speedParam = new CookSpeedParam(1);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(true);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // Shows the top tip area with two entries, each a localized string paired with its
        // drawable.
        cookingParam.setShowTopCookingTip(true);
        ArrayList<CookingViewEntity> tipList = new ArrayList<>();
        CookingViewEntity tip1 = new CookingViewEntity(context.getString(R.string.sous_vide_cooking_tip_lemon_juice), R.drawable.lib_res_svg_manual_cooking_sous_vide_tip_lemon);
        CookingViewEntity tip2 = new CookingViewEntity(context.getString(R.string.sous_vide_cooking_tip_knife_protectant), R.drawable.lib_res_svg_manual_cooking_sous_vide_tip_knife_protect);
        tipList.add(tip1);
        tipList.add(tip2);
        cookingParam.setTopCookingTipList(tipList);

        // Passes changeParams false, so the main cooking entity for states 2 and 3 is built with
        // that flag off. The content text is a fixed low-speed left-turn string rather than a
        // formatted speed.
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.sous_vide, context.getString(R.string.turning_left_in_low_speed), context.getString(R.string.sous_vide_in_progress).toUpperCase(), "cooking_status_sousvide.json", false);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);
        // Replaces the generic heating entity of this freshly built map (key 7) with preheating
        // texts. The content is the preheating format filled with the temperature object's
        // pre-temperature, so it follows the temperature default above. Other modes are not
        // touched because every buildEntityMap call creates its own entities.
        CookingViewEntity viewEntity = cookingViewEntityMap.get(7);
        if (viewEntity != null) {
            viewEntity.setCookTitleText(context.getString(R.string.pre_heating).toUpperCase());
            viewEntity.setCookContentText(String.format(context.getString(R.string.preheating_to_temperature), temperatureParam.getPreTemperature()), true);
        }

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);

        return paramsList;
    }


    /* ---------------------------- Smoothie Mode params------------------------------------- */
    public List<CookBaseParams> smoothieParams(Context context) {
        // Two-value timer constructor; the values 1, 0 match session minute 1 and second 0, so the
        // default is 1 min. Users may set from 30 s up to 2 min.
        List<CookBaseParams> paramsList = new ArrayList<>();
        CookTimerParam timerParam = new CookTimerParam(1, 0);
        // The timer is flagged to be limited together with speed, and its range comes from
        // SmoothieTimeRange. setEnable is not called on it, so its enabled state is whatever
        // CookTimerParam sets by default.
        timerParam.setLimitTimerWithSpeed(true);
        timerParam.setTimeRange(SmoothieTimeRange.getTimeRange());
        timerParam.setMaxMinute(2);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(30);
        timerParam.setCheckMinTime(true);
        timerParam.setSessionMinute(1);
        timerParam.setSessionSecond(0);

        // Temperature 0 and speed 10 are both disabled, so this mode shows fixed values.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);
        temperatureParam.setEnable(false);

        CookSpeedParam speedParam = new CookSpeedParam(10);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(false);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // The content text is the knife-speed format filled with a direction string and the speed
        // value. The direction is the left string when rotateParams.isAnti() is true, otherwise
        // the right string. Here the speed value comes from CookSpeedParam(10).
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.smoothie, String.format(context.getString(R.string.turning_knife_at_speed), rotateParams.isAnti() ? context.getString(R.string.turning_knife_to_left) : context.getString(R.string.turning_knife_to_right), speedParam.getSpeedValue()), context.getString(R.string.smoothie_ongoing).toUpperCase(), "cooking_status_smoothie.json", false);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);
        return paramsList;
    }

    /* ----------------------------自定义模式参数------------------------------------- */
    public List<CookBaseParams> customParams(Context context) {
        // Used for code 0-style custom cooking and as the fallback for every unmatched code.
        // Timer, temperature, speed and rotation are all enabled so the user can set each one.
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Starts at 0:00 with a 0 to 99 min span in minutes and seconds. The upward timer option
        // is enabled, and the range comes from CustomTimeRange.
        CookTimerParam timerParam = new CookTimerParam(0, 0);
        timerParam.setEnable(true);
        timerParam.setMaxMinute(99);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(0);
        timerParam.setHourAndMinConfig(false);
        timerParam.setUpwardTimerAvailable(true);
        timerParam.setTimeRange(CustomTimeRange.getTimeRange());
        timerParam.setSessionMinute(0);
        timerParam.setSessionSecond(0);

        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);
        temperatureParam.setEnable(true);
        // Speed starts at 0 with a maximum of 10. The selectable range and the limit range both
        // come from static fields of CustomTimeRange.
        CookSpeedParam speedParam = new CookSpeedParam(0);
        speedParam.setEnable(true);
        speedParam.setSpeedMaxValue(10);
        speedParam.setSpeedRange(CustomTimeRange.speedRange);
        speedParam.setSpeedLimitRange(CustomTimeRange.speedLimitRange);
        CookRotateParam rotateParams = new CookRotateParam(false);
        rotateParams.setEnable(true);

        CookingParam cookingParam = new CookingParam();
        // Only this builder turns on the turbo item; the scale item is shown as well.
        cookingParam.setShowTurboItem(true);
        cookingParam.setShowScaleItem(true);
        // changeParams is true here, like kneading, fermentation, roasting, steaming, slow cook
        // and cleaning. The content text embeds the direction from isAnti and the starting speed
        // 0.
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.manual_mode_customization,
                String.format(context.getString(R.string.turning_knife_at_speed), rotateParams.isAnti() ? context.getString(R.string.turning_knife_to_left) : context.getString(R.string.turning_knife_to_right), speedParam.getSpeedValue()),
                context.getString(R.string.customizing).toUpperCase(),
                "cooking_status_customization.json", true);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);
        return paramsList;
    }

    /* ---------------------------- 手揉发酵模式 Mode params------------------------------------- */
    public List<CookBaseParams> kneadingParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default and minimum are both 45 s (0 min 45 s), and the maximum is 2 min. The session
        // values below repeat the default.
        CookTimerParam timerParam = new CookTimerParam(0, 45);
        timerParam.setEnable(true);
        timerParam.setMaxMinute(2);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(45);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(KneadingTimeRange.getTimeRange());
        timerParam.setHourAndMinConfig(false);
        timerParam.setSessionMinute(0);
        timerParam.setSessionSecond(45);

        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);
        temperatureParam.setEnable(false);

        // Fixed speed 4 with fixed rotation; neither can be changed by the user in this mode.
        CookSpeedParam speedParam = new CookSpeedParam(4);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(true);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // The top tip area is switched on but given an empty list, so no tip entries exist for
        // kneading.
        cookingParam.setShowTopCookingTip(true);
        cookingParam.setTopCookingTipList(new ArrayList<>());
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.kneading, String.format(context.getString(R.string.turning_knife_at_speed), rotateParams.isAnti() ? context.getString(R.string.turning_knife_to_left) : context.getString(R.string.turning_knife_to_right), speedParam.getSpeedValue()), context.getString(R.string.kneading_ongoing).toUpperCase(), "cooking_status_kneading.json", true);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);
        return paramsList;
    }

    /* ---------------------------- 水煮蛋模式 Mode params------------------------------------- */
    public List<CookBaseParams> eggParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 8 min, allowed from 1 to 20 min. No time range object and no setEnable call are
        // set on this timer, unlike most other builders.
        CookTimerParam timerParam = new CookTimerParam(8, 0);
        timerParam.setMaxMinute(20);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(1);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setHourAndMinConfig(false);
        timerParam.setSessionMinute(8);
        timerParam.setSessionSecond(0);

        // Value 130 with no setEnable call, so its enabled state is the CookTemperatureParam
        // default.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(130);

        CookSpeedParam speedParam = new CookSpeedParam(1);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(false);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // Shows the scale item and two top tips, one on egg size and one on water.
        cookingParam.setShowScaleItem(true);
        cookingParam.setShowTopCookingTip(true);
        ArrayList<CookingViewEntity> tipList = new ArrayList<>();
        CookingViewEntity tip1 = new CookingViewEntity(context.getString(R.string.cooking_eggs_cooking_tip_egg_size), R.drawable.lib_res_svg_manual_cooking_cook_egg_tip_size);
        CookingViewEntity tip2 = new CookingViewEntity(context.getString(R.string.cooking_eggs_cooking_tip_water), R.drawable.lib_res_svg_manual_cooking_cook_egg_tip_water);
        tipList.add(tip1);
        tipList.add(tip2);
        cookingParam.setTopCookingTipList(tipList);

        // changeParams false; the content text is a fixed boiling string, not a formatted speed or
        // temperature.
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.cooking_eggs, context.getString(R.string.boiling_the_eggs_now), context.getString(R.string.cooking_eggs_ongoing).toUpperCase(), "cooking_status_cooking_eggs.json", false);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);

        return paramsList;
    }

    /* ---------------------------- 煮米饭 Mode params------------------------------------- */
    public List<CookBaseParams> riceParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 30 min, allowed from 20 to 40 min, with the range from RiceTimeRange.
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

        // Fixed at 100 and disabled, so the user cannot change it.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(100);
        temperatureParam.setEnable(false);

        CookSpeedParam speedParam = new CookSpeedParam(1);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(true);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // Scale item and a single top tip on rice size.
        cookingParam.setShowScaleItem(true);
        cookingParam.setShowTopCookingTip(true);
        ArrayList<CookingViewEntity> tipList = new ArrayList<>();
        CookingViewEntity tip1 = new CookingViewEntity(context.getString(R.string.cook_rice_tip_rice_size), R.drawable.lib_res_svg_manual_cooking_rice_cook_tip_size);
        tipList.add(tip1);
        cookingParam.setTopCookingTipList(tipList);

        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.cook_rice, context.getString(R.string.cook_rice_now), context.getString(R.string.cook_rice_ongoing).toUpperCase(), "cooking_status_cooking_rice.json", false);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);

        return paramsList;
    }

    /* ---------------------------- Kettle Mode params------------------------------------- */
    public List<CookBaseParams> kettleParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 10 min, allowed from 1 to 20 min, range from KettleTimeRange.
        CookTimerParam timerParam = new CookTimerParam(10, 0);
        timerParam.setEnable(true);
        timerParam.setMaxMinute(20);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(1);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(KettleTimeRange.getTimeRange());
        timerParam.setHourAndMinConfig(false);
        timerParam.setSessionMinute(10);
        timerParam.setSessionSecond(0);

        // Fixed 100, disabled, like the rice mode.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(100);
        temperatureParam.setEnable(false);

        CookSpeedParam speedParam = new CookSpeedParam(1);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(false);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // The kettle name string serves both as the mode label resource and, in upper case, as the
        // running title.
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.kettle, context.getString(R.string.kettle_press_the_button_to_start_heating), context.getString(R.string.kettle).toUpperCase(), "cooking_status_kettle.json", false);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);
        // Scale item and top tip area are switched on, but no tip list is set in this builder,
        // unlike the other modes that show tips.
        cookingParam.setShowScaleItem(true);
        cookingParam.setShowTopCookingTip(true);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);

        return paramsList;
    }


    /* ---------------------------- 发酵面食 Mode params------------------------------------- */
    public List<CookBaseParams> fermentationParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 8 h (8, 0, 0 matching the session values). Users may set from 30 min up to 12 h
        // in hour-and-minute form.
        CookTimerParam timerParam = new CookTimerParam(8, 0, 0);
        timerParam.setEnable(true);
        timerParam.setMaxHour(12);
        timerParam.setMaxMinute(0);
        timerParam.setMaxSecond(0);
        timerParam.setMinHour(0);
        timerParam.setMinMinute(30);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(FermentationTimeRange.getTimeRange());
        timerParam.setHourAndMinConfig(true);
        timerParam.setSessionHour(8);
        timerParam.setSessionMinute(0);
        timerParam.setSessionSecond(0);

        // Starts at 40 and is adjustable within FermentationTimeRange.temperatureRange, a static
        // field rather than a getter as in sous vide.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(40);
        temperatureParam.setEnable(true);
        temperatureParam.setTemperatureRange(FermentationTimeRange.temperatureRange);

        // Speed 1 and rotation are fixed and disabled; the content text below still shows their
        // direction and speed.
        CookSpeedParam speedParam = new CookSpeedParam(1);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(true);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.fermentation,
                String.format(context.getString(R.string.turning_knife_at_speed),
                        rotateParams.isAnti() ? context.getString(R.string.turning_knife_to_left) : context.getString(R.string.turning_knife_to_right),
                        speedParam.getSpeedValue()), context.getString(R.string.fermentation_ongoing).toUpperCase(),
                "cooking_status_fermentation.json", true);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);

        return paramsList;
    }

    /* ---------------------------- 搅打果泥 Mode params------------------------------------- */
    public List<CookBaseParams> pureeParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 30 s, allowed from 30 s to 2 min. Like smoothie, it is limited together with
        // speed and has no setEnable call on the timer.
        CookTimerParam timerParam = new CookTimerParam(0, 30);
        timerParam.setLimitTimerWithSpeed(true);
        timerParam.setTimeRange(PureeTimeRange.getTimeRange());

        timerParam.setMaxMinute(2);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(30);
        timerParam.setCheckMinTime(true);
        timerParam.setSessionMinute(0);
        timerParam.setSessionSecond(30);

        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);
        temperatureParam.setEnable(false);

        // Fixed speed 8, shown in the content text through the knife-speed format.
        CookSpeedParam speedParam = new CookSpeedParam(8);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(false);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.puree, String.format(context.getString(R.string.turning_knife_at_speed), rotateParams.isAnti() ? context.getString(R.string.turning_knife_to_left) : context.getString(R.string.turning_knife_to_right), speedParam.getSpeedValue()), context.getString(R.string.puree_making).toUpperCase(), "cooking_status_puree.json", false);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);
        return paramsList;
    }

    /* ---------------------------- Roasting Mode params------------------------------------- */
    public List<CookBaseParams> roastingParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 7 min, allowed from 0 to 14 min, range from RoastingTimeRange.
        CookTimerParam timerParam = new CookTimerParam(7, 0);
        timerParam.setEnable(true);
        timerParam.setMaxMinute(14);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(RoastingTimeRange.getTimeRange());
        timerParam.setHourAndMinConfig(false);
        timerParam.setSessionMinute(7);
        timerParam.setSessionSecond(0);

        // Starts at 130 and is enabled, but no temperature range is set in this builder.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(130);
        temperatureParam.setEnable(true);

        CookSpeedParam speedParam = new CookSpeedParam(1);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(true);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // The content text fills the cooking-at-temperature format with the roasting name and the
        // pre-temperature of the object above. The mode name therefore appears both as the label
        // resource and inside the text.
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.roasting, String.format(context.getString(R.string.cooking_at_temperature), context.getString(R.string.roasting), temperatureParam.getPreTemperature()), context.getString(R.string.roasting_ongoing).toUpperCase(), "cooking_status_roasting.json", true);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);
        return paramsList;
    }

    /* ---------------------------- Steaming Mode params------------------------------------- */
    public List<CookBaseParams> steamingParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 20 min, allowed from 0 to 60 min, range from SteamingTimeRange.
        CookTimerParam timerParam = new CookTimerParam(20, 0);
        timerParam.setEnable(true);
        timerParam.setMaxMinute(60);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(0);
        timerParam.setMinSecond(0);
        timerParam.setCheckMinTime(true);
        timerParam.setTimeRange(SteamingTimeRange.getTimeRange());
        timerParam.setHourAndMinConfig(false);
        timerParam.setSessionMinute(20);
        timerParam.setSessionSecond(0);

        // Fixed 120 and disabled; it only feeds the texts below.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(120);
        temperatureParam.setEnable(false);

        CookSpeedParam speedParam = new CookSpeedParam(1);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(false);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // Same content text pattern as roasting, using the steaming name and the temperature
        // object's pre-temperature.
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.steaming, String.format(context.getString(R.string.cooking_at_temperature), context.getString(R.string.steaming), temperatureParam.getPreTemperature()), context.getString(R.string.steaming_ongoing).toUpperCase(), "cooking_status_steaming.json", true);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);
        // Overrides the heating entity at key 7 with preheating texts, as sous vide does. This
        // mode also turns on the dynamic parameter tip flag on that entity.
        CookingViewEntity viewEntity = cookingViewEntityMap.get(7);
        if (viewEntity != null) {
            viewEntity.setCookTitleText(context.getString(R.string.pre_heating).toUpperCase());
            viewEntity.setCookContentText(String.format(context.getString(R.string.preheating_to_temperature), temperatureParam.getPreTemperature()), true);
            viewEntity.setDynamicParamTip(true);
        }

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);
        return paramsList;
    }

    /* ---------------------------- 炖蒸 Mode params------------------------------------- */
    public List<CookBaseParams> slowCookParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 4 h, allowed from 15 min up to 8 h in hour-and-minute form.
        CookTimerParam timerParam = new CookTimerParam(4, 0, 0);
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
        timerParam.setSessionHour(4);
        timerParam.setSessionMinute(0);
        timerParam.setSessionSecond(0);

        // Starts at 90 and is adjustable within SlowCookRanges.temperatureRange. The cooking
        // temperature is additionally flagged as capped, with a cap of 90.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(90);
        temperatureParam.setEnable(true);
        temperatureParam.setLimitMaxCookTemperature(true);
        temperatureParam.setTemperatureRange(SlowCookRanges.temperatureRange);
        temperatureParam.setMaxLimitedCookTemperature(90);

        CookSpeedParam speedParam = new CookSpeedParam(1);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(true);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // The content text is the same fixed low-speed left-turn string used by sous vide, and
        // changeParams is true.
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.slow_cook, context.getString(R.string.turning_left_in_low_speed), context.getString(R.string.slow_cooking_ongoing).toUpperCase(), "cooking_status_slowCook.json", true);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);
        return paramsList;
    }

    /* ---------------------------- Turbo Mode params------------------------------------- */
    public List<CookBaseParams> turboParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 20 s with a 1 min maximum. No minimum, range, session values or minimum check
        // are set, so those keep the CookTimerParam defaults.
        CookTimerParam timerParam = new CookTimerParam(0, 20);
        timerParam.setMaxMinute(1);
        timerParam.setMaxSecond(0);
        timerParam.setHourAndMinConfig(false);

        // Value 0 with no setEnable call, like the egg builder.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(0);

        // Fixed speed 4 and fixed rotation, both disabled.
        CookSpeedParam speedParam = new CookSpeedParam(4);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(true);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        // Uses a right-turn high-speed string and a right-turn animation file directly, rather
        // than choosing the direction from isAnti.
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.turbo, context.getString(R.string.blade_spinning_right_in_high_speed), context.getString(R.string.turbo).toUpperCase(), "cooking_status_turbo_turn_right_colour.json", false);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);

        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);
        return paramsList;
    }


    /**
     * Builds the cooking view entities of the current mode, keyed by panel state.
     */
    private HashMap<Integer, CookingViewEntity> buildEntityMap(Context context, int cookTipResId, String cookTipText, String cookTitle, String cookTipAnimation, boolean changeParams) {
        // A new CookingTipProvider is made per call. The colour, image and mode name all come from
        // this.mode, so every entity in the map shares one colour resource.
        CookingTipProvider cookingTipProvider = new CookingTipProvider();
        int cookTipColorResource = cookingTipProvider.getTipColorResource(mode);
        int cookTipDefaultImgResource = cookingTipProvider.getDefaultImageResource(mode);
        HashMap<Integer, CookingViewEntity> entityHashMap = new HashMap<>();
        // Status entities built from fixed strings: heating, pause-while-cooling, pause and done.
        // The done text is filled with the mode name from the provider. Their boolean argument is
        // true for heating and false for the pause and done entries.
        CookingViewEntity heatingEntity = new CookingViewEntity(context.getString(R.string.heating_up_with_dot).toUpperCase(), context.getString(R.string.water_is_heating_up), "cooking_status_heating.json", true, cookTipColorResource);
        // The mode-specific entity. It alone receives the caller's label resource, title, content
        // text, animation and changeParams flag.
        CookingViewEntity viewEntity = new CookingViewEntity(cookTipResId, cookTitle, cookTipText, cookTipAnimation, true, cookTipColorResource, cookingTipProvider.getModeName(context, mode), changeParams);
        CookingViewEntity pauseCoolingEntity = new CookingViewEntity(context.getString(R.string.pausing).toUpperCase(), context.getString(R.string.temperature_cooling_down), "cooking_status_pause.json", false, cookTipColorResource);
        CookingViewEntity pauseEntity = new CookingViewEntity(context.getString(R.string.paused).toUpperCase(), context.getString(R.string.press_resume_to_continue), "cooking_status_pause.json", false, cookTipColorResource);
        CookingViewEntity finishEntity = new CookingViewEntity(context.getString(R.string.done).toUpperCase(), String.format(context.getString(R.string.manual_cooking_has_completed), cookingTipProvider.getModeName(context, mode)), "cooking_status_done.json", false, cookTipColorResource);
        // Image-only entity built from the mode's default image.
        CookingViewEntity standByEntity = new CookingViewEntity(cookTipDefaultImgResource, true);
        // Fixed key layout: 1 standby, 7 heating, 2 and 3 the mode entity, 4 pause, 8 pause while
        // cooling, 6 done, 5 a second image-only entity. Callers such as sousVideParams and
        // steamingParams look up key 7 to override the heating texts.
        entityHashMap.put(1, standByEntity);
        entityHashMap.put(7, heatingEntity);
        // Keys 2 and 3 hold the same instance, so a change made through one key shows through the
        // other.
        entityHashMap.put(2, viewEntity);
        entityHashMap.put(3, viewEntity);
        entityHashMap.put(4, pauseEntity);
        entityHashMap.put(8, pauseCoolingEntity);
        entityHashMap.put(6, finishEntity);
        // A separate instance from the standby entity at key 1, although it is built the same way,
        // so changes to one do not reach the other.
        entityHashMap.put(5, new CookingViewEntity(cookTipDefaultImgResource, true));
        return entityHashMap;
    }

    /**
     * 清洗模式
     */
    public List<CookBaseParams> cleaningParams(Context context) {
        List<CookBaseParams> paramsList = new ArrayList<>();
        // Default 1 min 30 s, allowed from 1 min 30 s to 5 min. No range, session values or
        // minimum check are set here.
        CookTimerParam timerParam = new CookTimerParam(1, 30);
        timerParam.setMaxMinute(5);
        timerParam.setMaxSecond(0);
        timerParam.setMinMinute(1);
        timerParam.setMinSecond(30);
        timerParam.setHourAndMinConfig(false);

        // Value 50 with no setEnable call, so its enabled state is the CookTemperatureParam
        // default.
        CookTemperatureParam temperatureParam = new CookTemperatureParam(50);

        // Fixed speed 10 with fixed rotation, both disabled; the content text below reports them.
        CookSpeedParam speedParam = new CookSpeedParam(10);
        speedParam.setEnable(false);

        CookRotateParam rotateParams = new CookRotateParam(false);
        rotateParams.setEnable(false);

        CookingParam cookingParam = new CookingParam();
        cookingParam.setShowScaleItem(true);
        cookingParam.setShowTopCookingTip(true);
        ArrayList<CookingViewEntity> tipList = new ArrayList<>();
        // Short-cleaning strings are the starting values for codes 13 and 14; the block below
        // swaps them for code 15.
        String cookTip = context.getString(R.string.short_cleaning_mode_cooking_tip);
        String cookTitle = context.getString(R.string.short_cleaning_ongoing).toUpperCase();
        // The tip and title depend on this.mode. Code 15 gets the long-cleaning texts, and the
        // other cleaning codes keep the short-cleaning texts.
        if (mode == CookModes.LONG_CLEANING) {
            int cookingMode = mode;
            // 15 is the long cleaning mode
            switch (cookingMode) {
                case CookModes.LONG_CLEANING:
                    cookTip = context.getString(R.string.long_cleaning_mode_cooking_tip);
                    break;
            }
            switch (cookingMode) {
                case CookModes.LONG_CLEANING:
                    cookTitle = context.getString(R.string.long_cleaning_ongoing).toUpperCase();
                    break;
            }
        }
        // The chosen tip text is inserted into the add-water format, so the single top tip differs
        // between short and long cleaning.
        String cookingTipAddWater = String.format(context.getString(R.string.cleaning_manual_mode_tip_add_water), cookTip);
        CookingViewEntity tip1 = new CookingViewEntity(cookingTipAddWater, R.drawable.lib_res_svg_manual_cooking_cleaning_tip_add_water);
        tipList.add(tip1);
        cookingParam.setTopCookingTipList(tipList);
        // The label resource is the pre-cleaning string for all three cleaning codes. Only the
        // title passed here changes with the mode.
        HashMap<Integer, CookingViewEntity> cookingViewEntityMap = buildEntityMap(context, R.string.pre_cleaning,
                String.format(context.getString(R.string.turning_knife_at_speed),
                        rotateParams.isAnti() ? context.getString(R.string.turning_knife_to_left) : context.getString(R.string.turning_knife_to_right),
                        speedParam.getSpeedValue()), cookTitle, "cooking_status_cleaning.json", true);
        cookingParam.setCookingViewEntityMap(cookingViewEntityMap);
        // No null check is needed here because buildEntityMap always stores an entity at key 7.
        // The override uses a plain preheating string without a temperature, unlike sous vide and
        // steaming.
        CookingViewEntity preHeatEntity = cookingViewEntityMap.get(7);
        preHeatEntity.setCookTitleText(context.getString(R.string.pre_heating).toUpperCase());
        preHeatEntity.setCookContentText(context.getString(R.string.pre_heating_now));
        paramsList.add(timerParam);
        paramsList.add(temperatureParam);
        paramsList.add(speedParam);
        paramsList.add(rotateParams);
        paramsList.add(cookingParam);

        return paramsList;
    }

}
