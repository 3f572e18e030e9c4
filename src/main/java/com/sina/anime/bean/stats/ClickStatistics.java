/*
 * Static wrappers over PointLog, each forwarding its arguments unchanged to upload or uploadPic.
 * So logClick, record, report and send with only an event id all do the same thing.
 */
package com.sina.anime.bean.stats;

import com.tortetor.common.bean.statistic.PointLog;

/**
 * Click statistics of the older screens, sent as PointLog events. eventId is the three-part code,
 * e.g. {"02", "001", "000"}.
 */
public class ClickStatistics {

    public static void logClick(String[] eventId) {
        PointLog.upload(eventId);
    }

    public static void logClick(Object[] keys, Object[] values, String... eventId) {
        PointLog.upload(keys, values, eventId);
    }

    public static void record(String[] eventId) {
        PointLog.upload(eventId);
    }

    public static void report(String[] eventId) {
        PointLog.upload(eventId);
    }

    public static void send(String[] eventId) {
        PointLog.upload(eventId);
    }

    public static void sendWithParams(Object[] keys, Object[] values, String... eventId) {
        PointLog.upload(keys, values, eventId);
    }

    /**
     * A picture clicked at index.
     */
    public static void record(String pictureId, int index, String[] eventId) {
        PointLog.uploadPic(pictureId, index, eventId);
    }

    public static void logPicClick(String pictureId, int index, String... eventId) {
        PointLog.uploadPic(pictureId, index, eventId);
    }

    /**
     * A comic clicked at index.
     */
    public static void sendClick(String comicId, int index, String[] eventId) {
        // Builds the keys comic_id and index, with index turned to text, and sends them through
        // the same upload as sendWithParams. For example, comic "42" at index 3 sends the values
        // {"42", "3"}.
        PointLog.upload(new String[]{"comic_id", "index"}, new String[]{comicId, String.valueOf(index)}, eventId);
    }
}
