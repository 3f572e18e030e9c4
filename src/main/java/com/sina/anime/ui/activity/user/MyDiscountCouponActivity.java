/*
 * Shows the user's discount coupons in tabs. configViews reads a starting tab from the intent and
 * builds a pager whose pages are DiscountCouponFragment instances for unused, used and expired
 * coupons. It then links the tab strip to the pager and selects the starting tab. The tab titles
 * come from a string array resource.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.ui.fragment.DiscountCouponFragment;

public class MyDiscountCouponActivity extends BaseAndroidActivity {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tab)
    SmartTabLayout mSmartTabLayout;

    /**
     * Index of the page to open first; start(Context, int) stores it under DISCOUNT_COUPON_TYPE,
     * and configViews falls back to 0 when the extra is absent.
     */
    private int mDefaultIndex = 0;

    public static final int ROWS_NUM = 50;

    public BaseFragmentPagerAdapter mFragmentPagerAdapter;

    public static final String DISCOUNT_COUPON_TYPE = "discount_coupon_type";

    public static final String UNUSED="unused";
    public static final String USED="used";
    public static final String EXPIRED="expired";

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDiscountCouponActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int discountCouponType) {
        Intent intent = new Intent(context, MyDiscountCouponActivity.class);
        intent.putExtra(DISCOUNT_COUPON_TYPE, discountCouponType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_focus;
    }

    @Override
    protected void configViews() {
        if (getIntent() != null) {
            mDefaultIndex = getIntent().getIntExtra(DISCOUNT_COUPON_TYPE, 0);
        }

        setBaseToolBar(getString(R.string.my_discount_coupon));
        //阴影
        mToolbar.setShadow(false);
        // Elevation can only be set from API 21 onward; setting it to 0 there, together with
        // setShadow(false), keeps the toolbar flat against the tabs.
        if (Build.VERSION.SDK_INT >= 21) {
            //改变toolbar阴影大小
            mToolbar.setElevation(0);
        }

        //加载标题
        String[] tabTitles = getResources().getStringArray(R.array.my_discount_coupon);

        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(), tabTitles) {
            @Override
            public Fragment getItem(int position) {

                // Position 0 maps to UNUSED, 1 to USED, and every other position to EXPIRED, so
                // any fourth title in the array would also show expired coupons.
                return DiscountCouponFragment.newInstance(position==0?
                        UNUSED : position==1 ? USED : EXPIRED);
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mSmartTabLayout.setViewPager(mViewPager);
        // Keeps up to two pages on each side of the current one alive, so with three tabs none of
        // them is destroyed when switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(mDefaultIndex);

    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

}
