// Stand-in for MPAndroidChart v3.1.0 (JitPack only, not served): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
