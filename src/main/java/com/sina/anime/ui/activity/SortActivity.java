package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.bean.comic.SortFilterBean;
import com.sina.anime.rxbus.SortFilterEvent;
import com.sina.anime.ui.fragment.SortFragment;
import com.sina.anime.view.IndicatorView;
import com.sina.anime.view.NoSlideViewPager;
import com.sina.anime.view.StateButton;
import com.sina.anime.view.selectLayout.SelectLayout;
import com.sina.anime.view.selectLayout.SelectTabLayout;
import com.tortetor.common.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.HomeApi;
import callback.ParserSubscriber;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 分类: one SortFragment page per category tag. The category tabs pick the page, the head rows pick
 * end status and pay status; each choice is sent to the pages as a SortFilterEvent.
 */
public class SortActivity extends BaseAndroidActivity {
    NoSlideViewPager mViewPager;
    CoordinatorLayout mCoordinatorLayout;
    public SelectTabLayout mSortSelect;
    public SelectLayout mHeadSelect;
    View mSelectLine;
    IndicatorView mIndicatorView;
    AppBarLayout mAppBarLayout;
    StateButton mTextSelectResultLeft;
    StateButton mTextSelectResultRight;
    RelativeLayout mRelSelectResult;

    private HomeApi mHomeApi = new HomeApi(this);
    private List<FilterItemBean> cateList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SortActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort;
    }

    @Override
    public String getPageName() {
        return "分类";
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.comicJumpSort));
        mHeadSelect.setOnSelectClickedListener((view, position, data, extra) -> {
            sendFilter();
            return true;
        });
        mSortSelect.setOnSortSelectListener(position -> mViewPager.setCurrentItem(position, false));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mSortSelect.selectItem(position);
                sendFilter();
            }
        });
        // The result bar stands in for the head rows while they are scrolled away.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            boolean collapsed = -verticalOffset >= appBarLayout.getTotalScrollRange() && verticalOffset != 0;
            mRelSelectResult.setVisibility(collapsed ? View.VISIBLE : View.GONE);
            mSelectLine.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        });
        loadinglayout();
        requestFilter();
    }

    private void requestFilter() {
        mHomeApi.getSortFilterList(new ParserSubscriber<SortFilterBean>(this) {
            @Override
            protected void onSuccess(SortFilterBean bean, CodeMsgBean codeMsgBean) {
                if (bean == null || bean.cateList.isEmpty()) {
                    emptyLayout();
                    return;
                }
                dismissEmpty();
                cateList.clear();
                cateList.addAll(bean.cateList);
                mSortSelect.setDataList(cateList);
                mHeadSelect.setDataList(bean.endAndPlayList);
                mIndicatorView.setup(1, cateList.size());
                String[] titles = new String[cateList.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = cateList.get(i).name;
                }
                mViewPager.setAdapter(new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(), titles) {
                    @Override
                    public Fragment getItem(int position) {
                        // Only the first page loads by itself; the others load on their filter event.
                        return SortFragment.newInstance(cateList.get(position).id, position == 0);
                    }
                });
                mSortSelect.selectItem(0);
                showSelectResult();
            }

            @Override
            protected void onError(ApiException e) {
                failedLayout(e);
            }
        });
    }

    private void sendFilter() {
        int position = mViewPager.getCurrentItem();
        if (position < 0 || position >= cateList.size()) return;
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cateList.get(position).id);
        Map<String, Object> select = mHeadSelect.getSelectParameters();
        params.put("end_status", select.containsKey("end_status") ? String.valueOf(select.get("end_status")) : "0");
        params.put("comic_pay_status", select.containsKey("comic_pay_status") ? String.valueOf(select.get("comic_pay_status")) : "0");
        showSelectResult();
        RxBus.post(new SortFilterEvent(params));
    }

    private void showSelectResult() {
        int position = mViewPager.getCurrentItem();
        if (position >= 0 && position < cateList.size()) {
            mTextSelectResultLeft.setText(cateList.get(position).name);
        }
        mTextSelectResultRight.setText(mHeadSelect.getTotalDataHint());
    }

    public void expandAppBar() {
        mAppBarLayout.setExpanded(true);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestFilter();
    }

    public void onViewClicked(View view) {
        // Each part of the result bar brings the head rows back.
        expandAppBar();
    }
}
