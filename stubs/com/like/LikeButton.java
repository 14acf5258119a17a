// Stands in for LikeButton (com.like), which no registry serves: a button, usable from XML, that a
// tap turns on or off (a filled or an empty star) and that then tells its OnLikeListener.
// setLiked changes the state without telling it. Written from the app's callers.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library's FrameLayout button, it shows fixed platform star drawables, plays no
 * animation and ignores the library's XML attributes for icons and size.
 */
public class LikeButton extends ImageView {

    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        showState();
    }

    /**
     * Sets the state shown; the listener is not told.
     */
    public void setLiked(Boolean status) {
        liked = Boolean.TRUE.equals(status);
        showState();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        onLikeListener = listener;
    }

    /**
     * A tap turns the state over, then tells the listener which way it went.
     */
    @Override
    public boolean performClick() {
        liked = !liked;
        showState();
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
        return super.performClick();
    }

    private void showState() {
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        setSelected(liked);
    }
}
