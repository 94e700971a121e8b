/*
 * Stand-in for the MPAndroidChart library (not served by a registry reachable here): only the
 * members the app calls. A vertical axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
