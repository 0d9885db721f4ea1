/*
 * Holds the settings for one mask screen, read by GuideHelpMaskView while drawing and handling
 * touches: its key, background color, cancel flags and targets. A listener's refresh returns a new
 * instance to move the view on to the next screen.
 */
package com.dalrodor.library.common.widget.guidehelp;

import android.graphics.Color;

import java.util.LinkedList;

public class GuideHelpMaskParam {
    /**
     * 是否点外取消
     */
    private boolean isCancelOut = true;
    /**
     * 是否返回取消
     */
    private boolean isCancelBackpress = true;
    /**
     * 是否点击狗牙取消
     */
    private boolean isCancelJogDialClick;
    /**
     * 是否旋转狗牙取消
     */
    private boolean isCancelJogDialTurn;
    /**
     * 背景颜色
     */
    private int bgColor;
    /**
     * 需要绘制的Target集合
     */
    private LinkedList<Target> targets;
    /**
     * 遮罩标识，与OnGuideHelpMaskListener配合使用，回调时用于获取对应的参数
     */
    private String maskKey;

    public GuideHelpMaskParam() {

    }

    public GuideHelpMaskParam(String maskKey) {
        this.maskKey = maskKey;
    }

    /**
     * A color of 0 counts as unset and is replaced by a fixed default on first read, so a fully
     * transparent color cannot be kept.
     */
    public int getBgColor() {
        if (bgColor == 0) {
            bgColor = Color.parseColor("#CC000000");
        }
        return bgColor;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public LinkedList<Target> getTargets() {
        return targets;
    }

    public boolean isCancelJogDialClick() {
        return isCancelJogDialClick;
    }

    public boolean isCancelJogDialTurn() {
        return isCancelJogDialTurn;
    }

    public boolean isCancelOut() {
        return isCancelOut;
    }

    /**
     * LinkedList.push inserts at the head, so the most recently pushed target sits at index 0 and
     * is the first one drawn.
     */
    public void pushTarget(Target target) {
        if (targets == null) {
            targets = new LinkedList<>();
        }
        targets.push(target);
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setCancelJogDialClick(boolean cancelJogDialClick) {
        isCancelJogDialClick = cancelJogDialClick;
    }

    public void setCancelJogDialTurn(boolean cancelJogDialTurn) {
        isCancelJogDialTurn = cancelJogDialTurn;
    }

    public void setCancelOut(boolean cancelOut) {
        isCancelOut = cancelOut;
    }

    public void setMaskKey(String maskKey) {
        this.maskKey = maskKey;
    }
}
