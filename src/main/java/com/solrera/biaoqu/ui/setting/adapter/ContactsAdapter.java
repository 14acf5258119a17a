/*
 * Binds each Attention in the list to an item_contacts_list row: nickname, address-book name,
 * avatar, and a follow button whose label and background follow the attention status. The
 * address-book names come from a separate list handed in through setUserList and are matched to
 * rows by phone number. The signed-in user's id is read from UserSession once, at construction,
 * and decides whether a row shows the follow button or the forward arrow. Taps on the follow
 * button are routed to the adapter's child-click listener.
 */
package com.solrera.biaoqu.ui.setting.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.Attention;
import com.solrera.biaoqu.entity.UserAddressBean;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.widget.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter {

    /**
     * Captured once in the constructor, so an existing adapter does not see a later change of
     * session user.
     */
    private int currentUserId = -1;
    private List<UserAddressBean> userList;

    public ContactsAdapter(@Nullable List data) {
        super(R.layout.item_contacts_list, data);
        currentUserId = UserSession.getInstance().getUserId();
    }

    /**
     * Only stores the list; rows already on screen keep their old names until they are bound
     * again.
     */
    public void setUserList(List<UserAddressBean> userList) {
        this.userList = userList;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to Attention, so the data list must hold only Attention objects or
        // binding throws ClassCastException.
        bindItem(helper, (Attention) item);
    }

    /**
     * 设置相关内容
     */
    protected void bindItem(BaseViewHolder helper, Attention attention) {
        String icoUrl = attention.getIcoUrl();
        String name = attention.getNickName();
        String phone = attention.getPhone();

        //昵称为空 或者是没有注册的用户 显示手机号，用户名优先 去存储在通讯录中的用户名
        String userName = null;
        // The first entry whose digits equal this row's phone (the digits ContactsActivity sent)
        // wins, so duplicate phones resolve to the earliest. Entries must have a non-null phone.
        if(ObjectUtil.isNotEmpty(userList) && userList.size() > 0) {
            for(int i=0; i<userList.size(); i++) {
                if(userList.get(i).getPhone().replaceAll("\\D", "").equals(phone)) {
                    userName = userList.get(i).getUserName();
                    break;
                }
            }
        }

        if (ObjectUtil.isNotEmpty(name)) {
            helper.setText(R.id.tv_nick_name, name);
        } else {
            helper.setText(R.id.tv_nick_name, phone);
        }
        // The contact-name line falls back to the phone when no address-book entry matched, so an
        // unmatched row with an empty nickname shows the phone on both lines.
        if(ObjectUtil.isNotEmpty(userName)) {
            helper.setText(R.id.tv_contacts_name, userName);
        } else {
            helper.setText(R.id.tv_contacts_name, phone);
        }

        CircleImageView ivIcon = helper.getView(R.id.iv_icon);
        if (ObjectUtil.isNotEmpty(icoUrl)) {
            // Glide is given the application context, so these loads are not tied to a screen's
            // lifecycle.
            Glide.with(BaseApplication.getAppContext()).load(icoUrl).into(ivIcon);
        } else {
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.icon_default).into(ivIcon);
        }

        Integer userId = attention.getId();

        //用户本身 不让关注自己
        if(ObjectUtil.isNotEmpty(userId)) {
            // userId is unboxed here, so this compares values, not Integer identity.
            if(currentUserId == userId) {
                helper.setVisible(R.id.iv_next, true);
                helper.setVisible(R.id.tv_is_attention, false);
            } else {
                helper.setVisible(R.id.iv_next, false);
                helper.setVisible(R.id.tv_is_attention, true);
            }
        } else {//手机号
            helper.setVisible(R.id.iv_next, false);
            helper.setVisible(R.id.tv_is_attention, true);
        }

        String isAttention = attention.getAttentionStatus();
        // Status "0", any unknown value such as "2", and an empty one all show the add-follow
        // label on the unfollowed background; "1" and "3" share the followed background and differ
        // only in text.
        if (ObjectUtil.isNotEmpty(isAttention)) {
            //未关注
            if (isAttention.equals("0")) {
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_unattention);
            } else if (isAttention.equals("1")) {//已关注
                helper.setText(R.id.tv_is_attention, R.string.attentioned);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_attentioned);
            } else if (isAttention.equals("3")) {//互相关注
                helper.setText(R.id.tv_is_attention, R.string.attentioned_eachother);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_attentioned);
            } else {
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_unattention);
            }
        } else {
            helper.setText(R.id.tv_is_attention, R.string.attention_add);
            helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_unattention);
        }

        // Registers the button so its taps reach the item-child click listener instead of the row
        // click.
        helper.addOnClickListener(R.id.tv_is_attention);
    }

}
