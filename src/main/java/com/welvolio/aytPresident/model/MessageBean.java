/*
 * Holds one pushed announcement: announce time, content, organisation name, title and uuid, all
 * stored and returned as given.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * The field names contain underscores, so the accessors do too, e.g. getAnnounce_Time and
 * getOrg_Name. The sample's org_Id key has no matching field here.
 */
public class MessageBean implements Serializable {

    /**
     * content : 你啊大叔大婶大锁定
     * org_Id : 24
     * org_Name : 机构
     * title : 介绍
     */


    private long announce_Time;
    private String content;
    private String org_Name;
    private String title;
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getAnnounce_Time() {
        return announce_Time;
    }

    public void setAnnounce_Time(long announce_Time) {
        this.announce_Time = announce_Time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrg_Name() {
        return org_Name;
    }

    public void setOrg_Name(String org_Name) {
        this.org_Name = org_Name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
