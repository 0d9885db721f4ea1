/*
 * Immutable gravity and paddings plus a mutable screen size describe where a floating view first
 * appears; nothing here computes that position.
 */
package com.dalrodor.library.common.widget.floatview;

/**
 * Where {@link CommonFloatViewManager} first places its floating view: a screen edge or corner
 * ({@link FloatGravity}) with the paddings kept from the screen edges. A screen size of 0 means
 * the real screen size.
 */
public class FloatViewConfig {

    /**
     * The start position of the floating view on the screen.
     */
    public enum FloatGravity {
        LEFT_TOP, LEFT_BOTTOM, LEFT_CENTER,
        RIGHT_TOP, RIGHT_BOTTOM, RIGHT_CENTER,
        TOP_CENTER, BOTTOM_CENTER, CENTER
    }

    private final FloatGravity gravity;
    /**
     * Distances kept from each screen edge, fixed at construction.
     */
    private final int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * The only mutable state: 0 unless set, which per the class comment means the real screen
     * size.
     */
    private int screenWidth, screenHeight;

    public FloatViewConfig(FloatGravity gravity, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.gravity = gravity;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public FloatGravity getGravity() {
        return gravity;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
