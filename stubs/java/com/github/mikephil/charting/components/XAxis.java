/*
 * Stand-in for MPAndroidChart's XAxis (not served here): the x axis settings of a chart. The
 * stand-in chart draws it at the bottom and skips labels only where they would overlap unless a
 * fixed skip count is set.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private int spaceBetweenLabels = 4;
    private int labelsToSkip = -1;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Space between labels, in characters, when the skip count is worked out. */
    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    public void setSpaceBetweenLabels(int characters) {
        this.spaceBetweenLabels = characters;
    }

    /** A fixed count of labels skipped after each drawn one; -1 when worked out from the room. */
    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setLabelsToSkip(int count) {
        this.labelsToSkip = count < 0 ? 0 : count;
    }

    public void resetLabelsToSkip() {
        this.labelsToSkip = -1;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }
}
