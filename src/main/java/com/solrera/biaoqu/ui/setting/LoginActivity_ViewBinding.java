/*
 * Binds LoginActivity's view fields to the views of its layout and routes clicks on five views to
 * LoginActivity.onClick, then undoes both in unbind. The constructor looks up each id in source,
 * throwing with the quoted field description if the id is missing, casts the view to the declared
 * type and stores it in target. Clickable views are also kept in private fields so that unbind can
 * clear their listeners. unbind may be called only once; a second call throws
 * IllegalStateException.
 */
package com.solrera.biaoqu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewLlCountry;

  private View viewTvGetCode;

  private View viewBtnSubmit;

  private View viewTvAgreement;

  /**
   * Every click goes through DebouncingOnClickListener, which ignores further clicks until the
   * main thread has run once more, so a quick double tap on submit reaches onClick only once.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_country, "field 'mLlCountry' and method 'onClick'");
    target.mLlCountry = Utils.castView(view, R.id.ll_country, "field 'mLlCountry'", LinearLayout.class);
    viewLlCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // Submit and the agreement link have no field in LoginActivity, so only a click listener is
    // set, and their views are kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field set in the constructor so that the activity stops holding views, and
   * removes the five listeners before dropping the references to them.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is set to null at the end of unbind, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvTitle = null;
    target.mCheckBox = null;
    target.mIvBack = null;
    target.mTvCountry = null;
    target.mLlCountry = null;
    target.mTvCountryCode = null;
    target.mEtTel = null;
    target.mTvGetCode = null;
    target.mEtCode = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlCountry.setOnClickListener(null);
    viewLlCountry = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;

    this.target = null;
  }
}
