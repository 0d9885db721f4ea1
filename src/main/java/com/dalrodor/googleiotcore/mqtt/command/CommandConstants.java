/*
 * Groups the fixed strings of the command protocol into nested holder classes: intent and command
 * names, keys for the values a command carries, and cooking mode names. Every member is a static
 * final String set from a literal. That makes each one a compile-time constant that Java copies
 * into every class that reads it, so changing a value means recompiling those callers as well. The
 * holders have no methods or mutable state.
 */
package com.dalrodor.googleiotcore.mqtt.command;

/**
 * @ Description: constant of intent and value
 */
public final class CommandConstants {
    /**
     * Names are exact, case-sensitive strings, some mixed case and some with a dotted prefix, so
     * any comparison must use the value as written, including its case and dots.
     */
    public final static class IntentConstants {
        public final static String INTENT_REQUEST = "IntentRequest";
        public final static String LAUNCH_REQUEST = "LaunchRequest";
        public final static String RECIPE_SEARCH_INTENT = "RecipeSearchIntent";
        public final static String RECIPE_FILTER_INTENT = "RecipeFilterIntent";
        public final static String RECIPE_SELECT_INTENT = "RecipeSelectIntent";
        public final static String MANUAL_HOME_INTENT = "ManualHomeIntent";
        public final static String COOKING_START_INTENT = "CookingStartIntent";
        public final static String COOKING_STOP_INTENT = "CookingStopIntent";
        public final static String AMAZON_STOP_INTENT = "AMAZON.StopIntent";
        public final static String AMAZON_CANCEL_INTENT = "AMAZON.CancelIntent";
        public final static String AMAZON_HELP_INTENT = "AMAZON.HelpIntent";
        public final static String AMAZON_FALLBACK_INTENT = "AMAZON.FallbackIntent";
        public final static String TEMPERATURE_SET_INTENT = "TemperatureSetIntent";
        public final static String TIME_SET_INTENT = "TimeSetIntent";
        public final static String SPEED_SET_INTENT = "SpeedSetIntent";
        public final static String ROTATE_SET_INTENT = "RotateSetIntent";
        public final static String STEP_JUMP_INTENT = "StepJumpIntent";
        public final static String STEP_PREVIOUS_INTENT = "StepPreviousIntent";
        public final static String STEP_NEXT_INTENT = "StepNextIntent";
        public final static String STEP_REPEAT_INTENT = "StepRepeatIntent";
        public final static String SCALE_WEIGHT_FEEDBACK_INTENT = "ScaleWeightFeedbackIntent";
        public final static String TIME_REMAINING_FEEDBACK_INTENT = "TimeRemainingFeedbackIntent";
        public final static String TIME_REMAINING_INTENT = "TimeRemainingIntent";
        public final static String SCALE_TARE_INTENT = "ScaleTareIntent";
        public final static String SCALE_WEIGHT_CALCULATION_INTENT = "WeightCalculationIntent";
        /**
         * These two values differ from their constant names, e.g.
         * COOKING_PARAMS_PRESET_MOBILE_COMMAND holds MobileCommandSetAll, so code matching
         * incoming text must rely on the value, not the name.
         */
        public final static String COOKING_STOP_MOBILE_COMMAND = "MobileCommandStop";
        public final static String COOKING_PARAMS_PRESET_MOBILE_COMMAND = "MobileCommandSetAll";
        public final static String START_COOKING_GOOGLE = "StartCookingGoogle";
        public final static String STOP_COOKING_GOOGLE = "StopCookingGoogle";
        /**
         * The only lowercase entries in this group, request and response; a case-sensitive equals
         * against Request or Response would not match them.
         */
        public static final String REQUEST_COMMAND_TYPE = "request";
        public static final String RESPONSE_COMMAND_TYPE = "response";
    }

    /**
     * Keys for single values inside a command; passed to MQTTCommandEntity.getCommandValueByKey, a
     * key is compared with String.equals against each CommandValue key, so
     * COMMAND_VALUE_COOKING_SPEED finds only an entry whose key is exactly speed.
     */
    public final static class CommandValueConstants {
        public final static String COMMAND_VALUE_RECIPE_INDEX = "index";
        public final static String COMMAND_VALUE_RECIPE_FILTER_KEYWORD = "keyword";
        public final static String COMMAND_VALUE_MANUAL_COOKING_MODE = "cookMode";
        public final static String COMMAND_VALUE_COOKING_TEMPERATURE = "temperature";
        /**
         * The key string is just time even though the constant name mentions seconds; hour, minute
         * and second below are three further keys, distinct from this one.
         */
        public final static String COMMAND_VALUE_COOKING_TOTAL_TIME_IN_SECONDS = "time";
        public final static String COMMAND_VALUE_COOKING_HOUR = "hour";
        public final static String COMMAND_VALUE_COOKING_MINUTE = "minute";
        public final static String COMMAND_VALUE_COOKING_SECOND = "second";
        public final static String COMMAND_VALUE_COOKING_SPEED = "speed";
        public final static String COMMAND_VALUE_TURN_ON_OFF = "isOn";
        public final static String COMMAND_VALUE_STEP_INDEX = "step";
        public final static String COMMAND_VALUE_COOKING_ROTATE_DIRECTION = "direction";
    }

    /**
     * Mode names are uppercase with underscores, and several values differ from their constant
     * names, such as MANUAL_COOKING_ROAST holding ROASTING and MANUAL_COOKING_KNEAD holding
     * KNEADING, so match on the value.
     */
    public final static class CommandCookMode {
        public final static String MANUAL_COOKING_MANUAL = "MANUAL";
        public final static String MANUAL_COOKING_COOK_EGG = "COOK_EGG";
        public final static String MANUAL_COOKING_WARM = "WARM";
        public final static String MANUAL_COOKING_ROAST = "ROASTING";
        public final static String MANUAL_COOKING_CLEANING = "CLEANING";
        public final static String MANUAL_COOKING_KETTLE = "KETTLE";
        public final static String MANUAL_COOKING_KNEAD = "KNEADING";
        public final static String MANUAL_COOKING_SLOW_COOK = "SLOW_COOK";
        public final static String MANUAL_COOKING_COOK_RICE = "COOK_RICE";
        public final static String MANUAL_COOKING_FERMENTATION = "FERMENTATION";
        public final static String MANUAL_COOKING_SOUS_VIDE = "SOUS_VIDE";
        public final static String MANUAL_COOKING_STEAM = "STEAMING";
    }

    public final static class NotSupportConstants {
    }

}
