package com.solrera.biaoqu.base;

import android.content.Intent;
import android.os.Looper;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends JobTestBase {

    /** Issue 8.1: tapping iv_jump opens one MainActivity, now, and closes the splash. */
    @Test
    public void jumpOpensMainOnceAndClosesSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.iv_jump).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ShadowActivity shadow = shadowOf(splash);
        Intent first = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        assertNull("a second MainActivity was started", shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
