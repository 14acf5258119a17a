/*
 * Connects FansListActivity to its layout. The constructor finds the title, the list and the back
 * icon in the given root view, stores the first two in the activity's package-visible fields and
 * routes back-icon clicks to onClick. unbind undoes all of it and works only once.
 */
package com.solrera.biaoqu.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class FansListActivity_ViewBinding<T extends FansListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    private View backView;

    @UiThread
    public FansListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from source or the view has another type; the description
        // string goes into that message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // Debouncing drops a repeat click that arrives before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mRecyclerview = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
