/*
 * Shows a paged feed of weibo posts with an optional horizontal author list as a header row, and
 * records which posts stayed on screen for more than three seconds. configViews wires the list,
 * dividers, listeners and bus subscription, then requests page 1. onListLoaded stores each page in
 * dataList and, when needed, fetches authors; their callbacks insert the header and end the
 * refresh or load-more spinner. View times live in newsViewTimes from attach to detach, and
 * qualifying ids move into reportedNewsIds. stopPageLog uploads those ids in batches of fifty and
 * then clears them.
 */
package com.sina.anime.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.kol.KolAuthorListBean;
import com.sina.anime.bean.kol.KolBaseListBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.rxbus.BusEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.KolAuthorHorizontalListFactory;
import com.sina.anime.ui.factory.KolMorePicFactory;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.functions.Consumer;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.FollowApi;

public class WeiboChildFragment extends BaseAndroidFragment implements Refreshable {

    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;

    /**
     * Read only when initAdapter builds the factories. It must be set before configViews, because
     * later changes never reach morePicFactory or authorHorizontalFactory.
     */
    public boolean isFollowMode = false;//是否为关注页面，用于传给3张图
    public AssemblyRecyclerAdapter adapter;

    /**
     * Holds post rows and at most one KolAuthorListBean header. mergeAuthorList only ever puts the
     * header at index 0, so other code looks for it there.
     */
    public List<Object> dataList = new ArrayList<>();
    /**
     * The page most recently returned by the server, set from the response in onListLoaded rather
     * than from the page requested. The callbacks use pageNum == 1 to choose refreshComplete over
     * loadMoreComplete.
     */
    public int pageNum = 1;
    private int pageTotal = 1;
    /**
     * Counts refreshes started while online, and is passed on to both item factories.
     */
    private int refreshCount = 0;//刷新次数
    /**
     * Counts load-more requests since the last refresh or fast-back tap; the count is sent with
     * the fast-back log event.
     */
    private int pullUpCount = 0;//上拉次数
    public FollowApi apiLoader;
    protected KolMorePicFactory morePicFactory;
    private KolAuthorHorizontalListFactory authorHorizontalFactory;
    public com.sina.anime.widget.divider.Y_DividerItemDecoration dividerDecoration;
    /**
     * The last author list that had entries. It is kept across failed or empty fetches, so the
     * header can be restored after page 1 clears dataList.
     */
    private KolAuthorListBean authorListBean = null;
    /**
     * Maps news_id to the millisecond time that post's current view began, for posts not yet
     * reported.
     */
    Map<String, Long> newsViewTimes = new HashMap<>(); // 记录每条微博的浏览开始时间
    /**
     * Ids that passed the three-second threshold. Tracking skips them until stopPageLog uploads
     * them and clears the set.
     */
    Set<String> reportedNewsIds = new HashSet<>();

    @Override
    protected void configViews() {
        // Created before loadPage(1) runs, since the loading path and loadAuthorList use it.
        apiLoader = new FollowApi(this);
        initAdapter();
        initItemDecoration();
        initListeners();
        subscribeRxBus();
        loadPage(1);
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        //禁止动画
        mXRecyclerView.getItemAnimator().setChangeDuration(0);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);

        adapter = new AssemblyRecyclerAdapter(dataList) {
            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // Only multi-picture post rows are timed; author header rows are ignored.
                if (holder instanceof KolMorePicFactory.MyItem) {
                    KolWeiBoMsgBean bean = ((KolMorePicFactory.MyItem) holder).getData();
                    if (bean != null && !TextUtils.isEmpty(bean.news_id) && !reportedNewsIds.contains(bean.news_id)) {
                        // A re-attach starts a new timer, so time is not added up across separate
                        // appearances of the same post.
                        newsViewTimes.put(bean.news_id, System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof KolMorePicFactory.MyItem) {
                    KolWeiBoMsgBean bean = ((KolMorePicFactory.MyItem) holder).getData();
                    if (bean != null && !TextUtils.isEmpty(bean.news_id) && !reportedNewsIds.contains(bean.news_id)) {
                        Long startTime = newsViewTimes.get(bean.news_id);
                        if (startTime != null) {
                            // Example: attached at 10,000 ms and detached at 13,500 ms gives
                            // 3,500, which is over 3,000, so the id is reported. A detach at
                            // 12,900 would not report it, but the post can still qualify on a
                            // later view.
                            long viewDuration = System.currentTimeMillis() - startTime;
                            if (viewDuration > 3000) { // 浏览超过3s
                                reportedNewsIds.add(bean.news_id);
                            }
                            //无论是否满足阈值，都从 map 中移除
                            newsViewTimes.remove(bean.news_id);
                        }
                    }
                }
            }
        };
        // Both factories read isFollowMode only here, at construction.
        morePicFactory = new KolMorePicFactory(isFollowMode, this);
        // refreshCount is still 0 here; onRefresh pushes later counts into the factory.
        authorHorizontalFactory = new KolAuthorHorizontalListFactory().setCompactMode(isFollowMode).setDisplayCount(refreshCount);
        adapter.addItemFactory(morePicFactory);
        adapter.addItemFactory(authorHorizontalFactory);
        mXRecyclerView.setAdapter(adapter);
    }

    private void initItemDecoration() {
        dividerDecoration = new com.sina.anime.widget.divider.Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public com.sina.anime.widget.divider.Y_Divider getDivider(int position) {
                com.sina.anime.widget.divider.Y_DividerBuilder builder = new com.sina.anime.widget.divider.Y_DividerBuilder();
                //数据下标比position小1
                int currentPos = position - 1;
                // Maps the adapter position to a data index. Example: position 1 reads
                // dataList[0], while position 0 or a position past the data gets a divider with no
                // line.
                if (dataList == null || dataList.size() <= 0 || currentPos >= dataList.size() || currentPos < 0) {
                    //啥也不干
                } else if (dataList.get(currentPos) instanceof KolAuthorListBean) {
                    // The author header gets a thin 0.5 line, while post rows (below) get an
                    // 8-unit gap in the same colour.
                    builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg), .5f, 0, 0);
                } else if (dataList.get(currentPos) instanceof String) {
                    //暂不处理
                } else {
                    builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg), 8, 0, 0);
                }
                return builder.create();
            }
        };
        mXRecyclerView.addItemDecoration(dividerDecoration);
    }

    private void initListeners() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                if (!NetworkUtils.isConnected()) {
                    // An offline refresh must still call refreshComplete, or the pull header would
                    // stay open.
                    ToastUtils.showResource(R.string.error_net_unavailable);
                    mXRecyclerView.refreshComplete();
                } else {
                    loadPage(1);
                    // The counter goes up after the request starts, and both factories get the new
                    // value before any response arrives.
                    refreshCount++;
                    pullUpCount = 0;
                    if (authorHorizontalFactory != null) {
                        authorHorizontalFactory.setDisplayCount(refreshCount);
                    }
                    if (morePicFactory != null) {
                        morePicFactory.setRefreshMode(refreshCount);
                    }
                }
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                loadPage(pageNum + 1);
                pullUpCount++;
            }
        });
        addScrollListener();
        mBtnFastBack.setOnClickListener(v -> {
            // Repeated fast taps are dropped.
            if (ClickUtils.isFastClick()) return;
            FabBtnUtils.fastBack(mXRecyclerView, adapter, true);
            // Logs how many load-mores happened before the jump to top, with "001" in follow mode
            // and "002" otherwise, then restarts the count.
            PointLog.upload(new String[]{"pullup"}, new String[]{String.valueOf(pullUpCount)}, "05", isFollowMode ? "001" : "002", "005");
            pullUpCount = 0;
        });
    }

    public void subscribeRxBus() {
        addDisposable(RxBus.toObservable().subscribe((Consumer<Object>) event -> {
            if (!(event instanceof BusEvent))
                return;
            BusEvent rxBusEvent = (BusEvent) event;

            // Event type 4 with target type 3 is a like toggle on a post. The first post whose
            // news_id matches gets the new state, and its count moves by exactly one.
            if (4 == rxBusEvent.getEventType()) {
                // Ignored once the view is destroyed or before any rows exist.
                if (isViewDestoried() || adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
                    return;
                }
                if (StringUtils.isEmpty(rxBusEvent.getTargetId())) {
                    return;
                }
                // 同步点赞状态到列表中对应的微博
                int size = adapter.getDataList().size();
                for (int i = 0; i < size; i++) {
                    Object item = adapter.getDataList().get(i);
                    if (item instanceof KolWeiBoMsgBean) {
                        KolWeiBoMsgBean weiBoBean = (KolWeiBoMsgBean) item;
                        if (rxBusEvent.getTargetType() == 3 && rxBusEvent.getTargetId().equals(weiBoBean.news_id)) {
                            weiBoBean.isZaned = rxBusEvent.isChecked();
                            if (rxBusEvent.isChecked()) {
                                weiBoBean.news_zan_num++;
                            } else {
                                weiBoBean.news_zan_num--;
                            }
                            adapter.notifyDataSetChanged();
                            // Stops at the first match, so a later row with the same news_id keeps
                            // its old state.
                            return;
                        }
                    }
                }
            }
        }));
    }


    public void onAuthorListLoaded(KolAuthorListBean result) {
        // A null or empty result leaves the previous authorListBean in place, so an earlier header
        // survives.
        if (result != null && result.authorList != null && result.authorList.size() > 0) {
            authorListBean = result;
        }
        // The header is merged before the single notify, so one redraw covers both the page data
        // and the header.
        mergeAuthorList();
        dismissEmpty();
        adapter.notifyDataSetChanged();
        if (pageNum == 1) {
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
        }
    }

    public void onAuthorListError(ApiException e) {
        // Even on failure the cached author list is merged, so after page 1 clears the list the
        // header from the last good fetch returns.
        mergeAuthorList();
        dismissEmpty();
        if (pageNum == 1) {
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
    }

    private void mergeAuthorList() {
        // No header is added to an empty list, or when no author list has ever loaded.
        if (dataList != null && dataList.size() > 0 && authorListBean != null && authorListBean.authorList != null && authorListBean.authorList.size() > 0) {
            // An existing header is replaced rather than a second one being added.
            if (dataList.get(0) instanceof KolAuthorListBean) {
                //重新赋值
                dataList.set(0, authorListBean);
            } else {
                dataList.add(0, authorListBean);
            }
        }
    }

    public void onListLoaded(KolBaseListBean popularHomeBean, CodeMsgBean commonResultBean) {
        pageTotal = popularHomeBean.page_total;
        pageNum = popularHomeBean.page_num;
        // setNoMore takes PageNumUtils.hasNoMore of the page and total that the response reported.
        mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
        // Page 1 replaces everything, including the old header; mergeAuthorList adds it back
        // later.
        if (pageNum == 1)
            dataList.clear();

        dataList.addAll(popularHomeBean.popularList);


        // emptyLayout also clears dataList.
        if (dataList.isEmpty()) {
            // The empty case ends only the refresh spinner.
            emptyLayout();
            mXRecyclerView.refreshComplete();
        } else {
            // Page 1 always fetches the authors again. Later pages fetch them only if a header
            // already sits at index 0, and the author callbacks then notify and end load-more.
            if (pageNum == 1) {
                //尝试加载作者列表
                loadAuthorList();
            } else {
                if (dataList.get(0) != null && dataList.get(0) instanceof KolAuthorListBean) {
                    //尝试加载作者列表
                    loadAuthorList();
                } else {
                    // With no header present, load-more is finished here directly.
                    dismissEmpty();
                    mXRecyclerView.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onListError(ApiException e) {
        // pageNum is not changed by a failure, so it still holds the last page that loaded. The
        // full failure layout appears only when no posts would remain on screen.
        if (pageNum == 1 && isOnlyAuthorHeader()) {
            failedLayout(e);
            mXRecyclerView.refreshComplete();
        } else {
            // Both spinners are stopped because this branch can follow either a refresh or a
            // load-more.
            mXRecyclerView.refreshComplete();
            mXRecyclerView.loadMoreComplete();
            ToastUtils.showText(e.getMessage());
        }
    }

    @Override
    public void emptyLayout() {
        dataList.clear();
        // Follow mode shows empty type 6 with its own two messages, and the other mode shows type
        // 4.
        if (isFollowMode) {
            emptyLayout(6, "您还没有任何关注的人～", "请去热门关注他们吧～");
        } else {
            emptyLayout(4);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_child;
    }

    public void loadPage(int pageNo) {
    }

    /**
     * 加载作者列表
     */
    public void loadAuthorList() {
        // apiLoader is normally created in configViews; this covers a call made before that.
        if (apiLoader == null) {
            apiLoader = new FollowApi(this);
        }
        // The parsed result is cast to KolAuthorListBean. Success and error both finish through
        // onAuthorListLoaded or onAuthorListError, which end the spinner the page load left
        // running.
        apiLoader.getKolAuthorList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean commonResultBean) {
                onAuthorListSuccess((KolAuthorListBean) parser, commonResultBean);
            }

            protected void onAuthorListSuccess(KolAuthorListBean result, CodeMsgBean commonResultBean) {
                onAuthorListLoaded(result);
            }

            @Override
            protected void onError(ApiException e) {
                onAuthorListError(e);
            }
        });
    }

    public void addScrollListener() {
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The fast-back button is re-evaluated on every scroll step.
                updateFastBackVisibility();
            }
        });
    }

    public void updateFastBackVisibility() {
        if (mXRecyclerView != null) {
            if (FabBtnUtils.shouldShowLinearLayoutFastBtn(mXRecyclerView)) {
                FabBtnUtils.showFastBtn(mBtnFastBack);
            } else {
                FabBtnUtils.hideFastBtn(mBtnFastBack);
            }
        }
    }

    @Override
    public void onMultiFunction(int actionCode) {
        super.onMultiFunction(actionCode);
        // Action 1 opens login. Action 6 moves the parent WeiboFragment's pager to position 1,
        // which its getItem maps to the hot tab.
        if (1 == actionCode) {
            LoginHelper.launch(getActivity());
        } else if (6 == actionCode) {
            if (getParentFragment() != null && getParentFragment() instanceof WeiboFragment) {
                ((WeiboFragment) getParentFragment()).mViewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry always restarts from page 1.
        loadPage(1);
    }

    public boolean isOnlyAuthorHeader() {
        // A null list, an empty list or a header-only list all count as having no posts;
        // onListError relies on this.
        if (dataList == null) return true;//没数据
        if (dataList.isEmpty() || dataList.size() <= 0)
            return true;
        //只有作者列表，无其他数据
        return (dataList.size() == 1 && (dataList.get(0) instanceof KolAuthorListBean));
    }

    /**
     * 刷新操作
     */
    @Override
    public void refreshIfNeeded() {
        // Only a visible fragment with a bound list starts the XRecyclerView refresh.
        if (isVisible() && mXRecyclerView != null) {
            mXRecyclerView.startRefresh();
        }
    }

    @Override
    public String getPageName() {
        String theTitle;
        // The title depends on the concrete subclass: hot or follow.
        if (this instanceof WeiboHotFragment) {
            theTitle = "微博热门";
        } else {
            theTitle = "微博关注";
        }
        return theTitle;
    }

    @Override
    public void startPageLog() {
        super.startPageLog();

        // stopPageLog cleared newsViewTimes, so rows still on screen need a fresh start time on
        // resume.
        if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
            if (mXRecyclerView != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager && newsViewTimes != null && reportedNewsIds != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
                // The loop shifts each layout position down by one to reach the data index, as in
                // the divider. Example: visible positions 1 to 3 read adapter items 0 to 2.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (firstVisible >= 0 && lastVisible >= firstVisible) {
                    for (int i = firstVisible - 1; i <= lastVisible - 1; i++) {
                        Object item = adapter.getItem(i);
                        if (item instanceof KolWeiBoMsgBean) {
                            KolWeiBoMsgBean bean = (KolWeiBoMsgBean) item;
                            if (!TextUtils.isEmpty(bean.news_id) && !reportedNewsIds.contains(bean.news_id)) {
                                // Overwrites any earlier start time for a post that is still
                                // listed.
                                newsViewTimes.put(bean.news_id, System.currentTimeMillis());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();

        if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
            if (mXRecyclerView != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager && newsViewTimes != null && reportedNewsIds != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (firstVisible >= 0 && lastVisible >= firstVisible) {
                    // Posts still on screen never detached, so their time is measured here, using
                    // the same one-row shift as startPageLog.
                    for (int i = firstVisible - 1; i <= lastVisible - 1; i++) {
                        Object item = adapter.getItem(i);
                        if (item instanceof KolWeiBoMsgBean) {
                            KolWeiBoMsgBean bean = (KolWeiBoMsgBean) item;
                            if (!TextUtils.isEmpty(bean.news_id) && !reportedNewsIds.contains(bean.news_id)) {
                                // 计算浏览时间
                                Long startTime = newsViewTimes.get(bean.news_id);
                                if (startTime != null) {
                                    long viewDuration = System.currentTimeMillis() - startTime;
                                    if (viewDuration > 3000) { // 浏览超过3s
                                        reportedNewsIds.add(bean.news_id);
                                    }
                                }
                            }
                        }
                    }
                }
                // Cleared even for items under 3 s; startPageLog stamps the visible ones again.
                newsViewTimes.clear();
            }
        }

        //上传开始，每50条一批
        if (reportedNewsIds != null && !reportedNewsIds.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            int batchSize = 0;
            // Example: 120 ids go out as batches of 50, 50 and 20. HashSet order decides which ids
            // share a batch.
            for (String id : reportedNewsIds) {
                batchSize++;
                jsonArray.put(id);
                if (batchSize >= 50) {
                    uploadReadIds(jsonArray);
                    jsonArray = new JSONArray();
                    batchSize = 0;
                }
            }
            if (batchSize > 0) {
                uploadReadIds(jsonArray);
            }
            // Cleared after upload, so the same posts can be reported again on a later visit.
            reportedNewsIds.clear();
        }
    }

    private void uploadReadIds(JSONArray jsonArray) {
        String sourceType;
        // The source type sent with the batch comes from the concrete subclass.
        if (this instanceof WeiboHotFragment) {
            sourceType = "weibo_hot";
        } else {
            sourceType = "weibo_follow";
        }
        PointLog.upload(new String[]{"weibo_ids", "soure_type"}, new String[]{jsonArray.toString(), sourceType}, "99", "040", "001");
        LogUtils.debug("微博曝光上传", jsonArray.toString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page view is logged only when both this tab and its parent are visible. The follow and
        // hot subclasses send different codes.
        if (isVisibleToUser && getParentFragment() != null && getParentFragment().getUserVisibleHint()) {
            if (this instanceof WeiboFollowFragment) {
                PointLog.upload("05", "001", "000");
            } else if (this instanceof WeiboHotFragment) {
                PointLog.upload("05", "002", "000");
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
