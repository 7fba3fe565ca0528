/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel; e.g. 10 dp at density
 * 1.5 gives 15.
 */
package com.weltaria.common.utils;

import android.content.Context;

public class CommonUtil {

    public static int dip2px(Context ctx, float dpValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
