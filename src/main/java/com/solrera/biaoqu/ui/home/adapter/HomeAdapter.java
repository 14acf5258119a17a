/*
 * Adapter for the home feed. Each HomeItemBean row shows a title, an optional "open more" label
 * and a fixed block of eight GifTextView cells. Each cell takes the url and description of the
 * hotspot at the same index. Clicks on the label and on every cell are reported through the
 * adapter's child-click listener.
 */
package com.solrera.biaoqu.ui.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.entity.HomeItemBean;
import com.solrera.biaoqu.entity.Hotspot;
import com.solrera.biaoqu.view.GifTextView;

import java.util.List;

/**
 * 首页 Adapter
 */
public class HomeAdapter extends BaseQuickAdapter<HomeItemBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, HomeItemBean item) {
        convertHomeItem(helper, item);
    }

    protected void convertHomeItem(BaseViewHolder helper, HomeItemBean item) {
        //设置子项控件
        LinearLayout llOpenMore = helper.getView(R.id.ll_openMore);
        TextView tvOpenMore = helper.getView(R.id.tv_openMore);
        TextView tvTitle = helper.getView(R.id.tv_title);
        GifTextView git1 = helper.getView(R.id.it_1);
        GifTextView git2 = helper.getView(R.id.it_2);
        GifTextView git3 = helper.getView(R.id.it_3);
        GifTextView git4 = helper.getView(R.id.it_4);
        GifTextView git5 = helper.getView(R.id.it_5);
        GifTextView git6 = helper.getView(R.id.it_6);
        GifTextView git7 = helper.getView(R.id.it_7);
        GifTextView git8 = helper.getView(R.id.it_8);

        //设置子项数据
        String title = item.getTitle();
        // An empty title is set as null so a reused row shows no stale text.
        if (ObjectUtil.isNotEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(null);
        }

        String openMore = item.getOpenMore();
        // INVISIBLE hides the label but keeps its space, so the title line keeps the same layout
        // with or without the label.
        if (ObjectUtil.isNotEmpty(openMore)) {
            tvOpenMore.setText(openMore);
            llOpenMore.setVisibility(View.VISIBLE);
        } else {
            tvOpenMore.setText(null);
            llOpenMore.setVisibility(View.INVISIBLE);
        }

        // Indices 0 to 7 are read directly. The list must hold at least eight hotspots, or get
        // throws IndexOutOfBoundsException, and entries past the eighth are never shown.
        List<Hotspot> hotspotList = item.getHotspots();
        git1.setImg(hotspotList.get(0).getUrl());
        git1.setText(hotspotList.get(0).getDescription());
        git2.setImg(hotspotList.get(1).getUrl());
        git2.setText(hotspotList.get(1).getDescription());
        git3.setImg(hotspotList.get(2).getUrl());
        git3.setText(hotspotList.get(2).getDescription());
        git4.setImg(hotspotList.get(3).getUrl());
        git4.setText(hotspotList.get(3).getDescription());
        git5.setImg(hotspotList.get(4).getUrl());
        git5.setText(hotspotList.get(4).getDescription());
        git6.setImg(hotspotList.get(5).getUrl());
        git6.setText(hotspotList.get(5).getDescription());
        git7.setImg(hotspotList.get(6).getUrl());
        git7.setText(hotspotList.get(6).getDescription());
        git8.setImg(hotspotList.get(7).getUrl());
        git8.setText(hotspotList.get(7).getDescription());

        //设置子项点击事件
        helper.addOnClickListener(R.id.tv_openMore);
        helper.addOnClickListener(R.id.it_1);
        helper.addOnClickListener(R.id.it_2);
        helper.addOnClickListener(R.id.it_3);
        helper.addOnClickListener(R.id.it_4);
        helper.addOnClickListener(R.id.it_5);
        helper.addOnClickListener(R.id.it_6);
        helper.addOnClickListener(R.id.it_7);
        helper.addOnClickListener(R.id.it_8);
    }

    protected HomeAdapter() {
        super(0);
    }
}
