/*
 * Fills an about screen in initData. The title and company text come from string resources, and
 * the version line joins the version string, a colon, "V" and the app's version name, so version
 * name 1.2.0 gives "<version text>:V1.2.0". The back arrow closes the screen.
 */
package com.solrera.biaoqu.ui.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.util.AppUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.version)
    TextView mVersion;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.app_name)
    TextView mAppName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.about_me));
        mTvCompany.setText(BaseApplication.getAppResources().getString(R.string.company));
        String versionName = AppUtils.getVersionName(context);
        mVersion.setText(BaseApplication.getAppResources().getString(R.string.version)+":"+"V"+versionName);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
