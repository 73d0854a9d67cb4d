package com.draralia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cymezo.ddz.nearme.gamecenter.TestGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadRunnableTest.ShadowSizedDownloadManager.class)
public class DownloadRunnableTest {

    /** Robolectric's cursor gives the sizes by getLong only; a real one gives them by getInt too. */
    @Implements(DownloadManager.class)
    public static class ShadowSizedDownloadManager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    if (column == getColumnIndex(DownloadManager.COLUMN_STATUS)) {
                        return super.getInt(column);
                    }
                    return (int) getLong(column);
                }
            };
        }
    }

    private Application mApp;
    private final List<String> mMessages = Collections.synchronizedList(new ArrayList<String>());
    private Thread mThread;
    private volatile ShadowDownloadManager.ShadowRequest mRequest;
    private volatile int mFinalStatus;

    @Before
    public void startDownload() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // the updater's handler: it takes each message as it is sent, and once
        // progress shows, the download ends with the status the test chose
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                mMessages.add(msg.what + (msg.obj == null ? "" : ":" + msg.obj));
                if (msg.what == DownloadManager.STATUS_RUNNING) {
                    mRequest.setStatus(mFinalStatus);
                }
                return true;
            }
        };
        mThread = new Thread(new DownloadRunnable(mApp, "http://127.0.0.1/qianbao.apk", handler));
        mThread.start();
        final ShadowDownloadManager manager = shadowOf((DownloadManager) mApp.getSystemService(Application.DOWNLOAD_SERVICE));
        TestGame.waitFor("the request enqueued", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.getRequestCount() == 1;
            }
        });
        mRequest = shadowOf(manager.getRequest(0));
    }

    private void finishWith(int status) throws Exception {
        mFinalStatus = status;
        mRequest.setTotalSize(200);
        mRequest.setBytesSoFar(50);
        mRequest.setStatus(DownloadManager.STATUS_RUNNING);
        mThread.join(10000);
        assertEquals(Thread.State.TERMINATED, mThread.getState());
        assertEquals(Arrays.asList(DownloadManager.STATUS_RUNNING + ":25", String.valueOf(status)), mMessages);
    }

    @Test
    public void downloadReportsProgressThenSuccessAndInstallsOnComplete() throws Exception {
        File apk = new File(mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "qianbao.apk");
        assertEquals(apk.getAbsolutePath(), mRequest.getDestination().getPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));

        finishWith(DownloadManager.STATUS_SUCCESSFUL);
        mApp.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, mRequest.getId()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // chmod 777 is done before the installer is started
        assertTrue(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_EXECUTE));
    }

    @Test
    public void failedDownloadEndsAndUnknownIdInstallsNothing() throws Exception {
        finishWith(DownloadManager.STATUS_FAILED);
        mApp.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, mRequest.getId() + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }
}
