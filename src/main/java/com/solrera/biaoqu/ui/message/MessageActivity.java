/*
 * Shows a message screen whose header text comes from the "title" extra of the launching intent,
 * with a back button that closes it; the layout id is handed to the base activity, and initData
 * relies on mTvTitle being bound before it runs.
 */
package com.solrera.biaoqu.ui.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;

public class MessageActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Callers must start this activity with a bundle, because getExtras returns null
        // otherwise; a bundle without "title" gives null, which shows empty text.
        mTvTitle.setText(extras.getString("title"));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
