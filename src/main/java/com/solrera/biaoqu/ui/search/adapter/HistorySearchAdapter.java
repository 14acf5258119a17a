/*
 * Shows search items in a list, one item_search_history row each, with the item's name in tv_name;
 * taps on the row's iv_cancel view go to the adapter's child-click listener. convert casts every
 * element to SearchItem, so the list may hold nothing else.
 */
package com.solrera.biaoqu.ui.search.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.SearchItem;

import java.util.List;

/**
 * 搜索历史和推荐的recycleview的adapter
 */
public class HistorySearchAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindHistoryItem(helper, (SearchItem) item);
    }

    public HistorySearchAdapter(@Nullable List data) {
        super(R.layout.item_search_history, data);
    }

    protected void bindHistoryItem(BaseViewHolder helper, SearchItem item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.addOnClickListener(R.id.iv_cancel);
    }
}
