/*
 * Drives the emoji detail, save, favourite, emoji-group and picture-preview screens under
 * Robolectric against a running server, checking what each screen shows and what it sends. Each
 * test logs in, builds a list activity from a category intent, taps a row and takes the activity
 * that tap started. Loads are asynchronous, so reads are wrapped in waitUntil polling. Saving
 * tests clear the photo folder first, compare the written file byte for byte with what the server
 * serves at the same URL, and then read the server's download counter through its list API.
 */
package com.solrera.biaoqu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solrera.biaoqu.entity.Emoji;
import com.solrera.biaoqu.storage.StoragePaths;
import com.solrera.biaoqu.ui.home.EmojiDetailActivity;
import com.solrera.biaoqu.ui.home.EmojiGroupAcyivity;
import com.solrera.biaoqu.ui.home.EmojiListActivity;
import com.solrera.biaoqu.ui.home.PicListActivity;
import com.solrera.biaoqu.ui.preview.PicPreViewActivity;
import com.solrera.biaoqu.ui.preview.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 20–24: an emoji's detail screen, saving it, favourites, an emoji group, the picture pager.
 * The helpers below that are not private serve PictureJobsTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest extends JobTestBase {

    /**
     * The toast the app shows once a save finishes; assertSaved polls toast() until it equals
     * this, so the file is checked only after the app reports success.
     */
    private static final String SAVED = "表情已保存到相册";

    @Test
    public void emojiDetailShowsImageDescriptionAndUploader() {
        // Emoji detail: image, description, uploader.
        loginAs(1);
        // Position 2 of the 表情短剧 list is the single emoji 哈哈哈哈, so the tap opens the detail screen
        // rather than a group.
        EmojiDetailActivity detail = openFromEmojiList(2, EmojiDetailActivity.class);
        assertEquals("哈哈哈哈", text(detail, R.id.tv_title));
        assertEquals("表情包女王", text(detail, R.id.tv_name));
        ImageView gif = detail.findViewById(R.id.iv_gif);
        // The image loads asynchronously, so the drawable is polled instead of being checked right
        // after setup.
        waitUntil("the emoji's image", () -> gif.getDrawable() != null);

        detail.findViewById(R.id.ll_user).performClick();
        // getNextStartedActivity consumes the started intent; a second call would return the next
        // launch, not this one.
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The default 0 makes a missing extra fail the assertion instead of throwing.
        assertEquals(2, profile.getIntExtra("user_id", 0));
    }

    @Test
    public void saveEmojiAsksForStorageThenDownloadsToPhotoFolder() throws Exception {
        // Save an emoji (storage permission): DownloadTask to the photo folder, media scan — downloadClownImage.
        loginAs(1);
        EmojiDetailActivity detail = openFromEmojiList(2, EmojiDetailActivity.class);
        // The emoji is read back from the intent the list sent, so the expected URL and file name
        // follow whatever the server returned.
        Emoji emoji = detail.getIntent().getParcelableExtra("picDetail");
        // Called before the tap so the photo folder is gone and the app must create it while
        // saving.
        File saved = photoFile(emoji.getUrl());

        detail.findViewById(R.id.ll_down_load).performClick();
        // The first tap only requests the permission with request code 127; nothing is downloaded
        // until the result is delivered.
        assertEquals(127, shadowOf(detail).getLastRequestedPermission().requestCode);
        // Granting on the shadow application and then calling onRequestPermissionsResult by hand
        // simulates the user accepting, so later permission checks pass as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.onRequestPermissionsResult(127, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSaved(saved, emoji.getUrl());
        // get(0) expects the media-scan broadcast to be the first one the application sent in this
        // test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        // The count of emoji 4 in category 5 must reach 22 after one save; the server may record
        // it later, so it is polled.
        waitUntil("the download counted", () -> downloads("5", 4) == 22);
    }

    @Test
    public void favouriteOnDetailAndGroupShowsToast() {
        // Favourite on detail and group: the toast it shows.
        loginAs(1);
        EmojiDetailActivity detail = openFromEmojiList(2, EmojiDetailActivity.class);
        detail.findViewById(R.id.ll_collection).performClick();
        // toast() reads the latest toast, so each assertion comes straight after its click.
        assertEquals("收藏成功", toast());

        EmojiGroupAcyivity group = openFromEmojiList(0, EmojiGroupAcyivity.class);
        group.findViewById(R.id.ll_collection).performClick();
        // The group screen's toast reads 收藏 while the detail screen's reads 收藏成功; both texts are
        // pinned as they are.
        assertEquals("收藏", toast());
    }

    @Test
    public void emojiGroupListsItsEmojisAndSavesItsCover() throws Exception {
        // Emoji group: its emojis, save its cover — listClownImageGroup, downloadClownImage.
        loginAs(1);
        EmojiGroupAcyivity group = openFromEmojiList(0, EmojiGroupAcyivity.class);
        assertEquals("猫咪日常", text(group, R.id.tv_title));
        RecyclerView grid = group.findViewById(R.id.recyclerView);
        waitUntil("the group's emojis", () -> data(grid).size() == 2);
        String cover = ((Emoji) data(grid).get(0)).getUrl();
        // The cover is the group's first emoji, expected at a URL ending in /files/e14.gif.
        assertTrue(cover, cover.endsWith("/files/e14.gif"));

        File saved = photoFile(cover);
        // The permission is granted before the click, so no request is expected here and the
        // download starts at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        group.findViewById(R.id.ll_down_load).performClick();
        assertSaved(saved, cover);
        // Group 16 in category 5 must reach 34 after its cover is saved.
        waitUntil("the group's download counted", () -> downloads("5", 16) == 34);

        // The tap goes to the row's iv_gif image, not the row itself, to open that emoji's detail.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_gif).performClick();
        EmojiDetailActivity detail = next(group, EmojiDetailActivity.class);
        // Matching URLs ties the opened detail to row 1 of the grid.
        assertEquals(((Emoji) data(grid).get(1)).getUrl(),
                ((Emoji) detail.getIntent().getParcelableExtra("picDetail")).getUrl());
    }

    @Test
    public void picturePreviewPagerShowsPictureAuthorAndCounts() {
        // Picture preview pager: PicPreViewActivity with PicPreviewAdapter.
        loginAs(3);
        // Position 3 of the 神配图 list is 周一的我.
        PicPreViewActivity preview = openPreview(3);
        RecyclerView pager = preview.findViewById(R.id.recyclerView);
        // The pager holds all four pictures of the list, not only the tapped one.
        assertEquals(4, pager.getAdapter().getItemCount());
        View row = pager.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("周一的我", text(row, R.id.tv_describe));
        assertEquals("配图君", text(row, R.id.tv_user_name));
        assertEquals("#话题", text(row, R.id.tv_topic));
        // Joining the three counters reports all of them in one failure message.
        assertEquals("2 3 3", text(row, R.id.tv_love_count) + " " + text(row, R.id.tv_comment_count)
                + " " + text(row, R.id.tv_shared_count));
        // Visible because user 3 does not follow this picture's author, 配图君.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_add_attention).getVisibility());
        ImageView picture = row.findViewById(R.id.iv_pic);
        waitUntil("the picture", () -> picture.getDrawable() != null);

        // 干饭人 is by 表情包女王, whom user 3 follows: no follow button.
        pager.scrollToPosition(1);
        // scrollToPosition only schedules a layout, so the view holder is polled until row 1 is
        // bound.
        waitUntil("row 1", () -> pager.findViewHolderForAdapterPosition(1) != null);
        row = pager.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("干饭人", text(row, R.id.tv_describe));
        // A followed author gets INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_add_attention).getVisibility());
    }

    /** Opens the 神配图 list (typeId 1) and taps its picture {@code position} (3 = 周一的我). */
    static PicPreViewActivity openPreview(int position) {
        // typeId travels as a String extra, matching how the list screen is given its category.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicListActivity.class)
                .putExtra("title", "神配图").putExtra("typeId", "1");
        PicListActivity list = Robolectric.buildActivity(PicListActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        // Waits for both the four items and the tapped row's view holder, since a loaded list may
        // not have laid that row out yet.
        waitUntil("the picture list", () -> data(grid).size() == 4
                && grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        PicPreViewActivity preview = next(list, PicPreViewActivity.class);
        RecyclerView pager = preview.findViewById(R.id.recyclerView);
        // The preview must have bound the same position before the caller reads it, which shows
        // the pager opens at the tapped picture.
        waitUntil("the preview row", () -> pager.findViewHolderForAdapterPosition(position) != null);
        return preview;
    }

    /** Opens the 表情短剧 list (typeId 5) and taps its item {@code position}: 0 = group 猫咪日常, 2 = emoji 哈哈哈哈. */
    private static <T extends Activity> T openFromEmojiList(int position, Class<T> type) {
        // Category 5 holds six items that mix groups and single emojis.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmojiListActivity.class)
                .putExtra("title", "表情短剧").putExtra("typeId", "5");
        EmojiListActivity list = Robolectric.buildActivity(EmojiListActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        waitUntil("the emoji list", () -> data(grid).size() == 6
                && grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The caller names the expected screen: a group row opens EmojiGroupAcyivity, an emoji row
        // EmojiDetailActivity.
        return next(list, type);
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view lets one View overload serve both activities and pager
        // rows.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Where the app saves {@code url}. The photo folder (in Robolectric's temporary storage) is
     * removed first: a public folder such as DCIM/Camera need not exist, the app has to make it.
     */
    static File photoFile(String url) {
        // StoragePaths.photoDir is where the app saves, so the test and the app look at the same
        // folder.
        File folder = new File(StoragePaths.photoDir);
        File[] files = folder.listFiles();
        // listFiles returns null when the folder does not exist, as on a first run; the empty
        // array keeps the loop from throwing.
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        // File.delete removes only an empty directory, which is why its files go first.
        folder.delete();
        // The expected name is the URL's last path segment: a URL ending in /files/e14.gif gives
        // e14.gif inside the photo folder.
        return new File(folder, url.substring(url.lastIndexOf('/') + 1));
    }

    /** The file the app says it saved holds the server's bytes. */
    static void assertSaved(File saved, String url) throws Exception {
        waitUntil("the saved toast", () -> SAVED.equals(toast()));
        assertTrue("not saved: " + saved, saved.isFile());
        // Fetching the URL again gives the expected bytes, so a truncated or altered download
        // fails here.
        assertArrayEquals(bytes(url), Files.readAllBytes(saved.toPath()));
    }

    private static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // try-with-resources closes the stream; InputStream.readAllBytes needs Java 9 or
            // newer.
            return in.readAllBytes();
        }
    }

    /** The server's download count of emoji or group {@code id} in category {@code typeId}. */
    private int downloads(String typeId, int id) {
        // Each call lists the whole category afresh, so it sees counts written after the download.
        for (JsonElement row : post("api/clown/list", "typeId=" + typeId).getAsJsonArray()) {
            if (row.getAsJsonObject().get("id").getAsInt() == id) {
                return row.getAsJsonObject().get("downloadCount").getAsInt();
            }
        }
        // An id missing from the category fails the test rather than yielding a default count.
        throw new AssertionError("no emoji " + id);
    }
}
