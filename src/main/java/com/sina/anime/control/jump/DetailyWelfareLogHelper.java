/*
 * Records one welfare-task session at a time in a lazily created singleton. WelfareJump opens a
 * session and wipes any earlier data. The upData methods add to the session only while a jump
 * parameter is held. upLoadWelfarePoint sends everything as one point log and closes the session.
 * Every method is synchronized on the single instance, so calls from different threads are applied
 * one at a time.
 */
package com.sina.anime.control.jump;

import com.tortetor.common.bean.statistic.PointLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 福利中心任务打点：从福利中心跳去做任务后，记下各类任务（类型号由调用处给出）的完成次数、阅读章节和阅读时长，
 * 回到福利中心页面时上报一次
 */
public class DetailyWelfareLogHelper {

    private static DetailyWelfareLogHelper instance;

    /**
     * 从福利中心跳转时H5给的参数；为null时不在做福利任务，不记录
     */
    private String jumpParam;
    private final Map<Integer, Integer> counts = new TreeMap<>();
    private final List<String> objectIds = new ArrayList<>();
    private long readTime;

    public static synchronized DetailyWelfareLogHelper getInstance() {
        if (instance == null) {
            instance = new DetailyWelfareLogHelper();
        }
        return instance;
    }

    public synchronized void WelfareJump(String param) {
        jumpParam = param;
        counts.clear();
        objectIds.clear();
        readTime = 0;
    }

    public synchronized void upDataCount(int type, String objectId) {
        if (jumpParam == null) {
            return;
        }
        Integer count = counts.get(type);
        // Each call adds one to the count for its type. The first call for a type stores 1,
        // because the map has no entry for it yet.
        counts.put(type, count == null ? 1 : count + 1);
        objectIds.add(objectId);
    }

    public synchronized void upDataChapter(int type, String comicId, int chapterNum) {
        if (jumpParam == null) {
            return;
        }
        // The chapter number replaces any count already stored for this type instead of adding to
        // it. Reporting chapters 3 and then 5 for the same type leaves 5.
        counts.put(type, chapterNum);
        objectIds.add(comicId);
    }

    public synchronized void upDataReadTime(long seconds, String comicId) {
        // Zero or negative durations are dropped, so readTime only grows.
        if (jumpParam == null || seconds <= 0) {
            return;
        }
        readTime += seconds;
    }

    public synchronized void upLoadWelfarePoint() {
        // When nothing was counted and no time was read, nothing is sent and the session stays
        // open for later events.
        if (jumpParam == null || (counts.isEmpty() && readTime == 0)) {
            return;
        }
        // The TreeMap prints its entries ordered by type, for example {1=2, 4=5}. The object ids
        // are sent in the order they were added and may repeat.
        PointLog.upload(new String[]{"param", "counts", "read_time", "object_ids"},
                new Object[]{jumpParam, counts.toString(), readTime, objectIds.toString()}, "99", "068", "006");
        // After the upload the session is cleared, so further events are ignored until the next
        // WelfareJump.
        jumpParam = null;
        counts.clear();
        objectIds.clear();
        readTime = 0;
    }
}
