/*
 * Load-more footer for SmartRefreshLayout that shows a progress bar and a status line inflated
 * from loading_more_progress. The layout drives it through RefreshFooter callbacks: onStateChanged
 * switches between the loading text with the spinner and the no-more-data text without it, and
 * onFinish writes a completion or failure message. Drag, color and initialization callbacks are
 * left empty, so the footer does not react to pull distance or theme colors.
 */
package com.solrera.biaoqu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;

/**
 * 定义个性化上拉加载
 */
public class NormalClassicsFooter extends LinearLayout implements RefreshFooter {

    private LinearLayout rootView;
    private ProgressBar progressBar;
    private TextView stateText;

    public NormalClassicsFooter(Context context) {
        super(context);
        initView(context);
    }

    public NormalClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NormalClassicsFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added explicitly at wrap-content size,
        // centered by this layout's gravity; the minimum height keeps the footer at least 40dp
        // tall.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_more_progress, this, false);
        progressBar = rootView.findViewById(R.id.loading_progress);
        stateText = rootView.findViewById(R.id.tv_state);
        setGravity(Gravity.CENTER);
        stateText.setTextColor(getResources().getColor(R.color.text_gray));
        addView(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setMinimumHeight(DensityUtil.dp2px(40.0F));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content while the user pulls to load.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            stateText.setText("加载完成");
        } else {
            stateText.setText("加载失败");
        }
        // The layout waits this many milliseconds, here half a second, before closing the footer,
        // so the finish message stays visible that long.
        return 500;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning false tells the layout this footer has no no-more-data display of its own.
        return false;
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullUpToLoad also show the no-more-data text, so that text appears while
        // pulling, before any load starts; states not listed, such as ReleaseToLoad, leave the
        // previous text and spinner.
        switch (newState) {
            case None:
            case PullUpToLoad:
                stateText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_more_data));
                progressBar.setVisibility(GONE);
                break;
            case Loading://刷新状态中
                progressBar.setVisibility(VISIBLE);
                stateText.setText(BaseApplication.getAppContext().getResources().getString(R.string.loading));
                break;
            case LoadFinish:
                stateText.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_more_data));
                progressBar.setVisibility(GONE);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
