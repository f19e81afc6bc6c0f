// Plain stand-in for achartengine's PointStyle; only the style the app uses.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
