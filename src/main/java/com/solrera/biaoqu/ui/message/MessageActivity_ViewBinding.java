/*
 * Connects MessageActivity's back button and title to its fields and sends back-button clicks to
 * onViewClicked, then undoes that in unbind. The constructor looks up each view by id in source
 * and casts it to the field's type. It keeps the back view so its listener can be removed later.
 * unbind may run once; a second call throws IllegalStateException because target is already
 * cleared.
 */
package com.solrera.biaoqu.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    @UiThread
    public MessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field and method if source has no view with this id.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so a fast double tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBack = null;
        target.mTvTitle = null;

        // Clearing the listener drops the anonymous listener's captured reference to target, so
        // the view no longer keeps the activity reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
