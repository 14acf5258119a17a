/*
 * Checks ChooseCountryActivity's country list and its LetterIndexView under Robolectric, without
 * the JobTestBase login or server. ALL is the expected row text in order, each entry being a
 * header's letter or a country's name, joined by single spaces. rows rebuilds that string from the
 * adapter. touch turns a letter into a y position on a strip of 28 slots and dispatches a
 * MotionEvent. Both open and touch idle the main looper, so work posted to it runs before the
 * assertions.
 */
package com.solrera.biaoqu.ui.setting;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.view.LetterIndexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The country picker's list: sorted by English name with a header row per head letter, and the
 * letter index jumping to a letter's section (also after a search).
 */
@RunWith(RobolectricTestRunner.class)
public class CountryIndexTest {

    private static final String ALL = "A Argentina Australia B Brazil C Canada China E Egypt F France"
            + " G Germany H Hong Kong I India Indonesia Italy J Japan K Kazakhstan M Macau Malaysia Mexico"
            + " N Netherlands New Zealand P Philippines R Russia S Saudi Arabia Singapore South Africa"
            + " South Korea Spain Sweden Switzerland T Taiwan Thailand Turkey U Ukraine United Arab Emirates"
            + " United Kingdom United States V Vietnam";

    @Test
    public void countriesAreSortedWithOneHeaderRowPerLetter() {
        ChooseCountryActivity choose = open();
        ListView list = choose.findViewById(R.id.listview);
        assertEquals(ALL, rows(list));
        // Row 7 is China: A, Argentina, Australia, B, Brazil, C, Canada, China at rows 0 to 7.
        assertEquals("+86", text(row(list, 7), R.id.tv_areaCode));
        // A header is no choice: tapping it returns nothing.
        list.performItemClick(row(list, 8), 8, 8);
        // A header click must return nothing, so the activity must not be finishing.
        assertEquals(false, choose.isFinishing());
    }

    @Test
    public void letterIndexJumpsToItsSectionAlsoAfterASearch() {
        ChooseCountryActivity choose = open();
        ListView list = choose.findViewById(R.id.listview);
        LetterIndexView index = choose.findViewById(R.id.letterindexview);
        TextView shown = choose.findViewById(R.id.city_txt_center);

        touch(index, "J", MotionEvent.ACTION_DOWN);
        assertEquals("J", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        // J's header is row 20: the 20 rows before it run from A through Italy in ALL.
        assertEquals(20, list.getFirstVisiblePosition());
        // ALL has no W section, so moving onto W leaves the list where it was.
        touch(index, "W", MotionEvent.ACTION_MOVE);
        assertEquals(20, list.getFirstVisiblePosition());
        touch(index, "W", MotionEvent.ACTION_UP);
        // Lifting the finger hides the centred letter again.
        assertEquals(View.GONE, shown.getVisibility());

        ((EditText) choose.findViewById(R.id.edit_search)).setText("a");
        touch(index, "A", MotionEvent.ACTION_DOWN);
        assertEquals(0, list.getFirstVisiblePosition());
        touch(index, "J", MotionEvent.ACTION_MOVE);
        assertEquals(16, list.getFirstVisiblePosition());
        touch(index, "H", MotionEvent.ACTION_MOVE);
        // H would sort before J, so a position still at 16 shows that this move found no H
        // section.
        assertEquals(16, list.getFirstVisiblePosition());
    }

    private static ChooseCountryActivity open() {
        ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class).setup().get();
        // Idles so work that the activity posted during setup has run before the list is read.
        shadowOf(getMainLooper()).idle();
        return choose;
    }

    /** Every row as shown: a header's letter, a country's name. */
    private static String rows(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            TextView head = row.findViewById(R.id.tv_txt_head);
            // A row that has tv_txt_head is a header. Any other row is read from its tv_name.
            shown.add(head != null ? head.getText().toString() : text(row, R.id.tv_name));
        }
        return String.join(" ", shown);
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // No convertView is offered for reuse, so each call asks the adapter for a fresh row, and
        // the ListView needn't be laid out.
        return adapter.getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A touch on the middle of {@code letter}'s slot of the strip, then a layout pass. */
    private static void touch(LetterIndexView index, String letter, int action) {
        // The strip is split into 28 equal slots: "!" is slot 0, "#" slot 1, and A to Z slots 2 to
        // 27. For example, J is slot 11; with a height of 560 each slot is 20, so y = 11*20 + 10 =
        // 230.
        int slot = index.getHeight() / 28;
        int i = letter.equals("!") ? 0 : letter.equals("#") ? 1 : letter.charAt(0) - 'A' + 2;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, index.getWidth() / 2f, i * slot + slot / 2f, 0);
        index.dispatchTouchEvent(event);
        event.recycle();
        // Idles so anything the touch posted to the main looper, such as a scroll, has run before
        // the caller asserts.
        shadowOf(getMainLooper()).idle();
    }
}
