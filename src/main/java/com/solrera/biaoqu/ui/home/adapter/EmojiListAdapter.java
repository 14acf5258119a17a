/*
 * Adapter for the emoji preview list: each Emoji row plays its url as an animated GIF, or shows
 * icon_default when the url is null, and puts the description under it in tv_title.
 */
package com.solrera.biaoqu.ui.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.Emoji;

import java.util.List;

/**
 * Emoji表情预览列表
 */
public class EmojiListAdapter extends BaseQuickAdapter<Emoji, BaseViewHolder> {

    public EmojiListAdapter(@Nullable List<Emoji> data) {
        super(R.layout.item_enmoji_preview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Emoji item) {
        convertEmojiList(helper, item);
    }

    protected void convertEmojiList(BaseViewHolder helper, Emoji item) {
        //设置子项数据
        ImageView ivGIF = helper.getView(R.id.iv_gif);
        if (item.getUrl() != null) {
            // Uses the application context, so these loads are not bound to any single activity's
            // lifecycle. asGif asks Glide to decode the source as an animated GIF.
            Glide.with(BaseApplication.getAppContext())
                    .asGif()
                    .load(item.getUrl())
                    .into(ivGIF);
        } else {
            Glide.with(BaseApplication.getAppContext())
                    .load(R.drawable.icon_default)
                    .into(ivGIF);
        }
        // Set on every bind, so a null description clears the old text.
        helper.setText(R.id.tv_title, item.getDescription());
    }
}
