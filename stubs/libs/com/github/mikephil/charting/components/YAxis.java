// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart, not served by any registry): the value axis; no axis is drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setPosition(YAxisLabelPosition position) {
        // no axis labels are drawn
    }

    public void setSpaceTop(float percent) {
        // the tallest bar fills the height left above the labels
    }
}
