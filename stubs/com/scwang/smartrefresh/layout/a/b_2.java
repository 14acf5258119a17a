// Stands in for SmartRefreshLayout's DefaultRefreshFooterCreator, under the obfuscated name the
// app uses (com.scwang.smartrefresh.layout.a.b_2). Written from the app's callers.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface b_2 {

    /**
     * Makes the footer for a refresh layout that sets none of its own.
     */
    f a(Context context, j layout);
}
