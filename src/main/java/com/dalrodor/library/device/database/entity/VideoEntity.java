/*
 * Holds the landscape and portrait video files of one item as a pair of VideoFileEntity objects;
 * both types implement Serializable, so the pair can be serialized together.
 */
package com.dalrodor.library.device.database.entity;

import java.io.Serializable;

public class VideoEntity implements Serializable
{
    private VideoFileEntity landscape;

    private VideoFileEntity portrait;

    public VideoFileEntity getLandscape()
    {
        return landscape;
    }

    public VideoFileEntity getPortrait()
    {
        return portrait;
    }

    public void setLandscape(VideoFileEntity landscape)
    {
        this.landscape = landscape;
    }

    public void setPortrait(VideoFileEntity portrait)
    {
        this.portrait = portrait;
    }

}
