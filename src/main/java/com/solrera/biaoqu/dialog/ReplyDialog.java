/*
 * Shows an input box for writing a new comment, a reply to a comment, or a reply within a reply,
 * and reports the trimmed text through one of three OnReplyPostListener callbacks. Which callback
 * and which hint apply is decided by commentId and replyId, where -1 means absent. A
 * KeyboardWatcher on the window's decor view closes the dialog when the soft keyboard hides. The
 * dismiss listener then detaches the watcher through release, so it stops calling back.
 */
package com.solrera.biaoqu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.widget.KeyboardWatcher;

public class ReplyDialog extends Dialog {

    private OnReplyPostListener listener;

    public ReplyDialog(@NonNull Context context, String text, int commentId,
                       int replyId, int subReplyId, String replyNickname,
                       int index, OnReplyPostListener listener) {
        super(context, R.style.CommentDialog);
        this.listener = listener;
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        //init keyboard config
        if (keyboardHelper == null) {
            keyboardHelper = new KeyboardWatcher(getWindow().getDecorView());
            keyboardHelper.addListener(keyboardListener);
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal path, including keyboard hide, send, outside tap and the back
                // key, ends in release.
                release();
            }
        });
        setupView(context, text, commentId, replyId, subReplyId,
                replyNickname, index);
    }

    private KeyboardWatcher keyboardHelper;

    /**
     * Only onKeyboardHidden acts; the reported keyboard size is ignored.
     */
    private KeyboardWatcher.KeyboardListener keyboardListener = new KeyboardWatcher.KeyboardListener() {

        @Override
        public void onKeyboardShown(int keyboardSize) {

        }

        @Override
        public void onKeyboardHidden() {
            // Hiding the keyboard closes the dialog, which in turn triggers release through the
            // dismiss listener.
            dismiss();
        }

    };

    private void setupView(@NonNull Context context, String text, final int commentId,
                           final int replyId, final int subReplyId, String replyNickname, final int position) {
        View root = LayoutInflater.from(context).inflate(
                R.layout.replay_dialog_layout, null);
        final EditText editText = (EditText) root
                .findViewById(R.id.et_commnet_dialog);
        ImageView aiteImageView = (ImageView) root
                .findViewById(R.id.iv_comment_dialog_aite);
        final ImageView sendButton = (ImageView) root
                .findViewById(R.id.iv_comment_dialog_send);
        final ImageView translateButton = (ImageView) root
                .findViewById(R.id.iv_comment_dialog_translate);
        // commentId -1 means a new top-level comment; otherwise the hint names the person replied
        // to, using "xxx" when no nickname is given, and both reply levels use the same hint
        // string.
        if (commentId == -1) {
            editText.setHint(BaseApplication.getAppResources().getString(R.string.editext_comment));
        } else if (replyId == -1) {
            if (ObjectUtil.isNotEmpty(replyNickname)) {
                editText.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), replyNickname));
            } else {
                editText.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), "xxx"));
            }
        } else {
            if (ObjectUtil.isNotEmpty(replyNickname)) {
                editText.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), replyNickname));
            } else {
                editText.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), "xxx"));
            }
        }
        if (ObjectUtil.isNotEmpty(text)) {
            editText.setText(text);
            // Prefilled text puts the cursor at its end; for example "hello" leaves the cursor at
            // index 5.
            editText.setSelection(text.length());
            sendButton.setEnabled(true);
            translateButton.setEnabled(true);
        } else {
            editText.setText(null);
            sendButton.setEnabled(false);
            translateButton.setEnabled(false);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The buttons follow the raw length, so whitespace-only text enables them; the
                // send handler rejects that text after trimming.
                if (s.length() > 0) {
                    sendButton.setEnabled(true);
                    translateButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                    translateButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example "  hi " trims to "hi" and is sent, while "   " trims to empty and
                // only shows the comment_null toast.
                if (ObjectUtil.isNotEmpty(editText.getText().toString().trim())) {
                    final String content = editText.getText().toString()
                            .trim();
                    sendButton.setEnabled(false);
                    translateButton.setEnabled(false);
                    // Clearing the field also fires onTextChanged with length 0, which disables
                    // the buttons again.
                    editText.setText(null);
                    // With commentId -1 the text goes to onCommentPosted with subReplyId; with
                    // replyId -1 it goes to onReplyPosted with position; otherwise it goes to
                    // onSubReplyPosted with both ids.
                    if (commentId == -1) {
                        if (listener != null) {
                            listener.onCommentPosted(subReplyId, content);
                        }
                    } else {
                        if (replyId == -1) {
                            if (listener != null) {
                                listener.onReplyPosted(commentId, content, position);
                            }
                        } else {
                            if (listener != null) {
                                listener.onSubReplyPosted(commentId, replyId, content);
                            }
                        }
                    }
                    // Dismiss triggers release, which detaches the keyboard listener.
                    dismiss();
                } else {
                    ToastUtil.show(BaseApplication.getAppResources().getString(R.string.comment_null));
                }
            }
        });

        setContentView(root);
    }

    public interface OnReplyPostListener {
        void onSubReplyPosted(int commentId, int replyId, String content);

        void onCommentPosted(int subReplyId, String content);

        void onReplyPosted(int commentId, String content, int position);
    }

    /**
     * keyboardHelper is nulled after the listener is removed, so a second call does nothing.
     */
    public void release() {
        if (keyboardHelper != null) {
            keyboardHelper.removeListener(keyboardListener);
            keyboardHelper = null;
        }
    }
}
