/*
 * Renders rows of a coupon picker popup, one per BaseCouponBean, each showing a single text view.
 * Voucher rows are highlighted when they match the coupon held by VoucherHelper, discount rows by
 * their own isSelect flag. Taps on a row pass its bean to the optional listener set through the
 * chainable setter.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.user.BaseCouponBean;
import com.sina.anime.bean.user.DiscountCouponBean;
import com.sina.anime.bean.user.VoucherCouponBean;
import com.sina.anime.widget.pay.VoucherHelper;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 优惠券弹窗列表Factory
 *
 */
public class VoucherCouponPopFactory extends AssemblyRecyclerItemFactory<VoucherCouponPopFactory.MyItem> {

    @Override
    public boolean isTarget(Object itemData) {
        // Any BaseCouponBean subtype is claimed, but onSetData styles only VoucherCouponBean and
        // DiscountCouponBean; other subtypes leave the view as it was.
        return itemData instanceof BaseCouponBean;
    }

    /**
     * Stays null until setOnItemClickListener is called; taps are ignored in that case.
     */
    private onItemClickListener onItemClickListener;

    /**
     * Returns the factory so the call can be chained after construction.
     */
    public VoucherCouponPopFactory setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_voucher_coupon_pop, parent);
    }

    class MyItem extends AssemblyRecyclerItem<BaseCouponBean> {
        @BindView(R.id.des)
        TextView des;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The whole row is the tap target, not just the text view.
            getItemView().setOnClickListener((view) -> onItemViewClick(view));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, BaseCouponBean bean) {
            if(bean instanceof VoucherCouponBean){
                VoucherCouponBean voucherBean = (VoucherCouponBean) bean;
                des.setText(voucherBean.voucher_title);

                // Ids count as the same when TextUtils.equals matches them or both are empty, so a
                // voucher with an empty id matches a current coupon with a null id.
                VoucherCouponBean curCouponBean = VoucherHelper.getInstance().getCurCoupon();
                // Voucher highlight follows VoucherHelper's current coupon; with none selected
                // the row is shown unselected.
                if (curCouponBean != null) {
                    //与当前选中的券相同则高亮
                    if (TextUtils.equals(voucherBean.voucher_id, curCouponBean.voucher_id)
                            || (TextUtils.isEmpty(voucherBean.voucher_id) && TextUtils.isEmpty(curCouponBean.voucher_id))) {
                        //选中样式
                        des.setBackgroundResource(R.drawable.bg_4a90_4);
                        des.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        //未选中样式
                        des.setBackgroundResource(0);
                        des.setTextColor(Color.parseColor("#676767"));
                    }
                } else {
                    // No current coupon gives the same grey style as a mismatch.
                    des.setBackgroundResource(0);
                    des.setTextColor(Color.parseColor("#676767"));
                }
            }else if(bean instanceof DiscountCouponBean){
                DiscountCouponBean discountBean = (DiscountCouponBean) bean;
                // With no infoBean or an empty coupon_name, the text is cleared.
                if(discountBean.infoBean != null && !TextUtils.isEmpty(discountBean.infoBean.coupon_name)){
                    String discountName;
                    // When isCurrentEmpty is true only the name is shown; otherwise the value is
                    // appended, e.g. name "A" and coupon_value 5 give "A-5墨币".
                    if(discountBean.isCurrentEmpty()){
                        discountName = discountBean.infoBean.coupon_name;
                    }else {
                        discountName = discountBean.infoBean.coupon_name + "-" + discountBean.coupon_value + "墨币";
                    }
                    des.setText(discountName);
                } else {
                    des.setText("");
                }
                // Discount highlighting uses the bean's own isSelect flag and never consults
                // VoucherHelper.
                if (discountBean.isSelect) {
                    des.setBackgroundResource(R.drawable.bg_4a90_4);
                    des.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    des.setBackgroundResource(0);
                    des.setTextColor(Color.parseColor("#676767"));
                }
            }
        }

        private void onItemViewClick(View view) {
            // Drops a quick second tap so the listener is not called twice.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (VoucherCouponPopFactory.this.onItemClickListener != null) {
                // Passes the row's bean as it stands, so the listener must check whether it is a
                // voucher or a discount coupon.
                onItemClickListener.onItemClick(getData());
            }
        }
    }

    /**
     * Receives the bean of the tapped popup row.
     */
    public interface onItemClickListener {
        void onItemClick(BaseCouponBean bean);
    }
}
