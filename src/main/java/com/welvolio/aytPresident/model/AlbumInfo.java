/*
 * A Serializable holder for one album's id, name, description, num and cover image address, with
 * plain getters and setters and no validation.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 机构相册
 */
public class AlbumInfo implements Serializable {
    private int id;
    private String name;
    private String description;
    private int num;
    /**
     * The cover address is stored exactly as given; nothing here checks or changes it.
     */
    private String coverURL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }
}
