/*
 * Builds a load-more footer for a SmartRefreshLayout list: a centered row holding a spinning
 * progress icon, a 20dp spacer and gray status text. The refresh layout drives it through the
 * RefreshFooter callbacks. onStateChanged picks the text and icon visibility for each load state,
 * onStartAnimator starts the spinner, and onFinish stops it and shows the result. The three fields
 * are created in initView and shared by those callbacks, so each constructor calls initView before
 * the layout can invoke any callback.
 */
package com.solrera.biaoqu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.solrera.biaoqu.R;

/**
 * 描述：经典底部刷新
 */
public class PreViewClassicsFooter extends LinearLayout implements RefreshFooter {

    /**
     * The text line that every state change and the finish result write into.
     */
    private TextView titleView;
    private ImageView imageView;
    private ProgressDrawable progressDrawable;


    /**
     * Each constructor hands its arguments to LinearLayout and then builds the same children, so
     * footers inflated from XML and footers created in code look alike.
     */
    public PreViewClassicsFooter(Context context) {
        super(context);
        initView(context);
    }

    public PreViewClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreViewClassicsFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /***
     * 初始化视图
     */
    private void initView(Context context) {
        // 设置布局居中
        this.setGravity(Gravity.CENTER);
        // 控件初始化
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.text_gray));
        // One ProgressDrawable is both displayed by imageView and started and stopped by the
        // callbacks; giving the image a different drawable would separate the animation from what
        // is shown.
        progressDrawable = new ProgressDrawable();
        imageView = new ImageView(context);
        imageView.setImageDrawable(progressDrawable);
        // Children are added in the order icon, blank 20dp spacer, text, so the spacer keeps a
        // fixed gap between the icon and the message.
        addView(imageView, DensityUtil.dp2px(20f), DensityUtil.dp2px(20f));
        addView(new View(context), DensityUtil.dp2px(20f), DensityUtil.dp2px(20f));
        addView(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置内间距
        setPadding(0, DensityUtil.dp2px(10f), 0, DensityUtil.dp2px(60f));
        // The row stays at least 60dp tall even with empty text, and the padding adds 10dp above
        // the content and 60dp below it.
        setMinimumHeight(DensityUtil.dp2px(60f));
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Always false; this footer does not follow sideways drags.
        return false;
    }

    /***
     * 获取当前View
     * @return View
     */
    @Override
    @NonNull
    public View getView() {
        // Returning itself lets the refresh layout add and measure this LinearLayout directly as
        // the footer.
        return this;
    }

    /***
     * 获取当前加载方式(平移)
     * @return Translate
     */
    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move up together with the content as it is pulled, instead of
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    /**
     * This callback and the other empty ones (initialised, pulling, releasing, released,
     * horizontal drag) leave the footer's look unchanged.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headerHeight, int extendHeight) {

    }

    /***
     * 启动进度动画
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        // The animation runs from this call until onFinish stops it when loading ends.
        progressDrawable.start();
    }

    /***
     * 停止进度动画并显示加载结果
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The spinner is stopped first, and then the result text replaces the loading message:
        // load complete on success, load failed otherwise.
        progressDrawable.stop();
        if (success) {
            titleView.setText("加载完成");
        } else {
            titleView.setText("加载失败");
        }
        // The refresh layout waits 500 milliseconds with the result text visible before it
        // retracts the footer.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    /***
     * 状态改变
     * @param oldState      改变之前的状态
     * @param newState      改变之后的状态
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Idle and pulling up both show the no-more-data text and remove the icon from the layout.
        // Loading shows the icon again. ReleaseToLoad changes only the text, so the icon keeps the
        // visibility the previous state gave it. LoadFinish sets the no-more-data text and
        // continues into default, which does nothing more.
        switch (newState) {
            case None:
            case PullUpToLoad: {
                titleView.setText("没有跟多数据了");
                imageView.setVisibility(GONE);
            }
            break;
            case Loading: {
                titleView.setText("正在加载");
                imageView.setVisibility(VISIBLE);
            }
            break;
            case ReleaseToLoad:
                titleView.setText("释放加载更多");
                break;
            case LoadFinish:
                titleView.setText("没有跟多数据了");
            default:
                break;
        }
    }


    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning false tells the refresh layout that this footer did not take up the
        // no-more-data flag; its text still follows state changes only.
        return false;
    }
}
