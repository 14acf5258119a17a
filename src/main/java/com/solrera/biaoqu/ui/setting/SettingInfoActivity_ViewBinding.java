/*
 * Binds SettingInfoActivity's annotated view fields to views in a source layout and sends clicks
 * from six views to target.onClick. The constructor finds each required view by ID, casts it,
 * stores it in the target, and for clickable ones keeps the view locally and installs a debounced
 * listener. unbind clears the target's fields, removes those listeners and drops the target, so a
 * second unbind throws.
 */
package com.solrera.biaoqu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingInfoActivity_ViewBinding<T extends SettingInfoActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Each clickable view is kept here so unbind can detach its listener, even when the target has
   * no field for it.
   */
  private View viewIvBack;

  private View viewRlIcon;

  private View viewTvSex;

  private View viewBrnSave;

  private View viewRlConstellation;

  private View viewRlCountry;

  @UiThread
  public SettingInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debounced listener filters rapid repeat taps, so one click does not trigger onClick, and
    // so a dialog or save request, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are looked up and cast in a single call.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_icon, "field 'mRlIcon' and method 'onClick'");
    target.mRlIcon = Utils.castView(view, R.id.rl_icon, "field 'mRlIcon'", RelativeLayout.class);
    viewRlIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mRlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'mTvSex' and method 'onClick'");
    target.mTvSex = Utils.castView(view, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    viewTvSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'mRlSex'", RelativeLayout.class);
    target.mEtAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'mEtAge'", EditText.class);
    target.mRlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'mRlAge'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.brn_save, "field 'mBrnSave' and method 'onClick'");
    target.mBrnSave = Utils.castView(view, R.id.brn_save, "field 'mBrnSave'", Button.class);
    viewBrnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The constellation and country rows have no field in the target, so they are found only to
    // attach the click listener.
    view = Utils.findRequiredView(source, R.id.rl_constellation, "method 'onClick'");
    viewRlConstellation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_country, "method 'onClick'");
    viewRlCountry = view;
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
    // Unbinding twice fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvConstellation = null;
    target.mTvCountry = null;
    target.mIvIcon = null;
    target.mRlIcon = null;
    target.mEtName = null;
    target.mRlName = null;
    target.mTvSex = null;
    target.mRlSex = null;
    target.mEtAge = null;
    target.mRlAge = null;
    target.mBrnSave = null;

    // Removing the listeners drops the anonymous listeners, which hold the target, from views that
    // may outlive it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlIcon.setOnClickListener(null);
    viewRlIcon = null;
    viewTvSex.setOnClickListener(null);
    viewTvSex = null;
    viewBrnSave.setOnClickListener(null);
    viewBrnSave = null;
    viewRlConstellation.setOnClickListener(null);
    viewRlConstellation = null;
    viewRlCountry.setOnClickListener(null);
    viewRlCountry = null;

    this.target = null;
  }
}
