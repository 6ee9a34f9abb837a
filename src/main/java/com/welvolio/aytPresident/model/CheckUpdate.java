/*
 * A Serializable holder for an update check's message, version, download address and change log,
 * with plain getters and setters.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class CheckUpdate implements Serializable {
    private String message;
    /**
     * version is a String, so callers must do any comparison with the installed version
     * themselves.
     */
    private String version;
    private String url;
    private String changeLog;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }
}
