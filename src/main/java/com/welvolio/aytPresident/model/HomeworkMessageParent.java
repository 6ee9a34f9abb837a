/*
 * Holds one parent's avatar URL and the ordered list of comment sections in the conversation shown
 * with a homework item.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作业批语：家长头像和对话
 */
public class HomeworkMessageParent implements Serializable {
    private String parentPicURL;
    private List<HomeworkMessageSection> sections;

    public String getParentPicURL() {
        return parentPicURL;
    }

    public void setParentPicURL(String parentPicURL) {
        this.parentPicURL = parentPicURL;
    }

    public List<HomeworkMessageSection> getSections() {
        return sections;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up here.
     */
    public void setSections(List<HomeworkMessageSection> sections) {
        this.sections = sections;
    }
}
