/*
 * Shows a bottom payment sheet for one recharge product, lets the user choose WeChat, Alipay or QQ
 * and a voucher or a pre-pay package, and starts the payment. Arguments are read in beforeInflate,
 * and configView then builds the title, picks the best voucher, computes the price and sets up the
 * voucher area, so the item must be loaded before configView runs. Prices are worked in cents: the
 * product's price string is converted, the active discount is subtracted, and the result is
 * formatted back for display. Voucher events arriving through RxBus, the voucher switch and the
 * coupon screens all update shared voucher state and then call setPrice again. The pay button runs
 * login and app checks, dismisses the sheet and hands the item and pay type to a reused
 * RechargeManager.
 */
package com.sina.anime.ui.dialog.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.mobi.CouponItemBean;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.pay.PayBeforePackage;
import com.sina.anime.bean.user.VoucherCouponBean;
import com.sina.anime.rxbus.EventVoucher;
import com.sina.anime.rxbus.EventVoucherMobi;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.DiscountCouponsActivity;
import com.sina.anime.ui.listener.OnPayMoBiListener;
import com.sina.anime.widget.pay.RechargeManager;
import com.sina.anime.widget.pay.VoucherHelper;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.AppInstallUtils;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;
import qq.open.pay.sdk.api.QqOpenApiFactory;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RechargeActionDialog extends BaseDialog {
    public static final String RECHARGE_ITEM = "recharge_item";
    @BindView(R.id.imgArrow)
    ImageView mImgArrow;
    @BindView(R.id.rlWX)
    RelativeLayout mRlWX;
    @BindView(R.id.rlAli)
    RelativeLayout mRlAli;
    @BindView(R.id.rlQQ)
    RelativeLayout mRlQQ;
    @BindView(R.id.textTitle)
    TextView mTextTitle;
    @BindView(R.id.img1)
    ImageView mImg1;
    @BindView(R.id.img2)
    ImageView mImg2;
    @BindView(R.id.img3)
    ImageView mImg3;
    @BindView(R.id.textPrice)
    TextView mTextPrice;
    @BindView(R.id.textPriceSmall)
    TextView mTextPriceSmall;
    @BindView(R.id.viewPriceLine)
    View mViewPriceLine;
    @BindView(R.id.llBtn)
    StateButton mLlBtn;
    @BindView(R.id.imgBg)
    ImageView mImgBg;

    @BindView(R.id.checkLimit)
    CheckBox mCheckLimit;
    @BindView(R.id.checkWX)
    CheckBox mCheckWX;
    @BindView(R.id.checkAli)
    CheckBox mCheckAli;
    @BindView(R.id.checkQQ)
    CheckBox mCheckQQ;

    @BindView(R.id.imgTopLimitHint)
    ImageView mImgTopLimitHint;

    @BindView(R.id.btnClose)
    ImageView mBtnClose;
    @BindView(R.id.couponContainer)
    ConstraintLayout mCouponContainer;
    @BindView(R.id.imgUpOrDown)
    ImageView mImgUpOrDown;
    @BindView(R.id.couponNum)
    TextView mCouponNum;
    @BindView(R.id.coupons)
    TextView mCoupons;
    @BindView(R.id.llCouponInner)
    ConstraintLayout mLlCouponInner;
    @BindView(R.id.llCoupon)
    ConstraintLayout mLlCoupon;
    @BindView(R.id.couponName)
    TextView mCouponName;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.couponPrice)
    TextView mCouponPrice;
    @BindView(R.id.payCoupon)
    ConstraintLayout mPayCoupon;

    @BindView(R.id.price_group)
    LinearLayout mPriceGroup;

    private OnPayMoBiListener mListener;
    /**
     * Product being paid for, restored from the arguments in beforeInflate; most methods
     * dereference it without a null check.
     */
    private RechargeItem item;
    /**
     * Created on the first payment and reused after that through resetInfo; cleared in onDestroy.
     */
    RechargeManager rechargeManager = null;

    private String comicId = "";
    private String chapterId = "";

    /**
     * Handles bus events. An EventVoucher only triggers a recompute when its isRefresh flag is
     * false, while an EventVoucherMobi first stores the chosen position in the pre-pay package and
     * then recomputes, so the price follows the selection made on the coupon screen.
     */
    private void onVoucherEvent(Object event) throws Exception {
        if (event instanceof EventVoucher) {
            EventVoucher eventVoucher = (EventVoucher) event;
            if (!eventVoucher.isRefresh) {
                setPrice();
            }
        } else if (event instanceof EventVoucherMobi) {
            EventVoucherMobi eventVoucherMobi = (EventVoucherMobi) event;
            if (item != null) {
                item.payBeforePkg.currentVoucherPos = eventVoucherMobi.pos;
            }
            setPrice();
        }
    }

    /**
     * Listener for the voucher checkbox: it stores whether vouchers apply, shows or hides the
     * struck-through original price, logs 0 when checked and 1 when unchecked, and recomputes the
     * price.
     */
    private void onVoucherSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            item.payBeforePkg.userVoucherEnable = true;
            mTextPriceSmall.setVisibility(View.VISIBLE);
            mViewPriceLine.setVisibility(View.VISIBLE);

        } else {
            item.payBeforePkg.userVoucherEnable = false;
            mTextPriceSmall.setVisibility(View.GONE);
            mViewPriceLine.setVisibility(View.GONE);
        }
        new PointLogBuilder("")
                .setKeys("type")
                .setValues(isChecked ? 0 : 1)
                .upload();
        setPrice();
    }

    /**
     * Wallet-style checkboxes are tested in the order Alipay, WeChat, QQ; if none is checked the
     * result falls back to "wxpay". The value returned for QQ is the exact value that startPay
     * compares against for its QQ checks.
     */
    private String getPayType() {
        String payType = "wxpay";
        if (mCheckAli.isChecked()) {
            payType = "alipay";
        } else if (mCheckWX.isChecked()) {
            payType = "wxpay";
        } else if (mCheckQQ.isChecked()) {
            payType = "";
        }
        return payType;
    }

    /**
     * Gives the payable amount after the helper's current coupon. The price is converted to cents,
     * the coupon's voucher_price is subtracted, and the result is clamped at zero. For example,
     * "6.00" with a 100-cent coupon becomes 600 - 100 = 500 cents, and a 1000-cent coupon would
     * give 0 instead of a negative amount.
     */
    private String getPrice(String price) {
        long voucherPrice = 0;
        VoucherCouponBean couponBean = VoucherHelper.getInstance().getCurCoupon();
        if (couponBean != null) {
            voucherPrice = couponBean.voucher_price;
        }
        long right = 0;

        try {
            right = Math.max(0, getPriceLong(price) - voucherPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result = DateUtils.formatCents(right, "0.00");
        return result;
    }

    /**
     * Turns a yuan string into cents with BigDecimal, so "6.99" gives 699 without floating-point
     * error. longValue truncates extra digits, so "6.999" gives 699. A null or unparsable string
     * makes the constructor throw, and the exception is swallowed, so the result is 0.
     */
    private static long getPriceLong(String price) {
        long left = 0;
        try {
            BigDecimal bigDecimal = new BigDecimal(price);
            bigDecimal = bigDecimal.multiply(new BigDecimal("100"));
            left = bigDecimal.longValue();
        } catch (Exception e) {
        }
        return left;
    }

    /**
     * Keeps a single manager per dialog and refreshes it with the current activity, item and pay
     * type instead of building a new one on each payment.
     */
    private RechargeManager getRechargeManager(RechargeItem item, String payType) {
        if (rechargeManager == null) {
            rechargeManager = new RechargeManager((BaseActivity) getActivity(), item, payType);
        } else {
            rechargeManager.resetInfo((BaseActivity) getActivity(), item, payType);
        }
        return rechargeManager;
    }

    private boolean hasCanUseVoucher() {
        // Asks the helper for usable coupons for this product's price in cents; the arguments are
        // the same ones showVoucher uses, so the price branch and the coupon area agree.
        ArrayList<VoucherCouponBean> couponBeans = VoucherHelper.getInstance().getVoucherCouponBeans(true, "1", getPriceLong(item.productPrice));
        return couponBeans != null && !couponBeans.isEmpty();
    }

    private boolean hasPayBeforeVoucher() {
        return item.payBeforePkg.canUseVoucher();
    }

    /**
     * Vouchers start out enabled. The position moves to the package's best voucher only when the
     * package has one usable, otherwise the stored position stays as it is.
     */
    private void initBestVoucherPos() {
        item.payBeforePkg.userVoucherEnable = true;
        if (item.payBeforePkg.canUseVoucher()) {
            item.payBeforePkg.currentVoucherPos = item.payBeforePkg.getBestVoucherPos();
        }
    }

    private void initRxBus() {
        // The disposable is registered through addDisposable, so the subscription is tied to the
        // dialog's own disposal handling.
        addDisposable(RxBus.observe()
                .subscribe(event -> {
                    onVoucherEvent(event);
                }));
    }


    public RechargeActionDialog() {
    }

    /**
     * The two group names are stored under the keys "comicId" and "chapterId"; beforeInflate reads
     * them back under those keys and defaults to empty strings.
     */
    public static RechargeActionDialog newInstance(RechargeItem item, String fatherGroupName, String childGroupName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RECHARGE_ITEM, item);
        bundle.putString("comicId", fatherGroupName);
        bundle.putString("chapterId", childGroupName);
        RechargeActionDialog dialog = new RechargeActionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The three selection setters always leave exactly one checkbox checked, which keeps
     * getPayType unambiguous.
     */
    private void setAli() {
        mCheckAli.setChecked(true);
        mCheckWX.setChecked(false);
        mCheckQQ.setChecked(false);
    }

    /**
     * Picks the large price and the struck-through price by case: first-pay offers, then user
     * coupons, then a pre-pay package voucher, then the plain price. Only the first-pay branch
     * without an activity voucher clears the small price text.
     */
    private void setPrice() {
        String primaryPrice = "0.00";
        String subPrice = "0.00";

        if (item.isFirstPay()) {
            if (item.hasActivityAndVoucher()) {
                primaryPrice = getPrice(item.mActivity.pay_price);
                subPrice = DateUtils.formatPrice(item.productPrice);
                mTextPriceSmall.setVisibility(View.VISIBLE);
                mViewPriceLine.setVisibility(View.VISIBLE);
            } else {
                primaryPrice = getPrice(item.getReducedPrice());
                mTextPriceSmall.setVisibility(View.GONE);
                mViewPriceLine.setVisibility(View.GONE);
                subPrice = "";
            }
        } else if (hasCanUseVoucher()) {
            primaryPrice = getPrice(item.productPrice);
            subPrice = DateUtils.formatPrice(item.productPrice);
            if (VoucherHelper.getInstance().isCurrentCouponEmpty()) {
                mTextPriceSmall.setVisibility(View.GONE);
                mViewPriceLine.setVisibility(View.GONE);
            } else {
                mTextPriceSmall.setVisibility(View.VISIBLE);
                mViewPriceLine.setVisibility(View.VISIBLE);
            }
        } else if (hasPayBeforeVoucher()) {
            // The package price is added to both figures, and only the main figure has the voucher
            // subtracted. For example, a product of "30.00" (3000 cents), a 500-cent voucher and a
            // 990-cent package give a main price of 3490 cents and a struck-through price of 3990
            // cents.
            CouponItemBean bestCoupon = item.payBeforePkg.getVoucherByPos(item.payBeforePkg.currentVoucherPos);
            primaryPrice = DateUtils.centsToPrice(Math.max(0, getPriceLong(item.productPrice) - bestCoupon.voucher_price + item.payBeforePkg.package_price));
            subPrice = DateUtils.centsToPrice(getPriceLong(item.productPrice) + item.payBeforePkg.package_price);
            mTextPriceSmall.setVisibility(View.VISIBLE);
            mViewPriceLine.setVisibility(View.VISIBLE);
        } else {
            primaryPrice = getPrice(item.productPrice);
            subPrice = DateUtils.formatPrice(item.productPrice);
            mTextPriceSmall.setVisibility(View.GONE);
            mViewPriceLine.setVisibility(View.GONE);
        }

        mTextPrice.setText(primaryPrice);
        mTextPriceSmall.setText(subPrice + "");
    }

    private void setQQ() {
        mCheckAli.setChecked(false);
        mCheckWX.setChecked(false);
        mCheckQQ.setChecked(true);
    }

    private void setWX() {
        mCheckAli.setChecked(false);
        mCheckWX.setChecked(true);
        mCheckQQ.setChecked(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_three_pay_vertical;
    }

    @Override
    protected void beforeInflate() {
        super.beforeInflate();
        // Must run before configView, since every later step reads item, and comicId and chapterId
        // are passed on to the payment.
        item = (RechargeItem) getArguments().getSerializable(RECHARGE_ITEM);
        comicId = getArguments().getString("comicId", "");
        chapterId = getArguments().getString("chapterId", "");
    }


    @Override
    @SuppressLint("")
    protected void configView(View view) {
        // WeChat is selected as the default before any price is shown.
        initRxBus();
        setWX();
        if (item.isFirstPay()) {
            // First-pay titles join the base text with a reward number, which is ink or credit
            // depending on the reduced type. The span colours only the appended reward part, from
            // the end of primary to the end of the combined text.
            String primary = "" + item.getFirstPayAddIconNum() + "";
            String second = "";
            mTextTitle.setText(primary);
            if (item.isReducedTypeInk()) {
                second = "" + item.mActivity.reward_vcoin + "";
            } else if (item.isReducedTypeCooike()) {
                second = "" + item.mActivity.reward_credit + "";
            }

            if (item.isReducedTypeCooike() || item.isReducedTypeInk()) {
                SpannableString ss = new SpannableString(primary + second);
                ForegroundColorSpan span = new ForegroundColorSpan(0xFFF29600);
                ss.setSpan(span, primary.length(), primary.length() + second.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mTextTitle.setText(ss);
            }


        } else {
            String strCoin = "" + item.productVcoinNum + "";
            CharSequence sequence = strCoin;
            mTextTitle.setText(sequence);
        }


        // Best voucher selection must come before setPrice, because the pre-pay branch reads
        // currentVoucherPos.
        initBestVoucherPos();
        setPrice();
        setCanceledOnTouchOutside(true);
        setCancelableKeycodeBack(true);
        showVoucher();
    }


    @Override
    protected void configWindow(Window window) {
        // Anchors the sheet at the bottom of the screen, full width and as tall as its content.
        setShowBottomLocation(window);
        setSize(window, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onAttachToContext(Context context) {

    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, through a touch outside, the back key or the close button, is reported as a
        // payment cancel that carries the currently selected pay type.
        if (mListener != null) {
            mListener.onPayCancel(false, getPayType());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rechargeManager != null) {
            rechargeManager = null;
        }
    }


    /**
     * Chooses among three coupon layouts: a count and the best user coupon, a pre-pay package row,
     * or nothing. Both fallback cases clear the helper's current coupon, so getPrice then
     * subtracts no voucher.
     */
    private void showVoucher() {
        String strText = "";
        mCouponContainer.setVisibility(View.VISIBLE);
        ArrayList<VoucherCouponBean> couponBeans = VoucherHelper.getInstance().getVoucherCouponBeans(true, "1", getPriceLong(item.productPrice));
        if (couponBeans != null && couponBeans.size() > 0) {
            // The count replaces the asterisk, and the span starts at index 2 and covers the
            // number's digits. With 3 coupons the text is "您有3张可用代金券" and characters 2 to 3 are
            // styled; with 12 coupons the span covers indices 2 to 4.
            strText = "您有*张可用代金券".replace("*", String.valueOf(couponBeans.size()));

            SpannableString ss = new SpannableString(strText);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(""));
            ss.setSpan(span, 2, String.valueOf(couponBeans.size()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCouponNum.setText(ss);

            VoucherCouponBean bean = VoucherHelper.getInstance().getMaxCoupon();
            strText = bean.voucher_title;
            mCoupons.setText(strText);
            mCouponContainer.setVisibility(View.VISIBLE);
            mLlCoupon.setVisibility(View.VISIBLE);
            mPayCoupon.setVisibility(View.GONE);
        } else if (item.payBeforePkg.canUseVoucher() && !item.isFirstPay()) {
            mCouponName.setText(item.payBeforePkg.package_name);
            mCouponPrice.setText("" + DateUtils.centsToPrice(item.payBeforePkg.package_price));
            mCouponContainer.setVisibility(View.VISIBLE);
            mLlCoupon.setVisibility(View.GONE);
            mPayCoupon.setVisibility(View.VISIBLE);
            VoucherHelper.getInstance().setCurCoupon(null);
            new PointLogBuilder("")
                    .setKeys("type")
                    .setValues(0)
                    .upload();
        } else {
            mCouponContainer.setVisibility(View.GONE);
            VoucherHelper.getInstance().setCurCoupon(null);
        }

        // The switch listener is attached last, after the initial price and layout are in place.
        mCheckLimit.setOnCheckedChangeListener(this::onVoucherSwitchChanged);
    }


    @OnClick({R.id.rlWX, R.id.rlAli, R.id.rlQQ, R.id.llBtn, R.id.viewCheck, R.id.imgArrow, R.id.btnClose, R.id.coupons, R.id.imgUpOrDown, R.id.couponName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the coupon list with the current position; the choice comes back as an
            // EventVoucherMobi handled in onVoucherEvent.
            case R.id.couponName:
            case R.id.imgArrow:
                PayBeforePackage beforePackage = item.payBeforePkg;
                DiscountCouponsActivity.start(getActivity(), beforePackage.currentVoucherPos, beforePackage.package_name, beforePackage.couponList);
                new PointLogBuilder("")
                        .upload();
                break;
            case R.id.rlWX:
                setWX();
                break;
            case R.id.rlAli:
                setAli();
                break;
            case R.id.rlQQ:
                setQQ();
                break;
            case R.id.llBtn:
                startPay();
                break;
            case R.id.viewCheck:
                // Toggling the checkbox here fires onVoucherSwitchChanged, so the price and the
                // logging follow the click.
                mCheckLimit.setChecked(!mCheckLimit.isChecked());
                break;
            case R.id.coupons:
            case R.id.imgUpOrDown:
                VoucherHelper.getInstance().showPopu(getActivity(), mCoupons, mLlCouponInner);
                break;
            case R.id.btnClose:
                cancel();
                break;
        }
    }

    /**
     * Each failed check shows a toast and returns before anything else happens: the user must be
     * logged in, WeChat must be installed for "wxpay", and for QQ both the app and the pay API
     * must be available. Only after all checks pass is the sheet dismissed and the payment started
     * with the chosen type and the comic and chapter ids.
     */
    private void startPay() {
        if (!LoginHelper.isLogin()) {
            ToastUtils.showShort("");
            return;
        }
        String payType = getPayType();
        if (TextUtils.equals(payType, "wxpay") && !AppInstallUtils.isWeChatInstalled(getActivity())) {
            ToastUtils.showShort("");
            return;
        }
        if (TextUtils.equals(payType, "")) {
            if (!AppInstallUtils.isQQInstalled(getActivity())) {
                ToastUtils.showShort("");
                return;
            } else {
                if (!QqOpenApiFactory.getInstance(getActivity(), "").isSupportApi("pay")) {
                    ToastUtils.showShort("");
                    return;
                }
            }
        }
        dismiss();
        getRechargeManager(item, payType).pay(mListener,
                RechargeManager.FROM_TYPE_PAY_NORMAL,
                comicId,
                chapterId);
    }

    public void setPayMoBiListener(OnPayMoBiListener listener) {
        this.mListener = listener;
    }

    /**
     * 充值结果：支付成功onConfirm，失败onMessage，取消onCancel
     */
    public void setActionListener(com.sina.anime.ui.listener.RechargeActionListener listener) {
        // Shares the mListener field with setPayMoBiListener, so whichever of the two is called
        // last decides which listener receives the results.
        setPayMoBiListener(new OnPayMoBiListener() {
            @Override
            public void onPaySuccess(com.tortetor.common.bean.pay.CheckOrderBean checkOrderBean) {
                listener.onConfirm();
            }

            @Override
            public void onPayFailed(sources.retrofit2.exception.ApiException e) {
                listener.onMessage(e.getMessage());
            }

            @Override
            public void onPayCancel(boolean isCancel, String msg) {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getDialogTheme() {
        return R.style.PayActionBottomDialogTheme;
    }
}
