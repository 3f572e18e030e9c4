/*
 * Builds the sign-in page's seven-day strip from one response. It parses the banner and the base
 * config (today's date, check-in log, credit config) first. It then collects activity configs and
 * per-day credit and vcoin totals into lists. Each day position is placed relative to today and
 * classed as past, today or future. Past days read their totals from the day logs through
 * SignParseUtils, while today and future days start from the base values and add any running
 * activities.
 */
package com.sina.anime.bean.sign;

import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SignIndexBean implements Parser {
    public Qgirl qgirl = new Qgirl();
    public BaseConfig baseConfig = new BaseConfig();
    public DayItem[] sevenDays = new DayItem[7];

    public boolean isObjNull = false;

    public static String TAG = "SignIndexBean";

    @Override
    public Object parse(Object jsonObj, Object... params) throws Exception {

        if (jsonObj != null && jsonObj instanceof JSONObject) {

            JSONObject jsonObject = (JSONObject) jsonObj;

            qgirl.parse(jsonObject.optJSONObject("checkin_banner"));

            String today_date = jsonObject.optString("today_date");
            //历史
            JSONArray checkin_log_list = jsonObject.optJSONArray("checkin_log_list");
            //签到基础配置
            JSONObject credit_checkin_config = jsonObject.optJSONObject("credit_checkin_config");
            //解析基础配置
            baseConfig.parse(today_date, checkin_log_list, credit_checkin_config);

            //活动
            JSONArray credit_activity_config_list = jsonObject.optJSONArray("credit_activity_config_list");
            // Keeps only non-null objects that parse to a non-null config.
            List<ActivityConfig> activityConfigs = new ArrayList<>();
            if (credit_activity_config_list != null && credit_activity_config_list.length() > 0) {
                for (int i = 0; i < credit_activity_config_list.length(); i++) {
                    JSONObject configObject = credit_activity_config_list.optJSONObject(i);
                    if (configObject != null) {
                        ActivityConfig parse = new ActivityConfig().parse(configObject);
                        if (parse != null)
                            activityConfigs.add(parse);
                    }
                }
            }


            //总积分 按日
            JSONArray user_credit_log_list = jsonObject.optJSONArray("user_credit_log_list");
            // Per-day totals; null entries are skipped, so a list can be shorter than its array.
            List<History> creditAllList = new ArrayList<>();
            if (user_credit_log_list != null && user_credit_log_list.length() > 0) {
                for (int i = 0; i < user_credit_log_list.length(); i++) {
                    JSONObject creditLogObject = user_credit_log_list.optJSONObject(i);
                    if (creditLogObject != null) {
                        History history = new History().parseCredit(creditLogObject);
                        creditAllList.add(history);
                    }
                }
            }

            //总凤蝶 按日
            JSONArray user_vcoin_log_list = jsonObject.optJSONArray("user_vcoin_log_list");
            List<History> vcoinAllList = new ArrayList<>();
            if (user_vcoin_log_list != null && user_vcoin_log_list.length() > 0) {
                for (int i = 0; i < user_vcoin_log_list.length(); i++) {
                    JSONObject vcoinLogObject = user_vcoin_log_list.optJSONObject(i);
                    if (vcoinLogObject != null) {
                        History history = new History().parseVcoin(vcoinLogObject);
                        vcoinAllList.add(history);
                    }
                }
            }


            //判断今日是否签到，然后预设一下今日的凤蝶和积分
            boolean isTodaySigned = baseConfig.isTodaySigned;
            //连续签到天数
            final int cycle_continuous_times = baseConfig.continuityDay;
            // Index of today in the strip. Once today is signed, continuityDay already counts it,
            // so one is taken off. Three days with today signed puts today at index 2, and three
            // days with today unsigned puts it at 3.
            int cycle_continuous_times_t = cycle_continuous_times;
            if (isTodaySigned) {
                cycle_continuous_times_t = cycle_continuous_times_t - 1;
            }

            LogUtils.d(TAG, "  ");
            LogUtils.d(TAG, "todayIndex:" + cycle_continuous_times_t + "  baseConfig:" + baseConfig.toString());
            LogUtils.d(TAG, "  ");



            for (int i = 0; i < sevenDays.length; i++) {
                DayItem item = new DayItem();
                item.index = i;

                //===  时间信息  ===
                item.dateStr = DateTimeUtils.addDaysToDate(today_date, -(cycle_continuous_times_t - i));
                item.dateLong = DateTimeUtils.parseCompactDate(item.dateStr);
                LogUtils.d(TAG, "index:" + i + "  日期信息 " + item.dateStr + " " + item.dateLong);

                //===  积分信息  ===
                //从历史积分列表解析过去的数据
                if (i < cycle_continuous_times_t) {
                    //需要获取历史的积分
                    item.state = 0;
                    item.isSigned = true;
                    // A past day gets the logged totals for its exact date, or 0 when no log
                    // matches.
                    item.credit = SignParseUtils.getNumFromHistory(item.dateStr, creditAllList);

                    item.vcoin = SignParseUtils.getNumFromHistory(item.dateStr, vcoinAllList);
                    LogUtils.d(TAG, "index:" + item.index + "  历史积分信息 state:" + item.state + "  isSigned:" + item.isSigned + "  total-credit:" + item.credit + "  total-vcoin:" + item.vcoin);
                } else if (i == cycle_continuous_times_t) {//解析今日相关基础设置
                    item.state = 1;
                    item.isSigned = baseConfig.isTodaySigned;

                    // Credit is the same base increment on every day, while vcoin comes per
                    // position from baseVcoinArray.
                    item.credit = baseConfig.incr_credit_num;
                    item.vcoin = baseConfig.baseVcoinArray[i];
                    LogUtils.d(TAG, "index:" + item.index + "  今日基础积分信息 state:" + item.state + "  isSigned:" + item.isSigned + "  base-credit:" + item.credit + "  base-vcoin:" + item.vcoin);

                    //=============判断活动===========
                    SignParseUtils.setActivityCreditAndVcoinFromActivity(item, activityConfigs);
                } else if (i > cycle_continuous_times_t) {
                    item.state = 2;
                    item.isSigned = false;
                    //直接用基础积分和凤蝶值
                    item.credit = baseConfig.incr_credit_num;
                    item.vcoin = baseConfig.baseVcoinArray[i];
                    LogUtils.d(TAG, "index:" + item.index + "  未来基础积分信息 state:" + item.state + "  isSigned:" + item.isSigned + "  base-credit:" + item.credit + "  base-vcoin:" + item.vcoin);


                    //=============判断活动===========
                    SignParseUtils.setActivityCreditAndVcoinFromActivity(item, activityConfigs);

                }

                LogUtils.d(TAG, "解析结束："+item.toString());
                LogUtils.d(TAG, "    ");

                sevenDays[i] = item;

            }


        } else {
            isObjNull = true;
        }

        return this;
    }

    /**
     * Sets today signed, counts it into continuityDay and signs the state-1 item. Dates, states
     * and amounts are not recomputed, so every item keeps its values from parse.
     */
    public SignIndexBean resetTodaySignedData() {
        baseConfig.isTodaySigned = true;
        baseConfig.continuityDay++;
        for (int i = 0; i < sevenDays.length; i++) {
            DayItem item = sevenDays[i];
            if (item.state == 1) {
                item.isSigned = true;
            }
        }

        return this;
    }


}
