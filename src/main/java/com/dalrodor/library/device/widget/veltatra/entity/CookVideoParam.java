/*
 * Carries video settings for a cooking view: a URL or a raw resource id, plus a flag saying
 * whether playback has started.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

public class CookVideoParam extends CookBaseParams{

    private String videoUrl;
    private int rawId;
    private boolean isStart;

    public CookVideoParam() {
        super();
        type = 0;
    }

    public CookVideoParam(String videoUrl) {
        // Calls super() rather than this(), so type keeps whatever the base constructor sets
        // instead of 0.
        super();
        this.videoUrl = videoUrl;
    }

    public CookVideoParam(int rawId) {
        this();
        this.rawId = rawId;
    }

    public int getRawId() {
        return rawId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setRawId(int rawId) {
        this.rawId = rawId;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
