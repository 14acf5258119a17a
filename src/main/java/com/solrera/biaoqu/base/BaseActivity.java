/*
 * Supplies the common activity startup: onCreate registers the activity with ActivityStack, hides
 * the title bar, locks portrait and requests content transitions. It then sets the subclass
 * layout, binds views with ButterKnife, and calls initData and afterBind in that order.
 * getResources hands out resources reset to a default configuration. WeakHandler passes Handler
 * messages to onMessage without holding the activity strongly.
 */
package com.solrera.biaoqu.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrera.biaoqu.widget.ActivityStack;

import java.lang.ref.WeakReference;

/**
 * 函数活动基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    //上下文
    public Context context;
    public AppCompatActivity activity;
    //注入
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.activity = this;
        //设置窗口
        setupWindow();
        //内容视图
        setContentView(getLayoutId());
        //绑定
        unbinder = ButterKnife.bind(this);
        //初始化数据
        initData(savedInstanceState);
        //绑定之后
        afterBind();

    }

    /**
     * 设置窗口
     */
    protected void setupWindow(){
        ActivityStack.getInstance().pushActivity(this);
        // Window features must be requested before setContentView, which is why onCreate calls
        // this method first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //窗口特性
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the ButterKnife view references; any exception here is swallowed so
            // teardown still completes.
            unbinder.unbind();
        } catch (Exception e) {
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh Configuration reset to defaults (font scale 1, among others) is applied on every
        // call, so text sizes ignore the system font-size setting.
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    /**
     * 获取布局文件
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化数据
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 处理msg
     * @param msg
     */
    protected void onMessage(Message msg){

    }

    /**
     * 绑定之后执行
     */
    protected void afterBind(){

    }

    /**
     * 把消息交给活动的onMessage处理的Handler
     */
    protected static class WeakHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep a finished activity from being collected.
         */
        WeakReference<BaseActivity> activity;

        public WeakHandler(BaseActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = this.activity.get();
            // Once the activity has been collected, get returns null and the message is dropped.
            if (activity != null) {
                activity.onMessage(msg);
            }
        }
    }
}
