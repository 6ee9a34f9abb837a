/*
 * Holds request parameters: a date range given as two Strings, a paging window of indexBegin and
 * indexCount, a client type, an organization id, and the uuids of the user and the teacher. Values
 * are stored and returned unchanged. There is no check of date format, of date order or of paging
 * bounds.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

public class ReqTeacherLastHomeworksPack implements Serializable {
    private String dateBegin;
    private String dateEnd;
    private int clientType;
    private String userUuid;
    /**
     * indexBegin and indexCount are plain ints with no bounds check here, so negative or zero
     * values pass through unchanged. Both are 0 when unset.
     */
    private int indexBegin;
    private int indexCount;
    private int orgId;
    private String teacherUuid;

    public String getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(String dateBegin) {
        this.dateBegin = dateBegin;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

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

    public int getIndexBegin() {
        return indexBegin;
    }

    public void setIndexBegin(int indexBegin) {
        this.indexBegin = indexBegin;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getTeacherUuid() {
        return teacherUuid;
    }

    public void setTeacherUuid(String teacherUuid) {
        this.teacherUuid = teacherUuid;
    }
}
