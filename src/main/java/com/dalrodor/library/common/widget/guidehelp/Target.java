/*
 * Describes one highlighted view and how the mask draws around it: shape, margins, corner radius,
 * center offsets and up to three tip images. setTargetView also takes the target's root view as
 * its decor view. Window locations are read once and cached. getLocationInWindow then fills the
 * size, edges and center through measureTargetView, which reads the cached decor location, so
 * getDecorViewLocationInWindow must run first, as refreshGuideHelp does. Zero in any measured
 * field means unset, so that field is measured again on the next call.
 */
package com.dalrodor.library.common.widget.guidehelp;

import android.view.View;

/**
 * 遮罩目标
 */

public class Target {
    /**
     * Measured from the target view; a value of 0 counts as unset.
     */
    private int width, height, left, top, right, bottom;
    /**
     * transX and transY shift only the circle mask's center.
     */
    private int centerX, centerY, transY, transX;
    /**
     * 控制器范围 [左，上，右，下]
     */
    private int[] margins;
    private TipImage image;
    private TipImage skipImage;
    private TipImage specialImage;
    /**
     * 圆角半径
     */
    private int radius;
    /**
     * 根视图在窗口中的位置
     */
    private int[] decorViewLocation;
    private int[] targetViewLocation;
    /**
     * 0 selects the circle mask, and any other value the rounded rectangle.
     */
    private int maskType;
    private int skipLocation;
    /**
     * 根视图
     */
    private View decorView;
    /**
     * 遮罩控制视图
     */
    private View targetView;

    public Target(int maskType) {
        this.maskType = maskType;
    }

    /**
     * Centers are relative to the decor view and use the view's current size, not the stored width
     * and height. Example: a target at 300,500 in the window, the decor view at 0,24 and a 200x80
     * target give the center 400,516.
     */
    private void measureTargetView() {
        width = width != 0 ? width : targetView.getWidth();
        height = height != 0 ? height : targetView.getHeight();
        left = left != 0 ? left : targetView.getLeft();
        top = top != 0 ? top : targetView.getTop();
        right = right != 0 ? right : targetView.getRight();
        bottom = bottom != 0 ? bottom : targetView.getBottom();
        centerX = centerX != 0 ? centerX : targetViewLocation[0] - decorViewLocation[0] + targetView.getWidth() / 2;
        centerY = centerY != 0 ? centerY : targetViewLocation[1] - decorViewLocation[1] + targetView.getHeight() / 2;
    }

    /**
     * With no target view, the decor view is left as it was.
     */
    private void setDecorView() {
        if (targetView != null) {
            this.decorView = targetView.getRootView();
        }
    }

    public int getBottom() {
        return bottom;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public View getDecorView() {
        return decorView;
    }

    /**
     * Read on the first call only, so later moves of the decor view are not picked up; decorView
     * must already be set by then.
     */
    public int[] getDecorViewLocationInWindow() {
        if (decorViewLocation == null) {
            this.decorViewLocation = new int[2];
            decorView.getLocationInWindow(decorViewLocation);
        }
        return decorViewLocation;
    }

    public int getHeight() {
        return height;
    }

    public TipImage getImage() {
        return image;
    }

    public int getLeft() {
        return left;
    }

    /**
     * The location is cached like the decor location, but measureTargetView runs on every call.
     */
    public int[] getLocationInWindow() {
        if (targetViewLocation == null) {
            targetViewLocation = new int[2];
            targetView.getLocationInWindow(targetViewLocation);
        }
        measureTargetView();
        return targetViewLocation;
    }

    /**
     * 获取遮罩边距，默认四方向均为0
     */
    public int[] getMargins() {
        if (margins == null) {
            // 顺时针方向，左、上、右、下
            margins = new int[]{0, 0, 0, 0};
        }
        return margins;
    }

    public int getMaskType() {
        return maskType;
    }

    public int getRadius() {
        return radius;
    }

    public int getRight() {
        return right;
    }

    public TipImage getSkipImage() {
        return skipImage;
    }

    public int getSkipLocation() {
        return skipLocation;
    }

    public TipImage getSpecialImage() {
        return specialImage;
    }

    public View getTargetView() {
        return targetView;
    }

    public int getTop() {
        return top;
    }

    public int getTransX() {
        return transX;
    }

    public int getTransY() {
        return transY;
    }

    public int getWidth() {
        return width;
    }

    public void setDecorView(View decorView) {
        this.decorView = decorView;
    }

    public void setImage(TipImage image) {
        this.image = image;
    }

    /**
     * The same value goes on all four sides; circle masks read only the first.
     */
    public void setMargin(int margin) {
        this.margins = new int[]{margin, margin, margin, margin};
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.margins = new int[]{left, top, right, bottom};
    }

    /**
     * The array is stored as given, so later changes the caller makes to it alter this target's
     * hole.
     */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * The image must be non-null; marking it special makes the view place it at its own left and
     * top instead of beside the hole.
     */
    public void setSkipImage(TipImage skipImage) {
        this.skipImage = skipImage;
        this.skipImage.setSpecial(true);
    }

    public void setSkipLocation(int skipLocation) {
        this.skipLocation = skipLocation;
    }

    /**
     * Same rule as the skip image: it must be non-null and is placed at its own left and top.
     */
    public void setSpecialImage(TipImage specialImage) {
        this.specialImage = specialImage;
        this.specialImage.setSpecial(true);
    }

    /**
     * Also resets the decor view to the new target's root view, replacing any view set earlier
     * through setDecorView.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
        this.setDecorView();
    }

    public void setTransX(int transX) {
        this.transX = transX;
    }

    public void setTransY(int transY) {
        this.transY = transY;
    }
}
