// Stands in for SmartRefreshLayout's RefreshHeader, which no registry serves. Written from the
// app's callers.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Only two methods here; the library's header also has the pulling, release and finish callbacks.
 */
public interface RefreshHeader {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();
}
