/*
 * Downloads an upgrade APK on an IntentService worker thread and saves it to
 * AppUpgradeHelper.queryDownloadedApk's path. For user-started downloads it shows a progress
 * notification and launches the installer on completion. startService packs the URL, version code
 * and silent flag into an intent, and onHandleIntent copies them into fields for handleUpdate.
 * handleUpdate issues a streaming Retrofit GET and blocks on a latch until a writer thread has
 * saved the body. Because IntentService handles intents one at a time and each one blocks until
 * its download ends, a queued request does not replace those fields mid-download. setNotification
 * lazily builds a shared manager and builder and acts on type 1 (show), 2 (progress) or 3
 * (remove).
 */
package com.sina.anime.control.update;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.utils.FileUtils;
import com.sina.anime.utils.NumberFormatUtils;
import com.tortetor.common.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DownApkService extends IntentService {
    private static final String ACTION_DOWNLOAD = "intentservice.action.download";
    private static final String DOWNLOAD_URL = "downloadUrl";
    private static final String APK_VERSION_CODE = "version_code";
    private static final String APK_NEGATIVE = "is_Negative";
    /**
     * True means a silent download: no notification, no progress and no install prompt. It is
     * reset from every intent, with false when the extra is absent.
     */
    private boolean isClickNegative = true;
    /**
     * Names the target file both when writing and when installing; -1 if the intent lacks the
     * extra.
     */
    private long versionCode;

    private static final String NOTIFICATION_CHANNEL_NAME = "wbdmapp";
    private static final String NOTIFICATION_CHANNEL_ID = "1";
    private NotificationCompat.Builder nmBuilder;
    private static final int WEI_BO_COMIC_NOTIFICATION_ID = 1;
    private NotificationManager nmManager;
    /**
     * Throttles progress updates. It counts up from 0 to 50 over 50 chunk callbacks, and the 51st
     * callback posts an update and resets it, so the notification changes about once every 51
     * reads of up to 10 KB.
     */
    private int num = 0;

    public DownApkService() {
        // The name is used for the worker thread that runs onHandleIntent.
        super(DownApkService.class.getSimpleName());
    }

    /**
     * Starts this service to download the apk with the given
     * parameters. If the service is already performing a task this action will
     * be queued.
     *
     * @see IntentService
     */
    public static void startService(Context context, String url, long
            version, boolean isClickNegative) {
        Intent intent = new Intent(context, DownApkService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(DOWNLOAD_URL, url);
        intent.putExtra(APK_VERSION_CODE, version);
        intent.putExtra(APK_NEGATIVE, isClickNegative);
        // If the service is already busy, this intent is queued behind the current download.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            String downloadUrl;
            if (ACTION_DOWNLOAD.equals(action)) {
                downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
                versionCode = intent.getLongExtra(APK_VERSION_CODE, -1);
                isClickNegative = intent.getBooleanExtra(APK_NEGATIVE, false);
                handleUpdate(downloadUrl);
            }
        }
    }

    /**
     * 处理接收到的更新请求
     *
     * @param downloadUrl 下载地址
     */
    private void handleUpdate(String downloadUrl) {
        if (!isClickNegative) {//非点击取消按钮触发的下载才展示通知栏
            // Type 1 posts the first notification. On the first build the progress bar is
            // indeterminate with a total of 100.
            setNotification(1, 100, 0);// 创建通知栏
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires a base URL, but downloadFile takes the full URL through @Url, which
        // replaces it when the URL is absolute.
        builder.baseUrl("http://img.comics.example/");
        Retrofit retrofit = builder.build();
        DownApkApi downApkApi = retrofit.create(DownApkApi.class);
        // enqueue returns at once, so onHandleIntent waits on the latch until the callback or
        // writer thread has finished this intent.
        final CountDownLatch latch = new CountDownLatch(1);
        // Retrofit delivers Android callbacks on the main thread, so the streamed body is written
        // on a new thread to keep disk and network reads off the UI thread.
        downApkApi.downloadFile(downloadUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.logTag("--onResponse--", response.toString());
                // A non-2xx response removes the notification and releases the latch without
                // writing anything.
                if (!response.isSuccessful()) {
                    if (!isClickNegative) {
                        setNotification(3, 0, 0);
                    }
                    latch.countDown();
                    return;
                }
                final File res = AppUpgradeHelper.queryDownloadedApk(versionCode);
                Thread thread = new Thread(() -> {
                    try {
                        saveResponseToFile(res, response);
                    } finally {
                        latch.countDown();
                    }
                });
                thread.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.logError("onFailure---");
                t.printStackTrace();
                // The latch is still released after stopSelf, so the blocked worker thread can
                // finish.
                stopSelf();
                latch.countDown();
            }

            private void saveResponseToFile(File file, Response<ResponseBody> response) {
                // Every file in the download directory is deleted before writing, so at most the
                // current version's APK remains there.
                File[] files = file.getParentFile().listFiles();
                if (null != files && files.length > 0) {
                    for (File localfile : files) {
                        FileUtils.deleteFile(localfile.getAbsolutePath());
                    }
                }
                writeFile2Disk(response, file, (int loading, int amount) -> {
                    updateDownloadProgress(loading, amount);
                });
                // writeFile2Disk deletes the file on an I/O error, so a missing file signals
                // failure, and the notification is removed.
                if (!file.exists() && !isClickNegative) {
                    setNotification(3, 0, 0);
                }
            }


            private void updateDownloadProgress(int loading, int amount) {
                // Silent downloads stop here, which also skips the install prompt. Nothing runs
                // until setNotification has created the builder and manager.
                if (null == nmBuilder || null == nmManager || isClickNegative) {
                    return;
                }
                // Equality happens on the last chunk when the length is known, or on the single
                // final call when it is not; either way the installer is launched with the app's
                // global context.
                if (loading == amount) {
                    LogUtils.logError("下载完成了");
                    setNotification(3, amount, loading);
                    AppUpgradeHelper.installApk(WeiBoAnimeApplication.gContext, AppUpgradeHelper.queryDownloadedApk
                            (versionCode));
                } else {
                    if (50 == num) {
                        num = 0;
                        setNotification(2, amount, loading);
                    } else {
                        num++;
                    }
                }
            }
        });
        try {
            // Blocking keeps onHandleIntent, and so the service, alive until the download is
            // handled. An interrupt restores the thread's flag and returns early.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 下载apk
     *
     * @param response  response
     * @param file      file
     * @param listeners listener
     */
    public static void writeFile2Disk(Response<ResponseBody> response,
                                      File file, DownLoadingListener listeners) {
        if (response == null || response.body() == null || response.body().byteStream() == null) {
            return;
        }
        int currentLength = 0;
        OutputStream os = null;
        InputStream is = null;
        //这是未压缩的大小
        int length = (int) response.body().contentLength();

        try {
            is = response.body().byteStream();
            os = new FileOutputStream(file);
            int len;
            byte[] buff = new byte[1024 * 10];
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                currentLength += len;
                LogUtils.logTag("writeFile2Disk---", "当前进度:" +
                        currentLength);
                // Per-chunk progress is reported only when the total is known, as the running byte
                // count against the total.
                if (listeners != null && length > 0) {
                    listeners.onLoading(currentLength, length);
                }
            }
            // With an unknown length, a single call reports equal values at the end. For example,
            // 5,242,880 bytes read gives onLoading(5242880, 5242880), which the caller treats as
            // completion.
            if (listeners != null && length <= 0) {
                listeners.onLoading(currentLength, currentLength);
            }
        } catch (FileNotFoundException e) {
            LogUtils.logTag("FileNotFoundException---", e.getMessage());
            file.delete();
        } catch (IOException e) {
            LogUtils.logTag("IOException---", e.getMessage());
            file.delete();
        } finally {
            // Both streams are closed in finally whether or not the copy succeeded, and close
            // errors are only logged.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtils.logTag(" os.close();-IOException--", e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.logTag(" is.close();-IOException--", e.getMessage());
                }
            }
        }
    }

    /**
     * type 1 posts the notification, type 2 updates the percentage and bar, and type 3 cancels it
     * and deletes the channel on API 26+. Any other value does nothing beyond the lazy setup.
     */
    public void setNotification(int type, int total, int progress) {
        if (null == nmManager) {
            nmManager = (NotificationManager) WeiBoAnimeApplication.gContext.getSystemService(Context
                    .NOTIFICATION_SERVICE);
        }
        if (null == nmBuilder) {
            Bitmap largeIconBitmap = BitmapFactory.decodeResource(WeiBoAnimeApplication.gContext.getResources(), R
                    .mipmap.ic_launcher);
            // From API 26 a channel must exist before posting. This one is created with minimum
            // importance, no sound and no vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel
                        (NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
                                NotificationManager.IMPORTANCE_MIN);
                //小红点和闪灯有关
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setShowBadge(true);
                //声音和震动
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                //通知栏显示
                nmManager.createNotificationChannel(notificationChannel);
            }
            nmBuilder = new NotificationCompat.Builder(WeiBoAnimeApplication.gContext, NOTIFICATION_CHANNEL_ID)
                    .setPriority(NotificationCompat
                            .PRIORITY_DEFAULT)
                    .setLargeIcon(largeIconBitmap)
                    .setProgress(total, progress, true)
                    .setSmallIcon(R.drawable.push_small)
                    .setContentTitle("漫画阅读")
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true);
        }

        if (null != nmBuilder && null != nmManager) {
            if (type == 1) {
                // The "NewMessage" tag and fixed id identify one notification, so later notify
                // calls replace it and cancel removes it.
                nmManager.notify("NewMessage", WEI_BO_COMIC_NOTIFICATION_ID, nmBuilder
                        .build());
            } else if (type == 2) {
                nmBuilder.setProgress(total, progress, false);
                // The fraction is passed to the formatter; for example, 2,500,000 of 10,000,000
                // bytes gives 0.25.
                String progressStr = NumberFormatUtils.formattedDecimalToPercentage((double) progress / (double) total);
                nmBuilder.setContentText("下载" + progressStr);
                nmManager.notify("NewMessage", WEI_BO_COMIC_NOTIFICATION_ID, nmBuilder
                        .build());
            } else if (type == 3) {
                nmManager.cancel("NewMessage", WEI_BO_COMIC_NOTIFICATION_ID);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    nmManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
                }
            }
        }
    }

    public interface DownApkApi {
        @GET
        @Streaming
        Call<ResponseBody> downloadFile(@Url String url);
    }

    //------------------------------------ 通知栏处理---------------------------------------/

    /**
     * 通知渠道不少于5个时，删除除指定渠道外没有活动通知的渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static boolean deleteNoNumberNotification(NotificationManager nm, String id) {
        // Returns true if at least one channel was deleted. getNotificationNumbers returns -1 for
        // invalid input, which is not 0, so such channels are kept.
        boolean isDeleteSuccess = false;
        List<NotificationChannel> notificationChannels = nm.getNotificationChannels();
        if (notificationChannels != null && notificationChannels.size() >= 5) {
            for (NotificationChannel notificationChannel : notificationChannels) {
                if (notificationChannel.getId() != null && !notificationChannel.getId().equals(id)) {
                    int number = getNotificationNumbers(nm, notificationChannel.getId());
                    if (number == 0) {
                        nm.deleteNotificationChannel(notificationChannel.getId());
                        isDeleteSuccess = true;
                    }
                }
            }
        }
        return isDeleteSuccess;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static int getNotificationNumbers(NotificationManager nm, String channelId) {
        // Counts this app's active notifications whose channel matches channelId; -1 means a null
        // manager or an empty id.
        if (nm != null && !TextUtils.isEmpty(channelId)) {
            int number = 0;
            StatusBarNotification[] activeNotifications = nm.getActiveNotifications();
            for (int i = 0; i < activeNotifications.length; i++) {
                StatusBarNotification statusBarNotification = activeNotifications[i];
                Notification notification = statusBarNotification.getNotification();
                if (notification != null) {
                    if (channelId.equals(notification.getChannelId())) {
                        number++;
                    }
                }
            }
            return number;
        }
        return -1;
    }
}
