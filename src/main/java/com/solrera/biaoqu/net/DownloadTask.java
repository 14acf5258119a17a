/*
 * Downloads one URL to a file on a background thread while a modal dialog shows the progress in
 * percent. The constructor prepares the dialog and onPreExecute shows it. doInBackground streams
 * the response into savePath and publishes percentages, which onProgressUpdate writes into the
 * dialog's text view. onPostExecute hands the outcome to the listener and dismisses the dialog.
 * The outcome is the saved path, a status message for a non-200 response, or null when the
 * download fails.
 */
package com.solrera.biaoqu.net;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.dialog.BaseNiceDialog;
import com.solrera.biaoqu.dialog.ConfigurableDialogFragment;
import com.solrera.biaoqu.dialog.ParcelableDialogListener;
import com.solrera.biaoqu.dialog.ViewHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步下载
 *
 */

public class DownloadTask extends AsyncTask<String, Integer, String> {
    private String savePath;
    private DownloadListener callback;
    private AppCompatActivity activity;
    private final BaseNiceDialog progressDialog;
    /**
     * Assigned in the dialog's bindView callback, not in the constructor.
     */
    private TextView progressView;

    /**
     * 异步下载
     * @param savePath
     * @param callback  下载完成回调接口
     */
    public DownloadTask(String savePath, DownloadListener callback,AppCompatActivity activity) {
        this.savePath = savePath;
        this.callback = callback;
        this.activity = activity;
        // setOutCancel(false) keeps a touch outside the dialog from closing it while the transfer
        // runs.
        progressDialog= ConfigurableDialogFragment.newInstance()
                .setLayoutId(R.layout.dialog_loading_whith_num)
                .setListener(new ParcelableDialogListener() {
                    @Override
                    public void bindView(ViewHolder holder, BaseNiceDialog dialog) {
                        progressView=holder.getView(R.id.tv_pb);
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(false)
                .setMargin(0)
                .setWidth(-1)
                .setOutCancel(false);
    }

    @Override
    protected String doInBackground(String... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    /**
     * 下载文件，耗时操作
     *
     * @param sUrl
     * @return
     */
    protected String downloadFile(String... sUrl) {
        try {
            // Only the first parameter is read; any further URLs passed to execute are ignored.
            URL url = new URL(sUrl[0]);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestMethod("GET");
            // The 3000 ms limit applies only to connecting; no read timeout is set, so a stalled
            // transfer keeps waiting in input.read.
            connection.setConnectTimeout(3000);
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error
            // report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // This text becomes the task's result, so the listener receives it in place of a
                // path and no file is created.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                // The value is -1 when the server sends no length; the check below then keeps any
                // progress from being published.
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();
                input = new BufferedInputStream(input);
                // Creates any missing parent directories before the output file is opened.
                new File(savePath).getParentFile().mkdirs();
                output = new FileOutputStream(savePath);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Checked once per 1024-byte chunk, so a cancel takes effect after the current
                    // read returns; a cancelled task goes to onCancelled instead of onPostExecute,
                    // so the listener is not called.
                    if (isCancelled()) {
                        input.close();
                        output.close();
                        if (progressDialog != null) progressDialog.dismiss();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    output.write(data, 0, count);
                    // Percentage of bytes written so far: 512000 of 1024000 bytes gives 50. It is
                    // published after every chunk, when the server gave the length.
                    int progress = (int) ((float) total / fileLength * 100);
                    if (fileLength > 0) publishProgress(progress);
                }
                input.close();
                output.flush();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The streams are closed and the partial file removed, so a later save of the
                // same picture does not find it and count it as saved.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
                new File(savePath).delete();
                if (progressDialog != null) progressDialog.dismiss();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (progressDialog != null) progressDialog.dismiss();
            return null;
        }
        // Reached only after the whole stream has been copied and the output closed.
        return savePath;
    }

    /**
     * 返回结果
     *
     * @param result
     */
    protected void notifyResult(String result) {
        // The listener runs before the dialog is dismissed and receives the path, the status
        // message or null.
        callback.onDownloadFinished(result);
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * 更新进度条
     *
     * @param progress
     */
    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        // Each update replaces the text, so a value of 50 shows as 50%.
        if (progressDialog != null && progress != null && progress.length > 0)
            progressView.setText(progress[0] + "%");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            // 执行异步操作前，显示进度框
            progressDialog.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Receives the saved path, the server status message, or null when the download failed.
     */
    public interface DownloadListener {
        void onDownloadFinished(String path);
    }
}
