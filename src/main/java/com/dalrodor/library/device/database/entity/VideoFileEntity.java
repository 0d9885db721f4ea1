/*
 * Stores one video's file, HLS and DASH locations as strings and converts them to and from the
 * VideoFile model, with fromModel and toModel copying the same three fields.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.VideoFile;

import java.io.Serializable;

public class VideoFileEntity implements Serializable
{
    private static final long serialVersionUID = -3138766636409038259L;

    private String file;

    private String hls;

    private String dash;

    public VideoFileEntity()
    {
    }

    public VideoFileEntity(VideoFile videoFile)
    {
        fromModel(videoFile);
    }

    /**
     * A null videoFile is ignored, leaving the current values in place.
     */
    public void fromModel(VideoFile videoFile)
    {
        if (videoFile != null)
        {
            file = videoFile.getFile();
            hls = videoFile.getHls();
            dash = videoFile.getDash();
        }
    }

    public String getDash()
    {
        return dash;
    }

    public String getFile()
    {
        return file;
    }

    public String getHls()
    {
        return hls;
    }

    public void setDash(String dash)
    {
        this.dash = dash;
    }

    public void setFile(String file)
    {
        this.file = file;
    }

    public void setHls(String hls)
    {
        this.hls = hls;
    }

    /**
     * Builds a new VideoFile on every call, so later changes to the returned model do not reach
     * this entity.
     */
    public VideoFile toModel()
    {
        VideoFile videoFile = new VideoFile();

        videoFile.setFile(file);
        videoFile.setHls(hls);
        videoFile.setDash(dash);

        return videoFile;
    }

    @Override
    public String toString()
    {
        // Null fields print inside the quotes, for example VideoFileEntity{file='a.mp4',
        // hls='null', dash='null'}.
        return "VideoFileEntity{" +
                "file='" + file + '\'' +
                ", hls='" + hls + '\'' +
                ", dash='" + dash + '\'' +
                '}';
    }
}
