// Stands in for SmartRefreshLayout's SpinnerStyle, which no registry serves. Written from the
// app's callers.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only Translate; the library also has Scale, FixedBehind and FixedFront.
 */
public enum SpinnerStyle {
    /**
     * The header or footer moves along with the content.
     */
    Translate
}
