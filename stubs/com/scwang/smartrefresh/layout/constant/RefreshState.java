// Stands in for SmartRefreshLayout's RefreshState, which no registry serves, with the load states
// the app's footers switch on. Written from the app's callers.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only the load states; the library also has refresh states such as Refreshing.
 */
public enum RefreshState {
    None,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
