/*
 * Drives the app's update and session-expiry flows end to end under Robolectric and checks what
 * the user sees at each step. The server can send the notes for version 1.1, either as an optional
 * update or, after publishForcedUpdate rewrites and reloads its seed, as a forced one. Each test
 * logs in, builds MainActivity and waits for the UpdateDialog. It then plays the system's part by
 * hand: it grants permissions, runs DownloadService synchronously, toggles the unknown-sources
 * flag and returns activity results. Last it checks the installer intent against the file it
 * downloaded. RecordingNotifications keeps a static log of posted notifications, so a test that
 * reads it clears it first.
 */
package com.solrera.biaoqu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrera.biaoqu.appupdate.DownloadService;
import com.solrera.biaoqu.appupdate.UpdateDialog;
import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.ui.preview.PicPreViewActivity;
import com.solrera.biaoqu.ui.setting.LoginActivity;
import com.solrera.biaoqu.ui.setting.ReportActivity;
import com.solrera.biaoqu.util.StorageUtil;
import com.solrera.biaoqu.widget.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 46–49: the update check, the update's download and install, a forced update, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest extends JobTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The download URL the app is expected to send: the configured server root plus the package
     * path, compared with the service's "url" extra.
     */
    private final String apkUrl = app.getString(R.string.server_url) + "shortvideo/biaoqu.apk";

    // Update check when logged in: checkAppVersion → UpdateDialog with the new version and its notes.
    @Test
    public void updateCheckWhenLoggedIn() {
        // A logged-out activity comes first so the test can show that startup alone never opens an
        // update dialog.
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = loggedOut.findViewById(R.id.like_recyclerView);
        // Waiting for the feed lets startup's network work settle before the check below;
        // getLatestDialog may be null, and instanceof then gives false.
        waitUntil("the home feed", () -> !data(home).isEmpty());
        assertFalse("no check while logged out", ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        loginAs(1);
        // The version check runs when the activity is created, so a fresh MainActivity after login
        // is what triggers it.
        Robolectric.buildActivity(MainActivity.class).setup();
        UpdateDialog dialog = updateDialog();
        assertEquals("1.1", text(dialog, R.id.versionName));
        assertEquals("新增表情包分类\n修复上传表情偶尔失败的问题\n优化首页加载速度", text(dialog, R.id.describe).trim());
        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog: no download service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    // Download and install the update: DownloadService with its notification, INSTALL_ACTION
    // broadcast, installer intent through UpgradeApkFileProvider.
    @Test
    @Config(shadows = RecordingNotifications.class)
    public void downloadAndInstallTheUpdate() throws Exception {
        loginAs(1);
        // With installs already allowed, the flow goes straight to the installer rather than the
        // unknown-sources question.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(updateDialog().findViewById(R.id.update));
        // Storage permission is asked for first; the download starts once it is granted.
        assertNull(shadowOf(app).peekNextStartedService());
        PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer a permission request itself, so the grant is fed back to the
        // activity by hand.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals(apkUrl, start.getStringExtra("url"));
        // A second poll returning null proves the grant started exactly one download.
        assertNull("one download", shadowOf(app).getNextStartedService());

        // The log is static and outlives earlier tests, so it is emptied just before the service
        // runs.
        RecordingNotifications.posted.clear();
        // handleIntent runs the IntentService's work on the test thread, so the file and the
        // notifications exist when it returns.
        Robolectric.buildIntentService(DownloadService.class, start).create().handleIntent();
        File apk = downloadedApk();
        List<String> posted = RecordingNotifications.posted;
        // The first post has no progress, so the shadow records its title; the last has progress
        // 100, so it records its text plus " at 100".
        assertEquals("开始下载 in its channel", posted.get(0));
        assertEquals("正在下载：100% at 100 in its channel", posted.get(posted.size() - 1));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service removes its notification once the download is done; super.notify in the
        // shadow is what lets this count see it.
        assertEquals("done: no notification left", 0, shadowOf(notifications).getAllNotifications().size());

        // The installer is started after the service returns, so the test polls until the activity
        // has started something.
        waitUntil("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertInstaller(shadowOf(main).getNextStartedActivity(), apk);
    }

    // An app not yet allowed to install packages sends the user to that setting first, then installs.
    @Test
    public void installAsksForUnknownSourcesFirst() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false); // outlives a test
        loginAs(1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(updateDialog().findViewById(R.id.update));
        Robolectric.buildIntentService(DownloadService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // The question only appears after the download has finished, hence the wait rather than a
        // direct read.
        waitUntil("the unknown-sources question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.install_apk_tip), text(ask, android.R.id.message));
        assertNull("no installer yet", shadowOf(main).getNextStartedActivity());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The settings page is opened for a result, which is what lets receiveResult below resume
        // the install.
        IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // The flag is flipped before the result arrives, so the activity's second check sees
        // installing allowed and opens the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertInstaller(shadowOf(main).getNextStartedActivity(), downloadedApk());
    }

    // Forced update: ForceUpdateManager's progress dialog and install.
    @Test
    public void forcedUpdate() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = startWithForcedUpdate();
        UpdateDialog dialog = updateDialog();
        // A forced update leaves cancel disabled, so the dialog offers no way out.
        assertFalse("no way round a forced update", dialog.findViewById(R.id.cancel).isEnabled());
        dialog.findViewById(R.id.update).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());
        waitUntil("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The progress text reads 100% by the time the installer starts, and the dialog is then
        // dismissed.
        assertEquals("100%", text(progress, R.id.tv_progress));
        assertFalse(progress.isShowing());
        // The forced path downloads by itself; it never starts DownloadService.
        assertNull("not the download service", shadowOf(app).getNextStartedService());
        assertInstaller(shadowOf(main).getNextStartedActivity(), downloadedApk());
    }

    // 48, before the app may install packages (Android 8+): the system page to allow it, and why.
    @Test
    public void forcedUpdateFirstAsksToAllowInstalling() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false); // outlives a test
        MainActivity main = startWithForcedUpdate();
        updateDialog().findViewById(R.id.update).performClick();
        waitUntil("the settings page", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());
        // The explanation comes as a toast, polled because it may follow the settings page.
        waitUntil("why", () -> "请打开允许此应用安装未知应用权限".equals(toast()));
    }

    // Session expiry: a 401 reply logs the user out and says so; other codes say their message.
    @Test
    public void sessionExpiry() {
        loginAs(1);
        PicPreViewActivity preview = DetailJobsTest.openPreview(3);
        // Row 3 of the preview list is the picture the report is about.
        View row = ((RecyclerView) preview.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(3).itemView;
        click(row.findViewById(R.id.iv_shared));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.report));
        ReportActivity report = next(preview, ReportActivity.class);
        click(report.findViewById(R.id.rb0));
        // The report request is sent with this token, and the test expects the 401 path from it.
        UserSession.getInstance().setToken("seed-token-expired");
        click(report.findViewById(R.id.tv_sure));
        waitUntil("the answer for an expired session", () -> "请先登录".equals(toast()));
        // The 401 path clears the session as well as showing the toast.
        assertFalse(UserSession.getInstance().isLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_more));
        // While logged out, the more button sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Signed in again, on a picture its owner deleted meanwhile: the code's message, still signed in.
        loginAs(4);
        post("api/girl/delete", "picId=22");
        loginAs(1);
        // The same ReportActivity is reused, with rb0 still chosen, so only the server's answer
        // differs from the first send.
        click(report.findViewById(R.id.tv_sure));
        waitUntil("the answer for a missing picture", () -> "未知错误".equals(toast()));
        assertTrue(UserSession.getInstance().isLogin());
    }

    // ---- helpers ----

    /** Records each notification posted: title or text, progress, and whether its channel existed then. */
    @Implements(NotificationManager.class)
    public static class RecordingNotifications extends ShadowNotificationManager {
        /**
         * Static so tests can read it after the shadow instance has done its work; it is never
         * cleared here, only by the tests.
         */
        static final List<String> posted = new ArrayList<>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            // getInt gives 0 when no progress was set, so such a notification is logged by its
            // title.
            int progress = notification.extras.getInt(Notification.EXTRA_PROGRESS);
            posted.add((progress > 0 ? notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " at " + progress
                    : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    + (getNotificationChannel(notification.getChannelId()) != null ? " in its channel" : " without a channel"));
            // Calling the default shadow keeps its record, which getAllNotifications reads later.
            super.notify(tag, id, notification);
        }
    }

    private static UpdateDialog updateDialog() {
        // Both conditions are needed: the latest dialog may be an UpdateDialog that is already
        // dismissed.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    /** The package in the update folder: the server's placeholder for version 1.1. */
    private File downloadedApk() throws IOException {
        File apk = new File(StorageUtil.getDiskCacheDir(app, "biaoqu"), "biaoqu.apk");
        // The package is a zip, and the start of its README entry shows the bytes on disk are the
        // 1.1 package, not some other file.
        try (ZipFile zip = new ZipFile(apk); InputStream readme = zip.getInputStream(zip.getEntry("README.txt"))) {
            assertTrue(new String(readme.readAllBytes(), StandardCharsets.UTF_8).startsWith("Biaoqu 1.1 "));
        }
        return apk;
    }

    /** The system installer, shown {@code apk} through UpgradeApkFileProvider. */
    private void assertInstaller(Intent install, File apk) throws IOException {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.solrera.biaoqu.update.provider", install.getData().getAuthority());
        // The installer has to be given read access to the provider's Uri, or it could not open
        // the file.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver shows the provider maps the Uri back to exactly the
        // downloaded file.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
    }

    /** User 1, allowed to write storage, opens the app while version 1.1 is a forced update. */
    private MainActivity startWithForcedUpdate() throws IOException {
        publishForcedUpdate();
        loginAs(1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Restarts the server from a copy of its seed in which version 1.1 is a forced update. */
    private void publishForcedUpdate() throws IOException {
        String seed = seedText();
        // Guards the replace below: without it, a seed lacking this text would be served unchanged
        // and the test would check the optional update by mistake.
        assertTrue(seed.contains("\"forceUpdate\": 0"));
        serveSeed(seed.replace("\"forceUpdate\": 0", "\"forceUpdate\": 1"));
    }

    private static String text(Dialog dialog, int id) {
        // The id must name a TextView inside the dialog, or the cast fails.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
