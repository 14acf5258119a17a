/*
 * A RecyclerView adapter that shows each Pic as a full preview page with its image, the author's
 * avatar and name, a description, like, comment and share counts, and a follow button. bindHolder
 * fills the views from the Pic, showing "0" for any null count, then bindListeners wires the
 * actions. Most actions call ApiRequests, and on success they change the same Pic object and the
 * holder's views together, then post an EventBus event so other screens can refresh. Share opens a
 * bottom PopupWindow kept in a field, which offers delete or report, save to storage, dislike and
 * cancel.
 */
package com.solrera.biaoqu.ui.preview.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.DownloadTask;
import com.solrera.biaoqu.net.LoadingResultCallback;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.storage.StoragePaths;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.NumberFormatter;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.entity.EventAttion;
import com.solrera.biaoqu.entity.EventComment;
import com.solrera.biaoqu.entity.EventShared;
import com.solrera.biaoqu.entity.Pic;
import com.solrera.biaoqu.entity.PicDetele;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;
import com.solrera.biaoqu.ui.setting.ReportActivity;
import com.solrera.biaoqu.widget.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The popup, its anchor, canDelete and deleteDialog belong to the adapter, not to any one row, so
 * only one share popup and one delete dialog exist at a time.
 */
public class PicPreviewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Pic> pics = new ArrayList<Pic>();
    private AppCompatActivity activity;
    /**
     * Non-null only while a share popup exists; the dismiss listener set in showSharePopup puts it
     * back to null.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated fresh each time the popup is built and used only as the parent view passed to
     * showAtLocation.
     */
    private View anchorView;
    /**
     * Written by setupPopupActions when the popup is built and read by the popup's delete/report
     * click, so it always reflects the pic the popup was built for.
     */
    private boolean canDelete = false;
    /**
     * Kept in a field so the dialog's own negative button can dismiss it.
     */
    private AlertDialog deleteDialog;

    /**
     * The list is stored by reference, so count and praise changes made to its Pic objects are
     * visible to whoever passed it in.
     */
    public PicPreviewAdapter(AppCompatActivity activity, Context context, List<Pic> pics) {
        this.context = context;
        this.pics = pics;
        this.activity = activity;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, so bindHolder is never reached with it.
        return pics == null ? 0 : pics.size();
    }


    @NonNull
    public PicViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_page_preview, parent, false);
        return new PicViewHolder(itemView);
    }

    /**
     * Reads the Pic at this position and sets every view, including the ones that start hidden,
     * because recycled holders still carry the previous item's state.
     */
    public void bindHolder(@NonNull PicViewHolder holder, int position) {
        final Pic pic = pics.get(position);
        boolean isMySelf = false;
        // getCreateby returns an Integer that is unboxed for this comparison, so a Pic must have a
        // creator id before it is bound.
        if (UserSession.getInstance().getUserId() == pic.getCreateby()) {
            isMySelf = true;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_pic_default);
        // The main picture is loaded without the placeholder options; only the avatar below uses
        // them.
        Glide.with(context).load(pic.getUrl()).into(holder.picView);
        if (pic.getUserIcoUrl() != null) {
            Glide.with(context).load(pic.getUserIcoUrl()).apply(options).into(holder.userIconView);
        } else {
            Glide.with(context).load(R.drawable.icon_default).apply(options).into(holder.userIconView);
        }
        // Only the string "0" or a null value means not liked; any other value, such as "1", sets
        // the button to liked.
        String isPraise = pic.getIsPraise();
        if (isPraise != null) {
            if (isPraise.equals("0")) {
                holder.loveButton.setLiked(false);
            } else {
                holder.loveButton.setLiked(true);
            }
        } else {
            holder.loveButton.setLiked(false);
        }

        // Each count goes through NumberFormatter.formatCount, and a null count is written as the
        // literal "0".
        Integer praiseCount = pic.getPraiseCount();
        if (praiseCount == null) {
            holder.loveCountView.setText("0");
        } else {
            holder.loveCountView.setText(NumberFormatter.formatCount(praiseCount));
        }
        Integer commentCount = pic.getCommentCount();
        if (commentCount == null) {
            holder.commentCountView.setText("0");
        } else {
            holder.commentCountView.setText(NumberFormatter.formatCount(commentCount));
        }

        Integer shareCount = pic.getShareCount();
        if (shareCount == null) {
            holder.shareCountView.setText("0");
        } else {
            holder.shareCountView.setText(NumberFormatter.formatCount(shareCount));
        }
        holder.userNameView.setText(pic.getNickName());
        holder.describeView.setText(pic.getDescription());
        holder.topicView.setText("#话题");
        String isAttention = pic.getIsAttention();
        // The follow button is hidden for the user's own pictures and when isAttention is anything
        // but "0"; a null isAttention shows it. INVISIBLE keeps the button's space in the layout.
        if (isMySelf) {
            holder.addAttentionView.setVisibility(View.INVISIBLE);
        } else {
            if (isAttention != null) {
                if (isAttention.equals("0")) {
                    holder.addAttentionView.setVisibility(View.VISIBLE);
                } else {
                    holder.addAttentionView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.addAttentionView.setVisibility(View.VISIBLE);
            }
        }
        bindListeners(holder, position, pic);
    }

    /**
     * Each bind sets new click listeners that capture this holder and this Pic, so a recycled
     * holder's taps act on the item it now shows.
     */
    private void bindListeners(final PicViewHolder holder, int position, final Pic pic) {
        //评论
        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment popup opens only when requireLogin returns true.
                if (UserSession.getInstance().requireLogin(activity)) {
                    CommentPopupWindow commentPopupWindow = new CommentPopupWindow(activity, activity, R.layout.activity_page_preview, pic, new CommentPopupWindow.CommentActionListener() {
                        @Override
                        public void onCommentPublishedText(String text) {
                            // Both publish callbacks add one to the stored count and to the
                            // visible count, with null counting as zero. For example, 4 becomes 5,
                            // and null becomes 1.
                            Integer commentCount = pic.getCommentCount();
                            if (commentCount != null) {
                                commentCount = commentCount + 1;
                            } else {
                                commentCount = 1;
                            }
                            pic.setCommentCount(commentCount);
                            holder.commentCountView.setText(NumberFormatter.formatCount(commentCount));
                            EventBus.getDefault().post(new EventComment());
                        }

                        @Override
                        public void onCommentPublished() {
                            Integer commentCount = pic.getCommentCount();
                            if (commentCount != null) {
                                commentCount = commentCount + 1;
                            } else {
                                commentCount = 1;
                            }
                            pic.setCommentCount(commentCount);
                            holder.commentCountView.setText(NumberFormatter.formatCount(commentCount));
                            EventBus.getDefault().post(new EventComment());
                        }

                        @Override
                        public void onCommentDeleted() {
                            // As in the two publish callbacks, a null count is treated as zero; it
                            // stays 0 here.
                            Integer commentCount = pic.getCommentCount();
                            if (commentCount != null) {
                                commentCount = commentCount - 1;
                            } else {
                                commentCount = 0;
                            }
                            pic.setCommentCount(commentCount);
                            holder.commentCountView.setText(NumberFormatter.formatCount(commentCount));
                            EventBus.getDefault().post(new EventComment());
                        }

                        @Override
                        public void onCommentReported(int commetId) {
                            // The comment id travels to ReportActivity under the key "commetId",
                            // spelled as here.
                            Bundle bundle = new Bundle();
                            bundle.putInt("commetId", commetId);
                            IntentUtils.startActivity(activity, ReportActivity.class, bundle);
                        }

                    });
                    commentPopupWindow.show();
                }
            }
        });
        //点赞
        holder.loveButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton likeButton) {
                ApiRequests.getInstance().praiseGirlImage(pic.getId(), new SimpleResultCallback<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean result) {
                        pic.setIsPraise("1");
                        holder.loveButton.setLiked(true);
                        Integer praiseCount = pic.getPraiseCount();
                        if (ObjectUtil.isNotEmpty(praiseCount)) {
                            pic.setPraiseCount(praiseCount + 1);
                            // This line writes the raw number rather than the formatCount form
                            // used in bindHolder.
                            holder.loveCountView.setText("" + (praiseCount + 1));
                        } else {
                            pic.setPraiseCount(1);
                            holder.loveCountView.setText("1");
                        }
                        EventBus.getDefault().post(pic);

                    }

                    @Override
                    protected void onCodeError(Call call, int code, Exception ex) {
                        super.onCodeError(call, code, ex);
                        pic.setIsPraise("0");
                        likeButton.setLiked(false);
                    }

                    @Override
                    protected void onNetworkError(Call call, IOException ex) {
                        super.onNetworkError(call, ex);
                        pic.setIsPraise("0");
                        likeButton.setLiked(false);
                    }
                });
            }

            @Override
            public void unLiked(final LikeButton likeButton) {
                ApiRequests.getInstance().cancelGirlImagePraise(pic.getId(), new SimpleResultCallback<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean result) {
                        pic.setIsPraise("0");
                        likeButton.setLiked(false);
                        Integer praiseCount = pic.getPraiseCount();
                        if (ObjectUtil.isNotEmpty(praiseCount) && praiseCount >= 1) {
                            pic.setPraiseCount(praiseCount - 1);
                            holder.loveCountView.setText("" + (praiseCount - 1));
                        } else {
                            pic.setPraiseCount(0);
                            holder.loveCountView.setText("0");
                        }
                        EventBus.getDefault().post(pic);
                    }

                    @Override
                    protected void onNetworkError(Call call, IOException ex) {
                        super.onNetworkError(call, ex);
                        pic.setIsPraise("1");
                        likeButton.setLiked(true);
                    }

                    @Override
                    protected void onCodeError(Call call, int code, Exception ex) {
                        super.onCodeError(call, code, ex);
                        pic.setIsPraise("1");
                        likeButton.setLiked(true);
                    }
                });
            }
        });
        //点击头像
        holder.userIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer userId = pic.getCreateby();
                boolean isMySelf = false;
                if (UserSession.getInstance().getUserId() == userId) {
                    isMySelf = true;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", userId);
                bundle.putBoolean("isMySelf", isMySelf);
                IntentUtils.startActivity(activity, UserInfoActivity.class, bundle);
            }
        });
        //添加关注
        holder.addAttentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only success is handled here: a toast is shown, the button is hidden and
                // EventAttion is posted. The Pic's isAttention field is left as it was.
                ApiRequests.getInstance().attentionUser(pic.getCreateby(), new SimpleResultCallback<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean result) {
                        ToastUtil.show(BaseApplication.getAppResources().getString(R.string.attention_success));
                        holder.addAttentionView.setVisibility(View.INVISIBLE);
                        EventBus.getDefault().post(new EventAttion());
                    }
                });
            }
        });
        //分享
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否登录
                if (UserSession.getInstance().requireLogin(activity)) {
                    showSharePopup(pic);
                    EventBus.getDefault().post(new EventShared());
                }
            }
        });
    }

    /**
     * Builds the popup only when the field is null. Because dismissing sets the field back to
     * null, each share after a dismissal builds a new popup bound to the pic that was tapped.
     */
    private void showSharePopup(final Pic pic) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(activity);
            //弹出框view
            View view = activity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_shared, null);
            anchorView = activity.getLayoutInflater().inflate(R.layout.activity_pic_preview, null);

            popupWindow.setAnimationStyle(R.style.bottomShow);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(view);
            // The transparent background, together with focusable and outside-touchable, lets a
            // tap outside the popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //PopupWindow获取焦点
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setupPopupActions(view, pic);
        }
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // The listener is set again on every show, and each one clears the field so the next share
        // rebuilds the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
    }

    /**
     * Chooses between delete and report once, when the popup is built, and wires its four buttons.
     * Delete is offered when the current user id is in StoragePaths.selectedIds or the user
     * created the picture; otherwise report is offered.
     */
    private void setupPopupActions(View view, final Pic pic) {
        Integer createId = pic.getCreateby();
        final Integer picId = pic.getId();
        ImageView report_img = view.findViewById(R.id.iv_report);
        TextView report_tv = view.findViewById(R.id.tv_report);
        String delete_text = BaseApplication.getAppResources().getString(R.string.delete);
        String report_text = BaseApplication.getAppResources().getString(R.string.report);
        int userId = UserSession.getInstance().getUserId();
        if (StoragePaths.selectedIds.contains(userId)) {
            report_img.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
            report_tv.setText(delete_text);
            canDelete = true;
        } else if (createId == userId) {
            report_img.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_delete));
            report_tv.setText(delete_text);
            canDelete = true;
        } else {
            report_img.setImageDrawable(BaseApplication.getAppResources().getDrawable(R.drawable.icon_report));
            report_tv.setText(report_text);
            canDelete = false;
        }
        view.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete goes through a confirmation dialog and only runs when
                // ObjectUtil.isNotEmpty accepts picId. Report opens ReportActivity with the id
                // under "videoId", or -1 when there is no id.
                if (canDelete) {
                    if (ObjectUtil.isNotEmpty(picId)) {
                        confirmDelete(picId);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    if (ObjectUtil.isNotEmpty(picId)) {
                        bundle.putInt("videoId", picId);
                    } else {
                        bundle.putInt("videoId", -1);
                    }
                    IntentUtils.startActivity(activity, ReportActivity.class, bundle);
                }
                // The popup closes after either choice; the confirmation dialog is a separate
                // window and stays open.
                dismissPopup();
            }
        });
        view.findViewById(R.id.save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the save starts, and nothing happens when the pic has an
                // empty url.
                dismissPopup();
                final String url = pic.getUrl();
                if (ObjectUtil.isNotEmpty(url)) {
                    saveImage(url, -1);
                }
            }
        });
        view.findViewById(R.id.unlove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不喜欢
                ToastUtil.show(BaseApplication.getAppResources().getString(R.string.unlove_video));
                dismissPopup();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }

    /**
     * Saves the picture into StoragePaths.photoDir as EmojiDetailActivity saves an emoji: a file
     * already there counts as saved, otherwise DownloadTask fetches it and the media scanner is
     * told of the new file. Without the storage permission it is asked for, and the user taps again.
     */
    private void saveImage(String url, int type) {
        // Request code 127 comes back through the activity's permission result; this method
        // returns without saving, so the save only happens on a later tap.
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.rationale_storage), 127,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        // The file name is the url's last path segment, taken with its leading slash. For example,
        // ".../img/b.png" becomes photoDir + "/b.png".
        final File file = new File(StoragePaths.photoDir + url.substring(url.lastIndexOf('/')));
        if (file.exists()) {
            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.save_emoji_to_camera));
            return;
        }
        new DownloadTask(file.getPath(), new DownloadTask.DownloadListener() {
            @Override
            public void onDownloadFinished(String result) {
                // The save counts as successful only when the task reports exactly the target
                // path; any other result shows nothing.
                if (file.getPath().equals(result)) {
                    ToastUtil.show(BaseApplication.getAppResources().getString(R.string.save_emoji_to_camera));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    activity.sendBroadcast(intent);
                }
            }
        }, activity).execute(url);
    }

    /**
     * Safe to call at any time. A real dismiss fires the onDismiss listener, which clears the
     * field.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows a cancelable confirm dialog. Only the positive button sends the delete request, and
     * the dialog is stored so the negative button can close it.
     */
    private void confirmDelete(final int picId) {
        deleteDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.is_delete_video)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDialog.dismiss();
                    }
                }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePic(picId);
                    }
                }).setCancelable(true).show();
    }

    /**
     * LoadingResultCallback shows the "waitting" message while the request runs. On success the
     * adapter's list is left unchanged, and posting PicDetele is the only signal sent out.
     */
    private void deletePic(int picId) {
        ApiRequests.getInstance().deleteGirlImage(picId, new LoadingResultCallback<ResultBean>(activity, BaseApplication.getAppResources().getString(R.string.waitting)) {
            @Override
            protected void handleSuccess(Call call, Response response, ResultBean result) {
                ToastUtil.show(BaseApplication.getAppResources().getString(R.string.video_delete_success));
                EventBus.getDefault().post(new PicDetele());
            }
        });
    }

    /**
     * Looks up each child view once per inflated item, so bindHolder can set views without
     * repeated findViewById calls.
     */
    public static class PicViewHolder extends RecyclerView.ViewHolder {
        private LikeButton loveButton;
        private TextView loveCountView;
        private ImageView commentButton;
        private TextView commentCountView;
        private ImageView shareButton;
        private TextView shareCountView;
        private TextView userNameView;
        private TextView describeView;
        private TextView topicView;
        private ImageView picView;
        private CircleImageView userIconView;
        private ImageView addAttentionView;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            loveCountView = itemView.findViewById(R.id.tv_love_count);
            commentCountView = itemView.findViewById(R.id.tv_comment_count);
            shareCountView = itemView.findViewById(R.id.tv_shared_count);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            describeView = itemView.findViewById(R.id.tv_describe);
            topicView = itemView.findViewById(R.id.tv_topic);
            addAttentionView = itemView.findViewById(R.id.iv_add_attention);
            commentButton = itemView.findViewById(R.id.iv_comment);
            shareButton = itemView.findViewById(R.id.iv_shared);
            picView = itemView.findViewById(R.id.iv_pic);
            userIconView = itemView.findViewById(R.id.iv_icon);
            loveButton = itemView.findViewById(R.id.iv_love);
        }
    }
}
