// Stand-in for MPAndroidChart v3.1.0 (JitPack only, not served): a plain view holding the bar data, its axes and the selected bar; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Keeps the data, axes, listener and selected bar in fields and draws nothing, where the library's
 * BarChart renders the bars; the text-colour, scaling, fit-bars, visible-range and animation
 * setters are empty here.
 */
public class BarChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private BarData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlighted;
    private boolean highlightPerDragEnabled;
    private String noDataText = "";

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public BarData getData() { return data; }
    public void setData(BarData data) { this.data = data; highlighted = null; }
    public boolean isHighlightPerDragEnabled() { return highlightPerDragEnabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDragEnabled = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public Highlight getHighlighted() { return highlighted; }
    public String getNoDataText() { return noDataText; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setFitBars(boolean enabled) { }
    public void setVisibleXRange(float min, float max) { }
    public void animateXY(int durationX, int durationY, Easing.EasingFunction easing) { }

    /** Selects the bar at x of the given data set, and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(new Highlight(x, dataSetIndex), true);
    }

    public void highlightValue(Highlight h, boolean callListener) {
        Entry entry = null;
        if (h != null && data != null && h.getDataSetIndex() < data.getDataSets().size()) {
            BarDataSet set = data.getDataSets().get(h.getDataSetIndex());
            // When several entries share the x, this loop keeps the last one, where the library
            // selects the first.
            for (Entry e : set.getValues()) if (e.getX() == h.getX()) entry = e;
        }
        highlighted = entry == null ? null : h;
        if (!callListener || listener == null) return;
        if (entry == null) listener.onNothingSelected(); else listener.onValueSelected(entry, h);
    }
}
