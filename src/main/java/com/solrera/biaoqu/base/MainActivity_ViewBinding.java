/*
 * Connects MainActivity's views to the activity. The constructor looks up the tab RadioGroup by id
 * and assigns it to mRgTab, then finds five clickable views and sends each of their clicks to the
 * activity's onClick. It keeps a reference to each clicked view so that unbind can detach the
 * listeners and drop the views together with the activity. unbind may run once; a second call
 * throws.
 */
package com.solrera.biaoqu.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View homeView;

  private View redPersonView;

  private View messageView;

  private View meView;

  private View moreView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Fails with the quoted description if the id is missing from source or the view is not a
    // RadioGroup.
    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
    View view;
    // All five views pass the clicked view to the same target.onClick, which receives it as its
    // only argument.
    view = Utils.findRequiredView(source, R.id.rb_home, "method 'onClick'");
    homeView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_red_person, "method 'onClick'");
    redPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_message, "method 'onClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_me, "method 'onClick'");
    meView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared first, so a repeated unbind sees null and throws instead of
    // touching views that were already released.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgTab = null;

    homeView.setOnClickListener(null);
    homeView = null;
    redPersonView.setOnClickListener(null);
    redPersonView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    meView.setOnClickListener(null);
    meView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
