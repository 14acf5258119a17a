/*
 * Adapter for the home screen's GIF category list: each Emoji fills one item_all_gif row by
 * loading its url into the iv_gif image. Taps on that image reach the adapter's child-click
 * listener rather than the row click.
 */
package com.solrera.biaoqu.ui.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Emoji;

import java.util.List;

/**
 * 首页GIF类别列表
 */
public class EmojiGroupAdapter extends BaseQuickAdapter<Emoji, BaseViewHolder> {

    public EmojiGroupAdapter(@Nullable List<Emoji> data) {
        super(R.layout.item_all_gif, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Emoji item) {
        convertEmojiGroup(helper, item);
    }

    protected void convertEmojiGroup(BaseViewHolder helper, Emoji item) {
        //设置子项数据
        ImageView ivGIF = helper.getView(R.id.iv_gif);
        // Glide is tied to the adapter's context, so loads follow that context's lifecycle.
        Glide.with(mContext).load(item.getUrl()).into(ivGIF);
        //设置子项点击事件
        helper.addOnClickListener(R.id.iv_gif);
    }
}
