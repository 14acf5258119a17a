/*
 * Account-management screen with a single action: the change-phone row opens ChangePhoneActivity,
 * and the back arrow closes the screen. Its title comes from a string resource set in initData.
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
import com.solrera.biaoqu.util.IntentUtils;

public class IDManagerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_chang_tel)
    LinearLayout mLlChangTel;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.id_manager));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_manager;
    }


    /**
     * Both ids share this handler, and the switch picks the action by view id.
     */
    @OnClick({R.id.ll_chang_tel, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_chang_tel:
                IntentUtils.startActivity(context, ChangePhoneActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
