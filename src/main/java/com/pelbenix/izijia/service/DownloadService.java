/*
 * Downloads an APK from the static mDownloadURL into a fixed file, shows progress in a custom
 * notification and opens the system installer when the download ends. Each start command recreates
 * the target file and the notification, resets the retry count and launches an xUtils download
 * whose callbacks drive the rest. onLoading redraws the RemoteViews at most about once per second.
 * onFailure restarts the download until the retry limit is passed. onSuccess clears the
 * notification, hands the file to the installer only if its package name and signer set match this
 * app, and stops the service.
 */
package com.pelbenix.izijia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.pelbenix.izijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound, so it is driven only through start commands.
        return null;
    }

    private RemoteViews mRemoteViews;
    private Notification mNotification;

    private String mLocalPath;//下载到本地的路径
    private NotificationManager mManager;
    /**
     * Attempt counter: onFailure retries while it is at most mMaxRetryTimes, so starting at 1 with
     * a limit of 10 gives ten retries after the first try, eleven attempts in total.
     */
    private int mRetryTimes = 1;
    private int mMaxRetryTimes = 10;
    /**
     * Kept so that a retry or onDestroy can cancel the running download.
     */
    private HttpHandler<File> mHttpHandler;
    private long mLastUpdateTime=0;// 记录上次更新的时间，减少RemoteView更新频率，避免Notification闪烁影响体验

    /**
     * Public and static so callers can set it; startDownload reads it each time a download begins,
     * including on retries.
     */
    public static String mDownloadURL = "";//下载地址

    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("tag", "onStartCommand");

        // The path must be set before startDownload uses it, and the notification must exist
        // before any callback touches mRemoteViews.
        initLocalPath();

        showNotification();

        // Reset here so every new start command gets the full retry budget, even if an earlier run
        // used some of it.
        mRetryTimes = 1;
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Uses a download folder on external storage when it is mounted, and the app cache otherwise.
     * It deletes any earlier izijia.apk so each run writes to a new empty file. Any exception is
     * only logged, which leaves mLocalPath unchanged (null on the first start).
     */
    private void initLocalPath() {
        try {
            File sdcardDir = null;
            String sdcardState = Environment.getExternalStorageState();

            if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                sdcardDir = new File(Environment.getExternalStorageDirectory(), "download");
            } else {
                sdcardDir = new File(getCacheDir(), "download");
            }

            if (!sdcardDir.exists()) {
                sdcardDir.mkdirs();
            }

            File file = new File(sdcardDir, "izijia" + ".apk");

            if (file != null && file.exists()) {
                boolean delete = file.delete();
                Log.e("mytag", "file.delete:" + delete);
            }
            file.createNewFile();

            mLocalPath = file.getCanonicalPath();
        } catch (Exception e) {
            Log.e("tag", e.getMessage(), e);
        }
    }

    // 开始下载
    private void startDownload() {

        // Starting the clock here delays the first progress redraw until about a second after the
        // download begins.
        mLastUpdateTime=System.currentTimeMillis();

        // On a retry, the earlier request is cancelled so that two downloads never write to the
        // same file.
        if (mHttpHandler != null) {
            mHttpHandler.cancel(true);
        }

        HttpUtils httpUtil = new HttpUtils();
        // The two false arguments are the autoResume and autoRename flags of xUtils, so each
        // attempt downloads from the start into mLocalPath exactly.
        mHttpHandler = httpUtil.download(mDownloadURL, mLocalPath, false,
                false, new RequestCallBack<File>() {

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                        long curTime=System.currentTimeMillis();

                        // Throttles redraws: with callbacks every 400 ms, only the one at 1200 ms
                        // passes, so about every third callback updates the notification.
                        if((curTime-mLastUpdateTime)>1000){

                            mLastUpdateTime=curTime;

                            // Integer division truncates: 1,500,000 of 4,000,000 bytes gives
                            // 150,000,000 / 4,000,000 = 37.
                            long percent = current * 100 / total;

                            // The progress bar takes ints, so byte counts are scaled to KB:
                            // 4,000,000 bytes becomes a maximum of 3906.
                            int totalBytes = (int) (total/1024);
                            int currentBytes = (int) (current/1024);

                            mRemoteViews.setProgressBar(R.id.update_progress,
                                    totalBytes, currentBytes, false);
                            //设置进度条

                            mRemoteViews.setTextViewText(R.id.download_progress,
                                    percent + " %");

                            DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
                            // Converts to MB with two decimals: 1,500,000 bytes gives 1.43 and
                            // 4,000,000 gives 3.81, which shows "1.43M/3.81M".
                            String cu = df.format(current * 1.0 / 1024 / 1024);//返回的是String类型

                            String tot = df.format(total * 1.0 / 1024 / 1024);

                            mRemoteViews.setTextViewText(R.id.fileSize, cu + "M" + "/" + tot + "M");//显示大小

                            // The layout resource id also serves as the notification id, so every
                            // notify and cancel call targets the same entry.
                            mManager.notify(R.layout.update_notifycation,
                                    mNotification);

                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> response) {
                        mManager.cancel(R.layout.update_notifycation);
                        // The file is the one at mLocalPath; installApk checks it before anything
                        // is launched, and stopSelf then runs onDestroy.
                        installApk(new File(mLocalPath));
                        stopSelf();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("mytag", "onFailure :" + error.getMessage()
                                + "  T:" + error);
                        // Once the counter exceeds the limit, the notification is left showing the
                        // failure state instead of retrying.
                        if (mRetryTimes <= mMaxRetryTimes) {
                            Log.e("tag", "onFailure mRetry:" + mRetryTimes);
                            mRetryTimes++;
                            startDownload();
                        } else {
                            mRemoteViews.setViewVisibility(
                                    R.id.download_progress, View.GONE);
                            mRemoteViews.setViewVisibility(
                                    R.id.update_progress, View.GONE);
                            mRemoteViews.setViewVisibility(R.id.fileSize, View.GONE);//大小
                            mRemoteViews.setViewVisibility(R.id.failure_hint,
                                    View.VISIBLE);

                            // Replaces FLAG_NO_CLEAR, so the failure entry can now be dismissed
                            // instead of staying pinned.
                            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

                            mManager.notify(R.layout.update_notifycation,
                                    mNotification);
                        }
                    }
                });
    }

    /**
     * Cancels any notification from an earlier start, then builds a fresh RemoteViews that the
     * download callbacks update in place.
     */
    private void showNotification() {
        if (mManager != null) {
            mManager.cancel(R.layout.update_notifycation);
        }

        mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotification = new Notification();
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.update_notifycation);

        mNotification.tickerText = getString(R.string.app_name)+getString(R.string.download);
        mNotification.contentView = mRemoteViews;
        mNotification.icon = R.drawable.ic_launcher;
        mNotification.flags = Notification.FLAG_NO_CLEAR;//下载开始通知不能被清除

        mManager.notify(R.layout.update_notifycation, mNotification);

    }

    /**
     * Returns false if the archive cannot be parsed, has no signatures, or declares another
     * package name. It also returns false if the installed app reports no signatures, or if
     * anything throws. Otherwise the two signature lists are compared as sets, so their order does
     * not matter.
     */
    private boolean hasSameSignerAsApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            Log.e("tag", "signature check: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * If the file is missing or the signer does not match, nothing is launched and the downloaded
     * file is left in place.
     */
    private void installApk(File file) {
        if (file.exists() && hasSameSignerAsApp(file)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The intent is started from a Service context rather than an Activity, so the
            // installer needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(
                    Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * Stops any download still in progress and removes all of this app's notifications, including
     * a failure notice.
     */
    public void onDestroy() {
        super.onDestroy();
        Log.e("mytag", "DownloadService onDestroy");
        mHttpHandler.cancel(true);
        mManager.cancelAll();
    }
}
