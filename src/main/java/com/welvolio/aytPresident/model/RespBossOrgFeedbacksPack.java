/*
 * Holds a feedback list response: an int code and the FeedbackInfo entries it returned.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

/**
 * BossOrgFeedbacks/ 返回 (Gson)
 */
public class RespBossOrgFeedbacksPack implements Serializable {
    private int code;
    /**
     * Null if absent. Check it before iterating, since an empty list and a missing list differ.
     */
    private List<FeedbackInfo> feedbacks;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<FeedbackInfo> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(List<FeedbackInfo> feedbacks) {
        this.feedbacks = feedbacks;
    }
}
