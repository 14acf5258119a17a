package com.solrera.biaoqu.base;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.appupdate.DownloadService;
import com.solrera.biaoqu.ui.me.EmojiFragment;
import com.solrera.biaoqu.ui.me.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobTestBase {

    /** Issue 8.2: the update dialog shows the server's version name and its notes one per line. */
    @Test
    public void updateDialogShowsServerVersionAndNotes() {
        loginAs(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.versionName)).getText().toString());
        assertEquals("新增表情包分类\n修复上传表情偶尔失败的问题\n优化首页加载速度\n",
                ((TextView) dialog.findViewById(R.id.describe)).getText().toString());
    }

    /** Issue 8.3: an avatar pick that comes back empty is ignored instead of throwing. */
    @Test
    public void emptyAvatarPickIsIgnored() {
        loginAs(1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        click(meFragment(main).getView().findViewById(R.id.iv_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_camrera));

        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, new Intent());   // threw IndexOutOfBounds
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    /** Issue 8.11 (StateViewFragment): the Me tab's lists find their loading tip in the loading view. */
    @Test
    public void meTabListsFindTheLoadingTipInTheLoadingView() {
        loginAs(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StateViewFragment emojis = null;
        for (Fragment f : meFragment(main).getChildFragmentManager().getFragments()) {
            if (f instanceof EmojiFragment) emojis = (StateViewFragment) f;
        }
        assertNotNull(emojis.loadingTipView);
        assertSame(emojis.loadingView.findViewById(R.id.tv_tip), emojis.loadingTipView);
    }

    /**
     * Issue 8.12: the update download's first notification ("start downloading") is posted on a
     * channel that exists; Android 8+ drops it otherwise, as the shadow below does.
     */
    @Test
    @Config(shadows = ChannelCheckingNotificationManager.class)
    public void updateDownloadShowsItsStartNotification() {
        ChannelCheckingNotificationManager.shown.clear();
        loginAs(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.update));

        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("download done", () -> !ChannelCheckingNotificationManager.shown.isEmpty()
                && shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(main.getString(R.string.app_name), ChannelCheckingNotificationManager.shown.get(0));
    }

    /** Drops a notification whose channel does not exist (as Android 8+ does); keeps the texts shown. */
    @Implements(NotificationManager.class)
    public static class ChannelCheckingNotificationManager extends ShadowNotificationManager {
        static final List<String> shown = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            if (getNotificationChannel(notification.getChannelId()) != null) {
                shown.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
                super.notify(tag, id, notification);
            }
        }
    }

    /** A tap, then what it posted to the main looper (ButterKnife's debouncer re-arms there). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MeFragment meFragment(MainActivity main) {
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("MeFragment");
    }
}
