/*
 * Downloads an APK in the background from the URL in the "url" extra and shows its progress in a
 * notification. IntentService runs onHandleIntent on a worker thread, one intent at a time. Each
 * run creates the notification channel, shows the start notification, streams the file into the
 * "biaoqu" cache directory and refreshes notification 0 whenever the whole percentage changes. On
 * success it sends a local broadcast with action "com.am.biaoqu.INSTALL_ACTION", then removes the
 * channel and the notification. On failure it only logs, and onDestroy clears whatever
 * notification is left.
 */
package com.solrera.biaoqu.appupdate;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.util.LogUtil;
import com.solrera.biaoqu.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    /**
     * Used both to build notifications and to create and delete the channel, so all three must use
     * the same id.
     */
    private static String channelId = "update";
    private static String channelName = "app更新";
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    private void showStartNotification() {
        // Builder and manager are created once per service instance; onDestroy resets them to null
        // so a later run rebuilds them. updateProgressNotification uses both, so this must run
        // before any progress update.
        if(notificationManager==null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this,channelId);
            String title = getString(getApplicationInfo().labelRes);
            notificationBuilder.setContentTitle(BaseApplication.getAppContext().getString(
                    R.string.start_downloading))
                    .setContentText(title)
                    .setSmallIcon(R.mipmap.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis());
            // Id 0 is also used by the progress updates and the final cancel, so they all replace
            // this one notification.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // On O and later a notification needs its channel to exist first; the channel is recreated
        // on every run because a successful run deletes it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null,null);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }
        showStartNotification();

        // A missing extra makes the URL constructor throw, which lands in the catch below and is
        // only logged.
        String apkUrl = intent.getStringExtra("url");
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();
            // getContentLength returns -1 when the server sends no length. Widening to long keeps
            // downloadLength*100 from overflowing: a 30 MB file gives 31,457,280 × 100, which is
            // past the int range.
            long apkLength = conn.getContentLength();
            long downloadLength = 0;
            is = conn.getInputStream();
            File dir = StorageUtil.getDiskCacheDir(this, "biaoqu");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Takes everything after the last slash, so a URL ending in "/files/app-2.apk" gives
            // "app-2.apk"; any query string would stay in the name.
            String apkFileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1,apkUrl.length());
            File apkFile = new File(dir, apkFileName);
            // An existing file with the same name is overwritten from the start.
            fos = new FileOutputStream(apkFile);
            int readBytes;
            byte buffer[] = new byte[1024 * 10];
            int oldProgress = 0;
            while ((readBytes = is.read(buffer)) != -1) {
                int progress;
                downloadLength += readBytes;
                fos.write(buffer,0,readBytes);
                // For example, 5,120,000 of 10,240,000 bytes gives 50. With an unknown length the
                // value stays 0, so no progress notification is ever posted.
                progress = apkLength > 0 ? (int)(downloadLength*100/apkLength) : 0;
                // Posting only on a change in the whole percent caps updates at about 100, however
                // many 10 KiB reads the file takes.
                if (progress != oldProgress){
                    updateProgressNotification(progress);
                }
                oldProgress = progress;
            }

            // Sent only after the stream reaches its end; a failed download never raises it, so
            // the receiver sees only complete files.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.am.biaoqu.INSTALL_ACTION"));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                // Deleting the channel also removes notifications posted on it; the cancel covers
                // versions below O.
                notificationManager.deleteNotificationChannel(channelId);
            }
            notificationManager.cancel(0);
        } catch (Exception e) {
            Log.e("DownloadService", "download apk file error:" + e.getMessage());
        }finally {
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

        }
    }


    private void updateProgressNotification(int progress){
        LogUtil.log("DownloadService","正在下载："+progress+"%");
        String text = BaseApplication.getAppContext().getResources().getString(R.string.loading_apk)+progress+"%";
        notificationBuilder.setContentText(text)
                .setProgress(100,progress,false);
        PendingIntent contentIntent = PendingIntent.getActivity(this,0, new Intent(),PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        Notification notification = notificationBuilder.build();
        // Assigning instead of OR-ing makes FLAG_AUTO_CANCEL the only flag, so the ongoing flag
        // set on the start notification is not carried into progress notifications.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0,notification);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Runs after the intent queue is empty; it removes any notification a failed download left
        // behind. Nulling the fields makes showStartNotification build fresh ones next time.
        notificationManager.cancelAll();
        notificationManager=null;
        notificationBuilder=null;
    }
}
