/*
 * Settings screen whose rows each open another screen, except log out, which ends the session and
 * starts the main screen again. ButterKnife fills the view fields and sends the taps on back and
 * the four rows to onClick through the generated binding. The layout returned by getLayoutId must
 * therefore contain every bound id.
 */
package com.solrera.biaoqu.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.widget.ActivityStack;
import com.solrera.biaoqu.widget.UserSession;

/**
 * 设置
 * <p>
 * Settings hub, opened from the gear on the Me tab: account management, feedback, about, and log
 * out.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Filled by SettingActivity_ViewBinding once the layout is set, and set back to null by its
     * unbind.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_id_manager)
    LinearLayout mLlIdManager;
    @BindView(R.id.ll_feedback)
    LinearLayout mLlFeedback;
    @BindView(R.id.ll_about)
    LinearLayout mLlAbout;
    @BindView(R.id.ll_logout)
    LinearLayout mLlLogout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title text is read from the app's string resources through BaseApplication, not
        // through this activity's own resources.
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.setting));
    }

    @OnClick({R.id.iv_back, R.id.ll_id_manager, R.id.ll_feedback, R.id.ll_about, R.id.ll_logout})
    public void onClick(View view) {
        // Each case matches an id listed in @OnClick. A click from any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_id_manager:
                IntentUtils.startActivity(context, IDManagerActivity.class);
                break;
            case R.id.ll_feedback:
                IntentUtils.startActivity(context, FeedbackActivity.class);
                break;
            case R.id.ll_about:
                IntentUtils.startActivity(context, AboutActivity.class);
                break;
            case R.id.ll_logout:
                logout();
                break;
        }
    }

    /**
     * Clears the session, then replaces MainActivity with a new one, which opens on the home tab
     * as a logged-out user (the way LoginActivity returns home after logging in).
     */
    private void logout() {
        // The session is cleared before the new MainActivity starts, so that activity is created
        // as a logged-out user. finish() comes last so settings is not left above the new home
        // screen.
        UserSession.getInstance().clearUserInfo();
        ActivityStack.getInstance().finishActivitiesOf(MainActivity.class);
        IntentUtils.startActivity(context, MainActivity.class);
        finish();
    }
}
