/*
 * Holds a language string and its list of LinkInfo entries; it is marked deprecated and serves as
 * the payload of RecipeLinkModel.Response, with both fields null until set.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.device.database.info.LinkInfo;

import java.util.List;

@Deprecated
public class RecipeLinkEntity {
    private String language;
    private List<LinkInfo> links;

    public String getLanguage() {
        return language;
    }

    public List<LinkInfo> getLinks() {
        return links;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLinks(List<LinkInfo> links) {
        this.links = links;
    }
}
