/*
 * Builds a bottom sheet of comment actions (copy, delete or report, translate, cancel) and routes
 * each tap to one OnActionSelectedListener callback chosen by two flags. isOwn picks the label of
 * the middle action and whether translate is offered. isComment picks between the comment and
 * reply variants of each callback. Every action button dismisses the sheet after calling the
 * listener, and the window is pinned to the screen bottom at full width once the content view is
 * set.
 */
package com.solrera.biaoqu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;

public class BottomActionDialog extends Dialog {
    private OnActionSelectedListener listener;

    public BottomActionDialog(@NonNull Context context, final boolean isOwn, final boolean isComment, final int position, final String text,
                              final int commentId, final int replyId, final OnActionSelectedListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.listener = listener;
        // Taps outside the sheet do nothing; it closes through its buttons or, since the dialog
        // stays cancelable, through the back key.
        setCanceledOnTouchOutside(false);
        View root = LayoutInflater.from(context).inflate(
                R.layout.dialog_bottom_selector, null);
        TextView tv_copy = root.findViewById(R.id.tv_copy);
        // tv_temp serves as the delete or report button; its text is set just below from isOwn.
        TextView tv_delete = root.findViewById(R.id.tv_temp);
        TextView tv_cancel = root.findViewById(R.id.tv_cancel);
        TextView tv_translation = root.findViewById(R.id.tv_translate);
        View line = root.findViewById(R.id.line3);
        // For own items the label reads delete and the translate row and its divider line are
        // hidden; for others' items the label reads report and both are shown.
        if (isOwn) {
            tv_delete.setText(BaseApplication.getAppResources().getString(R.string.delete));
            tv_translation.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            tv_delete.setText(BaseApplication.getAppResources().getString(R.string.report));
            tv_translation.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // The click handlers use the final constructor parameter listener captured by each
        // anonymous class, not the field, and each handler null-checks it.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwn) {
                    if (isComment) {
                        if (listener != null) {
                            listener.onDelete(position, commentId, replyId);
                        }
                    } else {
                        if (listener != null) {
                            listener.onDeleteReplied(position, commentId, replyId);
                        }
                    }
                } else {
                    // Report ignores isComment and passes only position, so comments and replies
                    // from others are reported the same way.
                    if (listener != null) {
                        listener.onReport(position);
                    }
                }
                // Dismiss runs whether or not a listener was given.
                dismiss();
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isComment) {
                    if (listener != null) {
                        listener.onCopy(commentId, replyId);
                    }
                } else {
                    if (listener != null) {
                        listener.onCopyReplied(commentId, replyId);
                    }
                }
                dismiss();
            }
        });

        tv_translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isComment) {
                    if (listener != null) {
                        listener.onTranslate(commentId, replyId, text);
                    }
                } else {
                    if (listener != null) {
                        listener.onTranslateReplied(commentId, replyId, text);
                    }
                }
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(root);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置为底部
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width plus wrap-content height makes the sheet span the screen and size itself to
        // its rows; these attributes are applied after setContentView.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * There is one callback per action and target; the Replied variants fire when isComment is
     * false.
     */
    public interface OnActionSelectedListener {
        void onDelete(int position,int commentId, int replyId);
        void onDeleteReplied(int position ,int commentId, int replyId);
        void onReport(int position);
        void onTranslate(int commentId, int replyId, String text);
        void onTranslateReplied(int commentId, int replyId, String text);
        void onCopy(int commentId, int replyId);
        void onCopyReplied(int commentId ,int replyId);
    }
}
