// Stand-in for com.github.mikephil.charting.data.BarData (MPAndroidChart, not served by any registry): the data sets a BarChart shows.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets;

    public BarData(List<BarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }
}
