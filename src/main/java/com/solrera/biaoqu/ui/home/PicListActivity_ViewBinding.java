/*
 * Binds PicListActivity's three views from the inflated layout and routes back-button clicks to
 * onViewClicked. unbind undoes every binding and may run only once.
 */
package com.solrera.biaoqu.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class PicListActivity_ViewBinding<T extends PicListActivity> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public PicListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Failing to find the view throws, and the message names both the field and the method
        // that depend on it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so finish is not called more than
        // once from a double tap.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of failing on
        // backView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;

        // The listener is cleared so the view no longer refers to the activity through the click
        // callback.
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
