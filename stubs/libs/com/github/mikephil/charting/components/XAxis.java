// Stand-in for com.github.mikephil.charting.components.XAxis (MPAndroidChart, not served by any registry): the labels are drawn below the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
        // labels are drawn below the bars
    }
}
