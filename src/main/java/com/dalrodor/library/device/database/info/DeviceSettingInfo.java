/*
 * Carries a device's settings (mode, size, texture, cleaning mode, reverse and turbo flags, plus a
 * list of SettingInfo) and converts the scalar values to and from the DeviceSetting model. The
 * settings list is neither filled by fromModel nor written by toModel; it moves only through its
 * own getter and setter. Reverse and turbo are exposed three ways: checkX and getX return the raw
 * Boolean, which may be null, and isX returns a primitive with null read as false.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.DeviceSetting;

import java.io.Serializable;
import java.util.List;

public class DeviceSettingInfo implements Serializable
{
    private static final long serialVersionUID = 3153117648439574146L;

    private String cleaningMode;

    private String mode;

    private Boolean reverse;

    private List<SettingInfo> settings;

    private String size;

    private String texture;

    private Boolean turbo;

    public DeviceSettingInfo()
    {
    }

    public DeviceSettingInfo(DeviceSetting deviceSetting)
    {
        fromModel(deviceSetting);
    }

    public Boolean checkReverse()
    {
        return reverse;
    }

    public Boolean checkTurbo()
    {
        return turbo;
    }

    /**
     * A null deviceSetting leaves all fields as they were.
     */
    public void fromModel(DeviceSetting deviceSetting)
    {
        if (deviceSetting != null)
        {
            reverse = deviceSetting.getReverse();
            turbo = deviceSetting.getTurbo();
            mode = deviceSetting.getMode();
            size = deviceSetting.getSize();
            texture = deviceSetting.getTexture();
            cleaningMode = deviceSetting.getCleaningMode();
        }
    }

    public String getCleaningMode()
    {
        return cleaningMode;
    }

    public String getMode()
    {
        return mode;
    }

    public Boolean getReverse()
    {
        return reverse;
    }

    public List<SettingInfo> getSettings()
    {
        return settings;
    }

    public String getSize()
    {
        return size;
    }

    public String getTexture()
    {
        return texture;
    }

    public Boolean getTurbo()
    {
        return turbo;
    }

    /**
     * The explicit null branch is needed because returning a null Boolean as boolean would throw
     * NullPointerException on unboxing; for example reverse == null gives false here while
     * checkReverse returns null.
     */
    public boolean isReverse()
    {
        if (reverse == null)
        {
            return false;
        }
        else
        {
            return reverse;
        }
    }

    public boolean isTurbo()
    {
        if (turbo == null)
        {
            return false;
        }
        else
        {
            return turbo;
        }
    }

    public void setCleaningMode(String cleaningMode)
    {
        this.cleaningMode = cleaningMode;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public void setReverse(Boolean reverse)
    {
        this.reverse = reverse;
    }

    public void setSettings(List<SettingInfo> settings)
    {
        this.settings = settings;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public void setTexture(String texture)
    {
        this.texture = texture;
    }

    public void setTurbo(Boolean turbo)
    {
        this.turbo = turbo;
    }

    /**
     * Returns a new DeviceSetting on each call, copying the six scalar fields.
     */
    public DeviceSetting toModel()
    {
        DeviceSetting deviceSetting = new DeviceSetting();

        deviceSetting.setReverse(reverse);
        deviceSetting.setTurbo(turbo);
        deviceSetting.setSize(size);
        deviceSetting.setTexture(texture);
        deviceSetting.setCleaningMode(cleaningMode);
        deviceSetting.setMode(mode);

        return deviceSetting;
    }
}
