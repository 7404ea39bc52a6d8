// Stand-in for the wheel library's Utils: size conversion for the rows.
package com.lee.wheel.widget;

import android.content.Context;
import android.util.TypedValue;

public class Utils {

    /** The pixel size of a length given in dp (callers size rows with it). */
    public static float pixelToDp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
