/*
 * Records one page view with its start and end times and uploads it as a delimited line. The
 * constructor stamps start_time and may rotate the shared session id. upload stamps end_time,
 * stores it in the application-wide statistic state, and sends the record through a lazily created
 * shared LogUploader. The next PageLog compares its start time against that stored end time, so
 * page logs form a chain across one session.
 */
package com.sina.anime.bean.statistic;

import com.sina.anime.WeiBoAnimeApplication;
import com.tortetor.common.utils.LogUtils;

import java.util.UUID;

import sources.retrofit2.upload.LogUploader;

public class PageLog extends StatisticLog {

    private static final String TAG = "PageLog";

    String page_name;
    public String refer_page_name;
    public long start_time;
    public long end_time;

    public void setReferPageName(String refPageName) {
        refer_page_name = refPageName;
    }

    public void setAttachInfo(String attachInfo) {
        this.attach_info = attachInfo;
    }

    public PageLog(String pageName) {
        this.start_time = System.currentTimeMillis();
        this.page_name = pageName;
        checkNewSession();
    }

    // 距上次页面结束超过 30 秒则开启新会话
    private void checkNewSession() {
        if (session_id == null
                || (WeiBoAnimeApplication.statisticState.lastPageEndTime > 0
                && start_time > (WeiBoAnimeApplication.statisticState.lastPageEndTime + 30000L))) {
            session_id = UUID.randomUUID().toString();
            refer_page_name = "";
            LogUtils.log(TAG, "生成SesstionId: " + session_id);
        }
    }

    @Override
    public void upload() {
        // The base upload fills the static device and channel fields that toString writes, so it
        // must run first.
        super.upload();
        end_time = System.currentTimeMillis();
        WeiBoAnimeApplication.statisticState.lastPageEndTime = end_time;

        if (WeiBoAnimeApplication.statisticState.logUploader == null) {
            WeiBoAnimeApplication.statisticState.logUploader = new LogUploader();
        }
        WeiBoAnimeApplication.statisticState.logUploader.uploadPageLog(this.toString());
        LogUtils.log(TAG, page_name + " " + refer_page_name + " " + attach_info);
    }

    @Override
    public String toDebugString() {
        return "user_id:" + user_id + "|"
                + "start_time:" + start_time + "|"
                + "end_time:" + end_time + "|"
                + "page_name:" + page_name + "|"
                + "refer_page_name:" + refer_page_name + "|"
                + "attach_info:" + attach_info + "|"
                + "session_id:" + session_id + "|"
                + "\n\n";
    }

    @Override
    public String toString() {
        // Fields are joined by SPLITE_STRING in a fixed order. Null page names become "", while
        // all other values are written as they are.
        return user_id + SPLITE_STRING +
                device_id + SPLITE_STRING +
                sys_version + SPLITE_STRING +
                device_model + SPLITE_STRING +
                app_version + SPLITE_STRING +
                start_time + SPLITE_STRING +
                end_time + SPLITE_STRING +
                (page_name == null ? "" : page_name) + SPLITE_STRING +
                (refer_page_name == null ? "" : refer_page_name) + SPLITE_STRING +
                attach_info + SPLITE_STRING +
                session_id + SPLITE_STRING +
                source_id + SPLITE_STRING +
                platform;
    }
}
