/*
 * Stand-in for achartengine's PointStyle (not served here): how a series marks its points.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
