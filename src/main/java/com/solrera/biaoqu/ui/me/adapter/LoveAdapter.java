/*
 * Fills item_pic cells with each Pic's image, showing a placeholder while it loads, and the Pic's
 * praise count.
 */
package com.solrera.biaoqu.ui.me.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Pic;

import java.util.List;

public class LoveAdapter extends BaseQuickAdapter<Pic, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, Pic item) {
        bindPic(helper,item);
    }

    public LoveAdapter(@Nullable List<Pic> data) {
        super(R.layout.item_pic,data);
    }

    protected void bindPic(BaseViewHolder helper, Pic item) {
        ImageView imageview = helper.getView(R.id.iv_img);
        // The placeholder is shown in the cell until the load finishes.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_pic_default);
        if(item.getUrl()!=null){
            Glide.with(mContext).load(item.getUrl()).apply(options).into(imageview);
        }else{
            // A null URL loads a local drawable, so a recycled cell never keeps the previous
            // picture.
            Glide.with(mContext).load(R.drawable.shape_bg_default).apply(options).into(imageview);
        }
        Integer praiseCount = item.getPraiseCount();
        // For example, a count of 12 shows "12" and a null count shows "0"; the value is converted
        // to text first so setText does not read it as a resource id.
        if(praiseCount!=null){
            helper.setText(R.id.tv_num,String.valueOf(praiseCount));
        }else{
            helper.setText(R.id.tv_num,String.valueOf(0));
        }

    }
}
