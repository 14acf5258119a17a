/*
 * Linear layout manager whose vertical scrolling is gated by a flag as well as by its orientation.
 */
package com.solrera.biaoqu.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class MyLinearLayoutManager extends LinearLayoutManager {
    // 设置ScollView滚动 false 禁止 ，true 能滚动
    private boolean scrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // It scrolls vertically only when the flag is true and the base manager, being vertical,
        // allows it.
        return scrollEnabled && super.canScrollVertically();
    }

}
