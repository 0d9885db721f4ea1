/*
 * A tutorial entry built locally from its order, title, text and image resource; the video address
 * is added only by parsing a cloud answer.
 */
package com.dalrodor.library.net.entity;

import java.io.Serializable;

/**
 * One tutorial video: its place in the list, title, text, preview image and, from the cloud, the
 * video address. The app's own list is built locally and matched to the cloud's videos by order.
 */
public class TutorialEntity implements Serializable {
    private int order;
    private String title;
    private String content;
    private int thumbnailImage;
    /**
     * Left null by the constructor and given no setter, so only reflection-based parsing fills it
     * and a locally built entry has none.
     */
    private String url;

    public TutorialEntity(int order, String title, String content, int thumbnailImage) {
        this.order = order;
        this.title = title;
        this.content = content;
        this.thumbnailImage = thumbnailImage;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The preview image (a drawable resource).
     */
    public int getThumbnailImage() {
        return thumbnailImage;
    }

    public String getUrl() {
        return url;
    }
}
