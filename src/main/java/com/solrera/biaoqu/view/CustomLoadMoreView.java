/*
 * Gives the adapter library's LoadMoreView the app's own footer layout and the ids of its three
 * state views.
 */
package com.solrera.biaoqu.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.solrera.biaoqu.R;

/**
 * 列表底部加载更多视图
 * <p>
 * The app's load-more footer (R.layout.view_load_more): a spinner with "加载中" while the next page
 * loads, a tap-to-retry line after a failure, and a no-more line at the end of the list. The
 * adapter shows the one that matches its load-more status.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    /**
     * Each id must name a view inside view_load_more. The base class shows the one for the current
     * status and hides the other two.
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
