/*
 * Vertical strip of 28 index labels, "!", "#" and A to Z, that reports which label a finger is
 * over. The labels and the touch handler are built only when setOnLetterChangeListener is called,
 * so the strip is empty before that. Touch down and move map the y position to a label and call
 * onLetterChanged, and lifting the finger calls onTouchReleased and restores the label color.
 */
package com.solrera.biaoqu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrera.biaoqu.R;

public class LetterIndexView extends LinearLayout {

    private OnLetterChangeListener listener;
    /**
     * Slot i holds the character i + 63, so slots 2 to 27 are 'A' (65) to 'Z' (90), while slots 0
     * and 1 are overridden with "!" and "#".
     */
    private TextView[] letterViews = new TextView[28];

    private Context context;

    public LetterIndexView(Context context) {
        super(context);
        this.context = context;
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener){
        this.listener=listener;
        this.setBackgroundColor(getResources().getColor(R.color.transparent));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        for (int i = 0; i < 28; i++) {
            letterViews[i] = new TextView(context);
            letterViews[i].setGravity(Gravity.CENTER);
            char ch = (char) (i + 63);
            if(i == 0) {
                letterViews[i].setText("!");
            } else if(i == 1) {
                letterViews[i].setText("#");
            } else {
                letterViews[i].setText(ch+"");
            }
            letterViews[i].setPadding(10, 0, 10, 0);
            letterViews[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            letterViews[i].setTextSize(12);
            letterViews[i].setTextColor(0xFF57C6FB);
            // Zero height with weight 1 gives each label an equal share of the strip's height,
            // which the touch mapping relies on.
            LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            linearParams.weight=1;
            letterViews[i].setLayoutParams(linearParams);
            addView(letterViews[i]);
        }
        this.setOnTouchListener(new OnTouchListener() {
            private int touchY;
            private int height;
            private String letter;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // There is no break, so a down event falls through to the move handling
                        // and the first touch also reports a label.
                        setTextColor(getResources().getColor(R.color.text_orange));
                        setBackgroundColor(getResources().getColor(R.color.transparent));
                    case MotionEvent.ACTION_MOVE:
                        touchY=(int)event.getY();
                        height=getHeight();
                        // Each slot is height/28 high, in float so that a height not a multiple
                        // of 28 still maps the whole strip to 0-27, and the cast truncates. For
                        // example, with height 560 each slot is 20; touchY 45 gives 2.25, which
                        // becomes index 2, 'A'.
                        int index=(int) (touchY/(height/28f));
                        // An index past 27, from a touch below the strip, matches no branch and
                        // keeps the previous letter; a slightly negative position truncates to 0,
                        // e.g. touchY -10 with 20-pixel slots gives -0.5, index 0, "!".
                        if(index==0) {
                            letter="!";
                        } else if(index == 1) {
                            letter="#";
                        } else if(index > 0 && index <= 27){
                            letter=String.valueOf((char)(index + 63));
                        }
                        if(listener!=null){
                            listener.onLetterChanged(letter);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        setBackgroundColor(getResources().getColor(R.color.transparent));
                        if(listener!=null){
                            listener.onTouchReleased();
                        }
                        setTextColor(0xFF57C6FB);
                        break;
                }
                // Returning true claims the whole gesture, so move and up events keep arriving.
                return true;
            }
        });
    }

    /**
     * The anonymous touch listener's setTextColor calls resolve to this method and recolor every
     * label.
     */
    private void setTextColor(int color) {
        for (int i = 0; i < 28; i++) {
            letterViews[i].setTextColor(color);
        }
    }

    /**
     * onLetterChanged can fire many times with the same letter during one move; onTouchReleased
     * fires on each ACTION_UP.
     */
    public interface OnLetterChangeListener{
        void onLetterChanged(String letter);
        void onTouchReleased();
    }

}
