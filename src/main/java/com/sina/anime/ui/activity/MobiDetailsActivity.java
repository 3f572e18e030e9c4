/*
 * Shows a paged list of the user's coin transactions under a header item that holds the coin
 * balance. The toolbar fades from transparent to opaque as the list scrolls. configViews sets up
 * the service, toolbar and list, shows the loading layout and requests page 1, then subscribes to
 * the event bus. A recharge event, or an exchange event whose mResult is Integer.MIN_VALUE,
 * reloads from page 1. mDataList is shared by the adapter and every load: index 0 holds the
 * balance and transaction entries follow, so a size of one or less means no transactions are
 * shown. start refuses to open the screen in child mode.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.sina.anime.rxbus.EventMobiExchange;
import com.sina.anime.rxbus.EventMobiRecharge;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.CatCookieDetailsFactory;
import com.sina.anime.ui.factory.MobiDetailHeaderFactory;
import com.sina.anime.ui.listener.UserInfoCallback;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.VcoinApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class MobiDetailsActivity extends BaseAndroidActivity {

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    private List<Object> mDataList = new ArrayList<>();

    private MobiDetailHeaderFactory headerFactory;

    private VcoinApi mService;

    /**
     * Page number taken from the last successful, non-empty reply, starting at 1. A failed
     * load-more leaves it unchanged, so the next attempt asks for the same page again.
     */
    private int currentPage = 1;

    /**
     * Balance used when the header is first added. A value of 0 makes loadData start an
     * asynchronous user-info refresh.
     */
    private int defaultCoinNum = 0;

    /**
     * An exchange event with any other mResult is ignored, as is any other object on the bus.
     */
    private void onMobiEvent(Object o) {
        if (o != null && o instanceof EventMobiRecharge) {
            loadData(1);
        } else if (o != null && o instanceof EventMobiExchange) {
            EventMobiExchange eventMobiExchange = (EventMobiExchange) o;
            if (eventMobiExchange.mResult == Integer.MIN_VALUE) {
                loadData(1);
            }
        }
    }

    private void showVcoinRule(View v) {
        WebViewActivity.launch(mContext, 1, "http://comics.example/special/day_welfare/vcoin_rule", "墨币规则");
    }

    /**
     * Runs only when logged in. The asynchronous result only updates defaultCoinNum, and errors
     * are ignored.
     */
    private void getUserInfo() {
        if (LoginHelper.isLogin()) {
            UserInfoRequestUtil.requestRefreshUserInfo(this, new UserInfoCallback() {
                @Override
                public void onSuccess(UserBean userBean) {
                    defaultCoinNum = userBean.userTotalVcoin;
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobi_detail;
    }

    @Override
    protected void configViews() {
        initView();
        loadinglayout();
        loadData(1);
        initRxBus();
    }

    private void initListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips the calculation before the toolbar has been laid out, so there is no
                // division by a zero height.
                if (mToolbar.getHeight() <= 0) return;
                View topView = recyclerView.getLayoutManager().findViewByPosition(1);
                // Once that item is off screen, findViewByPosition returns null and the toolbar
                // keeps its last state.
                if (topView == null) return;
                // Offset of the item above the list top, divided by toolbar height and negated, so
                // scrolling up gives a positive value. With a 100px toolbar, top -50 gives 0.5,
                // and top -150 gives 1.5, which setToolBarDark caps at 1.
                float top = topView.getTop() / (float) mToolbar.getHeight();
                top = -top;
                setToolBarDark(top);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssemblyRecyclerAdapter(mDataList);
        headerFactory = new MobiDetailHeaderFactory(getClass());
        adapter.addItemFactory(headerFactory);
        adapter.addItemFactory(new CatCookieDetailsFactory(getClass()));
        mRecyclerView.setAdapter(adapter);

        // Pull-to-refresh is off and load-more is on, so reaching the end of the list calls
        // onLoadMore, which asks for the page after currentPage.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(currentPage + 1);
            }
        });
    }

    private void initRxBus() {
        // Every object posted on the bus reaches onMobiEvent, which filters by type.
        addDisposable(RxBus.observe().subscribe(o -> onMobiEvent(o)));
    }

    private void initView() {
        mService = new VcoinApi(this);
        setBaseToolBar(getString(R.string.vcoin_details), getString(R.string.mobi_rule));
        // Starts fully transparent, with white title and icons, before any scrolling.
        setToolBarDark(0);
        mToolbarMenuTxt.setOnClickListener(v -> showVcoinRule(v));
        initRecyclerView();
        initListener();
    }

    private void loadData(final int page_num) {
        // Re-read on every load. It seeds the header only while mDataList is empty, which is on
        // the first load.
        defaultCoinNum = LoginHelper.getUserVcoin();

        if (defaultCoinNum == 0) {
            getUserInfo();
        }

        if (mDataList.isEmpty()) {
            mDataList.add(defaultCoinNum);
        }

        mService.getVcoinList(page_num, new ParserSubscriber<VcoinListBean>(this) {

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());

                // If only the header is present, the whole page switches to the failure layout.
                // Otherwise the list stays and only the matching refresh or load-more spinner
                // stops.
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
            protected void onSuccess(@NonNull VcoinListBean listBean, CodeMsgBean codeMsgBean) {
                if (listBean != null && listBean.dataList != null && listBean.dataList.size() > 0) {
                    dismissEmpty();
                    // currentPage follows page_num from the response, not the page that was
                    // requested.
                    currentPage = listBean.page_num;
                    if (page_num == 1) {
                        // A page-1 result replaces the whole list and rebuilds the header from
                        // LoginHelper.getUserVcoin().
                        mDataList.clear();
                        mDataList.add(LoginHelper.getUserVcoin());
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    mDataList.addAll(listBean.dataList);
                    adapter.setDataList(mDataList);
                    // Load-more is disabled once page_num reaches page_total; for example, page 3
                    // of 3 ends paging.
                    mRecyclerView.setNoMore(listBean.page_num >= listBean.page_total);
                } else {
                    // An empty reply with only the header present shows the empty layout. If
                    // entries are already listed, it just stops the spinner and keeps them.
                    if (mDataList.size() <= 1) {
                        emptyLayout(5, getString(R.string.empty_vcoin_details));
                    } else {
                        if (page_num == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                }
            }
        });
    }

    private void setToolBarDark(float scale) {
        // Caps scale at 1 so alpha stays at most 255. Above 0.8, which means an alpha above 204,
        // the toolbar switches to dark text, a black back icon and a shadow.
        if (scale > 1) {
            scale = 1f;
        }
        // mutate() keeps this alpha change on the toolbar's own drawable, not on drawable state
        // shared with other views.
        mToolbar.getBackground().mutate().setAlpha((int) (255 * scale));
        if (scale > 0.8) {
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

    public static void start(Context context) {
        ChildModeManager manager = ChildModeManager.getInstance();
        if (manager.isChildModeOn()) {
            ToastUtils.showShortRes(R.string.child_mode_nonsupport);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MobiDetailsActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry always restarts from page 1.
        loadData(1);
    }

    @Override
    public String getPageName() {
        return "墨币明细";
    }

}
