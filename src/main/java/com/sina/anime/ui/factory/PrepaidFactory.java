/*
 * Shows one top-up record per PrepaidParseBean: its pay type and amount text, the pay time
 * formatted by DateTimeUtils, and the credited coin count. The adapter routes beans here through
 * isTarget. Each row inflates item_prepaid, and ButterKnife binds its three text views in
 * onFindViews.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.user.PrepaidParseBean;
import com.tortetor.common.utils.DateTimeUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PrepaidFactory extends AssemblyRecyclerItemFactory<PrepaidFactory.MyItem> {
    @Override
    public boolean isTarget(Object data) {
        return data instanceof PrepaidParseBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_prepaid, parent);
    }

    class MyItem extends AssemblyRecyclerItem<PrepaidParseBean> {

        @BindView(R.id.prepaidType)
        TextView mPrepaidType;
        @BindView(R.id.prepaidTime)
        TextView mPrepaidTime;
        @BindView(R.id.prepaidNum)
        TextView mPrepaidNum;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        /**
         * No listeners are set, so these rows do not react to taps.
         */
        @Override
        protected void onConfigViews(Context context) {

        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, PrepaidParseBean data) {
            mPrepaidType.setText(data.payTypeMoney);
            // payTime is passed to DateTimeUtils.formatDate as is; this code does no unit
            // conversion.
            mPrepaidTime.setText(DateTimeUtils.formatDate(data.payTime));
            // The count gets a leading "+" and the coin suffix; for example, productVcoinNum 100
            // shows "+100墨币".
            mPrepaidNum.setText("+" + data.productVcoinNum + "墨币");
        }
    }
}
