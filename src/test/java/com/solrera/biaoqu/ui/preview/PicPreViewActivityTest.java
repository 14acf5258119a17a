package com.solrera.biaoqu.ui.preview;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Pic;
import com.solrera.biaoqu.entity.PicCommnet;
import com.solrera.biaoqu.storage.StoragePaths;
import com.solrera.biaoqu.ui.home.PicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicPreViewActivityTest extends JobTestBase {

    /** Issue 8.9: in a picture's comments, the picture's author (user 4 on picture 22) carries the author badge. */
    @Test
    public void commentsByThePictureAuthorAreBadged() {
        PicPreViewActivity preview = openPicture(22);
        page(preview).findViewById(R.id.iv_comment).performClick();
        RecyclerView comments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recyclerView);
        waitUntil("comments", () -> data(comments).size() == 3);
        layout(comments);
        for (int i = 0; i < 3; i++) {
            boolean byAuthor = ((PicCommnet) data(comments).get(i)).getUserId() == 4;
            View badge = comments.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_isauthor);
            assertEquals("row " + i, byAuthor, badge.getVisibility() == View.VISIBLE);
        }
    }

    /** Issue 8.13: "save to local" saves the picture into the photo folder and has it media-scanned. */
    @Test
    public void saveToLocalSavesThePicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(StoragePaths.photoDir).mkdirs();
        File saved = new File(StoragePaths.photoDir, "p1.png");
        saved.delete();
        PicPreViewActivity preview = openPicture(22);
        page(preview).findViewById(R.id.iv_shared).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_local).performClick();

        waitUntil("saved", () -> "表情已保存到相册".equals(toast()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/p1.png").toPath()), Files.readAllBytes(saved.toPath()));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    /** Logged in as user 1: the category-1 picture list, then a tap on picture {@code id}. */
    private PicPreViewActivity openPicture(int id) {
        loginAs(1);
        PicListActivity pics = Robolectric.buildActivity(PicListActivity.class,
                new Intent().putExtra("title", "搞笑").putExtra("typeId", "1")).setup().get();
        RecyclerView list = pics.findViewById(R.id.recyclerView);
        waitUntil("pictures", () -> !data(list).isEmpty());
        int i = 0;
        while (((Pic) data(list).get(i)).getId() != id) i++;
        layout(list);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        return next(pics, PicPreViewActivity.class);
    }

    /** The page the preview opened on. */
    private static View page(PicPreViewActivity preview) {
        RecyclerView pages = preview.findViewById(R.id.recyclerView);
        layout(pages);
        return pages.getChildAt(0);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
