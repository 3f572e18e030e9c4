/*
 * Shows one day tab of the hot comics schedule as a paged pull-to-refresh list. Data comes either
 * from a HotComicListBean passed in the arguments or saved state, or from getHotList for the tab's
 * pub_day. Every result goes through showData, which merges pages into comicItems and then points
 * the bean's mHotList at comicItems, so the bean doubles as the saved state. The first fill is
 * deferred through loadDataTask, posted on the empty-layout view and removed in onDestroyView.
 * Scrolls and the FastBackHost calls are forwarded to the parent fragment and to the fast-back
 * helper.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.listener.FastBackHost;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.DayPubTabBean;
import com.sina.anime.bean.follow.HotComicListBean;
import com.sina.anime.rxbus.RefreshEvent;
import com.tortetor.common.event.RxBus;
import com.sina.anime.ui.factory.FollowComicFactory;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.ComicRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class HotActivityComicFragment extends BaseAndroidFragment implements FastBackHost {

    public AssemblyRecyclerAdapter adapter;
    /**
     * Last shown result. After showData its mHotList is the comicItems list itself, and it is what
     * onSaveInstanceState stores.
     */
    public HotComicListBean hotComicList;
    @BindView(R.id.x0) XRecyclerView mXRecyclerView;
    @BindView(R.id.iq) FrameLayout mFrameLayout;
    private ComicRequest api;

    private DayPubTabBean tab;

    private ArrayList<ComicItemBean> comicItems = new ArrayList<>();
    /**
     * Page number of the last shown response; onLoadMore asks for the page after it.
     */
    private int currentPage = 1;
    /**
     * Tab index from the arguments, used for the item factory's statistics parameters and for the
     * page title.
     */
    private int position = 0;

    Runnable loadDataTask = new Runnable() {
        @Override
        public void run() {
            // Cached data is reused only if it has a list and was fetched for the current
            // hotListType. A bean for another type, or one without a list, falls back to fetching
            // page 1.
            if (hotComicList != null && hotComicList.mHotList != null && SexSkinUtils.hotListType().equals(hotComicList.sex)) {
                showData(hotComicList);
            } else {
                loadPage(1);
            }
        }
    };

    public static HotActivityComicFragment newInstance(int index, DayPubTabBean tabBean, HotComicListBean hotComicListBean) {
        HotActivityComicFragment fragment = new HotActivityComicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putSerializable("tab", tabBean);
        bundle.putSerializable("data", hotComicListBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
            tab = (DayPubTabBean) getArguments().getSerializable("tab");
            // Saved state wins over the arguments, so after recreation the last shown merged list
            // is restored rather than the bean passed at creation.
            if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
                hotComicList = (HotComicListBean) savedInstanceState.getSerializable("data");
            } else {
                hotComicList = (HotComicListBean) getArguments().getSerializable("data");
            }
        }
    }

    @Override
    protected void configViews() {
        initRecyclerView();
        subscribeRxBus();
        showLoading();
        // Posting runs the first load on a later main-thread turn instead of inside configViews.
        // onDestroyView removes the task so it cannot run against a destroyed view.
        mEmptyLayoutView.post(loadDataTask);
    }

    @Override
    public void onDestroyView() {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.removeCallbacks(loadDataTask);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fx;
    }

    private void initRecyclerView() {
        api = new ComicRequest(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);

        mXRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int position) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Draws a 4F bottom line under positions 1 to size-1. For example, with 3 items,
                // positions 1 and 2 get the line, while position 0 and anything past the data get
                // an empty divider.
                if (position < comicItems.size() && position != 0) {
                    builder.setBottomSideLine(true, getResources().getColor(R.color.gg), 4F, 0F, 0F);
                }
                return builder.create();
            }
        });
        // A zero change duration removes the change animation for updated rows.
        mXRecyclerView.getItemAnimator().setChangeDuration(0);

        adapter = new AssemblyRecyclerAdapter(comicItems);
        adapter.addItemFactory(new FollowComicFactory().setTongjiParams("page_name_hot_recommend", position));
        mXRecyclerView.setAdapter(adapter);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Logged-out users get only the toast. The header is stopped first so it does not
                // keep spinning.
                if (!LoginHelper.isLogin()) {
                    mXRecyclerView.refreshComplete();
                    ToastUtils.showRes(R.string.ev);
                } else {
                    loadPage(1);
                }
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last shown one; for example, after page 2 has been
                // shown this asks for page 3.
                loadPage(currentPage + 1);
            }
        });

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes every scroll step to notifyParent, which forwards it to a parent fragment
                // that implements FastBackHost.
                notifyParent();
            }
        });
    }

    private void subscribeRxBus() {
        addDisposable(RxBus.getDefault().subscribe(event-> {
            if (event instanceof RefreshEvent) {
                // Any RefreshEvent on the bus reloads from page 1. The subscription is registered
                // through addDisposable.
                loadPage(1);
            }
        }));
    }

    public void loadPage(final int page) {
        api.getHotList(page, tab.pub_day, new ParserSubscriber(getActivity()) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean status) {
                handleData((HotComicListBean) parser, status);
            }

            protected void handleData(HotComicListBean data, CodeMsgBean status) {
                // The response can arrive after the view was unbound, when the bound field is
                // null; nothing is touched in that case.
                if (mXRecyclerView == null) {
                    return;
                }
                showData(data);
            }

            @Override
            protected void onError(ApiException e) {
                if (mXRecyclerView == null) {
                    return;
                }
                // Stops whichever indicator matches the request: page 1 comes from a refresh or
                // the first load, and later pages come from load-more.
                if (page == 1) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }

                if (!comicItems.isEmpty()) {
                    ToastUtils.showText(e.getMessage());
                } else {
                    failedLayout(e);
                }
            }
        });
    }

    private void showData(HotComicListBean data) {
        // currentPage is updated even when the view is gone, so the next load-more still asks for
        // the page after this one.
        currentPage = data.page_num;
        if (mXRecyclerView == null) {
            return;
        }
        // Identity check: a bean already passed through showData has mHotList == comicItems, and
        // clearing the list and then adding it to itself would empty it.
        if (data.mHotList == comicItems) {
            // The cached bean already holds comicItems itself, which is shown as it is.
        } else if (data.page_num == 1) {
            mXRecyclerView.refreshComplete();

            comicItems.clear();
            comicItems.addAll(data.mHotList);
        } else {
            comicItems.addAll(data.mHotList);
        }
        adapter.notifyDataSetChanged();

        // For example, page_num 3 with page_total 3, or an empty page, turns load-more off and
        // shows the end text.
        boolean noMore = data.page_num >= data.page_total || data.mHotList.isEmpty();
        mXRecyclerView.setNoMoreWithText(noMore, getActivity().getResources().getString(R.string.io));

        if (comicItems.isEmpty()) {
            emptyLayout();
        } else {
            dismissEmpty();
        }
        // Keeping the bean but swapping in comicItems makes the saved state hold every merged
        // page, not just the last response.
        hotComicList = data;
        hotComicList.mHotList = comicItems;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Refetches page 1 each time the fragment becomes visible, which replaces any merged later
        // pages.
        loadPage(1);
    }

    @Override
    public boolean isAtTop() {
        // Reports at top when the fast-back button would not be shown for this list.
        return !FabBtnUtils.shouldShowLinearLayoutFastBtn(mXRecyclerView);
    }

    @Override
    public String getPageName() {
        return getTabTitle(position);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        FabBtnUtils.fastBack(mXRecyclerView, adapter, refresh);
    }

    @Override
    public void notifyParent() {
        if (getParentFragment() instanceof FastBackHost) {
            ((FastBackHost) getParentFragment()).notifyParent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.putSerializable("data", hotComicList);
        }
    }

    private String getTabTitle(int position) {
        // Default title, kept when position falls outside the numeral table.
        String tabTitle = "放送表";
        try {
             // Positions 0 to 6 append the matching numeral; for example, position 2 appends the
             // third entry. Any other index throws ArrayIndexOutOfBoundsException, which is
             // swallowed.
             tabTitle = "放送表左" + chineseNumerals[position];
        } catch (Exception e) {}
        return tabTitle;
    }

    /**
     * Declared after its use, but field initializers run at construction, so it is filled before
     * getTabTitle can be called.
     */
    private String[] chineseNumerals = {"一","二","三","四","五","六","七"};
}
