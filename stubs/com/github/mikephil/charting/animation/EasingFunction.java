// Plain stand-in for MPAndroidChart 3's EasingFunction type (the library is not served here).
package com.github.mikephil.charting.animation;

public interface EasingFunction {

    float getInterpolation(float input);
}
