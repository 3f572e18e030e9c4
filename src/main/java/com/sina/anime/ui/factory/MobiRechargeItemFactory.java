/*
 * Builds one recharge-option row per RechargeItem, showing a rounded cover, a first-pay badge and
 * a price line whose form depends on the item's first-pay reward type. Views are bound through
 * Butter Knife in onFindViews, and onConfigViews keeps the context and wires the row click. A
 * click passes a fast-click guard and then a login check, and a logged-out user is sent to login
 * first. The listener gets the item and its adapter position only when the user is logged in or
 * login succeeds. After each bind, a one-shot layout listener shortens ".00" prices if the price
 * text was ellipsized.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.listener.OnRechargrItemClickListener;
import com.sina.anime.view.CustomStrikeSpan;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class MobiRechargeItemFactory extends AssemblyRecyclerItemFactory<MobiRechargeItemFactory.MyItem> {
    private OnRechargrItemClickListener mItemClickListener;
    /**
     * When true the extra text keeps its space while hidden (INVISIBLE); when false it takes none
     * (GONE), until setPrice shows it for a first-pay reward.
     */
    private boolean shouldShow;

    @Override
    public boolean isTarget(Object data) {
        return data instanceof RechargeItem;
    }

    public MobiRechargeItemFactory setOnItemClickListener(OnRechargrItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public MobiRechargeItemFactory setShowSpace(boolean shouldShow) {
        this.shouldShow = shouldShow;
        return this;
    }

    @NonNull
    @Override
    public MobiRechargeItemFactory.MyItem createAssemblyItem(@NonNull ViewGroup parent) {
        return new MyItem(R.layout.factory_mobi_recharge_item, parent);
    }

    class MyItem extends AssemblyRecyclerItem<RechargeItem> {
        @BindView(R.id.imgCover)
        InkImageView mImgCover;
        @BindView(R.id.sbRecharge)
        TextView mSbRecharge;
        @BindView(R.id.payFirst)
        TextView mPayFirst;
        @BindView(R.id.extraAddText)
        TextView mExtraAddText;

        private Context mContext;

        public MyItem(int itemFactory, @NonNull ViewGroup parent) {
            super(itemFactory, parent);
        }

        /**
         * 充值item点击事件
         */
        private void onItemViewClicked(Context context, View view) {
            onItemClick(context);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Kept for image loading in onSetData, which receives no context of its own.
            mContext = context;
            getItemView().setOnClickListener((view) -> onItemViewClicked(context, view));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, RechargeItem data) {
            ImageLoader.loadRounded(mContext,data.productCover, 5, R.mipmap.icon_mobi_product_holder,mImgCover);
            mImgCover.setCorners(5, 5, 5, 5);
            mPayFirst.setVisibility(data.isFirstPay() ? View.VISIBLE : View.GONE);
            mExtraAddText.setVisibility(shouldShow ? View.INVISIBLE : View.GONE);
            setPrice(getData());
            handleEllipsisIssiue();
        }

        private void handleEllipsisIssiue() {
            // Added on every bind; the listener removes itself after its first layout pass, so
            // each bind checks the text once.
            mSbRecharge.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Only the first line's ellipsis count is checked. For example, a truncated
                    // price "30.00" becomes "30" and a pay_price "25.00" becomes "25". The change
                    // is written back into the bound item, so later binds of it start from the
                    // short form.
                    if (mSbRecharge.getLayout() != null && mSbRecharge.getLayout().getEllipsisCount(0) > 0 && getData() != null && getData().productPrice != null) {
                        getData().productPrice = getData().productPrice.replaceAll("\\.00","");
                        if (mExtraAddText != null && getData().mActivity != null && getData().mActivity.pay_price != null) {
                            getData().mActivity.pay_price = getData().mActivity.pay_price.replaceAll("\\.00","");
                        }
                        setPrice(getData());
                    }
                    if (mSbRecharge != null) {
                        mSbRecharge.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        private void onItemClick(Context context) {
            // Rapid repeat taps are dropped before any login check or callback.
            if (ClickUtils.isFastClick()) return;
            if (LoginHelper.isLogin()) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClicked(getData(), getAdapterPosition());
                }
            } else {
                // The context must be an Activity that is also a BaseActivity, because both casts
                // are applied without a check.
                LoginHelper.launch(((Activity) context), ((BaseActivity) context).getTAG(), new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        if (mItemClickListener != null) {
                            // The position is read when login succeeds, so it reflects where the
                            // row sits at that moment.
                            mItemClickListener.onItemClicked(getData(), getAdapterPosition());
                        }
                    }
                });
            }
        }

        private void setPrice(RechargeItem data) {
            // The plain price is set first; the branches below only add to it or replace it for
            // first-pay items.
            mSbRecharge.setText("¥ " + data.productPrice);
            if (data.isFirstPay()) {
                if (data.isReducedTypeInk()) {
                    mExtraAddText.setVisibility(View.VISIBLE);
                    mExtraAddText.setText("+" + data.mActivity.reward_vcoin +"墨币");
                } else {
                    if (data.isReducedTypeCoupon()) {
                        // Example: productPrice "30" and pay_price "25" give "¥ 30 25". The span
                        // runs from index 2 to 4, covering the "30" after the two-character
                        // prefix.
                        SpannableString spanString = new SpannableString("¥ " + data.productPrice + " " + data.mActivity.pay_price);
                        CustomStrikeSpan customStrikeSpan = new CustomStrikeSpan(9, 0xFFF8DEE3, true);
                        spanString.setSpan(customStrikeSpan, 2, data.productPrice.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        mSbRecharge.setText(spanString);
                    }
                    // Checked independently of the coupon case, so an item matching both gets the
                    // struck price and the extra reward text.
                    if (data.isReducedTypeCooike()) {
                        mExtraAddText.setVisibility(View.VISIBLE);
                        mExtraAddText.setText("+" + data.mActivity.reward_credit+ "喵饼");
                    }
                }
            }
        }
    }
}
