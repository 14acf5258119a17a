/*
 * Connects a ChooseCountryActivity to its layout. The constructor looks up seven views by id,
 * stores them in the target's fields and makes the back arrow forward debounced clicks to the
 * target's no-argument onClick. unbind clears those fields and the back listener, then drops the
 * target, and throws if the bindings were already cleared.
 */
package com.solrera.biaoqu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.view.LetterIndexView;
import com.solrera.biaoqu.view.PinnedSectionListView;

public class ChooseCountryActivity_ViewBinding<T extends ChooseCountryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mIvBack so unbind can still detach the back listener after nulling that
   * field.
   */
  private View viewIvBack;

  /**
   * Must run on the UI thread. Every lookup is required, so a missing id or a view of the wrong
   * class makes the Utils helpers throw.
   */
  @UiThread
  public ChooseCountryActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", PinnedSectionListView.class);
    target.mLetterindexview = Utils.findRequiredViewAsType(source, R.id.letterindexview, "field 'mLetterindexview'", LetterIndexView.class);
    target.mCityTxtCenter = Utils.findRequiredViewAsType(source, R.id.city_txt_center, "field 'mCityTxtCenter'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null; overrides must call
   * super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvTitle = null;
    target.mIvBack = null;
    target.mEditSearch = null;
    target.mRlSearch = null;
    target.mListview = null;
    target.mLetterindexview = null;
    target.mCityTxtCenter = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
