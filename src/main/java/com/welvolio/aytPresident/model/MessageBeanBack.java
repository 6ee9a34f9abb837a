/*
 * Holds a paging query for pushed messages: an organization id plus page index and page size.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 推送消息分页请求 (message_push_ident)
 */
public class MessageBeanBack implements Serializable {
    /**
     * All three fields are boxed Integers, so each stays null when unset instead of defaulting to
     * 0.
     */
    private Integer orgId;
    private Integer pageIndex;
    private Integer pageSize;

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
