/*
 * Scrollable column of equal-height TextViews, one per item plus offset blanks at each end, held
 * in a single vertical LinearLayout. Scroll position and selected index map onto each other by
 * whole item heights: scrollY k·itemHeight puts padded item k + offset in the middle. setItems and
 * setSeletion set selectedIndex and a pending scroll that onLayout applies. After a lift, a
 * runnable polls until scrolling stops, then snapToItem rounds to the nearest item and notifies
 * the listener.
 */
package com.solrera.biaoqu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * <p>
 * A vertical wheel of text items. It shows offset items above and below the selected one; the
 * selected one sits in the middle between two lines. When a drag or fling stops, the wheel snaps
 * to the nearest item and reports it. The list is padded with offset blank items at each end so
 * that the first and last items can reach the middle, and the reported index counts those blanks:
 * with offset 2 the first real item is reported as index 2.
 */
public class WheelView extends ScrollView {

    /**
     * Told the selected item each time the wheel settles, and once after setSeletion.
     */
    public interface OnWheelViewListener {
        /**
         * @param selectedIndex index in the padded list, i.e. the item's position plus the offset
         * @param item          the item's text
         */
        void onSelected(int selectedIndex, String item);
    }

    private static final int TEXT_COLOR = 0xFFBBBBBB;
    private static final int SELECTED_TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFF83CDE6;
    /**
     * How often the wheel checks whether a scroll has stopped.
     */
    private static final int STOP_CHECK_DELAY = 50;

    private LinearLayout container;
    /**
     * 40 dp in pixels, fixed at construction; at density 2 that is 80 px. Every row is exactly
     * this tall, which is what lets scroll positions divide evenly into indexes.
     */
    private final int itemHeight;
    private final Paint linePaint = new Paint();

    /**
     * Items above and below the selected one; also the number of blanks at each end.
     */
    private int offset = 1;
    private List<String> source = new ArrayList<>();
    /**
     * source with offset blanks at each end.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Index into items, not into source. It starts at 1, the first real item for the default
     * offset of 1.
     */
    private int selectedIndex = 1;
    /**
     * Set when the scroll position must follow selectedIndex at the next layout.
     */
    private boolean scrollPending;
    private OnWheelViewListener onWheelViewListener;

    private int lastScrollY;
    /**
     * First runs STOP_CHECK_DELAY ms after a lift, then repeats until two readings match. Example:
     * a reading of 300 at the lift, then 340, then 340 snaps on the second check.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY == getScrollY()) {
                snapToItem();
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sets how many items show above and below the selected one. Call it before setItems; a list
     * already set is rebuilt with the new padding.
     */
    public void setOffset(int offset) {
        // A negative offset is treated as 0. requestLayout is called even with no items, because
        // the measured height depends on offset.
        this.offset = Math.max(offset, 0);
        if (!source.isEmpty()) {
            setItems(source);
        }
        requestLayout();
    }

    /**
     * Fills the wheel and selects the first item.
     */
    public void setItems(List<String> list) {
        // The list is copied, so later changes to the caller's list do not reach the wheel.
        source = new ArrayList<>(list);
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(source);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            TextView textView = new TextView(getContext());
            textView.setText(item);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            container.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        selectedIndex = offset;
        // The scroll to the first item waits for onLayout, since the new rows have no positions
        // yet.
        scrollPending = true;
        refreshItemColors(selectedIndex);
        requestLayout();
    }

    /**
     * Selects the item at position (0-based in the list given to setItems, without the offset),
     * scrolls it to the middle and then reports it to the listener. The report is posted, so a
     * listener set right after this call still receives it.
     */
    public void setSeletion(int position) {
        // Out-of-range positions are clamped to the first or last real item. With offset 1 and 3
        // items, position 7 selects padded index 3.
        selectedIndex = clampIndex(position + offset);
        scrollPending = true;
        refreshItemColors(selectedIndex);
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                notifySelected();
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /**
     * Always exactly as tall as the visible items: the selected one and offset on each side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: offset 2 and 80 px items give 400 px, five rows, whatever size the parent
        // offers.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Scrolling can only reach a position once the items are laid out.
        if (scrollPending) {
            scrollPending = false;
            // Scrolling up by (selectedIndex − offset) rows puts selectedIndex in the middle. With
            // offset 2, selectedIndex 4 and 80 px items, this scrolls 160 px and shows padded rows
            // 2 to 6.
            scrollTo(0, (selectedIndex - offset) * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Adding half an item before dividing rounds to the nearest row. At 80 px items, scrollY
        // 130 gives (130+40)/80 = 2, so padded index 2 + offset is highlighted while moving.
        refreshItemColors(clampIndex((t + itemHeight / 2) / itemHeight + offset));
    }

    /**
     * When the finger lifts, the wheel may still fling; it is watched until it stops and then
     * snapped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            // Any earlier check is removed so only one polling chain runs per gesture.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, STOP_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Draws the two lines around the middle slot. The canvas is in content coordinates, so the
     * lines are placed relative to the current scroll.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The middle slot starts offset rows below the visible top. With offset 1, 80 px rows and
        // scrollY 160, the lines are at content y 240 and 320.
        float top = getScrollY() + offset * itemHeight;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }

    /**
     * Scrolls to the nearest item boundary and reports that item.
     */
    private void snapToItem() {
        int y = getScrollY();
        int remainder = y % itemHeight;
        int divided = y / itemHeight;
        // Example at 80 px items: scrollY 250 leaves remainder 10, so the wheel scrolls back to
        // 240, row 3. scrollY 300 leaves 60, which is over half, so it scrolls on to 320, row 4.
        // The index is set and reported at once, before the smooth scroll finishes.
        if (remainder == 0) {
            selectedIndex = clampIndex(divided + offset);
        } else if (remainder > itemHeight / 2) {
            smoothScrollTo(0, y - remainder + itemHeight);
            selectedIndex = clampIndex(divided + offset + 1);
        } else {
            smoothScrollTo(0, y - remainder);
            selectedIndex = clampIndex(divided + offset);
        }
        refreshItemColors(selectedIndex);
        notifySelected();
    }

    private void notifySelected() {
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * Keeps an index on a real item, never on the blanks at either end.
     */
    private int clampIndex(int index) {
        if (source.isEmpty()) {
            return offset;
        }
        // Keeps the result within [offset, offset + size − 1]; offset 2 with 5 items allows 2 to
        // 6.
        return Math.max(offset, Math.min(index, offset + source.size() - 1));
    }

    private void refreshItemColors(int middle) {
        // Every child is a TextView made by setItems. The middle one gets SELECTED_TEXT_COLOR and
        // all others get TEXT_COLOR.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView textView = (TextView) container.getChildAt(i);
            textView.setTextColor(i == middle ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
    }
}
