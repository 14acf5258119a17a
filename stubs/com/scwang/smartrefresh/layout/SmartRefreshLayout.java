// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry serves. The
// app never makes a SmartRefreshLayout; it only names, once at start-up, the header and footer
// every refresh layout would get by default. Written from the app's callers (BaseApplication).
package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.a.d;

public class SmartRefreshLayout {

    private static d defaultHeaderCreator;
    private static b_2 defaultFooterCreator;

    public static void setDefaultRefreshHeaderCreator(d creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(b_2 creator) {
        defaultFooterCreator = creator;
    }
}
