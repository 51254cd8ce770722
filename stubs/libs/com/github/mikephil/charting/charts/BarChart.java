// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart, not served by any
// registry): a plain View that keeps the data, axes, legend and description it is given and draws
// one coloured bar per entry with its x axis label below it, and the legend under the bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private BarData data;
    private Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * The description is kept but never drawn, while the library's chart draws an enabled
     * description in a corner.
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    // Drawing options of the library's renderer, which this stand-in does not have.
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    // The bars are drawn at once, without animation.
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the library shows a no-data message, while this stub draws nothing.
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        // Only the first data set is drawn, while the library draws every set.
        BarDataSet set = data.getDataSets().get(0);
        int count = set.getValues().size();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Every text takes the legend's size here, not the size set on each component.
        float textSize = legend.getTextSize() * density;
        paint.setTextSize(textSize);

        // The bars start at the axis minimum as set, which is 0 if never set, while the library
        // works it out from the data.
        float min = axisLeft.getAxisMinimum();
        float max = min;
        for (BarEntry entry : set.getValues()) {
            max = Math.max(max, entry.getY());
        }
        float bottom = getHeight() - 3 * textSize;
        float slot = (float) getWidth() / count;
        for (int i = 0; i < count; i++) {
            BarEntry entry = set.getValues().get(i);
            float left = i * slot + slot / 4;
            float top = max == min ? bottom : bottom - (entry.getY() - min) / (max - min) * (bottom - 2 * textSize);
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, top, left + slot / 2, bottom, paint);
            paint.setColor(0xff000000);
            canvas.drawText(String.valueOf(entry.getY()), left, top - textSize / 2, paint);
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX()), left, bottom + textSize, paint);
        }

        float x = 0;
        float y = getHeight() - textSize / 2;
        for (LegendEntry entry : legend.getEntries()) {
            paint.setColor(entry.formColor);
            canvas.drawRect(x, y - textSize, x + textSize, y, paint);
            paint.setColor(0xff000000);
            canvas.drawText(entry.label, x + textSize * 1.5f, y, paint);
            x += textSize * 2.5f + paint.measureText(entry.label);
        }
    }
}
