/*
 * Renders a footer cell with the user's coin balance and an exchange button whose text shows
 * whether the balance covers a chosen product. The factory keeps the last cell it created, so
 * refreshView can redraw that cell from outside when a product is chosen. Button clicks are
 * forwarded to the listener set through setExchangeListener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.mobi.MobiExchangeItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class MobiExchangeFooterFactory extends AssemblyRecyclerItemFactory<MobiExchangeFooterFactory.MyItem> {
    private View.OnClickListener mListener;
    /**
     * Holds only the most recent cell from createAssemblyItem; refreshView does nothing until a
     * cell exists.
     */
    private MyItem myItem;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof Integer;
    }

    /**
     * 刷新
     */
    public void refreshView(MobiExchangeItemBean bean) {
        // A null bean is ignored here, while the cell's own binding passes null to check the
        // balance alone.
        if (myItem != null && bean != null)
            myItem.refreshView(bean);
    }

    public void setExchangeListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        myItem = new MyItem(R.layout.factory_mobi_exchange_footer, viewGroup);
        return myItem;
    }


    class MyItem extends AssemblyRecyclerItem<Integer> {
        @BindView(R.id.tvVcoinNum)
        TextView tvVcoinNum;
        @BindView(R.id.btnExchange)
        TextView btnExchange;

        public MyItem(int i, ViewGroup viewGroup) {
            super(i, viewGroup);
        }

        @Override
        protected void onConfigViews(Context context) {
            btnExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the button itself as the clicked view.
                    if (mListener != null)
                        mListener.onClick(btnExchange);
                }
            });
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, Integer num) {
            // The Integer item is not used; the balance is read from LoginHelper.
            refreshView(null);
        }

        /**
         * 刷新数据
         */
        private void refreshView(MobiExchangeItemBean bean) {
            String markString = "墨币余额: " + LoginHelper.getUserVcoin();
            SpannableString spannableString = new SpannableString(markString);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(btnExchange.getContext().getResources().getColor(R.color.color_F75D79));
            // The balance counts as enough when it is above zero and at least the product price,
            // or just above zero when no product is given. For example, a balance of 50 against a
            // price of 80 shows the top-up text with the amount colored.
            if (LoginHelper.getUserVcoin() > 0 && (bean == null || LoginHelper.getUserVcoin() >= bean.productVcoinNum)) {
                btnExchange.setText("立即兑换");
                spannableString.removeSpan(foregroundColorSpan);
            } else {
                btnExchange.setText("余额不足，充值后兑换");
                // Only the number after the label is colored.
                spannableString.setSpan(foregroundColorSpan, "墨币余额: ".length(), markString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvVcoinNum.setText(spannableString);
        }
    }
}
