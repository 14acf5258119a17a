/*
 * Connects EmojiDetailActivity's annotated fields to views in the inflated layout and sends clicks
 * on six of them to its onViewClicked. The constructor finds each view by id and fails at once if
 * one is missing or has the wrong type. It keeps every clickable view in a field so that unbind
 * can detach its listener. unbind undoes all of this and may run only once.
 */
package com.solrera.biaoqu.ui.home;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class EmojiDetailActivity_ViewBinding<T extends EmojiDetailActivity> implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * Each clickable view is held in a field like this only so unbind can remove its click listener.
   */
  private View view2131296510;

  private View view2131296489;

  private View view2131296484;

  private View view2131296522;

  private View view2131296426;

  private View view2131296520;

  @UiThread
  public EmojiDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent,
    // so a layout that drops this view fails here and not later with a null field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mIvGif'", ImageView.class);
    // A clickable view is looked up once, then cast for the field and reused for both the listener
    // and the field that unbind clears.
    view = Utils.findRequiredView(source, R.id.ll_down_load, "field 'mLlDownLoad' and method 'onViewClicked'");
    target.mLlDownLoad = Utils.castView(view, R.id.ll_down_load, "field 'mLlDownLoad'", LinearLayout.class);
    view2131296489 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap does not start two downloads or open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'mLlCollection' and method 'onViewClicked'");
    target.mLlCollection = Utils.castView(view, R.id.ll_collection, "field 'mLlCollection'", LinearLayout.class);
    view2131296484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // ll_wechat and ll_qq get the same handler as the others; onViewClicked decides by id what
    // happens.
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'mLlWechat' and method 'onViewClicked'");
    target.mLlWechat = Utils.castView(view, R.id.ll_wechat, "field 'mLlWechat'", LinearLayout.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'mLlQq' and method 'onViewClicked'");
    target.mLlQq = Utils.castView(view, R.id.ll_qq, "field 'mLlQq'", LinearLayout.class);
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The avatar view must be a CircleImageView, or the cast fails here.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user, "field 'mLlUser' and method 'onViewClicked'");
    target.mLlUser = Utils.castView(view, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
    view2131296520 = view;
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
    // A second unbind finds target null and throws, so unbind must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.mTvTitle = null;
    target.mIvGif = null;
    target.mLlDownLoad = null;
    target.mLlCollection = null;
    target.mLlWechat = null;
    target.mLlQq = null;
    target.mIvBack = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mLlUser = null;

    // Listeners are detached before the fields are cleared, because each listener holds target and
    // would otherwise keep the activity reachable from its view.
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;

    // Cleared last, so the guard at the top catches any later call.
    this.target = null;
  }
}
