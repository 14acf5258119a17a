/*
 * Staggered grid layout manager with a runtime switch that can block vertical scrolling; scrolling
 * starts enabled.
 */
package com.solrera.biaoqu.widget;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class NoScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    // 设置ScollView滚动 false 禁止 ，true 能滚动
    private boolean scrollEnabled = true;

    public NoScrollStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // A false flag overrides the orientation. A true flag still leaves a horizontal layout
        // unable to scroll vertically.
        return scrollEnabled && super.canScrollVertically();
    }

}
