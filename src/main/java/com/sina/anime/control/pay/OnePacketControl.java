/*
 * Runs a one-packet purchase in two phases. startPay requests an order for act_id and the chosen
 * pay type, stores order_no, registers this object as PayManager's listener and hands the order to
 * PayManager. When payment succeeds, checkOrder polls getRedPacketAward with that order_no,
 * retrying every 500 ms, and shows the award dialog once a result arrives. setAct_id has to be
 * called before startPay, because the order request reads act_id. Each network callback returns
 * early if the activity is null or finishing.
 */
package com.sina.anime.control.pay;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sina.anime.R;
import com.sina.anime.bean.pay.OnePacketDetail;
import com.sina.anime.ui.dialog.pay.OnePacketAwardDialog;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.bean.pay.RedPacketAwardBean;
import com.tortetor.common.pay.PayManager;
import com.tortetor.common.pay.PayType;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.PayApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class OnePacketControl extends BasePayControl {

    private OnePacketDetail detail;
    String act_id;
    PayApi mPayService;

    private PayType payType;
    String order_no;
    private int checkOrderNum;

    public OnePacketControl(Activity activity, OnePacketDetail detail) {
        super(activity);
        this.detail = detail;
        // PayApi gets the activity as its DisposableHost only when the activity implements that
        // interface; otherwise it gets null.
        DisposableHost disposableHost = activity instanceof DisposableHost ? (DisposableHost) activity: null;
        mPayService = new PayApi(disposableHost);
    }

    private void showAwardDialog(RedPacketAwardBean awardBean) {
        OnePacketAwardDialog dialog = OnePacketAwardDialog.newInstance(awardBean, detail);
        // The cast needs the constructor's activity to be a FragmentActivity.
        dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), OnePacketAwardDialog.class.getSimpleName());
    }
    @Override
    protected void checkOrder() {
        LogUtils.log("查询一元红包订单");
        showLoading();
        // Counts the queries in the current polling run; onPaySuccess resets it so each payment
        // starts from zero.
        checkOrderNum++;
        mPayService.getRedPacketAward(order_no, new ParserSubscriber<RedPacketAwardBean>() {
            @Override
            protected void onError(@NonNull ApiException exception) {
                if (mActivity == null || mActivity.isFinishing()){
                    return;
                }

                //查询30次后不再重试
                if (checkOrderNum >= 30){
                    dismissLoading();
                    ToastUtils.showShort(exception.getMessage());
                }else {
                    // The retry re-enters checkOrder, which shows loading again and increments the
                    // counter.
                    new Handler().postDelayed(()-> retryCheckOrder(), 500);
                }
            }

            @Override
            protected void onSuccess(@NonNull RedPacketAwardBean redPacketAwardBean, CodeMsgBean msg) {
                if (mActivity == null || mActivity.isFinishing()){
                    return;
                }

                dismissLoading();
                showAwardDialog(redPacketAwardBean);
            }

            private void retryCheckOrder() {
                checkOrder();
            }
        });
    }

    @Override
    public void onPayCancel(PayType payType) {

    }

    @Override
    public void onPayError(PayType payType, String msg) {
        // Only shows a toast, because startPay already dismissed the loading view once the order
        // was handed to PayManager.
        ToastUtils.showLongRes(R.string.pay_order_failed);
    }

    @Override
    public void onPaySuccess(PayType payType) {
        checkOrderNum = 0;
        checkOrder();
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    @Override
    public void startPay(PayType payType) {
        showLoading();
        this.payType = payType;
        mPayService.getPayOrder(act_id, payType, new ParserSubscriber<PayOrderBean>() {
            @Override
            protected void onError(@NonNull ApiException exception) {
                if (mActivity == null || mActivity.isFinishing()){
                    return;
                }
                dismissLoading();
                ToastUtils.showShort(exception.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull PayOrderBean rechargeOrder, CodeMsgBean msg) {
                if (mActivity == null || mActivity.isFinishing()){
                    return;
                }
                // order_no is saved before paying because checkOrder reads it after the payment
                // callback.
                order_no = rechargeOrder.order_no;
                // The listener is set before pay() so that this object receives the onPaySuccess
                // and onPayError callbacks for this order.
                PayManager.getInstance().setPayListener(OnePacketControl.this);
                PayManager.getInstance().pay(mActivity, rechargeOrder, payType);
                dismissLoading();
            }


        });
    }
}
