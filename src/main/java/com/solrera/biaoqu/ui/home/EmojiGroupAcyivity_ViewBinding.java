/*
 * Connects EmojiGroupAcyivity's seven annotated fields to views in the layout and sends clicks on
 * iv_back, ll_collection and ll_down_load to its onViewClicked. Each lookup throws at once if the
 * id is missing or the view has a different type. unbind clears the fields and detaches the three
 * listeners, and it may be called only once.
 */
package com.solrera.biaoqu.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class EmojiGroupAcyivity_ViewBinding<T extends EmojiGroupAcyivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are held only so unbind can remove their listeners.
   */
  private View view2131296426;

  private View view2131296484;

  private View view2131296489;

  @UiThread
  public EmojiGroupAcyivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException naming the field, so layout changes surface here
    // instead of as null fields later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296426 = view;
    // Debouncing drops a click that arrives before the previous one has been handled, so a quick
    // double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvAllGifTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_gif_title, "field 'mTvAllGifTitle'", TextView.class);
    // mIvLoad is bound for the activity's use, but no click handler is attached to it.
    target.mIvLoad = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mIvLoad'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'mLlCollection' and method 'onViewClicked'");
    target.mLlCollection = Utils.castView(view, R.id.ll_collection, "field 'mLlCollection'", LinearLayout.class);
    view2131296484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_down_load, "field 'mLlDownLoad' and method 'onViewClicked'");
    target.mLlDownLoad = Utils.castView(view, R.id.ll_down_load, "field 'mLlDownLoad'", LinearLayout.class);
    view2131296489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target null and throws, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mIvBack = null;
    target.mTvAllGifTitle = null;
    target.mIvLoad = null;
    target.mLlCollection = null;
    target.mLlDownLoad = null;

    // Listeners are removed because each one holds target, and leaving them would keep the
    // activity reachable from its views.
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;

    // Cleared last, so the guard above rejects any further unbind.
    this.target = null;
  }
}
