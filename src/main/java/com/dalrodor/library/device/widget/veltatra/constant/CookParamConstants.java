/*
 * Integer type codes stored in CookBaseParams.type. Each parameter subclass shown assigns one of
 * them in its instance initializer, so getType tells the kinds apart.
 */
package com.dalrodor.library.device.widget.veltatra.constant;

public class CookParamConstants {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_TEMPERATURE = 1; // 温度
    public static final int TYPE_TIMER = 2;  // 计时
    public static final int TYPE_SPEED = 3;
    public static final int TYPE_ROTATE = 4;
    public static final int TYPE_CUR_TEMPERATURE = 5;
    public static final int TYPE_TIMER_HM = 6;
    public static final int TYPE_TIMER_MS = 7;
}
