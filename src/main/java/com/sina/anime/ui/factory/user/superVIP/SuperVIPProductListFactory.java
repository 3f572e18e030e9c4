/*
 * Builds the product cards of a super VIP purchase list and tracks which card is selected.
 * selectedPosition lives on the factory, so every item it creates reads and writes the same value.
 * Binding marks the card whose position matches it. A tap moves the selection, refreshes the old
 * and new cards and reports the chosen product to the listener. Each card shows the activity price
 * or the regular price and, for known product types, a price per month.
 */
package com.sina.anime.ui.factory.user.superVIP;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.supervip.OpenSuperVipBean;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.ScreenUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SuperVIPProductListFactory extends AssemblyRecyclerItemFactory<SuperVIPProductListFactory.Item> {

    /**
     * Starts at 0, so the first card shows as selected before any tap.
     */
    public int selectedPosition = 0;
    /**
     * May stay null; onItemClick checks it before calling.
     */
    private ItemSelectedListener selectedListener;

    public void setSelectedListener(ItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public boolean isTarget(@NonNull Object o) {
        return (o instanceof OpenSuperVipBean.ProductBean);
    }

    @NonNull
    @Override
    public Item createAssemblyItem(@NonNull ViewGroup parent) {
        return new Item(R.layout.factory_open_super_vip_product_item, parent);
    }

    class Item extends AssemblyRecyclerItem<OpenSuperVipBean.ProductBean> {
        @BindView(R.id.content_group)
        View content_group;
        @BindView(R.id.activity_tips_name)
        TextView activity_tips_name;
        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_price_month)
        TextView tv_price_month;

        Item(@LayoutRes int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
            ButterKnife.bind(this, getItemView());
        }

        private void onItemClick(OpenSuperVipBean.ProductBean bean, View v) {
            // Tapping the card that is already selected does nothing: no refresh and no listener
            // call.
            if (selectedPosition == getAdapterPosition()) return;
            // The old position is refreshed before selectedPosition changes. Its rebind therefore
            // finds no match and clears the selected state, and the second notify redraws the new
            // card as selected.
            SuperVIPProductListFactory.this.getAdapter().notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            SuperVIPProductListFactory.this.getAdapter().notifyItemChanged(selectedPosition);
            if (selectedListener != null) {
                // The second argument is getDes(), even though the listener's parameter is named
                // product_name.
                selectedListener.selected(bean.product_type, bean.getDes(), bean.activity_id);
            }
        }

        /**
         * Scans the whole adapter data list on each call and returns true as soon as one
         * ProductBean has non-empty reward_vip_tips; entries that are not ProductBeans are
         * skipped.
         */
        private boolean hasRewardVipTips() {
            for (Object object : SuperVIPProductListFactory.this.getAdapter().getDataList()) {
                if (object instanceof OpenSuperVipBean.ProductBean) {
                    if (!TextUtils.isEmpty(((OpenSuperVipBean.ProductBean) object).reward_vip_tips)) {
                        return true;
                    }
                }
            }
            return false;
        }


        @Override
        protected void onConfigViews(Context context) {
            // Fits 3.5 cards into the screen width after 60dp of padding. On a 1080px screen at 3x
            // density, (1080 - 180) / 3.5 = 257.1, which truncates to 257px.
            getItemView().getLayoutParams().width = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60.0f)) / 3.5f);
            // Height keeps a 106:88 ratio to the width, plus 8dp. Continuing the example, 257 *
            // 106 / 88 = 309.6, which truncates to 309; adding 24 gives 333px.
            getItemView().getLayoutParams().height = (int) ((((float) getItemView().getLayoutParams().width) * 106f / 88f)) + ScreenUtils.dp2px(8.0f);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, OpenSuperVipBean.ProductBean bean) {
            // Selection is set both ways on every bind, so a recycled view does not keep a stale
            // highlight.
            content_group.setSelected(selectedPosition == i);

            getItemView().setOnClickListener(v -> onItemClick(bean, v));

            tv_product_name.setText(bean.product_name);

            // With an activity, the corner mark shows only when it is non-empty, and the activity
            // price replaces the regular one. INVISIBLE rather than GONE keeps the label's space
            // reserved.
            if (bean.hasActivity()) {
                if (!TextUtils.isEmpty(bean.corner_mark_txt)) {
                    activity_tips_name.setText(bean.corner_mark_txt);
                    activity_tips_name.setVisibility(View.VISIBLE);
                } else {
                    activity_tips_name.setVisibility(View.INVISIBLE);
                }
                tv_price.setText(bean.activity_product_price);
            } else {
                activity_tips_name.setVisibility(View.INVISIBLE);
                tv_price.setText(bean.product_price);
            }
            // Unknown product types get this empty text, so a recycled card does not keep another
            // product's per-month price.
            String month = "";
            // the price is shown per month of the product's duration
            switch (bean.product_type) {
                // Types 1 and 2 show the buy price undivided.
                case "1":
                case "2":
                    tv_price_month.setText(DateUtils.formatDecimal(bean.getBuyPriceLong(), "0.##") + "元/月");
                    break;
                // For example, a buy price of 30 for type "3" gives 30 / 3.0 = 10.0, which the
                // "0.##" pattern formats as "10". For type "4", 100 / 12.0 = 8.333... becomes
                // "8.33".
                case "3":
                case "7":
                    tv_price_month.setText(DateUtils.formatDecimal(bean.getBuyPriceLong() / 3.0, "0.##") + "元/月");
                    break;
                case "6":
                    tv_price_month.setText(DateUtils.formatDecimal(bean.getBuyPriceLong() / 6.0, "0.##") + "元/月");
                    break;
                case "4":
                case "8":
                    tv_price_month.setText(DateUtils.formatDecimal(bean.getBuyPriceLong() / 12.0, "0.##") + "元/月");
                    break;
                default:
                    tv_price_month.setText(month);
                    break;
            }
        }
    }

    /**
     * Called only when a card other than the selected one is tapped.
     */
    public interface ItemSelectedListener {
        void selected(String product_type, String product_name, String activity_id);
    }
}
