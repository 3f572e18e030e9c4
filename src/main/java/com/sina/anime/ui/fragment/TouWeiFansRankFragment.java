/*
 * Shows one comic's rank list in a vertical list, fetching the "week" or the "total" ranking
 * depending on the mode passed in through newInstance's arguments. configViews reads the mode and
 * footer bean, builds the adapter over mDataList, wires retry, subscribes to the bus and runs a
 * foreground load. A successful load replaces mDataList's contents in place, since the adapter
 * shares that list. When this fragment's mode equals the host ViewPager's current page, the
 * pager's height is resized to fit the rows. Any of four bus events triggers a background reload,
 * which suppresses the error and empty layouts.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.touwei.TWFooterBean;
import com.sina.anime.bean.touwei.TwRankListBean;
import com.sina.anime.rxbus.EventMobiExchange;
import com.sina.anime.rxbus.EventMobiRecharge;
import com.sina.anime.rxbus.EventTwSus;
import com.sina.anime.ui.factory.TouWeiRankFactory;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;

import app.api.FeedApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class TouWeiFansRankFragment extends BaseAndroidFragment {

    /**
     * Assigned by the host; when it is null, the height adjustment in loadData is skipped.
     */
    public ViewPager viewPager;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    private FeedApi touWeiService;
    /**
     * Created in the constructor so that the adapter built in initRecyclerView wraps this exact
     * list; loadData clears and refills it rather than reassigning it, so the adapter keeps seeing
     * the data.
     */
    public List<Object> mDataList;
    private AssemblyRecyclerAdapter adapter;
    public static final String MODE = "mode";
    public static final String TWFOOTERBEAN = "twfooterbean";
    /**
     * The mode is also compared with viewPager.getCurrentItem(), so these values are expected to
     * match the page index this fragment occupies (0 or 1).
     */
    public static final int MODE_FANS = 0;
    public static final int MODE_ALL = 1;
    private TWFooterBean twFooterBean;
    private int mode;

    public TouWeiFansRankFragment() {
        mDataList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tw_fans;
    }

    @Override
    protected void configViews() {
        Bundle bundle = getArguments();
        // Without arguments, mode stays 0 (the "week" ranking) and twFooterBean stays null, so
        // loadData goes straight to the failed layout.
        if (bundle != null) {
            mode = bundle.getInt(MODE);
            twFooterBean = (TWFooterBean) bundle.getSerializable(TWFOOTERBEAN);
        }

        // Must run after mode is read, because the item factory is built with the current mode.
        initRecyclerView();
        loadinglayout();
        mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onRetry() {
                loadData(false);
            }

            @Override
            public void onMultiFunction(int index) {

            }
        });
        initRxBus();
        // The first load is a foreground load (isBg false), so failures and an empty result show
        // their layouts.
        loadData(false);
    }


    private void error(ApiException e) {
        mEmptyLayoutView.failedLayout(e);
    }


    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssemblyRecyclerAdapter(mDataList);
        adapter.addItemFactory(new TouWeiRankFactory(mode));
        mRecyclerView.setAdapter(adapter);
        // Pull-refresh and load-more are off because one request returns the whole list; reloads
        // come only from retry and bus events.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }


    /**
     * All four handled event types cause the same background reload; any other event type is
     * ignored.
     */
    private void onBusEvent(Object object) throws Exception {
        if (object instanceof ResponseStatus) {
            loadData(true);
        } else if (object instanceof EventTwSus) {
            loadData(true);
        } else if (object instanceof EventMobiRecharge) {
            loadData(true);
        } else if (object instanceof EventMobiExchange) {
            loadData(true);
        }
    }

    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(object -> onBusEvent(object)));
    }

    /**
     * @param isBg 是否后台加载，后台加载时不显示错误和空页面
     */
    private void loadData(boolean isBg) {
        // Without the footer bean there is no comic_id to query, so even a background load fails
        // at once and shows the failed layout.
        if (twFooterBean == null) {
            error(null);
            return;
        }

        // MODE_FANS maps to "week"; any other mode, including MODE_ALL, maps to "total".
        String type = mode == MODE_FANS ? "week" : "total";
        // The API object is created lazily on the first load and reused for every later reload.
        if (touWeiService == null) {
            touWeiService = new FeedApi(this);
        }
        touWeiService.getFeedRankList(twFooterBean.comic_id, type, new ParserSubscriber<TwRankListBean>(getActivity()) {
            @Override
            protected void onError(@NonNull ApiException e) {
                if (!isBg) {
                    failedLayout(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull TwRankListBean data, CodeMsgBean codeMsgBean) {
                if (data != null) {
                    // An empty result leaves the existing rows in place; a foreground load shows
                    // the no-rank empty layout, while a background load changes nothing.
                    if (data.tWRankItemBeans.size() > 0) {
                        mDataList.clear();
                        mDataList.addAll(data.tWRankItemBeans);
                        adapter.notifyDataSetChanged();
                        if (viewPager != null && mode == viewPager.getCurrentItem()) {
                            // With 8 rows, the pager height becomes 8 times the pixel size of
                            // R.dimen.dimen_50dp; only the fragment on the current page does this,
                            // so a hidden page cannot resize the pager.
                            viewPager.getLayoutParams().height = viewPager.getResources().getDimensionPixelOffset(R.dimen.dimen_50dp) * mDataList.size();
                            viewPager.requestLayout();
                        }
                        dismissEmpty();
                    } else if (!isBg) {
                        emptyLayout(getActivity().getResources().getString(R.string.touwei_no_rank));
                    }
                } else {
                    if (!isBg) {
                        error(null);
                    }
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }


    public static TouWeiFansRankFragment newInstance(int mode, TWFooterBean twFooterBean) {
        TouWeiFansRankFragment touWeiFansRankFragment = new TouWeiFansRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MODE, mode);
        bundle.putSerializable(TWFOOTERBEAN, twFooterBean);
        touWeiFansRankFragment.setArguments(bundle);
        return touWeiFansRankFragment;
    }
}
