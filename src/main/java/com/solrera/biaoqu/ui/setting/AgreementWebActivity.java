/*
 * Shows the user agreement page in a web view under a fixed title. onCreate sets up the window
 * before setContentView, binds the views, configures the web settings and loads the page at the
 * server_url string plus "regi". A chrome client moves the progress bar while the page loads and
 * hides it at 100. onDestroy clears the view's history and cache and then destroys it.
 */
package com.solrera.biaoqu.ui.setting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.widget.ActivityStack;

public class AgreementWebActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.webView)
    WebView mWeb;
    @BindView(R.id.pb)
    ProgressBar mPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, so this runs ahead of
        // setContentView; it also pushes the activity onto the shared activity stack.
        setupWindow();
        setContentView(R.layout.activity_agreement_web);
        ButterKnife.bind(this);


        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.user_agreement));
        WebSettings settings = mWeb.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        settings.setJavaScriptEnabled(true);
        // Each load skips the cache and goes to the network, so the page is fetched fresh every
        // time the screen opens.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setSavePassword(false );   //关闭密码提示
        settings.setBuiltInZoomControls(true);//设置是否应该使用它的内置变焦机制的显示机制
        settings.setDisplayZoomControls(false);//设置是否显示网页缩放控件
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setUseWideViewPort(true); // 加载网站的整个页面大小
        settings.setLoadsImagesAutomatically(true);//自动加载图片
        mWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); //滚动条样式
        mWeb.setHorizontalScrollBarEnabled(false); //隐藏横向滚动条
        mWeb.loadUrl(getString(R.string.server_url) + "regi");//加载网页资源
        mWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 moves the bar; exactly 100 hides it, and nothing shows it
                // again, so any later load in this view runs with the bar hidden.
                if (newProgress<100){
                    // 加载中
                    mPb.setProgress(newProgress);
                }else if (newProgress==100){
                    mPb.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupWindow() {
        ActivityStack.getInstance().pushActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    //清理
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the back history, and with true removes on-disk cache files as well as the
        // in-memory cache; then releases the web view.
        mWeb.clearHistory();
        mWeb.clearCache(true);
        // Destroy comes last because the web view must not be used after it.
        mWeb.destroy();

    }
}
