// Plain stand-in for achartengine's GraphicalView: a plain View that draws nothing, remembers the
// last touch and maps it to data coordinates.
package org.achartengine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.TimeChart;

public class GraphicalView extends View {

    private final TimeChart chart;
    private float touchX;
    private float touchY;

    public GraphicalView(Context context, TimeChart chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.setScreenSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    /** The last touch in data coordinates, over the renderer's range and this view's size. */
    public double[] toRealPoint(int scale) {
        return chart.toRealPoint(touchX, touchY);
    }

    public void repaint() {
        invalidate();
    }
}
