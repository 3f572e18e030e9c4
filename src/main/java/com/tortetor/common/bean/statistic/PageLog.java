/*
 * Records one page visit for statistics and sends it as a single delimited record. The constructor
 * stamps the entry time and may start a new shared session. upload() lets the base class fill the
 * shared device fields, stamps the exit time and sends the record. The static exit time links one
 * page's upload to the next page's creation: a gap of more than 30 seconds starts a new session.
 * The record is sent only when UuidUtils.hasUuid() is true.
 */
package com.tortetor.common.bean.statistic;

import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.UuidUtils;

import app.api.ImageLogApi;

import java.util.UUID;

/** 页面展示统计 */

public class PageLog extends StatisticLog{

    private static final String TAG = "PageLog";
    /**
     * Exit time of the most recently uploaded page, shared by all instances. It stays 0 until the
     * first upload, and while it is 0 the timeout check cannot fire.
     */
    private static long mEndTime = 0;
    public long start_time = System.currentTimeMillis(); // 页面进入时间，毫秒级
    public long end_time;   // 页面退出时间，毫秒级
    String page_name;   // 页面名称
    public String refer_page_name;   // 来源页面名称

    public PageLog(String page_name){
        this.page_name = page_name;
        checkNewSession();
    }

    private void checkNewSession() {
        // 距上次页面退出超过30秒则开启新会话
        boolean isTimeout = session_id != null && mEndTime > 0 && start_time > mEndTime + 30 * 1000;
        if (session_id == null || isTimeout) {
            session_id = UUID.randomUUID().toString();
            // A new session has no previous page, so the referrer is cleared; a later
            // setReferPageName call overrides this.
            refer_page_name = "";
            LogUtils.debug(TAG, "生成SesstionId: " + session_id);
        }
    }

    public void setAttachInfo(String attach_info) {
        this.attach_info = attach_info;
    }

    public void setReferPageName(String refer) {
        refer_page_name = refer;
    }

    @Override
    public String toDebugString() {
        return "user_id:" + user_id +
                "|start_time:" + start_time +
                "|end_time:" + end_time +
                "|page_name:" + page_name +
                "|refer_page_name:" + refer_page_name +
                "|attach_info:" + attach_info +
                "|session_id:" + session_id +
                "|\n\n";
    }

    @Override
    public String toString() {
        return user_id + SPLITE_STRING
                + device_id + SPLITE_STRING
                + sys_version + SPLITE_STRING
                + device_model + SPLITE_STRING
                + app_version + SPLITE_STRING
                + start_time + SPLITE_STRING
                + end_time + SPLITE_STRING
                + (page_name != null ? page_name : "") + SPLITE_STRING
                + (refer_page_name != null ? refer_page_name : "") + SPLITE_STRING
                + attach_info + SPLITE_STRING
                + session_id + SPLITE_STRING
                + source_id + SPLITE_STRING
                + platform;
    }

    @Override
    public void upload() {
        boolean validUuid = UuidUtils.hasUuid();
        if (validUuid) {
            super.upload();
        }
        // The exit time is stamped and shared even when no uuid exists, so the 30-second session
        // timeout keeps tracking unsent pages too.
        end_time = System.currentTimeMillis();
        mEndTime = end_time;

        if (validUuid) {
            ImageLogApi.getInstance().reportShow(toString());
        }

        LogUtils.debug(TAG, page_name + " " + refer_page_name + " " + attach_info);
    }

}
