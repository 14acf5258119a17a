/*
 * Opens search results for a keyword, taps the first single emoji and checks that
 * EmojiDetailActivity shows its uploader's nickname. NAMES maps the emoji's createby id to the
 * expected name. The test therefore depends on the data behind users 1 to 4, and index 0 is never
 * used.
 */
package com.solrera.biaoqu.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Hotspot;
import com.solrera.biaoqu.ui.search.SearchEmojiResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EmojiDetailActivityTest extends JobTestBase {

    /**
     * Indexed by user id. For example, createby 3 expects NAMES[3].
     */
    private static final String[] NAMES = {null, "小表哥", "表情包女王", "斗图王", "配图君"};

    /** A single emoji opened from search shows its uploader's name (the home screen opens one too). */
    @Test
    public void showsUploaderFromSearch() {
        loginAs(1);
        SearchEmojiResultActivity search = Robolectric.buildActivity(SearchEmojiResultActivity.class,
                new Intent().putExtra("keyWord", "比心")).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitUntil("search results", () -> !data(results).isEmpty());
        assertUploaderShown(search, results);
    }

    /** Taps the first single emoji (groupType 0) of the list; its detail screen names the uploader. */
    private static void assertUploaderShown(Activity from, RecyclerView list) {
        int i = 0;
        while (((Hotspot) data(list).get(i)).getGroupType() != 0) i++;
        Hotspot emoji = (Hotspot) data(list).get(i);
        // Measured and laid out at 1080x1920 so the adapter binds rows.
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder,
        // which would end in a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        // next, from JobTestBase, gives the EmojiDetailActivity that this tap started from the
        // search screen.
        EmojiDetailActivity detail = next(from, EmojiDetailActivity.class);
        assertEquals(NAMES[emoji.getCreateby()], ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
    }
}
