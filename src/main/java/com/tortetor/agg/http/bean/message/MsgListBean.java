/*
 * Parses one page of messages: paging counters first, then each entry of data into a MsgBoxBean.
 * Each bean is enriched from side maps in the same response. Every bean is renamed from
 * action_type_conf_list. Comments use the comment, content, user and image maps. Deliveries and
 * after-sales orders use their order maps plus the shared sku_info_list. Likes use their extra
 * payload plus the image map. Other types keep only their base fields.
 */
package com.tortetor.agg.http.bean.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 消息列表bean
 */

public class MsgListBean implements Parser<MsgListBean> {
    public int page_total;
    public int rows_total;
    public int rows_num;
    public int page_num;


    public List<MsgBoxBean> mList = new ArrayList<>();

    @Override
    public MsgListBean parse(Object jsonData, Object... extra) throws Exception {
        if (jsonData instanceof JSONObject){
            JSONObject jsonObject = (JSONObject) jsonData;
            // Passed to every bean so that relative image paths can be made full URLs.
            String siteImage = jsonObject.optString("site_image");

            page_total = jsonObject.optInt("page_total");
            rows_total = jsonObject.optInt("rows_total");
            rows_num = jsonObject.optInt("rows_num");
            page_num = jsonObject.optInt("page_num");

            JSONArray data = jsonObject.optJSONArray("data");

            JSONObject action_type_conf_list = jsonObject.optJSONObject("action_type_conf_list");

            JSONObject comment_list = jsonObject.optJSONObject("comment_list");

            JSONObject comment_content_list = jsonObject.optJSONObject("comment_content_list");

            JSONObject delivery_order_list = jsonObject.optJSONObject("delivery_order_list");

            //售后订单
            JSONObject aftersales_list = jsonObject.optJSONObject("aftersales_list");

            // 物流消息 售后消息共用
            JSONObject sku_info_list = jsonObject.optJSONObject("sku_info_list");

            jsonObject.optJSONObject("xiu_content_list");

            JSONObject xiu_image_list = jsonObject.optJSONObject("xiu_image_list");
            JSONObject user_list = jsonObject.optJSONObject("user_list");

            // A missing data array leaves the list empty while the paging counters keep their
            // values.
            if (data != null){
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);

                    // The default constructor makes the notice group the name fallback for unnamed
                    // types.
                    MsgBoxBean msgBoxBean = new MsgBoxBean();
                    msgBoxBean.parse(object,siteImage);

                    // Runs for every entry and replaces the name from parse whenever the config
                    // map is present.
                    msgBoxBean.parseConfigList(action_type_conf_list);

                    // The branches cannot overlap because comment (7), delivery (10 to 12),
                    // after-sales (18) and like (8) types are disjoint.
                    if (msgBoxBean.isCommentAction()){

                        msgBoxBean.parseComment(comment_list);
                        msgBoxBean.parseCommentContent(comment_content_list);
                        msgBoxBean.parseCommentUserInfo(user_list);
                        msgBoxBean.parseXiuImg(xiu_image_list);

                    }else if (msgBoxBean.isDeliveryAction()){

                        msgBoxBean.parseDeliver(delivery_order_list, sku_info_list);

                    }else if (msgBoxBean.isOrderAction()){

                        msgBoxBean.parseAfterScalesOrder(aftersales_list, sku_info_list);

                    }else if (msgBoxBean.isLikeAction()){

                        // parseZan sets the like text and counts; parseXiuImg writes a separate
                        // field, so their order does not matter.
                        msgBoxBean.parseZan();

                        msgBoxBean.parseXiuImg(xiu_image_list);
                    }


                    mList.add(msgBoxBean);
                }
            }

        }

        return this;
    }
}
