// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry serves. The
// app never makes a SmartRefreshLayout; it only names, once at start-up, the header and footer
// every refresh layout would get by default. Written from the app's callers (BaseApplication).
package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;

public class SmartRefreshLayout {

    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        // Only stored, never read here; the library builds each layout's default header from it.
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }
}
