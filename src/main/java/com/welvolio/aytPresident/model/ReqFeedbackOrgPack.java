/*
 * Carries a reply to parent feedback: client type, user uuid, the feedback uuid, an optional
 * organization id and two text fields.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 回复家长意见请求 (feedback_msg_ident)
 */
public class ReqFeedbackOrgPack implements Serializable {
    private int clientType;
    private String userUuid;
    private String uuid;
    /**
     * Boxed so it can be left null, unlike clientType, which is an int.
     */
    private Integer orgId;
    /**
     * content and message are separate Strings, and nothing here says which one a request must
     * fill.
     */
    private String content;
    private String message;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
