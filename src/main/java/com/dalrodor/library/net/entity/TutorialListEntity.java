/*
 * A Serializable holder for a list of TutorialEntity videos and a lastUpdated string kept as text.
 * Nothing here parses that string, and both fields are null until set.
 */
package com.dalrodor.library.net.entity;

import java.io.Serializable;
import java.util.List;

public class TutorialListEntity implements Serializable {
    private String lastUpdated;
    private List<TutorialEntity> videos;

    public String getLastUpdated() {
        return lastUpdated;
    }

    public List<TutorialEntity> getVideos() {
        return videos;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setVideos(List<TutorialEntity> videos) {
        this.videos = videos;
    }
}
