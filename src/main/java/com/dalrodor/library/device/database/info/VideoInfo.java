/*
 * Pairs a landscape and a portrait video rendition, each a VideoFileInfo, as held by a step's
 * video field. It has no conversion to a database model.
 */
package com.dalrodor.library.device.database.info;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private static final long serialVersionUID = 1241375308957014882L;

    private VideoFileInfo landscape;
    private VideoFileInfo portrait;

    public VideoFileInfo getLandscape() {
        return landscape;
    }

    public VideoFileInfo getPortrait() {
        return portrait;
    }

    public void setLandscape(VideoFileInfo landscape) {
        this.landscape = landscape;
    }

    public void setPortrait(VideoFileInfo portrait) {
        this.portrait = portrait;
    }
}
