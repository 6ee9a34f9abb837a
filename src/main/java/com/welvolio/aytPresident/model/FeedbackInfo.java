/*
 * Holds one parent feedback entry together with its reply thread in messages. The fields are flat
 * values except messages, a list of FeedbackOrgMessage items. Each accessor just reads or writes
 * its field, so the object carries no checks and any consistency between status, remarks and
 * messages is up to whoever fills it.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

/**
 * 家长意见 (BossOrgFeedbacks/ 由 Gson 解析，字段名即 JSON 键)
 */
public class FeedbackInfo implements Serializable {
    /**
     * The only String identifier here, while orgId is an int, so lookups by feedback and by
     * organization use different key types.
     */
    private String uuid;
    private String content;
    /**
     * An int code whose meanings are not defined in this class. An unset value reads as 0.
     */
    private int status;
    private int clientType;
    private String remarks;
    private long createTime;
    private int orgId;
    private String studentName;
    /**
     * Stays null until set, so callers should check for null before iterating.
     */
    private List<FeedbackOrgMessage> messages;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this object.
     */
    public List<FeedbackOrgMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<FeedbackOrgMessage> messages) {
        this.messages = messages;
    }
}
