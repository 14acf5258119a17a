package com.solrera.biaoqu.net;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.ui.setting.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest extends JobTestBase {

    /** A save that can't be written reports no path, so no screen announces it as saved. */
    @Test
    public void aFailedSaveReportsNoPath() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        File notAFolder = new File(activity.getCacheDir(), "not-a-folder");
        notAFolder.createNewFile();
        final String[] result = {"pending"};
        new DownloadTask(new File(notAFolder, "u1.png").getPath(), path -> result[0] = path, activity)
                .execute(activity.getString(R.string.server_url) + "files/u1.png");
        waitUntil("the download's end", () -> !"pending".equals(result[0]));
        assertNull(result[0]);
    }
}
