/*
 * Supplies a header row for a recycler list that shows an Integer value as a running number. The
 * adapter picks this factory for any Integer item and builds a MyItem from one layout; MyItem then
 * binds its views, shapes them by which activity class the factory was given, and shows the value.
 * The factory-level animateCount flag is shared by every header it creates: skipNextAnimation
 * clears it, and the next onSetData call uses it up, showing plain text once and then turning
 * animation back on. The pay button opens MobiPayActivity and passes the host class's simple name.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.ui.activity.MobiDetailsActivity;
import com.sina.anime.ui.activity.user.MobiPayActivity;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 充值 header
 */

public class RechargeHeaderFactory extends AssemblyRecyclerItemFactory {
    //是否要有动画
    private boolean animateCount = true;
    /**
     * Compared by identity with two activity classes to pick the height ratio and button
     * visibility; its simple name is also passed to MobiPayActivity.start when the pay button is
     * tapped.
     */
    private Class<?> targetActivity;

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return a(parent);
    }

    public RechargeHeaderFactory(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
    }

    /**
     * 跳过下一次数字动画
     */
    public void skipNextAnimation() {
        animateCount = false;
    }

    @Override
    public boolean isTarget(Object o) {
        // Every Integer in the adapter's data list is rendered by this factory's header, whatever
        // its position.
        return o instanceof Integer;
    }

    public MyItem a(ViewGroup parent) {
        return new MyItem(R.layout.d3, parent);
    }

    private boolean isDetailsActivity() {
        return targetActivity == MobiDetailsActivity.class;
    }

    private boolean isPayActivity() {
        return targetActivity == MobiPayActivity.class;
    }

    class MyItem extends AssemblyRecyclerItem<Integer> implements View.OnClickListener {
        @BindView(R.id.xc)
        NumberRunningTextView tvMobiNum;
        @BindView(R.id.q9)
        DynamicHeightRelativeLayout rlTop;
        @BindView(R.id.hp)
        ImageView mBtnMobiPay;
        @BindView(R.id.yz)
        View mViewEmpty;
        @BindView(R.id.pq)
        RelativeLayout mRelPay;

        private Context context;

        public MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;

            if (isDetailsActivity()) {
                // Only MobiDetailsActivity gets 0.68; every other host, MobiPayActivity included,
                // gets 0.6.
                rlTop.setHeightRatio(0.68);
            } else {
                rlTop.setHeightRatio(0.6);
            }
            // The listener is attached even when the button is hidden below, so the click path
            // stays the same for all hosts.
            mBtnMobiPay.setOnClickListener(this);

            //漫币首页隐藏充值按钮
            if (isPayActivity()) {
                // When hosted by the pay activity itself, the pay button and its container are
                // taken out of layout and the empty view is shown in their place.
                mBtnMobiPay.setVisibility(View.GONE);
                mRelPay.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.VISIBLE);
            }
        }


        @Override
        protected void onSetData(int position, Integer mobiValue) {
            // animateCount belongs to the outer factory, so resetting it here affects all its
            // headers: after skipNextAnimation, one bind sets the text directly and later binds
            // animate again.
            if (animateCount) {
                tvMobiNum.setContent(String.valueOf(mobiValue));
            } else {
                tvMobiNum.setText(String.valueOf(mobiValue));
                animateCount = true;
            }

        }

        @Override
        public void onClick(View v) {
            // Rapid repeated taps are dropped before the id is checked.
            if (ClickUtils.isFastClick()) return;
            if (v.getId() == R.id.hp) {
                // 转到漫币充值页面
                PointLog.upload("04", "025", "002");
                // A null targetActivity would throw here, since getSimpleName is called on it.
                MobiPayActivity.start(context, targetActivity.getSimpleName());
                return;
            }
        }

    }

}
