/*
 * Lists coupons for a product in a dialog. The arguments carry the type, the product id, an
 * optional coupon list and the onlyCanUse flag. onCreateView shows the given list, or, when none
 * was passed, requests the product's coupons and shows the response. showCoupons rebuilds the list
 * as one text row per coupon, skipping unusable ones when onlyCanUse is set. Disposables added to
 * the dialog are cleared in onDestroyView.
 */
package com.tortetor.agg.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortetor.agg.R;
import com.tortetor.agg.http.api.AggApi;
import com.tortetor.agg.http.bean.coupon.CouponBean;
import com.tortetor.agg.http.bean.coupon.CouponListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 商品详情的优惠券弹框：给出的券直接列出，没给时从服务端取该商品的券；onlyCanUse 时只列可用的券。
 */
public class BoxDetailDialog extends DialogFragment implements DisposableHost {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LinearLayout listLayout;
    /**
     * Read from the arguments in onCreateView before either path reaches showCoupons.
     */
    private boolean onlyCanUse;

    public static BoxDetailDialog newInstance(int type, String spuId, ArrayList<CouponBean> couponList, boolean onlyCanUse) {
        BoxDetailDialog dialog = new BoxDetailDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("spuId", spuId);
        args.putSerializable("couponList", couponList);
        args.putBoolean("onlyCanUse", onlyCanUse);
        dialog.setArguments(args);
        return dialog;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agg_dialog_box_detail, container, false);
        listLayout = view.findViewById(R.id.agg_coupon_list);
        Bundle args = getArguments();
        onlyCanUse = args.getBoolean("onlyCanUse");
        ArrayList<CouponBean> coupons = (ArrayList<CouponBean>) args.getSerializable("couponList");
        // An empty list is still non-null, so it shows an empty dialog rather than fetching; only
        // a missing list triggers the request.
        if (coupons != null) {
            showCoupons(coupons);
        } else {
            new AggApi(this).getSpuCouponList(new ParserSubscriber<CouponListBean>() {
                @Override
                protected void onSuccess(CouponListBean bean, CodeMsgBean codeMsgBean) {
                    showCoupons(bean.couponBeans);
                }

                @Override
                protected void onError(ApiException e) {
                    ToastUtils.show(e.getMessage());
                }
            }, args.getString("spuId"));
        }
        return view;
    }

    private void showCoupons(List<CouponBean> coupons) {
        // The response can arrive after onDestroyView has set this to null, so rows are only added
        // while the view exists.
        if (listLayout == null) {
            return;
        }
        // Clearing first keeps a later call from appending to the rows already shown.
        listLayout.removeAllViews();
        for (CouponBean coupon : coupons) {
            if (onlyCanUse && !coupon.isCanUse) {
                continue;
            }
            TextView item = new TextView(getContext());
            // Each row joins the value text, the name and the limit condition with single spaces.
            item.setText(coupon.couponValueText + " " + coupon.coupon_name + " " + coupon.couponLimtiCondition);
            listLayout.addView(item);
        }
    }

    @Override
    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    public android.content.Context getDisposableContext() {
        return getContext();
    }

    @Override
    public void onDestroyView() {
        // Clears the added disposables and drops the layout reference, so a late response finds
        // null and returns.
        disposables.clear();
        listLayout = null;
        super.onDestroyView();
    }
}
