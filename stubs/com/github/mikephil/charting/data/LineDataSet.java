/*
 * Stand-in for the MPAndroidChart library (not served by a registry reachable here): only the
 * members the app calls. The points of one line and how it is drawn.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = 0xff000000, fillColor = 0x40000000;
    private float lineWidth = 1f;
    private boolean drawCircles = true, drawValues = true, drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setDrawFilled(boolean draw) {
        drawFilled = draw;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public int getColor() {
        return color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
