/*
 * Decides when to show a red-packet offer after a coin or VIP purchase. checkShowRedDialog queues
 * the dialog, stores the order number for its page type and stamps the show time in timeMap.
 * checkShowFloatRedPkg later reads that stored order number and asks the server whether the order
 * still carries a red packet with show time left. It reports the answer through
 * OnShowRedFloatListener, and page type doubles as the key for both timeMap and the stored order.
 */
package com.sina.anime.utils.pay;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.PayRedDbHelper;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.dialog.DialogQueueBundle;
import com.sina.anime.ui.activity.SvipMineActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.pay.RedPackageDialog;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.pay.RedPackageBean;

import app.api.PayApi;
import callback.ParserSubscriber;

import java.util.HashMap;
import java.util.Map;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ShareRedPkgUtils {

    /**
     * Page types 0 and 1 are both checked as coin orders; only 2 goes to the VIP order check.
     */
    public static final int TYPE_MO_BI = 0;
    public static final int TYPE_MO_BI_WEEK = 1;
    public static final int TYPE_VIP = 2;

    /**
     * Seeded with zero for all three types so getInitTime can unbox a value before anything is
     * recorded. Values are SystemClock.elapsedRealtime readings, which do not move when the wall
     * clock is changed.
     */
    public static Map<Integer, Long> timeMap = new HashMap<Integer, Long>() {{put(0, 0L);put(1, 0L);put(2, 0L);}};


    /**
     * @param type index 与 TYPE 相等
     */
    public static void checkShowFloatRedPkg(BaseAndroidActivity activity, int type, OnShowRedFloatListener listener) {
        String orderNum = PayRedDbHelper.getOrderNum(type);
        // With no stored order the listener hears false at once, without a network call.
        if (!TextUtils.isEmpty(orderNum)) {
            PayApi payApi = new PayApi(activity);

            ParserSubscriber<CheckOrderBean> checkOrderSubscribe = new ParserSubscriber<CheckOrderBean>() {
                @Override
                protected void onError(@NonNull ApiException exception) {
                    if (listener != null) {
                        listener.shouldShow(false, null);
                    }
                }

                @Override
                protected void onSuccess(@NonNull CheckOrderBean o, CodeMsgBean msg) {
                    // When the server returns no red packet or no remaining show time, the
                    // listener is not called at all, so it hears back only on error or on a
                    // positive result.
                    if (listener != null && o != null && o.redPackageBean != null
                            && o.redPackageBean.show_time_remain > 0) {
                        o.redPackageBean.page_type = type;
                        initTime(o.redPackageBean.page_type,SystemClock.elapsedRealtime());
                        listener.shouldShow(true, o.redPackageBean);
                    }
                }
            };

            if (type != TYPE_VIP) {
                payApi.checkVcoinOrder(orderNum, checkOrderSubscribe);
            } else {
                payApi.checkVipOrder(orderNum, checkOrderSubscribe);
            }
        } else {
            if (listener != null) {
                listener.shouldShow(false, null);
            }
        }
    }


    public static void checkShowRedDialog(String productPrice, int pageType, RedPackageBean redPackageBean, DialogInterface.OnDismissListener listener) {
        // redPackageBean must be non-null; with no remaining show time nothing is queued, saved or
        // timed.
        if (redPackageBean.show_time_remain > 0) {
            redPackageBean.page_type = pageType;
            redPackageBean.isAfterRecharge = true;
            redPackageBean.product_price = productPrice;
            BaseDialog dialog = RedPackageDialog.newInstance(redPackageBean);
            dialog.setOnDismissListener(listener);
            // Type 0 is shown straight away through the queue, while types 1 and 2 are added as
            // bundles naming an excluded and an included activity by simple name. Any other type
            // queues nothing but is still saved and timed below.
            if (pageType == 0) {
                DialogQueue.getInstance()
                        .add(dialog)
                        .show();
            } else if (pageType == 1) {
                DialogQueueBundle dialogQueueBundle = new DialogQueueBundle(dialog);
                dialogQueueBundle.setExcludeActivity(MobiRechargeActivity.class.getSimpleName());
                dialogQueueBundle.setIncludeActivity(WebViewActivity.class.getSimpleName());
                DialogQueue.getInstance().add(dialogQueueBundle);
            } else if (pageType == 2) {
                DialogQueueBundle dialogQueueBundle = new DialogQueueBundle(dialog);
                dialogQueueBundle.setExcludeActivity(OpenVIPActivity.class.getSimpleName());
                dialogQueueBundle.setIncludeActivity(SvipMineActivity.class.getSimpleName());
                DialogQueue.getInstance().add(dialogQueueBundle);
            }

            // Saving the order number lets a later checkShowFloatRedPkg for the same type find it.
            saveOrderNum(pageType, redPackageBean.orderNum, redPackageBean.product_price);

            initTime(pageType,SystemClock.elapsedRealtime());
        }
    }

    /***
     * 获取 type 对应记录的时间
     */
    public static long getInitTime(int type){
       // Unboxing fails with a NullPointerException for any type outside the seeded 0 to 2.
       return timeMap.get(type);
    }

    public static void initTime(int type,long time){
        timeMap.put(type,time);
    }

    public static void removeOrderNum(int type) {
        PayRedDbHelper.removeOrderNum(type);
    }


    public static void saveOrderNum(int type, String orderNum, String price) {
        PayRedDbHelper.saveOrderNum(type, orderNum, price);
    }


    public interface OnShowRedFloatListener {
        void shouldShow(boolean isShow, RedPackageBean redPackageBean);
    }
}
