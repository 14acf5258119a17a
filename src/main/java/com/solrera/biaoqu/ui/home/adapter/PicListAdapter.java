/*
 * Adapter behind PicListActivity's grid. Each Pic shows its nickname and description, plus a round
 * avatar and the picture, both loaded with a shared placeholder and falling back to local
 * drawables when their urls are null.
 */
package com.solrera.biaoqu.ui.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Pic;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * pic列表 adapter
 */
public class PicListAdapter extends BaseQuickAdapter<Pic, BaseViewHolder> {

    public PicListAdapter(@Nullable List<Pic> data) {
        super(R.layout.item_grid_preview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pic item) {
        convertPic(helper, item);
    }

    protected void convertPic(BaseViewHolder helper, Pic item) {
        //设置子项数据
        //nickName,description
        if (item.getNickName() != null) {
            helper.setText(R.id.tv_name, item.getNickName());
        }
        if (item.getDescription() != null) {
            helper.setText(R.id.tv_description, item.getDescription());
        }
        // The placeholder covers remote avatar and picture loads and the shape_bg_default
        // fallback. The icon_default avatar fallback is loaded without it.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_pic_default);
        //头像
        CircleImageView civUserIcon = helper.getView(R.id.iv_icon);
        if (item.getUserIcoUrl() != null) {
            Glide.with(mContext).load(item.getUserIcoUrl()).apply(options).into(civUserIcon);
        } else {
            Glide.with(mContext).load(R.drawable.icon_default).into(civUserIcon);
        }
        //图片
        ImageView ivPic = helper.getView(R.id.iv_img);
        if (item.getUrl() != null) {
            // Unlike the emoji adapters, there is no asGif call, so Glide picks the decoder from
            // the loaded data.
            Glide.with(mContext).load(item.getUrl()).apply(options).into(ivPic);
        } else {
            Glide.with(mContext).load(R.drawable.shape_bg_default).apply(options).into(ivPic);
        }
    }

}
