/*
 * Stand-in for the MPAndroidChart library (not served by a registry reachable here): only the
 * members the app calls. The legend (the app only turns it off).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
