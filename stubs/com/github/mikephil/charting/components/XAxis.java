/*
 * Stand-in for the MPAndroidChart library (not served by a registry reachable here): only the
 * members the app calls. The horizontal axis.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
