/*
 * Binds MoreEmojiGroupActivity's back button, title and grid from the source view, and sends taps
 * on the back button to onViewClicked through a debouncing listener. unbind clears the fields and
 * removes that listener. Calling unbind twice throws, since the target is null after the first
 * call.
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

public class MoreEmojiGroupActivity_ViewBinding<T extends MoreEmojiGroupActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back-button view so that unbind can detach its click listener once the activity's
   * fields are nulled.
   */
  private View view2131296426;

  @UiThread
  public MoreEmojiGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, with the description naming the field
    // and method that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296426 = view;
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

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;

    view2131296426.setOnClickListener(null);
    view2131296426 = null;

    this.target = null;
  }
}
