/*
 * Serializable holder of one device setting: text fields for the mode and its options, integer
 * speed, temperature, time and weight, and two flags set from integer values. getSizeType and
 * getFlavorType turn the size and texture names into numeric codes through indexOf.
 */
package com.dalrodor.library.device.database.entity;

import java.io.Serializable;

/**
 * Device setting of a guided recipe step with one of its parameter rows folded in: the mode and
 * its options (reverse, turbo, size, texture, cleaning mode) and the speed, temperature, time and
 * weight to run.
 */
public class DeviceSettingEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mode;

    private boolean reverse;

    private boolean turbo;

    private String size;

    private String texture;

    private String cleaningMode;

    /**
     * Numbers that are never set stay 0, and strings that are never set stay null.
     */
    private int speed;

    private int temperature;

    private int time;

    private int weight;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isReverse() {
        return reverse;
    }

    /**
     * Stored as an integer column; 1 means reverse.
     */
    public void setReverse(int reverse) {
        // Any value other than 1, such as 0, 2 or -1, leaves the flag false.
        this.reverse = reverse == 1;
    }

    public boolean isTurbo() {
        return turbo;
    }

    /**
     * Same rule as reverse: only 1 turns turbo on.
     */
    public void setTurbo(int turbo) {
        this.turbo = turbo == 1;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    /**
     * Egg size code of the egg mode: 1 small, 2 medium, 3 large (the SIZE_ codes of the egg size
     * page), -1 for any other size.
     */
    public int getSizeType() {
        // Case is ignored, so "Medium" gives 2; a null or unknown size gives -1.
        return indexOf(size, "small", "medium", "large");
    }

    /**
     * Egg texture code of the egg mode: 1 soft, 2 waxy soft, 3 hard (the FLAVOR_ codes of the egg
     * flavor page), -1 for any other texture.
     */
    public int getFlavorType() {
        // "WAXY_SOFT" gives 2; the name must use the underscore to match.
        return indexOf(texture, "soft", "waxy_soft", "hard");
    }

    /**
     * Returns the 1-based position of the first matching name, or -1; equalsIgnoreCase is called
     * on the names, so a null value simply matches nothing.
     */
    private static int indexOf(String value, String... names) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(value)) {
                return i + 1;
            }
        }
        return -1;
    }

    public String getCleaningMode() {
        return cleaningMode;
    }

    public void setCleaningMode(String cleaningMode) {
        this.cleaningMode = cleaningMode;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
