/*
 * Shows one growth-value log entry for each SvipGrowthLogBean, reusing the prepaid item layout.
 * Each entry holds the action name, the creation time and a signed growth amount.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.grow.SvipGrowthLogBean;
import com.tortetor.common.utils.DateUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipGrowthLog extends AssemblyRecyclerItemFactory<FactorySvipGrowthLog.MyItem> {
    @Override
    public boolean isTarget(Object o) {
        return o instanceof SvipGrowthLogBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_prepaid, parent);
    }

    class MyItem extends AssemblyRecyclerItem<SvipGrowthLogBean> {
        @BindView(R.id.prepaidType)
        TextView mPrepaidType;
        @BindView(R.id.prepaidTime)
        TextView mPrepaidTime;
        @BindView(R.id.prepaidNum)
        TextView mPrepaidNum;
        private Context mContext;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // The amount color is fully opaque and the same for every entry, so it is set once per
            // holder instead of on each bind.
            mPrepaidNum.setTextColor(0xffff6680);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int i, SvipGrowthLogBean logBean) {
            mPrepaidType.setText(logBean.update_action_name);
            // DateUtils formats create_time with the minute-precision pattern shown.
            mPrepaidTime.setText(DateUtils.format(logBean.create_time, "yyyy-MM-dd HH:mm"));
            // update_type 2 marks a decrease and any other value an increase. For example, type 2
            // with update_growth_num 50 reads "-50成长值", while type 1 reads "+50成长值".
            mPrepaidNum.setText((logBean.update_type == 2 ? "-" : "+") + logBean.update_growth_num + "成长值");
        }
    }
}
