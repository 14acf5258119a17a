/*
 * Downloads an APK while showing a non-cancelable progress dialog, then hands the file to the
 * system installer. Building the object does all of this: the constructor shows the dialog, and
 * the dialog starts the download thread. The worker thread writes the shared progress and apkFile
 * fields and sends codes to the handler: 1 for progress, 2 for done, 3 for failure. The handler
 * updates or dismisses the dialog, and on success builds an install intent that depends on the API
 * level. The caller must pass an Activity and construct the object on a thread with a Looper.
 */
package com.solrera.biaoqu.appupdate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.util.StorageUtil;
import com.solrera.biaoqu.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ForceUpdateManager {
    private String downloadUrl;
    private Context context;
    private ProgressBar progressBar;
    private TextView progressText;
    private AlertDialog progressDialog;
    /**
     * Written by the download thread and read by the handler when a message is handled, so quick
     * changes can be merged and some percentages never shown.
     */
    private int progress = 0;
    /**
     * Assigned on the download thread before any bytes are written; case 2 checks it before
     * installing.
     */
    private File apkFile;
    private String apkFileName;
    private String updateDescription = "更新描述";
    private boolean showing = true;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Progress code; the views are checked because they are only set once
                // showProgressDialog has run.
                case 1:
                    if (progressBar != null && progressText != null) {
                        progressBar.setProgress(progress);
                        progressText.setText(progress+"%");
                    }
                    break;
                // Success code, sent only after the whole stream has been read.
                case 2:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (apkFile != null) {
                        launchInstaller(context);
                    }
                    break;
                // Failure code, sent from the catch for any exception during connection, reading
                // or writing.
                case 3:
                    ToastUtil.show(
                            BaseApplication.getAppResources().getString(R.string.download_faile));
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * The download starts as soon as the object is built; there is no separate start call.
     */
    public ForceUpdateManager(Context context, String url) {
        this.context = context;
        downloadUrl = url;
        showProgressDialog();
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(BaseApplication.getAppContext().getResources().getString(
                R.string.updating_app));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = view.findViewById(R.id.update_progress);
        progressText = view.findViewById(R.id.tv_progress);
        progressText.setText("0%");
        progressBar.setProgress(0);
        builder.setView(view);
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The cast requires an Activity; any other Context throws ClassCastException here.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params =progressDialog.getWindow().getAttributes();
        // Sets the dialog to 85% of the screen width, for example 918 px on a 1080 px display.
        params.width = (int)(display.getWidth() * 0.85);
        progressDialog.getWindow().setAttributes(params);
        // Called after the dialog and its views exist, so the first progress message always finds
        // them.
        downloadApk();
    }

    /**
     * 下载apk
     */
    private void downloadApk() {

        // A plain thread tied to no lifecycle; nothing in this class stops it once it has started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();
                    long apkLength = conn.getContentLength();
                    long downloadLength = 0;
                    is = conn.getInputStream();
                    File dir = StorageUtil.getDiskCacheDir(context, "biaoqu");
                    apkFileName =
                           downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,downloadUrl.length());
                    apkFile = new File(dir, apkFileName);
                    fos = new FileOutputStream(apkFile);
                    int readBytes;
                    byte buffer[] = new byte[1024 * 10];
                    int oldProgress = 0;
                    while ((readBytes = is.read(buffer)) != -1) {
                        downloadLength += readBytes;
                        fos.write(buffer, 0, readBytes);
                        // Same whole-percent rule as the service: 25,600 of 102,400 bytes gives
                        // 25, and an unknown length (-1) keeps it at 0.
                        progress = apkLength > 0 ? (int) (downloadLength * 100 / apkLength) : 0;
                        if (progress != oldProgress) {
                            handler.sendEmptyMessage(1);
                        }
                        oldProgress = progress;
                    }
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(3);
                    Log.e("ForceUpdateManager", "download apk file error:" + e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 启动安装程序
     */
    private void launchInstaller(Context context) {
        // Uses the apkFile field rather than a parameter, so it depends on the download thread
        // having set it.
        context.startActivity(createInstallIntent(context, apkFile));
    }

    private Intent createInstallIntent(Context context,File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // O and later without install permission opens the settings screen; above M (N and later)
        // uses a content URI; older versions use a file URI.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            // The toast goes through the handler, so it shows on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("请打开允许此应用安装未知应用权限");
                }
            });
            // Replaces the whole intent, so the APK is not opened on this path, and nothing here
            // retries after the user grants the permission.
            intent = createUnknownSourcesIntent();
        }else if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FileProvider resolves this authority only if a provider with the same authority is
            // declared; otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context,"com.solrera.biaoqu.update.provider",file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
        }else {
            intent.setDataAndType(makeApkUri(file), "application/vnd.android.package-archive");
        }

        return intent;
    }

    /**
     * Only reached from the O-and-later branch, which matches the API this action needs.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Intent createUnknownSourcesIntent(){
        return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
    }


    private Uri makeApkUri(File file){
        Uri uri;
        Log.d("ForceUpdateManager",file.toString());
        try{
            // chmod 644 lets other processes, such as the installer, read the file through a plain
            // file URI. The process is started but not waited for, and a failure to start it is
            // ignored.
            String[] commandLine={"chmod","644",file.toString()};
            new ProcessBuilder(commandLine).start();
        }catch(IOException e){
        }
        uri = Uri.fromFile(file);
        Log.d("ForceUpdateManager",uri.toString());
        return uri;
    }
}
