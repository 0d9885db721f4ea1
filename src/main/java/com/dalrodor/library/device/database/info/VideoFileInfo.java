/*
 * Holds the locations of one video rendition in three forms, a plain file, an HLS entry and a DASH
 * entry, and copies all three to and from a VideoFile row.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.VideoFile;

import java.io.Serializable;

public class VideoFileInfo implements Serializable {

    private static final long serialVersionUID = -3138766636409038259L;

    private String dash;
    private String file;
    private String hls;

    public VideoFileInfo() {
    }

    /**
     * A null model leaves all three fields null.
     */
    public VideoFileInfo(VideoFile model) {
        fromModel(model);
    }

    public void fromModel(VideoFile model) {
        if (model != null) {
            file = model.getFile();
            hls = model.getHls();
            dash = model.getDash();
        }
    }

    public String getDash() {
        return dash;
    }

    public String getFile() {
        return file;
    }

    public String getHls() {
        return hls;
    }

    public void setDash(String dash) {
        this.dash = dash;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    /**
     * Builds a fresh VideoFile on each call, with no id set on it.
     */
    public VideoFile toModel(){
        VideoFile model = new VideoFile();
        model.setFile(file);
        model.setHls(hls);
        model.setDash(dash);
        return model;
    }
}
