/*
 * Decides whether to offer an app upgrade, and when the user accepts, either installs an APK
 * already on disk or starts a download. requestUpdateVersion may refresh the remote config first,
 * then hands off to updateDialog. updateDialog reads the stored UpdateVersionBean and queues a
 * dialog whose buttons route through isDownApk and jumpDownload. Both of those look up the
 * version-named file from queryDownloadedApk and check it with getApkInfo, compare and
 * hasSameSignatures before installApk opens the system installer. Downloads go to DownApkService,
 * which writes to the same queryDownloadedApk path, so that naming is the contract between the two
 * classes.
 */
package com.sina.anime.control.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.config.ConfigBean;
import com.sina.anime.control.FileHelper;
import com.sina.anime.control.dialog.DialogPriority;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.db.UpdateVersionBean;
import com.sina.anime.dev.info.DevInfo;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.u2tzjtne.globalgray.DeviceInfoUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ConfigRequest;
import callback.ParserSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AppUpgradeHelper {

    /**
     * 判断安装包是否与当前应用同包名且版本更高
     */
    private static boolean compare(PackageInfo packageInfo, Context context) {
        // A null here covers an archive the package manager could not parse, because getApkInfo
        // returns null in that case.
        if (packageInfo == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (packageInfo.packageName.equals(packageName)) {
            try {
                // GET_SIGNATURES is needed so the installed signatures can be compared;
                // NameNotFoundException falls through to false.
                PackageInfo packInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // Both tests must pass. For example, archive versionCode 120 against installed 118
                // qualifies only if the signer sets match, while an equal version code always
                // yields false.
                if (packageInfo.versionCode > packInfo.versionCode && hasSameSignatures(packageInfo, packInfo)) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean hasSameSignatures(PackageInfo archive, PackageInfo installed) {
        Signature[] a = archive.signatures;
        Signature[] b = installed.signatures;
        // A missing or empty signer list on either side counts as a mismatch, so two empty sets
        // are never treated as equal.
        if (a == null || b == null || a.length == 0 || b.length == 0) {
            return false;
        }
        // Comparing as sets ignores order and duplicates; Signature equality compares the encoded
        // signature bytes.
        return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
    }

    /**
     * 获得指定文件的信息
     */
    private static PackageInfo getApkInfo(Context context, String archiveFilePath) {
        PackageManager pm = context.getPackageManager();
        // The archive is parsed without installing it. The result is null when the file is not a
        // readable APK, and signatures are requested so compare can check them.
        PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        if (null != info) {
            return info;
        }
        return null;
    }

    /**
     * 直接安装下载的文件
     */
    public static boolean installApk(Context context, File file) {
        // Only an existing file that passes compare reaches the installer. A false return lets
        // callers fall back to downloading.
        if (file == null || !file.exists() || !compare(getApkInfo(context, file.getPath()), context)) {
            return false;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, context.getContentResolver().getType(apkUri));
        } else {
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // startActivity throws when no app handles the intent; the user gets a toast saying no
        // program can open this file type, and the method returns false.
        try {
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("没有找到打开此类文件的程序");
            return false;
        }
    }

    /**
     * 判断下载文件是否存在
     *
     * @return true 下载
     * false 安装
     */
    public static boolean isDownApk(Activity mcontext, UpdateVersionBean mUpdateInfo) {
        // Returns true when a download is needed and false when a valid newer APK for this version
        // is already on disk.
        long curVersionCode = mUpdateInfo.getVersionCode();
        String localPath = "";
        File file = queryDownloadedApk(curVersionCode);
        if (file != null && file.exists()) {
            localPath = file.getPath();
        }
        // localPath stays empty when the file does not exist, which leads straight to true.
        if (!StringUtils.isEmpty(localPath)) {
            PackageInfo info = getApkInfo(mcontext, localPath);
            boolean isCompare = compare(info, mcontext);
            if (isCompare && file != null && file.exists()) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Builds a path under the app storage root from FileHelper. When mkdirs reports false (which
     * includes an already existing directory), createNewFile is tried; it returns false without
     * throwing for an existing path, so the path is still returned. "" is returned only if
     * createNewFile throws.
     */
    public static String isExistDir(String filename) {
        File file = new File(FileHelper.getAppPathRoot(WeiBoAnimeApplication.gContext, filename));
        if (!file.mkdirs()) {
            try {
                file.createNewFile();
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Action for the confirm button. It installs the cached APK when it validates and the
     * installer starts; otherwise it starts a new download that carries the given flag through.
     */
    private static void jumpDownload(Activity mcontext, UpdateVersionBean mUpdateInfo, boolean is_Negative) {
        final long curVersionCode = mUpdateInfo.getVersionCode();
        String localPath = "";
        File file = queryDownloadedApk(curVersionCode);
        if (file != null && file.exists()) {
            localPath = file.getPath();
        }
        if (!StringUtils.isEmpty(localPath)) {
            PackageInfo info = getApkInfo(mcontext, localPath);
            boolean isCompare = compare(info, mcontext);
            if (isCompare && file != null && file.exists()) {
                // installApk repeats compare and returns true only after the installer activity
                // has launched, so a failed launch still falls through to a download.
                if (installApk(mcontext, file))
                    return;
            }
            startDownload(mcontext, mUpdateInfo, is_Negative);
        } else {
            startDownload(mcontext, mUpdateInfo, is_Negative);
        }
    }

    /**
     * 根据版本号来查询已经下载好的文件
     */
    public static File queryDownloadedApk(long curVersionCode) {
        File targetApkFile = null;
        // The file name is a fixed prefix plus the version code plus ".apk" (version 120 ends in
        // "120.apk"). A File object is returned whether or not the file exists, so callers must
        // check exists().
        String downloadDir = AppUpgradeHelper.isExistDir(Environment.DIRECTORY_DOWNLOADS);
        targetApkFile = new File(downloadDir, "weibo_anime_" + curVersionCode + ".apk");
        return targetApkFile;
    }

    /**
     * Called once per network config request: with null on success and with the ApiException on
     * failure. It is not called on the cached path or on the early return.
     */
    public interface Listener {
        void onLoadFinish(ApiException e);
    }

    /**
     * 请求更新版本
     * @param forceRequest 是否强制请求一次
     */
    public static void requestUpdateVersion(final BaseActivity activity, DevInfo devInfo, final boolean forceRequest, final Listener listener) {
        if (null == activity || activity.isFinishing() || null == devInfo) {
            return;
        }
        // When the stored success flag is set and the check is not forced, no request is made and
        // the dialog is built from the data already stored.
        boolean isConfigSuccess = SpUtils.getInstance().getBoolean("is_config_success");
        if (!forceRequest && isConfigSuccess) {
            updateDialog(activity, forceRequest);
        } else {
            ConfigRequest configRequest = new ConfigRequest(activity);
            configRequest.getAndroidConfig(new ParserSubscriber<ConfigBean>(activity) {
                @Override
                protected void onSuccess(ConfigBean model, CodeMsgBean codeMsgBean) {
                    // The gray-mode flag from the fresh config is applied before the dialog is
                    // shown.
                    DeviceInfoUtils.setGlobalGrayEnable(model.globalGrayEnable);
                    updateDialog(activity, forceRequest);
                    if (listener != null) {
                        listener.onLoadFinish(null);
                    }
                }

                @Override
                protected void onError(ApiException e) {
                    // On failure no dialog is shown; only the listener learns of the error.
                    LogUtils.logError(e.getMessage());
                    if (listener != null) {
                        listener.onLoadFinish(e);
                    }
                }
            }, AppUtils.getChannelName(), AppUtils.guideImageIndex(), devInfo);
        }
    }

    private static void startDownload(final Context context, final UpdateVersionBean mUpdateInfo, boolean is_Negative) {
        DownApkService.startService(context, mUpdateInfo.downloadUrl, mUpdateInfo.getVersionCode(), is_Negative);
    }

    /**
     * Shows nothing while offline. When no update is needed, only a forced check shows the "no
     * update" toast, so automatic checks stay silent.
     */
    private static void updateDialog(final BaseActivity activity, final boolean forceRequest) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        UpdateVersionBean data = UpdateVersionHelper.getData();
        if (data != null && data.isNeedUpload) {
            if (NetworkUtils.isConnected()) {
                final NormalDialog.Setting setting = new NormalDialog.Setting();
                setting.showBottomClose = false;
                setting.showRightClose = false;
                setting.text1 = data.uploadMessage;
                setting.text2 = AppUtils.getNetMessage();

                setting.textColor1 = 0xFF666666;
                setting.textColor2 = 0xFF2EAEE6;
                setting.textSize2 = 12;
                setting.textMarginDP = 5;

                //强制更新不显示取消按钮
                setting.btn1 = data.isForce ? null : activity.getString(R.string.next_time);
                // The label becomes "install" when isDownApk is false (a valid APK is cached),
                // otherwise "update now".
                setting.btn2 = activity.getString(!isDownApk(activity, data) ? R.string.immediately_update_install : R.string.immediately_update);
                // The "next time" handler starts a silent background download only on Wi-Fi and
                // only if no valid APK is cached. Its true flag makes DownApkService skip the
                // notification and the install prompt, so a later dialog can offer install
                // directly.
                NormalDialog normalDialog = NormalDialog.newInstance(setting, v -> {
                    if (NetworkUtils.isWifi()) {
                        if (isDownApk(activity, data)) {
                            DownApkService.startService(activity, data.downloadUrl, data.getVersionCode(), true);
                        }
                    }
                }, v -> {
                    // The confirm path passes false, so the download shows progress and launches
                    // the installer when it finishes.
                    jumpDownload(activity, data, false);
                });
                normalDialog.setCanceledOnTouchOutside(false);

                // A forced update cannot be dismissed by the back key or by cancelling, and it has
                // no "next time" button.
                if (data.isForce) {
                    normalDialog.setCancelableKeycodeBack(false);
                    normalDialog.setCancelable(false);
                }
                // User-forced checks jump the dialog queue with IMMEDIATE priority; automatic ones
                // wait at NORMAL.
                DialogQueue.getInstance().add(normalDialog, forceRequest ? DialogPriority.IMMEDIATE : DialogPriority.NORMAL).show();
            }
        } else {
            if (forceRequest) {
                ToastUtils.showShortRes(R.string.no_update_version_hint);
            }
        }
    }
}
