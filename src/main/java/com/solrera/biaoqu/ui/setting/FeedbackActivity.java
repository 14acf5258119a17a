/*
 * Collects free-text feedback. On submit it checks only that the text is not empty, shows a
 * success toast, and closes the screen two seconds later. The entered text is not passed to any
 * other call here.
 */
package com.solrera.biaoqu.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.util.ObjectUtil;
import com.solrera.biaoqu.util.ToastUtil;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.feedback_and_help));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                if (isContentValid()) {
                    ToastUtil.show(BaseApplication.getAppResources().getString(R.string.feedback_success));
                    // The delay is posted through the EditText's handler. The isFinishing check
                    // skips a second finish if the user already left with back during the 2000 ms.
                    mEt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing())
                                finish();
                        }
                    },2000);
                }

                break;
        }
    }


    /**
     * Shows a toast and returns false when ObjectUtil.isEmpty judges the text empty.
     */
    private boolean isContentValid() {
        if (ObjectUtil.isEmpty(mEt.getText().toString())) {
            ToastUtil.show(BaseApplication.getAppResources().getString(R.string.content_empty));
            return false;
        }
        return true;
    }


}
