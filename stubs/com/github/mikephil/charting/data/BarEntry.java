// Stand-in for MPAndroidChart v3.1.0 (JitPack only, not served): one bar of a bar chart, its x position and its value.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
