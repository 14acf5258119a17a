// Stands in for SmartRefreshLayout's DefaultRefreshHeaderCreator, under the obfuscated name the
// app uses (com.scwang.smartrefresh.layout.a.d). Written from the app's callers.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface d {

    /**
     * Makes the header for a refresh layout that sets none of its own.
     */
    g a(Context context, j layout);
}
