/*
 * Binds MessageBean items into item_message rows. convert casts each raw item to MessageBean and
 * hands it to convertMessage. convertMessage loads the icon through Glide and fills the name, time
 * and message texts. The adapter extends the raw BaseQuickAdapter, so the cast relies on every
 * item being a MessageBean.
 */
package com.solrera.biaoqu.ui.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.MessageBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The constructor accepts only List<MessageBean>, which keeps this cast valid for the
        // initial data.
        convertMessage(helper, (MessageBean) item);
    }

    public MessageAdapter(Context context, @Nullable List<MessageBean> data) {
        super(R.layout.item_message, data);
        this.context = context;
    }

    protected void convertMessage(BaseViewHolder holder, MessageBean item) {
        CircleImageView ivIcon = holder.getView(R.id.iv_icon);
        // A null icon falls back to icon_default; otherwise Glide loads whatever getIcon returns,
        // which MessageFragment sets to a drawable resource id.
        if (item.getIcon() != null) {
            Glide.with(context).load(item.getIcon()).into(ivIcon);

        } else {
            Glide.with(context).load(R.drawable.icon_default).into(ivIcon);
        }
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_time, item.getTime());
        holder.setText(R.id.tv_message, item.getMessage());
    }
}
