/*
 * Holds process-wide scale factors for adapting layouts to two landscape screen profiles, with
 * 1024x600 as the base and 1280x800 as the larger one. The static block starts on the base
 * profile, where every ratio is 1. setAdaptEnum then replaces the x, y and text ratios as one set,
 * and the get methods return whatever was stored last. All fields are static, so every caller
 * shares them.
 */
package com.dalrodor.library.util;

@Deprecated
public class DeviceAdaptUtils {

    private static boolean isDeviceAdapt;
    private static ScreenAdaptEnum screenAdaptEnum;

    // x/y 方向的适配比例
    private static float xDensity;
    private static float yDensity;

    // 文字适配比例
    private static float textDensity;

    // 通过 setDensity 设置的设备比例
    private static float density;

    static {
        isDeviceAdapt = false;

        xDensity = getRatioX1024x600();
        yDensity = getRatioY1024x600();
        textDensity = getRatioText1024x600();

        screenAdaptEnum = ScreenAdaptEnum.land1024x600;
    }

    public static void setDensity(float density) {
        DeviceAdaptUtils.density = density;
    }

    /**
     * The new text ratio holds only until the next setAdaptEnum call, which overwrites it.
     */
    public static void setTextDensity(float textDensity) {
        DeviceAdaptUtils.textDensity = textDensity;
    }

    /**
     * The 1280x800 ratios are measured against the base profile: 1280/1024 gives 1.25 for x, and
     * 800/600 gives about 1.33 for y.
     */
    public static float getRatioX1280x800() {
        return 1.25f;
    }

    public static float getRatioY1280x800() {
        return 1.33f;
    }

    public static float getRatioText1280x800() {
        return 1.2f;
    }

    public static float getRatioX1024x600() {
        return 1;
    }

    public static float getRatioY1024x600() {
        return 1;
    }

    public static float getRatioText1024x600() {
        return 1;
    }

    public static float getXDensity() {
        return xDensity;
    }

    public static float getYDensity() {
        return yDensity;
    }

    public static float getTextDensity() {
        return textDensity;
    }

    public static ScreenAdaptEnum getScreenAdaptEnum() {
        return screenAdaptEnum;
    }

    /**
     * Only land1280x800 selects the larger ratios; any other value, null included, falls back to
     * the base ratios of 1.
     */
    public static void setAdaptEnum(ScreenAdaptEnum adaptEnum) {
        screenAdaptEnum = adaptEnum;
        if (screenAdaptEnum == ScreenAdaptEnum.land1280x800) {
            xDensity = getRatioX1280x800();
            yDensity = getRatioY1280x800();
            textDensity = getRatioText1280x800();
        } else {
            xDensity = getRatioX1024x600();
            yDensity = getRatioY1024x600();
            textDensity = getRatioText1024x600();
        }
    }

    public static boolean isAdapt() {
        return isDeviceAdapt;
    }

}
