/*
 * Carries a request keyed by user uuid, with optional schedule uuid and a target uuid, for student
 * and sub-account lookups.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 课程学生 / 子账号请求 (course_allstudent_ident, bindchild_list_ident, unBindChild_ident)
 */
public class ReqCourseStudentsPack implements Serializable {
    private int clientType;
    private String userUuid;
    /**
     * scheduleUuid and uuid are independent and each stays null when not needed by a given
     * request.
     */
    private String scheduleUuid;
    private String uuid;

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

    public String getScheduleUuid() {
        return scheduleUuid;
    }

    public void setScheduleUuid(String scheduleUuid) {
        this.scheduleUuid = scheduleUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
