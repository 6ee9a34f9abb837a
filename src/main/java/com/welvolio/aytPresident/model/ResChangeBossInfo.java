/*
 * Holds an account's client type, name and user uuid together with five push flags. Only
 * clientType, name and userUuid carry Gson's @Expose. A Gson instance built to exclude fields
 * without @Expose therefore reads and writes just those three, and leaves the flags out of the
 * JSON entirely.
 */
package com.welvolio.aytPresident.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ResChangeBossInfo implements Serializable {
    @Expose
    private int clientType;
    @Expose
    private String name;
    @Expose
    private String userUuid;
    /**
     * The push flags are primitive booleans, so they default to false and cannot show an unset
     * state. When Gson excludes them, they keep that false after parsing unless code sets them.
     */
    private boolean pushFeedback;
    private boolean pushHomework;
    private boolean pushNews;
    private boolean pushOwe;
    private boolean pushPurchase;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public boolean isPushFeedback() {
        return pushFeedback;
    }

    public void setPushFeedback(boolean pushFeedback) {
        this.pushFeedback = pushFeedback;
    }

    public boolean isPushHomework() {
        return pushHomework;
    }

    public void setPushHomework(boolean pushHomework) {
        this.pushHomework = pushHomework;
    }

    public boolean isPushNews() {
        return pushNews;
    }

    public void setPushNews(boolean pushNews) {
        this.pushNews = pushNews;
    }

    public boolean isPushOwe() {
        return pushOwe;
    }

    public void setPushOwe(boolean pushOwe) {
        this.pushOwe = pushOwe;
    }

    public boolean isPushPurchase() {
        return pushPurchase;
    }

    public void setPushPurchase(boolean pushPurchase) {
        this.pushPurchase = pushPurchase;
    }
}
