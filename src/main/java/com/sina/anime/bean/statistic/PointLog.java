/*
 * Builds and uploads one event record. The static helpers take the event path as params and the
 * extra key/value pairs as parallel arrays, then construct a PointLog and upload it at once. The
 * constructor stamps event_time, turns params into the JSON event_id, and builds attach_info.
 * upload sends the delimited line only when an event id exists.
 */
package com.sina.anime.bean.statistic;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.upload.LogUploader;

public class PointLog extends StatisticLog {
    String event_id;
    String event_time;

    private static final String TAG = "PointLog";

    public static void upload(String... params) {
        new PointLog(params, null, null).upload();
    }

    public static void upload(Object[] keys, Object[] values, String... params) {
        new PointLog(params, keys, values).upload();
    }

    public static void uploadComicChapter(String comic_id, String chapterId, String... params) {
        // Each convenience overload fixes the attach keys, here "comic_id" and "chapter_id", and
        // passes its ids as the matching values.
        new PointLog(params, new String[]{"comic_id", "chapter_id"}, new String[]{comic_id, chapterId}).upload();
    }

    public static void uploadComic(String comic_id, String... params) {
        new PointLog(params, new String[]{"comic_id"}, new String[]{comic_id}).upload();
    }

    public static void uploadPic(String picId, String... params) {
        new PointLog(params, new String[]{"picture_id"}, new String[]{picId}).upload();
    }

    public static void uploadComic(String comic_id, int index, String... params) {
        // index is turned into its decimal string, so 3 is stored as "3".
        new PointLog(params, new String[]{"comic_id", "index"}, new String[]{comic_id, String.valueOf(index)}).upload();
    }

    public static void uploadPic(String picId, int index, String... params) {
        new PointLog(params, new String[]{"picture_id", "index"}, new String[]{picId, String.valueOf(index)}).upload();
    }

    public PointLog(String[] params, Object[] keys, Object[] values) {
        super();
        event_time = String.valueOf(System.currentTimeMillis());
        getEventIds(params);
        getAttachInfo(keys, values);
    }

    @Override
    public void upload() {
        // event_id stays null when params is null or empty. In that case nothing is uploaded and
        // the base fields are not filled.
        if (!TextUtils.isEmpty(event_id)) {
            super.upload();

            if (WeiBoAnimeApplication.statisticState.logUploader == null) {
                WeiBoAnimeApplication.statisticState.logUploader = new LogUploader();
            }
            WeiBoAnimeApplication.statisticState.logUploader.uploadPointLog(this.toString());
            LogUtils.log(TAG, event_id + " " + attach_info);
        }
    }

    @Override
    public String toDebugString() {
        return "user_id:" + user_id + "|"
                + "event_id:" + event_id + "|"
                + "attach_info:" + attach_info + "|"
                + "session_id:" + session_id + "|"
                + "\n\n";
    }

    @Override
    public String toString() {
        // Uses the same separator as PageLog, but event_time follows attach_info and there are no
        // start, end or page fields.
        return user_id + SPLITE_STRING +
                device_id + SPLITE_STRING +
                sys_version + SPLITE_STRING +
                device_model + SPLITE_STRING +
                app_version + SPLITE_STRING +
                event_id + SPLITE_STRING +
                attach_info + SPLITE_STRING +
                event_time + SPLITE_STRING +
                session_id + SPLITE_STRING +
                source_id + SPLITE_STRING +
                platform;
    }


    /**
     * Returns its varargs as an array, letting a caller write event levels as a list where a
     * String[] is expected.
     */
    public static String[] array(String... params) {
        return params;
    }

    // 事件层级依次写入 l1_id, l2_id, ...
    private void getEventIds(String[] params) {
        if (params != null && params.length > 0) {
            // For params ("home", "banner") the result is {"l1_id":"home","l2_id":"banner"}.
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < params.length; i++) {
                try {
                    jsonObject.put("l" + (i + 1) + "_id", params[i]);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            event_id = jsonObject.toString();
        }
    }

    private void getAttachInfo(Object[] keys, Object[] values) {
        JSONObject jsonObject = new JSONObject();
        try {
            // gender is "1" when SexSkinUtils.isBoys() returns true and "2" otherwise. It is
            // always written, even when there are no keys.
            jsonObject.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
            // Pairs are added only when both arrays exist and their lengths match; otherwise
            // attach_info holds just gender. Entries with an empty key or value are skipped, but
            // String.valueOf turns a null into "null", which is kept. For example, keys
            // {"comic_id"} with values {"42"} give {"gender":"1","comic_id":"42"} when isBoys() is
            // true.
            if (keys != null && values != null && keys.length == values.length) {
                for (int i = 0; i < keys.length; i++) {
                    String key = String.valueOf(keys[i]);
                    String value = String.valueOf(values[i]);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        jsonObject.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
        }
        attach_info = jsonObject.toString();
    }
}
