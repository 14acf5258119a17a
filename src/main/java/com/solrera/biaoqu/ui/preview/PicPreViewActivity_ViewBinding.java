/*
 * Connects PicPreViewActivity's fields to views in its layout and sends back-icon clicks to
 * onViewClicked. The constructor does the binding; unbind clears the fields and the listener.
 * unbind may be called only once.
 */
package com.solrera.biaoqu.ui.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class PicPreViewActivity_ViewBinding<T extends PicPreViewActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back view so unbind can remove its click listener.
   */
  private View view2131296426;

  @UiThread
  public PicPreViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is of the wrong type; the string names the field in
    // that error message.
    target.mRecyclerviewPreView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerviewPreView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296426 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls finish only once.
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
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerviewPreView = null;
    target.mIvBack = null;

    view2131296426.setOnClickListener(null);
    view2131296426 = null;

    this.target = null;
  }
}
