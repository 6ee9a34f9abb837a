/*
 * Pairs a teacher's uuid, name and photo address with an int output figure, as a serializable bean
 * without logic.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 老师课消
 */
public class TeacherOutputs implements Serializable {
    private String uuid;
    private String name;
    private String photoURL;
    /**
     * Kept exactly as set; the bean does no rounding or unit conversion.
     */
    private int output;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public int getOutput() {
        return output;
    }

    public void setOutput(int output) {
        this.output = output;
    }
}
