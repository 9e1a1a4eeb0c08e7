/*
 * Converts dp to pixels by multiplying by the display density and rounding half up, e.g. 10dp at
 * 2.75 gives 28; returns 0 if anything throws.
 */
package com.zenvevel.ripple.utils;

import android.content.Context;

public class DipDpUtil {
    public static int dip2px(Context context,float dpValue) {
        int result = 0;
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            result = (int) (dpValue * scale + 0.5f);
        } catch (Throwable t) {
        }
        return result;
    }
}
