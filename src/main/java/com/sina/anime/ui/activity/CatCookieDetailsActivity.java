/*
 * Shows a paged list of credit log entries under a header item that holds the user's cookie count,
 * with a toolbar that fades in as the list scrolls. configViews builds the toolbar, the RxBus
 * subscription, the adapter and the scroll listener, shows the loading layout and requests page 1.
 * loadData fetches a page through CreditApi and either replaces mDataList or appends to it.
 * Element 0 of mDataList is the count shown by the header factory, and later elements are log
 * rows. When the stored count is zero, getUserInfo fetches it from the server and rewrites element
 * 0.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.credit.CreditDetailListBean;
import com.sina.anime.rxbus.EventMobiExchange;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.CatCookieDetailsFactory;
import com.sina.anime.ui.factory.CatCookieHeaderFactory;
import com.sina.anime.ui.listener.UserInfoCallback;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;
import app.api.CreditApi;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 喵饼详情
 */
public class CatCookieDetailsActivity extends BaseAndroidActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbarMenuImg)
    ImageView mToolbarMenu;

    private AssemblyRecyclerAdapter adapter;
    private CatCookieHeaderFactory headerFactory;
    /**
     * This list is shared with the adapter. Element 0 holds the header count and the rest are log
     * rows, so a size of 1 or less means no rows are loaded.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Holds the page number the server last reported; load more requests the page after it.
     */
    private int currentPage = 1;
    private CreditApi mCreditService;
    //喵饼数量
    private int defaultCatCookeNum = 0;

    /**
     * Receives every bus object. Anything other than an EventMobiExchange is ignored, and only a
     * result equal to Integer.MIN_VALUE reloads from page 1, which rebuilds the header and the
     * rows.
     */
    private void onMobiExchangeEvent(Object object) throws Exception {
        if (object == null) {
            return;
        }
        if (!(object instanceof EventMobiExchange)) {
            return;
        }
        final EventMobiExchange exchangeEvent = (EventMobiExchange) object;
        int mMobiId = exchangeEvent.mResult;
        if (mMobiId == Integer.MIN_VALUE) {
            loadData(1);
        }

    }

    /**
     * 打开喵饼规则页面
     */
    private void showCreditRule(View view) {
        WebViewActivity.launchTortetor(mContext, "http://comics.example/special/day_welfare/credit_rule", "喵饼规则");
    }

    /**
     * Does nothing when logged out. On success, the fetched total is stored only if no count is
     * known yet, so a nonzero count read in loadData is kept. Errors leave the header unchanged.
     */
    private void getUserInfo() {
        if (!LoginHelper.isLogin()) return;
        UserInfoRequestUtil.requestRefreshUserInfo(this, new UserInfoCallback() {
            @Override
            public void onSuccess(UserBean userBean) {
                if (defaultCatCookeNum == 0) {
                    defaultCatCookeNum = userBean.userTotalCredit;
                }
                mDataList.set(0, defaultCatCookeNum);
                if (!mDataList.isEmpty()) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    private void initListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Returning while the toolbar has no height yet avoids dividing by zero.
                if (mToolbar.getHeight() <= 0) {
                    return;
                }
                // Alpha is how far the item at position 1 has moved above the top, relative to the
                // toolbar height. For example, with a 100 px toolbar and the item's top at -50,
                // alpha is 0.5. When the item is off screen and not found, the last alpha stays.
                View topView = recyclerView.getLayoutManager().findViewByPosition(1);
                if (topView == null) return;
                float alpha = (float) -topView.getTop() / mToolbar.getHeight();
                setToolBarDark(alpha);
            }
        });
    }

    private void initRecyclerView() {
        //recyclerview
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this);
        verticalLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(verticalLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssemblyRecyclerAdapter(mDataList);
        headerFactory = new CatCookieHeaderFactory(getClass());
        adapter.addItemFactory(headerFactory);
        adapter.addItemFactory(new CatCookieDetailsFactory(CatCookieDetailsActivity.class));
        mRecyclerView.setAdapter(adapter);
        // Pull refresh is disabled, so page 1 comes from configViews, onRetry and the bus event,
        // even though onRefresh is also wired to page 1.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the one the server last reported.
                loadData(currentPage + 1);
            }
        });
    }

    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(o -> onMobiExchangeEvent(o)));
    }

    private void initView() {
        mCreditService = new CreditApi(this);
        // Starts with alpha 0: a transparent background, white title, back icon and menu text, and
        // no shadow.
        setBaseToolBar(getString(R.string.catcooke_record), getString(R.string.catcooke_rule));
        setToolBarDark(0);

        // Tapping the toolbar menu text opens the cookie rule page in WebViewActivity.
        mToolbarMenuTxt.setOnClickListener(this::showCreditRule);
        //初始化rxbus
        initRxBus();
        //初始化recyclerview
        initRecyclerView();

        initListener();
    }

    private void loadData(int page_num) {
        // Every load rereads the stored count. A zero count also starts a user-info request
        // alongside the log request.
        defaultCatCookeNum = LoginHelper.getUserCatCookie();
        if (mDataList.isEmpty()) {
            // The header element is added only when the list is empty, so loading later pages
            // never inserts a second count.
            mDataList.add(defaultCatCookeNum);
        }
        //获取喵饼
        if (defaultCatCookeNum == 0) {
            getUserInfo();
        }

        addDisposable(mCreditService.getCreditLog(new ParserSubscriber<CreditDetailListBean>(this) {

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
                // With only the header present there is nothing to show, so the failure layout is
                // used. Otherwise only the refresh or load-more indicator is finished and existing
                // rows stay.
                if (mDataList.size() <= 1) {
                    failedLayout(e);
                } else {
                    if (page_num == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onSuccess(@NonNull CreditDetailListBean creditDetailListBean, CodeMsgBean codeMsgBean) {
                if (creditDetailListBean == null || creditDetailListBean.detailList == null) {
                    if (mDataList.size() <= 1) {
                        emptyLayout(5, getString(R.string.empty_catcooke_details));
                    } else {
                        if (page_num == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                } else {
                    if (creditDetailListBean.detailList.size() > 0 && mRecyclerView != null) {
                        dismissEmpty();
                        // The page number from the response, not the requested one, becomes
                        // currentPage.
                        currentPage = creditDetailListBean.page_num;
                        if (page_num == 1) {
                            // Page 1 replaces everything: the list is cleared and the header count
                            // is re-added from LoginHelper before the new rows are appended.
                            mDataList.clear();
                            mDataList.add(LoginHelper.getUserCatCookie());
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        mDataList.addAll(creditDetailListBean.detailList);
                        adapter.setDataList(mDataList);
                        // Load more stops once the returned page reaches the total. For example,
                        // page 3 of 3 sets no more, while page 2 of 3 keeps loading enabled.
                        mRecyclerView.setNoMore(creditDetailListBean.page_num >= creditDetailListBean.page_total);
                    } else {
                        // An empty detail list is handled the same way as a missing one.
                        if (mDataList.size() <= 1) {
                            emptyLayout(5, getString(R.string.empty_catcooke_details));
                        } else {
                            if (page_num == 1) {
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                        }
                    }
                }
            }
        }, page_num));
    }

    private void setToolBarDark(float alpha) {
        // Alpha is clamped to the range 0 to 1.
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha < 0) {
            alpha = 0;
        }
        // Maps alpha from 0..1 to 0..255, so 0.5 becomes 127. mutate keeps the change from
        // reaching other views that share the same background drawable state.
        mToolbar.getBackground().mutate().setAlpha((int) (255 * alpha));
        // The image menu is hidden on every call, whatever the alpha.
        mToolbarMenu.setVisibility(View.GONE);
        // Above 0.8 the toolbar uses the dark title, back icon and menu text with a shadow. At 0.8
        // or below it uses the white versions without a shadow.
        if (alpha > 0.8) {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbar.setShadow(true);
        } else {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setShadow(false);
        }
    }

    /**
     * 页面跳转
     */
    public static void start(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, CatCookieDetailsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void configViews() {
        initView();
        // The loading layout is shown before the first request goes out.
        loadinglayout();
        loadData(1);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // After the base retry handling, the list reloads from page 1.
        loadData(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobi_detail;
    }

    @Override
    public String getPageName() {
        return "我的喵饼";
    }
}
