/*
 * Renders read coupons for one of two list modes chosen when the factory is built. In mode 1 the
 * row shows the remaining count, a tappable-looking button and a badge on the first unread rows.
 * In any other mode it shows the invalid count and a status label that depends on is_expire.
 * Tapping anywhere on the row is routed to the button. The button handler logs an event for the
 * current mode and then opens the coupon's comic if it has an id.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sina.anime.R;
import com.sina.anime.bean.user.ReadCouponBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ReadCouponFactory extends AssemblyRecyclerItemFactory<ReadCouponFactory.MyItem> {
    /**
     * Fixed per factory. The value 1 selects the first mode described above; every other value
     * selects the second, for both display and logging.
     */
    private int CouponType;

    public ReadCouponFactory(int type) {
        CouponType = type;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof ReadCouponBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_read_coupon, parent);
    }

    class MyItem extends AssemblyRecyclerItem<ReadCouponBean> {

        @BindView(R.id.readCouponName)
        TextView mReadCouponName;
        @BindView(R.id.readCouponTime)
        TextView mReadCouponTime;
        @BindView(R.id.readCouponIcon)
        ImageView mReadCouponIcon;
        @BindView(R.id.readCouponNew)
        ImageView mReadCouponNew;
        @BindView(R.id.readCouponNum)
        TextView mReadCouponNum;
        @BindView(R.id.readCouponButton)
        TextView mReadCouponButton;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Listeners are set once per row in onConfigViews. getData() is read when the tap
            // happens, so a recycled row acts on the coupon it shows at that moment.
            getItemView().setOnClickListener((v) -> {
                onItemViewClicked(v);
            });
            mReadCouponButton.setOnClickListener((v) -> {
                onReadButtonClicked(context, v);
            });
        }

        private void onItemViewClicked(View v) {
            // performClick sends a row tap through the button's listener, so both paths log and
            // navigate the same way.
            mReadCouponButton.performClick();
        }

        private void onReadButtonClicked(Context mContext, View v) {
            // The event is logged before the fast-click check, so every tap in a burst is logged,
            // even though only the first one navigates. Both modes log the adapter position minus
            // one as the index. code_type "1" maps to first_ticket and any other value to
            // free_ticket.
            if (1 == CouponType) {
                PointLog.upload(
                        new String[]{"comic_id", "start_time", "end_time", "num", "index", "type"},
                        new Object[]{
                                getData().comicId,
                                getData().create_time,
                                getData().expire_time,
                                getData().code_remain_num,
                                getAdapterPosition() - 1,
                                getData().code_type.equals("1") ? "first_ticket" : "free_ticket"},
                        "04",
                        "039",
                        "004"
                );
            } else {
                // The second mode logs code_invalid_num as a String and uses the last event code
                // "005", where mode 1 uses "004".
                PointLog.upload(
                        new String[]{"comic_id", "start_time", "end_time", "num", "index", "type"},
                        new Object[]{
                                getData().comicId,
                                getData().create_time,
                                getData().expire_time,
                                String.valueOf(getData().code_invalid_num),
                                getAdapterPosition() - 1,
                                getData().code_type.equals("1") ? "first_ticket" : "free_ticket"},
                        "04",
                        "039",
                        "005"
                );
            }
            if (ClickUtils.isFastClick()) {
                return;
            }
            // A coupon with an empty or missing comicId logs the event but opens nothing.
            if (!TextUtils.isEmpty(getData().comicId)) {
                ComicDetailActivity.launcher(mContext, getData().comicId);
            }
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, ReadCouponBean data) {
            // Without a comic bean the row shows the placeholder cover and the name "漫画", so a
            // recycled row does not keep the previous coupon's values.
            if (data.readCouponComicBean != null) {
                ImageLoader.loadRounded(getItemView().getContext(), data.readCouponComicBean.comicHcover, 8, R.mipmap.ic_holder_comic_hcover, mReadCouponIcon);
                mReadCouponName.setText(data.readCouponComicBean.comicName);
            } else {
                // Clearing Glide cancels any load still pending for a recycled row, so it cannot
                // replace the placeholder later.
                Glide.with(getItemView().getContext()).clear(mReadCouponIcon);
                mReadCouponIcon.setImageResource(R.mipmap.ic_holder_comic_hcover);
                mReadCouponName.setText("漫画");
            }
            // The validity text joins the formatted create_time and expire_time with a "~".
            mReadCouponTime.setText("使用期限 " + DateTimeUtils.formatChineseDate(data.create_time) + "~" + DateTimeUtils.formatChineseDate(data.expire_time));
            if (1 == CouponType) {
                mReadCouponButton.setBackgroundResource(R.drawable.selector_bg_btn_login);
                mReadCouponButton.setText("点击看漫画");
                // In mode 1 the count shows code_title, an "x", then the remaining number; the
                // other mode uses the invalid number.
                mReadCouponNum.setText(data.code_title + "x" + data.code_remain_num);
            } else {
                mReadCouponButton.setBackgroundResource(R.drawable.bg_ccc_radius_4);
                mReadCouponButton.setText(data.is_expire ? "已过期" : "已使用");
                mReadCouponNum.setText(data.code_title + "x" + data.code_invalid_num);
            }
            // Only in mode 1, the first user_read_code_unread_num positions get the new badge. For
            // example, a value of 2 marks positions 0 and 1, and a value of 0 marks none.
            if (1 == CouponType && position < data.user_read_code_unread_num) {
                mReadCouponNew.setVisibility(View.VISIBLE);
            } else {
                mReadCouponNew.setVisibility(View.GONE);
            }
        }
    }
}
