/*
 * Downloads an APK named by the starting intent into an app folder under the cache directory,
 * shows progress in a notification and, when done, offers the file for install. onHandleIntent
 * checks storage, builds the target file and hands the url extra to HttpRequest.download, whose
 * callback drives notifyUser. notifyUser(100) calls getContentIntent, which builds the install
 * intent for the saved file. mSavePath and mNotificationManager are set in onHandleIntent and read
 * by the other two methods, so those methods can only run after it. Notification building differs
 * by SDK: from Android O a channel is created on first use and then reused.
 */
package com.galriza.doya.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.galriza.doya.R;
import com.teltator.common.utils.LogUtil;

import java.io.File;

/**
 *更新APK
 */
public class RMUpdateService extends IntentService {

    private String mDownloadUrl;
    /**
     * Target APK file; getContentIntent builds the install URI from it, so it must be set before
     * the download can finish.
     */
    private File mSavePath;
    /**
     * Progress value that onProgress compares each new value against to decide whether to repost.
     */
    private int mOldProgress = 0;
    private NotificationManagerCompat mNotificationManager;
    private Notification mNotification;
    /**
     * Created on the first O+ notification and kept, so later updates skip channel setup.
     */
    private NotificationChannel mNotificationChannel;
    /**
     * Shared by channel creation, the O+ builder and deleteNotificationChannel; all three need the
     * same id.
     */
    private String channelId = "com.galriza.doya";
    public RMUpdateService() {
        // IntentService uses this name for the worker thread that runs onHandleIntent.
        super("RMUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.e("onhandleIntler--------------  " + Thread.currentThread().getName());
        if(intent != null) {
            String status = Environment.getExternalStorageState();
            // Stops with a toast when external storage is not mounted, before any file or request
            // is made.
            if (!Environment.MEDIA_MOUNTED.equals(status)) {
                Toast.makeText(this, "未检测到SD卡，更新失败", Toast.LENGTH_SHORT).show();
                return;
            }
            File dir = new File(getCacheDir(), "app");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String name = intent.getStringExtra("fileName");
            if (name != null) {
                // getName keeps only the last path segment, so an extra such as "a/b/v2" becomes
                // "v2" and the file stays inside the app folder.
                name = new File(name).getName();
            }
            String fileName;
            // A missing or empty name uses a fixed default; otherwise ".apk" is appended, so "v2"
            // becomes "v2.apk".
            if (TextUtils.isEmpty(name)) {
                fileName = "cyyp" + ".apk";
            }else{
                fileName = name + ".apk";
            }
            mSavePath = new File(dir, fileName);
            mDownloadUrl = intent.getStringExtra("url");
            // Created here and reused by notifyUser and getContentIntent.
            mNotificationManager = NotificationManagerCompat.from(getApplicationContext());
            HttpRequest.download(mDownloadUrl, mSavePath, new FileDownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int progress, long total) {
                    super.onProgress(progress, total);
                    LogUtil.e("onprogress---------->  " + progress);
                    // Posts only below 100, leaving the finished state to onDone; it posts when
                    // mOldProgress is 0, or else when progress is more than 10 past it, e.g. from
                    // 20 to 31.
                    if (progress < 100 && (mOldProgress == 0|| (mOldProgress > 0 && (progress - mOldProgress > 10)))) {
                        notifyUser(progress);
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    // Only a toast; nothing updates the notification, so the last progress
                    // notification stays.
                    Toast.makeText(getBaseContext(), "下载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDone() {
                    super.onDone();
                    LogUtil.e("download success ");
                    // Posting 100 switches the notification to its finished text and attaches the
                    // install intent.
                    notifyUser(100);
                }
            });
        }
    }

    /**
     * Posts the download notification: progress above 0 and up to 100 shows a determinate bar, and
     * 100 or more sets the install text and intent.
     */
    private void notifyUser(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationChannel == null) {
                mNotificationChannel = new NotificationChannel(channelId, "upserviceChannel", NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationChannel.enableLights(true);
                mNotificationChannel.setLightColor(Color.GREEN);
                mNotificationChannel.setShowBadge(true);
                //创建通知渠道
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
            //创建通知构建器
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),channelId);
            // Later updates under the same id then alert only once.
            builder.setOnlyAlertOnce(true);
            builder.setSmallIcon(R.drawable.icon_logo)
                    .setContentText("正在下载新版本，请稍后...")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);
            if (progress > 0 && progress <= 100) {
                builder.setProgress(100, progress, false);

            } else {
                // Max and progress of 0 remove the bar, as happens for progress 0.
                builder.setProgress(0, 0, false);
            }
            LogUtil.e("notify progress--> " + progress);
            if (progress >= 100) {
                builder.setProgress(100, 100, false)
                        .setContentText("更新完成，点击安装");
            }
            // Below 100 the tap target wraps an empty Intent; only at 100 is getContentIntent
            // called, with its side effects.
            builder.setContentIntent(progress >= 100 ? getContentIntent() : PendingIntent.getActivity(RMUpdateService.this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            Notification notification = builder.build();
            // A fixed id makes each update replace the previous one; the pre-O branch posts under
            // id 0 instead.
            mNotificationManager.notify(4660, notification);
        } else {
            //创建通知构建器
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"");
            // Before O the channel id is ignored, so the empty id passed to the builder has no
            // effect.
            builder.setSmallIcon(R.drawable.icon_logo)
                    .setContentTitle(getString(R.string.app_name));
            if (progress > 0 && progress <= 100) {
                builder.setProgress(100, progress, false);

                if (progress >= 100) {
                    builder.setContentText("更新完成，点击安装");
                } else {
                    // Shows the percentage, e.g. progress 45 gives text containing 45%.
                    builder.setContentText("正在下载" + progress + "%...");
                }
            } else {
                builder.setProgress(0, 0, false);
            }
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(progress >= 100 ? getContentIntent() : PendingIntent.getActivity(RMUpdateService.this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            mNotification = builder.build();
            mNotificationManager.notify(0, mNotification);
        }
    }

    /**
     * Besides returning the install PendingIntent, it cancels every notification of this manager,
     * deletes the channel on O+, and starts the installer at once.
     */
    private PendingIntent getContentIntent() {
        mNotificationManager.cancelAll();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mNotificationManager.deleteNotificationChannel(channelId);
        }
        PendingIntent pendingIntent;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.galriza.doya.provider", mSavePath);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // This MIME type lets the system package installer handle the intent.
            intent.setDataAndType(contentUri,"application/vnd.android.package-archive");

        }else{
            intent.setDataAndType(Uri.fromFile(mSavePath),"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // FLAG_UPDATE_CURRENT refreshes a matching PendingIntent with request code 0;
        // FLAG_IMMUTABLE keeps it from being altered by whoever fires it.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //开启软件安装
        startActivity(intent);
        return pendingIntent;
    }
}
