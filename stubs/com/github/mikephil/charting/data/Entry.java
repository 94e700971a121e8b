/*
 * Stand-in for the MPAndroidChart library (not served by a registry reachable here): only the
 * members the app calls. One point of a line.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
