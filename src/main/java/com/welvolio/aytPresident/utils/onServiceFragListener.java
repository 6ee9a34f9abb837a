/*
 * Callback with one method that delivers a current state and a code, both ints, together.
 */
package com.welvolio.aytPresident.utils;

public interface onServiceFragListener {

    void setonServiceFragListener(int currentState, int code);
}
