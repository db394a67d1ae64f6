// Stand-in for MPAndroidChart: a chart entry, the type the value-selected listener receives.
package com.github.mikephil.charting.data;

public class Entry {
}
