/*
 * Builds and sends click-event statistics. The id levels of an event become a JSON object keyed
 * l1_id, l2_id and so on. Key/value pairs are merged into a JSON attach_info that also carries a
 * gender flag. The static helpers build a log with fixed key names and send it at once. upload()
 * sends only when an event id exists and a device uuid is present, after the base class fills the
 * shared device fields.
 */
package com.tortetor.common.bean.statistic;

import android.text.TextUtils;

import com.tortetor.common.CommonConstants;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.UuidUtils;

import app.api.ImageLogApi;

import org.json.JSONException;
import org.json.JSONObject;

/** 页面点击统计 */

public class PointLog extends StatisticLog {

    private static final String TAG = "PointLog";
    String event_id;   // 点击行为事件ID
    /**
     * All id levels joined with no separator; used only in the debug log line.
     */
    String event_id_log = ""; // 事件ID文本
    String event_time = "";    // 事件产生时间，毫秒级

    public static String[] array(String... params) {
        return params;
    }

    /**
     * An empty or missing stored gender counts as male; otherwise the result is true only when the
     * value equals genderMale.
     */
    public static boolean isBoys() {
        String value = SpUtils.getInstance().getString(CommonConstants.genderKey);
        if (!TextUtils.isEmpty(value)) {
            return value.equals(CommonConstants.genderMale);
        }
        return true;
    }

    public PointLog(String[] eventId, Object[] attachKeys, Object[] attachValues) {
        super();
        // The event time is taken when the log is built, not when it is uploaded.
        event_time = String.valueOf(System.currentTimeMillis());
        getEventIds(eventId);
        getAttachInfo(attachKeys, attachValues);
    }

    private void getAttachInfo(Object[] attachKeys, Object[] attachValues) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Gender is written first, so a caller-supplied "gender" key overwrites it.
            jsonObject.put("gender", isBoys() ? "1" : "2");
            // Pairs are used only when both arrays are non-null and of equal length; otherwise
            // only gender is stored. A null value becomes an empty string. A null key becomes
            // "null" through String.valueOf, so it passes the empty check.
            if (attachKeys != null && attachValues != null && attachKeys.length == attachValues.length) {
                for (int i = 0; i < attachKeys.length; i++) {
                    String key = String.valueOf(attachKeys[i]);
                    String value = String.valueOf(attachValues[i] == null ? "" : attachValues[i]);
                    if (!TextUtils.isEmpty(key)) {
                        jsonObject.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
        }

        // On a JSONException the partly filled object is still kept.
        attach_info = jsonObject.toString();
    }

    private void getEventIds(String[] eventId) {
        // With null or empty ids, event_id stays null, so upload() sends nothing.
        if (eventId != null && eventId.length > 0) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < eventId.length; i++) {
                try {
                    event_id_log += eventId[i];
                    // Example: {"12","345","678"} gives {"l1_id":"12","l2_id":"345","l3_id":"678"}
                    // and event_id_log "12345678".
                    jsonObject.put("l" + (i + 1) + "_id", eventId[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            event_id = jsonObject.toString();
        }
    }

    @Override
    public String toDebugString() {
        return "user_id:" + user_id +
                "|event_id:" + event_id +
                "|attach_info:" + attach_info +
                "|session_id:" + session_id +
                "|\n\n";
    }

    @Override
    public String toString() {
        // The field order forms the record layout. Unlike PageLog, this record has no start or end
        // time, and event_time follows attach_info.
        return user_id + SPLITE_STRING
                + device_id + SPLITE_STRING
                + sys_version + SPLITE_STRING
                + device_model + SPLITE_STRING
                + app_version + SPLITE_STRING
                + event_id + SPLITE_STRING
                + attach_info + SPLITE_STRING
                + event_time + SPLITE_STRING
                + session_id + SPLITE_STRING
                + source_id + SPLITE_STRING
                + platform;
    }

    public static void upload(String... eventId) {
        new PointLog(eventId, null, null).upload();
    }
    
    public static void upload(Object[] attachKeys, Object[] attachValues, String... eventId) {
        new PointLog(eventId, attachKeys, attachValues).upload();
    }

    public static void uploadComic(String comicId, String... eventId) {
        new PointLog(eventId, new String[]{"comic_id"}, new String[]{comicId}).upload();
    }

    public static void uploadComicChapter(String comicId, String chapterId, String... eventId) {
        new PointLog(eventId, new String[]{"comic_id", "chapter_id"}, new String[]{comicId, chapterId}).upload();
    }

    /**
     * readStatus is sent under the key "index", the same key uploadPic uses for a picture index.
     */
    public static void uploadComic(String comicId, int readStatus, String... eventId) {
        new PointLog(eventId, new String[]{"comic_id", "index"}, new String[]{comicId, String.valueOf(readStatus)}).upload();
    }

    public static void uploadComicChapterClick(String comicId, String action, String... eventId) {
        new PointLog(eventId, new String[]{"comic_id", "location"}, new String[]{comicId, action}).upload();
    }

    public static void uploadPic(String pictureId, String... eventId) {
        new PointLog(eventId, new String[]{"picture_id"}, new String[]{pictureId}).upload();
    }

    public static void uploadPic(String pictureId, int index, String... eventId) {
        new PointLog(eventId, new String[]{"picture_id", "index"}, new String[]{pictureId, String.valueOf(index)}).upload();
    }

    @Override
    public void upload() {
        // Both an event id and a device uuid are needed; otherwise nothing is filled, sent or
        // logged.
        if (!TextUtils.isEmpty(event_id) && UuidUtils.hasUuid()) {
            super.upload();

            ImageLogApi.getInstance().reportSync(toString());

            LogUtils.debug(TAG, event_id_log + " " + attach_info);
        }
    }

}
