/*
 * Mutable description of one guide-mask icon: its drawable resource, drawn size, anchor side and
 * margins, an absolute left/top for special images, and an optional TipText caption. align is
 * fixed at construction, and the other values start at 0, false or null.
 */
package com.dalrodor.library.common.widget.guidehelp;

/**
 * An icon drawn on the guide mask. Its align value (0 left, 1 above, 2 right, 3 below the
 * highlighted hole, 0 by default) places it next to the hole with its margins; a "special" image
 * (the target's skip and special images) is drawn at its own left/top instead.
 */
public class TipImage {
    /**
     * Chosen once in the constructor; the no-argument constructor gives 0, left of the hole.
     */
    private final int align;
    private boolean special;
    private int resId;
    /**
     * The size the drawable is drawn at; both stay 0 until setWidthHeight is called.
     */
    private int width, height;
    /**
     * Used for special images per the class comment; other images are placed from align and the
     * margins.
     */
    private float left, top;
    private int marginLeft, marginTop, marginRight, marginBottom;
    /**
     * Optional caption, null until set; its own align places it relative to this icon.
     */
    private TipText text;

    public TipImage() {
        this(0);
    }

    public TipImage(int align) {
        this.align = align;
    }

    public int getAlign() {
        return align;
    }

    public boolean isSpecial() {
        return special;
    }

    /**
     * @param special true to draw the image at its own left/top
     */
    public void setSpecial(boolean special) {
        this.special = special;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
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

    public TipText getText() {
        return text;
    }

    public void setText(TipText text) {
        this.text = text;
    }
}
