/*
 * Fills UpLoadEmojiSingleActivity's view fields from the source view and wires four of them to
 * onViewClicked in the constructor. unbind clears the fields, removes the listeners and drops
 * target. The constructor must run on the UI thread once source holds the layout, and unbind may
 * run only once, since a second call throws.
 */
package com.solrera.biaoqu.ui.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

/**
 * Binds UpLoadEmojiSingleActivity's fields to views in source, and routes clicks on iv_back,
 * tv_sure, iv_add and iv_pic to onViewClicked.
 */
public class UpLoadEmojiSingleActivity_ViewBinding<T extends UpLoadEmojiSingleActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null is how unbind tells the bindings were
     * already cleared.
     */
    protected T target;

    /**
     * Same view as target.mIvBack, kept here so unbind can still reach it after the target's field
     * is nulled.
     */
    private View viewIvBack;
    private View viewTvSure;
    private View viewIvAdd;
    private View viewIvPic;

    @UiThread
    public UpLoadEmojiSingleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing or has the wrong type, so every bound id
        // must exist in the layout.
        View view;
        // The description string is only used in the exception message, naming the field and
        // method that needed this id.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        // castView throws if the view isn't an ImageView, so a change of view type in the layout
        // fails here at bind time.
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so onViewClicked isn't run twice
        // for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four clicks go to the same onViewClicked, with the clicked view as its
                // argument.
                target.onViewClicked(v);
            }
        });
        // Field only: no listener, so no view is kept for it.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLlUpLoad = Utils.findRequiredViewAsType(source, R.id.ll_up_load, "field 'mLlUpLoad'", RelativeLayout.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'mTvSure' and method 'onViewClicked'");
        target.mTvSure = Utils.castView(view, R.id.tv_sure, "field 'mTvSure'", TextView.class);
        viewTvSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        viewIvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pic, "field 'mIvPic' and method 'onViewClicked'");
        target.mIvPic = Utils.castView(view, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
        viewIvPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound last, so a missing tv_name still aborts binding after the earlier listeners were
        // set.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the fields keeps the activity from holding views after unbind; any use of them
        // afterwards sees null.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mLlUpLoad = null;
        target.mEtName = null;
        target.mTvSure = null;
        target.mTvAdd = null;
        target.mIvAdd = null;
        target.mIvPic = null;
        target.mTvName = null;

        // Only the four clickable views are kept, since only they carry listeners to remove.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvSure.setOnClickListener(null);
        viewTvSure = null;
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
        viewIvPic.setOnClickListener(null);
        viewIvPic = null;

        // Marks the binding cleared, so a second unbind throws at the check above.
        this.target = null;
    }
}
