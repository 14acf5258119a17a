/*
 * Binds MessageFragment's three entry rows and its RecyclerView by id from source. Clicks on all
 * three rows go to the single onViewClicked, which tells them apart by view id. Each row view is
 * kept in its own field so that unbind can strip its listener. unbind nulls the fragment's fields
 * and this binding's target; calling it a second time throws IllegalStateException.
 */
package com.solrera.biaoqu.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
    protected T target;

    private View likeView;
    private View commentView;
    private View systemView;

    @UiThread
    public MessageFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Lookup and cast fail if the id is missing or the view is not a LinearLayout; the
        // description string names the field and method being bound.
        view = Utils.findRequiredView(source, R.id.ll_message_like, "field 'mLlMessageLike' and method 'onViewClicked'");
        target.mLlMessageLike = Utils.castView(view, R.id.ll_message_like, "field 'mLlMessageLike'", LinearLayout.class);
        likeView = view;
        // Each row gets its own debouncing listener, and each passes the clicked view on, so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_message_comment, "field 'mLlMessageComment' and method 'onViewClicked'");
        target.mLlMessageComment = Utils.castView(view, R.id.ll_message_comment, "field 'mLlMessageComment'", LinearLayout.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_message_system, "field 'mLlMessageSystem' and method 'onViewClicked'");
        target.mLlMessageSystem = Utils.castView(view, R.id.ll_message_system, "field 'mLlMessageSystem'", LinearLayout.class);
        systemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The RecyclerView has no click handler, so it is found and typed in one call and is not
        // kept for unbind.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After unbind the fragment's view fields are null, so fragment code must not touch them
        // once the binding is cleared.
        target.mLlMessageLike = null;
        target.mLlMessageComment = null;
        target.mLlMessageSystem = null;
        target.mRecyclerView = null;

        // Removing each listener drops its captured reference to target, so the row views no
        // longer keep the fragment reachable.
        likeView.setOnClickListener(null);
        likeView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        systemView.setOnClickListener(null);
        systemView = null;

        this.target = null;
    }
}
