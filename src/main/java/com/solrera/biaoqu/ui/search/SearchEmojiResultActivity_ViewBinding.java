/*
 * Binds SearchEmojiResultActivity's back button, title and RecyclerView from the layout, and makes
 * a back-button click call onViewClicked, which finishes the activity. unbind nulls those three
 * fields, detaches the listener and clears target, so a second call throws IllegalStateException.
 */
package com.solrera.biaoqu.ui.search;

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

public class SearchEmojiResultActivity_ViewBinding<T extends SearchEmojiResultActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public SearchEmojiResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mIvBack field and the click listener, and castView checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // Debouncing suppresses rapid repeat taps, so a burst of taps calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;

    // ivBackView is held only so this listener can be removed, dropping its reference to the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
