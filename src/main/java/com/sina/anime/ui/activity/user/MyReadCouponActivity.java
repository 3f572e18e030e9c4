/*
 * Shows the user's reading coupons in two swipeable tabs, one per coupon kind, with a help button
 * in the toolbar. configViews reads the requested tab from the launch intent and subscribes to
 * coupon events. It then builds a pager adapter that creates each tab's fragment lazily, and
 * selects the starting page. A statistic is logged at startup and on every page change. Coupon
 * events can set isReadTicket, which is read only when the help button reports its click.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.rxbus.EventReadCoupon;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.fragment.ReadCouponFragment;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;

/**
 * 我的阅读券
 */
public class MyReadCouponActivity extends BaseAndroidActivity {

    /**
     * Intent extra holding READ_COUPON_NEW or READ_COUPON_OLD; any value other than 1 opens the
     * second tab.
     */
    public static final String READ_COUPON_TYPE = "read_coupon_type";
    public static final int READ_COUPON_NEW = 1; // new is default tag
    public static final int READ_COUPON_OLD = 2;

    @BindView(value = R.id.viewPager)
    ViewPager mViewPager;
    @BindView(value = R.id.tab)
    SmartTabLayout mSmartTabLayout;

    /**
     * Coupon type requested at launch; stays 1 (first tab) when the intent carries no extra.
     */
    private int mDefaultIndex = 1;

    /**
     * 帮助
     */
    private void showHelpPage(View view) {
        // Reports whether a non-empty coupon event has arrived, as "1" or "0", before opening the
        // help web page.
        PointLog.upload(new String[]{"have_read_ticket"}, new Object[]{isReadTicket ? "1" : "0"}, "04", "039", "006");
        WebViewActivity.launch(this, "http://comic.example/app/read_code/help_page?_request_from=pc");
    }

    /**
     * Only an EventReadCoupon saying the list is not empty changes state. The flag is never set
     * back to false, so once any event reports coupons it stays true for this activity.
     */
    private void onReadCouponEvent(Object mObject) throws Exception {
        if(mObject != null && mObject instanceof EventReadCoupon) {
            boolean isEmpty = ((EventReadCoupon)mObject).isReadCouponEmpty;
            if(!isEmpty) {
                isReadTicket = true;
            }
        }
    }
    private void initRxBus() {
        // Every object posted on the bus reaches this handler, which filters by type; the
        // subscription is handed to the base class through addDisposable.
        addDisposable(RxBus.observe().subscribe(mObject -> {
            onReadCouponEvent(mObject);
        }));
    }

    public static void start(Context context){
        Intent intent = new Intent(context, MyReadCouponActivity.class);
        context.startActivity(intent);
    }

    /**
     * readCouponType is stored under READ_COUPON_TYPE; the no-argument start omits it, so the
     * first tab opens.
     */
    public static void start(Context context, int readCouponType) {
        Intent intent = new Intent(context, MyReadCouponActivity.class);
        intent.putExtra(READ_COUPON_TYPE, readCouponType);
        context.startActivity(intent);
    }

    /**
     * Cached per activity so getItem returns the same fragment for a position on every call.
     */
    private ReadCouponFragment mReadCouponNewFragment;
    private ReadCouponFragment mReadCouponOldFragment;

    private boolean isReadTicket = false;

    public BaseFragmentPagerAdapter mFragmentPagerAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_focus;
    }

    private String[] mTabArray;

    @Override
    protected void configViews() {
        if(getIntent() != null) {
            // A missing extra falls back to 1, matching the field default.
            mDefaultIndex = getIntent().getIntExtra(READ_COUPON_TYPE, 1);
        }
        initRxBus();
        setBaseToolBar(getString(R.string.my_read_coupon));
        mToolbar.setShadow(false);    //阴影线
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上要去掉阴影
            mToolbar.setElevation(0);
        }
        // The toolbar's menu image serves as the help button.
        mToolbarMenuImg.setVisibility(View.VISIBLE);
        mToolbarMenuImg.setImageResource(R.mipmap.ic_read_coupon_help);
        mToolbarMenuImg.setOnClickListener(this::showHelpPage);
        mTabArray = getResources().getStringArray(R.array.my_read_coupon);
        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(), mTabArray) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the new-coupon list and every other position the old-coupon list;
                // the tab titles come from the my_read_coupon string array.
                if(position == 0) {
                    if(mReadCouponNewFragment == null) {
                        mReadCouponNewFragment = ReadCouponFragment.newInstance(READ_COUPON_NEW);
                    }
                    return mReadCouponNewFragment;
                } else {
                    if(mReadCouponOldFragment == null) {
                        mReadCouponOldFragment = ReadCouponFragment.newInstance(READ_COUPON_OLD);
                    }
                    return mReadCouponOldFragment;
                }
            }
        };

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    PointLog.upload("04", "039", "002");
                } else {
                    PointLog.upload("04", "039", "003");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mSmartTabLayout.setViewPager(mViewPager);
        // Maps the type to a page: 1 goes to page 0, and 2 or any other value goes to page 1. The
        // startup report below uses the same mDefaultIndex == 1 test and the same codes as
        // onPageSelected.
        mViewPager.setCurrentItem(mDefaultIndex == 1 ? 0 : 1);

        // 初始化时也上报一次
        if(mDefaultIndex == 1) {
            PointLog.upload("04", "039", "002");
        } else {
            PointLog.upload("04", "039", "003");
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean shouldPageStatistic() {
        // Page name is empty and base page statistics are off; this screen's statistics come from
        // the explicit PointLog uploads.
        return false;
    }
}
