package com.draralia.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import java.io.File;

public class DownloadRunnable implements Runnable {

    private String url;
    private Handler handler;
    private DownloadFinishReceiver mReceiver;
    private Context mContext;
    private LongSparseArray<String> mApkPaths;

    public DownloadRunnable(Context context, String url, Handler handler) {
        super();
        mContext = context;
        this.url = url;
        this.handler = handler;
        mApkPaths = new LongSparseArray<>();
        mReceiver = new DownloadFinishReceiver();
        context.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void run() {
        //开始下载
        startDownload();
    }

    private long startDownload() {
        DownloadManager downloadManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));

        File file = new File(mContext.getExternalFilesDir
                (Environment.DIRECTORY_DOWNLOADS), "qianbao.apk");
        request.setDestinationUri(Uri.fromFile(file));
        long downloadId = downloadManager.enqueue(request);
        Log.d("DownloadBinder", file.getAbsolutePath());
        mApkPaths.put(downloadId, file.getAbsolutePath());

        queryDownloadProgress(downloadId, downloadManager);
        return downloadId;
    }

    private void queryDownloadProgress(long downloadId,
                                       DownloadManager downloadManager) {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        boolean isGoing = true;
        while (isGoing) {
            try {
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED: //下载中断
                            handler.obtainMessage(DownloadManager.STATUS_PAUSED).sendToTarget();
                            break;
                        case DownloadManager.STATUS_PENDING://等待
                            handler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            final int totalSize = cursor
                                    .getInt(cursor
                                            .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int currentSize = cursor
                                    .getInt(cursor
                                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                            float progress = ((float) currentSize / totalSize)
                                    * 100;
                            handler.obtainMessage(DownloadManager.STATUS_RUNNING, (int) progress).sendToTarget();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL://完成
                            isGoing = false;
                            handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL).sendToTarget();
                            break;
                        case DownloadManager.STATUS_FAILED://失败
                            isGoing = false;
                            handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
                            break;
                    }
                } else {
                    // the download's entry is gone: it was removed, so it ends as failed
                    isGoing = false;
                    handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    private class DownloadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String apkPath = mApkPaths.get(completeDownloadId);
            Log.d("DownloadFinishReceiver", String.valueOf(apkPath));
            if (apkPath != null && !apkPath.isEmpty()) {
                // this download is done: the receiver has no more to do
                mContext.unregisterReceiver(this);
                SystemManager.setPermission(apkPath);
                InstallUtil.install(context, apkPath, false);
            } else {
                Log.e("DownloadFinishReceiver", "apkPath is null");
            }
        }
    }
}
