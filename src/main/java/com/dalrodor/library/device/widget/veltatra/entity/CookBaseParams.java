/*
 * Common base for the cooking parameter models. It is a LiveData whose value is the parameter
 * object itself, so subclasses announce a change with postValue(this), and observers read the
 * updated fields from the instance they receive. It also holds the flags shared by every kind:
 * type code, serial, enabled, visible and set-by-voice. It also holds the LifecycleOwner that
 * subclasses pass to observe() when a view registers.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

/**
 * 烹饪的基础参数
 */

public abstract class CookBaseParams extends LiveData<CookBaseParams> {

    protected int type;        // 0: 视频   1: 温度/模式 2: 计时 3: 速度 4: 转向/旋转 5: 实时温度
    protected boolean isSerial;
    protected boolean isEnable = true;
    protected boolean isVisible = true; //我是否可见
    protected boolean isVoiceCommand; // 是否语音命令设置的
    protected boolean isLimitCallback; // 是否限制回调

    /**
     * Assign this before a subclass's setObserver runs, because that method calls observe() with
     * this owner.
     */
    public LifecycleOwner lifecycleOwner;

    /**
     * Does nothing here. Subclasses that attach a callback to an ObservableField override it to
     * detach that callback.
     */
    public void removeCallback() {
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isVoiceCommand() {
        return isVoiceCommand;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setSerial(boolean serial) {
        isSerial = serial;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setVoiceCommand(boolean voiceCommand) {
        isVoiceCommand = voiceCommand;
    }

    @Override
    public String toString() {
        return super.toString();
    }


}
