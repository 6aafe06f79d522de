// Stand-in for MPAndroidChart (not served by Maven Central), written from the app's calls: only the members the app uses.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Type of the data sets a LineData holds; LineDataSet is the only implementation.
 */
public interface ILineDataSet {
}
