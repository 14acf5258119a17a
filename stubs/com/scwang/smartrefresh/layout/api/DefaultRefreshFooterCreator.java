// Stands in for SmartRefreshLayout's DefaultRefreshFooterCreator, which no registry serves.
// Written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {

    /**
     * Makes the footer for a refresh layout that sets none of its own.
     */
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
