/*
 * A mutable holder of a stored recipe's details that inherits the tick flag, so entries of the
 * storage list can be ticked.
 */
package com.velronex.device.entity;

/**
 * A recipe whose media lie on the device: its name, preview, the size and date of its folder and
 * where the folder is.
 */
public class RecipeStorageEntity extends ItemSelectBaseEntity {
    /**
     * Numeric fields stay 0 and text fields null until their setters run; nothing here checks the
     * values.
     */
    private long translationId;
    private String name;
    private String thumbnail;
    /**
     * Size of the recipe's folder, as set by whoever measures it; the unit is not fixed here.
     */
    private long size;
    private long downloadDate;
    private String path;

    public long getTranslationId() {
        return translationId;
    }

    public void setTranslationId(long translationId) {
        this.translationId = translationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
