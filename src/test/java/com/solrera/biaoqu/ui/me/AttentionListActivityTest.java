/*
 * Opens user 1's following list, taps the second row (user 3), unfollows on the profile and checks
 * the row's data. The assertion reads the same Attention object that was taken from the list
 * before leaving it. The list must therefore change that object itself. If the data were reloaded
 * into new objects instead, user3 would keep its old status and the test would fail.
 */
package com.solrera.biaoqu.ui.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Attention;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AttentionListActivityTest extends JobTestBase {

    /** Unfollowing a user on their profile shows them as not followed ("0") in my following list. */
    @Test
    public void unfollowOnProfileUpdatesTheRow() {
        loginAs(1);
        AttentionListActivity following = Robolectric.buildActivity(AttentionListActivity.class,
                new Intent().putExtra("userId", 1).putExtra("isMySelf", true)).setup().get();
        RecyclerView list = following.findViewById(R.id.recyclerview);
        // Exactly two rows are expected for user 1, and row 1 must be user 3.
        waitUntil("following list", () -> data(list).size() == 2);
        Attention user3 = (Attention) data(list).get(1);
        assertEquals(Integer.valueOf(3), user3.getId());
        // Measured and laid out so that row 1 has a bound view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        UserInfoActivity profile = next(following, UserInfoActivity.class);
        // Waits until the cancel button is shown, so the click lands after the profile's state has
        // loaded.
        waitUntil("profile", () -> profile.findViewById(R.id.btn_cancel_attention).isShown());
        click(profile.findViewById(R.id.btn_cancel_attention));
        String done = profile.getString(R.string.attention_cancel_success);
        // The success toast marks the end of the unfollow request, so the status can be read
        // safely afterwards.
        waitUntil("unfollowed", () -> done.equals(toast()));
        assertEquals("0", user3.getAttentionStatus());
    }
}
