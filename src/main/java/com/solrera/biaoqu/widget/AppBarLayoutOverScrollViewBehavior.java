/*
 * Custom behavior for an AppBarLayout inside a CoordinatorLayout that fades a toolbar and a title
 * in as the bar collapses. On layout it looks up those views by tag in the parent and registers
 * one offset listener, which sets their alpha from how far the bar has scrolled. It also lets the
 * bar start nested scrolling with a DisInterceptNestedScrollView. The other overrides pass
 * straight through to the base behavior.
 */
package com.solrera.biaoqu.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrera.biaoqu.view.DisInterceptNestedScrollView;

public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    //scroll rate
    private final float overScrollRate = 0.3f;
    private Toolbar toolbar;
    private TextView titleView;
    private boolean listening;

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, final AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        // Both tag lookups run again on every layout while the field is still null, so a tagged
        // view that appears later is still found. Once found, the view is cached.
        if (null == toolbar) {
            toolbar = (Toolbar) parent.findViewWithTag("toolbar");
        }
        if (null == titleView) {
            titleView = (TextView) parent.findViewWithTag("titleName");
        }
        // Added on the first layout only; later layouts reuse the same listener.
        if (!listening) {
            listening = true;
            abl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Alpha is the scrolled fraction of the full range. Fully expanded (offset 0)
                    // gives 0 and fully collapsed gives 1. With a range of 300 and an offset of
                    // -150, both views sit at 0.5.
                    final float end = appBarLayout.getTotalScrollRange();
                    final float scrolled = Math.abs(verticalOffset);
                    final float alpha = scrolled / end;
                    if (null != toolbar) {
                        toolbar.setAlpha(alpha);
                    }
                    if (null != titleView) {
                        titleView.setAlpha(alpha);
                    }
                }
            });
        }
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout parent, final AppBarLayout child,
                                       final View directTargetChild, final View target, final int nestedScrollAxes, final int type) {
        // The bar accepts any nested scroll started by this scroll view, whatever its axes, so it
        // reacts to that view. Other targets keep the base behavior's rule.
        if (target instanceof DisInterceptNestedScrollView) {
            return true;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child,
                                  final View target, final int dx, final int dy, final int[] consumed, final int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                    View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }
}
