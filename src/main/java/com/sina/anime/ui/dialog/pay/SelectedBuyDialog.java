/*
 * Drives a bottom-sheet dialog where the user picks a payment channel (WeChat, QQ, Alipay or mobi
 * balance) for one VIP product and sees its final price. configView reads the product, entry index
 * and mobi flag from the arguments, subscribes to voucher events, preselects the best
 * prepaid-package voucher and then selects the initial channel. Selecting a channel toggles the
 * check boxes, switches between the coupon panel, the package panel or neither, and recomputes the
 * price. The price shown depends on state shared with VoucherHelper's current coupon and the
 * product's package data. The caller reads selectedPayType, isCancel and isMobiError after the
 * dialog is dismissed.
 */
package com.sina.anime.ui.dialog.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.mobi.CouponItemBean;
import com.sina.anime.bean.pay.PayBeforePackage;
import com.sina.anime.bean.supervip.OpenSuperVipBean;
import com.sina.anime.bean.user.VoucherCouponBean;
import com.sina.anime.rxbus.EventVoucher;
import com.sina.anime.rxbus.EventVoucherMobi;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.DiscountCouponsActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.widget.pay.VoucherHelper;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.AppInstallUtils;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;

import java.util.ArrayList;

public class SelectedBuyDialog extends BaseDialog {
    public final static String QQ_PAY = "";
    public final static String WX_PAY = "wxpay";
    public final static String ALI_PAY = "alipay";
    public final static String MOBI_PAY = "vcoinpay";


    /*************@BindView*******************/
    @BindView(R.id.llBtn)
    StateButton llBtn;//选好啦

    @BindView(R.id.checkWX)
    CheckBox checkWX;//微信
    @BindView(R.id.checkQQ)
    CheckBox checkQQ;//QQ
    @BindView(R.id.checkAli)
    CheckBox checkAli;//支付宝
    @BindView(R.id.checkMobi)
    CheckBox checkMobi;//mobi

    @BindView(R.id.textTitle)
    TextView textTitle;//支付80漫币，开通vip产品
    @BindView(R.id.textPrice)
    TextView textPrice;//支付的vip产品总价格
    @BindView(R.id.textPriceSmall)
    TextView mTextPriceSmall;//产品原价

    @BindView(R.id.mobi_number)
    TextView mobi_number;//当前交可用余额

    @BindView(R.id.price_type)
    TextView price_type;//货币符号

    @BindView(R.id.llCoupon)
    ConstraintLayout llCoupon;
    @BindView(R.id.coupons)
    TextView selCoupons;//默认选择的最大优惠券
    @BindView(R.id.couponNum)
    TextView couponNum;//可用优惠券数量
    @BindView(R.id.imgUpOrDown)
    ImageView imgUpOrDown;

    @BindView(R.id.llCouponInner)
    ConstraintLayout mLlCouponInner;
    @BindView(R.id.imgArrow)
    ImageView mImgArrow;
    @BindView(R.id.checkLimit)
    CheckBox mCheckLimit;
    @BindView(R.id.couponContainer)
    ConstraintLayout mCouponContainer;

    @BindView(R.id.rlWX)
    ConstraintLayout rlWX;
    @BindView(R.id.rlQQ)
    ConstraintLayout rlQQ;
    @BindView(R.id.rlAli)
    ConstraintLayout rlAli;
    @BindView(R.id.rlmobi)
    ConstraintLayout rlmobi;

    @BindView(R.id.imgTop)
    ImageView mImgTop;

    @BindView(R.id.imgTopLimitHint)
    ImageView mImgTopLimitHint;

    @BindView(R.id.payCoupon)
    ConstraintLayout mPayCoupon;

    @BindView(R.id.couponName)
    TextView mCouponName;
    @BindView(R.id.couponPrice)
    TextView mCouponPrice;

    @BindView(R.id.viewPriceLine)
    View mViewPriceLine;


    /*************业务数据成员******************/
    public String selectedPayType = QQ_PAY;//记录选择的支付类型
    //注意，如果点击 X 关闭按钮，该值为TRUE
    public boolean isCancel = true;
    public OpenSuperVipBean.ProductBean productBean;
    public int position;
    /**
     * Order is WeChat, Alipay, QQ, mobi, so position 0..3 indexes this list, not the on-screen row
     * order.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Set only when mobi was chosen but the balance was too low, just before the dialog closes and
     * the recharge screen opens.
     */
    public boolean isMobiError = false;//需要跳转到充值界面

    /**
     * When false, the mobi row and balance are hidden for non-contract products.
     */
    private boolean canMobiPay = true; //是否可以走mobi支付

    public static SelectedBuyDialog newInstance(OpenSuperVipBean.ProductBean productBean, int pos) {
        return newInstance(productBean, pos, true);
    }

    /**
     * All three values go into the arguments Bundle so they can be read back in configView.
     */
    public static SelectedBuyDialog newInstance(OpenSuperVipBean.ProductBean productBean, int pos, boolean canMobiPay) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("productBean", productBean);
        bundle.putSerializable("position", pos);
        bundle.putSerializable("canMobiPay", canMobiPay);
        SelectedBuyDialog dialog = new SelectedBuyDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @SuppressLint("")
    @Override
    protected void configView(View view) {
        ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(true);

        // The keys must match those written in newInstance. The position is stored boxed, and
        // getInt reads it back, falling back to 0.
        productBean = (OpenSuperVipBean.ProductBean) getArguments().getSerializable("productBean");
        position = getArguments().getInt("position", 0);
        canMobiPay = getArguments().getBoolean("canMobiPay", true);

        checkBoxes.add(checkWX);
        checkBoxes.add(checkAli);
        checkBoxes.add(checkQQ);
        checkBoxes.add(checkMobi);

        // Subscribing comes first so voucher events raised during the setup below already reach
        // onVoucherEvent.
        initRxBus();

        // Must run before the channel is selected, because selecting a channel prices the product
        // from pbp.currentVoucherPos and userVoucherEnable, which this sets.
        initBestVoucherPos();

        // Hidden by default. changeCheckBox shows it again only when the coupon path applies.
        llCoupon.setVisibility(View.GONE);

        // Passes the check box itself, which hits the check box cases in selectedClick. For
        // example, position 3 selects checkMobi and runs the mobi pricing branch.
        selectedClick(checkBoxes.get(position));

        textTitle.setText(getString(R.string.super_vip_choose_pay_type_pay) + "" + productBean.product_name);

        // Contract products leave only the WeChat row visible. The top image is shown only when
        // the product is not a weekly renewal.
        if (productBean.isContractType()) {
            if (!productBean.isRenewWeek) {
                mImgTop.setVisibility(View.VISIBLE);
            }

            rlAli.setVisibility(View.GONE);
            rlQQ.setVisibility(View.GONE);
            rlmobi.setVisibility(View.GONE);
            mobi_number.setVisibility(View.GONE);
        } else {
            mImgTop.setVisibility(View.GONE);

            //主要用于分享厅，不需要显示mobi数量
            if (productBean.isFission || !canMobiPay) {
                //是否非签约商品，如果是不用显示MOBI
                rlAli.setVisibility(View.VISIBLE);
                rlQQ.setVisibility(View.VISIBLE);
                rlmobi.setVisibility(View.GONE);
                mobi_number.setVisibility(View.GONE);
            } else {
                rlAli.setVisibility(View.VISIBLE);
                rlQQ.setVisibility(View.VISIBLE);
                rlmobi.setVisibility(View.VISIBLE);
                // Full channel list. The user's current mobi balance is shown next to the mobi
                // row.
                mobi_number.setText(LoginHelper.getUserVcoin() + "");
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_selected_buy;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.PayActionBottomDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configWindow(Window window) {

        // Landscape gets a full-screen, full-size window. Portrait fills the width and height and
        // anchors the content to the bottom.
        int mOrientation = getActivity().getResources().getConfiguration().orientation;
        boolean isPortrait = mOrientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isPortrait) {
            setFullScreen(window);
            setFullSize(window);
        } else {
            setSize(window, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            setShowBottomLocation(window);
        }
    }

    @OnClick({R.id.rlWX, R.id.rlQQ, R.id.rlAli, R.id.rlmobi, R.id.checkWX, R.id.checkQQ, R.id.checkAli, R.id.checkMobi, R.id.coupons, R.id.imgUpOrDown, R.id.imgArrow, R.id.couponName, R.id.viewCheck})
    public void selectedClick(View view) {
        switch (view.getId()) {
            case R.id.rlWX://选择微信
            case R.id.checkWX:
                changeCheckBox(checkWX);
                selectedPayType = WX_PAY;
                break;

            case R.id.rlQQ://选择QQ
            case R.id.checkQQ:
                changeCheckBox(checkQQ);
                selectedPayType = QQ_PAY;
                break;

            case R.id.rlAli://选择支付宝
            case R.id.checkAli:
                changeCheckBox(checkAli);
                selectedPayType = ALI_PAY;
                break;

            case R.id.rlmobi://选择mobi
            case R.id.checkMobi:
                changeCheckBox(checkMobi);
                selectedPayType = MOBI_PAY;
                break;

            case R.id.coupons://点击优惠券
            case R.id.imgUpOrDown:
                // Opens VoucherHelper's coupon chooser anchored to the coupon text. A new choice
                // comes back as an EventVoucher.
                VoucherHelper.getInstance().showPopu(getActivity(), selCoupons, mLlCouponInner);
                break;
            case R.id.imgArrow://进入优惠券界面
            case R.id.couponName:
                PayBeforePackage pbp = productBean.pbp;
                // Opens the voucher list for the prepaid package at the current position. The
                // selection returns through EventVoucherMobi, which updates currentVoucherPos.
                DiscountCouponsActivity.start(getActivity(), pbp.currentVoucherPos, pbp.package_name, pbp.couponList);
                new PointLogBuilder("")
                        .upload();
                break;

            case R.id.viewCheck:
                // Flipping the box programmatically still fires onCheckLimitChanged, so this click
                // reprices the product too.
                this.mCheckLimit.setChecked(!this.mCheckLimit.isChecked());
                break;

        }
    }


    /**
     * Turns the package voucher on or off for pbp. The struck-through original price is shown only
     * while it is on. Logs type 0 when checked and 1 when unchecked, then reprices.
     */
    private void onCheckLimitChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.productBean.pbp.userVoucherEnable = true;
            this.mTextPriceSmall.setVisibility(View.VISIBLE);
            this.mViewPriceLine.setVisibility(View.VISIBLE);
        } else {
            this.productBean.pbp.userVoucherEnable = false;
            this.mTextPriceSmall.setVisibility(View.GONE);
            this.mViewPriceLine.setVisibility(View.GONE);
        }
        new PointLogBuilder("")
                .setKeys("type")
                .setValues(isChecked ? 0 : 1)
                .upload();

        setPrice();
    }

    @SuppressLint("")
    private void changeCheckBox(View view) {

        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            if (view == checkBox) {
                checkBox.setChecked(true);
                position = i;
            } else {
                checkBox.setChecked(false);
            }
        }


        // Mobi payment never uses coupons or packages, so the voucher panels are hidden and the
        // price is shown as a coin count.
        if (view == checkMobi) {


            setVoucherShowState(false);

            price_type.setText("");
            textPrice.setText(productBean.product_vcoin_num + "");
            // A positive activity coin count overrides the regular one. For example, activity 60
            // and regular 80 with a balance of 70 means the balance is enough, and the button
            // shows the pay text.
            int vcoinNum = productBean.activity_product_vcoin_num >0?  productBean.activity_product_vcoin_num :productBean.product_vcoin_num;

            if (LoginHelper.getUserVcoin() < vcoinNum) {
                //mobi余额不足，需要充值
                llBtn.setText(getString(R.string.super_vip_choose_pay_type_mobi_error_go_pay));
            } else {
                //mobi余额充足，立即付款
                llBtn.setText(getString(R.string.ok_pay_huawei));
            }

        } else {
            // Card and wallet channels can use coupons or a package. The panels are set before
            // setPrice, because setVoucherShowState may clear VoucherHelper's current coupon,
            // which getPrice subtracts.
            setVoucherShowState(true);

            price_type.setText("");

            setPrice();
            llBtn.setText(getString(R.string.ok_pay_huawei));
        }
    }

    @OnClick(R.id.llBtn)
    public void buy() {
        //检测支付方式，合法之后才能下单
        if (TextUtils.equals(MOBI_PAY, selectedPayType)) {

            //判断mobi是否不足
            int vcoinNum = productBean.activity_product_vcoin_num >0? productBean.activity_product_vcoin_num : productBean.product_vcoin_num;
            if (LoginHelper.getUserVcoin() < vcoinNum) {
                //mobi不足，需要跳转到充值界面
                MobiRechargeActivity.start(getActivity(), getActivity().getClass().getName());
                isMobiError = true;
                this.dismiss();
                // The status field is "1" when activity_id is empty or "0", otherwise "0". The
                // user_type and is_vip fields are "0" for logged-in users and super VIP users
                // respectively.
                PointLog.upload(new String[]{"type", "statu", "user_type", "is_vip"}, new String[]{productBean.product_type, TextUtils.isEmpty(productBean.activity_id) || TextUtils.equals(productBean.activity_id, "0") ? "1" : "0", LoginHelper.isLogin() ? "0" : "1", LoginHelper.isSvip() ? "0" : "1"}, "04", "044", "011");
                return;
            }
        }

        if (TextUtils.equals(QQ_PAY, selectedPayType)) {

            if (!AppInstallUtils.isQQInstalled(getActivity())) {
                ToastUtils.showShort("");
                return;
            }
            // Requires both QQ installed and pay API support. Alipay and mobi need no install
            // check here.
            if (!OpenApiFactory.getInstance(getActivity(), "").isMobileQQSupportApi("pay")) {
                ToastUtils.showShort("");
                return;
            }
        }

        if (TextUtils.equals(WX_PAY, selectedPayType)) {
            if (!AppInstallUtils.isWeChatInstalled(getActivity())) {
                ToastUtils.showShort("");
                return;
            }
        }

        isCancel = false;
        dismiss();
    }

    @OnClick(R.id.btnClose)
    public void btnClose() {
        // isCancel stays true, so the caller treats this as a cancel.
        dismiss();
    }

    /**
     * RxBus delivers every event type, so only the two voucher event types are handled.
     * EventVoucher reprices unless it is only a refresh. EventVoucherMobi stores the chosen
     * package voucher index before repricing.
     */
    private void onVoucherEvent(Object event) throws Exception {
        if (event instanceof EventVoucher) {
            EventVoucher eventVoucher = (EventVoucher) event;
            if (!eventVoucher.isRefresh) {
                setPrice();
            }
        } else if (event instanceof EventVoucherMobi) {
            EventVoucherMobi evm = (EventVoucherMobi) event;
            if (productBean != null) {
                productBean.pbp.currentVoucherPos = evm.pos;
            }
            setPrice();
        }
    }

    /**
     * Subtracts the current VoucherHelper coupon, or nothing when there is none, and clamps the
     * result at zero. For example, 1800 minus 2000 gives 0, while 3000 minus 500 gives 2500. The
     * result is then formatted by DateUtils.formatCents with the pattern "0.00".
     */
    private String getPrice(long realPrice) {
        VoucherCouponBean bean = VoucherHelper.getInstance().getCurCoupon();
        long realUseVoucher = bean != null ? bean.voucher_price : 0;
        if (realPrice - realUseVoucher < 0) {
            //如果小于0，按0处理
            realPrice = 0;
        } else {
            realPrice -= realUseVoucher;
        }
        return DateUtils.formatCents(realPrice, "0.00");
    }

    private void initBestVoucherPos() {
        // Enabled by default, which matches a check box that starts checked. The listener is
        // attached only afterwards, at the end of this method.
        productBean.pbp.userVoucherEnable = true;
        // The best package voucher is picked only when a package is usable and the coupon path
        // does not apply. The two paths never show together.
        if (productBean.pbp.canUseVoucher()) {
            //有一键开通套餐
            if (showCoupon(true)) {
                //显示优惠券
            } else {
                //显示一键开通套餐选中最优
                productBean.pbp.currentVoucherPos = productBean.pbp.getBestVoucherPos();
                new PointLogBuilder("")
                        .setKeys("type")
                        .setValues(0)
                        .upload();
            }
        }
        mCheckLimit.setOnCheckedChangeListener((compoundButton, b) -> onCheckLimitChanged(compoundButton, b));
    }

    private void initRxBus() {
        // The subscription is handed to BaseDialog through addDisposable.
        addDisposable(RxBus.observe().subscribe(o -> onVoucherEvent(o)));
    }

    private void setPrice() {
        // These flags feed the struck-through visibility branches below. Both branches other than
        // the first hide the original price.
        boolean isAndroidVipSuper =
                !TextUtils.isEmpty(productBean.partner_product_id);
        boolean isH5 = productBean.isH5;

        // A nonzero activity price takes precedence over the regular price. That base is shown
        // after the coupon deduction, and the undiscounted base becomes the small original price.
        long realPrice = productBean.activity_product_price_long != 0 ? productBean.activity_product_price_long : productBean.product_price_long;
        if (productBean.activity_product_price_long != 0) {
            String price = getPrice(productBean.activity_product_price_long);
            textPrice.setText(price);
            mTextPriceSmall.setText(DateUtils.formatPrice(productBean.activity_product_price_long) + "");

        } else {
            String price = getPrice(productBean.product_price_long);
            textPrice.setText(price);
            mTextPriceSmall.setText(DateUtils.formatPrice(productBean.product_price_long) + "");
        }

        // The original price is struck through only when a coupon is selected on the coupon path,
        // or when the package path applies.
        if ((showCoupon(true) && !VoucherHelper.getInstance().isCurrentCouponEmpty())
                || showPayBeforePkg()) {
            mTextPriceSmall.setVisibility(View.VISIBLE);
            mViewPriceLine.setVisibility(View.VISIBLE);

        } else if ((isAndroidVipSuper || isH5)) {
            mTextPriceSmall.setVisibility(View.GONE);
            mViewPriceLine.setVisibility(View.GONE);
        } else {
            mTextPriceSmall.setVisibility(View.GONE);
            mViewPriceLine.setVisibility(View.GONE);
        }

        // On the package path the shown price overrides the text set above. It is the base plus
        // the package price minus the selected package voucher, clamped at zero. For example, base
        // 1500, package 600 and voucher 300 give 1800, with 2100 as the original price.
        if (this.showPayBeforePkg()) {
            PayBeforePackage pbp = productBean.pbp;
            CouponItemBean voucher = pbp.getVoucherByPos(pbp.currentVoucherPos);
            long realUseVoucher = voucher.voucher_price;
            long totalPrice = realPrice + productBean.pbp.package_price;
            if (totalPrice - realUseVoucher < 0) {
                //如果小于0，按0处理
                totalPrice = 0;
            } else {
                totalPrice -= realUseVoucher;
            }
            long originalPrice = productBean.pbp.package_price + realPrice;
            textPrice.setText(DateUtils.formatPrice(totalPrice));
            mTextPriceSmall.setText(DateUtils.formatPrice(originalPrice) + "");


        }

    }

    /**
     * 设置优惠框显示状态
     */
    private void setVoucherShowState(boolean hasQQWXAlipay) {
        // hasQQWXAlipay is false for mobi, so that call always takes the last branch and hides
        // every voucher view.
        boolean isAndroidVipSuper =
                !TextUtils.isEmpty(productBean.partner_product_id);
        boolean isH5 = productBean.isH5;
        boolean hasCoupon = false;//优惠券是否存在

        long realPrice = productBean.activity_product_price_long != 0 ? productBean.activity_product_price_long : productBean.product_price_long;
        // Weekly renewals look up coupons under type "2". Other products use their own
        // product_type, priced by the same activity-over-regular rule.
        ArrayList<VoucherCouponBean> couponBeans = VoucherHelper.getInstance().getVoucherCouponBeans(productBean.isRenewWeek, productBean.isRenewWeek ? "2" : productBean.product_type, realPrice);

        hasCoupon = couponBeans != null && couponBeans.size() > 0;

        // This is the same condition as showCoupon, so the panel shown here matches what setPrice
        // prices.
        if ((!isH5 && !isAndroidVipSuper) && (hasQQWXAlipay && hasCoupon)) {
            //可以使用优惠券
            String values = "您有*张可用代金券".replace("*", String.valueOf(couponBeans.size()));
            SpannableString spannableString = new SpannableString(values);
            // Colours only the count, which starts after the two leading characters. For example,
            // 3 coupons colours index 2 up to 3, and 12 coupons colours index 2 up to 4.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 2, String.valueOf(couponBeans.size()).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponNum.setText(spannableString);

            // The highest-value coupon becomes the default shown in the coupon text.
            VoucherCouponBean curCouponBean = VoucherHelper.getInstance().getMaxCoupon();
            selCoupons.setText(curCouponBean.voucher_title);

            llCoupon.setVisibility(View.VISIBLE);
            mPayCoupon.setVisibility(View.GONE);

            mCouponContainer.setVisibility(View.VISIBLE);
        } else if (productBean.pbp.hasCanUseVoucher()
                && hasQQWXAlipay) {
            //可以使用一键开通VIP技术
            mCouponName.setText(productBean.pbp.package_name);
            mCouponPrice.setText("" + DateUtils.formatPrice(productBean.pbp.package_price));

            llCoupon.setVisibility(View.GONE);
            mPayCoupon.setVisibility(View.VISIBLE);

            mCouponContainer.setVisibility(View.VISIBLE);

            mTextPriceSmall.setVisibility(View.VISIBLE);
            mViewPriceLine.setVisibility(View.VISIBLE);
            VoucherHelper.getInstance().setCurCoupon(null);

        } else {
            // Neither path applies, so the coupon is cleared and both panels and the original
            // price are hidden.
            llCoupon.setVisibility(View.GONE);
            mPayCoupon.setVisibility(View.GONE);
            mCouponContainer.setVisibility(View.GONE);

            mTextPriceSmall.setVisibility(View.GONE);
            mViewPriceLine.setVisibility(View.GONE);
            VoucherHelper.getInstance().setCurCoupon(null);
        }
    }

    /**
     * True only for products that are not H5 and have no partner_product_id, when the argument is
     * true and VoucherHelper returns at least one coupon for the product's type and price.
     */
    private boolean showCoupon(boolean hasQQWXAlipay) {
        boolean isAndroidVipSuper =
                !TextUtils.isEmpty(productBean.partner_product_id);
        boolean isH5 = productBean.isH5;
        boolean hasCoupon = false;//优惠券是否存在

        long realPrice = productBean.activity_product_price_long != 0 ? productBean.activity_product_price_long : productBean.product_price_long;
        ArrayList<VoucherCouponBean> couponBeans = VoucherHelper.getInstance().getVoucherCouponBeans(productBean.isRenewWeek, productBean.isRenewWeek ? "2" : productBean.product_type, realPrice);

        hasCoupon = couponBeans != null && couponBeans.size() > 0;

        return (!isH5 && !isAndroidVipSuper) && (hasQQWXAlipay && hasCoupon);
    }

    /**
     * The package path applies only when pbp allows a voucher and the coupon path does not, which
     * keeps the two paths mutually exclusive.
     */
    private boolean showPayBeforePkg() {
        return productBean.pbp.canUseVoucher() && !showCoupon(true);
    }

}
