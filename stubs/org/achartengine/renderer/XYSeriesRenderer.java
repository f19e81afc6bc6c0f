// Plain stand-in for achartengine's XYSeriesRenderer. Nothing is drawn, so the drawing settings
// are accepted and dropped.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    public static class FillOutsideLine {

        public enum Type {
            BELOW
        }

        /**
         * The type is dropped here, while achartengine's FillOutsideLine keeps it for drawing.
         */
        public FillOutsideLine(Type type) {
        }

        public void setColor(int color) {
        }
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
    }

    public void setColor(int color) {
    }

    public void setPointStyle(PointStyle style) {
    }

    public void setPointStrokeWidth(float width) {
    }

    public void setFillPoints(boolean fill) {
    }

    public void setStroke(BasicStroke stroke) {
    }

    public void setLineWidth(float width) {
    }

    public void setAnnotationsColor(int color) {
    }

    public void setAnnotationsTextSize(float size) {
    }
}
