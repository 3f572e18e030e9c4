/*
 * Shows a two-column grid of comics for one category tag. Pages are requested from HomeApi with
 * filterParams, which holds cate_id, end_status and comic_pay_status, plus a page number. The
 * first load happens during setup, with both status filters at 0, when the init argument is set.
 * Later loads come from a SortFilterEvent for this tag, from refresh, from load-more or from
 * retry. loadSortPage's callback clears or appends to sortItems depending on page and resetData,
 * and it manages the empty, failed and no-more states. Item clicks open the comic detail and
 * upload a click statistic that includes the host SortActivity's selections.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.SortResultBean;
import com.sina.anime.bean.comic.SortResultItemBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.sina.anime.rxbus.SortFilterEvent;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.SortActivity;
import com.sina.anime.ui.factory.SortsFactory;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.HomeApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class SortFragment extends BaseAndroidFragment {
    @BindView(R.id.x0)
    XRecyclerView mxRecyclerView;
    private List<SortResultItemBean> sortItems = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    private SortScrollListener scrollListener;
    /**
     * Width of the left divider line drawn on items in the right column.
     */
    private int itemSpacing = 1;

    /**
     * Set from the response's page_num. Load-more requests this value plus one.
     */
    private int currentPage = 1;

    private HomeApi sortApi = new HomeApi(this);

    private String sortTag;
    private Map<String, Object> filterParams = new HashMap<>(16);
    /**
     * When true, initRecyclerView starts the first load itself instead of waiting for a filter
     * event.
     */
    private boolean loadOnInit = false;

    public static SortFragment newInstance(String tag, boolean init) {
        Bundle bundle = new Bundle();
        SortFragment fragment = new SortFragment();
        bundle.putString("SORT_TAG", tag);
        bundle.putBoolean("SORT_FRAGMENT_INIT", init);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setScrollListener(SortScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void configViews() {
        if (getArguments() != null) {
            sortTag = getArguments().getString("SORT_TAG");
            loadOnInit = getArguments().getBoolean("SORT_FRAGMENT_INIT");
        }
        subscribeFilterEvents();

        // With no tag, the list is never set up, and only the empty layout is shown.
        if (StringUtils.isEmpty(sortTag)) {
            emptyLayout();
        } else {
            initRecyclerView();
        }
    }

    /**
     * Only the fragment whose tag equals the event's cate_id copies the three filter values and
     * reloads, clearing its old items first.
     */
    private void subscribeFilterEvents() {
        addDisposable(RxBus.getInstance().subscribe(o -> {
            if (o instanceof SortFilterEvent) {
                SortFilterEvent filterEvent = (SortFilterEvent) o;


                if (sortTag != null && sortTag.equals(filterEvent.getParams().get("cate_id")))
                {
                    filterParams.put("cate_id", filterEvent.getParams().get("cate_id"));
                    filterParams.put("end_status", filterEvent.getParams().get("end_status"));
                    filterParams.put("comic_pay_status", filterEvent.getParams().get("comic_pay_status"));
                    loadinglayout();
                    loadSortPage(1, true);
                }
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private void initRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mxRecyclerView.setLayoutManager(manager);

        mxRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mxRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int dataPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Example: dataPosition 2 gives 1 % 2 = 1, so it gets a left line; 3 gives 0 and
                // gets none; 4 gets a line again. Java's remainder keeps the sign, so position 0
                // gives -1 and falls through.
                if ((dataPosition - 1) % 2 == 1) {
                    builder.setLeftSideLine(true, 0, itemSpacing, 0, 0);
                    return builder.create();
                } else if (dataPosition == 0 || dataPosition == 1) {
                    return builder.create();
                } else {
                    return builder.create();
                }
            }
        });


        adapter = new AssemblyRecyclerAdapter(sortItems);
        adapter.addItemFactory(new SortsFactory().setListener(position -> {
            // Ignores clicks whose position is outside the current items, for example after the
            // list has been cleared.
            if (position < 0 || sortItems.size() <= position) return;
            ComicDetailActivity.launcher(getActivity(), sortItems.get(position).comic_id);
            uploadClickStat(position, sortItems.get(position).comic_id);
        }));
        mxRecyclerView.setAdapter(adapter);
        mxRecyclerView.getItemAnimator().setChangeDuration(0);
        mxRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadSortPage(1, false);
            }

            @Override
            public void onLoadMore() {
                loadSortPage(currentPage + 1, false);
            }
        });
        if (loadOnInit) {
            // These default filters are what later refresh and load-more requests reuse until a
            // filter event replaces them.
            filterParams.put("cate_id", sortTag);
            filterParams.put("end_status", 0);
            filterParams.put("comic_pay_status", 0);
            loadinglayout();
            loadSortPage(1, false);
        }

        mxRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener == null) return;
                // Passes the vertical delta together with the current scroll state, so the
                // listener can tell dragging from settling.
                int state = recyclerView.getScrollState();
                scrollListener.onScrolled(dy, state);
            }
        });
    }

    private void uploadClickStat(int index, String comicId) {
        // Statistics are uploaded only when the host is a SortActivity, because its selection
        // params are read from there.
        if (getActivity() == null || !(getActivity() instanceof SortActivity)) return;
        Map<String, String> mHeadMap = ((SortActivity) getActivity()).mHeadSelect.getTongjiParams();
        Map<String, String> mSortMap = ((SortActivity) getActivity()).mSortSelect.getTongjiParams();
        Map<String, String> map = new HashMap<>();
        map.put("comic_id", comicId);
        map.put("index", String.valueOf(index));
        // Header params are added first and sort params after. putAll overwrites equal keys, so
        // sort params win, and either map can replace comic_id or index.
        if (mHeadMap != null && mHeadMap.size() > 0) {
            map.putAll(mHeadMap);
        }
        if (mSortMap != null && mSortMap.size() > 0) {
            map.putAll(mSortMap);
        }
        // Keys and values come from the same map, so the two arrays stay in matching order.
        PointLog.upload(map.keySet().toArray(), map.values().toArray(), "02", "006", "001");
    }

    /**
     * resetData is true only for filter events, where old items must be cleared even if the new
     * filter returns nothing or fails.
     */
    private void loadSortPage(int page, boolean resetData) {
        sortApi.requestSortList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean bean) {
                handleResult((SortResultBean) parser, bean);
            }

            protected void handleResult(SortResultBean sortResultBean, CodeMsgBean bean) {
                if (mxRecyclerView != null) {
                    mxRecyclerView.refreshComplete();
                }
                // A null or empty result ends here. A reset clears the list first. An empty list
                // then shows the empty message and expands the app bar, while an existing list
                // keeps its items, ends load-more for later pages, and shows a toast.
                if (sortResultBean == null || sortResultBean.mSortResultList == null || sortResultBean.mSortResultList.isEmpty()) {
                    if (sortItems != null) {
                        if (resetData) {
                            sortItems.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (sortItems.isEmpty()) {
                            dismissEmpty();
                            showEmpty();
                        } else {
                            if (page != 1 && mxRecyclerView != null) mxRecyclerView.loadMoreComplete();
                            ToastUtils.showResource(R.string.e_);
                        }
                    } else {
                        dismissEmpty();
                        showEmpty();
                    }
                    return;
                }
                // The empty or loading layout is hidden 500 ms later rather than at once.
                new Handler().postDelayed(() -> dismissEmpty(), 500);

                currentPage = sortResultBean.page_num;

                // Page 1 replaces the items and later pages append. currentPage is already updated
                // from the response at this point.
                if (page == 1 && sortItems != null) {
                    sortItems.clear();
                }
                if (sortItems != null) {
                    sortItems.addAll(sortResultBean.mSortResultList);
                }

                adapter.notifyDataSetChanged();

                if (mxRecyclerView != null) {
                    // Example: page_num 2 with page_total 2 sets noMore. An empty page has already
                    // returned above.
                    boolean noMore = sortResultBean.page_num >= sortResultBean.page_total;
                    mxRecyclerView.setNoMore(noMore);
                }
            }

            @Override
            protected void onError(ApiException e) {
                // On a failed filter reload, the old category's items are cleared so they are not
                // left under the new filter.
                if (resetData && sortItems != null) {
                    sortItems.clear();
                    adapter.notifyDataSetChanged();
                }
                // If items remain, they stay visible and a toast shows the error. Otherwise the
                // failed layout offers a retry.
                if (sortItems != null && !sortItems.isEmpty()) {
                    dismissEmpty();
                    if (page == 1) {
                        if (mxRecyclerView != null) mxRecyclerView.refreshComplete();
                    } else {
                        if (mxRecyclerView != null) mxRecyclerView.loadMoreComplete();
                    }
                    ToastUtils.showMessage(e.getMessage());
                } else {
                    if (mxRecyclerView != null) mxRecyclerView.refreshComplete();
                    failedLayout(e);
                }
            }
        }, filterParams, page);
    }

    private void showEmpty() {
        // Besides the empty message, expands the host SortActivity's app bar.
        emptyLayout(getString(R.string.ej));
        if (getActivity() instanceof SortActivity) {
            ((SortActivity) getActivity()).expandAppBar();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A fragment with no tag stays on the empty message, because it has no list to load into.
        if (StringUtils.isEmpty(sortTag)) {
            dismissEmpty();
            emptyLayout(getString(R.string.ej));
        } else {
            loadSortPage(1, false);
        }
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g0;
    }

    public interface SortScrollListener {
        void onScrolled(int dy, int state);
    }
}
