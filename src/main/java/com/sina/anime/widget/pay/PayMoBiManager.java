/*
 * Spends the user's coin balance on chapters. A caller builds an instance with getInstance, which
 * already shows the activity's loading view, then calls pay(). pay() either creates the coin order
 * at once or first uploads the user's auto-buy choice and creates the order only after that upload
 * succeeds. A successful order, or a server error with code 2, goes through dispenseRxBus, which
 * posts an EventPay and may toast and log the purchase. Response code 3 (not enough coins)
 * refreshes the stored balance and posts an EventPayMobi.
 */
package com.sina.anime.widget.pay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayMobi;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.DownloadActivity;
import com.sina.anime.utils.tu.PointLogPayUtils;
import com.tortetor.common.bean.pay.PayMoBiBean;
import com.tortetor.common.statistic.AnalyticsHelper;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.PayApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class PayMoBiManager {

    /**
     * Holds only the most recent instance; each getInstance call overwrites it.
     */
    private static PayMoBiManager ourInstance;
    private BaseAndroidActivity mActivity;
    private String mFirstLookLeftDay;
    private PayApi mPayService;
    private String comic_id;
    private String chapter_ids;
    /**
     * userAutoState is the choice sent with this purchase and cloudAutoState the server's current
     * value; both hold PayHelper's code strings.
     */
    private String userAutoState;
    private String cloudAutoState;
    /**
     * Used only as the price text in the purchase log.
     */
    private int mChaptersPriceForTongji;

    private String mConpousId;//选择买哪张优惠券
    private int couponsVcoins;//优惠券需要用的币
    private int finalPrice;//最后支付的价格

    private String waitFreeLeftTime;//等免费时间
    private PayMoBiManager(BaseAndroidActivity activity, String comicId, String chapterIds, String userStatus,
                           String cloudStatus, int chaptersPrice, String firstLookLeftDay, String waitFreeLeftTime, String couponId,
                           int couponsVcoins, int finalPrice) {
        this.mActivity = activity;
        comic_id = comicId;
        chapter_ids = chapterIds;
        mChaptersPriceForTongji = chaptersPrice;
        this.userAutoState = userStatus;
        this.cloudAutoState = cloudStatus;
        this.mPayService = new PayApi(activity);
        this.mActivity.showLoading();

        this.mConpousId = couponId;
        this.couponsVcoins = couponsVcoins;
        this.finalPrice = finalPrice;
        this.mFirstLookLeftDay = firstLookLeftDay;
        this.waitFreeLeftTime = waitFreeLeftTime;//等免费时间
    }

    /**
     * Always builds a new manager rather than reusing ourInstance. Because the constructor calls
     * showLoading, the loading view appears as soon as this is called.
     */
    public static PayMoBiManager getInstance(BaseAndroidActivity activity, String comicId, String chapterIds, String userStatus,
                                             String cloudStatus, int chaptersPrice, String firstLookLeftDay, String waitFreeTime, String couponId,
                                             int couponsVcoins, int finalPrice) {

        ourInstance = new PayMoBiManager(activity, comicId, chapterIds, userStatus,
                cloudStatus, chaptersPrice, firstLookLeftDay, waitFreeTime, couponId, couponsVcoins, finalPrice);

        return ourInstance;
    }

    /**
     * Creates the coin order for chapter_ids with the chosen coupon. Response code 1 means bought,
     * 3 means not enough coins, and any other code is turned into an ApiException.
     */
    private void justPay() {
        mPayService.createVcoinOrder(chapter_ids, mConpousId, new ParserSubscriber<PayMoBiBean>(mActivity) {

            @Override
            protected void onSuccess(@NonNull PayMoBiBean bean, CodeMsgBean msgBean) {
                mActivity.dismissLoadingDelay();
                if (msgBean.code == 1) {

                    dispenseRxBus(bean.orderno);

                    // The cached user is adjusted locally by the amounts paid, clamped at 0 (e.g.
                    // 50 minus 80 gives 0). The server totals then overwrite those values when the
                    // response carries them.
                    UserBean userBean = LoginHelper.getUserData();
                    if (userBean == null) return;
                    userBean.userTotalCredit = Math.max(0, userBean.userTotalVcoin - bean.pay_vcoin);
                    userBean.userGiveVcoin = Math.max(0, userBean.userGiveVcoin - bean.pay_give_vcoin);
                    if (userBean != null && bean.hasVcoin) {
                        userBean.userTotalVcoin = bean.user_total_vcoin;
                    }

                    if (bean != null && bean.hasCoupon) {
                        userBean.coupon_num = bean.coupon_num;
                        // coupon_type becomes 1 while any coupons remain, otherwise 0.
                        userBean.coupon_type = (userBean.coupon_num > 0) ? 1 : 0;

                    }
                    userBean.save();
                } else if (msgBean.code == 3) {
                    ToastUtils.showShort(mActivity.getString(R.string.pay_no_much_money));
                    // Balance and coupon count are refreshed only when the response carries a
                    // non-empty order number; -1 is passed as the second argument.
                    if (bean != null) {
                        String orderNo = bean.orderno;
                        if (orderNo != null && !TextUtils.isEmpty(orderNo)) {
                            if (bean != null && bean.hasVcoin) {
                                LoginHelper.setUserTotalVcoinAndCredit(bean.user_total_vcoin, -1);
                            }

                            if (bean != null && bean.hasCoupon) {
                                LoginHelper.setUserCouponNum(bean.coupon_num);
                            }

                        }
                    }
                    // Sent whether or not the response had data, so listeners always hear about
                    // the shortage.
                    new EventPayMobi(3, mActivity.getTAG()).sendRxBus();
                } else {

                    // Routes the unknown code through the same onError used for request failures.
                    onError(new ApiException(null, 3, msgBean.code, msgBean.message));
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                // Server error code 2 is handled like a finished purchase: the loading view closes
                // with a delay and the pay event is sent without an order number, so no purchase
                // log is written. Any other error closes the loading view at once and toasts the
                // message.
                if (e.isServerError() && e.code == 2) {
                    mActivity.dismissLoadingDelay();
                    dispenseRxBus(null);
                } else {
                    mActivity.dismissLoading();
                    ToastUtils.showShort(e.getMessage());
                }
            }

        });
    }

    private void dispenseRxBus(String orderNo) {

        // Counts as auto-buy only when both the server and the user state equal AUTO_BUY.
        boolean auto = PayHelper.AUTO_BUY.equals(cloudAutoState) && PayHelper.AUTO_BUY.equals(userAutoState);
        // Inside DownloadActivity the event carries the cloud state and no toast is shown.
        // Elsewhere it carries the user state, and the toast text depends on auto.
        if (mActivity instanceof DownloadActivity) {
            new EventPay(mActivity.getTAG(), comic_id, chapter_ids, cloudAutoState, 1, finalPrice).sendRxBus();
        } else {
            new EventPay(mActivity.getTAG(), comic_id, chapter_ids, userAutoState, 1, finalPrice).sendRxBus();
            if (auto) {
                ToastUtils.showShort(mActivity.getString(R.string.pay_chapter_auto_success));
            } else {
                ToastUtils.showShort(mActivity.getString(R.string.pay_chapter_success));
            }
        }
        // Writes the log only when there is an order number. The coupon count is read after
        // justPay has already stored the post-purchase value.
        if (orderNo != null) {
            boolean hasCoupon = LoginHelper.getUserCouponNum() > 0;
            // With a first-look day set, the log gets auto false and empty strings in the two
            // trailing slots; otherwise it gets auto, "1" and the wait-free time.
            if (!TextUtils.isEmpty(mFirstLookLeftDay)) {
                //一路看
                PointLogPayUtils.payChapters(comic_id, chapter_ids, mChaptersPriceForTongji + "", false, "", orderNo, "", hasCoupon, String.valueOf(couponsVcoins));
            } else {
                PointLogPayUtils.payChapters(comic_id, chapter_ids, mChaptersPriceForTongji + "", auto, "1", orderNo, waitFreeLeftTime, hasCoupon, String.valueOf(couponsVcoins));
            }
        }
    }

    /**
     * Saves the user's auto-buy choice for the comic on the server; the order is created only when
     * this call returns code 1.
     */
    private void uploadAutoState() {
        mPayService.setAutoBuy(comic_id, userAutoState, new ParserSubscriber<AutoBuyBean>(mActivity) {

            @Override
            protected void onSuccess(@NonNull AutoBuyBean bean, CodeMsgBean msgBean) {
                if (msgBean.code == 1) {
                    justPay();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(mActivity.getString(R.string.pay_failed));
                mActivity.dismissLoading();
            }
        });
    }

    /**
     * Chooses the path. DownloadActivity and first-look purchases skip the auto-buy upload.
     * Otherwise the upload runs first when the cloud state is NEVER_BUY or differs from the user
     * state: user "1" with cloud "2" uploads then pays, while both "1" pays directly.
     * userAutoState must not be null here. Returns this for chaining.
     */
    public PayMoBiManager pay() {
        mActivity.showLoading();
        AnalyticsHelper.trackEventByRes(R.string.openPayDialogClickPath);
        if (mActivity instanceof DownloadActivity || !TextUtils.isEmpty(mFirstLookLeftDay))
            justPay();
        else {
            if (PayHelper.NEVER_BUY.equals(cloudAutoState) || !userAutoState.equals(cloudAutoState)) {
                uploadAutoState();
            } else {
                justPay();
            }
        }
        return this;
    }

}
