/*
 * Shows the user's vouchers in swipeable tabs, one page per status: unused, used and expired.
 * configViews reads an optional starting tab index from the launching intent, builds a pager
 * adapter with titles from a string array, and links the pager to the tab strip. Tapping the
 * toolbar menu text opens a rule page with whatever rule text the visible page's fragment holds.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.ui.activity.RuleDesActivity;
import com.sina.anime.ui.fragment.VoucherCouponFragment;

public class MyVoucherCouponActivity extends BaseAndroidActivity {

    /**
     * Intent extra key for the tab shown first; start(Context, int) sets it, and configViews reads
     * it with 0 as the default.
     */
    public static final String DISCOUNT_COUPON_TYPE = "discount_coupon_type";

    public static final int ROWS_NUM = 50;

    /**
     * Status codes passed to VoucherCouponFragment; page 0 maps to UNUSED, page 1 to USED, and any
     * other position to EXPIRED.
     */
    public static final String UNUSED = "1";
    public static final String USED = "2";
    public static final String EXPIRED = "3";

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.tab)
    SmartTabLayout mSmartTabLayout;


    public BaseFragmentPagerAdapter mFragmentPagerAdapter;

    private int mDefaultIndex = 0;

    @Override
    protected int getLayoutId() {
        // Reuses the activity_my_focus layout, which must therefore contain the viewPager and tab
        // ids or binding throws.
        return R.layout.activity_my_focus;
    }

    @Override
    protected void configViews() {
        if (getIntent() != null) {
            mDefaultIndex = getIntent().getIntExtra(DISCOUNT_COUPON_TYPE, 0);
        }
        setBaseToolBar(getString(R.string.my_vocucher_coupon));
        mToolbar.setShadow(false);
        // setElevation exists only from API 21, so older devices rely on setShadow(false) alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
        String[] array = getResources().getStringArray(R.array.my_discount_coupon);
        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(), array) {
            @Override
            public Fragment getItem(int position) {
                // Positions past 1 all fall into the last branch; for example, position 2 creates
                // newInstance("3").
                String status = UNUSED;
                if (position == 0) {
                    status = UNUSED;
                } else if (1 == position) {
                    status = USED;
                } else {
                    status = EXPIRED;
                }
                return VoucherCouponFragment.newInstance(status);
            }
        };

        mViewPager.setAdapter(mFragmentPagerAdapter);
        mSmartTabLayout.setViewPager(mViewPager);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with three
        // tabs no fragment is destroyed while swiping among them.
        mViewPager.setOffscreenPageLimit(2);
        // Called after the adapter is attached. ViewPager clamps an out-of-range index, so
        // start(context, 5) with three tabs lands on the last one.
        mViewPager.setCurrentItem(mDefaultIndex);
    }

    @OnClick(R.id.toolbarMenuTxt)
    public void onclick(View view) {
        if (view.getId() == R.id.toolbarMenuTxt) {
            // mCurrentFragment belongs to the base adapter and may be null before any page is
            // shown. The rule page opens only when that fragment is a VoucherCouponFragment whose
            // rule is non-empty.
            Fragment mCurrentFragment = mFragmentPagerAdapter.mCurrentFragment;
            if (mCurrentFragment != null && mCurrentFragment instanceof VoucherCouponFragment) {
                String rule = ((VoucherCouponFragment) mCurrentFragment).getRule();
                if (!TextUtils.isEmpty(rule)) {
                    RuleDesActivity.newInstance(MyVoucherCouponActivity.this, "代金券规则", rule);
                }
            }
        }
    }

    public void setToobar() {
        setBaseToolBar(getString(R.string.my_vocucher_coupon), "规则说明");
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyVoucherCouponActivity.class);
        context.startActivity(starter);
    }

    public static void start(Context context, int discountType) {
        Intent start = new Intent(context, MyVoucherCouponActivity.class);
        start.putExtra(DISCOUNT_COUPON_TYPE, discountType);
        context.startActivity(start);
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}
