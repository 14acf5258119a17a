/*
 * Repeats BaseActivity's startup and resource handling for screens built around a RecyclerView,
 * and adds empty, error and loading views. onCreate runs setupWindow, setContentView, ButterKnife
 * binding, initStateViews, initData and afterInit in that order, so the state views exist before
 * subclass data loading starts. Clicking the empty or error view calls the subclass onRetry. The
 * setEmptyTip, setErrorTip and setTip helpers change the texts shown in those views.
 */
package com.solrera.biaoqu.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.widget.ActivityStack;

/**
 * 回收视图活动基类
 */

public abstract class BaseRevActivity extends AppCompatActivity {
    //上下文
    public Context context;
    public AppCompatActivity activity;
    //注入
    public Unbinder unbinder;
    //空视图
    protected View emptyView;
    //空提示文本
    protected TextView emptyTipText;
    //错误视图
    protected View errorView;
    //错误提示文本
    protected TextView errorTipText;
    //加载视图
    protected View loadingView;
    //提示文本
    protected TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: getRecyclerView must return a view that has a parent by the
        // time initStateViews runs, and the state views must exist before initData can use them.
        super.onCreate(savedInstanceState);
        this.context = this;
        this.activity = this;
        //设置窗口
        setupWindow();
        //内容视图
        setContentView(getLayoutId());
        //绑定
        unbinder = ButterKnife.bind(this);
        //初始化状态视图
        initStateViews();
        //初始化数据
        initData(savedInstanceState);
        //初始化之后
        afterInit();

    }

    /**
     * 初始化状态视图
     */
    protected void initStateViews(){
        //实例化空视图
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) getRecyclerView().getParent(), false);
        //获取空提示文本
        emptyTipText = emptyView.findViewById(R.id.tv_empty_tip);
        //实例化错误视图
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) getRecyclerView().getParent(), false);
        //获取错误提示文本
        errorTipText = errorView.findViewById(R.id.tv_err_tip);
        // The state views above are inflated against the RecyclerView's parent for layout params
        // but not attached (attachToRoot false), so subclasses decide where they appear; the error
        // text starts as the network error message until setErrorTip replaces it.
        errorTipText.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        //实例化加载视图
        loadingView = getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) getRecyclerView().getParent(), false);
        //获取提示文本
        tipText = loadingView.findViewById(R.id.tv_tip);
        //设置空视图点击事件
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view triggers the same onRetry as tapping the error view.
                onRetry();
            }
        });
        //设置错误视图点击事件
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * 设置空提示文本
     */
    protected void setEmptyTip(String text){
        // The text view is null before initStateViews runs, or when the layout lacks the id; the
        // call is then ignored.
        if(emptyTipText!=null){
            emptyTipText.setText(text);
        }
    }

    /**
     * 设置错误提示文本
     */
    protected void setErrorTip(String text){
        // Same null guard as setEmptyTip, for the error text.
        if(errorTipText!=null){
            errorTipText.setText(text);
        }
    }


    /**
     * 设置提示文本
     */
    protected void setTip(String text){
        // Updates the loading view's text, with the same null guard.
        if(tipText!=null){
            tipText.setText(text);
        }
    }

    /**
     * 设置窗口
     */
    protected void setupWindow(){
        // Same registration and window setup as BaseActivity; it must run before setContentView.
        ActivityStack.getInstance().pushActivity(this);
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
            // Any exception from unbinding is swallowed so destruction completes.
            unbinder.unbind();
        } catch (Exception e) {
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        // Resets to the default configuration on every call, as BaseActivity does.
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    /**
     * 获取布局文件
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 获取回收视图
     * @return
     */
    protected abstract RecyclerView getRecyclerView();

    /**
     * 初始化数据
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     *初始化之后
     */
    protected void afterInit(){

    }

    /**
     * 重试
     */
    protected abstract void onRetry();
}
