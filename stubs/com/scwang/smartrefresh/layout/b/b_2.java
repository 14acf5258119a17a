// Stands in for SmartRefreshLayout's RefreshState, under the obfuscated name the app uses
// (com.scwang.smartrefresh.layout.b.b_2), with the load states the app's footers switch on.
// Written from the app's callers.
package com.scwang.smartrefresh.layout.b;

public enum b_2 {
    None,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
