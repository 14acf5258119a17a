/*
 * ListView that draws a copy of the current section's header row over its top edge. On each draw,
 * updatePinnedView walks back from the first visible row to the nearest header and builds that
 * header's view through the adapter's getView when the section changes. It also works out how far
 * the next visible header pushes the pinned one up. dispatchDraw then paints the header, clipped
 * to the padding box. setAdapter and the data observer reset pinnedPosition so the view is
 * rebuilt, and dispatchTouchEvent uses the drawn header's bounds to cancel taps on it.
 */
package com.solrera.biaoqu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头悬停的ListView
 * <p>
 * A ListView whose adapter marks some rows as section headers. While the list scrolls, the header
 * of the section at the top stays drawn over the top edge; the next header pushes it up as it
 * arrives. A tap on the drawn header is swallowed, so the row hidden under it is not clicked.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Implemented by the list's adapter to say which rows are section headers.
     */
    public interface PinnedHeaderAdapter {
        /**
         * Whether rows of this kind are section headers. The list passes the row's view type,
         * getItemViewType(position), not the position itself; an adapter whose header rows have
         * view type 1 answers {@code viewType == 1}.
         */
        boolean isItemViewPinned(int viewType);
    }

    /**
     * The header drawn at the top, laid out at (0, 0); null while there is none.
     */
    private View pinnedView;
    /**
     * Adapter position whose view pinnedView shows; -1 forces a rebuild on the next draw.
     */
    private int pinnedPosition = -1;
    /**
     * View type of pinnedView. It is checked before the view is reused as convertView for another
     * header.
     */
    private int pinnedViewType;
    /**
     * 0, or negative while the next header pushes the pinned one up.
     */
    private int pinnedOffset;

    /**
     * Pixels a finger may move from the down point and still count as a tap.
     */
    private final int touchSlop;
    /**
     * True from a down inside the drawn header until the finger moves past touchSlop, lifts, or is
     * cancelled.
     */
    private boolean touchOnPinned;
    private float downX;
    private float downY;

    private ListAdapter observedAdapter;
    /**
     * New data may put another header at the same position, so the pinned view is built again.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its data changes stop resetting this list's
        // header.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Clearing pinnedView keeps a view built by the old adapter from being passed as
        // convertView to the new one.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (pinnedView == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        canvas.save();
        // Clipping to the padding box keeps a header pushed up by a negative pinnedOffset from
        // showing above the top padding.
        canvas.clipRect(left, top, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(left, top + pinnedOffset);
        // A header without a background of its own would let the rows show through.
        if (pinnedView.getBackground() == null) {
            canvas.drawColor(backgroundColor());
        }
        pinnedView.draw(canvas);
        canvas.restore();
    }

    /**
     * Finds the header of the section at the top, builds its view when the section changed, and
     * works out how far the next header pushes it up.
     */
    private void updatePinnedView() {
        ListAdapter adapter = getAdapter();
        PinnedHeaderAdapter pinnedAdapter = pinnedAdapter();
        if (adapter == null || pinnedAdapter == null || getChildCount() == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        int first = getFirstVisiblePosition();
        int section = -1;
        // The search starts at the first visible row, capped at the last position, and goes back
        // until it finds a header. With headers at 0 and 5 and first visible row 3, section is 0.
        // Rows above any header leave section at -1, and nothing is pinned.
        for (int p = Math.min(first, adapter.getCount() - 1); p >= 0; p--) {
            if (isPinned(adapter, pinnedAdapter, p)) {
                section = p;
                break;
            }
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // getView runs only when the section changes or no view exists yet, not on every frame.
        if (section != pinnedPosition || pinnedView == null) {
            int viewType = adapter.getItemViewType(section);
            View convertView = pinnedView != null && pinnedViewType == viewType ? pinnedView : null;
            pinnedView = adapter.getView(section, convertView, this);
            pinnedViewType = viewType;
            pinnedPosition = section;
            measurePinnedView();
        }

        pinnedOffset = 0;
        int pinnedHeight = pinnedView.getHeight();
        // Only rows whose top lies within the pinned height can touch the pinned header. Example:
        // with a pinned height of 40 and the next header's top at 25 below the padding,
        // pinnedOffset is -15, so the pinned header is drawn 15 pixels higher. When that header's
        // top is at 40 or more, the loop stops first and the offset stays 0.
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            View child = getChildAt(i);
            int childTop = child.getTop() - getPaddingTop();
            if (childTop >= pinnedHeight) {
                break;
            }
            if (position > section && position < adapter.getCount()
                    && isPinned(adapter, pinnedAdapter, position)) {
                pinnedOffset = childTop - pinnedHeight;
                break;
            }
        }
    }

    private void measurePinnedView() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Width is fixed to the list's inner width. Height is the row's fixed layout height if it
        // has one, otherwise whatever the view asks for.
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams params = pinnedView.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(widthSpec, heightSpec);
        // The view is laid out at the origin because it is never added as a child. dispatchDraw
        // translates the canvas to place it.
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
    }

    private boolean isPinned(ListAdapter adapter, PinnedHeaderAdapter pinnedAdapter, int position) {
        return pinnedAdapter.isItemViewPinned(adapter.getItemViewType(position));
    }

    /**
     * The adapter given to setAdapter, if it marks headers. getAdapter() may be ListView's
     * wrapper for header and footer views, so the one kept from setAdapter is asked.
     */
    private PinnedHeaderAdapter pinnedAdapter() {
        return observedAdapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) observedAdapter : null;
    }

    private int backgroundColor() {
        Drawable background = getBackground();
        // Only a plain color background can be copied. Any other background, or none, falls back
        // to white behind the header.
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        return Color.WHITE;
    }

    /**
     * A tap that starts and ends on the pinned header is cancelled for the list, so the row under
     * the header is not clicked. A drag that starts there scrolls the list as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The hit area is the header as drawn: from the top padding down to the header's
                // bottom after pinnedOffset. For example, a header 40 tall with offset -15 covers
                // the first 25 pixels.
                touchOnPinned = pinnedView != null
                        && downY >= getPaddingTop()
                        && downY < getPaddingTop() + pinnedOffset + pinnedView.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnPinned && (Math.abs(ev.getX() - downX) > touchSlop
                        || Math.abs(ev.getY() - downY) > touchSlop)) {
                    touchOnPinned = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchOnPinned) {
                    touchOnPinned = false;
                    // The down already reached the list, which may have pressed the row
                    // underneath. A cancel copy of the up clears that pressed state instead of
                    // clicking, and the original up is consumed.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchOnPinned = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
