/*
 * Holds one SVIP welfare activity, filled by parse from an item plus a shared head object that
 * supplies server time, image host and coupon table. hasReceive and getReceiveLeftDay both measure
 * a window of reward_limit_num days from the GMT+8 midnight of last_receive_time, in seconds,
 * against current_time. setRecived marks the entry claimed locally and restarts that window from
 * the current time.
 */
package com.sina.anime.bean.svip.mine;

import android.content.Context;
import android.text.TextUtils;

import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONObject;

public class SvipVipWelfareRecommnedInfo implements Serializable {
    public long current_time;
    public String activity_id;
    public String activity_name;
    public int activity_type;
    public String activity_pic;
    public String activity_desc;
    public int reward_show_type;
    public double reward_limit_num;
    public String reward_vcoin_num;
    public String reward_credit_num;
    public String reward_coupon_num;
    public String reward_coupon_id;
    public String reward_coupon_value = "";
    public long last_receive_time;
    public int click_type;
    public String link_url;
    public String show_label;

    public boolean recived = false;

    public boolean hasReceive() {
        if (recived) {
            return true;
        }

        // Types 3 and 6 never count as received by time; only the local flag can mark them
        // received.
        if (isOpenVipActivity()) {
            return false;
        }

        //是否在限定天数内
        boolean isReceived = current_time < reward_limit_num * 24 * 3600 + getZeroTime();
        return isReceived;
    }

    public int getReceiveLeftDay() {
        double remainTime = reward_limit_num * 24 * 3600 + getZeroTime() - current_time;
        // Rounds the remaining seconds up to whole days with a floor of 1: 90000 seconds left
        // gives 1 day plus a 3600 remainder, so 2, and an expired window gives 1.
        int day = (int) (remainTime / (double) (60 * 60 * 24));
        if (remainTime % (double) (60 * 60 * 24) > 0) {
            day += 1;
        }
        return Math.max(1, day);
    }

    /**
     * Truncates the claim time to that day's midnight, in seconds, by formatting it as a GMT+8
     * date and parsing it back; a non-positive time or a parse failure returns last_receive_time
     * unchanged.
     */
    public long getZeroTime() {
        if (last_receive_time > 0) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));

                long oldZeroTime = simpleDateFormat.parse(simpleDateFormat.format(last_receive_time * 1000)).getTime() / 1000;
                return oldZeroTime;
            } catch (ParseException e) {
            }
        }

        return last_receive_time;
    }

    /**
     * reward_coupon_num defaults to "1", and the coupon value is looked up in the head's
     * coupon_list by reward_coupon_id; a missing list or entry leaves the value empty. Returns
     * this.
     */
    public SvipVipWelfareRecommnedInfo parse(SvipMineLocationBean superBean, JSONObject item, JSONObject headData) throws Exception {
        JSONObject couponList = headData.optJSONObject("coupon_list");

        current_time = headData.optLong("current_time", 0L);
        String site_image = headData.optString("site_image");

        activity_id = item.optString("activity_id");
        activity_name = item.optString("activity_name");
        activity_type = item.optInt("activity_type");
        activity_pic = item.optString("activity_pic");
        activity_pic = ImageUrlUtils.prependHost(activity_pic, site_image);
        activity_desc = item.optString("activity_desc");
        reward_show_type = item.optInt("reward_show_type");
        reward_limit_num = item.optDouble("reward_limit_num");
        reward_vcoin_num = item.optString("reward_vcoin_num", "");
        reward_credit_num = item.optString("reward_credit_num", "");
        reward_coupon_num = item.optString("reward_coupon_num", "1");
        reward_coupon_id = item.optString("reward_coupon_id");

        click_type = item.optInt("click_type");
        link_url = item.optString("link_url");
        show_label = item.optString("show_label");

        last_receive_time = item.optLong("last_receive_time");

        try {
            if (!TextUtils.isEmpty(reward_coupon_id)) {
                JSONObject coupon = couponList.getJSONObject(reward_coupon_id);
                reward_coupon_value = coupon.getString("coupon_value");
            }
        } catch (Exception e) {
        }

        return this;
    }

    public void jumpActivity(Context context) {
        if (context == null) {
            return;
        }
        PushBean pushBean = PushBean.setValue(click_type, activity_name, null, link_url, null, 14);
        PushTransferHelper.jumpActivity(context, pushBean);
    }

    public boolean isOpenVipActivity() {
        return activity_type == 3 || activity_type == 6;
    }

    public void setRecived() {
        this.recived = true;
        last_receive_time = current_time;
    }


}
