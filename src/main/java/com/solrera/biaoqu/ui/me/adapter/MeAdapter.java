/*
 * Binds PicBean items to rows that show an animated GIF loaded from the item's resource value and
 * the item's title.
 */
package com.solrera.biaoqu.ui.me.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.PicBean;

public class MeAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, PicBean item) {
        bindPicBean(helper,item);
    }

    protected void bindPicBean(BaseViewHolder helper, PicBean item) {
        ImageView mIvGif = helper.getView(R.id.iv_gif);
        // asGif asks Glide to decode the source as an animated GIF rather than a still bitmap.
        Glide.with(BaseApplication.getAppContext()).asGif().load(item.getResourseId()).into(mIvGif);
        helper.setText(R.id.tv_title,item.getTitle());
    }

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * adapter; it passes layout id 0 and no initial data list.
     */
    protected MeAdapter() {
        super(0);
    }
}
