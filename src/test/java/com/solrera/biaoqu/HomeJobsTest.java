/*
 * Exercises the app's start and home screens under Robolectric: the splash timing, the tab bar's
 * login gate, the home feed with paging and retry, opening feed items, and the category header
 * entries. Tests build SplashActivity or MainActivity directly, drive them with clicks and
 * main-looper time, and read what was launched from the activity shadows. Lists load from a test
 * server, so every read waits through waitUntil. Some tests change the server first, adding ten
 * emojis through its API to force a second page, or stopping and restarting it to make a page
 * fail. Expected names and counts are the server's seed data.
 */
package com.solrera.biaoqu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.base.SplashActivity;
import com.solrera.biaoqu.entity.Emoji;
import com.solrera.biaoqu.entity.Hotspot;
import com.solrera.biaoqu.entity.Pic;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.ui.home.EmojiDetailActivity;
import com.solrera.biaoqu.ui.home.EmojiGroupAcyivity;
import com.solrera.biaoqu.ui.home.EmojiListActivity;
import com.solrera.biaoqu.ui.home.EmojiQuanShenActivity;
import com.solrera.biaoqu.ui.home.MoreEmojiGroupActivity;
import com.solrera.biaoqu.ui.home.PicListActivity;
import com.solrera.biaoqu.ui.more.UpLoadSelectActivity;
import com.solrera.biaoqu.ui.setting.LoginActivity;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1–8: start and home. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTestBase {

    /** The seed's hot groups, most downloaded first. */
    private static final List<String> HOT = Arrays.asList("熊猫头合集", "猫咪日常", "小人跳舞", "打工人");

    @Test
    public void startOpensMainAfterTwoSecondsOrAtOnceOnJump() {
        // Start: SplashActivity (launcher) opens MainActivity after 2 s, or at once on iv_jump; BaseApplication sets the refresh header/footer creators and Bugly.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launcher entry must be the splash screen.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Shows that startup has already set the Bugly upgrade button text from app_update_now.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_update_now), Beta.strUpgradeDialogUpgradeBtn);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // 1900 ms of looper time is just short of the 2 s delay, so nothing may have started yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull("opened before 2 s", shadowOf(splash).getNextStartedActivity());
        // The extra 100 ms reaches exactly 2 s, which must fire the delayed start and finish the
        // splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());

        SplashActivity jumped = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // A tap on iv_jump starts MainActivity at once, without advancing the clock.
        jumped.findViewById(R.id.iv_jump).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(jumped));
        assertTrue("splash stays after the jump", jumped.isFinishing());
        // Running past the 2 s mark afterwards checks that the pending delay does not start a
        // second MainActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("a second MainActivity after the jump", shadowOf(jumped).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchFreelyButMessageMeAndMoreAskForLogin() {
        // Tabs: rb_home, rb_red_person free; rb_message, rb_me, ll_more ask for login (LoginActivity) when logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Kept to check that the checked radio button stays on the last allowed tab.
        RadioGroup tabs = main.findViewById(R.id.rg_tab);
        assertEquals("HomeFragment", shownTab(main));
        main.findViewById(R.id.rb_red_person).performClick();
        assertEquals("RedPersonFragment", shownTab(main));
        // Logged out, each gated tap starts LoginActivity and leaves both the shown fragment and
        // the checked tab unchanged.
        for (int gated : new int[]{R.id.rb_message, R.id.rb_me, R.id.ll_more}) {
            main.findViewById(gated).performClick();
            // startedClass consumes the started intent, so each pass sees only its own launch.
            assertEquals(LoginActivity.class.getName(), startedClass(main));
            assertEquals("RedPersonFragment", shownTab(main));
            assertEquals(R.id.rb_red_person, tabs.getCheckedRadioButtonId());
        }
        main.findViewById(R.id.rb_home).performClick();
        assertEquals("HomeFragment", shownTab(main));

        // Logging in while MainActivity is open must take effect on the next tap, without
        // rebuilding the activity.
        loginAs(1);
        main.findViewById(R.id.rb_message).performClick();
        assertEquals("MessageFragment", shownTab(main));
        main.findViewById(R.id.rb_me).performClick();
        assertEquals("MeFragment", shownTab(main));
        main.findViewById(R.id.ll_more).performClick();
        // Once logged in, ll_more opens a screen rather than switching tabs.
        assertEquals(UpLoadSelectActivity.class.getName(), startedClass(main));
    }

    @Test
    public void homeFeedShowsRecommendedAndHotGroups() {
        // Home feed: HomeFragment lists recommended items and hot groups — listRecommended, listHotspot.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.like_recyclerView);
        // The feed holds the seed's 11 items and the hot list 4; the feed adapter has a header
        // row, so adapter position n shows data item n − 1.
        waitUntil("the home lists", () -> data(list).size() == 11 && hot(main) != null && data(hot(main)).size() == 4);
        // Newest first: the groups 打工人 (19) … then the single emojis down to 熊猫头挠头 (1).
        assertEquals("打工人", rowName(list, 1));
        // Item 10 is the last of the 11, the oldest single emoji.
        assertEquals("熊猫头挠头", ((Hotspot) data(list).get(10)).getDescription());
        // The hot list's order must equal HOT exactly, most downloaded first.
        assertEquals(HOT, descriptions(data(hot(main))));
        assertEquals(HOT.get(0), rowName(hot(main), 0));
    }

    @Test
    public void homeLoadMoreAppendsTheNextPage() throws Exception {
        // Home load more: scrolling to the end loads the next page — listRecommended(page, 20).
        MainActivity main = homeWithTwoPages();
        RecyclerView list = main.findViewById(R.id.like_recyclerView);
        // With ten emojis added, the newest, new10, leads the first page of 20.
        assertEquals("new10", ((Hotspot) data(list).get(0)).getDescription());

        // Scrolling to the last adapter position is what triggers loading the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // 21 is page one's 20 plus the single seed item left for page two, 熊猫头挠头.
        waitUntil("the second page", () -> data(list).size() == 21);
        assertEquals("熊猫头挠头", ((Hotspot) data(list).get(20)).getDescription());
    }

    @Test
    public void homeLoadMoreRetriesTheFailedPageOnAFooterTap() throws Exception {
        // A next page that fails (server down) comes on a tap of the footer, not the page after it.
        MainActivity main = homeWithTwoPages();
        RecyclerView list = main.findViewById(R.id.like_recyclerView);
        // With the server stopped, the next-page request fails and shows the connection toast.
        server.stop();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("the failed page", () -> "连接失败，请检查您的网络".equals(toast()));
        // The ten emojis are added again after the restart so page two holds the same single item
        // checked below.
        startServer();
        addTenEmojis();
        // The last adapter position is the footer; tapping it must retry the failed page rather
        // than ask for a third.
        click(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView);
        // Still 21 shows the retry loaded page two once, neither skipping it nor adding it twice.
        waitUntil("the second page", () -> data(list).size() == 21);
        assertEquals("熊猫头挠头", ((Hotspot) data(list).get(20)).getDescription());
    }

    @Test
    public void openHomeItemAsksForLoginThenOpensDetailOrGroup() {
        // Open a home item (login): EmojiDetailActivity for a single emoji, EmojiGroupAcyivity for a group.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.like_recyclerView);
        waitUntil("the home lists", () -> data(list).size() == 11 && hot(main) != null && data(hot(main)).size() == 4);
        // Row 5 (data 4) is the single emoji 原地跺脚 by 配图君.
        clickRow(list, 5);
        assertEquals(LoginActivity.class.getName(), startedClass(main));

        loginAs(1);
        // The same row after login must open the detail screen.
        clickRow(list, 5);
        EmojiDetailActivity detail = next(main, EmojiDetailActivity.class);
        assertEquals("原地跺脚", text(detail, R.id.tv_title));
        assertEquals("配图君", text(detail, R.id.tv_name));

        // The hot list has no header row, so position 0 is its first group, 熊猫头合集.
        clickRow(hot(main), 0);
        EmojiGroupAcyivity group = next(main, EmojiGroupAcyivity.class);
        assertEquals(HOT.get(0), text(group, R.id.tv_title));
        RecyclerView emojis = group.findViewById(R.id.recyclerView);
        // That group holds three emojis in the seed.
        waitUntil("the group's emojis", () -> data(emojis).size() == 3);
    }

    @Test
    public void allHotGroupsOpenFromMore() {
        // All hot groups: ll_openMore → MoreEmojiGroupActivity — listHotspot.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This entry opens without a login.
        main.findViewById(R.id.ll_openMore).performClick();
        MoreEmojiGroupActivity more = next(main, MoreEmojiGroupActivity.class);
        assertEquals("热门表情包", text(more, R.id.tv_title));
        RecyclerView list = more.findViewById(R.id.recyclerView);
        waitUntil("the hot groups", () -> data(list).size() == 4);
        assertEquals(HOT, descriptions(data(list)));
    }

    @Test
    public void pictureCategoriesOpenTheirPictureLists() {
        // Picture categories: header entries → PicListActivity — listGirlImages(typeId).
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 高清壁纸 category's four pictures in list order.
        assertEquals(Arrays.asList("城市夜景", "雪山", "星空", "海边日落"),
                openList(main, R.id.gaoqingbizi, PicListActivity.class, "高清壁纸"));
        assertEquals(Arrays.asList("躺平", "干饭人", "老板来了", "周一的我"),
                openList(main, R.id.shenpeitu, PicListActivity.class, "神配图"));
    }

    @Test
    public void emojiCategoriesOpenTheirEmojiLists() {
        // Emoji categories: header entries → EmojiListActivity, and full-body → EmojiQuanShenActivity — listClownImages(typeId, null).
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shortPlays = Arrays.asList("猫咪日常", "熊猫头合集", "哈哈哈哈", "我太难了", "笑出猪叫", "熊猫头挠头");
        // The 表情短剧 list mixes groups and single emojis; descriptions reads both types.
        assertEquals(shortPlays, openList(main, R.id.biaoqingduanju, EmojiListActivity.class, "表情短剧"));
        // Only 搞笑's title is checked; its list is not read.
        main.findViewById(R.id.gaoxiao).performClick();
        assertEquals("搞笑", text(next(main, EmojiListActivity.class), R.id.tv_title));
        // 全身表情 opens EmojiQuanShenActivity, not EmojiListActivity like the other emoji entries.
        assertEquals(Arrays.asList("打工人", "小人跳舞", "原地跺脚", "比心", "转圈圈"),
                openList(main, R.id.quanshenbiaoqing, EmojiQuanShenActivity.class, "全身表情"));
    }

    /** The home screen, its first page of 20 shown, with ten emojis added to the seed's 11. */
    private static MainActivity homeWithTwoPages() {
        // Logging in before the activity is built makes the feed load as a logged-in user.
        loginAs(1);
        // Ten more emojis make 21 items, one more than a page of 20.
        addTenEmojis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exactly 20 shows the first request stops at one page.
        waitUntil("the first page", () -> data(main.findViewById(R.id.like_recyclerView)).size() == 20);
        return main;
    }

    private static void addTenEmojis() {
        for (int i = 1; i <= 10; i++) {
            // Each post adds an emoji new1 … new10 that reuses files/e1.gif; new10, added last, is
            // the newest.
            post(ApiRequests.ADD_CLOWN_IMAGE, "url=files/e1.gif&name=new" + i);
        }
    }

    /** Taps header entry {@code id}, checks the screen and its title, and returns its list's descriptions. */
    private static List<String> openList(MainActivity main, int id, Class<? extends Activity> type, String title) {
        main.findViewById(id).performClick();
        Activity screen = next(main, type);
        assertEquals(title, text(screen, R.id.tv_title));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits only for a non-empty list; callers compare the full result, so a partly loaded
        // list fails there.
        waitUntil(title, () -> !data(list).isEmpty());
        return descriptions(data(list));
    }

    private static List<String> descriptions(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Items may be Hotspot, Emoji or Pic; any other type fails on the Pic cast with a
            // ClassCastException.
            names.add(item instanceof Hotspot ? ((Hotspot) item).getDescription()
                    : item instanceof Emoji ? ((Emoji) item).getDescription() : ((Pic) item).getDescription());
        }
        return names;
    }

    private static RecyclerView hot(MainActivity main) {
        return main.findViewById(R.id.hotspot_recyclerView);
    }

    /** The simple name of the fragment MainActivity shows. */
    private static String shownTab(MainActivity main) {
        // Runs pending main-looper work so fragment transactions from a click are applied before
        // reading.
        shadowOf(getMainLooper()).idle();
        String shown = null;
        for (String tab : new String[]{"HomeFragment", "RedPersonFragment", "MessageFragment", "MeFragment"}) {
            // Each tab is found by its simple class name as tag; all four must already be added,
            // since a null lookup would throw here.
            if (!main.getSupportFragmentManager().findFragmentByTag(tab).isHidden()) {
                // Exactly one tab may be visible; a second visible one fails the test.
                assertNull("two tabs shown", shown);
                shown = tab;
            }
        }
        return shown;
    }

    private static String startedClass(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started, so callers can assert a missing launch with assertNull.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void clickRow(RecyclerView list, int position) {
        // The row is bound only after layout, so its view holder is polled before the click.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String rowName(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // Reads the row's tv_name; in the feed, position 1 is the first data item because of the
        // header row.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name))
                .getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
