/*
 * Connects an AgreementWebActivity to its web view, progress bar, back button and title. Each view
 * is looked up by id in source and stored in the target's field, and iv_back calls onClick through
 * a debouncing listener. unbind clears every field, the listener and then target, so a second call
 * throws IllegalStateException.
 */
package com.solrera.biaoqu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class AgreementWebActivity_ViewBinding<T extends AgreementWebActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public AgreementWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWeb = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWeb'", WebView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Kept so unbind can remove the click listener from the same view it was set on.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mWeb = null;
    target.mPb = null;
    target.mIvBack = null;
    target.mTvTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
