/*
 * Parses the user's credit-task page. It passes the user's total credit to LoginHelper, keeps
 * today's reading time, collects the reading tasks whose cumulative threshold is not yet reached,
 * and flags whether today's logs already hold a comment reward.
 */
package com.sina.anime.bean.credit;

import com.sina.anime.sharesdk.login.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class MyCreditBean implements Parser {
    public int today_comic_read_time;     //当日总共已阅读漫画时间，秒
    public boolean commentAlreadyReceived;//是否已经领取过评论奖励
    public List<CreditItemBean> mReadUndoneItems = new ArrayList<>();//未完成的阅读任务

    @Override
    public Object parse(Object data, Object... args) throws Exception {
        // data must be a non-null JSONObject; any other value makes this method throw.
        JSONObject json = (JSONObject) data;

        JSONObject userInfo = json.optJSONObject("user_info");
        if (userInfo != null) {
            // The vcoin total is always passed as -1, and the credit total is also -1 when the key
            // is missing.
            int userTotalVcoin = -1;
            int userTotalCredit = userInfo.optInt("user_total_credit", -1);
            LoginHelper.setUserTotalVcoinAndCredit(userTotalVcoin, userTotalCredit);
        }

        this.today_comic_read_time = json.optInt("today_comic_read_time");//当日总共已阅读漫画时间

        JSONArray readConfigArray = json.optJSONArray("credit_config_list");//积分任务列表
        if (readConfigArray != null && readConfigArray.length() > 0) {
            int allTimeCount = 0;
            for (int i = 0; i < readConfigArray.length(); i++) {
                CreditItemBean bean = new CreditItemBean();
                JSONObject item = readConfigArray.optJSONObject(i);
                bean.parse(item);
                if (bean.isRead()) {
                    // read_time is rewritten as a running total, so array order matters. Example:
                    // tasks of 10 and 20 minutes become 600 and 1800 seconds; with
                    // today_comic_read_time at 900, only the second task is undone.
                    allTimeCount = allTimeCount + bean.read_time;
                    bean.read_time = allTimeCount;
                    if (allTimeCount > this.today_comic_read_time) {
                        mReadUndoneItems.add(bean);
                    }
                }
            }
        }

        JSONArray todayCreditLogs = json.optJSONArray("today_credit_logs");//当日我的积分明细记录
        if (todayCreditLogs != null && todayCreditLogs.length() > 0) {
            for (int i = 0; i < todayCreditLogs.length(); i++) {
                JSONObject item = todayCreditLogs.optJSONObject(i);
                // Any entry with action "comment" sets the flag, and later entries never clear it.
                if (item != null && "comment".equals(item.optString("update_action"))) {
                    commentAlreadyReceived = true;
                }
            }
        }
        return this;
    }
}
