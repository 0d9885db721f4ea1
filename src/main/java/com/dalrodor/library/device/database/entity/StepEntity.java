/*
 * Holds one recipe step in the form the screens read, filled either field by field through setters
 * or from a database Step row by the copying constructor. That constructor copies only the ids,
 * order, texts and step number; mode, device settings and the landscape video stay null until set,
 * so a freshly copied step is a text step. Because the class is Serializable, the device setting
 * and video types it holds must be serializable too for a whole step to serialize.
 */
package com.dalrodor.library.device.database.entity;

import android.text.TextUtils;

import com.dalrodor.library.device.database.model.Step;

import java.io.Serializable;
import java.util.List;

/**
 * One step of a guided recipe as the step list and the cooking screens use it: its text, the
 * device mode with the settings to run, and the landscape video.
 */
public class StepEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Mode of a step whose settings change over several parameter rows. */
    public static final String MODE_RAMP = "ramp";

    /**
     * 0 when the source row had no id.
     */
    private long stepId;

    private long translationId;

    private int order;

    private String name;

    private String description;

    /**
     * Step number parsed from the row's text; null when that text is null or empty.
     */
    private Float step;

    private String mode;

    private List<DeviceSettingEntity> deviceSettings;

    private VideoFileEntity landscape;

    public StepEntity() {
    }

    /**
     * A null model leaves every field at its default: ids and order 0, texts and step null. Null
     * ids and order also become 0 so the primitive fields can hold them.
     */
    public StepEntity(Step model) {
        if (model != null) {
            stepId = model.getId() == null ? 0 : model.getId();
            translationId = model.getTranslationId() == null ? 0 : model.getTranslationId();
            order = model.getOrder() == null ? 0 : model.getOrder();
            name = model.getName();
            description = model.getDescription();
            // TextUtils.isEmpty covers both null and the empty string; any other text must parse
            // as a float, e.g. "2" gives 2.0, or Float.valueOf throws NumberFormatException.
            step = TextUtils.isEmpty(model.getStep()) ? null : Float.valueOf(model.getStep());
        }
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public long getTranslationId() {
        return translationId;
    }

    public void setTranslationId(long translationId) {
        this.translationId = translationId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getStep() {
        return step;
    }

    /**
     * Takes a primitive, so this setter cannot clear the step back to null.
     */
    public void setStep(float step) {
        this.step = step;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * A step without a device mode only shows its text.
     */
    public boolean isTextMode() {
        // Null and empty modes both count as text-only.
        return TextUtils.isEmpty(mode);
    }

    /**
     * A ramp step runs all its parameter rows, so its settings are read in full rather than the
     * first row only.
     */
    public boolean isRampMode() {
        // Case is ignored, so "RAMP" and "Ramp" also match; a null mode gives false rather than
        // throwing.
        return MODE_RAMP.equalsIgnoreCase(mode);
    }

    public List<DeviceSettingEntity> getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(List<DeviceSettingEntity> deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public VideoFileEntity getLandscape() {
        return landscape;
    }

    public void setLandscape(VideoFileEntity landscape) {
        this.landscape = landscape;
    }
}
