/*
 * Callback with one method that receives two ints, totalAmount and courseSection.
 */
package com.welvolio.aytPresident.utils;

public interface onPieDataListen {
    void setOnPieDataLister(int totalAmount, int courseSection);
}
