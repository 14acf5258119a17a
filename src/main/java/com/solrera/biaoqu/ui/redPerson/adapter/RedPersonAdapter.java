/*
 * Fills each grid cell of item_red_person from one RedMan: the avatar is loaded through Glide into
 * a round image view, and the nickname goes into a text view. convert hands every item to
 * bindItem, which holds the actual binding.
 */
package com.solrera.biaoqu.ui.redPerson.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.RedMan;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RedPersonAdapter extends BaseQuickAdapter<RedMan, BaseViewHolder> {

    /**
     * Context passed to Glide.with for every image load in this adapter.
     */
    private Context context;

    public RedPersonAdapter(Context context, @Nullable List<RedMan> data) {
        super(R.layout.item_red_person, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedMan item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, RedMan item) {
        CircleImageView iv_icon = helper.getView(R.id.iv_icon);
        // Only a null URL falls back to the bundled default icon. An empty but non-null string is
        // still handed to Glide as the URL.
        if (item.getIcoUrl()!=null) {
            Glide.with(context).load(item.getIcoUrl()).into(iv_icon);
        } else {
            Glide.with(context).load(R.drawable.icon_default).into(iv_icon);
        }

        helper.setText(R.id.tv_name, item.getNickName());
    }


}
