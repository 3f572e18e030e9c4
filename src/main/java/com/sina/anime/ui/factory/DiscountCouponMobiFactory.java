/*
 * Supplies selectable coupon rows for CouponItemBean data and reports taps on them. The factory
 * holds one selected position and one click listener, both shared by all rows. setSelectPos stores
 * the position and redraws the whole list, so only the row whose bind position matches shows its
 * selection images. MyItem fills texts, colours and background according to coupon_type. A tap
 * reaches the listener only for coupons whose canUseVoucher returns true.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.mobi.CouponItemBean;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class DiscountCouponMobiFactory extends AssemblyRecyclerItemFactory<DiscountCouponMobiFactory.MyItem> {
    private OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first bound position counts as selected until setSelectPos is called.
     */
    private int selectPos;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof CouponItemBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // With no adapter attached, the position is only stored and takes effect on the next bind.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.item_discount_coupon_mobi, viewGroup);
    }

    class MyItem extends AssemblyRecyclerItem<CouponItemBean> {
        @BindView(R.id.imgBg)
        ImageView mImgBg;
        @BindView(R.id.imgBgSelect)
        ImageView mImgBgSelect;
        @BindView(R.id.imgRT)
        ImageView mImgRT;
        @BindView(R.id.imgRead)
        ImageView mImgRead;
        @BindView(R.id.guideLine)
        Guideline mGuideLine;
        @BindView(R.id.textNum)
        TextView mTextNum;
        @BindView(R.id.textLimit)
        TextView mTextLimit;
        @BindView(R.id.textCouponNum)
        TextView mTextCouponNum;
        @BindView(R.id.textCouponDes)
        TextView mTextCouponDes;
        @BindView(R.id.constraintLayoutBg)
        ConstraintLayout mConstraintLayoutBg;
        /**
         * Kept from onConfigViews for the colour lookups in onSetTextColor, so that hook must run
         * before onSetData.
         */
        Context mContext;

        MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // One listener per row; it reads getData at tap time, so recycling the row needs no
            // new listener.
            getItemView().setOnClickListener(view -> onItemClicked(view));
        }


        @Override
        protected void onSetData(int position, CouponItemBean data) {
            // Type 1 shows coupon_value with a currency label, type 2 a voucher price, type 3
            // hides both and shows the read image. Any other type only gets colours and the blue
            // background.
            if (data.coupon_type == 1) {            //墨币
                mTextNum.setText(String.valueOf(data.coupon_value));
                mTextLimit.setText("墨币");
                // The count line joins the name and coupon_num, so a name "A" with 3 coupons gives
                // "A x 3" followed by a unit character.
                mTextCouponNum.setText(data.coupon_name + " x " + data.coupon_num + "张");
                mTextCouponDes.setText(data.coupon_desc);
                mTextNum.setVisibility(View.VISIBLE);
                mTextLimit.setVisibility(View.VISIBLE);
                mImgRead.setVisibility(View.GONE);
                onSetTextColor(R.color.color_003B64, R.color.color_3876A1, R.mipmap.icon_mobi_coupon_bg_blue);
            } else if (data.coupon_type == 2) {
                // The stored voucher price is divided by 100 before it is displayed.
                mTextNum.setText(String.valueOf(data.voucher_price / 100));
                mTextLimit.setText("元");
                mTextCouponNum.setText(data.voucher_title + " x " + data.coupon_num + "张");
                mTextCouponDes.setText(data.voucher_intro);
                mTextNum.setVisibility(View.VISIBLE);
                mTextLimit.setVisibility(View.VISIBLE);
                mImgRead.setVisibility(View.GONE);
                onSetTextColor(R.color.color_6D3B04, R.color.color_9E630B, R.mipmap.icon_mobi_coupon_bg_yellow);
            } else if (data.coupon_type == 3) {
                mTextCouponNum.setText(data.cate_name_read + " x " + data.coupon_num + "张");
                mTextCouponDes.setText(data.cate_name_read + "，每张仅可使用一次");
                // INVISIBLE rather than GONE keeps the number and label's space in the layout
                // while hiding them.
                mTextNum.setVisibility(View.INVISIBLE);
                mTextLimit.setVisibility(View.INVISIBLE);
                mImgRead.setVisibility(View.VISIBLE);
                onSetTextColor(R.color.color_9E0B0B, R.color.color_9C3636, R.mipmap.icon_mobi_coupon_bg_red);
            } else {
                onSetTextColor(R.color.color_6D3B04, R.color.color_9E630B, R.mipmap.icon_mobi_coupon_bg_blue);
            }
            // Compares the bind position with selectPos, so callers of setSelectPos must use the
            // same numbering as onSetData's position.
            if (selectPos == position) {
                mImgBgSelect.setVisibility(View.VISIBLE);
                mImgRT.setVisibility(View.VISIBLE);
            } else {
                mImgBgSelect.setVisibility(View.GONE);
                mImgRT.setVisibility(View.GONE);
            }
        }

        /**
         * The first colour goes to the count line, the second to the description and the label,
         * and the drawable becomes mImgBg's background.
         */
        private void onSetTextColor(int colorGrey, int colorLight, int subjectColor) {
            mImgBg.setBackgroundResource(subjectColor);
            mTextCouponNum.setTextColor(ContextCompat.getColor(mContext, colorGrey));
            mTextCouponDes.setTextColor(ContextCompat.getColor(mContext, colorLight));
            mTextLimit.setTextColor(ContextCompat.getColor(mContext, colorLight));
        }

        private void onItemClicked(View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Nothing is reported when no listener is set or the coupon cannot be used.
            if (onItemClickListener != null && getData().canUseVoucher()) {
                // The reported index is one less than the adapter position, so a row at adapter
                // position 2 is reported as 1.
                onItemClickListener.onItemClick(getAdapterPosition() - 1);
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}
