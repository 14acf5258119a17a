/*
 * Switches the visibility of two views and slides a pair of views into place together.
 */
package com.solrera.biaoqu.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View转换动画
 */
public class ViewSlideAnimator {

    public static void animateSwitch(final View last, final View outView, final View inView, final View show) {
        // The visibility changes happen at once, before the animation starts.
        last.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
        // The offset is half of inView's current width: 600 px gives 300, so outView moves from
        // 300 to 0 and inView from -300 to 0. A view that has not been laid out yet has width 0,
        // and nothing moves.
        int inLeft = inView.getWidth() / 2;
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(outView, "translationX", inLeft, 0);
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(inView, "translationX",  -inLeft,0);
        AnimatorSet animSet = new AnimatorSet();
        // Both animations end at translation 0 and run together for 300 ms.
        animSet.play(outAnim).with(inAnim);
        animSet.setDuration(300);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });


    }


}
