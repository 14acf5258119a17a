/*
 * Connects RedPersonFragment to its layout. The constructor looks up the RecyclerView into
 * mRecyclerView and routes clicks on the search bar to onViewClicked. unbind undoes both, and
 * because it clears target on the first call, a second call throws IllegalStateException.
 */
package com.solrera.biaoqu.ui.redPerson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class RedPersonFragment_ViewBinding<T extends RedPersonFragment> implements Unbinder {
  protected T target;

  private View llSearchView;

  @UiThread
  public RedPersonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    llSearchView = view;
    // A debouncing listener suppresses repeated clicks that arrive in quick succession, so a burst
    // of taps opens SearchActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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

    target.mRecyclerView = null;

    // llSearchView is kept only so its listener can be removed here; the listener's closure holds
    // the fragment.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
