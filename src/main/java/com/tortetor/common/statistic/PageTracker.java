/*
 * Tracks the current and previous page names and a PageLog for the current page. setPageName moves
 * the old name into referPageName and starts a new PageLog; uploadPageLog then attaches the refer
 * page and extra info, uploads the log and flushes TouchStatHelper's counters.
 */
package com.tortetor.common.statistic;

import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.tortetor.common.bean.statistic.PageLog;
import com.tortetor.common.utils.StringUtils;

import org.json.JSONObject;

public class PageTracker {

    private static PageTracker instance = null;
    /**
     * Created lazily without locking and annotated for the UI thread.
     */
    @UiThread
    public static PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    private String pageName;
    /**
     * 保存上一个页面名字
     */
    private String referPageName;
    /**
     * 最近一次更新时间
     */
    private String updateTime;
    PageLog pageLog;

    private PageTracker() {
    }

    public String getPageName() {
        // Returns an empty string before any page has been set.
        return pageName == null ? "" : pageName;
    }

    public void setPageName(String pageName) {
        StringUtils.isEmpty(pageName);
        this.referPageName = this.pageName;
        this.pageName = pageName;
        pageLog = new PageLog(pageName);
    }

    public void uploadPageLog(String callMethod, String referKey) {
        // Before the first setPageName no page log is sent, but the touch counts are still
        // uploaded.
        if (pageLog != null) {
            pageLog.setReferPageName(referPageName);
            // update_time is merged in only when updateTime is set and referKey parses as a JSON
            // object; otherwise referKey is attached as given.
            if (!TextUtils.isEmpty(updateTime)) {
                //增加更新时间
                try {
                    JSONObject jsonObject = new JSONObject(referKey);
                    jsonObject.put("update_time", updateTime);
                    referKey = jsonObject.toString();
                } catch (Exception e) {
                }
            }
            pageLog.setAttachInfo(referKey);
            pageLog.upload();
        }
        TouchStatHelper.getInstance().uploadCounts();
    }

    public interface PageLogCallback {
        void startPageLog();

        void stopPageLog(boolean isStopChild);

        void onDestroy();
    }
}
