/*
 * Binds the views of UserInfoActivity's layout to the activity's fields with ButterKnife lookups,
 * and connects eight clickable views to the activity's single onClick method. The constructor runs
 * once with the activity and a root view that holds every listed id. A missing id or a wrong view
 * type makes the lookup throw, so construction fails as a whole instead of leaving a field null.
 * Each clickable view is also kept in this object so that unbind can detach its listener. unbind
 * may be called once; after it, neither the activity's view fields nor these listeners refer to
 * anything.
 */
package com.solrera.biaoqu.ui.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.view.DisInterceptNestedScrollView;
import com.solrera.biaoqu.view.NoScrollViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T lets a subclass of UserInfoActivity be bound with this same code, because only fields and
 * onClick reachable through T's upper bound are touched.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * Held until unbind sets it back to null, and null is what marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Each clickable view is kept here as well as in the typed field on the target, because unbind
   * nulls the target's fields before it removes the listeners.
   */
  private View viewBtnSendMsg;

  private View viewBtnCancelAttention;

  private View viewLlMsg;

  private View viewBtnAttention;

  private View viewLlAddWechat;

  private View viewLlAttention;

  private View viewLlFans;

  private View viewIvBack;

  /**
   * Must run on the main thread, since it reads views and sets listeners on them.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A single local is reused for each clickable view, so the listener goes on exactly the object
    // saved for unbind.
    View view;
    // The quoted text only labels the field in the exception thrown when the id is absent or the
    // view has another type.
    target.mIvHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'mIvHeadBg'", ImageView.class);
    target.mUserHeadContainer = Utils.findRequiredViewAsType(source, R.id.user_head_container, "field 'mUserHeadContainer'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    // Clickable views are found in two steps: findRequiredView returns the plain View, castView
    // checks its type for the field, and that same View is saved and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg' and method 'onClick'");
    target.mBtnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'", Button.class);
    viewBtnSendMsg = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been handled, so a quick double tap reaches onClick once. The anonymous class captures
    // target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same method, so it can tell them apart only by the view it
        // is passed, for example by that view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_attention, "field 'mBtnCancelAttention' and method 'onClick'");
    target.mBtnCancelAttention = Utils.castView(view, R.id.btn_cancel_attention, "field 'mBtnCancelAttention'", Button.class);
    viewBtnCancelAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'mLlMsg' and method 'onClick'");
    target.mLlMsg = Utils.castView(view, R.id.ll_msg, "field 'mLlMsg'", LinearLayout.class);
    viewLlMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'mBtnAttention' and method 'onClick'");
    target.mBtnAttention = Utils.castView(view, R.id.btn_attention, "field 'mBtnAttention'", Button.class);
    viewBtnAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mTvWilloId = Utils.findRequiredViewAsType(source, R.id.tv_willo_id, "field 'mTvWilloId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_wechat, "field 'mLlAddWechat' and method 'onClick'");
    target.mLlAddWechat = Utils.castView(view, R.id.ll_add_wechat, "field 'mLlAddWechat'", LinearLayout.class);
    viewLlAddWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mLlSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'mLlSex'", LinearLayout.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mLlInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mLlInfo'", LinearLayout.class);
    target.mTvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'mTvAttentionNum'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_attention, "field 'mLlAttention' and method 'onClick'");
    target.mLlAttention = Utils.castView(view, R.id.ll_attention, "field 'mLlAttention'", LinearLayout.class);
    viewLlAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'mLlFans' and method 'onClick'");
    target.mLlFans = Utils.castView(view, R.id.ll_fans, "field 'mLlFans'", LinearLayout.class);
    viewLlFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvFlowerNum = Utils.findRequiredViewAsType(source, R.id.tv_flower_num, "field 'mTvFlowerNum'", TextView.class);
    target.mTvFlower = Utils.findRequiredViewAsType(source, R.id.tv_flower, "field 'mTvFlower'", TextView.class);
    target.mLlFlower = Utils.findRequiredViewAsType(source, R.id.ll_flower, "field 'mLlFlower'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The back-button field is looked up under the id iv_back2, so the layout must define that
    // exact id or binding fails here.
    view = Utils.findRequiredView(source, R.id.iv_back2, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back2, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", DisInterceptNestedScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the check and the field clears all work on one reference, while
    // this.target is reset only at the end.
    T target = this.target;
    // A second call finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets the views be collected even while the activity object
    // itself is still reachable.
    target.mIvHeadBg = null;
    target.mUserHeadContainer = null;
    target.mIvIcon = null;
    target.mIvCamera = null;
    target.mBtnSendMsg = null;
    target.mBtnCancelAttention = null;
    target.mLlMsg = null;
    target.mBtnAttention = null;
    target.mUserName = null;
    target.mTvWilloId = null;
    target.mLlAddWechat = null;
    target.mIvSex = null;
    target.mTvAge = null;
    target.mLlSex = null;
    target.mTvAddress = null;
    target.mTvConstellation = null;
    target.mLlInfo = null;
    target.mTvAttentionNum = null;
    target.mTvAttention = null;
    target.mLlAttention = null;
    target.mTvFansNum = null;
    target.mTvFans = null;
    target.mLlFans = null;
    target.mTvFlowerNum = null;
    target.mTvFlower = null;
    target.mLlFlower = null;
    target.mToolbar = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mAppBar = null;
    target.mTablayout = null;
    target.mScroll = null;
    target.mViewPager = null;

    // Removing each listener breaks the chain from view to listener to activity. The saved
    // references are needed here because the typed fields on the target were already cleared
    // above.
    viewBtnSendMsg.setOnClickListener(null);
    viewBtnSendMsg = null;
    viewBtnCancelAttention.setOnClickListener(null);
    viewBtnCancelAttention = null;
    viewLlMsg.setOnClickListener(null);
    viewLlMsg = null;
    viewBtnAttention.setOnClickListener(null);
    viewBtnAttention = null;
    viewLlAddWechat.setOnClickListener(null);
    viewLlAddWechat = null;
    viewLlAttention.setOnClickListener(null);
    viewLlAttention = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    // Cleared last, so any later call to unbind fails the check at the top.
    this.target = null;
  }
}
