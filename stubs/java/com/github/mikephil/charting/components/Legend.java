/*
 * Stand-in for MPAndroidChart's Legend (not served here): whether the chart draws its legend,
 * which in the stand-in is each labelled data set's label in its colour above the plot.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
