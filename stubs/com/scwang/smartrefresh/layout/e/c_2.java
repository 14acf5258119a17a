// Stands in for SmartRefreshLayout's DensityUtil, under the obfuscated names the app uses
// (com.scwang.smartrefresh.layout.e.c_2, a = dp2px). Written from the app's callers.
package com.scwang.smartrefresh.layout.e;

import android.content.res.Resources;

public class c_2 {

    /**
     * dp to pixels on this screen, rounded.
     */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
