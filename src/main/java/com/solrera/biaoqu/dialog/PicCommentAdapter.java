/*
 * Binds each comment row of a list from its PicCommnet item: the author badge, avatar, name, text,
 * like state and count, and relative post time. The like button sends a praise or cancel request
 * through ApiRequests. On success it updates both the item and the count view captured at bind
 * time. On a code or network error it puts the button and the item's isPraise flag back to their
 * previous state. Avatar clicks are registered as child clicks for the adapter's host to handle.
 */
package com.solrera.biaoqu.dialog;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.PicCommnet;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.util.DateUtil;
import com.solrera.biaoqu.util.ObjectUtil;

import okhttp3.Call;
import okhttp3.Response;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

public class PicCommentAdapter extends BaseQuickAdapter {
    /**
     * User id of the poster; rows whose user id equals it show the author badge. The constructor
     * overwrites the initial value.
     */
    private int authorId = -10;

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        // The raw adapter hands over Object items; each one must be a PicCommnet or the cast
        // throws.
        bindComment(viewHolder, (PicCommnet) item);
    }

    public PicCommentAdapter(@Nullable List<PicCommnet> data, int authorId) {
        // Every row is inflated from item_commnet.
        super(R.layout.item_commnet, data);
        this.authorId = authorId;
    }
    protected void bindComment(BaseViewHolder viewHolder, final PicCommnet commnet) {

        Integer userId = commnet.getUserId();
        // A null user id hides the badge instead of unboxing null in the comparison below.
        if (userId!=null){

            // The Integer is unboxed, so the ids are compared by value.
            if (authorId == userId) {

                viewHolder.setVisible(R.id.tv_isauthor, true);
            } else {
                viewHolder.setVisible(R.id.tv_isauthor, false);
            }
        }else {
            viewHolder.setVisible(R.id.tv_isauthor, false);
        }

        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_pic_default);
        String icoUrl = commnet.getIcoUrl();
        CircleImageView imageView  = viewHolder.getView(R.id.iv_icon);
        // ObjectUtil treats both null and the empty string as empty, so either one loads the
        // default icon; the placeholder shows while the image loads.
        if (ObjectUtil.isNotEmpty(icoUrl)){
            Glide.with(mContext).load(icoUrl).apply(options).into(imageView);
        }else {
            Glide.with(mContext).load(R.drawable.icon_default).apply(options).into(imageView);
        }

        // Registers the avatar with the adapter's child click listener instead of handling the
        // click here.
        viewHolder.addOnClickListener(R.id.iv_icon);
        String nickName = commnet.getNickName();
        if (ObjectUtil.isNotEmpty(nickName)){
            viewHolder.setText(R.id.tv_user_name,nickName);
        }else {
            // Without a nickname, the name falls back to bq_ plus the user id, e.g. bq_42; a null
            // id gives bq_null.
            viewHolder.setText(R.id.tv_user_name,"bq_"+commnet.getUserId());
        }
        viewHolder.setText(R.id.tv_comment, commnet.getComment());

        final TextView praiseCountView = viewHolder.getView(R.id.tv_love_count);
        Integer praiseCount = commnet.getPraiseCount();
        // isNotEmpty is true for any non-null Integer, including 0, so only null falls back to
        // "0".
        if (ObjectUtil.isNotEmpty(praiseCount)){
            viewHolder.setText(R.id.tv_love_count,""+praiseCount);
        }else {
            viewHolder.setText(R.id.tv_love_count,"0");
        }

        String isPraise = commnet.getIsPraise();

        final LikeButton likeButton = viewHolder.getView(R.id.iv_love);

        // Only the exact string "0" or a missing value shows as unliked; any other string, such as
        // "1", shows as liked.
        if (ObjectUtil.isNotEmpty(isPraise)){
            if (isPraise.equals("0")){
                likeButton.setLiked(false);

            }else {
                likeButton.setLiked(true);
            }
        }else {
           likeButton.setLiked(false);
        }
        // A new listener is set on every bind, so its callbacks act on the comment and count view
        // from this bind.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton button) {
                ApiRequests.getInstance().praiseComment(commnet.getId(), new SimpleResultCallback<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean bean) {
                        // Example: a count of 4 becomes 5 in both the item and the captured view;
                        // a null count becomes 1.
                        commnet.setIsPraise("1");
                        likeButton.setLiked(true);
                        Integer praiseCount = commnet.getPraiseCount();
                        if (ObjectUtil.isNotEmpty(praiseCount)){
                            commnet.setPraiseCount(praiseCount+1);
                            praiseCountView.setText(""+(praiseCount+1));
                        }else {
                            commnet.setPraiseCount(1);
                            praiseCountView.setText("1");
                        }

                    }

                    @Override
                    protected void onCodeError(Call call, int responseCode, Exception exception) {
                        super.onCodeError(call, responseCode, exception);
                        commnet.setIsPraise("0");
                        button.setLiked(false);
                    }

                    @Override
                    protected void onNetworkError(Call call, IOException exception) {
                        super.onNetworkError(call, exception);
                        commnet.setIsPraise("0");
                        button.setLiked(false);
                    }
                });

            }

            @Override
            public void unLiked(final LikeButton button) {
                ApiRequests.getInstance().cancelCommentPraise(commnet.getId(), new SimpleResultCallback<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean bean) {
                        commnet.setIsPraise("0");
                        button.setLiked(false);
                        Integer praiseCount = commnet.getPraiseCount();
                        // The count never goes below 0: a null or 0 count is set to 0, while 3
                        // becomes 2.
                        if (ObjectUtil.isNotEmpty(praiseCount)&&praiseCount>=1){
                            commnet.setPraiseCount(praiseCount-1);
                            praiseCountView.setText(""+(praiseCount-1));
                        }else {
                            commnet.setPraiseCount(0);
                            praiseCountView.setText("0");
                        }
                    }

                    @Override
                    protected void onNetworkError(Call call, IOException exception) {
                        super.onNetworkError(call, exception);
                        commnet.setIsPraise("1");
                        button.setLiked(true);
                    }

                    @Override
                    protected void onCodeError(Call call, int responseCode, Exception exception) {
                        super.onCodeError(call, responseCode, exception);
                        commnet.setIsPraise("1");
                        button.setLiked(true);
                    }
                });

            }
        });

        String createtime = commnet.getCreatetime();
        // The time view is set only when createtime is present. DateUtil returns the text
        // unchanged if it does not match its pattern.
        if (ObjectUtil.isNotEmpty(createtime)){
            viewHolder.setText(R.id.tv_time,DateUtil.getRelativeTime(createtime));
        }


    }


}
