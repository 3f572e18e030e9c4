package com.sina.anime.bean.sign;

/**
 * One day of the seven-day sign-in row. state: 0 = past, 1 = today, 2 = later.
 */
public class DayItem {
    public int index;
    public int state;
    public boolean isSigned;
    public int credit;
    public int vcoin;
    public String dateStr;
    public long dateLong;
    /**
     * Number of activities running on this day.
     */
    public int activityNum;

    @Override
    public String toString() {
        return "DayItem{index=" + index + ", state=" + state + ", isSigned=" + isSigned + ", credit=" + credit
                + ", vcoin=" + vcoin + ", dateStr='" + dateStr + "', dateLong=" + dateLong + ", activityNum=" + activityNum + '}';
    }
}
