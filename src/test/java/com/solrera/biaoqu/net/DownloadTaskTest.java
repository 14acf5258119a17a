/*
 * Checks that DownloadTask reports no path when a save fails. Each test starts a download in an
 * AboutActivity and waits, through JobTestBase's waitUntil, for the callback to overwrite the
 * "pending" marker, then expects null. In the first test the target can't be written, because its
 * parent is an ordinary file. In the second, a local socket sends one chunk of a chunked body and
 * then closes, and the test also expects no file to be left on disk.
 */
package com.solrera.biaoqu.net;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.ui.setting.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest extends JobTestBase {

    /** A save that can't be written reports no path, so no screen announces it as saved. */
    @Test
    public void aFailedSaveReportsNoPath() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        File notAFolder = new File(activity.getCacheDir(), "not-a-folder");
        notAFolder.createNewFile();
        // A one-element array lets the lambda write its result. "pending" tells a callback that
        // hasn't run apart from one that reported null.
        final String[] result = {"pending"};
        new DownloadTask(new File(notAFolder, "u1.png").getPath(), path -> result[0] = path, activity)
                .execute(activity.getString(R.string.server_url) + "files/u1.png");
        waitUntil("the download's end", () -> !"pending".equals(result[0]));
        assertNull(result[0]);
    }

    /** A transfer cut off midway leaves no partial file, which a later save would count as saved. */
    @Test
    public void aCutOffTransferLeavesNoFile() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        File saved = new File(activity.getCacheDir(), "e1.gif");
        final String[] result = {"pending"};
        // Port 0 takes any free port. The listener stays open until the wait ends and is closed
        // when the try block exits.
        try (ServerSocket cutting = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket client = cutting.accept()) {
                    // Reads the request first. Closing the socket after the six-byte chunk ends
                    // the body without the terminating zero-size chunk, so the client sees a
                    // cut-off transfer.
                    client.getInputStream().read(new byte[4096]);
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + "6\r\nGIF89a\r\n").getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                }
            }).start();
            new DownloadTask(saved.getPath(), path -> result[0] = path, activity)
                    .execute("http://127.0.0.1:" + cutting.getLocalPort() + "/e1.gif");
            waitUntil("the download's end", () -> !"pending".equals(result[0]));
        }
        assertNull(result[0]);
        assertFalse(saved.exists());
    }
}
