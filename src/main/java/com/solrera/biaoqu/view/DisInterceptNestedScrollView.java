/*
 * NestedScrollView that never takes a drag away from its children by intercepting it. Its normal
 * handling of down, up and cancel, and of drags no child claims, is left as it is.
 */
package com.solrera.biaoqu.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不拦截子控件滑动的NestedScrollView
 * <p>
 * The scrolling body under the collapsing profile header. It holds the tab pages, whose lists
 * scroll themselves and pass their nested scroll through this view to the AppBarLayout (the app
 * bar's AppBarLayoutOverScrollViewBehavior always accepts a nested scroll from this class). So it
 * never takes a drag away from a child: moves are left to whatever child took the touch. A drag
 * that no child takes still reaches this view's own onTouchEvent and scrolls it, collapsing the
 * header the same way.
 */
public class DisInterceptNestedScrollView extends NestedScrollView {

    /**
     * The three constructors only pass their arguments through, so the view can be built in code
     * or inflated from XML, with or without a default style.
     */
    public DisInterceptNestedScrollView(Context context) {
        super(context);
    }

    public DisInterceptNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisInterceptNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Down, up and cancel still go through NestedScrollView, which records the touch and stops
     * its own fling (a tap during a fling is kept, as usual). A move is never intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false for every move keeps NestedScrollView's own drag detection from running.
        // The touch therefore stays with the child that received the down.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
