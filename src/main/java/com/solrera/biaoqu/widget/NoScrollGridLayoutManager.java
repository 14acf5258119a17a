/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime; scrolling starts
 * enabled.
 */
package com.solrera.biaoqu.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class NoScrollGridLayoutManager extends GridLayoutManager {
    // 设置ScollView滚动 false 禁止 ，true 能滚动
    private boolean scrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // With the flag false this returns false even for a vertical grid, so the RecyclerView
        // will not scroll it vertically.
        return scrollEnabled && super.canScrollVertically();
    }
}
