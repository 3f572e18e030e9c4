/*
 * Holds one limited-time-buy image URL joined with the site image base, plus the sale window and a
 * countdown deadline.
 */
package com.tortetor.agg.http.bean.home;

import android.os.SystemClock;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FastBean implements Serializable {

    public String spu_img_url;

    public long limit_starttime;
    public long limit_endtime;
    public long server_timestamp;
    public long limitLeftTime;

    public void parse(Object obj, String siteImgUrl) {
        // Non-string entries leave spu_img_url null.
        if (obj instanceof String) {
            spu_img_url = (String) obj;
            spu_img_url = ImageUrlUtils.joinUrl(spu_img_url, siteImgUrl);
        }
    }

    public void parseTime(JSONObject limitObj, long currentTime) {
        this.server_timestamp = currentTime;
        if (limitObj != null) {
            limit_starttime = limitObj.optLong("limit_starttime");
            limit_endtime = limitObj.optLong("limit_endtime");
            // This is a deadline on the elapsed-realtime clock in milliseconds, treating the JSON
            // times as seconds: end 1000 and server time 940 give now plus 60000 ms. With no
            // limitObj, only server_timestamp is set.
            limitLeftTime = SystemClock.elapsedRealtime() + (limit_endtime - currentTime) * 1000L;
        }
    }
}
