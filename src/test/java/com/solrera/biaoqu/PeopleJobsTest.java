/*
 * Drives MainActivity under Robolectric through two bottom tabs: the hot-users grid, which is
 * ordered by follower count and opens a profile on tap, and the message tab's list with its three
 * category rows. Each test builds a fresh MainActivity and clicks a tab's radio button. tabList
 * then waits until that tab's fragment is no longer hidden and returns its RecyclerView, and row
 * waits until a given adapter position has a bound view holder. Server data arrive asynchronously,
 * so reads of adapter data or drawn rows go through a waitUntil condition rather than being
 * asserted at once.
 */
package com.solrera.biaoqu;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.entity.RedMan;
import com.solrera.biaoqu.ui.message.MessageActivity;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9–10: hot users and messages. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends JobTestBase {

    @Test
    public void hotUsersGridOpensTheTappedProfile() {
        // Hot users: RedPersonFragment grid — listRedPersons; a tap opens UserInfoActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_red_person).performClick();
        RecyclerView grid = tabList(main, "RedPersonFragment");
        // Four users are expected, but the assertion below pins only the first two, so the order
        // of the other two is left free.
        waitUntil("the hot users", () -> data(grid).size() == 4);
        // Most followed first: 表情包女王 (3 fans), then 小表哥 (2).
        List<String> names = new ArrayList<>();
        for (Object user : data(grid)) {
            names.add(((RedMan) user).getNickName());
        }
        assertEquals(Arrays.asList("表情包女王", "小表哥"), names.subList(0, 2));
        // The drawn cell is checked as well as the adapter data, so the binding of the nickname
        // into tv_name is covered, not just the sort order.
        View cell = row(grid, 0);
        assertEquals("表情包女王", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());

        cell.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The defaults are chosen so that a missing extra fails: 0 can never match user 2, and
        // isMySelf defaults to true, so only an explicit false passes.
        assertEquals(2, profile.getIntExtra("user_id", 0));
        assertFalse(profile.getBooleanExtra("isMySelf", true));
    }

    @Test
    public void messagesListAndCategoriesOpenWithTheirTitles() {
        // Messages (login): MessageFragment's list; each category opens MessageActivity with its title.
        loginAs(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_message).performClick();
        RecyclerView list = tabList(main, "MessageFragment");
        // Unlike the hot-users grid, the count here is asserted with no wait, so this list must
        // already be filled by the time tabList returns.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("蓝宝石", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("乡野印象", ((TextView) row(list, 2).findViewById(R.id.tv_name)).getText().toString());

        // The category rows sit in the fragment's own view, outside the list, so they are looked
        // up from the fragment tagged MessageFragment.
        View tab = main.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView();
        int[] rows = {R.id.ll_message_like, R.id.ll_message_comment, R.id.ll_message_system};
        String[] titles = {"点赞通知", "评论通知", "系统通知"};
        // rows and titles are parallel arrays: the i-th row must open a MessageActivity titled
        // with the i-th string. For example, ll_message_comment must give 评论通知.
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            MessageActivity screen = next(main, MessageActivity.class);
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            screen.findViewById(R.id.iv_back).performClick();
            assertTrue(screen.isFinishing());
            // Idling the main looper lets the finishing screen settle before the next row is
            // tapped, so each iteration starts from a quiet main thread.
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The list of the tab {@code tag}, once MainActivity shows it. */
    private static RecyclerView tabList(MainActivity main, String tag) {
        // The fragment can exist before the tab switch is processed and still be hidden, so the
        // wait is on its visibility, not on its presence.
        waitUntil(tag, () -> !main.getSupportFragmentManager().findFragmentByTag(tag).isHidden());
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only once the RecyclerView has laid out that position. This can lag
        // behind the adapter data, so the wait is needed even after the data are in.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
