/*
 * Holds the media attached to a homework or feedback item: a text note, one voice entry, and lists
 * of pictures and videos. Each accessor reads or writes a single field, and nothing ties the
 * paired fields together.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作业附件 / 家长反馈附件
 */
public class HomeworkAttachment implements Serializable {
    private String note;
    /**
     * voice and voiceURL are separate strings that are not kept in step, so one can be set while
     * the other stays null.
     */
    private String voice;
    private String voiceURL;
    /**
     * pictures and pictureURLs are independent lists. Nothing forces them to have the same length
     * or order, so matching them by index is only safe if the producer guarantees it.
     */
    private List<String> pictures;
    private List<String> pictureURLs;
    /**
     * Has no URL counterpart list, unlike pictures and voice.
     */
    private List<String> videos;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoiceURL() {
        return voiceURL;
    }

    public void setVoiceURL(String voiceURL) {
        this.voiceURL = voiceURL;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<String> getPictureURLs() {
        return pictureURLs;
    }

    public void setPictureURLs(List<String> pictureURLs) {
        this.pictureURLs = pictureURLs;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }
}
