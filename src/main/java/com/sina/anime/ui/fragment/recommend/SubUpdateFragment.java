/*
 * Shows one update-list tab in a paged RecyclerView inside an UpdateFragment parent. The tab index
 * comes from the fragment arguments, and the pub_day sent to HomeApi comes from the parent's tab
 * list or from tab-refresh bus events. requestData(1) replaces the list and later pages append to
 * it. Each successful page numbers the recommended items, adds an end-of-list string on the last
 * page, drops items whose info_id is in the parent's deleted list for this pub_day, and starts
 * exposure tracking. Clicking a recommended item removes it and records its id; clicking any other
 * item likes its latest chapter, logging in first if needed.
 */
package com.sina.anime.ui.fragment.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.follow.FollowItemBean;
import com.sina.anime.bean.follow.FollowListBean;
import com.sina.anime.bean.follow.TabBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.control.exposure.ExposureManager;
import com.sina.anime.control.refresh.SmartRefreshLayoutManager;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.rxbus.EventMainPageStop;
import com.sina.anime.rxbus.EventNativeMainSwitchFragment;
import com.sina.anime.rxbus.EventRefreshUpdatePubDay;
import com.sina.anime.rxbus.EventSexChanged;
import com.sina.anime.rxbus.SwitchMainPageEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.factory.RecommendFooterFactory;
import com.sina.anime.ui.factory.follow.SubUpdateItemFactory;
import com.sina.anime.utils.JavaUtils;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;
import app.api.ComicRequest;
import app.api.HomeApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * One tab of the update list, identified by its tab index and pub_day. It pages data from
 * HomeApi, removes recommended entries the user dismissed, and reports exposure under a
 * per-tab key.
 */
public class SubUpdateFragment extends BaseAndroidFragment {

    /**
     * Filled in by SubUpdateFragment_ViewBinding and cleared by its unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    //列表
    private List<Object> mData = new ArrayList<>();
    /**
     * Built over the same mData list, so removing from mData and then notifying the adapter keeps
     * the two in step.
     */
    private AssemblyRecyclerAdapter mAdapter;

    //当前页数
    private int currentPage = 1;

    /**
     * Holds the last page number a non-empty response reported; load-more asks for the page after
     * it.
     */
    private HomeApi homeService = new HomeApi(this);

    //当前位置
    private int position;
    //更新日期
    private String pub_day;
    //更新TAB
    private List<TabBean> tabList = new ArrayList<>();

    /**
     * @return 返回当前tab的fragment
     */
    public static SubUpdateFragment newInstance(int position) {
        // Only the index goes into the arguments; initView reads it back under the same "position"
        // key, and pub_day is looked up later.
        SubUpdateFragment subUpdateFragment = new SubUpdateFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        subUpdateFragment.setArguments(args);
        return subUpdateFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_update;
    }

    @Override
    protected void configViews() {
        // initView must run before requestData because it sets position and pub_day, which the
        // request uses.
        initView();
        loadinglayout(41);
        requestData(1);
    }

    @Override
    public String getAttachInfo() {
        try {
            // Adds the tab index as a string to the parent's JSON, e.g. position 2 gives
            // "num":"2"; returns null if the parent's info is not valid JSON.
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            jsonObject.put("num", String.valueOf(position));
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private void initView() {
        position = getArguments().getInt("position");

        if (getParentFragment() != null && getParentFragment() instanceof UpdateFragment) {
            List<TabBean> list = ((UpdateFragment) getParentFragment()).getTabList();
            // The size check guards the index; if it fails, pub_day keeps its current value.
            if (list != null && list.size() > position) {
                pub_day = list.get(position).pub_day;
            }
        }

        initRxBus();

        initRecyclerView();
        initAdapter();
    }

    private void initRxBus() {
        // Every object posted on the bus is handed to handleRxEvent.
        addDisposable(RxBus.getInstance()
                .subscribe(o -> handleRxEvent(o)));
    }

    private void handleRxEvent(Object o) throws Exception {
        if (o == null) return;
        if (o instanceof EventRefreshUpdatePubDay) {
            // The field is replaced even when the new list is null or empty, but pub_day changes
            // and a reload happens only when the list covers this tab's index.
            List<TabBean> tabList = ((EventRefreshUpdatePubDay) o).mTabList;
            this.tabList = tabList;
            if (tabList != null && !tabList.isEmpty() && this.tabList.size() > position) {
                pub_day = this.tabList.get(position).pub_day;
                requestData(1);
            }
        } else if (o instanceof ResponseStatus) {
            // A login-required status reloads the first page; a forbidden status clears the liked
            // flag on every item and redraws.
            if (((ResponseStatus) o).isLoginRequired()) {
                requestData(1);
            } else if (((ResponseStatus) o).isForbidden()) {//重置点赞状态
                if (mData != null && mAdapter != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        Object item = mData.get(i);
                        if (item != null && item instanceof FollowItemBean) {
                            ((FollowItemBean) item).isLastChapterLiked = false;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (o instanceof EventSexChanged) {
            requestData(1);
        } else if (o instanceof HistoryBean) {
            // Updates the history chapter of the first non-recommended item whose comic_id
            // matches, then stops; no notify is sent, so a visible row shows the change the next
            // time it is bound.
            if (mData.isEmpty()) return;
            HistoryBean historyBean = (HistoryBean) o;
            for (Object item : mData) {
                if (item != null && item instanceof FollowItemBean) {
                    FollowItemBean followItemBean = (FollowItemBean) item;
                    // Recommended items are skipped because their target is a
                    // HomeRecommendSubItemBean, not a ComicItemBean.
                    if (followItemBean == null || followItemBean.isRecommend) {
                        continue;
                    }
                    ComicItemBean comicItemBean = (ComicItemBean) followItemBean.mTarget;
                    if (comicItemBean != null && !TextUtils.isEmpty(comicItemBean.comic_id)
                            && comicItemBean.comic_id.equals(historyBean.comic_id)) {
                        comicItemBean.history_chapter_name = historyBean.chapter_name;
                        comicItemBean.history_chapter_id = historyBean.chapter_id;
                        return;
                    }

                }
            }

        } else if (o instanceof SwitchMainPageEvent) {
            // Scrolls to the top and refreshes only when main page 0 is chosen again, this update
            // page sits at index 0 in its grandparent, and this tab is visible.
            if (((SwitchMainPageEvent) o).page == 0 && getPosInGrandParentInFragment() == 0 && isCurrentFragmentVisible) {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.autoRefresh();
                }
            }
        } else if (o instanceof EventMainPageStop) {
            exposurePageStop();
        } else if (o instanceof EventNativeMainSwitchFragment) {
            // Leaving main index 0 while this tab is visible stops exposure for its key.
            if (((EventNativeMainSwitchFragment) o).index != 0 && isCurrentFragmentVisible) {
                ExposureManager.getInstance().onPageStop(getExposureKey());
            }
        }
    }

    private UpdateFragment getUpdateFragment() {
        // Returns null when there is no UpdateFragment parent.
        return getParentFragment() != null && getParentFragment() instanceof UpdateFragment
                ? (UpdateFragment) getParentFragment()
                : null;
    }

    /**
     * 是否曝光停止
     */
    private void exposurePageStop() {
        // Only the tab the parent currently shows, while the main activity is on position 0, stops
        // exposure.
        if (getActivity() != null &&
                getActivity() instanceof NativeMainActivity &&
                ((NativeMainActivity) getActivity()).getCurrentPosition() == 0 &&
                getUpdateFragment() != null &&
                getUpdateFragment().getCurrentPosition() == this.position) {
            ExposureManager.getInstance().onPageStop(getExposureKey());
        }
    }

    /**
     * 在主页的位置
     */
    private int getPosInGrandParentInFragment() {
        // Returns -1 when there is no UpdateFragment parent, so the page-0 check in handleRxEvent
        // never passes.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof UpdateFragment) {
            return ((UpdateFragment) fragment).getPosInParentInFragment();
        }
        return -1;
    }


    private String getExposureKey() {
        // One-based, so position 0 gives "update_list_1"; resume, stop, attach, detach and release
        // all use this same key.
        return "update_list_" + (this.position + 1);
    }

    /**
     * 过滤下已经删除的数据
     */
    private void filterDelData() {
        // Removes through the iterator so the list can change while it is walked; only recommended
        // items are checked, and nothing is removed without an UpdateFragment parent.
        Iterator<Object> iterator = mData.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o instanceof FollowItemBean && ((FollowItemBean) o).isRecommend &&
                    getCurrentDelInfoList() != null && getCurrentDelInfoList().contains(((HomeRecommendSubItemBean) ((FollowItemBean) o).mTarget).info_id)) {
                iterator.remove();
            }
        }
    }

    /**
     * 添加曝光打点
     */
    private void addExposure() {
        // Passes the same one-based tab number that the key uses.
        ExposureManager.getInstance().onPageResume(getExposureKey(), mRecyclerView, this.position + 1);
    }

    private void initRecyclerView() {
        // Refresh settings are applied before the listeners are set; a pull refresh loads page 1
        // and a load-more loads the next page.
        SmartRefreshLayoutManager.setSubUpdateRefreshConfig(getActivity(), smartRefreshLayout);

        smartRefreshLayout.setOnRefreshListener(refreshLayout
                -> onPullRefresh(refreshLayout));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout
                -> onPullLoadMore(refreshLayout));

        // requestZan casts the layout manager to LinearLayoutManager, so it must stay this type.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initAdapter() {
        // Rows entering and leaving the window are attached to and detached from exposure tracking
        // under this tab's key.
        mAdapter = new AssemblyRecyclerAdapter(mData) {
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof SubUpdateItemFactory.MyItem) {
                    FollowItemBean followItemBean = ((SubUpdateItemFactory.MyItem) holder).getData();
                    if (followItemBean != null) {
                        ExposureManager.getInstance().attachItem(getExposureKey(), followItemBean);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof SubUpdateItemFactory.MyItem) {
                    FollowItemBean followItemBean = ((SubUpdateItemFactory.MyItem) holder).getData();
                    if (followItemBean != null) {
                        ExposureManager.getInstance().detachItem(getExposureKey(), followItemBean);
                    }
                }
            }
        };

        // Item clicks from SubUpdateItemFactory go to handleItemClick with the row index and its
        // data.
        mAdapter
                .addItemFactory(new SubUpdateItemFactory()
                        .setParentIndex(position)
                        .setOnSuperItemClickListener((index, o) -> handleItemClick(index, o)));
        mAdapter.addItemFactory(new RecommendFooterFactory());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void handleItemClick(int index, Object o) {
        judgeTopButton(index, o);
    }

    /**
     * 请求点赞
     */
    private void requestZan(int index, Object o) {

        // Does nothing if the target is not a comic, the chapter is already liked, or either id is
        // empty.
        final FollowItemBean followItemBean = (FollowItemBean) o;
        final ComicItemBean comicItemBean
                = (o instanceof FollowItemBean && ((FollowItemBean) o).mTarget instanceof ComicItemBean)
                ? (ComicItemBean) ((FollowItemBean) o).mTarget : null;

        if (comicItemBean == null || comicItemBean.is_chaper_like
                 || TextUtils.isEmpty(comicItemBean.comic_id)
                 || TextUtils.isEmpty(comicItemBean.last_chapter_id))
            return;

        new ComicRequest(this)
                .addChapterLike(new ParserSubscriber<ZanBean>() {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    protected void onSuccess(@NonNull ZanBean bean, CodeMsgBean responseBean) {
                        if (bean != null) {
                            if (mAdapter != null) {
                                // The view is found by the clicked index; if that row has scrolled
                                // off screen, the view is null and only the data is updated.
                                View firstView = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findViewByPosition(index);
                                View topTextView = firstView != null ? firstView.findViewById(R.id.topTextView) : null;
                                if (topTextView != null) {
                                    LikeNumberHelper.getInstance().showChapterLikeNumber(new ChapterBean(), topTextView, false);
                                }
                                // Marks the chapter liked and adds one to its count (41 becomes
                                // 42), copies both onto the list item, then redraws everything.
                                comicItemBean.is_chaper_like = true;
                                int likeNum = ++comicItemBean.comic_chapter_like_num;
                                followItemBean.isLastChapterLiked = true;
                                followItemBean.lastChapterLikedNum = likeNum;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, comicItemBean.comic_id, comicItemBean.last_chapter_id);

    }

    /**
     * 条目点击：推荐条目移除并打点，其他条目点赞
     *
     * @param index 位置
     */
    private void judgeTopButton(int index, Object item) {
        // Recommended items are dismissed; any other FollowItemBean is liked.
        if (item != null && item instanceof FollowItemBean && ((FollowItemBean) item).isRecommend) {
            // The bounds check stops a stale index from removing the wrong element.
            if (mData != null && mData.size() > index && mAdapter != null) {
                HomeRecommendSubItemBean infoBean = (HomeRecommendSubItemBean) ((FollowItemBean) item).mTarget;

                // Records the info_id in the parent's deleted list so later pages and refreshes
                // filter it out through filterDelData.
                if (getCurrentDelInfoList() != null && infoBean != null) {
                    getCurrentDelInfoList().add(infoBean.info_id);
                }

                // Removing from mData before notifyItemRemoved keeps the adapter's shared list
                // consistent with the removal animation.
                mData.remove(index);
                mAdapter.notifyItemRemoved(index);

                // If nothing is left, or only the end-of-list marker remains, resets the padding
                // and shows the empty layout.
                if (isDataEmpty()) {
                    smartRefreshLayout.setPadding(0, 0, 0, 0);
                    emptyLayout(7);
                }

                if (infoBean != null) {
                    // Logs the click; the id field uses comic_id or object_id passed through
                    // getNotNullString.
                    new PointLogBuilder("02027009")
                            .setKeys("click_type", "id", "extraId", "url")
                            .setValues(
                                    infoBean.click_type,
                                    JavaUtils.getNotNullString(infoBean.comicBean.comic_id, infoBean.object_id),
                                    JavaUtils.getNotNullString(infoBean.comicBean.last_chapter_id),
                                    infoBean.link_url)
                            .upload();
                }
            }
        } else if (item instanceof FollowItemBean) {
            // Logged-in users like at once; otherwise the like runs after a successful login, and
            // cancelling does nothing.
            if (LoginHelper.isLogin()) {
                requestZan(index, item);
            } else {
                LoginHelper.launch(getActivity(), null, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        requestZan(index, item);
                    }

                    @Override
                    public void onLoginCancel() {

                    }
                });
            }
        }
    }

    private boolean isDataEmpty() {
        // The end-of-list string is appended after the items, so a String at index 0 means every
        // item was filtered out, e.g. a last page whose only entries were dismissed
        // recommendations.
        return mData.isEmpty() || (mData.size() > 0 && mData.get(0) instanceof String);
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    private void onPullRefresh(RefreshLayout refreshLayout) {
        requestData(1);
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    private void onPullLoadMore(RefreshLayout refreshLayout) {
        // With currentPage 3 this asks for page 4; currentPage only moves forward when a response
        // has items.
        requestData(currentPage + 1);
    }

    /**
     * 获取当前更新页已经删除的数据List
     *
     * @return List
     */
    private List<String> getCurrentDelInfoList() {
        // Keyed by pub_day, so tabs with the same pub_day share one list; judgeTopButton adds to
        // it and filterDelData reads it.
        if (getParentFragment() != null && getParentFragment() instanceof UpdateFragment) {
            return ((UpdateFragment) getParentFragment()).getTabDelList(this.pub_day);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases this tab's exposure state when its view is torn down.
        ExposureManager.getInstance().release(getExposureKey());

    }

    private void requestData(final int page_num) {
        // Sends pub_day, 1 when isBoys() is true and 3 otherwise, the page number, and a page size
        // of 10.
        homeService.getUpdateList(new ParserSubscriber<FollowListBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                // Ends whichever animation matches the request: refresh for page 1, load-more for
                // later pages.
                if (page_num == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                // A toast is shown when content is already on screen; otherwise the failure layout
                // is shown.
                if (!isDataEmpty()) {
                    ToastUtils.show(e.getMessage());
                } else {
                    failedLayout(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull FollowListBean bean, CodeMsgBean responseBean) {
                // The first page clears the list, resets the padding and turns load-more back on,
                // since the last page turns it off.
                if (page_num == 1) {
                    mData.clear();
                    smartRefreshLayout.setPadding(0, 0, 0, 0);
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.finishLoadMore();
                }

                // Empty results leave currentPage unchanged, so the next load-more asks for the
                // same page again.
                if (bean != null && !bean.newFollowList.isEmpty()) {
                    currentPage = bean.page_num;//当前页
                    dismissEmpty();
                    mData.addAll(bean.newFollowList);

                    //更新广告位置
                    int adIndex = -1;
                    // Numbers the recommended items in the whole list from zero, before any
                    // filtering; for example, recommended items at positions 1 and 5 get adIndex 0
                    // and 1.
                    for (Object o : mData) {
                        if (o instanceof FollowItemBean && ((FollowItemBean) o).isRecommend) {
                            adIndex++;
                            ((FollowItemBean) o).adIndex = adIndex;
                            ((FollowItemBean) o).pageIndex = StringUtils.parseInt(pub_day);
                        }
                    }

                    // On the last page, adds a 150dp negative bottom padding and the end string,
                    // and disables load-more.
                    if (bean.page_num >= bean.page_total) {
                        smartRefreshLayout.setPadding(0, 0, 0, -ScreenUtils.dpToPxInt(150.0F));
                        mData.add(getString(R.string.loading_update_end));
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    // Filtering runs after the end string is added, so that string can end up
                    // first, which isDataEmpty checks for.
                    filterDelData();
                    if (isDataEmpty()) {
                        smartRefreshLayout.setPadding(0, 0, 0, 0);
                        emptyLayout(7);
                    } else {
                        mAdapter.setDataList(mData);
                        // Marks no more data when page_num has reached page_total.
                        smartRefreshLayout.setNoMoreData(bean.page_num >= bean.page_total);
                    }
                    //添加曝光打点
                    addExposure();

                } else if (isDataEmpty()) {
                    smartRefreshLayout.setPadding(0, 0, 0, 0);
                    emptyLayout(7);
                }

                // Passes the server's tabs to the parent UpdateFragment to check.
                if (bean != null && !bean.tabList.isEmpty()) {
                    tabList = bean.tabList;
                    //处理Tab数据
                    checkTabList(bean.tabList);
                }
                // Warns about a lost connection only while this fragment is visible.
                if (isFragmentVisible() && !NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.error_net_unavailable);
                }
            }
        }, pub_day, SexSkinUtils.isBoys() ? 1 : 3, page_num, 10);
    }

    /**
     * 检查Tab列表
     *
     * @param list 来自网络的列表
     */
    private void checkTabList(List<TabBean> list) {
        if (getParentFragment() != null && getParentFragment() instanceof UpdateFragment) {
            ((UpdateFragment) getParentFragment()).checkTabList(list);
        }
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    @Override
    public String getPageName() {
        return "更新页";
    }

    @Override
    public void onRetry() {
        // Retrying reloads the first page.
        requestData(1);
    }

    public void setPubDay(String pub_day) {
        // Does not reload; the next requestData uses the new value.
        this.pub_day = pub_day;
    }

    /**
     * Set only in setUserVisibleHint; it gates scroll-to-top and stopping exposure in
     * handleRxEvent.
     */
    private boolean isCurrentFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCurrentFragmentVisible = isVisibleToUser;
        // Becoming hidden stops exposure for this tab's key.
        if (!isVisibleToUser) {
            ExposureManager.getInstance().onPageStop(getExposureKey());
        }
    }
}
