// Stands in for SmartRefreshLayout's DefaultRefreshHeaderCreator, which no registry serves.
// Written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {

    /**
     * Makes the header for a refresh layout that sets none of its own.
     */
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
