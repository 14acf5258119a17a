package com.solrera.biaoqu.ui.me.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Emoji;

import java.util.List;

/**
 * Shows each Emoji as an animated GIF in item_emoji.
 */
public class EmojiAdapter extends BaseQuickAdapter<Emoji, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, Emoji item) {
        bindEmoji(helper,item);
    }

    public EmojiAdapter(@Nullable List<Emoji> data) {
        super(R.layout.item_emoji,data);
    }

    protected void bindEmoji(BaseViewHolder helper, Emoji item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_pic_default);
        // Only null is checked; an empty URL still goes to Glide. The placeholder shows while the
        // load is pending.
        if(item.getUrl()!=null){
            // asGif() decodes as an animated GIF, so a URL pointing at a still image fails to load
            // here.
            Glide.with(mContext).asGif().load(item.getUrl()).apply(options).into(imageView);
        }else{
            Glide.with(mContext).load(R.drawable.shape_bg_default).apply(options).into(imageView);
        }
    }
}
