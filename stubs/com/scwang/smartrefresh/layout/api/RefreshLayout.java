// Stands in for SmartRefreshLayout's RefreshLayout, which no registry serves; the app only
// receives it. Written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's RefreshLayout has methods such as finishRefresh.
 */
public interface RefreshLayout {
}
