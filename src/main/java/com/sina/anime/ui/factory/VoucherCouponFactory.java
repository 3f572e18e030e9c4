/*
 * Renders rows of a coupon record list, one per VoucherCouponBean, with look and tap behaviour
 * chosen by the type string given to the constructor. Type "1" gets unused styling and makes the
 * icon a shortcut to top-up or VIP signup, depending on isMobi; "2" gets used styling; any other
 * value shows the ic_expired_discount icon. Every row also shows the price, the title, the intro
 * and the end date.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.user.VoucherCouponBean;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 折扣券使用记录
 */
public class VoucherCouponFactory extends AssemblyRecyclerItemFactory<VoucherCouponFactory.MyItem> {

    /**
     * Shared by every row and compared only with "1" and "2"; all other values, null included,
     * take the last branch.
     */
    private String mCouponType;

    public VoucherCouponFactory( String type) {
        mCouponType = type;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_discount_coupon, parent);
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof VoucherCouponBean;
    }

    class MyItem extends AssemblyRecyclerItem<VoucherCouponBean> {
        @BindView(R.id.discountBut)
        ImageView mDiscountBut;//图标
        @BindView(R.id.constraintLayoutBg)
        ConstraintLayout mConstraintLayoutBg;//背景
        @BindView(R.id.mobiNum)
        TextView mMobiNum;//金额
        @BindView(R.id.discountName)
        TextView mDiscountName;//名字
        @BindView(R.id.discountHint)
        TextView mDiscountHint;//简介
        @BindView(R.id.discountTime)
        TextView mDiscountTime;//时间
        @BindView(R.id.mobiHint)
        TextView mobiHint;

        MyItem( int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The listener reads mCouponType and the row's data at tap time, not when it is set
            // up.
            mDiscountBut.setOnClickListener(view -> {
                onDiscountButClick(context,view);
            });
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, VoucherCouponBean couponBean) {
            // Calling equals on the literal means a null mCouponType falls through to the else
            // branch without throwing.
            if ("1".equals(mCouponType)) {
                //未使用
                int bgRes;
                // Only unused coupons vary their background, picked by isMobi; used and other
                // types share ic_use_bg.
                if (couponBean.isMobi()) {
                    bgRes = R.mipmap.ic_unused_bg;
                } else {
                    bgRes = R.mipmap.ic_unused_bg_popu;
                }
                mConstraintLayoutBg.setBackgroundResource(bgRes);
                mDiscountBut.setImageResource(R.mipmap.ic_unused_discount);
            } else if ("2".equals(mCouponType)) {
                //已使用
                mConstraintLayoutBg.setBackgroundResource(R.mipmap.ic_use_bg);
                mDiscountBut.setImageResource(R.mipmap.ic_use_discount);
            } else {
                mConstraintLayoutBg.setBackgroundResource(R.mipmap.ic_use_bg);
                mDiscountBut.setImageResource(R.mipmap.ic_expired_discount);
            }

            // Divides voucher_price by 100L; for an integral price the remainder is dropped, e.g.
            // 1250 shows "12" and 99 shows "0".
            mMobiNum.setText(String.valueOf(couponBean.voucher_price / 100L));
            mobiHint.setText("元");
            mDiscountName.setText(couponBean.voucher_title);
            mDiscountHint.setText(couponBean.voucher_intro);
            // The end time is formatted by DateTimeUtils and prefixed with 有效期至.
            mDiscountTime.setText("有效期至" + DateTimeUtils.formatSecondDateTime(couponBean.end_time));
        }

        /**
         * After the double-tap guard, only type "1" reacts: isMobi rows open recharge, other rows
         * open VIP signup; taps on all other types do nothing.
         */
        private void onDiscountButClick(Context context, View view) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if ("1".equals(mCouponType)) {
                //未使用
                if (getData().isMobi()) {
                    //充值
                    MobiRechargeActivity.start(context, VoucherCouponFactory.class.getSimpleName());
                } else {
                    //开通会员
                    OpenVIPActivity.launch(context);
                }
            }
        }
    }
}
