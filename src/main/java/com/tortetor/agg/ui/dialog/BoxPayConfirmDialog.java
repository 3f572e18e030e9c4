/*
 * Confirms an order for opening boxes. onCreateView reads the arguments, binds the views and
 * requests the pay info. updatePayInfo stores the response, picks the first usable coupon and
 * refreshes the views. The price shown is the sum of the SKU prices minus the selected coupon's
 * value, never below 0, and the recharge button appears only when the wallet balance is below that
 * price. Pay, recharge and coupon taps are reported to the listener, and a failed pay info request
 * closes the dialog.
 */
package com.tortetor.agg.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortetor.agg.R;
import com.tortetor.agg.http.api.AggApi;
import com.tortetor.agg.http.bean.coupon.CouponBean;
import com.tortetor.agg.http.bean.pay.PayInfoBean;
import com.tortetor.agg.http.bean.spu.SkuBean;
import com.tortetor.agg.http.bean.spu.SpuDetailBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.FormatUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import java.util.ArrayList;

import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 开盒下单确认：要开的盒数、应付金额、可用优惠券和钱包余额；余额够时立即支付，不够时去充值。
 */
public class BoxPayConfirmDialog extends DialogFragment implements DisposableHost {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private BoxPayConfirmDialogListener listener;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Null until the pay info request succeeds; until then the pay and recharge taps report
     * nothing.
     */
    private PayInfoBean payInfo;
    private CouponBean selectedCoupon;
    private String subIds;
    /**
     * Number of boxes, shown in the count label and passed along when judging which coupons apply.
     */
    private int count;

    private TextView priceText, couponText, balanceText, rechargeBtn, payBtn;

    public static BoxPayConfirmDialog newInstance(String spuId, SpuDetailBean spuDetailBean, ArrayList<SkuBean> skuList,
                                                  String subIds, int count, int productType) {
        BoxPayConfirmDialog dialog = new BoxPayConfirmDialog();
        Bundle args = new Bundle();
        args.putString("spuId", spuId);
        args.putSerializable("spuDetail", spuDetailBean);
        args.putSerializable("skuList", skuList);
        args.putString("subIds", subIds);
        args.putInt("count", count);
        args.putInt("productType", productType);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(BoxPayConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public String getSubIds() {
        return subIds;
    }

    public String getCouponId() {
        return selectedCoupon == null ? "" : selectedCoupon.coupon_id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agg_dialog_box_pay_confirm, container, false);
        Bundle args = getArguments();
        subIds = args.getString("subIds");
        count = args.getInt("count");
        SpuDetailBean spuDetail = (SpuDetailBean) args.getSerializable("spuDetail");

        ((TextView) view.findViewById(R.id.agg_pay_title)).setText(spuDetail == null ? "" : spuDetail.mSpuBean.spu_title);
        ((TextView) view.findViewById(R.id.agg_pay_count)).setText("共" + count + "盒");
        priceText = view.findViewById(R.id.agg_pay_price);
        couponText = view.findViewById(R.id.agg_pay_coupon);
        balanceText = view.findViewById(R.id.agg_pay_balance);
        rechargeBtn = view.findViewById(R.id.agg_pay_recharge);
        payBtn = view.findViewById(R.id.agg_pay_now);

        payBtn.setOnClickListener(v -> {
            // The listener gets the whole PayInfoBean; the chosen coupon and the sub ids can be
            // read through getCouponId and getSubIds.
            if (listener != null && payInfo != null) {
                listener.onRightNowPayClick(payInfo);
            }
        });
        rechargeBtn.setOnClickListener(v -> {
            // Dismisses first, then reports the shortfall as the payable price minus the balance:
            // 30 payable with 12 in the wallet reports 18. The button is visible only when the
            // balance is short, so the amount is positive when tapped.
            dismiss();
            if (listener != null && payInfo != null) {
                listener.onRechargeClick(getPayPrice() - payInfo.user_balance);
            }
        });
        couponText.setOnClickListener(v -> switchCoupon());

        loadPayInfo(args.getString("spuId"), args.getInt("productType"));
        return view;
    }

    private void loadPayInfo(String spuId, int productType) {
        new AggApi(this).getPayInfo(new ParserSubscriber<PayInfoBean>() {
            @Override
            protected void onSuccess(PayInfoBean bean, CodeMsgBean codeMsgBean) {
                updatePayInfo(bean);
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
                dismissAllowingStateLoss();
            }
        }, spuId, subIds, productType);
    }

    /**
     * 用新的下单信息刷新金额、优惠券和余额
     */
    public void updatePayInfo(PayInfoBean bean) {
        // Returns when the views are not bound yet, since refreshViews writes into them.
        if (bean == null || payBtn == null) {
            return;
        }
        payInfo = bean;
        // 先按原价判断哪些券可用，默认用第一张可用的券
        payInfo.checkCouponsCanUsedInTwist(getTotalPrice(), count);
        // Any earlier choice is dropped, so each new pay info starts again from the first coupon
        // marked usable, or from none.
        selectedCoupon = null;
        for (CouponBean coupon : payInfo.mCouponList) {
            if (coupon.isCanUse) {
                selectedCoupon = coupon;
                break;
            }
        }
        refreshViews();
    }

    /**
     * 点优惠券：在可用的券和不用券之间依次切换
     */
    private void switchCoupon() {
        if (payInfo == null) {
            return;
        }
        ArrayList<CouponBean> usable = new ArrayList<>();
        for (CouponBean coupon : payInfo.mCouponList) {
            if (coupon.isCanUse) {
                usable.add(coupon);
            }
        }
        if (usable.isEmpty()) {
            return;
        }
        // indexOf gives -1 for no coupon, so taps cycle none, first, and on to last, then none
        // again. With usable A and B: none → A → B → none. A selected coupon that is no longer
        // usable also gives -1 and moves to the first.
        int index = usable.indexOf(selectedCoupon);
        selectedCoupon = index + 1 < usable.size() ? usable.get(index + 1) : null;
        refreshViews();
        if (listener != null) {
            listener.onCouponClick(payInfo);
        }
    }

    /**
     * Sums each SKU's selected price from getSkuSelPrice against the product; payInfo must already
     * be set.
     */
    private long getTotalPrice() {
        long total = 0;
        for (SkuBean sku : payInfo.mSkuList) {
            total += sku.getSkuSelPrice(payInfo.mSpuBean);
        }
        return total;
    }

    private long getPayPrice() {
        // Clamped so a coupon worth more than the total pays 0: a total of 30 with a 50 coupon
        // gives 0, not -20.
        long price = getTotalPrice() - (selectedCoupon == null ? 0 : selectedCoupon.coupon_value);
        return Math.max(0, price);
    }

    private void refreshViews() {
        long price = getPayPrice();
        priceText.setText("应付：" + FormatUtils.formatNumber(price, "¥0.##"));
        // The coupon row is hidden when the order allows no coupon or none is usable, so
        // switchCoupon is only reachable while the row is shown.
        couponText.setVisibility(payInfo.can_coupon && payInfo.canUseCouponsNum > 0 ? View.VISIBLE : View.GONE);
        couponText.setText(selectedCoupon == null ? "不使用优惠券" : selectedCoupon.coupon_name);
        balanceText.setText("余额：" + FormatUtils.formatNumber(payInfo.user_balance, "¥0.##"));
        // A balance equal to the price counts as enough and hides the recharge button.
        boolean enough = payInfo.user_balance >= price;
        rechargeBtn.setVisibility(enough ? View.GONE : View.VISIBLE);
        payBtn.setEnabled(true);
    }

    @Override
    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    public android.content.Context getDisposableContext() {
        return getContext();
    }

    @Override
    public void onDestroyView() {
        // Clears the disposables added through addDisposable when the view is torn down.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Super runs first, then the outside dismiss listener. The listener runs for any
        // dismissal, including the recharge tap and a failed load.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Set through setListener; the dialog makes no payment or recharge call itself and only
     * reports these taps.
     */
    public interface BoxPayConfirmDialogListener {
        void onRightNowPayClick(PayInfoBean payInfoBean);

        void onRechargeClick(long price);

        void onCouponClick(PayInfoBean payInfo);
    }
}
