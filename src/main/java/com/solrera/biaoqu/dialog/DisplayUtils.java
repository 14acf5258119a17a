/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package com.solrera.biaoqu.dialog;

import android.content.Context;

public class DisplayUtils {

    public static int dp2px(Context context, float dpValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 rounds the result: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);

    }

    public static int getScreenWidth(Context context) {

        return context.getResources().getDisplayMetrics().widthPixels;

    }

}
