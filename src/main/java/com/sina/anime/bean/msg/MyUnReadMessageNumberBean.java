/*
 * Reads the unread-message counts and red-dot counts from one JSONObject answer, and keeps the
 * whole object as a string. Input that is not a JSONObject leaves unReadData null and every count
 * 0.
 */
package com.sina.anime.bean.msg;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 我的消息未读数（点赞、评论、通知）与优惠券、福利等红点数；unReadData 保留原始 JSON 交给 RN
 */
public class MyUnReadMessageNumberBean implements Parser<MyUnReadMessageNumberBean> {

    public String unReadData;
    public long zanNum;
    public long commentNum;
    public long noticeNum;
    public long readCouponNum;
    public long discountCouponNum;
    public long welfareNum;
    public long voucherNum;

    @Override
    public MyUnReadMessageNumberBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            // This string carries every key of the answer, including any that are not mapped to
            // the fields below.
            unReadData = object.toString();
            // optLong gives 0 for any count key that is absent or not numeric, so a partial answer
            // still parses.
            zanNum = object.optLong("zan_num");
            commentNum = object.optLong("comment_num");
            noticeNum = object.optLong("notice_num");
            readCouponNum = object.optLong("read_coupon_num");
            discountCouponNum = object.optLong("discount_coupon_num");
            welfareNum = object.optLong("welfare_num");
            voucherNum = object.optLong("voucher_num");
        }
        return this;
    }
}
