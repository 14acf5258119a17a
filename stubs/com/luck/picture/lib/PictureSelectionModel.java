// Stands in for PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib), which no
// registry serves: the options of one pick, chained, then forResult opens the platform's image
// picker (with the camera offered too if asked) for the caller's request code. The options that
// a platform picker has no use for are accepted and left aside. Written from the app's callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {

    private Activity activity;
    final Context context;

    int selectionMode = PictureConfig.SINGLE;
    int maxSelectNum = 9;
    boolean camera;
    boolean gif;
    String imageFormat = PictureMimeType.PNG;
    boolean enableCrop;
    int aspectRatioX;
    int aspectRatioY;
    int cropCompressQuality = 90;
    boolean compress;
    int minimumCompressSize = 100;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * This and the other options that only return this are ignored here; in the library they shape
     * its own gallery and crop screens.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    /**
     * PictureConfig.SINGLE for one image; anything else lets the user pick several.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    /**
     * Whether taking a photo is offered beside picking one.
     */
    public PictureSelectionModel isCamera(boolean isCamera) {
        this.camera = isCamera;
        return this;
    }

    /**
     * The file suffix of an image whose type is unknown.
     */
    public PictureSelectionModel imageFormat(String suffix) {
        this.imageFormat = suffix;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        return this;
    }

    /**
     * Whether a copy is cut to the aspect ratio (around the centre).
     */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        // The library lets the user place the crop in its UCrop screen; here a centre cut is made
        // later, without asking.
        this.enableCrop = enableCrop;
        return this;
    }

    /**
     * Whether a copy above minimumCompressSize is made smaller.
     */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    /**
     * Whether GIFs may be picked.
     */
    public PictureSelectionModel isGif(boolean isGif) {
        this.gif = isGif;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    /**
     * JPEG quality, 0 to 100, of the cropped copy.
     */
    public PictureSelectionModel cropCompressQuality(int quality) {
        this.cropCompressQuality = quality;
        return this;
    }

    /**
     * Images up to this many KB are not compressed.
     */
    public PictureSelectionModel minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    /**
     * Opens the picker; its answer reaches the activity's onActivityResult with this request code,
     * where PictureSelector.obtainMultipleResult reads it.
     */
    public void forResult(int requestCode) {
        // The platform's picker is opened here, whereas PictureSelector opens its own gallery
        // screen, where preview, span count and minimum count take effect.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (pick.resolveActivity(activity.getPackageManager()) == null) {
            pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // maxSelectNum is not passed on: the platform picker takes any number and
        // obtainMultipleResult drops the extras, whereas the library's gallery stops the user at
        // the maximum.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != PictureConfig.SINGLE);
        if (!gif) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES,
                    new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
        Intent intent = pick;
        if (camera) {
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        PictureSelector.pending = this;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以选择图片的应用", Toast.LENGTH_SHORT).show();
        }
        // The options are kept for the result; the activity is not.
        activity = null;
    }
}
