/*
 * Renders a list of followed users from Attention items into item_attention_list rows, with
 * convert handing each bound row to bindAttention. The current user's id is read once from
 * UserSession at construction and compared with each row's id, so the user's own row shows a next
 * arrow instead of the follow button. The status string picks the button's label and background,
 * and taps on that button are registered as child clicks for the adapter's listener. Missing
 * names, avatars or counts fall back to empty text, a default icon or 0.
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

public class AttentioanListAdapter extends BaseQuickAdapter<Attention, BaseViewHolder> {
    /**
     * Holds -1 until the constructor reads the session, and is read only once, so a change of user
     * after the adapter is built is not picked up.
     */
    private int currentUserId = -1;
    @Override
    protected void convert(BaseViewHolder helper, Attention item) {
        // The base adapter calls convert each time a row is bound; bindAttention is protected so a
        // subclass can replace the row logic.
        bindAttention(helper,item);
    }

    public AttentioanListAdapter(@Nullable List<Attention> data) {
        super(R.layout.item_attention_list,data);
        currentUserId = UserSession.getInstance().getUserId();
    }

    protected void bindAttention(BaseViewHolder helper, Attention item) {
        String nichName  = item.getNickName();
        if(ObjectUtil.isNotEmpty(nichName)){
            helper.setText(R.id.user_name,nichName);
        }else{
            // The empty text is set explicitly so a recycled holder does not keep the previous
            // row's name.
            helper.setText(R.id.user_name,"");
        }
        String imgUrl = item.getIcoUrl();
        CircleImageView imageView = helper.getView(R.id.iv_icon);
        if (ObjectUtil.isNotEmpty(imgUrl)){
            // Loading with the application context means the request is not tied to an activity's
            // lifecycle.
            Glide.with(BaseApplication.getAppContext()).load(imgUrl).into(imageView);
        }else{
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.icon_default).into(imageView);
        }
        Integer userId = item.getId();
        if(ObjectUtil.isNotEmpty(userId)){
            // The Integer is unboxed and compared by value; with a session id of 42 and a row id
            // of 42, the arrow shows and the follow button hides.
            if(currentUserId==userId){
                helper.setVisible(R.id.iv_next,true);
                helper.setVisible(R.id.tv_is_attention,false);
            }else{
                helper.setVisible(R.id.iv_next,false);
                helper.setVisible(R.id.tv_is_attention,true);
            }
        }else{
            // A row without an id is handled like another user's row, so its follow button stays
            // visible.
            helper.setVisible(R.id.iv_next,false);
            helper.setVisible(R.id.tv_is_attention,true);
        }

        String isAttentioned = item.getAttentionStatus();
        if(ObjectUtil.isNotEmpty(isAttentioned)){
            // "0" gives the add label, "1" the followed label and "3" the mutual label. Any other
            // value, such as "2", gets the same add-style label and background as "0".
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
        // This registers the button as a child view, so a tap reaches the adapter's item-child
        // click listener rather than the row click; it is repeated on every bind.
        helper.addOnClickListener(R.id.tv_is_attention);

        Integer beAttentioned = item.getBeAttentionedCount();
        if(ObjectUtil.isNotEmpty(beAttentioned)){
            // String.valueOf turns the count into text; passing the raw int to setText would
            // select the overload that treats it as a string resource id.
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
