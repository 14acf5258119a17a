/*
 * Shows a picture's comments in a bottom popup 70% of the screen high, where the user can post,
 * reply to, copy, delete and report them. The constructor builds the window and calls initViews,
 * which wires the list and listeners and starts loadComments when the picture has an id. The
 * adapter's empty view then moves from the loading view to the empty or error view. Tapping the
 * input opens ReplyDialog, whose replyPostListener passes text to publishComment or
 * publishReplyComment. Item taps open BottomActionDialog, whose commentMenuListener copies,
 * deletes or reports. commentCount feeds the header and changes on publish and delete; show()
 * displays the window.
 */
package com.solrera.biaoqu.ui.preview.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.dialog.BottomActionDialog;
import com.solrera.biaoqu.dialog.PicCommentAdapter;
import com.solrera.biaoqu.dialog.ReplyDialog;
import com.solrera.biaoqu.entity.MsgComment;
import com.solrera.biaoqu.entity.Pic;
import com.solrera.biaoqu.entity.PicCommnet;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.LoadingResultCallback;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;
import com.solrera.biaoqu.util.DateUtil;
import com.solrera.biaoqu.util.DisplayUtil;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.KeyboardUtil;
import com.solrera.biaoqu.util.NumberFormatter;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.view.CustomLoadMoreView;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;
import java.util.List;

/**
 * Description: 图片评论列表弹窗
 */
public class CommentPopupWindow extends PopupWindow {

    /**
     * Host activity, used to inflate views, build ReplyDialog and BottomActionDialog, reach the
     * clipboard and drive the LoadingResultCallback progress UI.
     */
    private Activity activity;

    // 评论总条数
    private Integer commentCount;
    // 评论总条数
    private TextView commentCountView;
    // 图片评论回复框
    private EditText commentEditText;
    // 评论列表
    private RecyclerView recyclerView;
    // 评论适配器
    private PicCommentAdapter commentAdapter;

    /**
     * Inflated by the constructor from the caller's layout id with no parent, and only passed to
     * showAtLocation in show().
     */
    private View anchorView;
    /**
     * Taken from the picture in initViews and used by loadComments and by both addComment calls;
     * when it is null the initial load is skipped.
     */
    private Integer picId;
    // empty view
    private View emptyView;
    /**
     * Tip views for the three state views; each load outcome rewrites the matching text before
     * that view becomes the adapter's empty view.
     */
    private TextView emptyTipView;
    // error view
    private View errorView;
    private TextView errorTipView;
    // loading view
    private View loadingView;
    private TextView loadingTipView;

    private int pageNumber = 1;
    private int pageSize = 10;
    private int currentPage = 1;
    // 加载更多阈值
    private int loadMoreThreshold = 1500;
    private int defaultPosition = -1;

    // 评论动作回调
    private CommentActionListener actionListener;
    // 评论回复监听器
    private ReplyDialog.OnReplyPostListener replyPostListener = new ReplyDialog.OnReplyPostListener() {
        // A top-level comment clears the input field, then publishes the text with no target user.
        @Override
        public void onCommentPosted(int moduleType, String content) {
            commentEditText.setText(null);
            publishComment(content);
        }

        // A reply clears the field and forwards the target user id; publishReplyComment turns -1
        // into no target.
        @Override
        public void onReplyPosted(int moduleType, String content, int userId) {
            commentEditText.setText(null);
            publishReplyComment(moduleType, content, userId);
        }

        @Override
        public void onSubReplyPosted(int moduleType, int commentId, String content) {
            onEmptyEvent(moduleType, commentId, content);
        }
    };

    // 评论操作菜单回调
    private BottomActionDialog.OnActionSelectedListener commentMenuListener = new BottomActionDialog.OnActionSelectedListener() {

        // position is used as the index into the adapter data, so it must be a valid position in
        // the current list. The comment text is copied as plain text under the label copy_content.
        @Override
        public void onCopy(int position, int replyId) {
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager)
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("copy_content",
                    ((PicCommnet) commentAdapter.getData().get(position)).getComment());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
        }

        // The type argument is ignored; the id and list position go to deleteMyComment, which
        // removes that row once the server confirms.
        @Override
        public void onDelete(int commentId, int position, int type) {
            // 删除评论
            deleteMyComment(position, commentId);
        }

        // Reporting only notifies the outer listener with the comment id; this popup's list and
        // count are left unchanged.
        @Override
        public void onReport(int commentId) {
            if (CommentPopupWindow.this.actionListener != null) {
                CommentPopupWindow.this.actionListener.onCommentReported(commentId);
            }
        }

        @Override
        public void onTranslate(int moduleType, int position, String content) {

        }

        @Override
        public void onCopyReplied(int moduleType, int position) {

        }

        @Override
        public void onDeleteReplied(int moduleType, int position, int type) {

        }

        @Override
        public void onTranslateReplied(int moduleType, int position, String content) {

        }
    };

    /**
     * Inflates bottom_dialog_comment as the content and sizes the window to full width and 70% of
     * the screen height. It is focusable and touchable outside, with a transparent background, so
     * a tap outside the popup closes it. The activity and listener are stored before initViews
     * runs, because initViews inflates through the activity.
     */
    public CommentPopupWindow(Context context,
                              Activity activity,
                              int resourseId,
                              Pic picInfo,
                              CommentActionListener actionListener) {
        super(context);
        // 设置弹出窗体的View
        View view = activity.getLayoutInflater()
                .inflate(R.layout.bottom_dialog_comment, null);

        anchorView = activity.getLayoutInflater().inflate(resourseId, null);

        // The product is truncated by the int cast in setHeight; a 1920 px tall screen gives
        // 1344.0, so the popup is 1344 px high.
        double height = DisplayUtil.getScreenHeight(context) * 0.7;

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight((int) height);

        // 设置动画样式
        this.setAnimationStyle(R.style.bottomShow);
        // 加载视图
        this.setContentView(view);
        // 点击其他地方消失
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 设置PopupWindow可以点击
        this.setFocusable(true);
        // 设置外界可触发
        this.setOutsideTouchable(true);
        // 输入法设置
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Must be set before initViews, which calls activity.getLayoutInflater() at once.
        this.activity = activity;
        this.actionListener = actionListener;

        // initViews reads the same value again and turns an empty value into 0 before it is shown.
        commentCount = picInfo.getCommentCount();

        initViews(view, picInfo, null);
    }

    /**
     * Places the popup at the bottom of the window that holds anchorView; the comment load was
     * already started by the constructor.
     */
    public void show() {
        if (anchorView != null) {
            this.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 初始化view
     */
    private void initViews(View view, final Pic picInfo, MsgComment msgComment) {

        // 评论总数
        commentCountView = view.findViewById(R.id.tv_comment);
        // 关闭
        ImageView closeView = view.findViewById(R.id.iv_commet_dialog_cancel);
        // 发送评论
        ImageView sendView = view.findViewById(R.id.iv_comment_dialog_send);
        // recyclerview
        recyclerView = view.findViewById(R.id.recyclerView);
        // 编辑框
        commentEditText = view.findViewById(R.id.et_commnet_dialog);
        // init empty view
        emptyView = activity.getLayoutInflater().inflate(R.layout.empty_view,
                (ViewGroup) recyclerView.getParent(), false);
        // Each state view is inflated against recyclerView's parent with attach set to false, so
        // it gets layout params but is not added. The adapter shows at most one of them at a time
        // through setEmptyView.
        emptyTipView = emptyView.findViewById(R.id.tv_empty_tip);
        emptyTipView.setText(BaseApplication.getAppResources()
                .getString(R.string.no_comment));
        // init error view
        errorView = activity.getLayoutInflater().inflate(R.layout.error_view,
                (ViewGroup) recyclerView.getParent(), false);
        errorTipView = errorView.findViewById(R.id.tv_err_tip);
        errorTipView.setText(BaseApplication.getAppResources()
                .getString(R.string.network_err));
        // init loading view
        loadingView = activity.getLayoutInflater().inflate(R.layout.loading_view,
                (ViewGroup) recyclerView.getParent(), false);
        loadingTipView = loadingView.findViewById(R.id.tv_tip);
        loadingTipView.setText(BaseApplication.getAppResources()
                .getString(R.string.comment_loading));

        // The field works as a trigger rather than an editor. Its click listener below opens
        // ReplyDialog, and posted text comes back through replyPostListener.
        KeyboardUtil.disableSoftInput(activity, commentEditText);
        // The value is read again here so that the null check below applies to what the header
        // shows.
        commentCount = picInfo.getCommentCount();
        picId = picInfo.getId();

        // 使用线性布局的方式加载view
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化适配器
        commentAdapter = new PicCommentAdapter(null,
                picInfo.getCreateby());
        // 设置load more view
        commentAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter starts with null data; loadComments fills it, and the publish and delete
        // callbacks add or remove rows afterwards.
        recyclerView.setAdapter(commentAdapter);

        // 发表评论按钮不可点击
        sendView.setEnabled(false);

        // An empty count is set to 0 so the header formats a number and later ++ and -- work on a
        // value. A picture with no count therefore shows 0.
        if (ObjectUtil.isEmpty(commentCount)) {
            commentCount = 0;
        }
        // 设置评论总数
        commentCountView.setText(String.format(BaseApplication.getAppResources()
                        .getString(R.string.comment_count),
                NumberFormatter.formatCount(commentCount)));

        // 设置关闭图标点击事件
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPopupWindow.this.dismiss();
            }
        });

        // 输入框点击事件
        commentEditText.setOnClickListener(new View.OnClickListener() {
            // Opens ReplyDialog for the picture itself. A position and user id of -1 and a null
            // nickname mean no comment or user is targeted.
            @Override
            public void onClick(View v) {
                // 弹出回复框
                new ReplyDialog(activity,
                        null,
                        -1,
                        -1,
                        picInfo.getId(),
                        null,
                        -1,
                        replyPostListener).show();
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 评论列表item点击事件
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Tapping one's own comment (the session user id equals the author id) opens the
            // action menu. Tapping someone else's comment opens ReplyDialog with that author's
            // nickname and id, so the reply goes through replyPostListener.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PicCommnet comment = (PicCommnet) adapter.getData().get(position);
                if (UserSession.getInstance().getUserId() == comment.getUserId()) {
                    new BottomActionDialog(activity, true, true,
                            comment.getId(),
                            comment.getComment(),
                            position,
                            -1,
                            commentMenuListener).show();
                } else {
                    // 弹出回复框
                    new ReplyDialog(activity,
                            null,
                            position,
                            -1,
                            comment.getVideoId(),
                            comment.getNickName(),
                            comment.getUserId(),
                            replyPostListener).show();
                }
            }
        });

        // 评论列表item长按事件
        commentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            // A long press always opens the action menu; only the first flag differs, and it is
            // true only for the session user's own comments. Returning true marks the long press
            // as handled.
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                PicCommnet comment = (PicCommnet) adapter.getData().get(position);
                // 弹出选择框
                if (UserSession.getInstance().getUserId() == comment.getUserId()) {
                    new BottomActionDialog(activity, true, true,
                            comment.getId(),
                            comment.getComment(),
                            position,
                            -1,
                            commentMenuListener).show();
                } else {
                    new BottomActionDialog(activity, false, true,
                            comment.getId(),
                            comment.getComment(),
                            position,
                            -1,
                            commentMenuListener).show();
                }

                return true;
            }
        });


        // 评论列表item子控件点击事件
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Only the avatar view (iv_icon) responds. It opens UserInfoActivity with the author
            // id and a flag saying whether that author is the session user.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();

                PicCommnet comment = (PicCommnet) adapter.getData().get(position);

                if (id == R.id.iv_icon) {
                    // 查看头像
                    Integer userId = comment.getUserId();
                    boolean isMySelf = UserSession.getInstance().getUserId() == userId;
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_id", userId);
                    bundle.putBoolean("isMySelf", isMySelf);
                    IntentUtils.startActivity(activity, UserInfoActivity.class, bundle);
                }
            }
        });

        // With no picture id nothing is requested, and the list stays blank with no state view
        // set.
        if (picId != null) {
            loadComments(picId);
        }
    }

    /**
     * Clears the list, resets the page counter and shows the loading view before the single
     * request, so old rows never sit under the spinner. Each callback then swaps in the right
     * state view.
     */
    private void loadComments(Integer picId) {
        commentAdapter.setNewData(null);
        currentPage = 1;
        commentAdapter.setEmptyView(loadingView);
        // 请求评论数据
        ApiRequests.getInstance().listComments(picId, new SimpleResultCallback<ResultBean<List<PicCommnet>>>() {
            @Override
            protected void onSuccess(Call call, Response response,
                                     ResultBean<List<PicCommnet>> result) {
                // Skips the update if any view or the adapter it needs is null.
                if (commentAdapter == null
                        || emptyTipView == null
                        || emptyView == null) {
                    return;
                }
                List<PicCommnet> comments = result.getData();
                commentAdapter.setNewData(comments);

                // For a non-empty result below loadMoreThreshold (1500), loadMoreEnd(false) closes
                // paging and keeps the end footer visible. For example, 25 comments close paging
                // at once. A null or empty result shows the empty view with the no_comment text.
                if (comments != null && comments.size() > 0) {
                    // 加载更多结束
                    if (comments.size() > 0 && comments.size() < loadMoreThreshold) {
                        commentAdapter.loadMoreEnd(false);
                    }
                } else {
                    emptyTipView.setText(BaseApplication.getAppResources()
                            .getString(R.string.no_comment));
                    commentAdapter.setEmptyView(emptyView);
                }

            }

            // A transport failure (IOException) shows the error view with the comment_load_failed
            // text.
            @Override
            protected void onNetworkError(Call call, IOException ex) {
                if (errorTipView == null
                        || commentAdapter == null
                        || errorView == null) {
                    return;
                }
                errorTipView.setText(BaseApplication.getAppResources()
                        .getString(R.string.comment_load_failed));
                commentAdapter.setEmptyView(errorView);
            }

            // A server error code is put into the err_code string, so code 500 becomes that
            // message with "500".
            @Override
            protected void onCodeError(Call call, int code, Exception ex) {
                super.onCodeError(call, code, ex);
                if (errorTipView == null
                        || commentAdapter == null
                        || errorView == null) {
                    return;
                }

                errorTipView.setText(String.format(BaseApplication.getAppResources()
                        .getString(R.string.err_code), String.valueOf(code)));
                commentAdapter.setEmptyView(errorView);
            }

            // With no connection the error view shows the no_network text; the base class
            // behaviour runs first.
            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                if (errorTipView == null
                        || commentAdapter == null
                        || errorView == null) {
                    return;
                }

                errorTipView.setText(BaseApplication.getAppContext()
                        .getResources().getString(R.string.no_network));
                commentAdapter.setEmptyView(errorView);
            }
        });

    }

    /**
     * 发布评论
     *
     * @param comment
     */
    private void publishComment(final String comment) {
        // Sends a top-level comment (null target user) while LoadingResultCallback shows the
        // publish_comment text. The returned comment gets the current time, plus the session
        // user's name and icon when they are non-empty, before it is shown.
        ApiRequests.getInstance().addComment(picId,
                comment,
                null,
                new LoadingResultCallback<ResultBean<PicCommnet>>(activity,
                        BaseApplication.getAppResources()
                                .getString(R.string.publish_comment)) {
                    @Override
                    protected void handleSuccess(Call call, Response response,
                                                 ResultBean<PicCommnet> result) {
                        ToastUtil.show(BaseApplication.getAppResources()
                                .getString(R.string.comment_sccess));
                        PicCommnet newComment = result.getData();

                        // 初始化评论时间
                        newComment.setCreatetime(DateUtil
                                .formatMillis(System.currentTimeMillis()));
                        // 设置评论用户信息
                        String nickname = UserSession.getInstance().getUserName();
                        if (ObjectUtil.isNotEmpty(nickname)) {
                            newComment.setNickName(nickname);
                        }

                        String iconUrl = UserSession.getInstance().getUserIcon();
                        if (ObjectUtil.isNotEmpty(iconUrl)) {
                            newComment.setIcoUrl(iconUrl);
                        }

                        // A count of 9 becomes 10; an empty count becomes 1, so the header never
                        // formats a null.
                        if (ObjectUtil.isNotEmpty(commentCount)) {
                            commentCount++;
                        } else {
                            commentCount = 1;
                        }

                        // The header is rewritten, then the new comment is inserted at index 0 and
                        // the list scrolls to the top so the comment is in view.
                        commentCountView.setText(String.format(BaseApplication.getAppResources()
                                        .getString(R.string.comment_count),
                                NumberFormatter.formatCount(commentCount)));
                        // 评论添加到顶部
                        commentAdapter.addData(0, newComment);
                        // 滚动到顶部
                        recyclerView.smoothScrollToPosition(0);
                        // Top-level posts report the posted text through onCommentPublishedText;
                        // replies call onCommentPublished instead.
                        if (CommentPopupWindow.this.actionListener != null) {
                            CommentPopupWindow.this.actionListener.onCommentPublishedText(comment);
                        }

                    }
                });
    }

    /**
     * 发布回复评论
     *
     * @param moduleType
     * @param content
     * @param userId
     */
    private void publishReplyComment(int moduleType, final String content, int userId) {
        // 回复用户id
        String toUserId = userId == -1 ? null : String.valueOf(userId);
        // 发起请求
        ApiRequests.getInstance().addComment(picId,
                content, toUserId, new LoadingResultCallback<ResultBean<PicCommnet>>(activity,
                        BaseApplication.getAppResources()
                                .getString(R.string.publish_comment)) {
                    // Works like publishComment, except the target user goes with the request. A
                    // user id of -1 becomes a null toUserId, and 42 becomes "42".
                    @Override
                    protected void handleSuccess(Call call, Response response,
                                                 ResultBean<PicCommnet> result) {
                        ToastUtil.show(BaseApplication.getAppResources()
                                .getString(R.string.comment_sccess));
                        PicCommnet newComment = result.getData();
                        // 初始化评论时间
                        newComment.setCreatetime(DateUtil
                                .formatMillis(System.currentTimeMillis()));
                        // 设置评论用户信息
                        String nickname = UserSession.getInstance().getUserName();
                        if (ObjectUtil.isNotEmpty(nickname)) {
                            newComment.setNickName(nickname);
                        }

                        String iconUrl = UserSession.getInstance().getUserIcon();
                        if (ObjectUtil.isNotEmpty(iconUrl)) {
                            newComment.setIcoUrl(iconUrl);
                        }

                        if (ObjectUtil.isNotEmpty(commentCount)) {
                            commentCount++;
                        } else {
                            commentCount = 1;
                        }

                        commentCountView.setText(String.format(BaseApplication.getAppResources()
                                        .getString(R.string.comment_count),
                                NumberFormatter.formatCount(commentCount)));
                        // 评论添加到顶部
                        commentAdapter.addData(0, newComment);
                        // 滚动到顶部
                        recyclerView.smoothScrollToPosition(0);
                        // Replies notify onCommentPublished with no text, unlike top-level
                        // comments.
                        if (CommentPopupWindow.this.actionListener != null) {
                            CommentPopupWindow.this.actionListener.onCommentPublished();
                        }
                    }
                });
    }

    private void onEmptyEvent(int moduleType, int commentId, String comment) {

    }

    /**
     * 删除我的评论
     *
     * @param position
     */
    private void deleteMyComment(final int position, int commentId) {

        // 删除评论
        ApiRequests.getInstance().deleteComment(commentId,
                new LoadingResultCallback<ResultBean>(activity,
                        BaseApplication.getAppResources()
                                .getString(R.string.waitting)) {
                    // After the server confirms, the row at the position captured when the menu
                    // opened is removed and the count drops by one. For example, 1 becomes 0,
                    // which clears the data and shows the empty view before the header and toast
                    // update.
                    @Override
                    protected void handleSuccess(Call call, Response response,
                                                 ResultBean result) {
                        commentAdapter.remove(position);
                        commentCount--;

                        if (commentCount == 0) {
                            commentAdapter.setNewData(null);
                            commentAdapter.setEmptyView(emptyView);
                        }

                        // 设置评论总数
                        commentCountView.setText(String.format(BaseApplication.getAppResources()
                                        .getString(R.string.comment_count),
                                NumberFormatter.formatCount(commentCount)));

                        ToastUtil.show(BaseApplication
                                .getAppResources().getString(R.string.delete_commnet_success));
                        // The outer listener is told only after the list and header already
                        // reflect the deletion.
                        if (CommentPopupWindow.this.actionListener != null) {
                            CommentPopupWindow.this.actionListener.onCommentDeleted();
                        }
                    }
                });

    }

    /**
     * 图片评论动作回调
     */
    public interface CommentActionListener {
        /**
         * 发表评论回调
         */
        void onCommentPublished();

        /**
         * 发布文字评论
         * @param content
         */
        void onCommentPublishedText(String content);

        /**
         * 删除评论回调
         */
        void onCommentDeleted();

        /**
         * Called from onReport with the id received there.
         */
        void onCommentReported(int commentId);
    }

}
