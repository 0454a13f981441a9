/*
 * Starts APK downloads through the okserver DownloadManager and shows their progress in a
 * notification. get starts nothing while any task is downloading. It offers to open an app whose
 * AppsUtils state is the open label, and otherwise calls downloadStart. downloadStart posts the
 * notification and passes an OkGo GET request to addTask. addTask reuses or creates a stored
 * DownloadInfo keyed by file name, and its listener updates the notification and installs the
 * finished file.
 */
package com.talvebex.yyb.net.http.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.talvebex.yyb.R;
import com.talvebex.yyb.app.downloadmanager.DownloadManagerActivity;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.utils.ApkUtils;
import com.talvebex.yyb.utils.AppsUtils;
import com.talvebex.yyb.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.download.db.DownloadDBManager;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.Serializable;

public class DownloadClient {

    private static DownloadClient downLoadClient;
    /**
     * Replaced by each getInstance call, so toasts, dialogs and notifications use whichever
     * context was passed last.
     */
    private static Context mContext;
    /**
     * Rebuilt on each getInstance call. Only the open button in get's dialog shows it.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Call this before get or downloadStart, because both read the context and dialog that it
     * sets.
     */
    public static DownloadClient getInstance(Context context) {
        if (downLoadClient == null) {
            downLoadClient = new DownloadClient();
        }
        mContext = context;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
        return downLoadClient;
    }

    private DownloadManager mDownloadManager;

    private DownloadClient() {
        mDownloadManager = DownloadService.getDownloadManager();
    }

    public void get(final String url, final String fileName,
                    Serializable data) {
        // While any task is in the DOWNLOADING state, get returns after a toast and starts
        // nothing.
        for (DownloadInfo downloadInfo : DownloadService.getDownloadManager().getAllTask()) {
            if (downloadInfo.getState() == DownloadManager.DOWNLOADING) {
                ToastUtils.show(mContext, "已经有任务在下载了");
                return;
            }
        }
        // Any state string other than the open label skips the dialog and downloads directly.
        String apkStatesStr = AppsUtils.getApkStatesStr(fileName);
        if (TextUtils.equals(apkStatesStr, "打开")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(fileName + "已经安装，请选择打开该应用还是重新下载");
            builder.setPositiveButton("打开",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            AppsUtils.openApk(fileName);
                            // The spinner can be closed by back or an outside touch, as set in
                            // getInstance.
                            mProgressDialog.setMessage("正在打开应用，请稍等...");
                            mProgressDialog.show();
                        }
                    });
            builder.setNeutralButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("下载",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            downloadStart(url, fileName, data);
                        }
                    });
            builder.create().show();
        } else {
            downloadStart(url, fileName, data);
        }
    }

    public void downloadStart(String url, final String fileName,
                              Serializable data) {

        // The builder is final and shared with the listener, so progress updates rewrite the same
        // notification.
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.eyb_icon)
                        .setContentTitle(fileName)
                        .setContentText("0%");
        // Tapping the notification opens DownloadManagerActivity with MainActivity as its parent
        // on the back stack.
        Intent resultIntent = new Intent(
                mContext, DownloadManagerActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        final NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is used for posting and for every progress update, so each update replaces the
        // previous notification.
        mNotificationManager.notify(0, mBuilder.build());

        GetRequest request = OkGo.get(url);
        // The file name serves as both the display name and the task key, so a second download of
        // the same name finds the existing record in addTask.
        addTask(fileName, fileName, data, request, new DownloadListener() {

            @Override
            public void onAdd(DownloadInfo info) {
                ToastUtils.show(mContext, fileName + "开始下载");
                Intent intent = new Intent(
                        "com.yyb.download.start");
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(intent);
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                // Scaled by 100 and truncated by the int cast. For example, 0.457 gives 45, shown
                // on a bar with a maximum of 100 and as the text 45%.
                int progress = (int) (downloadInfo.getProgress() * 100);
                mBuilder.setProgress(100, progress, false);
                mBuilder.setContentText(progress + "%");
                mNotificationManager.notify(0, mBuilder.build());
            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                ToastUtils.show(mContext, fileName + "下载完成");
                String targetPath = downloadInfo.getTargetPath();
                try {
                    ApkUtils.install(mContext, new File(targetPath));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // cancelAll runs in finally, so the notification is cleared whether or not the
                    // install call throws. It also clears any other notification from this app.
                    mNotificationManager.cancelAll();
                }
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                mNotificationManager.cancelAll();
                ToastUtils.show(mContext, fileName + "下载失败");
            }

            @Override
            public void onRemove(DownloadInfo downloadInfo) {
                mNotificationManager.cancelAll();
            }
        });
    }

    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    /**
     * Looks up the task by key and, if none exists, creates and persists a new DownloadInfo in the
     * NONE state. NONE, PAUSE and ERROR tasks get a new DownloadTask. FINISH tasks report onFinish
     * at once, and any other state is left alone.
     */
    private void addTask(String fileName, String taskTag,
                         Serializable data, BaseRequest request,
                         DownloadListener listener) {
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(taskTag);
        if (downloadInfo == null) {
            // 新建任务并保存到数据库
            downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(request.getBaseUrl());
            downloadInfo.setTaskKey(taskTag);
            downloadInfo.setFileName(fileName);
            downloadInfo.setRequest(request);
            downloadInfo.setState(DownloadManager.NONE);
            downloadInfo.setTargetFolder(mDownloadManager.getTargetFolder());
            downloadInfo.setData(data);
            // Persisted and added to the manager's in-memory list, so later getDownloadInfo
            // lookups with this key find it.
            DownloadDBManager.INSTANCE.replace(downloadInfo);
            mDownloadManager.getAllTask().add(downloadInfo);
        }
        int state = downloadInfo.getState();
        if (state == DownloadManager.NONE
                || state == DownloadManager.PAUSE
                || state == DownloadManager.ERROR) {
            // A fresh task bound to this listener is attached to the info.
            DownloadTask downloadTask = new DownloadTask(downloadInfo, false, listener);
            downloadInfo.setTask(downloadTask);
        } else if (state == DownloadManager.FINISH) {
            // A finished file skips downloading and goes straight to the listener's finish
            // handling, which in downloadStart installs the APK.
            if (listener != null) {
                listener.onFinish(downloadInfo);
            }
        }
    }
}
