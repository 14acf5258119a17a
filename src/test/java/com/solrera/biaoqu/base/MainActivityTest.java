package com.solrera.biaoqu.base;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.ui.me.EmojiFragment;
import com.solrera.biaoqu.ui.me.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobTestBase {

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

    private static MeFragment meFragment(MainActivity main) {
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("MeFragment");
    }
}
