/*
 * Gathers many optional parameters in one object: paging with indexBegin and indexCount,
 * organization and subject ids, client type and user uuid, plus fields for photo, album,
 * attendance, score, a time window, sorting, goods and seller. Only the first six fields carry
 * @Expose. A Gson built with excludeFieldsWithoutExposeAnnotation serializes only those six and
 * ignores every later field, even if it is set, while a default Gson instance includes them all.
 * The accessors only store and return values, with no check that fields agree with one another.
 */
package com.welvolio.aytPresident.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class RespBossOrgStudentsPack implements Serializable {

    @Expose
    private int clientType;
    @Expose
    private String userUuid;
    @Expose
    private int indexBegin;
    @Expose
    private int indexCount;
    @Expose
    private int orgId;
    @Expose
    private int subjectId;

    private int albumId;
    private String photoKey;
    private String uuid;
    private boolean signed;
    private boolean departure;
    private int teacherScore;
    /**
     * periods is stored by reference: setPeriods keeps the caller's list and getPeriods returns
     * that same list, so later edits to it show through this object. It is null until set.
     */
    private List<TimePeriod> periods;
    /**
     * timeBegin and timeEnd are longs with no ordering check, so an end earlier than the begin is
     * stored as given.
     */
    private long timeBegin;
    private long timeEnd;
    private int photoId;
    private int sortMethod;
    private int goodsId;
    private int salerId;
    private boolean teacherAttendance;
    private boolean teacherOperatable;


    public int getSalerId() {
        return salerId;
    }

    public void setSalerId(int salerId) {
        this.salerId = salerId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getSortMethod() {
        return sortMethod;
    }

    public void setSortMethod(int sortMethod) {
        this.sortMethod = sortMethod;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isDeparture() {
        return departure;
    }

    public void setDeparture(boolean departure) {
        this.departure = departure;
    }

    public int getTeacherScore() {
        return teacherScore;
    }

    public void setTeacherScore(int teacherScore) {
        this.teacherScore = teacherScore;
    }

    public List<TimePeriod> getPeriods() {
        return periods;
    }

    public void setPeriods(List<TimePeriod> peperiods) {
        this.periods = peperiods;
    }

    public long getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(long timeBegin) {
        this.timeBegin = timeBegin;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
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

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    public boolean isTeacherAttendance() {
        return teacherAttendance;
    }

    public void setTeacherAttendance(boolean teacherAttendance) {
        this.teacherAttendance = teacherAttendance;
    }

    public boolean isTeacherOperatable() {
        return teacherOperatable;
    }

    public void setTeacherOperatable(boolean teacherOperatable) {
        this.teacherOperatable = teacherOperatable;
    }
}
