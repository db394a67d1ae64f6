// Stand-in for MPAndroidChart: colour helpers.
package com.github.mikephil.charting.utils;

public final class ColorTemplate {
    private ColorTemplate() {
    }

    /** Parses "#rrggbb" (with or without the '#') into an opaque colour. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return 0xff000000 | color;
    }
}
