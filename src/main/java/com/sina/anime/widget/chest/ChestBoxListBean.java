/*
 * Parses the check-in chest payload and works out whether the chest can be claimed now or is
 * counting down to the next claim. The daily "time_point" strings are combined with the server's
 * current date and turned into epoch milliseconds. The current time is then placed in the window
 * between two consecutive points, wrapping across midnight at either end. A receive time inside
 * that window means the chest was already claimed. parse and updateLocalData run the same steps in
 * a fixed order, because formatTimePoint needs the today_date set by formatTimes.
 */
package com.sina.anime.widget.chest;

import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChestBoxListBean {
    public static final String TREASURE_BOX_STATE_RECEIVE = "can_receive";
    public static final String TREASURE_BOX_STATE_COUNTDOWN = "count_down";
    public static final String TREASURE_BOX_STATE_UNKNOWN = "un_known";

    public String chest_desc;
    private boolean isOpen;
    private String receive_time;
    private long receive_time_long;
    private long current_time;
    public String today_date;

    /**
     * The raw point strings and their millisecond values are kept as parallel lists in server
     * order, and the window search assumes that order is ascending.
     */
    private List<String> chest_point_list = new ArrayList<>();
    private List<Long> chest_list_long = new ArrayList<>();
    public String mChestBoxState = TREASURE_BOX_STATE_UNKNOWN;
    private long mCountDownChest = 0;
    private String mChestObject = null;
    public int indexForTj = 0;
    /**
     * One day in milliseconds (86,400,000), used to extend the first and last windows into
     * yesterday and tomorrow.
     */
    private static final long ONE_DAY = 60*60*24*1000L;

    public ChestBoxListBean parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }

        JSONObject chestObject = jsonObject.optJSONObject("checkin_chest");
        if (chestObject != null) {
            // Only a status of "1" fills the fields; any other status leaves mChestBoxState as
            // un_known.
            isOpen = "1".equals(chestObject.optString("chest_status"));
            if (isOpen) {
                chest_desc = chestObject.optString("chest_desc");
                current_time = jsonObject.optLong("current_time");

                JSONObject lastChestObject = jsonObject.optJSONObject("last_chest_receive_log");
                if (lastChestObject != null) {
                    receive_time = lastChestObject.optString("receive_time");
                }

                parseTimePoint(chestObject.optJSONArray("time_reward"));

                formatTimes();

                formatTimePoint();

                checkChestState2();
            }
        }

        return this;
    }

    /***
     * 从服务端获取的决定宝箱刷新的时间点（time_reward 数组中每项的 time_point）
     */
    private void parseTimePoint(JSONArray timeRewardArray) {
        if (timeRewardArray == null || timeRewardArray.length() <= 0) {
            return;
        }

        int size = timeRewardArray.length();
        JSONObject obj = null;
        String point = null;
        for (int i = 0; i < size; i++) {
            obj = timeRewardArray.optJSONObject(i);
            if (obj != null) {
                point = obj.optString("time_point");
                if (!StringUtils.isEmpty(point)) {
                    chest_point_list.add(point);
                }
            }
        }
    }

    private void formatTimes() {
        // A millisecond epoch has 13 digits, so shorter values are taken as seconds; for example,
        // 1700000000 becomes 1700000000000.
        if (String.valueOf(current_time).length() < 13) {
            current_time = current_time * 1000;
        }

        today_date = ChestBoxFormatHelper.fromatDate(current_time, 0);

        receive_time_long = ChestBoxFormatHelper.getMills(receive_time);
        if (String.valueOf(receive_time_long).length() < 13) {
            receive_time_long = receive_time_long * 1000;
        }
    }

    private void formatTimePoint() {
        if (chest_point_list == null || chest_point_list.size() <= 0) {
            return;
        }
        // Clearing first lets updateLocalData rebuild the list without duplicates.
        chest_list_long.clear();
        int size = chest_point_list.size();
        String fristDate = null;
        long timeLong = 0;
        for (int i = 0; i < size; i++) {
            fristDate = chest_point_list.get(i);
            if (!StringUtils.isEmpty(fristDate)) {
                // Prefixing today_date turns a bare daily point into a full date-time on the
                // current day before it is converted.
                fristDate = this.today_date + " " + fristDate;
                timeLong = ChestBoxFormatHelper.getMills(fristDate);
                timeLong = String.valueOf(timeLong).length() < 13 ? timeLong * 1000 : timeLong;
                chest_list_long.add(timeLong);
            }
        }
    }

    private void checkChestState2() {
        if (!checkData()) {
            return;
        }
        long left = 0;
        long right = 0;
        // Take points at 08:00, 12:00 and 20:00. At 07:00 the window is yesterday's 20:00 to
        // 08:00, at 21:00 it is 20:00 to tomorrow's 08:00, and at 13:00 the loop picks 12:00 to
        // 20:00.
        if (current_time <= chest_list_long.get(0)) {
            left = chest_list_long.get(chest_list_long.size() - 1) - ONE_DAY;
            right = chest_list_long.get(0);
        } else if (current_time >= chest_list_long.get(chest_list_long.size() - 1)) {
            left = chest_list_long.get(chest_list_long.size() - 1);
            right = chest_list_long.get(0) + ONE_DAY;
        } else {
            int size = chest_list_long.size();
            for (int i = 0; i < size; i++) {
                // In this branch now is below the last point, so at the final index the first test
                // fails and get(i + 1) is never read past the end.
                if (current_time >= chest_list_long.get(i) && current_time < chest_list_long.get(i + 1)) {
                    left = chest_list_long.get(i);
                    right = chest_list_long.get(i + 1);
                }
            }
        }

        // A receive time at or after the window start means this window's chest is taken, so the
        // countdown runs to the right edge. Otherwise the chest is claimable from the left edge.
        // The wrapped edges are not in the list, so indexOf gives -1, which becomes index 1.
        if (receive_time != null && receive_time_long > 0 && receive_time_long >= left) {
            mChestBoxState = TREASURE_BOX_STATE_COUNTDOWN;
            mCountDownChest = right;
            mChestObject = ChestBoxFormatHelper.fromatYmdhmsData(mCountDownChest);
            indexForTj = Math.max(chest_list_long.indexOf(mCountDownChest), 0) + 1;
        } else {
            mChestBoxState = TREASURE_BOX_STATE_RECEIVE;
            mCountDownChest = left;
            mChestObject = ChestBoxFormatHelper.fromatYmdhmsData(mCountDownChest);
            indexForTj = Math.max(chest_list_long.indexOf(mCountDownChest), 0) + 1;
        }
    }

    /***
     * 判断是否可以进行状态校验
     */
    private boolean checkData() {
        // Any failed guard leaves the previous state and countdown target in place.
        if (chest_point_list == null || chest_list_long == null
                || chest_point_list.size() <= 0 || chest_list_long.size() <= 0) {
            return false;
        } else if (chest_point_list.size() != chest_list_long.size()) {
            return false;
        } else if (today_date == null) {
            return false;
        } else if (current_time <= 0) {
            return false;
        }
        return true;
    }


    /**
     * Counting down from 13:00 to 20:00 gives 25,200,000 ms. In the receive state the target is
     * the window start, so the result is zero or negative.
     */
    public long getWaitTime() {
        return mCountDownChest - current_time;
    }

    /**
     * This only flips the state; mCountDownChest keeps the old target until the next
     * recalculation.
     */
    public void finishCountDown() {
        mChestBoxState = TREASURE_BOX_STATE_RECEIVE;
    }

    /**
     * This reruns the parse pipeline against a local clock and receive time; a current time given
     * in seconds is scaled up by formatTimes.
     */
    public void updateLocalData(long localCurrentTime, String localReceiveTime) {
        current_time = localCurrentTime;
        receive_time = localReceiveTime;

        formatTimes();
        formatTimePoint();
        checkChestState2();
    }

    public boolean isCLickToday() {
        // today_date is set only after an open chest is parsed, so this must not be called before
        // that.
        return today_date.equals(SpUtils.getInstance().getString("is_click_chest_today", ""));
    }

}
