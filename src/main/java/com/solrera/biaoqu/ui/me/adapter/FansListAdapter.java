/*
 * Renders a user's fans from Attention items into the same item_attention_list rows used for
 * followed users, with convert delegating to bindFan. The signed-in user's id is captured once
 * from UserSession when the adapter is built, and it decides whether a row shows a next arrow or
 * the follow button. The follow status picks the button's text and background, and the button's
 * taps are reported as child clicks. Absent values fall back to empty text, a default icon or a
 * count of 0.
 */
package com.solrera.biaoqu.ui.me.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.entity.Attention;
import com.solrera.biaoqu.widget.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FansListAdapter extends BaseQuickAdapter<Attention, BaseViewHolder> {
    /**
     * Starts at -1 and is set only in the constructor, so rows are compared against the user who
     * was signed in when the adapter was created.
     */
    private int currentUserId = -1;
    @Override
    protected void convert(BaseViewHolder helper, Attention item) {
        bindFan(helper,item);
    }

    public FansListAdapter(@Nullable List<Attention> data) {
        super(R.layout.item_attention_list,data);
        currentUserId = UserSession.getInstance().getUserId();
    }

    protected void bindFan(BaseViewHolder helper, Attention item) {
        String nichName  = item.getNickName();
        if(ObjectUtil.isNotEmpty(nichName)){
            helper.setText(R.id.user_name,nichName);
        }else{
            // Clearing the name explicitly stops a recycled row from showing a stale name.
            helper.setText(R.id.user_name,"");
        }
        String imgUrl = item.getIcoUrl();
        CircleImageView imageView = helper.getView(R.id.iv_icon);
        if (ObjectUtil.isNotEmpty(imgUrl)){
            Glide.with(BaseApplication.getAppContext()).load(imgUrl).into(imageView);
        }else{
            // A missing avatar URL loads the bundled default icon, so the recycled image view is
            // always overwritten.
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.icon_default).into(imageView);
        }
        Integer userId = item.getId();
        if(ObjectUtil.isNotEmpty(userId)){
            // This is a value comparison after unboxing; a fan whose id equals the signed-in id,
            // for example 7 and 7, gets the arrow in place of the follow button.
            if(currentUserId==userId){
                helper.setVisible(R.id.iv_next,true);
                helper.setVisible(R.id.tv_is_attention,false);
            }else{
                helper.setVisible(R.id.iv_next,false);
                helper.setVisible(R.id.tv_is_attention,true);
            }
        }else{
            helper.setVisible(R.id.iv_next,false);
            helper.setVisible(R.id.tv_is_attention,true);
        }
        String isAttentioned = item.getAttentionStatus();
        if(ObjectUtil.isNotEmpty(isAttentioned)){
            // The mapping is "0" to add, "1" to followed and "3" to mutual; any other non-empty
            // value falls to the add style.
            if (isAttentioned.equals( "0")) {
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_unattention);
            } else if (isAttentioned.equals( "1")) {
                helper.setText(R.id.tv_is_attention, R.string.attentioned);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_attentioned);
            } else if (isAttentioned.equals( "3")) {
                helper.setText(R.id.tv_is_attention, R.string.attentioned_eachother);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_attentioned);
            }else{
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_unattention);
            }
        }else{
            helper.setText(R.id.tv_is_attention, R.string.attention_add);
            helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_unattention);
        }
        // The button is registered on every bind so that taps on it go to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.tv_is_attention);
        Integer beAttentioned = item.getBeAttentionedCount();
        if(ObjectUtil.isNotEmpty(beAttentioned)){
            // The count goes through String.valueOf so that setText takes it as text and not as a
            // string resource id.
            helper.setText(R.id.tv_beattention_num,String.valueOf(beAttentioned));
        }else{
            helper.setText(R.id.tv_beattention_num,String.valueOf(0));
        }
        Integer uploadCount = item.getUploadCount();
        if(ObjectUtil.isNotEmpty(uploadCount)){
            helper.setText(R.id.tv_relase_num,String.valueOf(uploadCount));
        }else{
            helper.setText(R.id.tv_relase_num,String.valueOf(0));
        }
    }
}
