/*
 * Models one message and the message group it belongs to. parse reads the base fields, derives a
 * display name and a group from action_type, and stores site_image and msg_extra. The other parse
 * methods then need those stored values. After parse, callers add type-specific data from side
 * maps keyed by action_id or object_id: comments, delivery orders, after-sales orders and likes.
 * Group checks use mStatus, and action checks use action_type. Natural ordering puts the newest
 * create_time first.
 */
package com.tortetor.agg.http.bean.message;

import android.text.TextUtils;

import com.tortetor.agg.http.bean.purchaser.PurchaserCommentBean;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.TimeUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息bean
 */

public class MsgBoxBean implements Serializable, Comparable<MsgBoxBean>{
    public String id;
    public String from_uid;
    public String to_uid;
    public String action_id;
    public int action_type;
    public int click_type;
    public String msg_content;
    public long create_time;

    /**
     * Key and type of the target object; object_id keys the image and content maps, and
     * object_type selects the like text.
     */
    public String object_id;
    public String object_type;

    //每组未读消息数目
    public int unread_num;

    //消息组信息
    public static final int STATUS_NOTICE = 0;  //通知提醒组
    public static final int STATUS_DELIVERY = 1;  //物流消息组
    public static final int STATUS_ACCOUNT = 2;   //账户通知组
    public static final int STATUS_ORDER = 3;   //售后订单消息
    public static final int STATUS_KEFU = 4;   //客服消息

    public int mStatus = STATUS_NOTICE;  //默认通知组
    /**
     * Group title and short key, set together with mStatus by setMessageGroup; null until parse
     * runs.
     */
    public String mStatusTitle,mStatusAttr;

    public String format_date;
    /**
     * Set in parse from getActionName, then replaced by parseConfigList whenever a config object
     * is supplied.
     */
    public String action_name;


    //活动评论前台显示信息
    public String xiuImg;
    public String xiuContent;
    public PurchaserCommentBean purchaserCommentBean = new PurchaserCommentBean();

    //物流消息
    public MsgDeliveryBean msgDeliveryBean = new MsgDeliveryBean();

    //售后订单消息
    public MsgAfterScaleBean msgAfterScaleBean = new MsgAfterScaleBean();

    //点赞消息
    public MsgZanBean msgZanBean = new MsgZanBean();
    /**
     * Kept from parse so that later calls can build full image URLs and parseZan can read the like
     * payload.
     */
    private String site_image;
    private JSONObject msg_extra;



    public MsgBoxBean() {
    }

    /**
     * The preset group only affects getActionName's fallback for unlisted types, because parse
     * then calls setMessageGroup, which overwrites mStatus.
     */
    public MsgBoxBean(int mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * jsonObject must not be null; missing keys give empty strings or zero. getActionName runs
     * before setMessageGroup, so its fallback still sees the preset mStatus.
     */
    public MsgBoxBean parse(JSONObject jsonObject,String siteImage){
        this.site_image = siteImage;
        id = jsonObject.optString("id");
        from_uid = jsonObject.optString("from_uid");
        to_uid = jsonObject.optString("to_uid");
        action_id = jsonObject.optString("action_id");
        action_type = jsonObject.optInt("action_type");
        action_name = getActionName();
        setMessageGroup(action_type);
        object_type = jsonObject.optString("object_type");
        object_id = jsonObject.optString("object_id");
        click_type = jsonObject.optInt("click_type");
        msg_content = jsonObject.optString("msg_content");
        // Empty content gets default text only for comments (7) and likes (8).
        if (TextUtils.isEmpty(msg_content) && action_type == 7){
            msg_content = "您收到一条新的评论";
        }
        if (TextUtils.isEmpty(msg_content) && action_type == 8){
            msg_content = "您收到一条新的点赞";
        }
        create_time = jsonObject.optLong("create_time");

        //点赞
        msg_extra = jsonObject.optJSONObject("msg_extra");
        // Formatted from create_time as read, so a missing time formats zero.
        format_date = TimeUtils.formatDate(create_time);

        return this;
    }

    /**
     * Maps every action type to one of five groups. 1 to 9 and 19 to 21 go to notice, 10 to 12 to
     * delivery, 13 to 17 to account and 18 to order. Zero, negatives and anything else fall to
     * STATUS_KEFU with an empty title and key.
     */
    public void setMessageGroup(int action_type){
        switch (action_type){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 19:
            case 20:
            case 21:
                mStatus = STATUS_NOTICE;
                mStatusTitle = "通知提醒";
                mStatusAttr = "notice";
                break;
            case 10:
            case 11:
            case 12:
                mStatus = STATUS_DELIVERY;
                mStatusTitle = "物流消息";
                mStatusAttr = "delivery";
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                mStatus = STATUS_ACCOUNT;
                mStatusTitle = "账户通知";
                mStatusAttr = "account";
                break;
            case 18:
                mStatus = STATUS_ORDER;
                mStatusTitle = "售后消息";
                mStatusAttr = "order";
                break;
            default:
                mStatus = STATUS_KEFU;
                mStatusTitle = "";
                mStatusAttr = "";
                break;
        }
    }

    /**
     * Types 1 to 18 have fixed names; others fall back to the current group's name. For example,
     * type 19 on a bean built with STATUS_DELIVERY gives 物流消息, and on a default bean gives 通知提醒.
     */
    public String getActionName(){
        String name = "";
        switch (action_type){
            case 1:
                name = "提现通知";
                break;
            case 2:
                name = "到期提醒";
                break;
            case 3:
                name = "收费提醒";
                break;
            case 4:
                name = "支付尾款";
                break;
            case 5:
                name = "回收提醒";
                break;
            case 6:
                name = "平台提醒";
                break;
            case 7:
                name = "评论提醒";
                break;
            case 8:
                name = "点赞提醒";
                break;
            case 9:
                name = "下架提醒";
                break;
            case 10:
                name = "订单签收提醒";
                break;
            case 11:
                name = "订单发货提醒";
                break;
            case 12:
                name = "订单取消提醒";
                break;
            case 13:
                name = "优惠券到期提醒";
                break;
            case 14:
                name = "优惠券到账提醒";
                break;
            case 15:
                name = "提现到账提醒";
                break;
            case 16:
                name = "退款到账提醒";
                break;
            case 17:
                name = "转售到账提醒";
                break;
            case 18:
                name = "售后订单";
                break;
            default:
                switch (mStatus){
                    case STATUS_NOTICE:
                        name = "通知提醒";
                        break;
                    case STATUS_DELIVERY:
                        name = "物流消息";
                        break;
                    case STATUS_ACCOUNT:
                        name = "账户通知";
                        break;
                    case STATUS_ORDER:
                        name = "售后消息";
                        break;
                    default:
                        name = "";
                        break;
                }
                break;
        }
        return name;
    }

    public boolean isNoticeBox(){
        return mStatus == STATUS_NOTICE;
    }

    public boolean isDeliveryBox() {
        return mStatus == STATUS_DELIVERY;
    }

    public boolean isAccountBox(){
        return mStatus == STATUS_ACCOUNT;
    }

    public boolean isOrderBox(){
        return mStatus == STATUS_ORDER;
    }

    public boolean isKefuBox(){
        return mStatus == STATUS_KEFU;
    }

    public boolean isCommentAction() {
        return action_type == 7;
    }

    //点赞消息
    public boolean isLikeAction(){
        return action_type == 8;
    }

    /**
     * Same range as the delivery group in setMessageGroup.
     */
    public boolean isDeliveryAction() {
        return action_type >= 10 && action_type <= 12;
    }

    public boolean isOrderAction(){
        return action_type == 18;
    }

    /**
     * Covers the notice group minus comments (7) and likes (8), which have their own handlers; it
     * also accepts 0 and negative types, which setMessageGroup puts in STATUS_KEFU.
     */
    public boolean isNoticeAction(){
        return action_type < 7 || action_type == 9 || (action_type >= 13 && action_type <= 17) ||
                (action_type >= 19 && action_type <= 21);
    }

    /**
     * Looks up the name with action_type as a string key; for example, type 18 reads key "18". A
     * present config without that key sets action_name to an empty string.
     */
    public void parseConfigList(JSONObject jsonObject) {
        if (jsonObject != null){
            action_name = jsonObject.optString(String.valueOf(action_type));
        }
    }

    /**
     * action_id keys the comment map; the matched entry, or null, goes to the comment bean.
     */
    public void parseComment(JSONObject jsonObject) {
        if (jsonObject != null){
            JSONObject comment_list = jsonObject.optJSONObject(action_id);
            purchaserCommentBean.parseComment(comment_list);
        }
    }

    //评论内容
    public void parseCommentContent(JSONObject jsonObject) {
        // Only comment_content is copied; an absent entry leaves the previous content.
        if (jsonObject != null){
            JSONObject comment_list = jsonObject.optJSONObject(action_id);
            if (comment_list != null){
                purchaserCommentBean.comment_content = comment_list.optString("comment_content");
            }
        }
    }

    //解析评论者
    public void parseCommentUserInfo(JSONObject jsonObject) throws Exception{
        // Passes the whole user map plus the site_image stored by parse, so this must follow
        // parse.
        if (jsonObject != null){
            purchaserCommentBean.parseUserInfo(jsonObject,site_image);
        }
    }

    //获取评论图片
    public void parseXiuImg(JSONObject jsonObject){
        // object_id keys the image map; only the first entry's img_url is kept, made a full URL
        // through ImageUrlUtils with site_image.
        if (jsonObject != null){
            JSONArray jsonArray = jsonObject.optJSONArray(object_id);
            if (jsonArray != null && jsonArray.length() > 0){
                JSONObject object = jsonArray.optJSONObject(0);
                xiuImg = object.optString("img_url");
                xiuImg = ImageUrlUtils.getImageUrl(xiuImg,site_image);
            }
        }
    }

    //获取内容content
    public void parseXiuContent(JSONObject jsonObject){
        // Same lookup as parseXiuImg, but reads xiu_content from the first entry.
        if (jsonObject != null){
            JSONArray jsonArray = jsonObject.optJSONArray(object_id);
            if (jsonArray != null && jsonArray.length() > 0){
                JSONObject object = jsonArray.optJSONObject(0);
                xiuContent = object.optString("xiu_content");
            }
        }
     }


    //物流消息
    public void parseDeliver(JSONObject jsonObject, JSONObject skuInfoObject) {
        // action_id picks the delivery order; the SKU map is passed whole because the delivery
        // bean selects its own entry by sku_id.
        if (jsonObject != null) {
            JSONObject deliveryObject = jsonObject.optJSONObject(action_id);
            msgDeliveryBean.parse(deliveryObject, skuInfoObject,site_image);
        }
    }

    //售后订单消息
    public void parseAfterScalesOrder(JSONObject jsonObject,JSONObject skuInfoObject){
        // Same keying as parseDeliver, for after-sales orders.
        if (jsonObject != null) {
            JSONObject afterScalesObject = jsonObject.optJSONObject(action_id);
            msgAfterScaleBean.parse(afterScalesObject, skuInfoObject,site_image);
        }
    }

    //点赞
    public void parseZan(){
        // Relies on object_type and msg_extra from parse; types other than "1" and "3" keep the
        // content already set.
        if ("1".equals(object_type)){
            msg_content = "赞了你的买家秀";
        }else if ("3".equals(object_type)){
            msg_content = "赞了你的评论";
        }

        msgZanBean.parse(msg_extra,site_image);

    }


    //按创建时间倒序
    @Override
    public int compareTo(MsgBoxBean msgAdapterBean) {
        // Descending by create_time: with this at 100 and the other at 200 the result is 100, so
        // this sorts after the newer bean.
        return (int) (msgAdapterBean.create_time -create_time);
    }
}
