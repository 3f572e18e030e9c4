/*
 * Holds unread counts for message badges (likes, comments, notices, feedback) and for coupons, and
 * posts itself on RxBus through sendRxBus. setNums fills every counter except feedBackNum, which
 * has its own setter. The setters return this so counts can be chained before sending. Totals are
 * computed on each call rather than stored.
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

import java.io.Serializable;

public class EventMessageDot implements Serializable {
    private long mZanNum = 0;
    private long mCommentNum = 0;
    private long mNoticeNum = 0;
    private long mReadCouponNum = 0;
    private long mDiscountCouponNum = 0;
    /**
     * Public and set by setNums, but left out of both the message total and the coupon total.
     */
    public long mWelfareNum = 0;
    private long voucher = 0;
    public int feedBackNum = 0;

    public EventMessageDot setNums(long ZanNum, long commentNum, long noticeNum, long readCouponNum, long discountCouponNum, long welfareNum, long voucher) {
        this.mZanNum = ZanNum;
        this.mCommentNum = commentNum;
        this.mNoticeNum = noticeNum;
        this.mReadCouponNum = readCouponNum;
        this.mDiscountCouponNum = discountCouponNum;
        this.mWelfareNum = welfareNum;
        this.voucher = voucher;
        return this;
    }

    /**
     * Likes plus comments plus notices; for example 2, 3 and 1 give 6.
     */
    public long getAllMsgNum() {
        return getZanNum() + getCommentNum() + getNoticeNum();
    }

    /**
     * Adds feedback to the message total, so 6 plus 1 feedback gives 7.
     */
    public long getMineAllNum() {
        return getAllMsgNum() + getFeedbackNum();
    }

    public long getFeedbackNum() {
        return feedBackNum;
    }

    public void setFeedBackNum(int feedbackNum) {
        this.feedBackNum = feedbackNum;
    }

    public long getVoucherCouponNum() {
        return voucher;
    }

    /**
     * Sums read, discount and voucher coupons; the welfare count is not included.
     */
    public long getAllCouponNum() {
        return getReadCouponNum() + getDiscountCouponNum() + getVoucherCouponNum();
    }

    public long getReadCouponNum() {
        return mReadCouponNum;
    }

    public long getDiscountCouponNum() {
        return mDiscountCouponNum;
    }

    public EventMessageDot setZanNum(long num) {
        this.mZanNum = num;
        return this;
    }

    public long getZanNum() {
        return mZanNum;
    }

    public EventMessageDot setCommentNum(long num) {
        this.mCommentNum = num;
        return this;
    }

    public long getCommentNum() {
        return mCommentNum;
    }

    public EventMessageDot setNoticeNum(long num) {
        this.mNoticeNum = num;
        return this;
    }

    public long getNoticeNum() {
        return mNoticeNum;
    }


    public void sendRxBus() {
        RxBus.post(this);
    }
}
