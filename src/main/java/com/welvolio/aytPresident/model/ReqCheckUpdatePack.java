/*
 * Carries an update check request with the client type and the version string as given.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 检查更新请求 (find_checkupdate)
 */
public class ReqCheckUpdatePack implements Serializable {
    private int clientType;
    /**
     * Only stored here. It is neither parsed nor compared in this class.
     */
    private String version;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
