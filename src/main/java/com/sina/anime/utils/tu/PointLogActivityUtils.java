/*
 * Sends one statistic for a clicked activity entry; each key pairs with the value at the same
 * position, and index is sent as a boxed int.
 */
package com.sina.anime.utils.tu;

import com.tortetor.common.bean.statistic.PointLog;

public class PointLogActivityUtils {

    public static void activity_clicked(String activity_id, int index, String act_type, String title, String location) {
        PointLog.upload(new String[]{"activity_id", "index", "act_type", "title", "location"}, new Object[]{activity_id, index, act_type, title, location}, "03", "006", "001");
    }
}
