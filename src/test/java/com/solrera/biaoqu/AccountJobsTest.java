/*
 * Robolectric tests that drive the account screens end to end. Each test reaches its screens
 * through the same taps a user makes, types into fields, and checks toasts, the session, shared
 * preferences and server's record of user 1. Screens started for a result are built from the
 * captured intent, and their result is handed back with receiveResult, because separately built
 * activities do not pass results to each other. Location tests grant permissions and enable the
 * network provider before the screen starts, then send a simulated fix, with ChinaGeocoder
 * answering the geocoding.
 */
package com.solrera.biaoqu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.ui.setting.AboutActivity;
import com.solrera.biaoqu.ui.setting.AgreementWebActivity;
import com.solrera.biaoqu.ui.setting.ChangePhoneActivity;
import com.solrera.biaoqu.ui.setting.ChooseCountryActivity;
import com.solrera.biaoqu.ui.setting.FeedbackActivity;
import com.solrera.biaoqu.ui.setting.IDManagerActivity;
import com.solrera.biaoqu.ui.setting.LoginActivity;
import com.solrera.biaoqu.ui.setting.SettingActivity;
import com.solrera.biaoqu.ui.setting.SettingInfoActivity;
import com.solrera.biaoqu.util.SharedPrefsUtil;
import com.solrera.biaoqu.view.WheelView;
import com.solrera.biaoqu.widget.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static com.solrera.biaoqu.MeJobsTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 40–45: log in, the country picker, the agreement, editing the profile, changing the phone,
 * feedback and about.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {

    // Log in by phone and code: country from location or ChooseCountryActivity, sendVerifyCode,
    // countdown, login.
    @Test
    @Config(shadows = AccountJobsTest.ChinaGeocoder.class)
    public void logInByPhoneAndCode() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Permissions and the provider are set up before MainActivity is built, so the login
        // screen finds them when it starts.
        LocationManager locations = networkLocation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        LoginActivity login = next(main, LoginActivity.class);
        // The fix arrives after LoginActivity is open. ChinaGeocoder must be asked off the main
        // thread, and the labels are then expected to read China and +86.
        fixInBeijing(locations);
        waitUntil("the country", () -> "China".equals(text(login, R.id.tv_country)));
        assertEquals("+86", text(login, R.id.tv_country_code));

        type(login, R.id.et_tel, "13800000001");
        click(login.findViewById(R.id.tv_get_code));
        // Both controls are disabled as soon as the code is requested, before any answer from the
        // server.
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
        assertFalse(login.findViewById(R.id.et_tel).isEnabled());
        waitUntil("the code", () -> "验证码已发送".equals(toast()));
        // server.verifyCode gives the code issued for this number, so the test types what the
        // message would bring.
        type(login, R.id.et_code, server.verifyCode("13800000001"));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.btn_submit));
        waitUntil("the login", login::isFinishing);
        assertTrue(UserSession.getInstance().isLogin());
        assertEquals(1, UserSession.getInstance().getUserId());
        // After login, the dial code is kept in shared preferences under area_code.
        assertEquals("+86", SharedPrefsUtil.getValue(app, "area_code", ""));
        assertEquals("13800000001", detail(1).get("phone").getAsString());
        // The MainActivity the login was started from is finished, and a new one is opened from
        // the login screen.
        assertTrue(main.isFinishing());
        next(login, MainActivity.class);
    }

    // Log in: a wrong code, empty fields and an unticked agreement are each refused with their message.
    @Test
    public void loginRefusesEmptyFieldsAnUntickedAgreementAndAWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View submit = login.findViewById(R.id.btn_submit);
        // Checks run in a fixed order (country, phone, code, agreement), and each tap stops at the
        // first one that fails. So every step fills in one more field before tapping again.
        click(submit);
        assertEquals("请选择国家或地区", toast());
        chooseCountry(login, "China", "+86");
        click(submit);
        assertEquals("请输入手机号码", toast());
        type(login, R.id.et_tel, "13800000001");
        click(submit);
        assertEquals("请输入验证码", toast());
        type(login, R.id.et_code, "000000");
        click(submit);
        assertEquals("请阅读并同意用户协议", toast());
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(submit);
        // All local checks pass here, so 000000 goes to the server, which refuses it. The session
        // stays empty and the screen stays open.
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(UserSession.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    // Choose country / dial code: ChooseCountryActivity with letter index and search.
    @Test
    public void chooseCountryBySearchFillsTheLoginScreen() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.ll_country));
        // The picker was started for a result, and the test builds it from that very intent.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        ChooseCountryActivity choose = pickCountry(asked.intent, "jap");
        assertEquals(507, shadowOf(choose).getResultCode());
        // The picker's result is delivered to login by hand, with the code the picker set.
        shadowOf(login).receiveResult(asked.intent, 507, shadowOf(choose).getResultIntent());
        assertEquals("Japan", text(login, R.id.tv_country));
        assertEquals("+81", text(login, R.id.tv_country_code));
    }

    // Agreement page: AgreementWebActivity loads the agreement from the server.
    @Test
    public void agreementPageLoadsFromTheServer() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_agreement));
        AgreementWebActivity page = next(login, AgreementWebActivity.class);
        assertEquals("用户协议", text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL is the server_url string with regi appended. The test fetches it itself to
        // check that the agreement text is really served.
        assertEquals(page.getString(R.string.server_url) + "regi", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("表趣用户协议"));
        }
        // Robolectric's WebView loads nothing, so full progress is reported by hand; the progress
        // bar must then be hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());
    }

    // Edit profile: SettingInfoActivity — avatar (uploadAvatar), nick, sex, age, sign, country —
    // updateUserInfo.
    @Test
    public void editProfileSavesAvatarNickAgeAndCountry() throws Exception {
        loginAs(1);
        // Storage permission is granted up front for the avatar step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        View me = main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
        // The editor is opened only once the Me tab shows the loaded profile.
        waitUntil("my profile", () -> text(me, R.id.user_name).equals("小表哥"));
        click(me.findViewById(R.id.btn_set_info));
        SettingInfoActivity edit = next(main, SettingInfoActivity.class);
        // A single space counts as an empty nickname.
        type(edit, R.id.et_name, " ");
        click(edit.findViewById(R.id.brn_save));
        assertEquals("昵称不能为空", toast());

        click(edit.findViewById(R.id.rl_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_camrera));
        MeJobsTest.pickPicture(edit);
        waitUntil("the avatar upload", () -> "头像修改成功".equals(toast()));
        click(edit.findViewById(R.id.rl_country));
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        ChooseCountryActivity choose = pickCountry(asked.intent, "japan");
        // Here the real picker's own result code and intent go back to the edit screen.
        shadowOf(edit).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        click(edit.findViewById(R.id.tv_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_women));
        click(edit.findViewById(R.id.rl_constellation));
        pickSign(5);
        type(edit, R.id.et_name, "表哥二号");
        type(edit, R.id.et_age, "30");
        // Every field set above goes out in this one save.
        click(edit.findViewById(R.id.brn_save));
        waitUntil("the save", () -> "资料保存成功".equals(toast()));

        // The server record shows each field as saved: the women option is stored as F and the
        // wheel's fifth sign as 5.
        assertEquals("表哥二号", detail(1).get("nickName").getAsString());
        assertEquals(30, detail(1).get("age").getAsInt());
        assertEquals("Japan", detail(1).get("country").getAsString());
        assertEquals("F", detail(1).get("sex").getAsString());
        assertEquals("5", detail(1).get("star").getAsString());
        // The avatar URL the session holds after the upload is the one the server stored.
        assertEquals(UserSession.getInstance().getUserIcon(), detail(1).get("icoUrl").getAsString());
        assertEquals("F", UserSession.getInstance().getSex());
        // The Me tab shows the new name and country without being reopened.
        assertEquals("表哥二号", text(me, R.id.user_name));
        assertEquals("Japan", text(me, R.id.tv_address));
    }

    /** Turns the sign dialog's wheel to the {@code sign}th item, as a finger would, and confirms. */
    private static void pickSign(int sign) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wheel_view_wv);
        // Row height is read from the wheel's first laid-out row rather than assumed.
        int itemHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        // Scroll 0 puts the first real item in the middle, so scrolling (sign − 1) rows puts the
        // sign-th item there, whatever the offset.
        wheel.scrollTo(0, (sign - 1) * itemHeight);
        // A bare up starts the wheel's stop check. 200 ms of looper time covers the first 50 ms
        // check, which finds the scroll unchanged since the lift, snaps with no remainder and
        // reports the item.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    // Change phone: code and updatePhone.
    @Test
    public void changePhoneWithACode() {
        loginAs(1);
        ChangePhoneActivity change = openChangePhone();
        chooseCountry(change, "China", "+86");
        type(change, R.id.et_tel, "13900000001");
        click(change.findViewById(R.id.tv_get_code));
        waitUntil("the code", () -> "验证码已发送".equals(toast()));
        click(change.findViewById(R.id.btn_submit));
        // Submitting without typing the code is refused even though a code was sent.
        assertEquals("请输入验证码", toast());
        type(change, R.id.et_code, server.verifyCode("13900000001"));
        click(change.findViewById(R.id.btn_submit));
        waitUntil("the change", () -> "手机号更换成功".equals(toast()));
        assertEquals("13900000001", detail(1).get("phone").getAsString());
        // The new number is also stored locally under tel.
        assertEquals("13900000001", SharedPrefsUtil.getValue(change, "tel", ""));
        // The screen closes itself after a delay, so looper time is advanced before checking.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(change.isFinishing());
    }

    // Change phone: the country from the first location fix.
    @Test
    @Config(shadows = AccountJobsTest.ChinaGeocoder.class)
    public void changePhoneTakesTheCountryFromTheLocation() {
        loginAs(1);
        LocationManager locations = networkLocation();
        ChangePhoneActivity change = openChangePhone();
        fixInBeijing(locations);
        waitUntil("the country", () -> "China".equals(text(change, R.id.tv_country)));
        assertEquals("+86", text(change, R.id.tv_country_code));
    }

    // Feedback and About screens.
    @Test
    public void feedbackAndAboutScreens() {
        loginAs(1);
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.ll_feedback));
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        // An empty feedback is refused before anything is sent.
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("内容不能为空", toast());
        type(feedback, R.id.et, "希望多些熊猫头");
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("反馈成功，感谢您的反馈", toast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(feedback.isFinishing());

        // The settings screen is still open underneath, so its About row is tapped next.
        click(settings.findViewById(R.id.ll_about));
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("版本:V1.0", text(about, R.id.version));
        assertEquals("© 表趣 版权所有", text(about, R.id.tv_company));
    }

    // ---- helpers ----

    /** LoginActivity as the Me tab opens it for a signed-out user. */
    private static LoginActivity openLogin() {
        // While logged out, the Me tab opens the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        return next(main, LoginActivity.class);
    }

    /** SettingActivity as the Me tab's iv_setting opens it. */
    private static SettingActivity openSettings() {
        // Every caller logs in first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        click(main.findViewById(R.id.iv_setting));
        return next(main, SettingActivity.class);
    }

    /** ChangePhoneActivity as settings → account → change phone opens it. */
    private static ChangePhoneActivity openChangePhone() {
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.ll_id_manager));
        IDManagerActivity account = next(settings, IDManagerActivity.class);
        click(account.findViewById(R.id.ll_chang_tel));
        return next(account, ChangePhoneActivity.class);
    }

    /** The country picker's answer to {@code from}'s ll_country, as ChooseCountryActivity sends it. */
    private static void chooseCountry(Activity from, String name, String areaCode) {
        click(from.findViewById(R.id.ll_country));
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        // Skips the picker: the result it would send is handed straight to from, with code 507 and
        // the name and areaCode extras.
        shadowOf(from).receiveResult(asked.intent, 507, new Intent().putExtra("name", name).putExtra("areaCode", areaCode));
    }

    /** Opens the picker as asked, searches {@code query} and taps the first country found. */
    private static ChooseCountryActivity pickCountry(Intent asked, String query) {
        ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class, asked).setup().get();
        type(choose, R.id.edit_search, query);
        ListView list = choose.findViewById(R.id.listview);
        // performItemClick needs a view for the row, so one is made from the adapter. The picker
        // is then expected to have finished.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(choose.isFinishing());
        return choose;
    }

    /**
     * setText runs the field's text watchers, as typing would, without any key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * For views inside a fragment, such as the Me tab, looked up from the fragment's root view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Grants the location permissions and turns the network provider on; returns the manager. */
    private static LocationManager networkLocation() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled; the fixes are simulated from it.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return locations;
    }

    /** A network fix in Beijing. */
    private static void fixInBeijing(LocationManager locations) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // The fix is delivered to the listeners already registered with the manager.
        shadowOf(locations).simulateLocation(fix);
    }

    /**
     * A geocoder that places every fix in China, named as in the English list. Like a real one it
     * may wait on the network, so it refuses to be asked on the main thread.
     */
    @Implements(Geocoder.class)
    public static class ChinaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Fails the test when the screen geocodes on the main thread.
            assertNotSame("geocoder asked on the main thread", getMainLooper().getThread(), Thread.currentThread());
            // Every coordinate maps to the same single address, with an English country name to
            // match the picker's list.
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName("China");
            return Collections.singletonList(address);
        }
    }
}
