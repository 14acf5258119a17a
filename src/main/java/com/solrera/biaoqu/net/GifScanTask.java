/*
 * Collects GIF file paths from the device's external image store on a background thread and
 * reports them to a listener on the main thread. doInBackground queries MediaStore by MIME type
 * and wraps each path in a GifResult created with false. onPostExecute then passes the list to the
 * listener. The list stays empty when the query returns no cursor and becomes null if reading the
 * rows throws.
 */
package com.solrera.biaoqu.net;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.solrera.biaoqu.entity.GifResult;

import java.util.ArrayList;
import java.util.List;

public class GifScanTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private GifScanListener listener;
    private List<GifResult> gifList;

    public GifScanTask(Context context, GifScanListener listener) {
        this.context = context;
        this.listener = listener;
        this.gifList = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;//SD卡上的Gif图片
        // No sort direction is given, so rows come back ordered by modification date ascending.
        Cursor mCursor = context.getContentResolver().query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/gif"},
                MediaStore.Images.Media.DATE_MODIFIED);

        try {
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    // The DATA column holds the file path of each image.
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    gifList.add(new GifResult(false, path));
                }
            } else {
                Log.e("UpLoadEmojiGroupActivit", "mCursor位空");
            }
        }catch (Exception e){
            // On an error the listener receives null rather than a partial list.
            gifList = null;
        }finally {
            // The cursor is closed in every case, including after an exception.
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (listener != null) listener.onGifsLoaded(gifList);
        super.onPostExecute(aVoid);
    }

    public interface GifScanListener {
        /**
         * 扫描结束
         * @param gifList 可能为空
         */
        void onGifsLoaded(List<GifResult> gifList);
    }
}
