// Stand-in for the chart library's AxisBase: an axis range (fixed or taken from the data), its
// labels from a formatter, grid and axis lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    private float mMin, mMax;
    private boolean mCustomMin, mCustomMax;
    private int mLabelCount = 6;
    private ValueFormatter mFormatter;
    private boolean mDrawGridLines = true;
    private int mAxisLineColor = 0xFF808080;

    public void setAxisMinimum(float min) {
        mMin = min;
        mCustomMin = true;
    }

    public void setAxisMaximum(float max) {
        mMax = max;
        mCustomMax = true;
    }

    /** Takes the data's bounds for the ends that were not set. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMin) mMin = dataMin;
        if (!mCustomMax) mMax = dataMax;
    }

    public float getAxisMinimum() {
        return mMin;
    }

    public float getAxisMaximum() {
        return mMax;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return mFormatter != null ? mFormatter.getFormattedValue(value) : String.format(Locale.ENGLISH, "%.1f", value);
    }

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }
}
