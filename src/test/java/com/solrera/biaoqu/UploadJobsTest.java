/*
 * Walks through the upload screens as a user would: choosing single or group, picture or GIF,
 * picking from the gallery, the camera, the crop step or a GIF scan, and then saving. It checks
 * every upload against the server's own lists of what the user has uploaded, fetching the stored
 * bytes over HTTP. Robolectric has no picker, camera, crop app or media database. The test plays
 * each of these by reading the intent the screen started and writing to its output Uri or
 * answering with receiveResult. GIF scans read MediaImages, an in-memory content provider
 * registered for MediaStore's authority. deviceGifs must run before a scan screen opens, because
 * it fills that provider's static database and clears its hold latch.
 */
package com.solrera.biaoqu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.entity.GifResult;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.ui.more.ScanGifActivity;
import com.solrera.biaoqu.ui.more.UpLoadEmojiGroupActivity;
import com.solrera.biaoqu.ui.more.UpLoadEmojiSingleActivity;
import com.solrera.biaoqu.ui.more.UpLoadPicSingleActivity;
import com.solrera.biaoqu.ui.more.UpLoadSelectActivity;
import com.solrera.biaoqu.ui.setting.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 32–36: choosing what to upload, uploading a picture, an emoji, an emoji group; the GIF scan. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest extends JobTestBase {

    /**
     * The test's application, used for permissions, files, content Uris and string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // Choose what to upload: UpLoadSelectActivity and its single / group sheet.
    @Test
    public void chooseWhatToUpload() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_more));
        // The upload entry point sends a logged-out user to LoginActivity first.
        assertStarted(main, LoginActivity.class);
        loginAs(1);
        click(main.findViewById(R.id.ll_more));
        UpLoadSelectActivity select = next(main, UpLoadSelectActivity.class);
        click(select.findViewById(R.id.ll_pic));
        assertStarted(select, UpLoadPicSingleActivity.class);
        click(select.findViewById(R.id.ll_gif));
        // The group/single choice is a dialog, reached as the latest one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.ll_single));
        // Picking an option also dismisses the sheet.
        assertFalse(sheet.isShowing());
        assertStarted(select, UpLoadEmojiSingleActivity.class);
        click(select.findViewById(R.id.ll_gif));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_group));
        assertStarted(select, UpLoadEmojiGroupActivity.class);
    }

    // Upload one picture (gallery or camera, crop): uploadGirlImage then addGirlImage.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadOnePicture() throws Exception {
        // Native graphics mode makes bitmaps real, so the PNGs made here and the decoded upload
        // have true sizes.
        loginAs(1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpLoadPicSingleActivity up = uploadScreen(R.id.ll_pic, UpLoadPicSingleActivity.class);
        click(up.findViewById(R.id.tv_sure));
        // The name is checked before the picture, so an empty form reports the missing name first.
        assertEquals("图片命名不能为空！", toast());
        ((EditText) up.findViewById(R.id.et_name)).setText("晚霞");
        click(up.findViewById(R.id.tv_sure));
        assertEquals("请先上传图片！", toast());
        // Gallery: the picker answers with a content Uri, copied and cut 1:1 (40×30 → 30×30).
        click(up.findViewById(R.id.iv_add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_photo_album));
        IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
        // A result with no data leaves the picture hidden and the add tile in place.
        shadowOf(up).receiveResult(pick.intent, RESULT_OK, new Intent());  // nothing usable: ignored
        assertEquals(View.INVISIBLE, up.findViewById(R.id.iv_pic).getVisibility());
        File png = write(new File(app.getCacheDir(), "gallery.png"), pngBytes(40, 30));
        // A content Uri from the app's own file provider is what a gallery hands back; the screen
        // must copy it before cropping.
        Uri content = FileProvider.getUriForFile(app, "com.am.biaoqu.fileprovider", png);
        shadowOf(up).receiveResult(pick.intent, RESULT_OK, new Intent().setData(content));
        assertEquals(View.VISIBLE, up.findViewById(R.id.iv_pic).getVisibility());
        assertEquals(View.INVISIBLE, up.findViewById(R.id.iv_add).getVisibility());
        // Counted before saving, so the check after the upload sees exactly one more row.
        int before = mine(ApiRequests.LIST_UPLOADED_GIRLS).size();
        click(up.findViewById(R.id.tv_sure));
        waitClosed(up);
        assertEquals(before + 1, mine(ApiRequests.LIST_UPLOADED_GIRLS).size());
        // The list is newest first, so index 0 is the picture just uploaded.
        JsonObject pic = mine(ApiRequests.LIST_UPLOADED_GIRLS).get(0).getAsJsonObject();
        assertEquals("晚霞", pic.get("description").getAsString());
        byte[] bytes = get(pic.get("url").getAsString());
        Bitmap uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(30, uploaded.getWidth());
        assertEquals(30, uploaded.getHeight());

        // Camera, then the system crop; the cropped file is the one uploaded.
        up = Robolectric.buildActivity(UpLoadPicSingleActivity.class).setup().get();
        click(up.findViewById(R.id.iv_add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera));
        IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes the photo where the camera intent asked, as a camera app would.
        writeTo(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), pngBytes(50, 50));
        shadowOf(up).receiveResult(camera.intent, RESULT_OK, null);
        // A camera result leads straight to a crop request, whose EXTRA_OUTPUT is the file the
        // crop app must fill.
        IntentForResult crop = shadowOf(up).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] cropped = pngBytes(20, 20);
        writeTo(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cropped);
        shadowOf(up).receiveResult(crop.intent, RESULT_OK, null);
        assertEquals("the cropped photo is shown", View.VISIBLE, up.findViewById(R.id.iv_pic).getVisibility());
        ((EditText) up.findViewById(R.id.et_name)).setText("自拍");
        click(up.findViewById(R.id.tv_sure));
        waitClosed(up);
        assertEquals(before + 2, mine(ApiRequests.LIST_UPLOADED_GIRLS).size());
        pic = mine(ApiRequests.LIST_UPLOADED_GIRLS).get(0).getAsJsonObject();
        assertEquals("自拍", pic.get("description").getAsString());
        // Byte-for-byte equality shows the crop output is uploaded as it is, not re-encoded.
        assertArrayEquals(cropped, get(pic.get("url").getAsString()));
    }

    // A photo when the crop file can't be made at the storage root: no crop, no crash.
    @Test
    @Config(shadows = StorageRootNotWritable.class)
    public void photoWithNoCropFileIsNotCropped() {
        loginAs(1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpLoadPicSingleActivity up = uploadScreen(R.id.ll_pic, UpLoadPicSingleActivity.class);
        click(up.findViewById(R.id.iv_add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera));
        // The camera result comes back, but with no crop file no crop is started, and the screen
        // stays empty without throwing.
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, RESULT_OK, null);
        assertEquals("nothing to show", View.INVISIBLE, up.findViewById(R.id.iv_pic).getVisibility());
    }

    // Upload one emoji GIF (picked via ScanGifActivity, or camera): uploadClownImage then addClownImage.
    @Test
    public void uploadOneEmojiGif() throws Exception {
        loginAs(1);
        // Called before the screen opens, so the scan it starts finds the provider and its rows.
        List<String> gifs = deviceGifs();
        UpLoadEmojiSingleActivity up = uploadScreen(R.id.ll_single, UpLoadEmojiSingleActivity.class);
        click(up.findViewById(R.id.tv_sure));
        assertEquals("表情命名不能为空！", toast());
        ((EditText) up.findViewById(R.id.et_name)).setText("摸鱼");
        click(up.findViewById(R.id.tv_sure));
        assertEquals("请先上传表情！", toast());
        click(up.findViewById(R.id.iv_add));
        pickGifs(up, 1);
        assertEquals(View.VISIBLE, up.findViewById(R.id.iv_pic).getVisibility());
        int before = mine(ApiRequests.LIST_UPLOADED_CLOWNS).size();
        click(up.findViewById(R.id.tv_sure));
        waitClosed(up);
        assertEquals(before + 1, mine(ApiRequests.LIST_UPLOADED_CLOWNS).size());
        JsonObject emoji = mine(ApiRequests.LIST_UPLOADED_CLOWNS).get(0).getAsJsonObject();
        assertEquals("摸鱼", emoji.get("description").getAsString());
        // Row 1 was ticked and rows are oldest first, so the upload must be gif1's file.
        assertArrayEquals(Files.readAllBytes(new File(gifs.get(1)).toPath()), get(emoji.get("url").getAsString()));

        // Tapping the preview offers the camera instead: the photo taken replaces the GIF.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        up = Robolectric.buildActivity(UpLoadEmojiSingleActivity.class).setup().get();
        click(up.findViewById(R.id.iv_add));
        // A GIF is picked first so the preview is showing; tapping it then opens the camera
        // choice.
        pickGifs(up, 2);
        click(up.findViewById(R.id.iv_pic));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera));
        IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        // Nine trailing bytes make it differ from every device GIF, which pad 0 to 6, so a match
        // proves the photo replaced the GIF.
        byte[] photo = gifBytes(9);
        writeTo(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo);
        shadowOf(up).receiveResult(camera.intent, RESULT_OK, null);
        ((EditText) up.findViewById(R.id.et_name)).setText("现拍");
        click(up.findViewById(R.id.tv_sure));
        waitClosed(up);
        emoji = mine(ApiRequests.LIST_UPLOADED_CLOWNS).get(0).getAsJsonObject();
        assertEquals("现拍", emoji.get("description").getAsString());
        assertArrayEquals(photo, get(emoji.get("url").getAsString()));
    }

    // Upload an emoji group of up to six: uploadClownImage each, then addClownImageGroup.
    @Test
    public void uploadEmojiGroupOfUpToSix() throws Exception {
        loginAs(1);
        List<String> gifs = deviceGifs();
        UpLoadEmojiGroupActivity up = uploadScreen(R.id.ll_group, UpLoadEmojiGroupActivity.class);
        ((EditText) up.findViewById(R.id.et_name)).setText("猫咪合集");
        click(up.findViewById(R.id.tv_sure));
        assertEquals("请先上传表情！", toast());
        RecyclerView grid = up.findViewById(R.id.recyclerView);
        click(holder(grid, 0).itemView);
        // Position 0 of the empty grid is the add tile, and it asks the picker for at most six.
        assertEquals(6, shadowOf(up).peekNextStartedActivityForResult().intent.getIntExtra("maxCount", 0));
        pickGifs(up, 0, 1, 2, 3);
        // Four picked GIFs plus the add tile make five items.
        assertEquals(5, grid.getAdapter().getItemCount());
        click(holder(grid, 4).itemView);
        // With four already chosen, the picker is allowed 6 − 4 = 2 more.
        assertEquals(2, shadowOf(up).peekNextStartedActivityForResult().intent.getIntExtra("maxCount", 0));
        pickGifs(up, 4, 5);
        // A holder still exists at position 6, but it is hidden once six are chosen.
        assertEquals("no add tile past six", View.GONE, holder(grid, 6).itemView.getVisibility());
        click(up.findViewById(R.id.tv_sure));
        waitUntil("the group saved", () -> "上传成功！".equals(toast()));
        JsonObject group = mine(ApiRequests.LIST_UPLOADED_CLOWNS).get(0).getAsJsonObject();
        assertEquals("猫咪合集", group.get("description").getAsString());
        // The group's randomStr, together with the owner, is what the server uses to list the
        // group's members.
        JsonArray emojis = post(ApiRequests.LIST_CLOWN_IMAGE_GROUP, "createBy=1&randomStr=" + group.get("randomStr").getAsString()).getAsJsonArray();
        Set<String> sent = new HashSet<>();
        Set<String> picked = new HashSet<>();
        // Byte arrays compare by identity, so Arrays.toString gives content strings, and sets make
        // the check independent of the server's order.
        for (int i = 0; i < 6; i++) {
            sent.add(Arrays.toString(get(emojis.get(i).getAsJsonObject().get("url").getAsString())));
            picked.add(Arrays.toString(Files.readAllBytes(new File(gifs.get(i)).toPath())));
        }
        assertEquals(6, emojis.size());
        assertEquals("the six GIFs picked", picked, sent);
    }

    // Scan local GIFs: ScanGifActivity with GifScanTask over MediaStore, single or multiple choice.
    @Test
    public void scanLocalGifs() {
        loginAs(1);
        List<String> gifs = deviceGifs();
        // Set after deviceGifs, which resets it, so the provider's query blocks and the scanning
        // tip can be seen.
        MediaImages.hold = new CountDownLatch(1);
        UpLoadEmojiGroupActivity group = uploadScreen(R.id.ll_group, UpLoadEmojiGroupActivity.class);
        click(holder(group.findViewById(R.id.recyclerView), 0).itemView);
        ScanGifActivity scan = next(group, ScanGifActivity.class);
        RecyclerView list = scan.findViewById(R.id.recyclerView);
        // Without a layout pass the list has no child views, so the tip could not be found.
        layout(list);
        assertEquals("正在扫描手机中得到GIF图片...", ((TextView) list.findViewById(R.id.tv_tip)).getText().toString());
        // Releasing the latch lets the blocked query return its rows.
        MediaImages.hold.countDown();
        waitUntil("the GIF scan", () -> !data(list).isEmpty());
        List<String> shown = new ArrayList<>();
        for (Object gif : data(list)) {
            shown.add(((GifResult) gif).getPath());
        }
        // Rows were inserted newest first, gif6 down to gif0 with date_modified 1000+i, yet the
        // list matches paths 0..6 and leaves out the PNG.
        assertEquals("GIFs only, oldest first", gifs, shown);
        click(scan.findViewById(R.id.tv_sure));
        assertFalse("nothing ticked: stays", scan.isFinishing());
        // Seven ticks: the seventh is refused with the limit toast, leaving rows 0 to 5 ticked.
        for (int row = 0; row < 7; row++) {
            tick(list, row);
        }
        assertEquals("最多选择6张图片", toast());
        // Unticking row 0 and ticking row 6 leaves rows 1 to 6, which is gifs.subList(1, 7).
        tick(list, 0);
        tick(list, 6);
        click(scan.findViewById(R.id.tv_sure));
        assertEquals(RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(gifs.subList(1, 7), shadowOf(scan).getResultIntent().getStringArrayListExtra("selectedGif"));

        // Single choice: a second tick replaces the first.
        UpLoadEmojiSingleActivity one = uploadScreen(R.id.ll_single, UpLoadEmojiSingleActivity.class);
        click(one.findViewById(R.id.iv_add));
        scan = next(one, ScanGifActivity.class);
        RecyclerView single = scan.findViewById(R.id.recyclerView);
        waitUntil("the GIF scan", () -> !data(single).isEmpty());
        // In single mode the tick on row 5 clears row 3's mark, so only gif5 is returned.
        tick(single, 3);
        tick(single, 5);
        assertEquals(View.GONE, holder(single, 3).itemView.findViewById(R.id.rl_selected).getVisibility());
        assertEquals(View.VISIBLE, holder(single, 5).itemView.findViewById(R.id.rl_selected).getVisibility());
        click(scan.findViewById(R.id.tv_sure));
        assertEquals(Arrays.asList(gifs.get(5)), shadowOf(scan).getResultIntent().getStringArrayListExtra("selectedGif"));
    }

    // ---- helpers ----

    /** A storage root the app can't write to; its own folders there (the cache) still work. */
    @Implements(Environment.class)
    public static class StorageRootNotWritable extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStorageDirectory() {
            // A relative path that does not exist, so nothing can be created at the storage root.
            return new File("target/no-such-storage");
        }
    }

    /** The upload screen reached from UpLoadSelectActivity: ll_pic, or ll_gif's sheet option ll_single / ll_group. */
    private static <T extends Activity> T uploadScreen(int option, Class<T> type) {
        UpLoadSelectActivity select = Robolectric.buildActivity(UpLoadSelectActivity.class).setup().get();
        // The picture option is on the select screen itself, while both GIF options sit behind
        // ll_gif's sheet.
        if (option != R.id.ll_pic) {
            click(select.findViewById(R.id.ll_gif));
            click(ShadowDialog.getLatestDialog().findViewById(option));
        } else {
            click(select.findViewById(option));
        }
        return next(select, type);
    }

    /** The upload went through: the screen closes a second after the server's answer. */
    private static void waitClosed(Activity screen) {
        waitUntil("the upload screen to close", () -> {
            // Each poll moves the main looper's clock 100 ms forward, so the delayed finish fires
            // within the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.isFinishing();
        });
    }

    private static void assertStarted(Activity from, Class<?> type) {
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the GIF picker {@code from} opened, ticks {@code rows}, confirms and hands its result back. */
    private static void pickGifs(Activity from, int... rows) {
        IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // Fails early if the screen opened something other than the GIF picker.
        assertEquals(ScanGifActivity.class.getName(), request.intent.getComponent().getClassName());
        ScanGifActivity scan = Robolectric.buildActivity(ScanGifActivity.class, request.intent).setup().get();
        RecyclerView list = scan.findViewById(R.id.recyclerView);
        waitUntil("the GIF scan", () -> !data(list).isEmpty());
        for (int row : rows) {
            tick(list, row);
        }
        click(scan.findViewById(R.id.tv_sure));
        // Robolectric does not pass results between activities, so the picker's code and data are
        // given to the caller by hand.
        shadowOf(from).receiveResult(request.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    private static void tick(RecyclerView list, int row) {
        click(holder(list, row).itemView);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Lays the list out first; without that, findViewHolderForAdapterPosition finds no holder.
        layout(list);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void layout(RecyclerView list) {
        // Exact specs give a fixed 1080×4000 area, tall enough for every row these tests touch to
        // be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Seven GIF files on the device, entered in MediaStore newest first, and a PNG the scan must
     * skip; returns the GIFs' paths oldest first.
     */
    private List<String> deviceGifs() {
        // create(null) opens a database held only in memory, new on each call, so each test starts
        // from exactly these rows.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_modified integer)");
        // The provider reads these static fields, and clearing hold means scans run at once unless
        // a test sets it again.
        MediaImages.db = db;
        MediaImages.hold = null;
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries to
        // MediaImages.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        File dir = new File(app.getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        String[] paths = new String[7];
        // Inserted from i = 6 down, so database order is the reverse of date order, and the scan's
        // sort, not insertion order, sets the result.
        for (int i = 6; i >= 0; i--) {
            paths[i] = write(new File(dir, "gif" + i + ".gif"), gifBytes(i)).getPath();
            ContentValues row = new ContentValues();
            row.put("_data", paths[i]);
            row.put("mime_type", "image/gif");
            row.put("date_modified", 1000 + i);
            db.insert("images", null, row);
        }
        ContentValues png = new ContentValues();
        // Only the row exists for the PNG; no file is written, since the scan must skip it by its
        // mime type.
        png.put("_data", new File(dir, "photo.png").getPath());
        png.put("mime_type", "image/png");
        png.put("date_modified", 1);
        db.insert("images", null, png);
        return Arrays.asList(paths);
    }

    /** MediaStore's images table as GifScanTask queries it, in memory; {@code hold} delays the scan. */
    public static class MediaImages extends ContentProvider {
        static SQLiteDatabase db;
        static CountDownLatch hold;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            try {
                // The wait gives up after ten seconds and its result is ignored, so a latch never
                // released only delays the query.
                if (hold != null) hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The Uri is ignored; projection, selection and sort order pass through to the single
            // images table, with no grouping.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        // Read only.
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A 1×1 GIF, made distinct by {@code n} bytes after its trailer. */
    private static byte[] gifBytes(int n) {
        byte[] gif = Base64.decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==", Base64.DEFAULT);
        // copyOf pads with n zero bytes, so gifBytes(i) is the base length plus i and every n
        // gives different bytes.
        return Arrays.copyOf(gif, gif.length + n);
    }

    private static byte[] pngBytes(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB_8888 bitmap compressed at quality 100 gives a valid PNG of exactly the
        // requested size.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File write(File file, byte[] bytes) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // Wrapped in an unchecked error so callers inside lambdas or loops need no throws
            // clause.
            throw new AssertionError(e);
        }
        return file;
    }

    /** Writes where a camera or crop app is told to (EXTRA_OUTPUT: a file or content Uri). */
    private void writeTo(Uri uri, byte[] bytes) throws IOException {
        // The content resolver opens both file and content Uris, so the same helper serves the
        // camera and the crop output.
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        }
    }

    /** What the signed-in user uploaded, newest first, as the server lists it. */
    private static JsonArray mine(String path) {
        // An empty form body; the server finds the user from the session that loginAs set up.
        return post(path, "").getAsJsonArray();
    }

    private static byte[] get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Reads the whole body; try-with-resources closes the response and its connection.
            return response.body().bytes();
        }
    }
}
