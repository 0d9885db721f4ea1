/*
 * Carries the display data for one cooking screen: title and content text, Lottie JSON name with
 * its loop flag, background and icon resource ints, a top tip and visibility and dynamic-text
 * flags. Each constructor fills a different subset, and the rest stay null, 0 or false.
 * CookingParam stores these per state key and uses the copy constructor to make a new instance for
 * every text change. Equality covers only part of the fields.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import java.io.Serializable;
import java.util.Objects;

public class CookingViewEntity implements Serializable {

    private int         modeNameRes;
    private String      cookTitleText;
    private String      cookContentText;
    private String      cookIconJson;
    private boolean     isLoopLottie;
    private int         cookBackground;
    private int         cookIcon;
    /**
     * Set only by the CharSequence constructor and left out of equals and hashCode.
     */
    private CharSequence topCookingTip;
    private boolean     isHideCookingTip;
    /**
     * CookingParam rewrites content text only on entries where this is true.
     */
    private boolean     isDynamicParamTip;
    private String      mode;

    public CookingViewEntity(int modeNameRes,String title, String bottomTip, String iconJson, boolean isLoopLottie, int background, String mode, boolean isDynamicParamTip) {
        this.modeNameRes = modeNameRes;
        this.cookTitleText = title;
        this.cookContentText = bottomTip;
        this.cookIconJson = iconJson;
        this.isLoopLottie = isLoopLottie;
        this.cookBackground = background;
        this.mode = mode;
        this.isDynamicParamTip = isDynamicParamTip;
    }

    /**
     * Leaves text, icon JSON and the dynamic-tip flag unset, so CookingParam never rewrites such
     * an entry.
     */
    public CookingViewEntity(int background, boolean isHideCookingTip) {
        this.cookBackground     = background;
        this.isHideCookingTip   = isHideCookingTip;
    }

    /**
     * Copies every field except mode, topCookingTip and isHideCookingTip, which stay null or false
     * on the copy.
     */
    public CookingViewEntity(CookingViewEntity entity) {
        this.modeNameRes = entity.getModeNameRes();
        this.cookTitleText = entity.getCookTitleText();
        this.cookContentText = entity.getCookContentText();
        this.cookIcon = entity.getCookIcon();
        this.cookIconJson = entity.getCookIconJson();
        this.isLoopLottie = entity.isLoopLottie();
        this.cookBackground = entity.getCookBackground();
        this.isDynamicParamTip = entity.isDynamicParamTip();
    }

    /**
     * A String argument selects the (String, int) overload as the more specific one, which fills
     * content text instead; only a non-String CharSequence reaches this constructor.
     */
    public CookingViewEntity(CharSequence cookingTip , int cookingIcon) {
        this.topCookingTip      = cookingTip;
        this.cookIcon           = cookingIcon;
    }

    public CookingViewEntity(String content, int icon) {
        this.cookContentText = content;
        this.cookIcon = icon;
    }

    public CookingViewEntity(String title, String bottomTip, String iconJson, boolean isLoopLottie, int background) {
        this.cookTitleText = title;
        this.cookContentText = bottomTip;
        this.cookIconJson = iconJson;
        this.cookBackground = background;
        this.isLoopLottie = isLoopLottie;
    }

    public CookingViewEntity(boolean isHideCookingTip) {
        this.isHideCookingTip       = isHideCookingTip;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CookingViewEntity)) return false;
        CookingViewEntity entity = (CookingViewEntity) o;
        // Compares icon, background, both flags, title, content, icon JSON and mode; modeNameRes,
        // isLoopLottie and topCookingTip are ignored, so entries differing only there count as
        // equal.
        return getCookIcon() == entity.getCookIcon()
                && getCookBackground() == entity.getCookBackground()
                && isHideCookingTip       == entity.isHideCookingTip()
                && isDynamicParamTip()    == entity.isDynamicParamTip()
                && Objects.equals(getCookTitleText(), entity.getCookTitleText())
                && Objects.equals(getCookContentText(), entity.getCookContentText())
                && Objects.equals(getCookIconJson(), entity.getCookIconJson())
                && Objects.equals(getMode(), entity.getMode());
    }

    public int getCookBackground() {
        return cookBackground;
    }

    public String getCookContentText() {
        return cookContentText;
    }

    public int getCookIcon() {
        return cookIcon;
    }

    public String getCookIconJson() {
        return cookIconJson;
    }

    public String getCookTitleText() {
        return cookTitleText;
    }

    public String getMode() {
        return mode;
    }

    public int getModeNameRes() {
        return modeNameRes;
    }

    public CharSequence getTopCookingTip() {
        return topCookingTip;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight values that equals compares, so equal entities get equal hash
        // codes.
        return Objects.hash(getCookTitleText(), getCookContentText(),
                getCookIconJson(), getCookIcon(), getCookBackground(),
                isHideCookingTip(),isDynamicParamTip(), getMode());
    }

    public boolean isDynamicParamTip() {
        return isDynamicParamTip;
    }

    public boolean isHideCookingTip() {
        return isHideCookingTip;
    }

    public boolean isLoopLottie() {
        return isLoopLottie;
    }

    public void setCookBackground(int cookBackground) {
        this.cookBackground = cookBackground;
    }

    public void setCookContentText(String cookContentText) {
        this.cookContentText = cookContentText;
    }

    public void setCookContentText(String cookContentText, boolean dynamicParamTip) {
        // Sets the text and the dynamic flag together, so one call can mark the text as rewritable
        // by CookingParam.
        this.cookContentText = cookContentText;
        this.isDynamicParamTip = dynamicParamTip;
    }

    public void setCookIcon(int cookIcon) {
        this.cookIcon = cookIcon;
    }

    public void setCookIconJson(String cookIconJson) {
        this.cookIconJson = cookIconJson;
    }

    public void setCookTitleText(String cookTitleText) {
        this.cookTitleText = cookTitleText;
    }

    public void setDynamicParamTip(boolean isDynamicParamTip) {
        this.isDynamicParamTip = isDynamicParamTip;
    }

    public void setHideCookingTip(boolean hideCookingTip) {
        isHideCookingTip = hideCookingTip;
    }

    public void setLoopLottie(boolean loopLottie) {
        isLoopLottie = loopLottie;
    }
}
