/*
 * Reports chapter-purchase, pay-dialog and recharge events through PointLog.upload. Public methods
 * assemble key and value arrays from their arguments and pass raw inputs through private helpers
 * that normalise them. getChapterType, getFirstLookLeftDay and getWaitFreeLeftDay turn
 * free-reading strings into codes and day counts, getChannel maps pay types to channel names, and
 * getTypeNumList turns a RechargeItem's first-recharge reward into a type and amount pair. No
 * state is kept between calls apart from the three constant page names.
 */
package com.sina.anime.utils.tu;

import android.text.TextUtils;

import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.ChapterListActivity;
import com.sina.anime.ui.fragment.DetailChapterFragment;
import com.tortetor.common.bean.statistic.PointLog;

//点击打点工具类
public class PointLogPayUtils {

    public static final String PAGE_MOBI_WINDOW = "window";
    public static final String PAGE_MOBI_DETAIL = "mine_tvcoin_recharge";
    public static final String PAGE_MOBI_MINE = "mine_mvcoin_recharge";

    /**
     * 购买章节上报
     */
    public static void payChapters(String comic_id, String chapter_id, String vcoin, boolean isCurrentChapter, String isFreeMonth, String order_no, String waitFreeTime, boolean isUseTj, String isUseDedTicketPrice) {
        // isCurrentChapter true gives buy_type "1", false gives "0".
        String buyType = isCurrentChapter ? "1" : "0";

        // isFreeMonth feeds both chapter_type and time, so a non-empty value marks the chapter as
        // first-look free and also supplies its day count.
        PointLog.upload(new String[]{"comic_id", "chapter_id", "coin_num", "buy_type", "chapter_type", "time",
                        "order_no", "timefree", "is_have_ded_ticket", "is_use_ded_ticket_price"},
                new String[]{comic_id, chapter_id, vcoin, buyType, getChapterType(isFreeMonth, waitFreeTime),
                        getFirstLookLeftDay(isFreeMonth), order_no, getWaitFreeLeftDay(waitFreeTime),
                        isUseTj ? "1" : "0", isUseDedTicketPrice},
                "99", "019", "001");
    }

    /**
     * 根据等待免费和前几免费时间参数计算返回字符串对应的标识
     */
    private static String getChapterType(String firstLookTime, String waitFreeTime) {
        // The first-look check runs first, so when both strings are non-empty the result is "1";
        // null and "" both count as empty.
        if (!TextUtils.isEmpty(firstLookTime)) {//前几话免费
            return "1";
        } else if (!TextUtils.isEmpty(waitFreeTime)) {//等待免费
            return "2";
        } else {
            return "0";
        }
    }

    /**
     * 前几话免费的时间值
     */
    private static String getFirstLookLeftDay(String firstLookTime) {
        if (!TextUtils.isEmpty(firstLookTime)) {
            // Removes every "天" character, so "3天" becomes "3"; no number parsing is done.
            return firstLookTime.replace("天", "");
        }
        return "";
    }

    /**
     * 等待免费的时间处理，有剩余时或分时天数加一
     */
    private static String getWaitFreeLeftDay(String waitFreeTime) {

        if (!TextUtils.isEmpty(waitFreeTime)) {
            String day = "";
            String hour = "";
            String minute = "";
            int dayIndex = waitFreeTime.indexOf("天");
            int hourIndex = waitFreeTime.indexOf("时");
            int minuteIndex = waitFreeTime.indexOf("分");
            // All three markers must be present, or the timefree value is sent as an empty string.
            if (dayIndex == -1 || hourIndex == -1 || minuteIndex == -1) {
                return "";
            }

            // The parts are read in day, hour, minute order; for example, "2天3时0分" gives day "2",
            // hour "3" and minute "0".
            day = waitFreeTime.substring(0, dayIndex);
            hour = waitFreeTime.substring(dayIndex + 1, hourIndex);
            minute = waitFreeTime.substring(hourIndex + 1, minuteIndex);

            try {
                Integer iDay = Integer.valueOf(day);
                Integer iHour = Integer.valueOf(hour);
                Integer iMinute = Integer.valueOf(minute);
                int withDay = 0;
                // Any leftover hours or minutes round up to a whole extra day: "2天3时0分" yields
                // "3", while "2天0时0分" yields "2".
                if (iHour != 0 || iMinute != 0) {
                    withDay = iDay + 1;
                } else {
                    withDay = iDay;
                }
                return String.valueOf(withDay);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Reached only when a part fails Integer.valueOf; the raw text before "天" is then
            // returned as it is.
            return day;
        }
        return "";
    }

    /**
     * 根据页面类名返回位置标识
     */
    private static String getLocation(String className) {
        // Compares simple class names; any other name, null included, gives an empty string.
        if (DetailChapterFragment.class.getSimpleName().equals(className)) {
            return "comic_detailp";
        } else if (ReaderActivity.class.getSimpleName().equals(className)) {
            return "special";
        } else if (ChapterListActivity.class.getSimpleName().equals(className)) {
            return "comic_listp";
        } else {
            return "";
        }
    }

    /**
     * 在支付页取消了支付操作
     */
    public static void mobiPayCancel(RechargeItem rechargeItem, String payType) {
        // A null item sends nothing.
        if (rechargeItem == null) {
            return;
        }

        String payTypeRel = getChannel(payType);
        // getTJFirstStrings must return at least two elements, since [0] is sent as is_first and
        // [1] as first_type.
        String[] mInfo = rechargeItem.getTJFirstStrings();

        PointLog.upload(new String[]{"amount", "channel", "is_first", "first_type"},
                new String[]{rechargeItem.productVcoinNum + "", payTypeRel, mInfo[0], mInfo[1]},
                "99", "073", "001");
    }

    /**
     * 取消支付后的确认弹窗
     */
    public static void mobiPayCancelConfirm() {
        PointLog.upload(new String[]{"type"},
                new String[]{"common"},
                "99", "073", "002");
    }

    /**
     * 取消支付确认弹窗取消
     */
    public static void mobiPayCancelConfirmCancel() {
        PointLog.upload("99", "073", "003");
    }

    /**
     * 取消支付确认弹窗点击充值
     */
    public static void mobiPayCancelConfirmBtnRecharge() {
        PointLog.upload("99", "073", "004");
    }

    /**
     * 取消支付确认弹窗点击重新选择
     */
    public static void mobiPayCancelConfirmBtnReselect() {
        PointLog.upload("99", "073", "005");
    }

    /**
     * 关闭首充
     */
    public static void mobiPayActivityClose(String isFirst, String firstType) {
        PointLog.upload(new String[]{"is_first", "first_type"},
                new String[]{isFirst, firstType},
                "99", "069", "006");
    }

    /**
     * 渠道转换
     */
    private static String getChannel(String payType) {
        String payTypeRel = "alipay";
        // Only "wxpay" and "alipay" are recognised; any other value, null included, is reported as
        // "qqpay".
        if ("wxpay".equals(payType)) {
            payTypeRel = "wechat";
        } else if ("alipay".equals(payType)) {
            payTypeRel = "alipay";
        } else {
            payTypeRel = "qqpay";
        }
        return payTypeRel;
    }

    /**
     * 记录当前首充类型
     */
    private static String[] getTypeNumList(RechargeItem rechargeItem) {
        // Both slots stay empty when the item is null or matches none of the three reward types.
        String[] ret = new String[]{"", ""};
        if (rechargeItem != null) {
            // Types are checked in coupon, ink, cooike order, so the first match wins. Slot 0
            // holds the type code and slot 1 the reward; for the coupon case the discount is
            // appended after "0.", so reward_discount 8 becomes "0.8".
            if (rechargeItem.isReducedTypeCoupon()) {
                ret[0] = "0";
                ret[1] = "0." + rechargeItem.mActivity.reward_discount;
            } else if (rechargeItem.isReducedTypeInk()) {
                ret[0] = "1";
                ret[1] = "" + rechargeItem.mActivity.reward_vcoin;
            } else if (rechargeItem.isReducedTypeCooike()) {
                ret[0] = "2";
                ret[1] = "" + rechargeItem.mActivity.reward_credit;
            }
        }
        return ret;
    }

    /**
     * 首充在选择更多充值的操作
     */
    public static void mobiPayFrom(String fromType, String[] mInfo) {
        // mInfo must have at least two elements: [0] is sent as is_first and [1] as first_type.
        PointLog.upload(new String[]{"location", "is_first", "first_type"},
                new String[]{fromType, mInfo[0], mInfo[1]},
                "99", "069", "005");
    }

    /**
     * 首充在选择更多充值时的弹窗
     */
    public static void mobiPaySuprise() {
        // Uses the same key and codes as mobiPayCancelConfirm; only the "type" value differs,
        // "activity" instead of "common".
        PointLog.upload(new String[]{"type"},
                new String[]{"activity"},
                "99", "073", "002");
    }

    /**
     * 首充在选择更多充值时的弹窗取消
     */
    public static void mobiPaySupriseCancel(RechargeItem rechargeItem) {
        // A null item is accepted here and sends two empty strings.
        String[] mInfo = getTypeNumList(rechargeItem);
        PointLog.upload(new String[]{"type", "num"},
                new String[]{mInfo[0], mInfo[1]},
                "99", "073", "006");
    }

    /**
     * 在首次活动支付页中点击确认支付时
     */
    public static void mobiPaySurClick(RechargeItem rechargeItem, String payType, String orderNo, String comic_id, String chapter_id, String hasChapter) {
        // As in mobiPayCancel, a null item sends nothing.
        if (rechargeItem == null) {
            return;
        }
        String payTypeRel = getChannel(payType);
        String[] mInfo = rechargeItem.getTJFirstStrings();
        // The "chapter" key carries chapter_id, and hasChapter is sent as have_coupon.
        PointLog.upload(new String[]{"amount", "channel", "is_first", "first_type", "order_no", "comic_id", "chapter", "have_coupon"},
                new String[]{rechargeItem.productVcoinNum + "", payTypeRel, mInfo[0], mInfo[1], orderNo, comic_id, chapter_id, hasChapter},
                "99", "069", "007");
    }

    /**
     * 在选择充值时，首充支付页点击确认按钮时
     */
    public static void mobiSuprisePaySurClick(RechargeItem rechargeItem, String payType, String orderNo, String hasChapter) {
        String payTypeRel = getChannel(payType);
        // Unlike mobiPaySurClick, this reads the reward type from getTypeNumList rather than
        // getTJFirstStrings, and it sends no amount.
        String[] mInfo = getTypeNumList(rechargeItem);

        PointLog.upload(new String[]{"type", "num", "channel", "order_no", "have_coupon"},
                new String[]{mInfo[0], mInfo[1], payTypeRel, orderNo, hasChapter},
                "99", "073", "007");
    }


    /**
     * 阅读器付费弹窗展示
     */
    public static void readerPayDialogShow(String comicId, String chapterId, String source, String firstLookLeftDay,
                                           String waitFreeLeftDay, boolean hasCoupon, String maxCouponVcoin) {
        // The two free-time strings are normalised as in payChapters: firstLookLeftDay loses its
        // "天", and waitFreeLeftDay becomes a rounded-up day count or "".
        PointLog.upload(new String[]{"comic_id", "chapter_id", "location", "time", "timefree", "have_coupon", "coupon_num"},
                new String[]{comicId, chapterId, source, getFirstLookLeftDay(firstLookLeftDay), getWaitFreeLeftDay(waitFreeLeftDay),
                        hasCoupon ? "1" : "0", maxCouponVcoin},
                "99", "019", "002");
    }

    /**
     * 下载多章的付费弹窗展示
     */
    public static void downDoadPayDialogShow(String comicId, String chapterCount, String firstLookLeftDay,
                                             boolean hasCoupon, String maxCouponVcoin) {
        // Only the first-look day count is sent; this event has no timefree field.
        PointLog.upload(new String[]{"comic_id", "chapter_num", "time", "have_coupon", "coupon_num"},
                new String[]{comicId, chapterCount, getFirstLookLeftDay(firstLookLeftDay), hasCoupon ? "1" : "0", maxCouponVcoin},
                "99", "019", "003");
    }

    /**
     * 付费弹窗未购买就关闭
     */
    public static void payDialogDimissBynoSus(String comicId, String chapterIds, int mode, String vcoin,
                                              String waitFreeLeftDay, boolean hasCoupon, String maxCouponVcoin) {
        // mode is sent as its decimal string, and hasCoupon becomes "1" or "0".
        PointLog.upload(new String[]{"comic_id", "chapter_id", "mode", "coin_num", "timefree", "have_coupon", "coupon_num"},
                new String[]{comicId, chapterIds, String.valueOf(mode), vcoin, getWaitFreeLeftDay(waitFreeLeftDay),
                        hasCoupon ? "1" : "0", maxCouponVcoin},
                "99", "019", "004");
    }

    /**
     * 付费弹窗点击购买
     */
    public static void payDialogOnclick(String comicId, String chapterIds, int mode, String vcoin, boolean autoPay,
                                        String waitFreeLeftDay, boolean hasCoupon, String couponVcoin) {
        // autoPay and hasCoupon both map true to "1" and false to "0".
        PointLog.upload(new String[]{"comic_id", "chapter_id", "mode", "coin_num", "auto_buy", "timefree", "have_coupon", "coupon_num"},
                new String[]{comicId, chapterIds, String.valueOf(mode), vcoin, autoPay ? "1" : "0", getWaitFreeLeftDay(waitFreeLeftDay),
                        hasCoupon ? "1" : "0", couponVcoin},
                "99", "019", "005");
    }
}
