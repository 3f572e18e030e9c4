/*
 * Supplies list rows for TWItemBean feed options, each showing a cover, a name, a cost shown as
 * free or as a vcoin or cat count, a selected state and a VIP free-count badge. Configuration
 * gives each row its selector background and a click handler. A tap passes the row's adapter
 * position to a listener supplied by the caller, and each bind rewrites the views from the bean.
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
import com.sina.anime.bean.touwei.TWItemBean;
import com.sina.anime.ui.listener.OnTouWeiItemClickListener;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class TouWeiItemFactory extends AssemblyRecyclerItemFactory<TouWeiItemFactory.MyItem> {

    /**
     * All rows of this factory share this listener; while it is null, taps do nothing.
     */
    private OnTouWeiItemClickListener mItemClickListener;

    @Override
    public boolean isTarget(Object data) {
        return data instanceof TWItemBean;
    }

    /**
     * Returns the factory so the call can be chained.
     */
    public TouWeiItemFactory setOnItemClickListener(OnTouWeiItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_touwei_item, parent);
    }

    class MyItem extends AssemblyRecyclerItem<TWItemBean> {
        @BindView(R.id.group)
        ConstraintLayout mGroup;
        @BindView(R.id.imgCover)
        ImageView mImgCover;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.imgVcoin)
        ImageView imgVcoin;
        @BindView(R.id.tvTWCoinNum)
        TextView tvTWCoinNum;
        @BindView(R.id.vipFreeCount)
        TextView tvVipFreeCount;

        private Context mContext;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        private void onItemClick(View view) {
            // Taps that ClickUtils judges too fast are ignored.
            if (ClickUtils.isFastClick()) {
                return;
            }

            if (mItemClickListener != null) {
                // Passes only the row's adapter position, not the bean.
                mItemClickListener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // A selector drawable, so the setSelected call in onSetData can change how the row
            // looks.
            mGroup.setBackgroundResource(R.drawable.selector_bg_mobi_exchange_item);

            mGroup.setOnClickListener(v -> onItemClick(v));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, TWItemBean bean) {
            if (bean != null) {
                ImageLoader.loadSimple(mContext, bean.feed_cover, 0, mImgCover);
                tvTitle.setText(bean.feed_name);
                // Resets to gray first, because the VIP-free branch turns the text pink and a
                // reused row would otherwise keep that color.
                tvTWCoinNum.setTextColor(0xFF666666);

                // The checks run in order, so a VIP-free item shows "免费" whatever its type.
                if (bean.isVipFree()){
                    imgVcoin.setVisibility(View.GONE);
                    tvTWCoinNum.setVisibility(View.VISIBLE);
                    tvTWCoinNum.setText("免费");
                    tvTWCoinNum.setTextColor(0xFFFF6680);
                } else if (bean.isWelType()) {
                    // INVISIBLE rather than GONE keeps the space of the hidden amount and icon.
                    tvTWCoinNum.setVisibility(View.INVISIBLE);
                    imgVcoin.setVisibility(View.INVISIBLE);
                } else if (bean.isVcoinType()) {
                    // For example, a feed_vcoin_num of 5 shows "x5" beside the vcoin icon.
                    tvTWCoinNum.setText("x" + bean.feed_vcoin_num);
                    tvTWCoinNum.setVisibility(View.VISIBLE);

                    imgVcoin.setImageResource(R.mipmap.icon_tw_vcoin);
                    imgVcoin.setVisibility(View.VISIBLE);
                } else if (bean.isCatType()) {
                    tvTWCoinNum.setText("x" + bean.feed_credit_num);
                    tvTWCoinNum.setVisibility(View.VISIBLE);

                    imgVcoin.setImageResource(R.mipmap.icon_tw_cat);
                    imgVcoin.setVisibility(View.VISIBLE);
                }

                mGroup.setSelected(bean.isSelected);

                int vipFreeLeftCount = bean.getVipFreeLeftCount();
                // A left count of 0 or less hides the badge, while 3 shows it with "3"; the text
                // is set even when the badge is hidden.
                tvVipFreeCount.setVisibility(vipFreeLeftCount <= 0 ? View.GONE : View.VISIBLE);
                tvVipFreeCount.setText(String.valueOf(vipFreeLeftCount));
            }
        }

    }
}
