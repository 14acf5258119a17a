package com.solrera.biaoqu.ui.me;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends JobTestBase {

    /** Issue 8.6: the Me tab's three tabs show their own counts: 3 emojis, 2 pictures, 3 liked. */
    @Test
    public void tabsShowTheirOwnCounts() {
        loginAs(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TabLayout tabs = main.getSupportFragmentManager().findFragmentByTag("MeFragment")
                .getView().findViewById(R.id.tablayout);
        waitUntil("counts", () -> !String.valueOf(tabs.getTabAt(2).getText()).endsWith(" 0"));
        assertEquals(3, tabs.getTabCount());
        assertEquals("表情 3", tabs.getTabAt(0).getText());
        assertEquals("发布 2", tabs.getTabAt(1).getText());
        assertEquals("喜欢 3", tabs.getTabAt(2).getText());
    }

    /** A tap, then what it posted to the main looper (ButterKnife's debouncer re-arms there). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
