/*
 * Copies the two image paths out of an Image row so screens can hold and serialize them; the empty
 * constructor and the setters build one by hand.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.Image;

import java.io.Serializable;

/**
 * Portrait and landscape paths of a recipe image, as list and detail screens show them.
 */
public class ImageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String portrait;

    private String landscape;

    public ImageEntity() {
    }

    /**
     * A null image gives an entity with both paths null.
     */
    public ImageEntity(Image image) {
        if (image != null) {
            portrait = image.getPortrait();
            landscape = image.getLandscape();
        }
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getLandscape() {
        return landscape;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }
}
