// Stand-in for com.github.mikephil.charting.components.AxisBase (MPAndroidChart, not served by any registry): the settings both chart axes take.
// This stand-in draws no axis lines; it uses the x axis formatter for the bar labels and the
// minimum for the bottom of the bars.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private float axisMinimum = 0f;

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setDrawGridLines(boolean enabled) {
        // no grid lines are drawn
    }

    public void setGranularity(float granularity) {
        // labels are drawn per bar
    }

    public void setLabelCount(int count) {
        // labels are drawn per bar
    }

    public void setLabelCount(int count, boolean force) {
        // labels are drawn per bar
    }
}
