/*
 * Callback with one method that hands an int code to the implementer.
 */
package com.welvolio.aytPresident.utils;

public interface onCodeListener {
    void onSetCodeListener(int code);
}
