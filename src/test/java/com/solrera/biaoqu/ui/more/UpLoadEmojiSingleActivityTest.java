package com.solrera.biaoqu.ui.more;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpLoadEmojiSingleActivityTest extends JobTestBase {

    /** Issue 8.10: a photo taken with the camera is previewed and uploaded. */
    @Test
    public void cameraPhotoIsPreviewedAndUploaded() throws Exception {
        loginAs(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpLoadEmojiSingleActivity upload = Robolectric.buildActivity(UpLoadEmojiSingleActivity.class).setup().get();
        click(upload.findViewById(R.id.iv_pic));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera));

        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        Files.copy(new File("stubs/backend/files/p1.png").toPath(),
                new File(upload.getExternalCacheDir(), "output.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(upload).receiveResult(camera, UpLoadEmojiSingleActivity.RESULT_OK, null);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.iv_pic).getVisibility());

        ((EditText) upload.findViewById(R.id.et_name)).setText("自拍");
        click(upload.findViewById(R.id.tv_sure));
        waitUntil("upload", () -> "上传成功".equals(toast()));
    }

    /** A tap, then what it posted to the main looper (ButterKnife's debouncer re-arms there). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
