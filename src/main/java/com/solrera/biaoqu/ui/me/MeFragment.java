/*
 * Shows the signed-in user's own profile page. It fetches the user's details from the server,
 * fills the header, counters and a blurred background from them, and hosts three child pages in a
 * tab strip whose titles carry counts. initViews reads the user id from UserSession, then builds
 * the tabs and starts the load. initData registers for EventBus events: count events retitle the
 * tabs, an Attention event reloads the profile, and a UserInfo event updates single fields.
 * onDestroy unregisters. The loaded profile is kept in a field, and the clicks that open the info
 * editor and the WeChat dialog reuse it.
 */
package com.solrera.biaoqu.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.base.BaseFragment;
import com.solrera.biaoqu.dialog.WechatDialog;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.ui.me.adapter.FragmentTabPagerAdapter;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.entity.Attention;
import com.solrera.biaoqu.entity.EmojiCount;
import com.solrera.biaoqu.entity.LoveCount;
import com.solrera.biaoqu.entity.Pic;
import com.solrera.biaoqu.entity.PicCount;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UpdateIcon;
import com.solrera.biaoqu.entity.UserInfo;
import com.solrera.biaoqu.ui.setting.InviteFriendActivity;
import com.solrera.biaoqu.ui.setting.SettingActivity;
import com.solrera.biaoqu.ui.setting.SettingInfoActivity;
import com.solrera.biaoqu.view.DisInterceptNestedScrollView;
import com.solrera.biaoqu.view.NoScrollViewPager;
import com.solrera.biaoqu.widget.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.btn_set_info)
    Button mBtnSetInfo;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.user_head_container)
    RelativeLayout mUserHeadContainer;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.tv_flower_num)
    TextView mTvFlowerNum;
    @BindView(R.id.ll_flower)
    LinearLayout mLlFlower;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.scroll)
    DisInterceptNestedScrollView mScroll;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.ll_add_wechat)
    LinearLayout mLlAddWechat;
    @BindView(R.id.tv_flower)
    TextView mTvFlower;
    @BindView(R.id.tv_willo_id)
    TextView mTvWilloId;
    @BindView(R.id.iv_invite_friend)
    ImageView mIvInviteFriend;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.iv_back2)
    ImageView mIvBack2;

    /**
     * Filled from constellation_array on each successful profile load and read only inside that
     * load.
     */
    private String[] constellationNames;
    /**
     * The three child pages, in pager order 0, 1, 2. They are created fresh, or looked up by tag
     * after recreation.
     */
    private EmojiFragment emojiFragment;
    private IssueFragment issueFragment;
    private LoveFragment loveFragment;

    /**
     * Handles to the three tabs, taken after setupWithViewPager. They stay null until initTabs
     * runs, which is why the count handlers test them before writing.
     */
    private TabLayout.Tab emojiTab;
    private TabLayout.Tab issueTab;
    private TabLayout.Tab loveTab;

    /**
     * Restored from ME_CURRENT_TAB_POSITION when the fragment is recreated, otherwise 1.
     */
    private int currentTabPosition = 1;

    /**
     * Request code sent with the settings screen launch in onViewClicked.
     */
    private int requestCode = 0x0B;

    /**
     * Session user id. A value of -1 makes loadUserInfo send no request.
     */
    private int currentUserId;
    /**
     * Last profile returned by the server, or null until the first successful load. The info
     * editor and WeChat dialog read it as it stands.
     */
    private UserInfo userInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvBack2.setVisibility(View.GONE);
        // Must be set before loadUserInfo runs, because that method decides from this id whether
        // to send a request at all.
        currentUserId = UserSession.getInstance().getUserId();
        initTabs(savedInstanceState);
        loadUserInfo();
    }

    /**
     * Requests the profile for currentUserId and, on success, writes each field to its view. Most
     * fields have a fallback text for an empty value. Some (Willo number, nickname label) keep
     * whatever text they had.
     */
    private void loadUserInfo() {
        if (currentUserId != -1) {
            ApiRequests.getInstance().getUserDetail(currentUserId,
                    new SimpleResultCallback<ResultBean<UserInfo>>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<UserInfo> result) {
                            // An answer that comes after the fragment has left its activity has no
                            // views left to fill.
                            if (getActivity() == null) {
                                return;
                            }
                            // Kept so later clicks can pass the same profile on.
                            userInfo = result.getData();

                            String icoUrl = userInfo.getIcoUrl();
                            if (ObjectUtil.isNotEmpty(icoUrl)) {
                                Glide.with(activity).load(icoUrl).into(mIvIcon);
                                // The session mirrors the current icon URL; it is cleared to an
                                // empty string when the profile has none.
                                UserSession.getInstance().setUserIcon(icoUrl);
                                // The header background loads the same image as the avatar, passed
                                // through the BlurTransformation(2, 2).
                                Glide.with(activity).load(icoUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
                            } else {
                                // No icon URL: both the avatar and the blurred background use the
                                // default drawable.
                                Glide.with(activity).load(R.drawable.icon_default).into(mIvIcon);
                                UserSession.getInstance().setUserIcon("");
                                Glide.with(activity).load(R.drawable.icon_default).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
                            }

                            // Only a non-null, non-zero value shows the WeChat entry. For example,
                            // 1 shows it, while 0 or null hide it. INVISIBLE keeps the entry's
                            // space in the layout.
                            Integer isShowWechat = userInfo.getIsShowWechat();
                            if (isShowWechat != null) {
                                if (isShowWechat == 0) {
                                    mLlAddWechat.setVisibility(View.INVISIBLE);
                                } else {
                                    mLlAddWechat.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mLlAddWechat.setVisibility(View.INVISIBLE);
                            }

                            // Counters fall back to "0" when empty. A count of 12 becomes "12"
                            // through string concatenation.
                            Integer attentionCount = userInfo.getAttentionCount();
                            if (ObjectUtil.isNotEmpty(attentionCount)) {
                                mTvAttentionNum.setText(attentionCount + "");
                            } else {
                                mTvAttentionNum.setText("0");
                            }

                            Integer beAttentionedCount = userInfo.getBeAttentionedCount();
                            if (ObjectUtil.isNotEmpty(beAttentionedCount)) {
                                mTvFansNum.setText(beAttentionedCount + "");
                            } else {
                                mTvFansNum.setText("0");
                            }

                            // The praise total arrives as a string and is shown unchanged.
                            String praisedCountSum = userInfo.getPraisedCountSum();
                            if (ObjectUtil.isNotEmpty(praisedCountSum)) {
                                mTvFlowerNum.setText(praisedCountSum);
                            } else {
                                mTvFlowerNum.setText("0");
                            }

                            // An empty nickname clears the title and the session name but leaves
                            // the mUserName text as it was.
                            String nickName = userInfo.getNickName();
                            if (ObjectUtil.isNotEmpty(nickName)) {
                                mUserName.setText(nickName);
                                mTvTitle.setText(nickName);
                                UserSession.getInstance().setUserName(nickName);
                            } else {
                                UserSession.getInstance().setUserName("");
                                mTvTitle.setText("");
                            }

                            // An empty number writes nothing, so the view keeps its previous text.
                            Integer willNumber = userInfo.getWillNumber();
                            if (ObjectUtil.isNotEmpty(willNumber)) {
                                mTvWilloId.setText(String.valueOf(willNumber));
                            }

                            // "F" or "f" selects the girl icon and any other non-empty value
                            // selects the man icon. An empty value hides the icon with GONE, so it
                            // takes no space.
                            String sex = userInfo.getSex();
                            if (ObjectUtil.isNotEmpty(sex)) {
                                mIvSex.setVisibility(View.VISIBLE);
                                if (sex.toLowerCase().equals("f")) {
                                    mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
                                } else {
                                    mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
                                }
                            } else {
                                mIvSex.setVisibility(View.GONE);
                            }

                            // Age falls back to the no_age string, and the address below falls
                            // back to no_address.
                            Integer age = userInfo.getAge();
                            if (ObjectUtil.isNotEmpty(age)) {
                                mTvAge.setText(String.valueOf(age));
                            } else {
                                mTvAge.setText(BaseApplication.getAppContext().getString(R.string.no_age));
                            }

                            String country = userInfo.getCountry();
                            if (ObjectUtil.isNotEmpty(country)) {
                                mTvAddress.setText(country);
                            } else {
                                mTvAddress.setText(BaseApplication.getAppContext().getString(R.string.no_address));
                            }

                            String star = userInfo.getStar();
                            // The array is loaded on every successful response.
                            constellationNames = getActivity().getResources().getStringArray(R.array.constellation_array);
                            if (ObjectUtil.isNotEmpty(star)) {
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // star. A star of "0" shows no_constellation, and "3" shows
                                // constellationNames[2].
                                if (Integer.parseInt(star) == 0) {
                                    mTvConstellation.setText(BaseApplication.getAppContext().getString(R.string.no_constellation));
                                } else {
                                    // star is a 1-based index into constellation_array
                                    int starIndex = Integer.parseInt(star);
                                    mTvConstellation.setText(constellationNames[starIndex - 1]);
                                }
                            } else {
                                mTvConstellation.setText(BaseApplication.getAppContext().getString(R.string.no_constellation));
                            }
                        }

                        // Both error paths only defer to the base callback, so the views keep
                        // their previous content.
                        @Override
                        protected void onCodeError(Call call, int code, Exception exception) {
                            super.onCodeError(call, code, exception);
                        }

                        @Override
                        protected void onNetworkError(Call call, IOException exception) {
                            super.onNetworkError(call, exception);
                        }
                    });
        }
    }

    /**
     * Builds the three tab titles with a count of "0" filled into each format string. Later count
     * events replace those titles.
     */
    private void initTabs(Bundle savedInstanceState) {
        String[] titles = new String[3];
        titles[0] = String.format(BaseApplication.getInstance().getResources().getString(R.string.emoji), "0");
        titles[1] = String.format(BaseApplication.getInstance().getResources().getString(R.string.my_issue), "0");
        titles[2] = String.format(BaseApplication.getInstance().getResources().getString(R.string.my_love), "0");
        List<Fragment> fragments = new ArrayList<>();
        if (savedInstanceState != null) {
            // After recreation the child fragment manager has already restored the pages, so they
            // are found by tag instead of being created again.
            emojiFragment = (EmojiFragment) getChildFragmentManager().findFragmentByTag("EmojiFragment");
            issueFragment = (IssueFragment) getChildFragmentManager().findFragmentByTag("IssueFragment");
            loveFragment = (LoveFragment) getChildFragmentManager().findFragmentByTag("LoveFragment");
            // Bundle.getInt returns 0 when the key is absent.
            currentTabPosition = savedInstanceState.getInt("ME_CURRENT_TAB_POSITION");
        } else {
            Bundle args = new Bundle();
            args.putString("userId", null);
            // Each page is created with a null argument.
            emojiFragment = (EmojiFragment) EmojiFragment.createFragment(EmojiFragment.class, null);
            issueFragment = (IssueFragment) IssueFragment.createFragment(IssueFragment.class, null);
            loveFragment = (LoveFragment) LoveFragment.createFragment(LoveFragment.class, null);
        }
        // The list order must match the titles array, because the adapter pairs the two by index.
        fragments.add(0, emojiFragment);
        fragments.add(1, issueFragment);
        fragments.add(2, loveFragment);
        mViewPager.setAdapter(new FragmentTabPagerAdapter(getChildFragmentManager(), fragments, titles));
        mViewPager.setNoScroll(true);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never destroys
        // one.
        mViewPager.setOffscreenPageLimit(3);
        mTablayout.setupWithViewPager(mViewPager);
        // setupWithViewPager builds the tabs from the titles, so the count handlers take those.
        emojiTab = mTablayout.getTabAt(0);
        issueTab = mTablayout.getTabAt(1);
        loveTab = mTablayout.getTabAt(2);
    }

    /**
     * Maps each clicked view to its action. The fans and attention lists get the session user id
     * and isMySelf set to true.
     */
    @OnClick({R.id.btn_set_info, R.id.iv_icon, R.id.iv_setting, R.id.iv_invite_friend, R.id.ll_add_wechat, R.id.ll_attention, R.id.ll_fans})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_invite_friend:
                IntentUtils.startActivity(activity, InviteFriendActivity.class);
                break;
            case R.id.ll_fans:
                Bundle b_fans = new Bundle();
                b_fans.putInt("userId", UserSession.getInstance().getUserId());
                b_fans.putBoolean("isMySelf", true);
                IntentUtils.startActivity(activity, FansListActivity.class, b_fans);
                break;
            case R.id.ll_attention:
                Bundle attentionBundle = new Bundle();
                attentionBundle.putInt("userId", UserSession.getInstance().getUserId());
                attentionBundle.putBoolean("isMySelf", true);
                IntentUtils.startActivity(activity, AttentionListActivity.class, attentionBundle);
                break;
            case R.id.iv_icon:
                // Tapping the avatar only posts an UpdateIcon event. Any subscriber handles it,
                // and this fragment has none for that type.
                EventBus.getDefault().post(new UpdateIcon());
                break;
            case R.id.btn_set_info:
                Bundle infoBundle = new Bundle();
                // Passes the loaded profile, which is null if no load has succeeded yet.
                infoBundle.putParcelable("userInfo", userInfo);
                IntentUtils.startActivity(activity, SettingInfoActivity.class, infoBundle);
                break;
            case R.id.iv_setting:
                Intent intent = new Intent();
                intent.setClass(activity, SettingActivity.class);
                // Launched through the fragment, so the result for this request code is delivered
                // to the fragment rather than to the activity.
                startActivityForResult(intent, requestCode);
                break;
            case R.id.ll_add_wechat:
                // The dialog's server, title and description all come from the loaded profile.
                WechatDialog.newInstance(userInfo.getWechatServer(),
                        userInfo.getWechatTit(),
                        userInfo.getWechatDesc())
                        .show(getChildFragmentManager());
                break;
        }
    }

    /**
     * A change in who the user follows triggers a full reload, so the counters show the server's
     * new values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention attention) {
        loadUserInfo();
    }

    /**
     * Pic events are received but cause no change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Pic pic) {
    }

    /**
     * Only non-empty fields are applied, and empty ones leave the current text alone. A star of
     * "0" means no constellation is set, as in loadUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UserInfo updatedInfo) {
        // Each field is parsed and applied on its own, so an event may update any subset of the
        // header.
        String nickName = updatedInfo.getNickName();
        if (ObjectUtil.isNotEmpty(nickName)) {
            mUserName.setText(nickName);
        }
        String country = updatedInfo.getCountry();
        if (ObjectUtil.isNotEmpty(country)) {
            mTvAddress.setText(country);
        }
        String star = updatedInfo.getStar();
        if (ObjectUtil.isNotEmpty(star)) {
            // For example, "5" shows the fifth name, index 4, and "0" shows no_constellation.
            int starIndex = Integer.parseInt(star);
            // The names are read here, since no profile load may have filled constellationNames.
            mTvConstellation.setText(starIndex == 0 ? BaseApplication.getAppContext().getString(R.string.no_constellation)
                    : BaseApplication.getAppResources().getStringArray(R.array.constellation_array)[starIndex - 1]);
        }
        Integer age = updatedInfo.getAge();
        if (ObjectUtil.isNotEmpty(age)) {
            mTvAge.setText(String.valueOf(age));
        }
        // Unlike the other fields, an empty sex is acted on: it hides the icon instead of leaving
        // it as it was.
        String sex = updatedInfo.getSex();
        if (ObjectUtil.isNotEmpty(sex)) {
            mIvSex.setVisibility(View.VISIBLE);
            if (sex.toLowerCase().equals("f")) {
                mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
            } else {
                mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
            }
        } else {
            mIvSex.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a new avatar bitmap. The success toast appears only when the avatar view is bound, and
     * the background is blurred from the same bitmap.
     */
    public void updateIcon(Bitmap bitmap) {
        if (ObjectUtil.isNotEmpty(mIvIcon)) {
            mIvIcon.setImageBitmap(bitmap);
            ToastUtil.show(BaseApplication.getAppContext().getString(R.string.icon_success));
        }
        if (ObjectUtil.isNotEmpty(bitmap) && ObjectUtil.isNotEmpty(mIvHeadBg)) {
            Glide.with(activity).load(bitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
        }
    }


    /**
     * Loads a new avatar from a URL. The avatar request is tied to this fragment's lifecycle and
     * the background to the activity's. No toast is shown, and the session icon is not changed.
     */
    public void updateIconUrl(String url) {
        if (ObjectUtil.isNotEmpty(url) && ObjectUtil.isNotEmpty(mIvIcon)) {
            Glide.with(this).load(url).into(mIvIcon);
        }
        if (ObjectUtil.isNotEmpty(url) && ObjectUtil.isNotEmpty(mIvHeadBg)) {
            Glide.with(activity).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
        }

    }

    /**
     * An event with an empty userId counts as this user's. Otherwise the userId is parsed and the
     * title changes only when it equals the session user id, so counts for another user's pages
     * leave this tab alone. For example, userId "42" with session id 42 writes the emoji format
     * string filled with the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void emojiCount(EmojiCount emojiCount) {
        if (loveTab != null && emojiTab != null) {
            String userId = emojiCount.getUserId();
            if (ObjectUtil.isEmpty(userId)) {
                emojiTab.setText(String.format(BaseApplication.getInstance().getResources().getString(R.string.emoji), String.valueOf(emojiCount.getCount())));
            } else {
                int id = Integer.parseInt(userId);
                if (UserSession.getInstance().getUserId() == id) {
                    emojiTab.setText(String.format(BaseApplication.getInstance().getResources().getString(R.string.emoji), String.valueOf(emojiCount.getCount())));
                }
            }
        }
    }

    /**
     * Same rule as emojiCount, applied to the issue tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void picCount(PicCount picCount) {
        if (issueTab != null) {
            String userId = picCount.getUserId();
            if (ObjectUtil.isEmpty(userId)) {
                issueTab.setText(String.format(BaseApplication.getInstance().getResources().getString(R.string.my_issue), String.valueOf(picCount.getCount())));
            } else {
                int id = Integer.parseInt(userId);
                if (UserSession.getInstance().getUserId() == id) {
                    issueTab.setText(String.format(BaseApplication.getInstance().getResources().getString(R.string.my_issue), String.valueOf(picCount.getCount())));
                }
            }
        }
    }

    /**
     * Same rule as emojiCount, applied to the love tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loveCount(LoveCount loveCount) {
        if (emojiTab != null) {
            String userId = loveCount.getUserId();
            if (ObjectUtil.isEmpty(userId)) {
                loveTab.setText(String.format(BaseApplication.getInstance().getResources().getString(R.string.my_love), String.valueOf(loveCount.getCount())));
            } else {
                int id = Integer.parseInt(userId);
                if (UserSession.getInstance().getUserId() == id) {
                    loveTab.setText(String.format(BaseApplication.getInstance().getResources().getString(R.string.my_love), String.valueOf(loveCount.getCount())));
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration starts here, so events posted before initData runs are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initData. After this, no event handler runs for this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
