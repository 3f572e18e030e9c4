/*
 * Reads all its input from the intent extras written by start, so it makes no request and switches
 * refresh and load-more off. The factory receives the preselected position and reports clicks, and
 * a choice leaves this page only through an item click.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.CouponItemBean;
import com.sina.anime.rxbus.EventVoucherMobi;
import com.sina.anime.ui.factory.DiscountCouponMobiFactory;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

/**
 * 为一个充值/购买套餐选择优惠券：列出套餐可用的券，当前所用的一张带选中标记；
 * 点选一张可用的券后以 EventVoucherMobi 通知支付弹窗并关闭
 */
public class DiscountCouponsActivity extends BaseAndroidActivity {
    private static final String EXTRA_POS = "pos";
    private static final String EXTRA_PACKAGE_NAME = "package_name";
    private static final String EXTRA_COUPONS = "coupons";

    public static void start(Context context, int currentPos, String packageName, ArrayList<CouponItemBean> couponList) {
        // A null context makes start a no-op instead of throwing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DiscountCouponsActivity.class);
        intent.putExtra(EXTRA_POS, currentPos);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        // The list goes in as a Serializable extra, so its CouponItemBean elements must be
        // serializable.
        intent.putExtra(EXTRA_COUPONS, couponList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_coupons;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.discount_coupons_title));
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        TextView textPackageName = findViewById(R.id.textPackageName);
        textPackageName.setText(packageName);
        // A null or empty package name hides the line entirely.
        textPackageName.setVisibility(TextUtils.isEmpty(packageName) ? View.GONE : View.VISIBLE);

        ArrayList<CouponItemBean> coupons = (ArrayList<CouponItemBean>) getIntent().getSerializableExtra(EXTRA_COUPONS);
        // A missing extra falls back to an empty list, so the adapter still gets a list and the
        // empty hint below is shown.
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        DiscountCouponMobiFactory factory = new DiscountCouponMobiFactory();
        // -1 is passed when the caller set no position.
        factory.setSelectPos(getIntent().getIntExtra(EXTRA_POS, -1));
        factory.setOnItemClickListener(pos -> {
            // Only the position is posted, so it refers to the order of the list that was passed
            // to start.
            RxBus.post(new EventVoucherMobi(pos));
            finish();
        });
        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(coupons);
        adapter.addItemFactory(factory);

        XRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are off because the whole list came in the intent.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        if (coupons.isEmpty()) {
            emptyLayout(getString(R.string.discount_coupons_empty));
        }
    }

    @Override
    public String getPageName() {
        return "选择优惠券";
    }
}
