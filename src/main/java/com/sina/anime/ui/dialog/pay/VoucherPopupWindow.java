/*
 * Shows a list of coupons in a popup as wide as a given view. The constructor inflates the layout
 * and sets up a RecyclerView whose item factory reports taps. setData or setDataDiscount append
 * coupons and resize the list, and a tap on an item passes that coupon to the registered listener
 * and closes the popup. Tapping the root layout also closes it. dismiss is guarded by a flag, so
 * its work runs at most once per instance.
 */
package com.sina.anime.ui.dialog.pay;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.user.BaseCouponBean;
import com.sina.anime.bean.user.DiscountCouponBean;
import com.sina.anime.bean.user.VoucherCouponBean;
import com.sina.anime.ui.factory.VoucherCouponPopFactory;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

/**
 * @ClassName: VoucherPopupWindow
 * @Description: 代金券popWindow
 */
public class VoucherPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Set by the first dismiss call and never reset, so later calls, including the nested one
     * inside dismiss, return at once.
     */
    private boolean isDismiss = false;
    private View window;
    private RecyclerView recyclerView;
    private AssemblyRecyclerAdapter assemblyRecyclerAdapter;
    private LinearLayout id_ll_root;

    /**
     * Collects coupons of both kinds across setData and setDataDiscount calls; nothing here clears
     * it, so repeated calls append duplicates.
     */
    private List<BaseCouponBean> mData = new ArrayList<>();
    private Context context;

    public VoucherPopupWindow(final Context context, View view) {

        this.context = context;

        window = LayoutInflater.from(context).inflate(R.layout.pop_voucher, null);
        setContentView(window);
        // Width comes from the anchor's measured width, so the view must already be measured;
        // before measurement this is 0.
        setWidth(view.getMeasuredWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Style 0 turns off the show and hide animation; focusable plus outside-touchable lets a
        // touch outside close the popup.
        setAnimationStyle(0);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        initView();
    }

    private void dismissInternal() {
        super.dismiss();
    }

    /**
     * With no listener set, the tap is ignored and the popup stays open.
     */
    private void notifyItemSelected(BaseCouponBean baseCouponBean) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(baseCouponBean);
            dismiss();
        }
    }


    /**
     * Android 4.1 及以下版本延后执行 dismiss
     */
    private void dismiss4Pop() {
        // Posting defers dismissInternal to a later message on this thread's looper;
        // dismissInternal calls PopupWindow.dismiss directly, bypassing the guarded override.
        new Handler().post(() -> dismissInternal());
    }

    private void initView() {
        id_ll_root = window.findViewById(R.id.root);
        recyclerView = window.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with no list; setView supplies the data later through setDataList.
        assemblyRecyclerAdapter = new AssemblyRecyclerAdapter((List) null);
        assemblyRecyclerAdapter.addItemFactory(new VoucherCouponPopFactory().setOnItemClickListener(item -> {
            notifyItemSelected(item);
        }));
        recyclerView.setAdapter(assemblyRecyclerAdapter);
        id_ll_root.setOnClickListener(this);
    }


    private void setView() {
        if (mData != null && assemblyRecyclerAdapter != null) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // More than three coupons fixes the list height to dimen_113dp so the rest scroll; for
            // example, four items get the fixed height while three wrap their content.
            if (mData.size() > 3) {
                params.height = (int) context.getResources().getDimension(R.dimen.dimen_113dp);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            assemblyRecyclerAdapter.setDataList(mData);
        }

    }

    @Override
    public void dismiss() {
        if (isDismiss) return;

        isDismiss = true;
        dismiss();
        // On API 16 and below the real dismiss is posted rather than run immediately.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            dismiss4Pop();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root) {
            dismiss();
        }
    }

    /**
     * Null or empty input returns without touching the list; otherwise the items are appended and
     * setView resizes and refreshes the list.
     */
    public void setData(List<VoucherCouponBean> payCouponBeans) {
        if (payCouponBeans == null || payCouponBeans.isEmpty()) {
            return;
        }

        for (VoucherCouponBean couponBean :
                payCouponBeans) {
            mData.add(couponBean);
        }
        setView();
    }

    public void setDataDiscount(List<DiscountCouponBean> payCouponBeans) {
        if (payCouponBeans == null || payCouponBeans.isEmpty()) {
            return;
        }

        for (DiscountCouponBean couponBean :
                payCouponBeans) {
            mData.add(couponBean);
        }
        setView();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(BaseCouponBean baseCouponBean);
    }
}
