/*
 * Binds ScanGifActivity's back button, title and RecyclerView by id from source. It wires both the
 * back button and tv_sure to onViewClicked, which tells them apart by id. tv_sure has no field in
 * the activity, so it is found only to attach its listener and is kept in sureView for unbind.
 * unbind clears the activity's fields, removes both listeners and nulls target; a second call
 * throws IllegalStateException.
 */
package com.solrera.biaoqu.ui.more;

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

public class ScanGifActivity_ViewBinding<T extends ScanGifActivity> implements Unbinder {
    protected T target;

    private View ivBackView;
    private View sureView;

    @UiThread
    public ScanGifActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field and method if the id is missing from source or the
        // view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The description names only the method because tv_sure is bound just for its click; the
        // view is never cast to a type.
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;

        // Removing both listeners drops their captured references to target, so the views no
        // longer keep the activity reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        sureView.setOnClickListener(null);
        sureView = null;

        this.target = null;
    }
}
