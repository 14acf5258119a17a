/*
 * Binds SplashActivity's jump image. The constructor finds the view once, stores it in mIvJump and
 * sends its debounced clicks to onViewClicked. unbind clears the field, detaches the listener and
 * drops the activity reference, and it throws if called a second time.
 */
package com.solrera.biaoqu.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  private View jumpView;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_jump, "field 'mIvJump' and method 'onViewClicked'");
    target.mIvJump = Utils.castView(view, R.id.iv_jump, "field 'mIvJump'", ImageView.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvJump = null;

    jumpView.setOnClickListener(null);
    jumpView = null;
  }
}
