/*
 * Holds one banner entry: a title, text content, a banner key, a source link and image keys. Every
 * field is a nullable String with a plain accessor.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 首页广告图
 */
public class ImageInfo implements Serializable {
    private String title;
    private String content;
    private String bannerKey;
    /**
     * Kept as a raw String, and nothing here checks that it is a well-formed URL.
     */
    private String sourceUrl;
    /**
     * A single String rather than a list, so any splitting into several keys happens outside this
     * class.
     */
    private String imageKeys;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBannerKey() {
        return bannerKey;
    }

    public void setBannerKey(String bannerKey) {
        this.bannerKey = bannerKey;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getImageKeys() {
        return imageKeys;
    }

    public void setImageKeys(String imageKeys) {
        this.imageKeys = imageKeys;
    }
}
