/*
 * Numeric cooking-item codes. They use a different numbering from CookParamConstants: for example,
 * COOK_TYPE_TIMER_HM is 5 here but TYPE_TIMER_HM is 6 there.
 */
package com.dalrodor.library.device.widget.veltatra.constant;

public class VeltaTraConstant {

    // 烹饪项类型
    public static final int COOK_TYPE_TEMPERATURE = 1;
    public static final int COOK_TYPE_TIMER = 2;
    public static final int COOK_TYPE_SPEED = 3;
    public static final int COOK_TYPE_ROTATE = 4;
    public static final int COOK_TYPE_TIMER_HM = 5;
    public static final int COOK_TYPE_TIMER_MS = 6;
}
