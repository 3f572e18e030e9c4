/*
 * Stores pending pay order numbers and prices per logged-in user in one database row, found by
 * USER_ID. The int type picks a pair of fields: 0 for moBi, 1 for moBiWeek, 2 for vip; other
 * values match none. saveOrderNum creates the row when it is missing. removeOrderNum blanks only
 * the number and keeps the price. getOrderNum returns null and getPrice returns "" when there is
 * no user, no row or an unknown type.
 */
package com.sina.anime.control;

import android.text.TextUtils;

import data.orm.DbHelper;

import com.sina.anime.db.PayRedOrderBean;
import com.sina.anime.sharesdk.login.LoginHelper;

import java.util.List;

public class PayRedDbHelper {

    private static PayRedOrderBean getTargetOrderBean() {
        String userId = LoginHelper.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // Only the first matching row is used. A logged-out user, with an empty id, gets null
            // without any query.
            List<PayRedOrderBean> payRedOrderBeans = DbHelper.find(PayRedOrderBean.class, "USER_ID = ?", userId);
            if (payRedOrderBeans != null && !payRedOrderBeans.isEmpty()) {
                return payRedOrderBeans.get(0);
            }
        }
        return null;
    }

    public static String getOrderNum(int type) {
        PayRedOrderBean payRedOrderBean = getTargetOrderBean();
        if (payRedOrderBean != null) {
            if (type == 0) {
                return payRedOrderBean.moBiNum;
            } else if (type == 1){
                return payRedOrderBean.moBiWeekNum;
            }else if (type == 2){
                return payRedOrderBean.vipNum;
            }
        }
        return null;
    }

    public static String getPrice(int type) {
        PayRedOrderBean payRedOrderBean = getTargetOrderBean();
        if (payRedOrderBean != null) {
            if (type == 0) {
                return payRedOrderBean.moBiPrice;
            } else if (type == 1){
                return payRedOrderBean.moBiWeekPrice;
            }else if (type == 2){
                return payRedOrderBean.vipPrice;
            }
            // Reached only for a type other than 0, 1 or 2, and it saves the row unchanged.
            payRedOrderBean.save();
        }
        return "";
    }

    public static void removeOrderNum(int type) {
        PayRedOrderBean payRedOrderBean = getTargetOrderBean();
        if (payRedOrderBean != null) {
            if (type == 0) {
                payRedOrderBean.moBiNum = "";
            } else if (type == 1){
                payRedOrderBean.moBiWeekNum = "";
            }else if (type == 2){
                payRedOrderBean.vipNum = "";
            }
            payRedOrderBean.save();
        }
    }

    public static void saveOrderNum(int type, String orderNum, String price) {
        PayRedOrderBean payRedOrderBean = getTargetOrderBean();
        if (payRedOrderBean == null) {
            payRedOrderBean = new PayRedOrderBean();
            // A new row takes the current user id, so later lookups by USER_ID find it.
            payRedOrderBean.userId = LoginHelper.getUserId();
        }
        if (type == 0) {
            payRedOrderBean.moBiNum = orderNum;
            payRedOrderBean.moBiPrice = price;
        } else if (type == 1){
            payRedOrderBean.moBiWeekNum = orderNum;
            payRedOrderBean.moBiWeekPrice = price;
        }else if (type == 2){
            payRedOrderBean.vipNum = orderNum;
            payRedOrderBean.vipPrice = price;
        }
        // Runs for every type, so even an unknown type saves a new row holding only the user id.
        payRedOrderBean.save();
    }
}
