/*
 * Supplies the recycler rows for discount coupons: isTarget claims each DiscountCouponBean,
 * createAssemblyItem inflates the coupon layout and MyItem fills it. The coupon type string given
 * to the constructor is shared by every row this factory creates. It picks the background and
 * button artwork and decides whether a tap does anything. Only in the "unused" state does tapping
 * the button open a comic chosen at random from the coupon's comic id list.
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
import com.sina.anime.bean.user.DiscountCouponBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.DateTimeUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class DiscountCouponFactory extends AssemblyRecyclerItemFactory<DiscountCouponFactory.MyItem> {

    /**
     * Compared against "unused" and "used"; any other value, null included, is drawn with the
     * expired button image.
     */
    private String mCouponType;

    public DiscountCouponFactory(String type) {
        this.mCouponType = type;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof DiscountCouponBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.item_discount_coupon, viewGroup);
    }

    class MyItem extends AssemblyRecyclerItem<DiscountCouponBean> {
        @BindView(R.id.discountBut)
        ImageView mDiscountBut;
        @BindView(R.id.constraintLayoutBg)
        ConstraintLayout mConstraintLayoutBg;
        @BindView(R.id.mobiNum)
        TextView mMobiNum;
        @BindView(R.id.discountName)
        TextView mDiscountName;
        @BindView(R.id.discountHint)
        TextView mDiscountHint;
        @BindView(R.id.discountTime)
        TextView mDiscountTime;

        MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields through the matching binding class; onConfigViews and
            // onSetData use those fields, so this has to run first.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            // The listener reads the row's current data only when tapped, so one listener serves
            // whatever coupon the recycled row shows.
            mDiscountBut.setOnClickListener(view -> launchRandomComic(context, view));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, DiscountCouponBean data) {
            // Unused coupons have their own background; used and every other type share the used
            // background and differ only in the button image.
            if ("unused".equals(mCouponType)) {
                mConstraintLayoutBg.setBackgroundResource(R.mipmap.ic_unused_bg);
                mDiscountBut.setImageResource(R.mipmap.ic_unused_discount);
            } else if ("used".equals(mCouponType)) {
                mConstraintLayoutBg.setBackgroundResource(R.mipmap.ic_use_bg);
                mDiscountBut.setImageResource(R.mipmap.ic_use_discount);
            } else {
                mConstraintLayoutBg.setBackgroundResource(R.mipmap.ic_use_bg);
                mDiscountBut.setImageResource(R.mipmap.ic_expired_discount);
            }
            // The coupon value is printed as a plain number with no unit.
            mMobiNum.setText(String.valueOf(data.coupon_value));
            // Name, description and expiry are written only when infoBean is non-null. Otherwise
            // these three views are cleared.
            if (data.infoBean != null) {
                mDiscountName.setText(data.infoBean.coupon_name);
                mDiscountHint.setText(data.infoBean.coupon_desc);
                // A fixed text prefix is placed before the expiry, which is formatted as a
                // timestamp counted in seconds.
                mDiscountTime.setText("有效期至" + DateTimeUtils.formatSecondDateTime(data.expire_time));
            } else {
                mDiscountName.setText("");
                mDiscountHint.setText("");
                mDiscountTime.setText("");
            }
        }

        private void launchRandomComic(Context context, View view) {
            // Taps arriving too close together are dropped before any other check.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Each guard returns quietly, so only an unused coupon with data, info and a non-empty
            // comic id list gets past them.
            if (!"unused".equals(mCouponType)) {
                return;
            }
            if (getData() == null) {
                return;
            }
            if (getData().infoBean == null) {
                return;
            }
            if (getData().infoBean.comic_ids == null) {
                return;
            }
            if (getData().infoBean.comic_ids.isEmpty()) {
                return;
            }
            // The index from StringUtils.getRandom is passed straight to get, so it has to fall
            // below the list size.
            int pos = StringUtils.getRandom(getData().infoBean.comic_ids.size());
            LogUtils.d("SHE", "random===" + pos);
            ComicDetailActivity.launcher(context, getData().infoBean.comic_ids.get(pos));
        }
    }
}
