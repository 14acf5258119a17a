/*
 * Shows a splash screen that opens MainActivity and finishes itself, either after 2000 ms or at
 * once when the jump image is tapped.
 */
package com.solrera.biaoqu.base;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.util.IntentUtils;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_jump)
    ImageView mIvJump;
    private WeakHandler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Posting through a WeakHandler ties the delayed runnable to this activity; the same
        // handler is used later to cancel it.
        handler = new WeakHandler(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentUtils.startActivity(context, MainActivity.class);
                finish();
            }
        }, 2000);
    }

    @OnClick(R.id.iv_jump)
    public void onViewClicked() {
        // Removing every pending callback cancels the 2000 ms runnable, so a tap does not lead to
        // MainActivity being started twice.
        handler.removeCallbacksAndMessages(null);
        IntentUtils.startActivity(context, MainActivity.class);
        finish();
    }
}
