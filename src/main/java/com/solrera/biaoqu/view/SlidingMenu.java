/*
 * Implements a two-page horizontal swipe. A HorizontalScrollView whose single LinearLayout child
 * holds a left page and a right menu, each as wide as the screen. The first measure passes fix
 * those widths and a snap threshold of 30% of the width. The first changed layout scrolls to the
 * left page and ends that setup. Touch handling leaves mostly vertical gestures to the children.
 * On finger lift it snaps to scroll 0 (closed) or the full width (open), keeping isMenuOpen in
 * step and telling the OnPageSelectListener. A drag away from the closed page reports onDragStart
 * once, until setCanInitNext re-arms it.
 */
package com.solrera.biaoqu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.solrera.biaoqu.util.DisplayUtil;

/**
 * 描述：侧滑菜单打开和关闭view
 */
public class SlidingMenu extends HorizontalScrollView {
    // 左侧item父控件
    private ViewGroup leftMenu;
    // 右侧item父控件
    private ViewGroup rightMenu;
    // 手机屏幕宽度
    private int screenWidth;
    // 判断滑动距离，当前菜单是否打开
    private boolean isMenuOpen;
    // 当前view，是否初始化完成
    private boolean isLaidOut;
    // 右侧内容宽度
    private int contentWidth;
    // 滑动阈值
    private int flingThreshold;

    /**
     * onDragStart fires when the closed page first starts to scroll; onMenuStateChanged receives 0
     * when the menu snaps closed and 1 when it snaps open.
     */
    public interface OnPageSelectListener {
        void onDragStart();

        void onMenuStateChanged(int index);
    }

    /**
     * May stay null; every call site checks it before notifying.
     */
    private OnPageSelectListener listener;

    // 允许继续初始化其他页面
    private boolean canInitNext = true;
    private boolean canScroll = true;
    private int touchSlop;
    private float downRawX;
    private float downRawY;

    /**
     * Passing true re-arms the single onDragStart report, which onTouchEvent clears after firing,
     * so the owner must set it again to hear about the next drag.
     */
    public void setCanInitNext(boolean canInitNext) {
        this.canInitNext = canInitNext;
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The screen width is read once here and sets both page widths and the open scroll
        // position.
        screenWidth = DisplayUtil.getScreenWidth(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are written only until the first changed layout sets isLaidOut. The content must
        // be one LinearLayout with at least two ViewGroup children, or the casts and child lookups
        // below throw.
        if (!isLaidOut) {
            Log.e("SlidingMenu", "onMeasure");
            // 设置子类的宽度显示全屏效果
            LinearLayout child = (LinearLayout) this.getChildAt(0);
            leftMenu = (ViewGroup) child.getChildAt(0);
            rightMenu = (ViewGroup) child.getChildAt(1);
            // 设置内容占有的宽度
            contentWidth = screenWidth;
            // 计算滑动阈值
            flingThreshold = (int) (contentWidth * 0.3);
            // 屏幕宽度
            leftMenu.getLayoutParams().width = screenWidth;
            // Example with a 1080px screen: both pages are 1080px wide, the threshold is
            // (int)(1080*0.3) = 324px, and the open position is scrollX 1080.
            rightMenu.getLayoutParams().width = contentWidth;
        }
        // The widths go into the layout params before super measures, so this same pass already
        // uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a layout whose bounds changed resets the scroll to 0; a re-layout with the same
        // bounds keeps the current page.
        if (changed) {
            // 默认滚到指定位置
            this.scrollTo(0, 0);
            isLaidOut = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used, so scrolling this view does not move the reference
        // point between down and move.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的点
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // 记录移动时候的点
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                // 计算偏移量
                float distanceX = moveX - downRawX;
                float distanceY = moveY - downRawY;
                // 横向偏移不大于纵向偏移时不拦截
                if (Math.abs(distanceX) - Math.abs(distanceY) <= 0) {
                    return false;
                }
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // 获得水平方向滚动的距离
                int scrollX = getScrollX();
                // At exactly the open position nothing snaps and no callback fires, but the lift
                // is still consumed.
                if (scrollX != screenWidth) {
                    // With width 1080 and threshold 324: when open, scrollX 700 is 380 back from
                    // the full width, more than 324, so the menu closes and reports 0, while
                    // scrollX 900 (180 back) snaps open again. When closed, scrollX 400 passes 324
                    // and opens the menu with 1, while scrollX 200 snaps back to 0 without a
                    // callback.
                    if (isMenuOpen) {
                        // 当前菜单是打开的
                        if (screenWidth - scrollX > flingThreshold) {
                            // 关闭右侧菜单
                            this.smoothScrollTo(0, 0);
                            isMenuOpen = false;
                            if (listener != null) {
                                listener.onMenuStateChanged(0);
                            }
                        } else {
                            // 打开右侧菜单
                            this.smoothScrollTo(contentWidth, 0);
                            isMenuOpen = true;
                            if (listener != null) {
                                listener.onMenuStateChanged(1);
                            }
                        }
                    } else {
                        // 当前菜单是关闭的
                        if (scrollX > flingThreshold) {
                            if (isMenuOpen) {
                                // 关闭右侧菜单
                                this.smoothScrollTo(0, 0);
                                isMenuOpen = false;
                                if (listener != null) {
                                    listener.onMenuStateChanged(0);
                                }
                            } else {
                                // 打开右侧菜单
                                this.smoothScrollTo(contentWidth, 0);
                                isMenuOpen = true;
                                if (listener != null) {
                                    listener.onMenuStateChanged(1);
                                }
                            }
                        } else {
                            // 未超过阈值，恢复为当前状态
                            if (isMenuOpen) {
                                // 打开右侧菜单
                                this.smoothScrollTo(contentWidth, 0);
                            } else {
                                // 关闭右侧菜单
                                this.smoothScrollTo(0, 0);
                            }
                        }

                    }
                }

                // The lift is consumed here without reaching super, so the ScrollView's release
                // fling does not run and smoothScrollTo alone decides the final position.
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                // While closed, the first move that scrolls past 0 reports onDragStart and clears
                // canInitNext, so later moves in this and later drags stay silent until
                // setCanInitNext(true).
                if (!isMenuOpen && canInitNext) {
                    if (getScrollX() > 0) {
                        canInitNext = false;
                        if (listener != null) {
                            listener.onDragStart();
                        }
                    }
                }
                break;
        }

        // Moves and all other actions still reach HorizontalScrollView, which does the actual
        // finger-following scroll.
        return super.onTouchEvent(event);
    }

    /**
     * This override, and the ones for computeScroll, fling and dispatchTouchEvent, only call the
     * superclass, so those behaviours are HorizontalScrollView's own.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    // 忽略子控件的焦点请求
    @Override
    public void requestChildFocus(View child, View focused) {
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }
}
