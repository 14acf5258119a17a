/*
 * Binds InviteFriendActivity's title field and routes clicks on the back arrow and the contacts
 * row to its onClick. unbind clears the field, removes both listeners and drops the target; a
 * second call throws IllegalStateException.
 */
package com.solrera.biaoqu.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;

public class InviteFriendActivity_ViewBinding<T extends InviteFriendActivity> implements Unbinder {
  protected T target;

  /**
   * Neither clickable view has a field in the activity, so the binding keeps them here to detach
   * their listeners later.
   */
  private View backView;

  private View contactsView;

  @UiThread
  public InviteFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A missing ll_contacts view makes the lookup throw with this description instead of returning
    // null.
    view = Utils.findRequiredView(source, R.id.ll_contacts, "method 'onClick'");
    contactsView = view;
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
    target.mTvTitle = null;

    backView.setOnClickListener(null);
    backView = null;
    contactsView.setOnClickListener(null);
    contactsView = null;

    this.target = null;
  }
}
