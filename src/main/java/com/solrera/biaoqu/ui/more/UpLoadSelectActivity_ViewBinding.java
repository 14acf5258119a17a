/*
 * Connects UpLoadSelectActivity's back button, title and two option rows to its fields by id.
 * Clicks on the back button and both rows are routed to onViewClicked. unbind nulls those fields
 * and detaches the listeners, and a second call throws.
 */
package com.solrera.biaoqu.ui.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class UpLoadSelectActivity_ViewBinding<T extends UpLoadSelectActivity> implements Unbinder {
    protected T target;

    private View viewIvBack;
    private View viewLlPic;
    private View viewLlGif;

    /**
     * Each clickable view is found, cast to its field type and given a debouncing listener. Any
     * missing id fails here when the screen opens.
     */
    @UiThread
    public UpLoadSelectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_pic, "field 'mLlPic' and method 'onViewClicked'");
        target.mLlPic = Utils.castView(view, R.id.ll_pic, "field 'mLlPic'", LinearLayout.class);
        viewLlPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_gif, "field 'mLlGif' and method 'onViewClicked'");
        target.mLlGif = Utils.castView(view, R.id.ll_gif, "field 'mLlGif'", LinearLayout.class);
        viewLlGif = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Throws IllegalStateException when called again after bindings are cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mLlPic = null;
        target.mLlGif = null;

        // Removing the listeners before dropping the view references leaves no view holding a path
        // back to the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLlPic.setOnClickListener(null);
        viewLlPic = null;
        viewLlGif.setOnClickListener(null);
        viewLlGif = null;

        this.target = null;
    }
}
