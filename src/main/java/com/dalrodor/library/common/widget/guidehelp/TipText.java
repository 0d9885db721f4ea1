/*
 * Settings of one caption (text, size, colour, wrap width, anchor side and margins) plus four
 * bounds fields that the mask view fills after drawing. A size of 0 means unset and a width of 0
 * means the measured text width, as the getters' comments state. Only align is fixed; everything
 * else starts at 0, null, false or white.
 */
package com.dalrodor.library.common.widget.guidehelp;

import android.graphics.Color;

/**
 * The caption of a {@link TipImage}: align 0-3 puts it left of, above, right of or below the
 * icon, moved by its margins. The mask view writes back the drawn bounds (left/top/right/bottom).
 */
public class TipText {
    /**
     * Fixed in the constructor, which has no default, unlike TipImage.
     */
    private final int align;
    private String text;
    private float size;
    /**
     * White unless changed elsewhere.
     */
    private int color = Color.WHITE;
    private int width;
    /**
     * Offsets from the anchored position, as the class comment says.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;
    /**
     * Output, not input: the mask view writes the drawn bounds here, so they hold 0 until the
     * caption has been drawn once.
     */
    private float left, top, right, bottom;
    /**
     * False by default, so captions are not shifted or kept off the edge.
     */
    private boolean limitLeft;

    public TipText(int align) {
        this.align = align;
    }

    public int getAlign() {
        return align;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the text size in pixels, 0 when unset
     */
    public float getSize() {
        return size;
    }

    /**
     * Pixels, as getSize states; leaving 0 keeps it unset.
     */
    public void setSize(float size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    /**
     * @return the wrap width in pixels, 0 for the measured text width
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    /**
     * When set, a caption above its icon is shifted by the mask's left edge and kept off the
     * screen edge.
     */
    public boolean isLimitLeft() {
        return limitLeft;
    }

    public void setLimitLeft(boolean limitLeft) {
        this.limitLeft = limitLeft;
    }
}
