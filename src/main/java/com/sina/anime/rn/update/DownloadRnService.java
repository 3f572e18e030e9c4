/*
 * Fetches a version manifest in the background, decides whether the zipped script bundle needs
 * fetching, and passes the bundle to the loader. With no bundle on disk it always force-downloads
 * into the bundle folder. Otherwise the TYPE extra picks the download folder (1) or the bundle
 * folder (2), and the versions are compared first. Only a load that succeeds stores the new bundle
 * version, and a failed download of either file resets the downloading flag.
 */
package com.sina.anime.rn.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.anime.rn.bundle.RnLoadListener;
import com.sina.anime.rn.bundle.RnLoader;
import com.sina.anime.rn.bundle.RnPaths;
import com.sina.anime.rn.bundle.RnVersionParser;
import com.sina.anime.rn.config.RnConfigStore;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.LogUtils;

/**
 * 下载Bundle文件的Service
 */
public class DownloadRnService extends IntentService {
    public DownloadRnService() {
        super("DownloadRnService");
    }

    /**
     * Any type other than 1 or 2, including the default 0, does nothing once a bundle exists.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadRnService.class);
        intent.setAction("com.sina.anime.rn.update.DownloadRnService");
        intent.putExtra("TYPE", type);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getAction().equals("com.sina.anime.rn.update.DownloadRnService")) {
            int type = intent.getIntExtra("TYPE", 0);
            if (!RnPaths.hasBundle(this)) {
                download(RnPaths.getBundleDir(this), true);
            }else if (type == 1) {
                download(RnPaths.getDownloadDir(), false);
            } else if (type == 2) {
                download(RnPaths.getBundleDir(this), false);
            }
        }
    }

    private void download(final String dir, final boolean force) {
        // The current time in seconds is appended as a query string so each request URL differs,
        // e.g. 12,345 ms gives the suffix 12.
        String firstUrl = "https://img.comic.example/static/rn/release/bundle/2.0.3/version.json?" + System.currentTimeMillis() / 1000;
        RnDownloader.getInstance().download(firstUrl, dir, "version.json", new RnDownloadCallback() {
            @Override
            public void onError(Exception e) {
                LogUtils.error("RnUpdate", e.getMessage());
                RnConfigStore.setDownloading(false);
            }

            @Override
            public void onSuccess(String result) {
                String url = RnVersionParser.getInstance().parse(result);
                String[] keys = RnVersionParser.getInstance().split(url);
                // keys[0] is read as the manifest's version number and keys[1] as the bundle URL;
                // without a URL the run stops here.
                if (keys == null || TextUtils.isEmpty(keys[1])) {
                    return;
                }
                if (force) {
                    downloadBundle(keys[1], dir, keys);
                } else {
                    downloadIfNewer(keys, dir);
                }
            }
        });
    }

    // 比较Bundle文件版本, 如果需要更新, 则下载Bundle文件并加载
    private void downloadIfNewer(String[] keys, String dir) {
        // A stored version of 0 always downloads; otherwise only a strictly lower one does, e.g.
        // stored 3 against manifest 5 downloads, while stored 5 against 5 does not.
        int version = RnConfigStore.getVersion();
        if (version == 0) {
            downloadBundle(keys[1], dir, keys);
        } else if (version < Integer.parseInt(keys[0])) {
            downloadBundle(keys[1], dir, keys);
        }
    }

    private void downloadBundle(String url, final String dir, final String[] keys) {
        RnDownloader.getInstance().download(url, dir, "jsbundle.zip", new RnDownloadCallback() {

            @Override
            public void onError(Exception e) {
                RnConfigStore.setDownloading(false);
            }

            @Override
            public void onSuccess(String result) {
                RnLoader.getInstance().load(result, dir, new RnLoadListener() {
                    @Override
                    public void onSuccess() {
                        // A failed load leaves the stored version as it was, so a later non-forced
                        // run still treats the manifest as newer.
                        RnConfigStore.saveVersion(Integer.parseInt(keys[0]), (int) AppUtils.getVersionCode(), true);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
    }
}
