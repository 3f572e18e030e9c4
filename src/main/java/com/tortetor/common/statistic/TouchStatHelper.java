/*
 * Counts touch gestures on the current page and reports them through PointLog. handleTouchEvent
 * records the down point and time, and on up or cancel sorts the gesture: a move of more than 50
 * pixels on either axis is a drag and is reported at once, otherwise a press shorter than 150 ms
 * counts as a click. uploadCounts, called from PageTracker.uploadPageLog, sends the totals with
 * the current page name and resets them. All state lives in one lazily created instance.
 */
package com.tortetor.common.statistic;

import android.view.MotionEvent;

import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.UuidUtils;

public class TouchStatHelper {
    private static TouchStatHelper instance;

    public static TouchStatHelper getInstance() {
        if (instance == null) {
            instance = new TouchStatHelper();
        }
        return instance;
    }

    private TouchStatHelper() {
    }

    //点击事件的坐标记录
    public long touchDownTime = 0;
    public float downX = 0, downY = 0;
    public long touchUpTime = 0;
    public float upX = 0, upY = 0;

    //事件统计数
    public int clickCount = 0;
    public int dragCount = 0;
    public int refreshCount = 0;
    public int pullupCount = 0;
    public int touchEventUploads = 0;

    /**
     * 判断是否是拖动
     */
    private boolean isDragged(float upX, float upY, float downX, float downY) {
        // Example: down at (10,10) and up at (70,20) differ by 60 on x, which is over 50, so the
        // gesture is a drag.
        return Math.abs(downY - upY) > 50 || Math.abs(downX - upX) > 50;
    }

    private void resetCounts() {
        clickCount = 0;
        dragCount = 0;
        refreshCount = 0;
        pullupCount = 0;
        touchEventUploads = 0;
    }

    /**
     * 记录一次点击
     */
    public void countClick() {
        clickCount++;
    }

    /**
     * 记录一次拖动
     */
    public void countDrag() {
        dragCount++;
    }

    /**
     * 记录一次下拉刷新
     */
    public void countRefresh() {
        refreshCount++;
    }

    /**
     * 记录一次上拉刷新
     */
    public void countPullup() {
        pullupCount++;
    }

    /**
     * 处理点击事件
     */
    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is treated like a lift, using the last reported position.
            case MotionEvent.ACTION_CANCEL:
                touchUpTime = System.currentTimeMillis();
                upX = event.getX();
                upY = event.getY();
                // A small move held for 150 ms or longer counts as neither a drag nor a click.
                if (isDragged(upX, upY, downX, downY)) {
                    countDrag();
                    uploadTouchEvent();
                } else if (isShortPress(touchDownTime, touchUpTime))
                    countClick();
                break;
        }
    }

    /**
     * 上报界面操作计数
     */
    public void uploadCounts() {
        // Without a UUID nothing is sent and the counts are not reset, so they keep adding up
        // until a later upload.
        if (!UuidUtils.hasUuid())
            return;
        PointLog.upload(new String[]{"page_name", "click_count", "drag_count", "refresh_count", "pullup_count"}, new String[]{PageTracker.getInstance().getPageName(), String.valueOf(clickCount), String.valueOf(dragCount), String.valueOf(refreshCount), String.valueOf(pullupCount)}, "99", "014", "001");
        // The reset also clears touchEventUploads, so the limit on drag reports applies per upload
        // interval.
        resetCounts();
        LogUtils.debug("TouchStatiscHelper: uploadCountEvent " + PageTracker.getInstance().getPageName() + " " + refreshCount + " " + pullupCount);
    }

    /**
     * 上报滑动事件
     */
    public void uploadTouchEvent() {
        // At most three drag reports are sent between resets; the counter rises before the UUID
        // check, so attempts made without a UUID still use up that quota.
        if (touchEventUploads >= 3)
            return;
        touchEventUploads++;
        if (!UuidUtils.hasUuid())
            return;
        PointLog.upload(new String[]{"page_name", "start_x", "start_y", "end_x", "end_y"}, new String[]{PageTracker.getInstance().getPageName(), String.valueOf(downX), String.valueOf(downY), String.valueOf(upX), String.valueOf(upY)}, "99", "013", "001");
        LogUtils.debug("TouchStatiscHelper: uploadTouchEvent " + PageTracker.getInstance().getPageName() + " " + downX + " " + downY + " " + upX + " " + upY);
    }

    /**
     * 判断是否是短按（点击）操作
     */
    private boolean isShortPress(long starTime, long endTime) {
        // Example: down at 1000 ms and up at 1100 ms gives 100, under 150, so it is a click.
        return (endTime - starTime) < 150;
    }
}
