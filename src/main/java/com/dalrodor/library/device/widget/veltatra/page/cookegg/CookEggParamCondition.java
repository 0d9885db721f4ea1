/*
 * Holds the cooking timer for each pair of egg size code (from CookPageEggSizeView) and flavor
 * code (from CookPageEggFlavorView), nine constants in all. getCookTimerParam scans the constants
 * in declaration order for the pair it is given and returns that constant's stored CookTimerParam.
 * A pair with no entry falls back to the small, soft entry.
 */
package com.dalrodor.library.device.widget.veltatra.page.cookegg;

import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;

public enum CookEggParamCondition {

    /**
     * Each size and flavor pair should appear only once, because the lookup returns the first
     * constant that matches.
     */
    COOK_EGG_SMALL_SIZE_SOFT_FLAVOR(CookPageEggSizeView.SIZE_SMALL, CookPageEggFlavorView.FLAVOR_SOFT, new CookTimerParam(8, 0)),
    COOK_EGG_SMALL_SIZE_WAXY_SOFT_FLAVOR(CookPageEggSizeView.SIZE_SMALL, CookPageEggFlavorView.FLAVOR_WAXY_SOFT, new CookTimerParam(9, 0)),
    COOK_EGG_SMALL_SIZE_HARD_FLAVOR(CookPageEggSizeView.SIZE_SMALL, CookPageEggFlavorView.FLAVOR_HARD, new CookTimerParam(15, 0)),

    COOK_EGG_MEDIUM_SIZE_SOFT_FLAVOR(CookPageEggSizeView.SIZE_MEDIUM, CookPageEggFlavorView.FLAVOR_SOFT, new CookTimerParam(10, 0)),
    COOK_EGG_MEDIUM_SIZE_WAXY_SOFT_FLAVOR(CookPageEggSizeView.SIZE_MEDIUM, CookPageEggFlavorView.FLAVOR_WAXY_SOFT, new CookTimerParam(12, 0)),
    COOK_EGG_MEDIUM_SIZE_HARD_FLAVOR(CookPageEggSizeView.SIZE_MEDIUM, CookPageEggFlavorView.FLAVOR_HARD, new CookTimerParam(18, 0)),

    /**
     * The three COOK_EGG_HARD_SIZE constants carry SIZE_LARGE as their size code.
     */
    COOK_EGG_HARD_SIZE_SOFT_FLAVOR(CookPageEggSizeView.SIZE_LARGE, CookPageEggFlavorView.FLAVOR_SOFT, new CookTimerParam(11, 0)),
    COOK_EGG_HARD_SIZE_WAXY_SOFT_FLAVOR(CookPageEggSizeView.SIZE_LARGE, CookPageEggFlavorView.FLAVOR_WAXY_SOFT, new CookTimerParam(13, 0)),
    COOK_EGG_HARD_SIZE_HARD_FLAVOR(CookPageEggSizeView.SIZE_LARGE, CookPageEggFlavorView.FLAVOR_HARD, new CookTimerParam(18, 0));

    int eggSizeType;
    int eggFlavorType;
    CookTimerParam cookTimerParam;

    CookEggParamCondition(int eggSizeType, int eggFlavorType, CookTimerParam cookTimerParam) {
        this.eggSizeType = eggSizeType;
        this.eggFlavorType = eggFlavorType;
        this.cookTimerParam = cookTimerParam;
    }

    /**
     * The constant this is called on takes no part in the result, so any constant can be used to
     * reach the lookup. Example: (SIZE_MEDIUM, FLAVOR_WAXY_SOFT), that is (2, 2), first matches
     * the fifth constant and returns its CookTimerParam(12, 0). The returned object is the one
     * held by the constant, so changing it affects every later lookup.
     */
    public CookTimerParam getCookTimerParam(int eggSizeType, int eggFlavorType) {

        for (CookEggParamCondition paramCondition : values()) {
            if (paramCondition.eggSizeType == eggSizeType && paramCondition.eggFlavorType == eggFlavorType) {
                return paramCondition.cookTimerParam;
            }
        }
        // An unknown pair such as (0, 4) calls the lookup again with (1, 1). That call matches the
        // first constant on the first step of the loop, so the fallback ends after one extra call.
        return CookEggParamCondition.COOK_EGG_SMALL_SIZE_SOFT_FLAVOR.getCookTimerParam(CookPageEggSizeView.SIZE_SMALL, CookPageEggFlavorView.FLAVOR_SOFT);
    }

}
