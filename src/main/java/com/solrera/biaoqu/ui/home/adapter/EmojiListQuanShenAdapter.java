/*
 * Adapter for a list of user-posted emojis. Each row shows a nickname, a description, a round
 * avatar and an animated emoji image. Text views are written only for non-null fields, and each
 * image falls back to a local drawable when its url is null.
 */
package com.solrera.biaoqu.ui.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Emoji;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Emoji 泉神列表(头像,昵称,描述,表情)
 */
public class EmojiListQuanShenAdapter extends BaseQuickAdapter<Emoji, BaseViewHolder> {

    public EmojiListQuanShenAdapter(@Nullable List<Emoji> data) {
        super(R.layout.item_enmoji_quanshen, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Emoji item) {
        convertEmojiListQuanShen(helper, item);
    }

    protected void convertEmojiListQuanShen(BaseViewHolder helper, Emoji item) {
        /**设置子项数据*/
        //昵称,描述
        if (item.getNickName() != null) {
            helper.setText(R.id.tv_name, item.getNickName());
        }
        if (item.getDescription() != null) {
            helper.setText(R.id.tv_description, item.getDescription());
        }
        // The placeholder shows while a remote avatar or emoji is loading. The local icon_default
        // fallback for the avatar is loaded without it.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_pic_default);
        //头像
        CircleImageView civUserIcon = helper.getView(R.id.iv_icon);
        if (item.getUserIcoUrl() != null) {
            Glide.with(mContext).load(item.getUserIcoUrl()).apply(options).into(civUserIcon);
        } else {
            Glide.with(mContext).load(R.drawable.icon_default).into(civUserIcon);
        }
        //图片
        ImageView ivEmoji = helper.getView(R.id.iv_emoji);
        if (item.getUrl() != null) {
            // asGif makes the emoji play as an animation. The shape_bg_default fallback below
            // loads as a static drawable.
            Glide.with(mContext).asGif().load(item.getUrl()).apply(options).into(ivEmoji);
        } else {
            Glide.with(mContext).load(R.drawable.shape_bg_default).apply(options).into(ivEmoji);
        }
    }
}
