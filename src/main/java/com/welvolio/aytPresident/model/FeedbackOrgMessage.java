/*
 * Holds an organisation's homework feedback message: organisation name and photo, student name,
 * parent photo and a list of homework sections. The class only stores what its setters are given.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

public class FeedbackOrgMessage implements Serializable{

    /**
     * orgName : C01
     * orgPhoto : pa/test-begn.png
     * sections : [{"courseId":14,"grade":0,"homeworkFeedback":"asdasd","homeworkMessage":"AA,BB,AA,BB,","homeworkName":"大调音阶:二重奏","teacherComment":""}]
     */
    private String orgName;
    private String orgPhoto;

    /**
     * studentName and parentPhoto are declared together and are not among the sample keys above,
     * unlike orgName, orgPhoto and sections.
     */
    private String studentName,parentPhoto;
    /**
     * Each element matches one object of the sample sections array. The getter returns the stored
     * list itself.
     */
    private List<HomeworkMessageSection> sections;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getParentPhoto() {
        return parentPhoto;
    }

    public void setParentPhoto(String parentPhoto) {
        this.parentPhoto = parentPhoto;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgPhoto() {
        return orgPhoto;
    }

    public void setOrgPhoto(String orgPhoto) {
        this.orgPhoto = orgPhoto;
    }

    public List<HomeworkMessageSection> getSections() {
        return sections;
    }

    public void setSections(List<HomeworkMessageSection> sections) {
        this.sections = sections;
    }
}
