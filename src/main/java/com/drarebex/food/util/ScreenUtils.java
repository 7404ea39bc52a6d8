/*
 * Converts dp to pixels using the system density, rounding half up: 10 at density 2.75 gives 28.
 */
package com.drarebex.food.util;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dpToPx(int pixel){
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int)(pixel * scale + 0.5F);
    }
}
