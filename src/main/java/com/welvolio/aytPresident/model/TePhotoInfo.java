/*
 * Wraps a single photo address in a serializable bean; it has one field and no logic.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 老师相册照片
 */
public class TePhotoInfo implements Serializable {
    private String photoURL;

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }
}
