/*
 * Carries a statistics query scoped by user and optional organization, teacher, subject and course
 * filters, with time given either as a list of periods or as a begin and end pair. The class holds
 * both time forms side by side and picks neither, so a sender decides which to fill.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

/**
 * 统计请求：按时间段 (periods) 或起止时间 (timeBegin, timeEnd)
 */
public class ReqBossOrgTotalIncomingsPack implements Serializable {
    private int clientType;
    private String userUuid;
    /**
     * orgId, subjectId and courseId are boxed Integers and can stay null to mean the filter is
     * unset, whereas clientType, an int, always has a value, 0 when unset.
     */
    private Integer orgId;
    private String teacherUuid;
    private Integer subjectId;
    private Integer courseId;
    /**
     * A list of TimePeriod items, kept as the reference given to the setter.
     */
    private List<TimePeriod> periods;
    /**
     * timeBegin and timeEnd are boxed Longs, so both stay null when the periods form is used.
     * Nothing here checks that timeBegin is not after timeEnd.
     */
    private Long timeBegin;
    private Long timeEnd;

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

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getTeacherUuid() {
        return teacherUuid;
    }

    public void setTeacherUuid(String teacherUuid) {
        this.teacherUuid = teacherUuid;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public List<TimePeriod> getPeriods() {
        return periods;
    }

    public void setPeriods(List<TimePeriod> periods) {
        this.periods = periods;
    }

    public Long getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(Long timeBegin) {
        this.timeBegin = timeBegin;
    }

    public Long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Long timeEnd) {
        this.timeEnd = timeEnd;
    }
}
