// Stands in for SmartRefreshLayout's RefreshHeader, under the obfuscated name the app uses
// (com.scwang.smartrefresh.layout.a.g). Written from the app's callers.
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.b.c_2;

public interface g {

    @NonNull
    View getView();

    @NonNull
    c_2 getSpinnerStyle();
}
