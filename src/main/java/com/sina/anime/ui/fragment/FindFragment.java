/*
 * Shows a paged, pull-to-refresh list of picture posts and keeps it in step with app-wide events.
 * loadPicList fetches a page through PicZanApi: page 1 replaces dataList, later pages append to
 * it, and the page_num and total_num the server returns decide whether more pages can load. One
 * RxBus subscription updates like, follow, share and comment state in place and clears like and
 * follow flags on logout. Alongside this runs exposure tracking: row attach and detach plus
 * onVisible and onHidden record when each item came on screen, items seen for more than 3000 ms go
 * into exposedIds, and onHidden uploads those ids in batches of 50 and then clears the set.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.pic.PicListBean;
import com.sina.anime.view.FavView;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.rxbus.CommentEvent;
import com.sina.anime.rxbus.EventLogin;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.RefreshEvent;
import com.sina.anime.rxbus.ZanEvent;
import com.sina.anime.ui.factory.FindFactory;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.PicZanApi;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.event.RxBus;

/**
 * 看图
 */

public class FindFragment extends BaseAndroidFragment implements Refreshable {

    @BindView(R.id.pe)
    XRecyclerView mRecyclerView;
    @BindView(R.id.c6)
    View mBtnFastBack;

    /*===========params=============*/
    private int pageNum = 1;
    /**
     * Sent with every page request; pageNum and totalNum are overwritten from each response and
     * fed to PageNumUtils.hasNoMore.
     */
    private int pageSize = 20;
    private int totalNum;

    /*===========obj=============*/
    private AssemblyRecyclerAdapter adapter;
    /**
     * The adapter is built on this same list instance and later given it again through
     * setDataList, so clear, addAll and in-place field edits here are what the adapter renders
     * after notifyDataSetChanged.
     */
    private List<PicItemBean> dataList = new ArrayList<>();
    private com.sina.anime.widget.divider.Y_DividerItemDecoration decoration;
    private FindFactory factory;
    private PicZanApi presenter;

    public static FindFragment newInstance() {
        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dj;
    }

    @Override
    protected void configViews() {
        // Order matters: the presenter must exist before initRecycler, because initRecycler ends
        // by calling loadPicList(1).
        initPresenter();
        initRecycler();
        initFastBack();

        registerRxBus();
    }

    @Override
    public String getPageName() {
        return "发现页";
    }

    /*===========初始化=============*/

    private void initFastBack() {
        addScrollListener();
        //回到顶部
        mBtnFastBack.setOnClickListener((v) -> {
            if (ClickUtils.isFastClick())
                return;
            // Scrolls the list back to the top through FabBtnUtils and then logs the tap.
            FabBtnUtils.fastBack(mRecyclerView, adapter, true);
            PointLog.upload("03", "004", "001");
        });
    }

    //添加滚动监听
    public void addScrollListener() {
        //滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Visibility is recomputed on every scroll callback, so the button follows the
                // scroll position continuously.
                updateFastBackVisibility();
            }
        });

    }

    //显示隐藏快速回到顶部图标
    public void updateFastBackVisibility() {
        if (null != mRecyclerView) {
            if (FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView)) {
                FabBtnUtils.showFastBtn(mBtnFastBack);
            } else {
                FabBtnUtils.hideFastBtn(mBtnFastBack);
            }
        }
    }


    private void initPresenter() {
        presenter = new PicZanApi(this);
    }

    /**
     * 初始化 recyclerView
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 设置下拉刷新和上拉加载更多功能
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        // Adds exposure timing on top of the plain adapter: attach records a start time for an
        // item not yet counted, and detach moves it into exposedIds if it stayed more than 3000
        // ms. For example, attached at t=1000 and detached at t=4500 gives 3500 ms and counts,
        // while detaching at t=3500 gives 2500 ms and does not count; the start time is removed in
        // both cases.
        adapter = new AssemblyRecyclerAdapter(dataList) {
            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof FindFactory.MyItem) {
                    PicItemBean bean = ((FindFactory.MyItem) holder).getData();
                    if (null == bean || TextUtils.isEmpty(bean.id))
                        return;
                    // Re-attaching an item that is not yet counted overwrites its start time, so
                    // only the latest continuous stay on screen is measured.
                    if (!exposedIds.contains(bean.id))
                        exposeTimes.put(bean.id, System.currentTimeMillis());
                }
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof FindFactory.MyItem) {
                    PicItemBean bean = ((FindFactory.MyItem) holder).getData();
                    if (null == bean || TextUtils.isEmpty(bean.id))
                        return;
                    if (exposedIds.contains(bean.id))
                        return;
                    Long time = exposeTimes.get(bean.id);
                    //计算时间差
                    if (null != time) {
                        long duration = System.currentTimeMillis() - time;
                        if (duration > 3000L) {
                            exposedIds.add(bean.id);
                        }
                        exposeTimes.remove(bean.id);
                    }
                }
            }
        };
        factory = new FindFactory(this, this);
        adapter.addItemFactory(factory);
        mRecyclerView.setAdapter(adapter);

        //上拉下拉监听
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() { // 下拉刷新
                // With no network a toast is shown, but the request is still made, so its error
                // path is what ends the refresh indicator.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(getString(R.string.dx));
                }
                loadPicList(1);
            }

            @Override
            public void onLoadMore() { // 上拉加载
                // Asks for the page after the one the server last reported, since pageNum is only
                // ever set from responses.
                loadPicList(pageNum + 1);
            }
        });
        //分割线
        initDivider();

        //加载提示动画
        loadinglayout();
        loadPicList(1);
    }

    //分割线
    private void initDivider() {
        decoration = new com.sina.anime.widget.divider.Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public com.sina.anime.widget.divider.Y_Divider getDivider(int position) {
                com.sina.anime.widget.divider.Y_DividerBuilder dividerBuilder = new com.sina.anime.widget.divider.Y_DividerBuilder();
                // A bottom line is drawn under positions 1 through dataList.size() and never under
                // position 0; with 20 items, positions 1 to 20 get a line and any later position
                // does not.
                if (position <= dataList.size() && position != 0) {
                    dividerBuilder.setBottomSideLine(true, getResources().getColor(R.color.dz), 8, 0, 0);
                }
                return dividerBuilder.create();
            }
        };
        mRecyclerView.addItemDecoration(decoration);
    }

    /*=======================getData==========================*/

    /**
     * 加载看图列表
     *
     * @param page 页码
     */
    private void loadPicList(int page) {
        presenter.getPicList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean commonMsgBean) {
                onPicListLoaded((PicListBean) parser, commonMsgBean);
            }

            @Override
            protected void onError(ApiException ex) {
                // Only a page-1 request ends the pull-to-refresh indicator; a failed load-more
                // relies on setNoMore below.
                if (page == 1) {
                    mRecyclerView.refreshComplete();
                }
                //首次列表加载失败
                if (dataList.isEmpty()) {
                    failedLayout(ex);
                } else {
                    mRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, totalNum));
                    ToastUtils.show(ex.getMessage());
                }
            }

            protected void onPicListLoaded(PicListBean data, CodeMsgBean commonMsgBean) {
                // A null parsed body returns early, before refreshComplete, so the page-1 refresh
                // indicator is not ended on this path.
                if (data == null) {
                    return;
                }
                // Paging state comes from the server before the list is touched, so the next
                // load-more asks for page_num + 1.
                pageNum = data.page_num;
                totalNum = data.total_num;

                if (page == 1) {
                    mRecyclerView.refreshComplete();
                    dataList.clear();
                }
                dataList.addAll(data.picList);
                // The same list instance is passed back to the adapter after the merge.
                adapter.setDataList(dataList);
                // An empty merged list shows the empty layout; any other result hides a previously
                // shown empty or failure layout.
                if (dataList.isEmpty()) {
                    emptyLayout(4, getActivity().getString(R.string.da));
                } else {
                    dismissEmpty();
                }
                mRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, totalNum));
                adapter.notifyDataSetChanged();
            }
        }, page, pageSize, LoginHelper.getUserId());
    }

    /*=======================rxbus==========================*/

    private void registerRxBus() {
        // One subscriber handles every bus event type, and addDisposable ties it to the fragment;
        // the like, share and comment branches stop at the first item whose id matches.
        addDisposable(RxBus.toObservable().subscribe(o -> {
                    if (o instanceof RefreshEvent) {
                        if (NetworkUtils.isConnected())
                            loadPicList(1);
                    } else if (o instanceof ZanEvent) {
                        ZanEvent event = (ZanEvent) o;
                        //找到内容
                        if (null == adapter || null == adapter.getDataList()
                                || adapter.getDataList().isEmpty())
                            return;

                        // An event with an empty object id is ignored before the list is scanned.
                        if (StringUtils.isEmpty(event.getObjectId()))
                            return;
                        int size = adapter.getDataList().size();
                        for (int i = 0; i < size; i++) {
                            Object mObject = adapter.getDataList().get(i);
                            if (!(mObject instanceof PicItemBean))
                                continue;
                            PicItemBean mCurrentPicBean = (PicItemBean) mObject;
                            // Only type-1 like events whose object id equals this item's id are
                            // applied.
                            if (event.getType() != 1 || !event.getObjectId().equals(mCurrentPicBean.id))
                                continue;
                            // An event that matches the current like state is ignored, so a
                            // repeated event cannot change the count twice; e.g. is_zan_pic false
                            // with isZan true sets it true and adds 1 to news_zan_num, while isZan
                            // false would subtract 1.
                            if (mCurrentPicBean.is_zan_pic == event.isZan())
                                return;
                            mCurrentPicBean.is_zan_pic = event.isZan();
                            mCurrentPicBean.news_zan_num += (event.isZan() ? 1 : -1);
                            // Only the rows for this id are refreshed through the factory instead
                            // of redrawing the whole list.
                            if (null != factory) {
                                factory.refreshLikeState(event.getObjectId());
                            }

                            return;
                        }

                    } else if (o instanceof EventFav) {
                        EventFav event = (EventFav) o;
                        if (event.getFavType() == FavView.FAV_USER) {
                            // Only follow events of type FavView.FAV_USER reach updateAuthorFav;
                            // other favourite types are ignored by this fragment.
                            updateAuthorFav(event.getObjectId(), event.isAdd());

                        }


                    } else if (o instanceof EventShare) {
                        //分享
                        EventShare event = (EventShare) o;
                        //非看图，非分享成功
                        if (!event.shareType.equals("news_picture")
                                || event.status != 1)
                            return;
                        //找到内容
                        if (null == adapter || null == adapter.getDataList()
                                || adapter.getDataList().isEmpty())
                            return;

                        if (StringUtils.isEmpty(event.id))
                            return;
                        // By this point only a successful share (status 1) of type news_picture
                        // with a non-empty id is left; the first matching item's share count goes
                        // up by one and only that row is refreshed.
                        int size = adapter.getDataList().size();
                        for (int i = 0; i < size; i++) {
                            Object mObject = adapter.getDataList().get(i);
                            if (!(mObject instanceof PicItemBean))
                                continue;

                            PicItemBean mPicItemBean = (PicItemBean) mObject;
                            if (!event.id.equals(mPicItemBean.id))
                                continue;

                            mPicItemBean.news_share_num += 1;
                            if (null != factory) {
                                factory.refreshShareCount(event.id, mPicItemBean.news_share_num);
                            }
                            return;
                        }

                    } else if (o instanceof CommentEvent) {
                        if (dataList.isEmpty())
                            return;
                        //评论
                        CommentEvent event = (CommentEvent) o;

                        String news_id = event.getObjectId();
                        // Comment events scan dataList directly rather than the adapter's list,
                        // which is the same instance.
                        for (int i = 0; i < dataList.size(); i++) {
                            Object obj = dataList.get(i);
                            String id = "";
                            long count = 0;
                            boolean isNew = false;
                            if (obj instanceof PicItemBean) {
                                PicItemBean newsItemBean = (PicItemBean) obj;
                                id = newsItemBean.id;
                                count = newsItemBean.news_comment_num;
                                isNew = true;
                            }

                            if (!id.equals(news_id))
                                continue;

                            // isAddOne adds one to the stored count, otherwise the event's
                            // commentCount replaces it; e.g. a stored 7 becomes 8, or becomes
                            // whatever commentCount holds. Unlike the like and share paths, the
                            // whole list is then redrawn.
                            long reNew = event.isAddOne() ? count + 1 : event.commentCount;
                            if (isNew)
                                ((PicItemBean) obj).news_comment_num = reNew;
                            adapter.notifyDataSetChanged();//刷新页面
                            return;
                        }

                    } else if (o instanceof EventLogin) {
                        //登录或者登出
                        EventLogin event = (EventLogin) o;
                        // Only a successful logout acts here; login events fall through with no
                        // change.
                        if (event.isLogin()) {
                            //登录
                        } else {
                            //退出
                            if (event.isSuccess()) {
                                //清除本地favor信息
                                resetFavState();
                            }
                        }
                    }
                }));
    }

    /*===========重置数据接口=============*/

    /**
     * 重置关注、点赞列表的状态
     */
    private void resetFavState() {
        // Called on successful logout: clears the author-follow and like flags on every picture
        // item, then redraws the list once.
        if (dataList.isEmpty())
            return;
        for (int i = 0; i < dataList.size(); i++) {
            Object obj = dataList.get(i);
            if (obj instanceof PicItemBean) {
                PicItemBean bean = (PicItemBean) obj;
                bean.is_fav_author = false;
                bean.is_zan_pic = false;

            }
        }

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /*===========关注接口=============*/

    private void updateAuthorFav(String uid, boolean isFav) {
        // Every item by that author is updated, since one author can appear in several posts; the
        // factory refresh runs only if at least one item matched.
        boolean isUpdate = false;
        for (PicItemBean item : dataList) {
            if (item == null) continue;
            if (item.userInfoBean.userId == null) continue;
            if (item.userInfoBean.userId.equals(uid)) {
                item.is_fav_author = isFav;
                isUpdate = true;
            }
        }
        if (isUpdate) {
            if (null != factory) {
                factory.refreshFavState(uid);
            }
        }
    }

    /*===========主订阅更新逻辑=============*/
    @Override
    public void refreshIfNeeded() {
        // Always reloads from page 1, which replaces the current list when the response arrives.
        loadPicList(1);
    }

    /*===========重试=============*/
    @Override
    public void onRetry() {
        // Does nothing while the fragment is not visible or before the list view exists.
        if (!isVisible() || mRecyclerView == null) {
            return;
        }
        // If the empty or failure layout is showing, it is removed and page 1 is loaded directly;
        // otherwise the list's own refresh is triggered.
        if (mEmptyLayoutView != null && mEmptyLayoutView.isVisible()) {
            dismissEmpty();
            loadPicList(1);
        } else {
            if (null != mRecyclerView)
                mRecyclerView.refresh();
        }
    }


    @Override
    public void startPageLog() {
        super.startPageLog();
        PointLog.upload("03", "001", "003");
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible, every on-screen item not yet counted gets a
        // fresh start time, so time spent hidden is not counted.
        if (null == adapter || adapter.getDataList() == null || adapter.getDataList().isEmpty()
                || null == mRecyclerView
                || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || null == exposeTimes || null == exposedIds)
            return;

        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // Negative or reversed positions, which the layout manager can report, skip the scan.
        if (first < 0 || last < first)//首个异常，尾部异常
            return;
        // Adapter positions first to last are read as items first-1 to last-1; e.g. visible
        // positions 1 to 4 read items 0 to 3.
        for (int i = first - 1; i <= last - 1; i++) {
            Object obj = adapter.getItem(i);
            if (!(obj instanceof PicItemBean))
                continue;
            PicItemBean bean = (PicItemBean) obj;
            if (TextUtils.isEmpty(bean.id) || exposedIds.contains(bean.id))
                continue;
            exposeTimes.put(bean.id, System.currentTimeMillis());
        }
    }

    //存储曝光超时
    Map<String, Long> exposeTimes = new HashMap<>();
    //已经曝光成功的id
    Set<String> exposedIds = new HashSet<>();

    @Override
    public void onHidden() {
        super.onHidden();

        // Items still on screen never got a detach, so they are checked against the same 3000 ms
        // threshold here before the upload.
        if (null != adapter && adapter.getDataList() != null && !adapter.getDataList().isEmpty()
                && null != mRecyclerView
                && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && null != exposeTimes && null != exposedIds) {

            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            //首个异常，尾部异常时不统计
            if (first >= 0 && last >= first) {
                for (int i = first - 1; i <= last - 1; i++) {
                    Object obj = adapter.getItem(i);
                    if (!(obj instanceof PicItemBean))
                        continue;
                    PicItemBean bean = (PicItemBean) obj;
                    if (TextUtils.isEmpty(bean.id) || exposedIds.contains(bean.id))
                        continue;
                    Long time = exposeTimes.get(bean.id);
                    if (null == time)
                        continue;
                    long duration = System.currentTimeMillis() - time;
                    if (duration > 3000L) {
                        exposedIds.add(bean.id);
                    }
                }
            }
            // Start times are dropped so the next onVisible begins a new measurement.
            exposeTimes.clear();
        }


        if (null == exposedIds || exposedIds.isEmpty())
            return;
        //上传曝光id
        JSONArray jsonArray = new JSONArray();
        // Ids are sent in chunks of at most 50: with 120 ids, chunks of 50 and 50 go out inside
        // the loop and the last 20 after it.
        int sum = 0;
        Iterator<String> iterator = exposedIds.iterator();
        while (iterator.hasNext()) {
            Object mObject = iterator.next();
            sum++;
            jsonArray.put(mObject);
            if (sum < 50)
                continue;
            //超过最大，上传
            uploadExposure(jsonArray);
            //重置原来的
            jsonArray = new JSONArray();
            sum = 0;
        }
        if (sum > 0)
            uploadExposure(jsonArray);

        // Cleared after upload, so an item can be counted and reported again in a later visible
        // period.
        exposedIds.clear();
    }


    //上传
    private void uploadExposure(JSONArray array) {
        // Each chunk is logged with its ids as a JSON array string and a fixed source-type value.
        PointLog.upload(new String[]{"picture_ids", "soure_type"},
                new String[]{array.toString(), "kantu"},
                "99", "050", "001");
        LogUtils.debug("看图曝光上传", array.toString());
    }

}
