/*
 * Builds the message-box summary: one MsgBoxBean for each group row in the response (notice,
 * account, delivery, after-sales order). Each bean carries that group's unread count. The list is
 * then sorted newest first through MsgBoxBean's ordering. Missing rows are skipped, so the list
 * holds zero to four entries. The total still sums all four counters.
 */
package com.tortetor.agg.http.bean.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 消息列表bean
 */

public class MsgBoxListBean implements Parser<MsgBoxListBean> {
    public List<MsgBoxBean> mList = new ArrayList<>();

    /**
     * Sum of the four unread counters, for example 2+0+1+3 = 6; zero for non-JSON input.
     */
    public int un_read_massage_total_num;

    @Override
    public MsgBoxListBean parse(Object jsonData, Object... extra) throws Exception {

        // Non-JSON input, including null, leaves the list empty and the total at zero.
        if (jsonData instanceof JSONObject){
            JSONObject jsonObject = (JSONObject) jsonData;

            int un_read_notice_num = jsonObject.optInt("un_read_notice_num");
            int un_read_delivery_num = jsonObject.optInt("un_read_delivery_num");
            int un_read_account_num = jsonObject.optInt("un_read_account_num");
            int un_read_order_num = jsonObject.optInt("un_read_order_num");

            un_read_massage_total_num = un_read_notice_num + un_read_delivery_num + un_read_account_num + un_read_order_num;

            JSONObject notice_message_row = jsonObject.optJSONObject("notice_message_row");
            if (notice_message_row != null){
                // The preset status only sets the fallback name for types without a fixed name.
                // parse then regroups by action_type. An empty site image is passed.
                MsgBoxBean boxBean = new MsgBoxBean(MsgBoxBean.STATUS_NOTICE);
                boxBean.parse(notice_message_row,"");
                boxBean.unread_num = un_read_notice_num;
                mList.add(boxBean);
            }

            JSONObject  account_message_row = jsonObject.optJSONObject("account_message_row");
            if (account_message_row != null){
                MsgBoxBean boxBean = new MsgBoxBean(MsgBoxBean.STATUS_ACCOUNT);
                boxBean.parse(account_message_row,"");
                boxBean.unread_num = un_read_account_num;
                mList.add(boxBean);
            }

            JSONObject delivery_message_row = jsonObject.optJSONObject("delivery_message_row");
            if (delivery_message_row != null){
                MsgBoxBean boxBean = new MsgBoxBean(MsgBoxBean.STATUS_DELIVERY);
                boxBean.parse(delivery_message_row,"");
                boxBean.unread_num = un_read_delivery_num;
                mList.add(boxBean);
            }

            JSONObject   order_message_row = jsonObject.optJSONObject("order_message_row");
            if (order_message_row != null){
                MsgBoxBean boxBean = new MsgBoxBean(MsgBoxBean.STATUS_ORDER);
                boxBean.parse(order_message_row,"");
                boxBean.unread_num = un_read_order_num;
                mList.add(boxBean);
            }

            //排序
            Collections.sort(mList);

        }
        return this;
    }
}
