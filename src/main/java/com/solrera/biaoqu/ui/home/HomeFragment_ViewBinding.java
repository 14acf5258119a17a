/*
 * Binds HomeFragment's search bar, parent layout and recommended grid from the inflated view, and
 * sends taps on the search bar to onViewClicked through a debouncing listener. unbind clears these
 * fields and the listener. A second unbind throws, because the target has already been set to
 * null.
 */
package com.solrera.biaoqu.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the search view so that unbind can remove its click listener after the fragment's fields
   * are cleared.
   */
  private View view2131296513;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'mLlSearch' and method 'onViewClicked'");
    target.mLlSearch = Utils.castView(view, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
    target.mLikeRecyclerView = Utils.findRequiredViewAsType(source, R.id.like_recyclerView, "field 'mLikeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlSearch = null;
    target.mLlParent = null;
    target.mLikeRecyclerView = null;

    view2131296513.setOnClickListener(null);
    view2131296513 = null;

    this.target = null;
  }
}
