/*
 * Binds IDManagerActivity's back arrow, title and change-phone row. Clicks on the back arrow and
 * the row go to the activity's onClick. unbind nulls all three fields, removes both listeners and
 * clears the target; a repeat call throws IllegalStateException.
 */
package com.solrera.biaoqu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class IDManagerActivity_ViewBinding<T extends IDManagerActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View changeTelView;

  @UiThread
  public IDManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back arrow is both a field and a click target, so it is found once, cast to ImageView
    // for mIvBack, and kept as backView for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // Debouncing drops a click that comes too soon after the last one, so a quick double tap
    // cannot open ChangePhoneActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The same find, cast and keep steps are used for the row, typed as LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_chang_tel, "field 'mLlChangTel' and method 'onClick'");
    target.mLlChangTel = Utils.castView(view, R.id.ll_chang_tel, "field 'mLlChangTel'", LinearLayout.class);
    changeTelView = view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mLlChangTel = null;

    // Listeners are removed after the fields are nulled; the kept views are still needed here, so
    // they are cleared last.
    backView.setOnClickListener(null);
    backView = null;
    changeTelView.setOnClickListener(null);
    changeTelView = null;

    this.target = null;
  }
}
