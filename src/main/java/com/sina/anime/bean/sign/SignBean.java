/*
 * Turns a check-in response into a seven-day sign-in strip. parse reads today's date first. It
 * then reads the credit config into creditArray and the last check-in log into signHistory, which
 * sets isTodaySigned and surplusDays. Only after that does it build sevenDays, since that step
 * reads both. It also parses the chest data and takes the signed tip from the document block,
 * falling back to a string resource.
 */
package com.sina.anime.bean.sign;

import android.text.TextUtils;

import com.sina.anime.R;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.chest.ChestBoxListBean;
import com.tortetor.common.utils.DateTimeUtils;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SignBean implements Parser {
    /**
     * Credit for each day position 0–6. parseCredit fills it and parseSignItems copies it into
     * sevenDays; it stays 0 when no credit_reward is sent.
     */
    public int[] creditArray = new int[7];
    public String config_desc;
    public SignHistory signHistory = new SignHistory();
    public boolean isTodaySigned = false;

    public String today_date;

    /**
     * Stays 6 whenever the cycle start or today's date is empty.
     */
    public int surplusDays = 6;
    public String rcmdSignedTips;

    public DayItem[] sevenDays = new DayItem[7];
    public boolean isObjNull = false;

    public ChestBoxListBean mChestBean;

    /**
     * Counts the days from today to the cycle's seventh day (start plus 6) with
     * DateTimeUtils.getDaysBetween and stores the count in surplusDays; nothing is returned.
     */
    private void getSurplusDays(String cycle_start_day) {
        if (TextUtils.isEmpty(cycle_start_day) || TextUtils.isEmpty(today_date)) {
            surplusDays = 6;
            return;
        }

        String endDate = DateTimeUtils.addDaysToDate(cycle_start_day, 6);
        int daysBetween = DateTimeUtils.getDaysBetween(today_date, endDate);
        surplusDays = daysBetween;
    }

    /**
     * credit_reward is a comma list, and full-width commas are turned into plain ones first. One
     * value fills all days ("8" gives 8 everywhere), and two to six values are padded with the
     * last ("5，10,15" gives 5,10,15,15,15,15,15). Any other count is copied by position. A
     * non-numeric entry throws NumberFormatException out of parse.
     */
    private void parseCredit(JSONObject config_value) {
        if (config_value != null) {
            String spend_credit = config_value.optString("credit_reward");
            if (!TextUtils.isEmpty(spend_credit)) {
                spend_credit = spend_credit.replace("，", ",");
                String[] spend_creditArray = spend_credit.split(",");

                if (spend_creditArray.length == 1) {//单个数值
                    for (int i = 0; i < 7; i++) {
                        creditArray[i] = Integer.valueOf(spend_creditArray[0]);
                    }
                } else if (spend_creditArray.length > 1 && spend_creditArray.length < 7) {//有间断数组
                    for (int i = 0; i < 7; i++) {
                        if (i <= spend_creditArray.length - 1) {
                            creditArray[i] = Integer.valueOf(spend_creditArray[i]);
                        } else {
                            creditArray[i] = Integer.valueOf(spend_creditArray[spend_creditArray.length - 1]);
                        }
                    }
                } else {//正常全部赋值
                    for (int i = 0; i < spend_creditArray.length; i++) {
                        creditArray[i] = Integer.valueOf(spend_creditArray[i]);
                    }
                }
            }
        }
    }

    private void parseCreditConfig(JSONObject credit_checkin_config) {
        if (credit_checkin_config != null) {
            JSONObject config_value = credit_checkin_config.optJSONObject("config_args");

            parseCredit(config_value);

            config_desc = credit_checkin_config.optString("config_desc");
        }
    }

    private void parseLastCheckin(JSONObject last_checkin_log) {
        if (last_checkin_log != null) {
            signHistory.parseHistory(last_checkin_log);

            // today_date comes from optString, so it is a string here, never null.
            isTodaySigned = today_date.equals(signHistory.checkin_day);

            getSurplusDays(String.valueOf(signHistory.cycle_start_day));

        }
    }

    /**
     * Day i is signed when i is below cycle_continuous_times: 3 consecutive days sign days 0–2.
     */
    private void parseSignItems() {
        for (int i = 0; i < sevenDays.length; i++) {
            DayItem item = new DayItem();

            item.credit = creditArray[i];
            if (i < signHistory.cycle_continuous_times) {
                item.isSigned = true;
            } else {
                item.isSigned = false;
            }

            sevenDays[i] = item;
        }
    }

    @Override
    public Object parse(Object jsonObj, Object... params) throws Exception {
        if (jsonObj != null && jsonObj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) jsonObj;
            today_date = jsonObject.optString("today_date");
            //签到配置
            JSONObject credit_checkin_config = jsonObject.optJSONObject("credit_checkin_config");
            //最新一条签到
            JSONObject last_checkin_log = jsonObject.optJSONObject("last_checkin_log");


            parseCreditConfig(credit_checkin_config);

            parseLastCheckin(last_checkin_log);

            parseSignItems();

            mChestBean = new ChestBoxListBean().parse(jsonObject);

            JSONObject documentObj = jsonObject.optJSONObject("document");
            if (documentObj != null) {
                JSONObject checkin_tips = documentObj.optJSONObject("checkin_tips");
                if (checkin_tips != null) {
                    rcmdSignedTips = checkin_tips.optString("document");
                }
            }
            // Covers both a missing document block and an empty tip.
            if (StringUtils.isEmpty(rcmdSignedTips)) {
                rcmdSignedTips = AppUtils.getString(R.string.sign_rcmd_signed);
            }
        } else {
            // Non-object input only sets this flag; every other field keeps its default.
            isObjNull = true;
        }

        return this;
    }

    /**
     * Sets the flag and signs the first unsigned day, so 3 signed days become 4. If all seven are
     * already signed, only the flag changes.
     */
    public SignBean resetTodaySignedData() {
        isTodaySigned = true;
        for (int i = 0; i < sevenDays.length; i++) {
            DayItem item = sevenDays[i];
            if(!item.isSigned) {
                item.isSigned = true;
                break;
            }
        }

        return this;
    }

}
