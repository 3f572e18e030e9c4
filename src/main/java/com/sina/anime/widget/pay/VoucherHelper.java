/*
 * Caches the user's voucher coupons in static fields, filters them for a product and price, picks
 * the best one and lets the user choose one from a drop-down popup. getVoucherData fills the raw
 * list asynchronously, at most once per five minutes unless forced. getVoucherCouponBeans rebuilds
 * the filtered list from that raw list. getMaxCoupon and showPopu read the filtered list, and both
 * change the current selection through setCurCoupon, which posts an EventVoucher. Filtering has to
 * run again after new data arrive, because nothing here refilters on its own.
 */
package com.sina.anime.widget.pay;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.user.BaseCouponBean;
import com.sina.anime.bean.user.VoucherCouponBean;
import com.sina.anime.bean.user.VoucherCouponListBean;
import com.sina.anime.rxbus.EventVoucher;
import com.sina.anime.ui.dialog.pay.VoucherPopupWindow;
import com.tortetor.common.CommonConstants;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.Iterator;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class VoucherHelper {

    public final static String TYPEVOUCHERVIP = "1";

    public final static String TYPEVOUCHERMOBI = "2";


    /**
     * Title of the added "no voucher" entry; checkAddEmptyItem and isCurrentCouponEmpty recognise
     * that entry by this exact text.
     */
    private String emptyTitle = "不使用代金券";

    /**
     * Raw list from the server with locked coupons removed; null until loaded, after
     * clearCouponData, or after a failed forced refresh.
     */
    private static ArrayList<VoucherCouponBean> mVoucherCouponBeans;

    /**
     * The same list object is cleared and refilled on each filter, so a reference returned earlier
     * sees later changes.
     */
    private static ArrayList<VoucherCouponBean> mfinalVoucherCouponBeans = new ArrayList<>();

    private static VoucherHelper mVoucherHelper;

    private static VoucherCouponBean mCurCouponBean;


    /**
     * elapsedRealtime in milliseconds of the last request start; 0 forces the next request.
     */
    private static long lastTime;


    public static VoucherHelper getInstance() {


        if (mVoucherHelper == null) {
            mVoucherHelper = new VoucherHelper();
        }


        return mVoucherHelper;
    }


    public void showPopu(Context context, TextView textView, final ConstraintLayout constraintLayout) {

        if (textView == null || mfinalVoucherCouponBeans == null
                || mfinalVoucherCouponBeans.isEmpty()) {

            return;
        }


        // The check looks at the last item, so opening the popup again does not add a second "no
        // voucher" entry.
        checkAddEmptyItem();

        final VoucherPopupWindow voucherPopupWindow = new VoucherPopupWindow(context, constraintLayout);

        voucherPopupWindow.setData(mfinalVoucherCouponBeans);

        voucherPopupWindow.setOnItemClickListener(voucherCouponBean -> {
            bindCouponToView(textView, voucherCouponBean);
        });

        voucherPopupWindow.setOnDismissListener(() -> {

            textView.setBackgroundResource(0);
        });


        voucherPopupWindow.showAsDropDown(textView);

    }


    /**
     * Any BaseCouponBean that is not a VoucherCouponBean is ignored, leaving the text and
     * selection unchanged.
     */
    private void bindCouponToView(TextView textView, BaseCouponBean baseCouponBean) {


        if (baseCouponBean instanceof VoucherCouponBean) {

            VoucherCouponBean bean = (VoucherCouponBean) baseCouponBean;

            textView.setText(bean.voucher_title);
            setCurCoupon(bean);
        }


    }


    public void getVoucherData(BaseActivity mActivity, String productId, boolean showloading) {


        //强制刷新
        if (showloading) {

            // With lastTime at 0 the interval is the whole time since boot, so the check below
            // passes unless the device booted under five minutes ago.
            lastTime = 0;
        }


        //5分钟内不刷新，除非强制刷新
        long currentRaltime = SystemClock.elapsedRealtime();

        long intervalTime = currentRaltime - lastTime;


        // E.g. last request at 1,000,000 ms: at 1,200,000 the interval is 200,000 < 300,000 and
        // the call returns; at 1,400,000 it proceeds.
        if (intervalTime > 0 && intervalTime < 5 * 60 * 1000) {
            return;
        }

        // Set before the request, so a failed request also starts a new five-minute wait.
        lastTime = SystemClock.elapsedRealtime();


        UserRequest userRequest = new UserRequest(mActivity);


        // Always asks for the VIP type, first page, CommonConstants.maxCount items.
        userRequest.loadVoucherCoupons(TYPEVOUCHERVIP, productId, 1, CommonConstants.maxCount, new ParserSubscriber<VoucherCouponListBean>(mActivity) {

            @Override
            protected void onSuccess(VoucherCouponListBean s, CodeMsgBean codeMsgBean) {


                // An empty response keeps the previously cached list.
                if (s == null || s.discountCouponList.isEmpty()) {

                    return;
                }

                s.removeLockedCoupons();

                // Only the raw list is replaced; the filtered list stays stale until
                // getVoucherCouponBeans runs again.
                mVoucherCouponBeans = s.discountCouponList;


            }


            @Override
            protected void onError(ApiException e) {
                //强制刷新出错时，清空原有数据
                if (showloading) {
                    // Only a forced refresh clears the cache on error; a normal refresh keeps the
                    // old data.
                    mVoucherCouponBeans = null;
                    mCurCouponBean = null;
                }


            }
        });


    }


    /**
     * 添加“不使用代金券”选项
     */
    public void addEmptyCoupon() {


        if (mfinalVoucherCouponBeans == null || mfinalVoucherCouponBeans.isEmpty()) {
            return;
        }


        // Empty id and zero price; isCurrentCouponEmpty needs both the title and the zero price to
        // match.
        VoucherCouponBean emptyCouponBean = new VoucherCouponBean();
        emptyCouponBean.voucher_title = emptyTitle;
        emptyCouponBean.voucher_id = "";
        emptyCouponBean.voucher_price = 0L;

        mfinalVoucherCouponBeans.add(emptyCouponBean);
    }


    private void checkAddEmptyItem() {

        // Assumes a non-empty list, which showPopu checks before calling this.
        VoucherCouponBean endCouponBean = mfinalVoucherCouponBeans.get(mfinalVoucherCouponBeans.size() - 1);

        boolean lastIsEmpty = endCouponBean != null
                && !TextUtils.isEmpty(endCouponBean.voucher_title)
                && endCouponBean.voucher_title.equals(emptyTitle);


        if (!lastIsEmpty) {
            addEmptyCoupon();
        }


    }


    //去掉不符合条件的代金券
    public ArrayList<VoucherCouponBean> getVoucherCouponBeans(boolean isVcoinList, String productId, long price_value) {

        // With no raw data this returns null and leaves the previous filtered list untouched.
        if (mVoucherCouponBeans == null || mVoucherCouponBeans.isEmpty()) {


            return null;
        }


        // Also drops any "no voucher" entry added earlier.
        mfinalVoucherCouponBeans.clear();


        for (int i = 0; i < mVoucherCouponBeans.size(); i++) {

            VoucherCouponBean tempCouponBean = mVoucherCouponBeans.get(i);

            //排除不符合条件的
            if (isVcoinList) {


                // indexOf is a substring match, so the coupon's product string only has to contain
                // productId; a price equal to voucher_min_price, e.g. 500 and 500, still
                // qualifies.
                if (tempCouponBean.voucher_vcoin_product.indexOf(productId) != -1
                        && price_value >= tempCouponBean.voucher_min_price) {


                    mfinalVoucherCouponBeans.add(tempCouponBean);
                }

            } else {


                if (tempCouponBean.voucher_vip_product.indexOf(productId) != -1
                        && price_value >= tempCouponBean.voucher_min_price) {


                    mfinalVoucherCouponBeans.add(tempCouponBean);
                }
            }


        }


        return mfinalVoucherCouponBeans;
    }


    //获取最优代金券
    public VoucherCouponBean getMaxCoupon() {


        if (mfinalVoucherCouponBeans == null || mfinalVoucherCouponBeans.isEmpty()) {
            return null;
        }


        VoucherCouponBean maxCoupon = mfinalVoucherCouponBeans.get(0);


        for (int i = 0; i < mfinalVoucherCouponBeans.size(); i++) {


            VoucherCouponBean tempCoupon = mfinalVoucherCouponBeans.get(i);


            // The current best is kept if it is worth more, or worth the same and ends no earlier.
            // E.g. A (price 5, end 100) and B (price 5, end 80) give B, so ties go to the earliest
            // end_time. Index 0 is compared with itself and skipped.
            if (maxCoupon.voucher_price > tempCoupon.voucher_price

                    || (maxCoupon.voucher_price == tempCoupon.voucher_price
                    && maxCoupon.end_time <= tempCoupon.end_time)) {


                continue;
            }


            maxCoupon = tempCoupon;


        }


        // Choosing the best coupon also makes it the current selection and posts an event.
        setCurCoupon(maxCoupon);

        return maxCoupon;

    }



    /*********************************************
     *                Set/Get
     ********************************************/

    /**
     * 获取各个类型的卷表
     */
    public ArrayList<VoucherCouponBean> getAllVoucher() {

        if (mVoucherCouponBeans == null || mVoucherCouponBeans.isEmpty()) {

            return null;
        }


        return mVoucherCouponBeans;
    }


    public void setCurCoupon(VoucherCouponBean couponBean) {

        mCurCouponBean = couponBean;


        // Clearing the selection to null posts no event.
        if (mCurCouponBean != null) {
            new EventVoucher(false).sendRxBus();
        }


    }

    public VoucherCouponBean getCurCoupon() {


        return mCurCouponBean;
    }


    public boolean isCurrentCouponEmpty() {


        // True only for the added "no voucher" entry, whose title matches and whose price is zero.
        if (mCurCouponBean == null
                || !emptyTitle.equals(mCurCouponBean.voucher_title)
                || !(mCurCouponBean.voucher_price == 0)) {

            return false;
        }

        return true;
    }


    /**
     * 用完后删除数据
     *
     * @param voucherID
     */
    public void delUsedCoupon(String voucherID) {

        if (mVoucherCouponBeans == null || mVoucherCouponBeans.isEmpty()) {

            return;

        }


        // Removes matches from the raw list only; the filtered list and the current selection may
        // still hold the coupon until filtering runs again.
        Iterator<VoucherCouponBean> iterator = mVoucherCouponBeans.iterator();


        while (iterator.hasNext()) {


            if (TextUtils.equals(iterator.next().voucher_id, voucherID)) {   //当前使用的代金券

                iterator.remove();
            }
        }


    }


    //清空代金券数据
    public void clearCouponData() {


        // lastTime is not reset here, so a later non-forced getVoucherData may still return early
        // without reloading.
        if (mVoucherCouponBeans != null && !mVoucherCouponBeans.isEmpty()) {
            mVoucherCouponBeans.clear();
            mVoucherCouponBeans = null;
        }
        if (mfinalVoucherCouponBeans != null && !mfinalVoucherCouponBeans.isEmpty()) {
            mfinalVoucherCouponBeans.clear();
        }

        if (mCurCouponBean != null) {
            mCurCouponBean = null;
        }


    }


}
