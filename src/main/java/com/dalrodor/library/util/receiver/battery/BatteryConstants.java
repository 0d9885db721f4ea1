package com.dalrodor.library.util.receiver.battery;

/**
 * Percent thresholds used by BatteryInfo.update; each bound is inclusive at the top of its band.
 */
public class BatteryConstants {

    /**
     * 电池低电不足绿色电池电量百分比
     */
    public static final int LOW_POWER_THRESHOLD = 20;

    /**                 电池图片的电量显示判定，请勿随意改动
     * 0%            电池不填充
     * 15%（大于）    电池填充1个
     * 40%（大于）    电池填充2个
     * 60%（大于）    电池填充3个
     * 90%（大于）    电池填充4个
     */
    public static final int POWER_LEVEL_1 = 15;

    /**
     * Above 15 and up to 40 percent gives two bars' level 1; see BatteryInfo.update for the
     * mapping.
     */
    public static final int POWER_LEVEL_2 = 40;

    public static final int POWER_LEVEL_3 = 60;

    public static final int POWER_LEVEL_4 = 90;

    /**
     * Not read by BatteryInfo; any value above 90 already gives level 4.
     */
    public static final int POWER_LEVEL_5 = 100;

}
