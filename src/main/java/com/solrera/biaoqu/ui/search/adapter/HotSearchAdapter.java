/*
 * Shows search items in a list, one item_search_hot row each, filling tv_name with the item's name
 * and tv_tag with its tag. convert casts every element to SearchItem, so the data list may hold
 * nothing else.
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
public class HotSearchAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindHotItem(helper, (SearchItem) item);
    }

    public HotSearchAdapter(@Nullable List data) {
        super(R.layout.item_search_hot, data);
    }

    protected void bindHotItem(BaseViewHolder helper, SearchItem item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_tag, item.getTag());
    }
}
