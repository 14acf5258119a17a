/*
 * Shows a user's profile and lets the viewer follow, unfollow or edit it. initData reads user_id
 * and isMySelf from the launching intent's extras, builds three tab fragments in a pager, then
 * requests the user's details and fills the header, counters and attention controls from the
 * response. The attentionState field is set from that response and changed by the follow and
 * unfollow callbacks, and it decides what a tap on the main button does. EventBus count events
 * rewrite the tab titles once afterBind has registered the activity, and onDestroy unregisters it.
 */
package com.solrera.biaoqu.ui.preview;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.dialog.WechatDialog;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.util.ViewSlideAnimator;
import com.solrera.biaoqu.entity.Attention;
import com.solrera.biaoqu.entity.EmojiCount;
import com.solrera.biaoqu.entity.LoveCount;
import com.solrera.biaoqu.entity.PicCount;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UserInfo;
import com.solrera.biaoqu.ui.me.AttentionListActivity;
import com.solrera.biaoqu.ui.me.EmojiFragment;
import com.solrera.biaoqu.ui.me.FansListActivity;
import com.solrera.biaoqu.ui.me.IssueFragment;
import com.solrera.biaoqu.ui.me.LoveFragment;
import com.solrera.biaoqu.ui.preview.adapter.PreviewPagerAdapter;
import com.solrera.biaoqu.ui.setting.SettingInfoActivity;
import com.solrera.biaoqu.view.DisInterceptNestedScrollView;
import com.solrera.biaoqu.view.NoScrollViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.iv_back2) ImageView mIvBack;
    @BindView(R.id.iv_camera) ImageView mIvCamera;
    @BindView(R.id.appBar) AppBarLayout mAppBar;
    @BindView(R.id.iv_head_bg) ImageView mIvHeadBg;
    @BindView(R.id.iv_icon) CircleImageView mIvIcon;
    @BindView(R.id.user_name) TextView mUserName;
    @BindView(R.id.tv_willo_id) TextView mTvWilloId;
    @BindView(R.id.ll_add_wechat) LinearLayout mLlAddWechat;
    @BindView(R.id.ll_flower) LinearLayout mLlFlower;
    @BindView(R.id.ll_attention) LinearLayout mLlAttention;
    @BindView(R.id.ll_fans) LinearLayout mLlFans;
    @BindView(R.id.tv_flower_num) TextView mTvFlowerNum;
    @BindView(R.id.tv_attention_num) TextView mTvAttentionNum;
    @BindView(R.id.tv_fans_num) TextView mTvFansNum;
    @BindView(R.id.tv_flower) TextView mTvFlower;
    @BindView(R.id.tv_attention) TextView mTvAttention;
    @BindView(R.id.tv_fans) TextView mTvFans;
    @BindView(R.id.ll_msg) LinearLayout mLlMsg;
    @BindView(R.id.ll_info) LinearLayout mLlInfo;
    @BindView(R.id.iv_sex) ImageView mIvSex;
    @BindView(R.id.tv_age) TextView mTvAge;
    @BindView(R.id.ll_sex) LinearLayout mLlSex;
    @BindView(R.id.tv_address) TextView mTvAddress;
    @BindView(R.id.tv_constellation) TextView mTvConstellation;
    @BindView(R.id.tablayout) TabLayout mTablayout;
    @BindView(R.id.viewPager) NoScrollViewPager mViewPager;
    @BindView(R.id.btn_attention) Button mBtnAttention;
    @BindView(R.id.btn_cancel_attention) Button mBtnCancelAttention;
    @BindView(R.id.scroll) DisInterceptNestedScrollView mScroll;
    @BindView(R.id.btn_send_msg) Button mBtnSendMsg;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.user_head_container)
    RelativeLayout mUserHeadContainer;


    /**
     * Null until initFragments builds it, which is why the EventBus count handlers check it before
     * rewriting a title.
     */
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Both title lists hold three entries in fragment order (emoji, issue, love). The issue and
     * love titles start with the count "0" formatted into their string resource, and events
     * replace them later.
     */
    private List<String> myTabTitles;
    private List<String> taTabTitles;
    /**
     * initData resets this to false, and no method in this class ever sets it to true.
     */
    public boolean dataLoaded = false;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();


    /**
     * Null until getUserDetail succeeds. The edit-profile branch and the WeChat dialog read their
     * fields from it.
     */
    private UserInfo userInfo;
    /**
     * Stays -1 when the extra is missing. In that case loadUserInfo sends no request and the
     * fragments receive a null user_id.
     */
    private int userId;
    private String[] constellationNames;  //星座名字
    private boolean isMySelf;
    /**
     * Starts at 0 and only changes when the detail response arrives, so a tap on the attention
     * button before then takes the follow branch.
     */
    private int attentionState = 0;  //0: 未关注, 1: 已关注, 2: 本人

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // userId and isMySelf must be read before initFragments, because that method puts the id
        // into the fragment arguments and uses isMySelf to pick the tab titles and the camera
        // icon's visibility.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getInt("user_id", -1);
        isMySelf = bundle.getBoolean("isMySelf", false);
        dataLoaded = false;
        // The tabs and the listener are set up before the network call, so the pager and tabs
        // exist while the request is still pending.
        initFragments(savedInstanceState);
        setupTabListener();
        loadUserInfo();

    }

    private void loadUserInfo() {
        // With no valid id, no request is made and the header keeps its layout defaults. A failed
        // request is only logged and never retried.
        if (userId != -1) {
            ApiRequests.getInstance().getUserDetail(userId, new SimpleResultCallback<ResultBean<UserInfo>>(){

                @Override
                protected void onSuccess(Call call, Response response, ResultBean<UserInfo> resultBean) {
                    userInfo = resultBean.getData();
                    String icoUrl = userInfo.getIcoUrl();
                    if (ObjectUtil.isNotEmpty(icoUrl)) {
                        // Without an icon URL, both the avatar and the header background fall back
                        // to the default icon. The background gets the BlurTransformation(2, 2) in
                        // either case.
                        Glide.with(context).load(icoUrl).into(mIvIcon);
                        Glide.with(context).load(icoUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
                    }else {
                        Glide.with(context).load(R.drawable.icon_default).into(mIvIcon);
                        Glide.with(context).load(R.drawable.icon_default).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
                    }

                    // The WeChat entry is shown only when the flag is non-null and non-zero. For
                    // example, null or 0 makes it INVISIBLE, which keeps its layout space, while 1
                    // makes it VISIBLE.
                    Integer wechatOpen = userInfo.getIsShowWechat();
                    if (wechatOpen != null) {
                        if (wechatOpen == 0) {
                            mLlAddWechat.setVisibility(View.INVISIBLE);
                        }else {
                            mLlAddWechat.setVisibility(View.VISIBLE);
                        }
                    }else {
                        mLlAddWechat.setVisibility(View.INVISIBLE);
                    }

                    // Each counter falls back to "0" whenever ObjectUtil.isNotEmpty rejects the
                    // value. The praise sum arrives as a String and is shown exactly as received.
                    Integer attentionCount = userInfo.getAttentionCount();
                    if (ObjectUtil.isNotEmpty(attentionCount)) {
                        mTvAttentionNum.setText(attentionCount+"");
                    }else {
                        mTvAttentionNum.setText("0");
                    }
                    Integer beAttentionedCount = userInfo.getBeAttentionedCount();
                    if (ObjectUtil.isNotEmpty(beAttentionedCount)) {
                        mTvFansNum.setText(beAttentionedCount+"");
                    }else {
                        mTvFansNum.setText("0");
                    }
                    String praisedCountSum = userInfo.getPraisedCountSum();
                    if (ObjectUtil.isNotEmpty(praisedCountSum)) {
                        mTvFlowerNum.setText(praisedCountSum);
                    }else {
                        mTvFlowerNum.setText("0");
                    }

                    // A nickname fills both the header name and the toolbar title. When it is
                    // empty, only the title is cleared, and the name view keeps whatever text the
                    // layout gave it.
                    String nickName = userInfo.getNickName();
                    if (ObjectUtil.isNotEmpty(nickName)) {
                        mUserName.setText(nickName);
                        mTvTitle.setText(nickName);
                    }else {
                        mTvTitle.setText("");
                    }

                    // When the number is empty, this view is left untouched and keeps its previous
                    // text.
                    Integer willNumber = userInfo.getWillNumber();
                    if (ObjectUtil.isNotEmpty(willNumber)) {
                        mTvWilloId.setText(String.valueOf(willNumber));
                    }

                    String isAttention = userInfo.getIsAttention();
                    //0: 未关注, 1: 已关注, 2: 本人
                    if (isMySelf) {
                        attentionState = 2;
                        mLlMsg.setVisibility(View.GONE);
                        mBtnAttention.setVisibility(View.VISIBLE);
                        mBtnAttention.setText(BaseApplication.getAppContext().getString(R.string.set_info));
                    }else if (ObjectUtil.isNotEmpty(isAttention)) {
                        if (isAttention.equals("0")) {
                            attentionState = 0;
                            mLlMsg.setVisibility(View.GONE);
                            mBtnAttention.setVisibility(View.VISIBLE);
                            mBtnAttention.setText(BaseApplication.getAppContext().getString(R.string.attention_ta));
                        }else {
                            attentionState = 1;
                            mLlMsg.setVisibility(View.VISIBLE);
                            mBtnAttention.setVisibility(View.GONE);
                            mBtnAttention.setText(BaseApplication.getAppContext().getString(R.string.attention_ta));
                        }
                    }else {
                        attentionState = 1;
                        mLlMsg.setVisibility(View.VISIBLE);
                        mBtnAttention.setVisibility(View.GONE);
                        mBtnAttention.setText(BaseApplication.getAppContext().getString(R.string.attention_ta));
                    }

                    String sex = userInfo.getSex();
                    if (ObjectUtil.isNotEmpty(sex)) {
                        mTvAge.setVisibility(View.VISIBLE);
                        // The comparison is case-insensitive, so both "F" and "f" get the girl
                        // icon. Any other non-empty value gets the man icon, and an empty value
                        // hides the icon.
                        if (sex.toLowerCase().equals("f")) {
                            mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
                        }else {
                            mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
                        }
                    }else {
                        mIvSex.setVisibility(View.GONE);
                    }

                    Integer userAge = userInfo.getAge();
                    // Shows the age as a plain number, or the no_age text when it is missing.
                    if (ObjectUtil.isNotEmpty(userAge)) {
                        mTvAge.setText(String.valueOf(userAge));
                    }else {
                        mTvAge.setText(BaseApplication.getAppContext().getString(R.string.no_age));
                    }

                    String country = userInfo.getCountry();
                    if (ObjectUtil.isNotEmpty(country)) {
                        mTvAddress.setText(country);
                    }else {
                        mTvAddress.setText(BaseApplication.getAppContext().getString(R.string.no_address));
                    }


                    // The star value is a 1-based string index into constellation_array. Empty or
                    // "0" shows no_constellation, while "3" is parsed and reduced by one, which
                    // selects constellationNames[2].
                    String constellation = userInfo.getStar();
                    constellationNames = getResources().getStringArray(R.array.constellation_array);
                    if (ObjectUtil.isNotEmpty(constellation)) {
                        if (Integer.parseInt(constellation) == 0) {
                            mTvConstellation.setText(BaseApplication.getAppContext().getString(R.string.no_constellation));
                        }else {
                            int subscript = Integer.parseInt(constellation) - 1;
                            mTvConstellation.setText(constellationNames[subscript]);
                        }
                    }else {
                        mTvConstellation.setText(BaseApplication.getAppContext().getString(R.string.no_constellation));
                    }

                }

                // A server error code leaves the screen on its layout defaults. The superclass
                // handling runs first and then the failure is logged.
                @Override
                protected void onCodeError(Call call, int code, Exception exception) {
                    super.onCodeError(call, code, exception);
                    Log.e("UserInfoActivity", "获取用户数据失败");
                }

                // A network failure is handled the same way as an error code: superclass handling,
                // then a log entry, with no change to the views.
                @Override
                protected void onNetworkError(Call call, IOException e) {
                    super.onNetworkError(call, e);
                    Log.e("UserInfoActivity", "获取用户数据失败");
                }
            });
        }
    }

    /**
     * On a fresh start these are created with arguments. After a restore they are fetched from the
     * fragment manager by tag.
     */
    private EmojiFragment emojiFragment;
    private IssueFragment issueFragment;
    private LoveFragment loveFragment;

    private void initFragments(Bundle savedInstanceState) {
        myTabTitles = new ArrayList<>();
        taTabTitles = new ArrayList<>();
        myTabTitles.add(BaseApplication.getAppContext().getString(R.string.my_emoji));  //0
        myTabTitles.add(String.format(BaseApplication.getAppContext().getString(R.string.my_issue), "0"));  //1
        myTabTitles.add(String.format(BaseApplication.getAppContext().getString(R.string.my_love), "0"));

        taTabTitles.add(BaseApplication.getAppContext().getString(R.string.ta_emoji));
        taTabTitles.add(String.format(BaseApplication.getAppContext().getString(R.string.ta_issue), "0"));
        taTabTitles.add(String.format(BaseApplication.getAppContext().getString(R.string.ta_love), "0"));  //2

        List<Fragment> fragmentList = new ArrayList<>();
        // A non-null savedInstanceState means the fragment manager has brought back the earlier
        // fragments. They are looked up by tag so the pager reuses them instead of getting new
        // instances.
        if(savedInstanceState != null){
            emojiFragment = (EmojiFragment) getSupportFragmentManager().findFragmentByTag("EmojiFragment");
            issueFragment = (IssueFragment) getSupportFragmentManager().findFragmentByTag("IssueFragment");
            loveFragment = (LoveFragment) getSupportFragmentManager().findFragmentByTag("LoveFragment");

        }else {
            Bundle bundle = new Bundle();
            // The fragments receive the id as a String under "user_id", and a missing id (-1)
            // becomes null.
            bundle.putString("user_id", userId == -1 ? null : String.valueOf(userId));

            emojiFragment = (EmojiFragment) EmojiFragment.createFragment(EmojiFragment.class, bundle);
            issueFragment = (IssueFragment) IssueFragment.createFragment(IssueFragment.class,bundle);
            loveFragment = (LoveFragment) LoveFragment.createFragment(LoveFragment.class,bundle);
        }
        fragmentList.add(emojiFragment);
        fragmentList.add(issueFragment);
        fragmentList.add(loveFragment);


        // The adapter is first built with the other-user titles and then switched to myTabTitles
        // when the profile is the viewer's own. The camera icon appears only in that case.
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), fragmentList, taTabTitles);
        if(isMySelf){
            mIvCamera.setVisibility(View.VISIBLE);
            pagerAdapter.setTitles(myTabTitles);
        }else {
            mIvCamera.setVisibility(View.INVISIBLE);
            pagerAdapter.setTitles(taTabTitles);
        }
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setNoScroll(true);
        // With three pages and an offscreen limit of 3, the ViewPager keeps every tab's fragment
        // alive instead of destroying and recreating them as the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);


        // The tabs take their labels from the adapter's titles, so setTitleAt changes later show
        // up as tab text.
        mTablayout.setupWithViewPager(mViewPager);
    }


    /**
     * Adds a listener that moves the pager to the position of the selected tab. The unselect and
     * reselect callbacks do nothing.
     */
    private void setupTabListener() {
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @OnClick({R.id.btn_attention, R.id.iv_back2, R.id.btn_cancel_attention, R.id.btn_send_msg,R.id.ll_add_wechat, R.id.ll_attention,R.id.ll_fans, 2131296505})
    public void onClick(View view) {
        // Handles every click in one place, dispatching on the clicked view's id.
        switch (view.getId()) {
            case R.id.btn_attention:
                // The meaning of a tap depends on attentionState: 0 sends a follow request, 1 does
                // nothing, and 2 opens the profile editor.
                switch (attentionState) {
                    //0: 关注ta, 1: 已关注, 2: 编辑个人信息
                    case 0:
                        // Nothing changes locally until the server confirms. Then the state
                        // becomes 1, the buttons animate to the following layout, and an Attention
                        // event carrying "1" is posted so other subscribers can update their
                        // follow status for this userId.
                        ApiRequests.getInstance().attentionUser(userId, new SimpleResultCallback<ResultBean>(){

                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                ToastUtil.show(BaseApplication.getAppContext().getString(R.string.attention_success));
                                attentionState = 1;
                                refreshAttentionButtons();
                                EventBus.getDefault().post(new Attention(userId, "1"));
                            }
                        });
                        break;
                    case 1:
                        break;
                    case 2:
                        // State 2 is only ever set inside the detail onSuccess, after userInfo has
                        // been assigned, so userInfo is non-null here. Only six profile fields are
                        // copied into the parcel passed under "userInfo".
                        UserInfo info = new UserInfo();
                        info.setIcoUrl(userInfo.getIcoUrl());
                        info.setSex(userInfo.getSex());
                        info.setStar(userInfo.getStar());
                        info.setNickName(userInfo.getNickName());
                        info.setAge(userInfo.getAge());
                        info.setCountry(userInfo.getCountry());

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("userInfo", info);
                        IntentUtils.startActivity(context, SettingInfoActivity.class, bundle);
                        break;
                }
                break;
            case R.id.btn_cancel_attention:
                // On success, the views are reset directly to the not-following layout without
                // animation, the state returns to 0, and an Attention event carrying "0" is
                // posted.
                ApiRequests.getInstance().cancelAttention(userId, new SimpleResultCallback<ResultBean>(){
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        ToastUtil.show(BaseApplication.getAppContext().getString(R.string.attention_cancel_success));
                        mLlMsg.setVisibility(View.GONE);
                        mBtnAttention.setVisibility(View.VISIBLE);
                        mBtnAttention.setText(BaseApplication.getAppContext().getString(R.string.attention_ta));
                        attentionState = 0;
                        EventBus.getDefault().post(new Attention(userId, "0"));
                    }
                });
                break;
            case R.id.btn_send_msg:
                // The app has no message screen to open yet, so the tap changes nothing.
                break;
            case R.id.iv_back2:
                finish();
                break;
            case R.id.ll_add_wechat:

                // The dialog receives the WeChat server, title and description strings straight
                // from the loaded userInfo.
                WechatDialog.newInstance(userInfo.getWechatServer(), userInfo.getWechatTit(), userInfo.getWechatDesc())
                        .show(getSupportFragmentManager());
                break;
            // The followed-users list and the fans list each receive this profile's id and the
            // isMySelf flag.
            case R.id.ll_attention: startAttentionList(); break;
            case R.id.ll_fans: startFansList(); break;
        }
    }

    /**
     * Runs the switch animation only when both attention buttons are bound (non-null), passing the
     * follow button, the send-message button, the cancel button and the message area to
     * ViewSlideAnimator.
     */
    public void refreshAttentionButtons() {
        if (ObjectUtil.isNotEmpty(mBtnCancelAttention) && ObjectUtil.isNotEmpty(mBtnAttention)) {
            ViewSlideAnimator.animateSwitch(mBtnAttention, mBtnSendMsg, mBtnCancelAttention, mLlMsg);
        }
    }


    private void startFansList() {
        Bundle bundle = new Bundle();
        // The list screens read the id under the key "userId", which differs from the "user_id"
        // key this activity reads from its own extras.
        bundle.putInt("userId", userId);
        bundle.putBoolean("isMySelf", isMySelf);
        IntentUtils.startActivity(context, FansListActivity.class, bundle);

    }

    private void startAttentionList() {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putBoolean("isMySelf", isMySelf);
        IntentUtils.startActivity(context, AttentionListActivity.class, bundle);
    }





    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the adapter's titles can be
     * updated directly. Each handler writes to a fixed tab index: emoji 0, issue 1, love 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void emojiCount(EmojiCount count){
        if (pagerAdapter != null) {
            // The count is formatted into the string resource. For example, a count of 5 produces
            // that string with "5" substituted.
            pagerAdapter.setTitleAt(0, String.format(BaseApplication.getInstance().getResources().getString(R.string.emoji), String.valueOf(count.getCount())) );
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void picCount(PicCount count){
        if (pagerAdapter != null) {
            // Rewrites the issue tab's title at index 1, always using the ta_issue wording.
            pagerAdapter.setTitleAt(1, String.format(BaseApplication.getInstance().getResources().getString(R.string.ta_issue), String.valueOf(count.getCount())) );
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loveCount(LoveCount count){
        if (pagerAdapter != null) {
            // Rewrites the love tab's title at index 2, always using the ta_love wording.
            pagerAdapter.setTitleAt(2, String.format(BaseApplication.getInstance().getResources().getString(R.string.ta_love), String.valueOf(count.getCount())) );
        }
    }

    @Override
    protected void afterBind() {
        super.afterBind();
        // Registration happens after view binding, and onDestroy undoes it. Each register must be
        // paired with that unregister so the bus does not keep delivering events to a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
