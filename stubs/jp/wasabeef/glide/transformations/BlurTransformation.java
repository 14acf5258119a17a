// Stands in for glide-transformations' BlurTransformation, which no registry serves for the
// support library: a Glide transformation that shrinks the image by `sampling` and blurs it with a box blur of `radius` pixels. Written from
// the app's callers (MeFragment, UserInfoActivity).
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(null);
        if (radius > 0) {
            int[] pixels = new int[width * height];
            int[] turned = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // A box blur run over rows, then columns; the library instead blurs with RenderScript
            // or its FastBlur stack blur, so the same radius gives a different look.
            blurRows(pixels, turned, width, height, radius);
            blurRows(turned, pixels, height, width, radius);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }

    /**
     * Averages each pixel of every row of `in` (w by h) with the r pixels on either side, edges
     * repeated, and writes the result turned a quarter into `out` (h by w), so a second call
     * blurs the columns and turns it back.
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        int span = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / span) << 24 | (red / span) << 16 | (green / span) << 8 | blue / span;
                int leaving = in[row + Math.max(x - r, 0)];
                int coming = in[row + Math.min(x + r + 1, w - 1)];
                a += (coming >>> 24) - (leaving >>> 24);
                red += ((coming >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((coming >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (coming & 0xff) - (leaving & 0xff);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "_" + sampling).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }
}
