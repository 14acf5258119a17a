/*
 * Drives the Me tab and the screens reached from it end to end against the seeded backend. Each
 * test logs in a seed user, starts MainActivity, taps through with click and next, and waits for
 * lists or toasts. It then checks the server's side with detail. The main field holds the
 * MainActivity started by openMe or openFromHotUsers and must be set before next(main, ...) is
 * used. Some tests reseed or stop the server partway through to exercise failure paths, and
 * PhoneBook is registered as the contacts provider for the invite-friends flow.
 */
package com.solrera.biaoqu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.dialog.WechatDialog;
import com.solrera.biaoqu.entity.RedMan;
import com.solrera.biaoqu.ui.me.AttentionListActivity;
import com.solrera.biaoqu.ui.me.EmojiFragment;
import com.solrera.biaoqu.ui.me.FansListActivity;
import com.solrera.biaoqu.ui.me.IssueFragment;
import com.solrera.biaoqu.ui.me.LoveFragment;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;
import com.solrera.biaoqu.ui.setting.AboutActivity;
import com.solrera.biaoqu.ui.setting.ChangePhoneActivity;
import com.solrera.biaoqu.ui.setting.ContactsActivity;
import com.solrera.biaoqu.ui.setting.FeedbackActivity;
import com.solrera.biaoqu.ui.setting.IDManagerActivity;
import com.solrera.biaoqu.ui.setting.InviteFriendActivity;
import com.solrera.biaoqu.ui.setting.SettingActivity;
import com.solrera.biaoqu.ui.setting.SettingInfoActivity;
import com.solrera.biaoqu.widget.UserSession;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 11–19: the Me tab, its lists and sheets, other users' profiles and the settings hub.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends JobTestBase {

    // My profile header: MeFragment — getUserDetail; nick, id, sex, age, country, sign, counts.
    @Test
    public void meTabShowsMyProfileHeader() {
        loginAs(1);
        View me = openMe();
        // All header fields come from one profile answer, so once the nickname is there the rest
        // can be read without waiting.
        waitUntil("the profile", () -> text(me, R.id.user_name).equals("小表哥"));
        assertEquals("100001", text(me, R.id.tv_willo_id));
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_sex).getVisibility());
        assertEquals("24", text(me, R.id.tv_age));
        assertEquals("中国", text(me, R.id.tv_address));
        // The expected sign is looked up in the app's own array at index 2, not hard-coded, so it
        // follows the resource.
        assertEquals(me.getResources().getStringArray(R.array.constellation_array)[2], text(me, R.id.tv_constellation));
        assertEquals("2", text(me, R.id.tv_attention_num));
        assertEquals("2", text(me, R.id.tv_fans_num));
        assertEquals("5", text(me, R.id.tv_flower_num));
    }

    // 11, laid out again and again: the header's fade listens to the app bar once.
    @Test
    public void headerFadeIsOneListenerHoweverOftenLaidOut() throws Exception {
        loginAs(1);
        View me = openMe();
        // AppBarLayout keeps its offset listeners in a private list; reading that list by
        // reflection lets the test count them.
        Field listeners = AppBarLayout.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        List<?> onBar = (List<?>) listeners.get(me.findViewById(R.id.appBar));
        // Counted after the first layout pass; a listener added on each relayout would make the
        // list grow.
        int once = onBar.size();
        for (int i = 0; i < 3; i++) {
            me.requestLayout();
            // isLayoutRequested turns false only once idling has run the layout pass, so each
            // round really lays the header out again.
            waitUntil("the layout", () -> !me.isLayoutRequested());
        }
        assertEquals(once, onBar.size());
    }

    // My emojis / pictures / likes tabs, with counts on the tabs.
    @Test
    public void meTabsListMyEmojisPicturesAndLikesWithCounts() {
        loginAs(3);
        // Thirteen emojis and thirteen pictures are added as user 3 through the API, on top of
        // what the seed already gives that user.
        for (int i = 0; i < 13; i++) {
            post("api/clown/add", "url=files/e1.gif");
            post("api/girl/add", "url=files/p1.png");
        }
        // Every picture user 3 has uploaded is liked, so the likes list grows by the uploaded
        // count.
        for (JsonElement pic : post("api/girl/uploaded", "userId=3").getAsJsonArray()) {
            post("api/girl/praise", "picId=" + pic.getAsJsonObject().get("id"));
        }
        View me = openMe();
        // Worked numbers: 16 emojis is 13 added plus 3 from the seed, 15 posts is 13 plus 2, and
        // 17 likes is the 15 just praised plus 2 from the seed. size returns -1 until a tab's view
        // exists, so the wait keeps polling.
        waitUntil("the three lists", () -> size(EmojiFragment.class) == 16 && size(IssueFragment.class) == 15
                && size(LoveFragment.class) == 17);
        TabLayout tabs = me.findViewById(R.id.tablayout);
        // Each tab title pairs its label with the size of its list.
        assertEquals("表情 16", tabs.getTabAt(0).getText().toString());
        assertEquals("发布 15", tabs.getTabAt(1).getText().toString());
        assertEquals("喜欢 17", tabs.getTabAt(2).getText().toString());
    }

    // Change avatar from Me: camera or gallery sheet in MainActivity → crop → uploadAvatar.
    @Test
    public void changeAvatarFromMeThroughTheGallery() throws Exception {
        loginAs(1);
        View me = openMe();
        // Granting these up front keeps a permission prompt from coming between the tap and the
        // sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(me.findViewById(R.id.iv_icon));
        // The sheet is the latest dialog shown; tapping this option makes MainActivity start a
        // picker for a result.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_camrera));
        // The picker is answered on main because MainActivity started it; the crop and the upload
        // follow from that result.
        pickPicture(main);
        waitUntil("the avatar upload", () -> "头像修改成功".equals(toast()));
        String icon = UserSession.getInstance().getUserIcon();
        // The session and the server's icoUrl must agree on the new URL, which can no longer be
        // the files/u1.png one.
        assertFalse(icon, icon.endsWith("files/u1.png"));
        assertEquals(icon, detail(1).get("icoUrl").getAsString());
    }

    // 11, the profile edited while the header never loaded (server down): the header takes the edit.
    @Test
    public void headerTakesAnEditMadeBeforeTheProfileLoaded() throws Exception {
        loginAs(1);
        // With the server down, MeFragment's profile request fails and the header is never filled.
        server.stop();
        View me = openMe();
        waitUntil("the failed profile", () -> "连接失败，请检查您的网络".equals(toast()));
        // startServer builds a new BackendServer with a fresh seed and replaces the field, so
        // stopServer stops this one after the test.
        startServer();
        click(me.findViewById(R.id.btn_set_info));
        SettingInfoActivity edit = next(main, SettingInfoActivity.class);
        ((TextView) edit.findViewById(R.id.et_name)).setText("小表哥");
        click(edit.findViewById(R.id.brn_save));
        waitUntil("the save", () -> "资料保存成功".equals(toast()));
        // After the save the header shows index 0 of the constellation array, which it can only
        // have taken from the edit, because no profile answer ever arrived.
        assertEquals(me.getResources().getStringArray(R.array.constellation_array)[0], text(me, R.id.tv_constellation));
    }

    // 11, the app left before the profile came: the late answer is dropped.
    @Test
    public void profileAnsweredAfterLeavingIsDropped() throws Exception {
        loginAs(1);
        synchronized (server) { // the stand-in answers nothing while its lock is held
            // Created and destroyed in one go while the server is blocked, so every request the
            // activity sent is still waiting after it is gone.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // The server takes one request at a time: once this one is answered, so are the app's.
        detail(1);
        // Gives OkHttp's threads time to post their callbacks to the main looper.
        Thread.sleep(200);
        // There is no assertion: the test passes as long as running these late callbacks throws
        // nothing.
        shadowOf(getMainLooper()).idle(); // the answers, MeFragment's profile among them
    }

    // Fans list with follow toggle — listFollowers, attentionUser, cancelAttention.
    @Test
    public void fansListFollowsAFanBack() {
        loginAs(1);
        click(openMe().findViewById(R.id.ll_fans));
        FansListActivity fans = next(main, FansListActivity.class);
        RecyclerView list = fans.findViewById(R.id.recyclerview);
        // data counts items before rows are bound; the two expected here are user 1's fans.
        waitUntil("the fans", () -> data(list).size() == 2);
        assertEquals("表情包女王", rowText(list, 0, R.id.user_name));
        assertEquals("互相关注", rowText(list, 0, R.id.tv_is_attention));
        assertEquals("配图君", rowText(list, 1, R.id.user_name));
        assertEquals("关注", rowText(list, 1, R.id.tv_is_attention));
        // Row 1 is the fan user 1 does not follow yet, so tapping its toggle follows back.
        click(row(list, 1).findViewById(R.id.tv_is_attention));
        waitUntil("the follow back", () -> "互相关注".equals(rowText(list, 1, R.id.tv_is_attention)));
        // detail is asked as user 1, so isAttention tells whether user 1 now follows user 4.
        assertEquals("1", detail(4).get("isAttention").getAsString());
    }

    // Following list with follow toggle — listFollowing, attentionUser, cancelAttention.
    @Test
    public void followingListUnfollowsAUser() {
        loginAs(1);
        click(openMe().findViewById(R.id.ll_attention));
        AttentionListActivity following = next(main, AttentionListActivity.class);
        RecyclerView list = following.findViewById(R.id.recyclerview);
        waitUntil("the followed users", () -> data(list).size() == 2);
        assertEquals("斗图王", rowText(list, 1, R.id.user_name));
        assertEquals("已关注", rowText(list, 1, R.id.tv_is_attention));
        // Row 1 is already followed, so this tap unfollows.
        click(row(list, 1).findViewById(R.id.tv_is_attention));
        waitUntil("the unfollow", () -> "关注".equals(rowText(list, 1, R.id.tv_is_attention)));
        // Asked as user 1, 0 means user 3 is no longer followed.
        assertEquals("0", detail(3).get("isAttention").getAsString());
    }

    // 14 and 15, a next page that fails (server down) comes on a tap of the footer, not the page after it.
    @Test
    public void fansListAsksAFailedPageAgain() throws Exception {
        // Both lists go through the same failure scenario, differing only in the header entry
        // tapped and the activity expected.
        assertFailedPageComesOnRetry(R.id.ll_fans, FansListActivity.class);
    }

    @Test
    public void followingListAsksAFailedPageAgain() throws Exception {
        assertFailedPageComesOnRetry(R.id.ll_attention, AttentionListActivity.class);
    }

    // Invite friends → contacts (permission): phone book matched against users, follow toggle.
    @Test
    public void inviteFriendsFindsContactsOnTheAppAndFollowsThem() {
        loginAs(1);
        // PhoneBook is registered under the contacts authority, so ContactsActivity's queries
        // reach it.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(openMe().findViewById(R.id.iv_invite_friend));
        InviteFriendActivity invite = next(main, InviteFriendActivity.class);
        click(invite.findViewById(R.id.ll_contacts));
        ContactsActivity contacts = next(invite, ContactsActivity.class);
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        // Only one of PhoneBook's two contacts matches a user: the dashed number of 老王 belongs to
        // 配图君, while 95546 belongs to nobody.
        waitUntil("the matched contacts", () -> data(list).size() == 1);
        assertEquals("配图君", rowText(list, 0, R.id.tv_nick_name));
        assertEquals("老王", rowText(list, 0, R.id.tv_contacts_name));
        // 配图君 already follows user 1, so following back turns the label to 互相关注.
        click(row(list, 0).findViewById(R.id.tv_is_attention));
        waitUntil("the follow", () -> "互相关注".equals(rowText(list, 0, R.id.tv_is_attention)));
        assertEquals("1", detail(4).get("isAttention").getAsString());
    }

    /** An address book without numbers ends on the no-data view, not an endless spinner. */
    @Test
    public void contactsWithoutNumbersShowNoData() {
        // No PhoneBook is registered in this test, so the query finds no numbers.
        RecyclerView list = openContacts();
        // Row 0 becomes the adapter's empty view, recognised by its tip text view.
        waitUntil("the no-data view", () -> row(list, 0).findViewById(R.id.tv_empty_tip) != null);
        assertEquals("暂无数据", rowText(list, 0, R.id.tv_empty_tip));
    }

    /** Reading the phone book closes every cursor it opened. */
    @Test
    public void contactsCloseThePhoneBookCursors() {
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        // opened is static and would otherwise still hold cursors from earlier tests in this
        // process.
        PhoneBook.opened.clear();
        RecyclerView list = openContacts();
        waitUntil("the matched contacts", () -> data(list).size() == 1);
        // One contacts query plus one number query for each of the two contacts gives 3 cursors.
        assertEquals(3, PhoneBook.opened.size());
        assertTrue(PhoneBook.opened.stream().allMatch(Cursor::isClosed));
    }

    // WeChat card: WechatDialog, copy the id to the clipboard.
    @Test
    public void wechatCardCopiesTheIdToTheClipboard() {
        loginAs(1);
        UserInfoActivity profile = openFromHotUsers(2);
        View wechat = profile.findViewById(R.id.ll_add_wechat);
        waitUntil("the WeChat row", () -> wechat.getVisibility() == View.VISIBLE);
        click(wechat);
        // The card is found among the profile's fragments by type; findFirst().get() throws if the
        // tap showed none.
        Dialog card = ((DialogFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WechatDialog).findFirst().get()).getDialog();
        assertEquals("加我微信", text(card.findViewById(R.id.title)));
        assertEquals("bqnv2019", text(card.findViewById(R.id.tv_wechat_id)));
        click(card.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bqnv2019", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
        // The copy button both writes the clip and dismisses the card.
        assertFalse(card.isShowing());
    }

    // Another user's profile: UserInfoActivity — getUserDetail, follow / unfollow, their tabs and
    // lists; on oneself, edit info.
    @Test
    public void otherUsersProfileFollowsAndUnfollows() {
        loginAs(1);
        UserInfoActivity profile = openFromHotUsers(4);
        waitUntil("the profile", () -> text(profile.findViewById(R.id.user_name)).equals("配图君"));
        TabLayout tabs = profile.findViewById(R.id.tablayout);
        // Tab titles change only once the counts arrive, so the wait is on the title text rather
        // than on the profile.
        waitUntil("their pictures tab", () -> "发布 2".equals(String.valueOf(tabs.getTabAt(1).getText())));
        assertEquals("关注TA", text(profile.findViewById(R.id.btn_attention)));
        click(profile.findViewById(R.id.btn_attention));
        waitUntil("the follow", () -> "关注成功".equals(toast()));
        assertEquals("1", detail(4).get("isAttention").getAsString());
        // The unfollow goes through its own button, separate from btn_attention, tapped right
        // after the follow.
        click(profile.findViewById(R.id.btn_cancel_attention));
        waitUntil("the unfollow", () -> "已取消关注".equals(toast()));
        assertEquals("0", detail(4).get("isAttention").getAsString());

        // A fresh MainActivity replaces main. On one's own profile, btn_attention reads 编辑资料 and
        // opens the info editor prefilled with the current nickname.
        UserInfoActivity mine = openFromHotUsers(1);
        waitUntil("my profile", () -> text(mine.findViewById(R.id.btn_attention)).equals("编辑资料"));
        click(mine.findViewById(R.id.btn_attention));
        assertEquals("小表哥", text(next(mine, SettingInfoActivity.class).findViewById(R.id.et_name)));
    }

    /** On a followed user's profile, the send-message button leaves the follow in place. */
    @Test
    public void sendMessageKeepsTheFollow() throws Exception {
        loginAs(1);
        UserInfoActivity profile = openFromHotUsers(2);
        // ll_msg becomes visible on the profile of a user that user 1 follows.
        waitUntil("the followed profile", () -> profile.findViewById(R.id.ll_msg).getVisibility() == View.VISIBLE);
        click(profile.findViewById(R.id.btn_send_msg));
        Thread.sleep(500); // time for a request the tap might have sent
        // isAttention still reading 1 shows that the tap sent no unfollow.
        assertEquals("1", detail(2).get("isAttention").getAsString());
    }

    /** Until their counts arrive (offline: never), a profile's tabs read a count of 0. */
    @Test
    public void profileTabsStartAtACountOfZero() {
        loginAs(1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the device offline, so no count request ever answers.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built directly with the user_id and isMySelf extras that UserInfoActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("user_id", 4).putExtra("isMySelf", false);
        TabLayout tabs = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get()
                .findViewById(R.id.tablayout);
        // Read right after setup with no wait, so these are the initial titles.
        assertEquals("发布 0", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("喜欢 0", String.valueOf(tabs.getTabAt(2).getText()));
    }

    // Settings hub: iv_setting → SettingActivity → account (IDManagerActivity → ChangePhoneActivity),
    // feedback, about, log out.
    @Test
    public void settingsHubOpensAccountFeedbackAboutAndLogsOut() {
        loginAs(1);
        click(openMe().findViewById(R.id.iv_setting));
        SettingActivity settings = next(main, SettingActivity.class);
        // Each row is opened from the activity that shows it, and next reads that activity's
        // started intents in order.
        click(settings.findViewById(R.id.ll_id_manager));
        IDManagerActivity account = next(settings, IDManagerActivity.class);
        click(account.findViewById(R.id.ll_chang_tel));
        next(account, ChangePhoneActivity.class);
        // ChangePhoneActivity was started from account, so the next start on settings' queue is
        // the feedback screen.
        click(settings.findViewById(R.id.ll_feedback));
        next(settings, FeedbackActivity.class);
        click(settings.findViewById(R.id.ll_about));
        next(settings, AboutActivity.class);

        // Logging out resets the session: not logged in, user id -1 and an empty token.
        click(settings.findViewById(R.id.ll_logout));
        assertFalse(UserSession.getInstance().isLogin());
        assertEquals(-1, UserSession.getInstance().getUserId());
        assertEquals("", UserSession.getInstance().getToken());
        // Both MainActivity and settings finish, and settings starts a new MainActivity.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        next(settings, MainActivity.class);
    }

    // ---- helpers ----

    private MainActivity main;

    /** Starts the main screen and taps the Me tab; returns the Me tab's view. */
    private View openMe() {
        // Sets main, which the tests' next(main, ...) calls rely on.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        // The Me fragment is added under its tag when the tab is tapped; isVisible waits until it
        // is attached and shown.
        waitUntil("the Me tab", () -> meFragment().isVisible());
        return meFragment().getView();
    }

    private Fragment meFragment() {
        return main.getSupportFragmentManager().findFragmentByTag("MeFragment");
    }

    /** Logged in as user 1 with the contacts permission, Me → invite friends → contacts; returns its list. */
    private RecyclerView openContacts() {
        // Shared by the two contact tests; any PhoneBook registration must happen before this is
        // called.
        loginAs(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(openMe().findViewById(R.id.iv_invite_friend));
        InviteFriendActivity invite = next(main, InviteFriendActivity.class);
        click(invite.findViewById(R.id.ll_contacts));
        return next(invite, ContactsActivity.class).findViewById(R.id.recyclerView);
    }

    /** Starts the main screen and taps user {@code userId} in the 红人 grid; returns the profile it opens. */
    private UserInfoActivity openFromHotUsers(int userId) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_red_person));
        // The grid lives in the fragment tagged RedPersonFragment, which is shown after its tab is
        // tapped.
        RecyclerView grid = main.getSupportFragmentManager().findFragmentByTag("RedPersonFragment").getView()
                .findViewById(R.id.recyclerView);
        // Four seed users are expected in the grid before it is searched.
        waitUntil("the hot users", () -> data(grid).size() == 4);
        int position = 0;
        // Scans for the row whose RedMan id matches; an id not among them runs past the end and
        // throws.
        while (((RedMan) data(grid).get(position)).getId() != userId) {
            position++;
        }
        click(row(grid, position));
        return next(main, UserInfoActivity.class);
    }

    /**
     * From a copy of the seed where user 1 follows and is followed by 29 more users (31 each way,
     * 30 a page), opens Me's list under {@code entry}; its second page fails once, then comes on a
     * tap of the footer.
     */
    private void assertFailedPageComesOnRetry(int entry, Class<? extends Activity> type) throws Exception {
        // Parsed from the file, not from the running server, so each call starts from the original
        // seed.
        JsonObject seed = JsonParser.parseString(seedText()).getAsJsonObject();
        JsonArray users = seed.getAsJsonArray("users");
        // Ids 101 to 129 are 29 users. Each one follows user 1 and is followed by users.get(0),
        // taken as user 1, giving 2 + 29 = 31 each way.
        for (int id = 101; id <= 129; id++) {
            users.add(JsonParser.parseString("{\"id\": " + id + ", \"nickName\": \"u" + id + "\", \"following\": [1]}"));
            users.get(0).getAsJsonObject().getAsJsonArray("following").add(id);
        }
        // Restarting from the edited seed replaces the server that was started before the test.
        serveSeed(seed.toString());
        loginAs(1);
        click(openMe().findViewById(entry));
        RecyclerView list = next(main, type).findViewById(R.id.recyclerview);
        // 30 items is one full page.
        waitUntil("the first page", () -> data(list).size() == 30);
        // Stopping the server now makes the next-page request fail.
        server.stop();
        // Position 30 is the first past the page; scrolling there brings the load-more footer into
        // view and asks for page two.
        list.scrollToPosition(30);
        waitUntil("the failed page", () -> "连接失败，请检查您的网络".equals(toast()));
        // The server is back before the retry; the failed page, not the one after it, must be
        // asked again.
        serveSeed(seed.toString());
        // Row 30 is the footer. Tapping it asks for the failed page again, and 31 items means its
        // single user arrived.
        click(row(list, 30));
        waitUntil("the second page", () -> data(list).size() == 31);
    }

    /** Answers the picker the app started for a result with a copy of a seed picture. */
    static void pickPicture(Activity from) throws Exception {
        // The pending startActivityForResult call is taken from the shadow, so its intent goes
        // back with the answer.
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        File picture = new File(from.getCacheDir(), "picked.png");
        // u2.png is copied into the cache dir, replacing any copy from an earlier call, so the
        // picked picture differs from files/u1.png.
        Files.copy(new File("stubs/backend/files/u2.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Delivered as RESULT_OK with the file Uri as data, as if the picker had returned.
        shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private int size(Class<? extends Fragment> type) {
        // Searches Me's child fragments for the tab of that type; only one whose view exists can
        // report a size.
        for (Fragment f : meFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return data((RecyclerView) f.getView().findViewById(R.id.recyclerview)).size();
            }
        }
        // -1 means the list is not there yet, and it never equals an expected count.
        return -1;
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only once the row is laid out, so this waits for binding; a row
        // never laid out fails after 10 s.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position).findViewById(id));
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        // Fails with ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /** The server's profile of {@code userId} as the session's user sees it. */
    static JsonObject detail(int userId) {
        // Asked with the session's token, so fields like isAttention are relative to the logged-in
        // user.
        return post("api/user/detail", "userId=" + userId).getAsJsonObject();
    }

    /**
     * The phone book: 老王 with 配图君's number written with dashes, and a number no user has.
     */
    public static class PhoneBook extends ContentProvider {
        /** Every cursor the phone book handed out. */
        static final List<Cursor> opened = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries under the contacts URI list people; any other query is taken as a number
            // lookup for one contact.
            if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                MatrixCursor contacts = new MatrixCursor(projection);
                opened.add(contacts);
                // Each row holds two values, id then name, so the caller's projection must ask for
                // exactly two columns in that order.
                contacts.addRow(new Object[]{1L, "老王"});
                contacts.addRow(new Object[]{2L, "快递"});
                return contacts;
            }
            MatrixCursor numbers = new MatrixCursor(projection);
            opened.add(numbers);
            // The number query's selection ends in the contact id: contact 1 gets the dashed
            // number, any other gets the one no user has.
            numbers.addRow(new Object[]{selection.endsWith("=1") ? "138-0000-0004" : "95546"});
            return numbers;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider be created and answer queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only query answers anything; the other operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
