/*
 * Adapter for the home screen's hottest-emoji list. Each Hotspot shows its description in tv_name
 * and loads its url into iv_pic when the url is present.
 */
package com.solrera.biaoqu.ui.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Hotspot;

import java.util.List;

/**
 * 首页 最热表情列表
 */
public class HotspotAdapter extends BaseQuickAdapter<Hotspot, BaseViewHolder> {

    public HotspotAdapter(@Nullable List<Hotspot> data) {
        super(R.layout.item_hotsport, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Hotspot item) {
        convertHotspot(helper, item);
    }

    protected void convertHotspot(BaseViewHolder helper, Hotspot item) {
        //设置子项数据
        helper.setText(R.id.tv_name, item.getDescription());
        //加载图片
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // A null url starts no load, so the ImageView keeps whatever image it already held.
        if (item.getUrl() != null) {
            Glide.with(mContext).load(item.getUrl()).into(ivPic);
        }
    }
}
