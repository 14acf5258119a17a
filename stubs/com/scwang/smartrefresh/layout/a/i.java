// Stands in for SmartRefreshLayout's RefreshKernel, under the obfuscated name the app uses
// (com.scwang.smartrefresh.layout.a.i); the app only receives it. Written from the app's callers.
package com.scwang.smartrefresh.layout.a;

public interface i {
}
