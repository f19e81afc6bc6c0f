// Plain stand-in for MPAndroidChart 3's chart legend; nothing is drawn.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
