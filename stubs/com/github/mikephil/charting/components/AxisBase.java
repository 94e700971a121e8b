/*
 * Stand-in for the MPAndroidChart library (not served by a registry reachable here): only the
 * members the app calls. An axis: its range, line, grid, labels and label format.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected Float minimum, maximum;
    protected int axisLineColor = 0xff808080;
    protected boolean drawGridLines = true, drawLabels = true, drawAxisLine = true;
    protected float[] gridDash;
    protected ValueFormatter valueFormatter;

    public void setAxisMinimum(float min) {
        minimum = min;
    }

    public void setAxisMaximum(float max) {
        maximum = max;
    }

    public Float getAxisMinimum() {
        return minimum;
    }

    public Float getAxisMaximum() {
        return maximum;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label for a value on this axis. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}
