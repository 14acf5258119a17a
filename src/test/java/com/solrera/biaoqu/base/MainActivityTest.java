/*
 * Drives MainActivity under Robolectric through its Me tab, covering the avatar dialog's two
 * options and the tab's child list fragments. Each test logs in through JobTestBase's loginAs,
 * builds and sets up the activity, and clicks rb_me so that MeFragment is attached under the tag
 * "MeFragment". The avatar tests open the dialog from iv_icon and pick an option. They then feed a
 * result back for the intent it started and expect nothing further to be started.
 */
package com.solrera.biaoqu.base;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.UploadJobsTest;
import com.solrera.biaoqu.ui.me.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobTestBase {

    /** An avatar pick that comes back empty is ignored: no crop is asked for. */
    @Test
    public void emptyAvatarPickIsIgnored() {
        loginAs(1);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any click so the avatar options don't stop at a permission check in the
        // shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        click(meFragment(main).getView().findViewById(R.id.iv_icon));
        // tv_select_camrera is taken as it stands: it is the dialog option whose started intent
        // the test answers.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_camrera));

        // getNextStartedActivityForResult removes the entry it returns, so the null check below
        // sees only starts made after the result arrived.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // An empty Intent as data means the result carries nothing picked, so any crop request
        // started after it would be a fault.
        shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, new Intent());
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    /** A camera photo for the avatar when the crop file can't be made at the storage root: no crop, no crash. */
    @Test
    @Config(shadows = UploadJobsTest.StorageRootNotWritable.class)
    public void avatarPhotoWithNoCropFileIsNotCropped() {
        loginAs(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        click(meFragment(main).getView().findViewById(R.id.iv_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));

        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // Null data is passed for the camera reply. With StorageRootNotWritable in force the crop
        // file can't be created, so the activity must start nothing and must not throw.
        shadowOf(main).receiveResult(camera, MainActivity.RESULT_OK, null);
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    /** The Me tab's lists find their loading tip in the loading view. */
    @Test
    public void meTabListsFindTheLoadingTipInTheLoadingView() {
        loginAs(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        // Every child of MeFragment is cast to StateViewFragment, so a child of any other type
        // fails the test with a ClassCastException.
        for (Fragment f : meFragment(main).getChildFragmentManager().getFragments()) {
            StateViewFragment list = (StateViewFragment) f;
            assertNotNull(list.loadingTipView);
            // assertSame checks identity, so a tv_tip found in any view other than loadingView
            // fails.
            assertSame(list.loadingView.findViewById(R.id.tv_tip), list.loadingTipView);
        }
    }

    /**
     * Found by tag, so it is null until rb_me has been clicked; every caller clicks it first.
     */
    private static MeFragment meFragment(MainActivity main) {
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("MeFragment");
    }
}
