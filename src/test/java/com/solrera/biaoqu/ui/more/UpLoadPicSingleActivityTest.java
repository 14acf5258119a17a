package com.solrera.biaoqu.ui.more;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;

import org.junit.Before;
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
public class UpLoadPicSingleActivityTest extends JobTestBase {

    private UpLoadPicSingleActivity upload;

    @Before
    public void openScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload = Robolectric.buildActivity(UpLoadPicSingleActivity.class).setup().get();
        click(upload.findViewById(R.id.iv_add));
    }

    /** Issue 8.10: after camera and crop the cropped picture is previewed. */
    @Test
    public void croppedCameraPhotoIsPreviewed() throws Exception {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                UpLoadPicSingleActivity.RESULT_OK, null);
        Intent crop = shadowOf(upload).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File("stubs/backend/files/p1.png").toPath(), new File(cropped.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(upload).receiveResult(crop, UpLoadPicSingleActivity.RESULT_OK, null);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.iv_pic).getVisibility());
    }

    /** Issue 8.3: a gallery pick that comes back empty is ignored instead of throwing. */
    @Test
    public void emptyGalleryPickIsIgnored() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_photo_album));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                UpLoadPicSingleActivity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.iv_add).getVisibility());
    }

    /** A tap, then what it posted to the main looper (ButterKnife's debouncer re-arms there). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
