// Stands in for SmartRefreshLayout's SpinnerStyle, under the obfuscated name the app uses
// (com.scwang.smartrefresh.layout.b.c_2). Written from the app's callers.
package com.scwang.smartrefresh.layout.b;

public enum c_2 {
    /**
     * The header or footer moves along with the content.
     */
    Translate
}
