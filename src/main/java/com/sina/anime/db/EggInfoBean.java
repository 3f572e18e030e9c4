/*
 * Holds one egg event from the server: its scene, the comic it maps to, when its reader pop-up
 * closes, the reward, and optional share, mini-program, next-egg and chain-egg sections. parse
 * reads a response object section by section, each section optional, and finally counts the button
 * texts to set isShowOnlyBtn.
 */
package com.sina.anime.db;

import android.os.SystemClock;
import android.text.TextUtils;

import data.orm.DbHelper;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * <p>彩蛋信息对象
 */
public class EggInfoBean extends DbHelper implements Parser<EggInfoBean>, Serializable {

    /**
     * Stays true until parse receives a JSONObject, which lets callers tell an empty result from a
     * parsed one.
     */
    public boolean isNull = true;
    public String comicId = "";
    public int eggs_scene_type;
    public String egg_id;
    public String trigger_log_id;

    //阅读器在几秒时悬浮窗消失
    public long reader_float_time;
    /**
     * Device uptime in milliseconds, on the SystemClock.elapsedRealtime scale, at which the reader
     * pop-up should close.
     */
    public long readFloatRealEndTime;
    //彩蛋奖励信息
    public int reward_type;
    public int reward_receive_type;
    public String eggs_intro;
    public String eggs_reward_intro;
    public String eggs_confirm_btn;
    //分享相关的字段
    public String share_btn;
    public String share_url;
    public String share_title;
    public String share_intro;
    public String share_img;
    public int share_help_switch;
    public boolean isShareOpen;
    //小程序相关字段
    public String applets_btn;
    public String applets_param;
    public int applets_jump_switch;
    public boolean isMiniOpen;
    //保存领取成功后给用户提示的。
    public String next_eggs_txt;

    public int applets_reward_type;
    public String applets_reward_map_id;
    public int applets_reward_num;

    /**
     * Math.random is below 1, so the index runs from 0 to length minus 1: with three ids and a
     * random value of 0.7 the index is (int) 2.1 = 2. A null or empty array gives "".
     */
    public String getComicId(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return "";
        }
        int index = (int) (array.length() * Math.random());
        return array.optString(index);
    }

    /**
     * 是否只有一个按钮，如果有一个按钮则是true，如果有多个就是false；
     */
    public boolean isShowOnlyBtn;

    //彩蛋连连看相关字段
    public boolean isChainEgg;
    public int chaineggs_id;
    public String chaineggs_txt;
    public int chainegg_no;

    /**
     * Counts the non-empty texts among the confirm, share and mini-program buttons; a missing
     * section leaves its text null, which TextUtils.isEmpty treats as empty. Confirm and share set
     * with an empty applet text gives 2, so the flag is false.
     */
    private void isOnlyBtn() {
        int num = 0;
        if (!TextUtils.isEmpty(eggs_confirm_btn)) {
            num++;
        }
        if (!TextUtils.isEmpty(share_btn)) {
            num++;
        }
        if (!TextUtils.isEmpty(applets_btn)) {
            num++;
        }
        isShowOnlyBtn = (num == 1);
    }

    @Override
    public EggInfoBean parse(Object object, Object... parsers) throws Exception {
        // Null or any non-JSONObject input returns this bean unchanged.
        if (object != null && (object instanceof JSONObject)) {
            isNull = false;
            JSONObject dataJson = (JSONObject) object;
            String site_image = dataJson.optString("site_image");

            JSONObject eggJson = dataJson.optJSONObject("egg_row");
            if (eggJson != null) {
                eggs_scene_type = eggJson.optInt("eggs_scene_type");
                comicId = getComicId(eggJson.optJSONArray("map_id_arr"));
                egg_id = eggJson.optString("egg_id");
                trigger_log_id = eggJson.optString("trigger_log_id");
            }

            reader_float_time = dataJson.optLong("reader_float_time");

            // The server's own clock is used to measure the time left, so a wrong device clock
            // does not shift it; both values are in seconds, hence the multiply by 1000.
            // reader_float_time 1000 with current_time 990 puts the end 10000 ms past the current
            // uptime.
            long currentTime = dataJson.optLong("current_time");
            //保存相对时间，elapsedRealtime是设备开机到现在的时间，保存这个时间后及时用户修改手机时间都没问题
            readFloatRealEndTime = SystemClock.elapsedRealtime() + (reader_float_time - currentTime) * 1000;

            JSONObject rewardJson = dataJson.optJSONObject("reward_row");
            if (rewardJson != null) {
                reward_type = rewardJson.optInt("reward_type");
                reward_receive_type = rewardJson.optInt("reward_receive_type");
                eggs_intro = rewardJson.optString("eggs_intro");
                eggs_reward_intro = rewardJson.optString("eggs_reward_intro");
                eggs_confirm_btn = rewardJson.optString("eggs_confirm_btn");
            }
            JSONObject shareJson = dataJson.optJSONObject("share_row");
            if (shareJson != null) {
                share_btn = shareJson.optString("share_btn");
                share_url = shareJson.optString("share_url");
                share_title = shareJson.optString("share_title");
                share_intro = shareJson.optString("share_intro");
                share_img = shareJson.optString("share_img");
                // The share image path gets the site_image host read at the top of parse.
                share_img = ImageUrlUtils.prependHost(share_img, site_image);
                share_help_switch = shareJson.optInt("share_help_switch");
                // Only a switch value of 1 turns the flag on; the mini-program switch below
                // follows the same rule.
                isShareOpen = share_help_switch == 1;
            }
            JSONObject appletJson = dataJson.optJSONObject("applets_row");
            if (appletJson != null) {
                applets_btn = appletJson.optString("applets_btn");
                applets_param = appletJson.optString("applets_param");
                applets_jump_switch = appletJson.optInt("applets_jump_switch");
                isMiniOpen = applets_jump_switch == 1;
                applets_reward_type = appletJson.optInt("applets_reward_type");
                applets_reward_map_id = appletJson.optString("applets_reward_map_id");
                applets_reward_num = appletJson.optInt("applets_reward_num");
            }

            JSONObject nextEggJson = dataJson.optJSONObject("next_egg_row");
            if (nextEggJson != null) {
                next_eggs_txt = nextEggJson.optString("next_eggs_txt");
            }

            JSONObject chainEggJson = dataJson.optJSONObject("chain_egg_row");
            if (chainEggJson != null) {
                chaineggs_id = chainEggJson.optInt("eggs_id");
                chaineggs_txt = chainEggJson.optString("eggs_txt");
                chainegg_no = chainEggJson.optInt("egg_no");
                // A missing egg_no reads as 0 and leaves isChainEgg false.
                isChainEgg = chainegg_no > 0;
            }

            // Runs last so that all three button texts have already been read.
            isOnlyBtn();
        }

        return this;
    }
}
