/*
 * Holds an id with a portrait string and a landscape string for one image. Both strings are stored
 * as given and may be null.
 */
package com.dalrodor.library.device.database.model;

public class Image {
    private Long id;
    private String portrait;
    private String landscape;

    public Image() {

    }

    /**
     * Nothing here fills one string from the other, so a null landscape stays null even when
     * portrait is set.
     */
    public Image(Long id, String portrait, String landscape) {
        this.id = id;
        this.portrait = portrait;
        this.landscape = landscape;
    }

    public Long getId() {
        return this.id;
    }

    public String getLandscape() {
        return this.landscape;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
