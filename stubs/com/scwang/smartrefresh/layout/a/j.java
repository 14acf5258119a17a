// Stands in for SmartRefreshLayout's RefreshLayout, under the obfuscated name the app uses
// (com.scwang.smartrefresh.layout.a.j); the app only receives it. Written from the app's callers.
package com.scwang.smartrefresh.layout.a;

public interface j {
}
