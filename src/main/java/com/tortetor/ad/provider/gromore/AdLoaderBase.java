/*
 * Base class for cache entries that each track one ad load. load records the start time and id,
 * onCached sets the loaded flag and status text, and checkTimeout releases an entry that is still
 * not loaded after two minutes.
 */
package com.tortetor.ad.provider.gromore;

import android.content.Context;
import android.os.SystemClock;

import com.tortetor.ad.RewardAdCache;

public abstract class AdLoaderBase {
    protected boolean loaded;
    protected long loadStartTime;

    protected String status = "加载中";

    public abstract void release();

    public abstract Object getAd();

    public abstract String getVendorName();

    public String getStatus() {
        return status;
    }

    public abstract boolean isReady();

    public abstract boolean isUnavailable();

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only entries that have not loaded can expire. For example, a load started at 10000 ms is
     * released by a check at 130001 ms, because the gap exceeds 120000. Since release does not set
     * loaded, every later check releases again and returns true.
     */
    public boolean checkTimeout() {
        if (loaded == false) {
            long now = SystemClock.elapsedRealtime();
            if (now - loadStartTime > 120000L) {
                release();
                setStatus("加载超时");
                RewardAdCache.log(getVendorName() + "加载超时 id-" + adId);
                return true;
            }
        }
        return false;
    }
    private String adId;
    /**
     * Subclasses call this first, so the start time and id are set before any asynchronous
     * callback logs them.
     */
    public void load(Context context, String adId) {
        loadStartTime = SystemClock.elapsedRealtime();
        this.adId = adId;
    }

    public void onCached(boolean immediate) {
        // loaded takes the argument's value, so onCached(false) records the status without marking
        // the entry loaded.
        loaded = immediate;
        setStatus("已缓存");
        RewardAdCache.log(getVendorName() + "缓存下载成功 id-" + adId);
    }

    public void setStatus(String status) {
        // A null status is stored as an empty string, so getStatus never returns null.
        this.status = status == null ? "" : status;
    }

}
