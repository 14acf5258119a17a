/*
 * Fills ReportActivity's fields for the nine reason radio buttons, confirm and title from the
 * source view. It keeps separate references to the eleven clickable views so unbind can remove
 * their listeners, and back gets a listener but no activity field. unbind clears the fields, then
 * the listeners, then target, and may run only once. The constructor must run on the UI thread
 * with source already holding every bound id.
 */
package com.solrera.biaoqu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

/**
 * Binds the report screen: the nine reason buttons, confirm and the title. The reason buttons,
 * confirm and back all forward to onClick through debouncing listeners.
 */
public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeat call.
   */
  protected T target;

  /**
   * rb0View to rb8View hold the same views as mRb0 to mRb8, so their listeners can be removed
   * after those fields are nulled.
   */
  private View rb0View;

  private View rb1View;

  private View rb2View;

  private View rb3View;

  private View rb4View;

  private View rb5View;

  private View rb6View;

  private View rb7View;

  private View rb8View;

  private View sureView;

  /**
   * Back has no field on the activity, so this is the only reference to it and the only way unbind
   * can reach its listener.
   */
  private View backView;

  /**
   * Each lookup either succeeds or throws, so a missing id stops binding partway, with some
   * listeners already set.
   */
  @UiThread
  public ReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception raised when rb0 is missing or is not a
    // RadioButton.
    view = Utils.findRequiredView(source, R.id.rb0, "field 'mRb0' and method 'onClick'");
    target.mRb0 = Utils.castView(view, R.id.rb0, "field 'mRb0'", RadioButton.class);
    rb0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Reason buttons, confirm and back all call the same onClick, passing the clicked view.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb1, "field 'mRb1' and method 'onClick'");
    target.mRb1 = Utils.castView(view, R.id.rb1, "field 'mRb1'", RadioButton.class);
    rb1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb2, "field 'mRb2' and method 'onClick'");
    target.mRb2 = Utils.castView(view, R.id.rb2, "field 'mRb2'", RadioButton.class);
    rb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb3, "field 'mRb3' and method 'onClick'");
    target.mRb3 = Utils.castView(view, R.id.rb3, "field 'mRb3'", RadioButton.class);
    rb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb4, "field 'mRb4' and method 'onClick'");
    target.mRb4 = Utils.castView(view, R.id.rb4, "field 'mRb4'", RadioButton.class);
    rb4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb5, "field 'mRb5' and method 'onClick'");
    target.mRb5 = Utils.castView(view, R.id.rb5, "field 'mRb5'", RadioButton.class);
    rb5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb6, "field 'mRb6' and method 'onClick'");
    target.mRb6 = Utils.castView(view, R.id.rb6, "field 'mRb6'", RadioButton.class);
    rb6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb7, "field 'mRb7' and method 'onClick'");
    target.mRb7 = Utils.castView(view, R.id.rb7, "field 'mRb7'", RadioButton.class);
    rb7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb8, "field 'mRb8' and method 'onClick'");
    target.mRb8 = Utils.castView(view, R.id.rb8, "field 'mRb8'", RadioButton.class);
    rb8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_sure is bound like the reason buttons: field, kept view and listener.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'mTvSure' and method 'onClick'");
    target.mTvSure = Utils.castView(view, R.id.tv_sure, "field 'mTvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title is a field only, with no listener.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // findRequiredView without a cast: back is needed for its click only, so any View type is
    // accepted.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Fields are nulled first, so the activity holds no views after unbind.
    target.mRb0 = null;
    target.mRb1 = null;
    target.mRb2 = null;
    target.mRb3 = null;
    target.mRb4 = null;
    target.mRb5 = null;
    target.mRb6 = null;
    target.mRb7 = null;
    target.mRb8 = null;
    target.mTvSure = null;
    target.mTvTitle = null;

    // Each kept view loses its listener, so a later click can no longer reach the target.
    rb0View.setOnClickListener(null);
    rb0View = null;
    rb1View.setOnClickListener(null);
    rb1View = null;
    rb2View.setOnClickListener(null);
    rb2View = null;
    rb3View.setOnClickListener(null);
    rb3View = null;
    rb4View.setOnClickListener(null);
    rb4View = null;
    rb5View.setOnClickListener(null);
    rb5View = null;
    rb6View.setOnClickListener(null);
    rb6View = null;
    rb7View.setOnClickListener(null);
    rb7View = null;
    rb8View.setOnClickListener(null);
    rb8View = null;
    sureView.setOnClickListener(null);
    sureView = null;
    // Back is unbound the same way, although it never had an activity field.
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last; the check at the top reads it.
    this.target = null;
  }
}
