/*
 * Shows one paged vertical list of hot comics for a broadcast-day tab, fetched through
 * ComicRequest by that tab's pub_day. Loading starts lazily on first display, and again on
 * pull-to-refresh (only when logged in), on a RefreshEvent from the RxBus, or on retry; load-more
 * asks for the page after pageNum. The page_num of each response decides whether the shared
 * comicList is replaced (page 1) or appended to. After every success or failure the parent
 * SuperHotFragment is asked to update its badge, and scrolling forwards fast-back updates to a
 * FastBackHost parent.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.listener.FastBackHost;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.DayPubTabBean;
import com.sina.anime.bean.follow.HotComicListBean;
import com.tortetor.common.event.RxBus;
import com.sina.anime.rxbus.RefreshEvent;
import com.sina.anime.ui.factory.FollowComicFactory;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.ComicRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class HotComicFragment extends BaseAndroidFragment implements FastBackHost {
    /** 布局中的变量 */
    @BindView(R.id.x0)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.iq)
    FrameLayout mFrameLayout;

    /**
     * Created in initRecyclerView, so loadPage depends on configViews having run first.
     */
    private ComicRequest requestHelper;

    public AssemblyRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter, which showResult changes in place before notifying.
     * onDestroyView swaps in a fresh list, and initRecyclerView builds its adapter over whatever
     * list is current.
     */
    public ArrayList<ComicItemBean> comicList = new ArrayList<>();

    private DayPubTabBean dayPubTab;

    /**
     * Holds the page number the server last reported, not the one requested. Load-more asks for
     * this plus one, and onDestroyView resets it to 1.
     */
    private int pageNum = 1;

    /**
     * Tab index from the arguments, used for the item factory's statistics params and for the page
     * name.
     */
    private int position = 0;

    Runnable pendingTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * The hot list is stored under "data", but onCreate reads back only "position" and "tab".
     */
    public static HotComicFragment newInstance(int position, DayPubTabBean bean, HotComicListBean hotList) {
        HotComicFragment fragment = new HotComicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("tab", bean);
        bundle.putSerializable("data", hotList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
            dayPubTab = (DayPubTabBean) getArguments().getSerializable("tab");
        }
    }

    @Override
    protected void configViews() {
        initRecyclerView();
        subscribeRxBus();
        loadinglayout();
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Drops any posted pendingTask from the empty-layout view before the view hierarchy is
        // torn down.
        if (mEmptyLayoutView != null) mEmptyLayoutView.removeCallbacks(pendingTask);
        comicList.clear();
        comicList = new ArrayList<>();
        pageNum = 1;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fx;
    }

    @SuppressWarnings("unchecked")
    private void initRecyclerView() {
        requestHelper = new ComicRequest(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        // A zero change duration makes item changes appear at once instead of cross-fading.
        mXRecyclerView.getItemAnimator().setChangeDuration(0);

        adapter = new AssemblyRecyclerAdapter(comicList);
        adapter.addItemFactory(new FollowComicFactory().setTongjiParams("hot", position));
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Logged-out users get no request: the refresh spinner is stopped and a toast is
                // shown.
                if (!LoginHelper.isLogin()) {
                    mXRecyclerView.refreshComplete();
                    ToastUtils.showResource(R.string.ev);
                } else {
                    loadPage(1);
                }
            }

            @Override
            public void onLoadMore() {
                // Continues from the page last reported. For example, after page 3 has arrived,
                // this requests page 4.
                loadPage(pageNum + 1);
            }
        });

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateFastBack();
            }
        });
    }

    private void subscribeRxBus() {
        addDisposable(RxBus.getDefault().subscribe(o -> {
            if (o instanceof RefreshEvent) {
                loadPage(1);
            }
        }));
    }

    public void loadPage(final int page) {
        requestHelper.getHotList(page, dayPubTab.pub_day, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean bean) {
                handleResult((HotComicListBean) parser, bean);
            }

            protected void handleResult(HotComicListBean followComicListBean, CodeMsgBean bean) {
                // A null list view means the view has already been unbound, so late responses are
                // ignored.
                if (mXRecyclerView == null) return;
                showResult(followComicListBean);
                notifyParent();
            }

            @Override
            protected void onError(ApiException e) {
                if (mXRecyclerView == null) return;
                // Stops the indicator that matches the request, either pull-to-refresh for page 1
                // or load-more for later pages.
                if (page == 1) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                // If items are already on screen, a toast keeps them visible. With nothing to
                // show, the failed layout is used so the user can retry.
                if (!comicList.isEmpty()) {
                    ToastUtils.showMessage(e.getMessage());
                } else {
                    failedLayout(e);
                }
                notifyParent();
            }
        });
    }

    private void showResult(HotComicListBean followComicListBean) {
        if (followComicListBean != null) {
            // The response's page_num drives both the next load-more and the choice between
            // replacing and appending.
            pageNum = followComicListBean.page_num;
            if (followComicListBean.page_num == 1) {
                mXRecyclerView.refreshComplete();
                comicList.clear();
                comicList.addAll(followComicListBean.mHotList);
            } else {
                comicList.addAll(followComicListBean.mHotList);
            }

            adapter.notifyDataSetChanged();

            // Example: page_num 3 with page_total 3 gives noMore. So does an empty mHotList even
            // when page_total is larger.
            boolean noMore = followComicListBean.page_num >= followComicListBean.page_total || followComicListBean.mHotList.isEmpty();
            if (mXRecyclerView != null) {
                mXRecyclerView.setNoMoreWithText(noMore, getActivity().getResources().getString(R.string.io));
            }
        }
        // Runs even for a null response, so an empty list still switches to the empty layout.
        if (comicList.isEmpty()) {
            emptyLayout();
        } else {
            dismissEmpty();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadPage(1);
    }

    @Override
    public boolean canFastBack() {
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mXRecyclerView);
    }

    @Override
    public String getPageName() {
        return getWeekTitle(position);
    }

    @Override
    public void setRefreshing(boolean enabled) {
        FabBtnUtils.fastBack(mXRecyclerView, adapter, enabled);
    }

    @Override
    public void updateFastBack() {
        if (getParentFragment() instanceof FastBackHost) {
            ((FastBackHost) getParentFragment()).updateFastBack();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private String[] chineseNumbers = new String[]{"一", "二", "三", "四", "五", "六", "七"};

    /**
     * Adds the numeral at position to the base title, so position 2 yields "放送表左三". An index
     * outside 0–6 throws inside the try, and the base title "放送表" is kept.
     */
    private String getWeekTitle(int position) {
        String title = "放送表";
        try {
            title = "放送表左" + chineseNumbers[position];
        } catch (Exception e) {

        }
        return title;
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        if (mXRecyclerView == null) return;
        mXRecyclerView.setRefresh(refreshEnabled);
    }

    public void notifyParent() {
        // Casts the parent to SuperHotFragment. With no parent fragment, nothing is updated.
        SuperHotFragment fragment = (SuperHotFragment) getParentFragment();
        if (fragment != null) {
            fragment.updateParentBadge();
        }
    }

    @Override
    public void onFirstLoadFragment() {
        loadPage(1);
        super.onFirstLoadFragment();
    }
}
