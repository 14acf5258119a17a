// Stands in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: starts a
// pick for an activity, and turns what the platform's picker sent back into LocalMedia with real
// file paths: content is copied into the app's cache (cache/picture_selector), and when the pick
// asked for them a copy cut to the aspect ratio and a compressed copy are made beside it.
// Written from the app's callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final int COMPRESS_QUALITY = 80;

    /**
     * The options of the last pick started, read when its result comes back.
     */
    static PictureSelectionModel pending;

    /**
     * Files made so far, to keep the names of files made in the same millisecond apart.
     */
    private static int filesMade;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Starts the options of a pick; mimeType is PictureMimeType.ofImage().
     */
    public PictureSelectionModel openGallery(int mimeType) {
        // mimeType is ignored here; in the library it chooses between images, videos, audio or
        // all.
        return new PictureSelectionModel(activity);
    }

    /**
     * The picked images, at most one for a SINGLE pick and at most maxSelectNum otherwise; empty
     * if nothing usable came back.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel options = pending;
        // Read from the picker's own answer and the static pending options, unlike the library,
        // which reads the selection its gallery put in the intent's extras.
        if (data == null || options == null) {
            return result;
        }
        File dir = new File(options.context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addFile(options, clip.getItemAt(i).getUri(), dir, paths);
            }
        } else if (data.getData() != null) {
            addFile(options, data.getData(), dir, paths);
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // A photo from the camera, sent back small in the result.
            File photo = newFile(dir, "CAMERA_", ".jpg");
            if (save((Bitmap) data.getExtras().get("data"), photo, 100)) {
                paths.add(photo.getPath());
            }
        }
        int max = options.selectionMode == PictureConfig.SINGLE ? 1 : options.maxSelectNum;
        for (String path : paths) {
            if (result.size() >= max) {
                break;
            }
            result.add(toMedia(options, path, dir));
        }
        return result;
    }

    /**
     * Adds the file behind the uri: a file: uri as it is, other content copied into dir.
     */
    private static void addFile(PictureSelectionModel options, Uri uri, File dir, List<String> paths) {
        if (uri == null) {
            return;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        ContentResolver resolver = options.context.getContentResolver();
        String extension = null;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException e) {
            // No type known: the suffix from imageFormat is used.
        }
        File copy = newFile(dir, "IMG_",
                extension != null ? "." + extension : options.imageFormat);
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                copy.delete();
                return;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            copy.delete();
            return;
        }
        paths.add(copy.getPath());
    }

    /**
     * The picked file, with a copy cut around the centre to the aspect ratio if enableCrop, and a
     * compressed copy of that (or of the original) if compress and it is over minimumCompressSize.
     */
    private static LocalMedia toMedia(PictureSelectionModel options, String path, File dir) {
        String cutPath = null;
        if (options.enableCrop && options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            Bitmap bitmap = decode(path);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = width * options.aspectRatioY / options.aspectRatioX;
                if (height > bitmap.getHeight()) {
                    height = bitmap.getHeight();
                    width = height * options.aspectRatioX / options.aspectRatioY;
                }
                Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                        (bitmap.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
                File file = newFile(dir, "CUT_", ".jpg");
                if (save(cut, file, options.cropCompressQuality)) {
                    cutPath = file.getPath();
                }
            }
        }
        String compressPath = null;
        File source = new File(cutPath != null ? cutPath : path);
        // Compressed here at a fixed JPEG quality of 80, whereas the library compresses with
        // Luban.
        if (options.compress && source.length() > options.minimumCompressSize * 1024L) {
            Bitmap bitmap = decode(source.getPath());
            File file = newFile(dir, "COMPRESS_", ".jpg");
            if (bitmap != null && save(bitmap, file, COMPRESS_QUALITY)) {
                if (file.length() < source.length()) {
                    compressPath = file.getPath();
                } else {
                    file.delete();
                }
            }
        }
        return new LocalMedia(path, cutPath, compressPath);
    }

    private static File newFile(File dir, String prefix, String suffix) {
        return new File(dir, prefix + System.currentTimeMillis() + "_" + filesMade++ + suffix);
    }

    /**
     * The image; null if it cannot be read.
     */
    private static Bitmap decode(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean save(Bitmap bitmap, File file, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
