// Plain stand-in for MPAndroidChart 3's chart description; nothing is drawn.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
