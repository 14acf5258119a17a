/*
 * Wires SearchActivity's fields to the views in activity_search and routes its clicks. The
 * constructor looks up each required view by id and casts it to the field's type. For rl_search,
 * tv_temp and tv_change it also installs a debouncing listener that calls onViewClicked with the
 * clicked view, so that method can switch on the view's id. unbind clears every field and listener
 * and clears target, so a second call throws IllegalStateException.
 */
package com.solrera.biaoqu.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * The three click-source views are kept only so unbind can detach their listeners.
   */
  private View rlSearchView;

  private View tvTempView;

  private View tvChangeView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // Fails with a message naming the field and method if rl_search is missing from the layout.
    // The same lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'mRlSearch' and method 'onViewClicked'");
    // Checks that the found view is a RelativeLayout before assigning it, and reports the field
    // name on a mismatch.
    target.mRlSearch = Utils.castView(view, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    rlSearchView = view;
    // Passing p0 lets onViewClicked tell the three click sources apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp, "field 'mTvTemp' and method 'onViewClicked'");
    target.mTvTemp = Utils.castView(view, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
    tvTempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHistorySearchRecycleView = Utils.findRequiredViewAsType(source, R.id.history_search_recycle, "field 'mHistorySearchRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'mTvChange' and method 'onViewClicked'");
    target.mTvChange = Utils.castView(view, R.id.tv_change, "field 'mTvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHotSearchRecycleView = Utils.findRequiredViewAsType(source, R.id.hot_search_recycle, "field 'mHotSearchRecycleView'", RecyclerView.class);
    target.mSearchUi = Utils.findRequiredViewAsType(source, R.id.search_ui, "field 'mSearchUi'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeat call hits the check above.
    this.target = null;

    target.mLlParent = null;
    target.mEtSearch = null;
    target.mRlSearch = null;
    target.mTvTemp = null;
    target.mHistorySearchRecycleView = null;
    target.mTvChange = null;
    target.mHotSearchRecycleView = null;
    target.mSearchUi = null;

    // Detaching the listeners drops the views' references to the activity through the listener
    // closures.
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    tvTempView.setOnClickListener(null);
    tvTempView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
  }
}
