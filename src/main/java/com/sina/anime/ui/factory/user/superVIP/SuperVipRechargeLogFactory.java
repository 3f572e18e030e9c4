/*
 * Renders super VIP purchase and exchange records in a recycler list. The factory claims
 * SuperVipRechargeLog objects and inflates one row per record. onSetData then fills the row: it
 * chooses between a coin price and a money price, and between exchange and payment wording, and
 * shows optional fields only when they have content. Every optional view has its visibility set in
 * both branches, because rows are reused for other records.
 */
package com.sina.anime.ui.factory.user.superVIP;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.tortetor.common.bean.pay.SuperVipRechargeLogBean;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.DateTimeUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SuperVipRechargeLogFactory extends AssemblyRecyclerItemFactory<SuperVipRechargeLogFactory.Item> {

    @Override
    public boolean isTarget(@NonNull Object o) {
        return o instanceof SuperVipRechargeLogBean.SuperVipRechargeLog;
    }

    @NonNull
    @Override
    public SuperVipRechargeLogFactory.Item createAssemblyItem(@NonNull ViewGroup parent) {
        return new Item(R.layout.factory_super_vip_recharge_log, parent);
    }

    class Item extends AssemblyRecyclerItem<SuperVipRechargeLogBean.SuperVipRechargeLog> {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.state)
        TextView state;
        @BindView(R.id.vip_time)
        TextView vip_time;
        @BindView(R.id.end_time)
        TextView end_time;
        @BindView(R.id.pay_time)
        TextView pay_time;
        @BindView(R.id.activity_name)
        TextView activity_name;
        @BindView(R.id.pay_type)
        TextView pay_type;
        @BindView(R.id.tv_mobi)
        TextView tv_mobi;
        @BindView(R.id.vip_reward)
        TextView vip_reward;

        Item(@LayoutRes int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
            ButterKnife.bind(this, getItemView());
        }

        /**
         * Looks up strings through the item view's resources, and returns an empty string when
         * there is no item view so the concatenations below still produce text.
         */
        private String getString(int resId) {
            if (getItemView() != null) {
                return getItemView().getResources().getString(resId);
            } else {
                return "";
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, SuperVipRechargeLogBean.SuperVipRechargeLog superVipProductListBean) {
            title.setText(superVipProductListBean.recharge_title);
            // A record with no money price that is not an exchange is shown as a coin amount. For
            // example, pay_price 0 with pay_vcoin_num 500 shows "500" with tv_mobi visible.
            // Otherwise the money price is shown with tv_mobi hidden; 12.5 becomes "¥12.5" through
            // the "0.##" pattern.
            if (superVipProductListBean.pay_price <= 0 && !superVipProductListBean.isExchange) {
                price.setText(superVipProductListBean.pay_vcoin_num + "");

                // Price and state share one color in each branch, so both switch together when a
                // row is reused.
                price.setTextColor(Color.parseColor("#F49B00"));
                state.setTextColor(Color.parseColor("#F49B00"));

                tv_mobi.setVisibility(View.VISIBLE);
            } else {
                price.setText("¥" + DateUtils.formatDecimal(superVipProductListBean.pay_price, "0.##"));

                price.setTextColor(Color.parseColor("#FF6680"));
                state.setTextColor(Color.parseColor("#FF6680"));

                tv_mobi.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(superVipProductListBean.activity_name)) {
                activity_name.setText(superVipProductListBean.activity_name);
                activity_name.setVisibility(View.VISIBLE);
            } else {
                activity_name.setVisibility(View.GONE);
            }
            // The VIP period is the label followed by the start and end dates in dot format,
            // joined by a hyphen.
            vip_time.setText(getString(R.string.super_vip_recharge_log_item_vip_time) + DateTimeUtils.formatDotDate(superVipProductListBean.vip_start_time) + "-" + DateTimeUtils.formatDotDate(superVipProductListBean.vip_end_time));
            // An exchange hides the price set above, whichever branch set it, and uses exchange
            // wording for the time and state. A payment shows the price and uses payment wording.
            if (superVipProductListBean.isExchange) {
                pay_time.setText(getString(R.string.super_vip_recharge_log_item_exchange_time) + DateTimeUtils.formatDotMinuteDateTime(superVipProductListBean.pay_time));
                state.setText(getString(R.string.super_vip_recharge_log_exchange_success));
                price.setVisibility(View.GONE);
            } else {
                pay_time.setText(getString(R.string.super_vip_recharge_log_item_pay_time) + DateTimeUtils.formatDotMinuteDateTime(superVipProductListBean.pay_time));
                state.setText(getString(R.string.super_vip_recharge_log_pay_success));
                price.setVisibility(View.VISIBLE);
            }

            // The next renewal date appears only for a positive timestamp; zero or a negative
            // value hides the line.
            if (superVipProductListBean.next_autorenew_time > 0) {
                end_time.setText(getString(R.string.super_vip_recharge_log_item_next_end_time) + DateTimeUtils.formatDotDate(superVipProductListBean.next_autorenew_time));
                end_time.setVisibility(View.VISIBLE);
            } else {
                end_time.setVisibility(View.GONE);
            }
            // The pay method line appears only when pay_type is non-empty and matches none of
            // three fixed labels; a match or an empty value hides it.
            if (!TextUtils.isEmpty(superVipProductListBean.pay_type) && !TextUtils.equals("兑换码", superVipProductListBean.pay_type) && !TextUtils.equals("代币", superVipProductListBean.pay_type) && !TextUtils.equals("Apple", superVipProductListBean.pay_type)) {
                pay_type.setVisibility(View.VISIBLE);
                pay_type.setText(getString(R.string.super_vip_recharge_log_item_pay_type) + superVipProductListBean.pay_type);
            } else {
                pay_type.setVisibility(View.GONE);
            }
            // Reward text is shown only when recharge_desc has content.
            if (TextUtils.isEmpty(superVipProductListBean.recharge_desc)) {
                vip_reward.setVisibility(View.GONE);
            } else {
                vip_reward.setVisibility(View.VISIBLE);
                vip_reward.setText(superVipProductListBean.recharge_desc);
            }
        }

        /**
         * No sizing is applied, so the row keeps the dimensions from its layout.
         */
        @Override
        protected void onConfigViews(Context context) {

        }
    }
}
