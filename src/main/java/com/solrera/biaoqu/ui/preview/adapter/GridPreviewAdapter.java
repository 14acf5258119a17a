/*
 * Fills each grid cell with a GridPreview's name, description, round avatar and main picture, and
 * loads both images through Glide. convert hands every row to bindPreview, which is protected so
 * that subclasses can reuse the same filling for their own holders. The constructor is protected,
 * so instances come only from subclasses or from this package.
 */
package com.solrera.biaoqu.ui.preview.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.GridPreview;

import de.hdodenhof.circleimageview.CircleImageView;

public class GridPreviewAdapter extends BaseQuickAdapter<GridPreview,BaseViewHolder> {

    protected GridPreviewAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, GridPreview item) {

        bindPreview(helper, item);

    }

    /**
     * Holders are recycled. A null name or description clears the text left from an earlier item,
     * and a null URL still loads a default drawable, which replaces any image left from it.
     */
    protected void bindPreview(BaseViewHolder baseViewHolder, GridPreview grid){
        baseViewHolder.setText(R.id.tv_name,grid.getNickName());

        baseViewHolder.setText(R.id.tv_description,grid.getDescription());

        //头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_pic_default);
        CircleImageView iv_Icon = baseViewHolder.getView(R.id.iv_icon);
        // The avatar and picture requests share one options object, so bg_pic_default shows in
        // each while it loads. A null avatar URL loads icon_default instead, so the cell never
        // keeps a recycled avatar.
        if (grid.getUserIcoUrl() != null)
            Glide.with(mContext)
                    .load(grid.getUserIcoUrl())
                    .apply(options)
                    .into(iv_Icon);
        else
            Glide.with(mContext)
                    .load(R.drawable.icon_default)
                    .apply(options)
                    .into(iv_Icon);

        //图片
        ImageView iv_image = baseViewHolder.getView(R.id.iv_img);
        // A null picture URL loads shape_bg_default, which resets the main image in the same way.
        if (grid.getUrl() != null)
            Glide.with(mContext)
                    .load(grid.getUrl())
                    .apply(options)
                    .into(iv_image);
        else
            Glide.with(mContext)
                    .load(R.drawable.shape_bg_default)
                    .apply(options)
                    .into(iv_image);
    }
}
