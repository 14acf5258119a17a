package com.solrera.biaoqu.ui.more;

import android.content.Intent;
import android.widget.TextView;

import com.solrera.biaoqu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScanGifActivityTest {

    /** Issue 8.11 (BaseRevActivity): while the phone is being scanned the loading view says so. */
    @Test
    public void showsScanningTipWhileScanning() {
        List<Runnable> scans = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scans::add);   // the scan is still running
        ScanGifActivity scan = Robolectric.buildActivity(ScanGifActivity.class,
                new Intent().putExtra("isSingle", true).putExtra("maxCount", 1)).setup().get();
        assertEquals(1, scans.size());
        assertEquals("正在扫描手机中得到GIF图片...", ((TextView) scan.findViewById(R.id.tv_tip)).getText().toString());
    }
}
