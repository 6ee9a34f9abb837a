/*
 * Carries a teacher name search: client type, optional organization id, user uuid and the search
 * text.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 按名字搜索老师请求 (search_teacher_ident)
 */
public class SearchBean implements Serializable {
    private int clientType;
    /**
     * Boxed so it may be null to leave the organization unset.
     */
    private Integer orgId;
    private String userUuid;
    /**
     * Held exactly as given. Nothing here trims it or rejects an empty value.
     */
    private String searchString;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
