/*
 * Supplies order-history rows for OrderRecordItemBean entries: isTarget selects the beans,
 * createAssemblyItem inflates item_order_record, and each MyItem shows the cover, name, purchased
 * chapters, price and purchase time. A row tap opens ComicDetailActivity for the bound bean's
 * comicId unless ClickUtils flags it as a fast repeat.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.user.OrderRecordItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class OrderRecordFactory extends AssemblyRecyclerItemFactory<OrderRecordFactory.MyItem> {

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.item_order_record, viewGroup);
    }

    @Override
    public boolean isTarget(Object item) {
        return item instanceof OrderRecordItemBean;
    }

    class MyItem extends AssemblyRecyclerItem<OrderRecordItemBean> {
        @BindView(R.id.img_bg)
        ImageView mImgBg;
        @BindView(R.id.textComicName)
        TextView mTextComicName;
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.text_price)
        TextView mTextPrice;
        @BindView(R.id.text_time)
        TextView mTextTime;
        @BindView(R.id.llTextHint)
        LinearLayout mLlTextHint;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        private void openComicDetail(Context context, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // getData is read at tap time, so the id belongs to the bean last bound to this
            // recycled row.
            ComicDetailActivity.launcher(context, String.valueOf(getData().comicId));
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            getItemView().setOnClickListener(v -> openComicDetail(context, v));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, OrderRecordItemBean orderRecordItemBean) {
            ImageLoader.loadSimple(getItemView().getContext(), orderRecordItemBean.hcover,
                    R.mipmap.ic_holder_comic_hcover, mImgBg);
            mTextTitle.setText(orderRecordItemBean.name);

            // The chapter line is hidden when chapterText is empty, so a recycled row does not
            // show another order's chapters.
            if (!StringUtils.isEmpty(orderRecordItemBean.chapterText)) {
                mTextComicName.setText("购买章节：" + orderRecordItemBean.chapterText);
                mTextComicName.setVisibility(View.VISIBLE);
            } else {
                mTextComicName.setVisibility(View.GONE);
            }

            // Prices are shown in yuan when payVcoin is empty or exactly "0", and in 墨币 otherwise.
            // For example, payVcoin "30" shows 购买价格：30墨币, while payVcoin "0" with payPrice 6 shows
            // 购买价格：6元.
            if (StringUtils.isEmpty(orderRecordItemBean.payVcoin) ||
                    "0".equals(orderRecordItemBean.payVcoin)) {
                mTextPrice.setText("购买价格：" + orderRecordItemBean.payPrice + "元");
            } else {
                mTextPrice.setText("购买价格：" + orderRecordItemBean.payVcoin + "墨币");
            }
            // payTime is turned into a string before formatting, so the output format comes from
            // DateTimeUtils.
            mTextTime.setText("购买时间：" + DateTimeUtils.formatDateFromString(String.valueOf(orderRecordItemBean.payTime)));
        }
    }

}
