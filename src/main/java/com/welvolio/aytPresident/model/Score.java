/*
 * Holds a score in two forms: a String in intScore and an int in stringScore. Each field is stored
 * and returned as is, with no conversion between them.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;

public class Score implements Serializable {
    private String intScore;
    private int stringScore;

    public String getIntScore() {
        return intScore;
    }

    public void setIntScore(String intScore) {
        this.intScore = intScore;
    }

    public int getStringScore() {
        return stringScore;
    }

    public void setStringScore(int stringScore) {
        this.stringScore = stringScore;
    }
}
