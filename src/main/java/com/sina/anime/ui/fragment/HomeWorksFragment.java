/*
 * Shows one user's home feed as a paged list: an optional work card, a title row, then posts and
 * picture cards, or an empty-page row when a page has no objects. Data comes either from the host
 * through onHomeDataReceived or from requestData, and both paths end in bindHomeData. bindHomeData
 * rewrites the shared items list that the adapter renders and stores the page number and the two
 * offsets sent with the next request. The adapter's attach and detach hooks, plus onResume and
 * onPause, time how long each picture and post stays visible. Rows seen for more than 3000 ms are
 * sent in batches of up to 50 on pause, and RxBus events update like, share and comment counts in
 * place.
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
import com.sina.anime.bean.home.HomeBean;
import com.sina.anime.bean.home.HomeWorkBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.rxbus.BusEvent;
import com.sina.anime.rxbus.CommentEvent;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.view.HomeStickyNavLayout;
import com.sina.anime.ui.listener.LoadListener;
import com.sina.anime.ui.factory.FindFactory;
import com.sina.anime.ui.factory.HomeTitleFactory;
import com.sina.anime.ui.factory.HomeWorkEmptyFactory;
import com.sina.anime.ui.factory.HomeWorkFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.tortetor.common.utils.LogUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;
import com.sina.anime.widget.divider.Y_DividerBuilder;

import io.reactivex.functions.Consumer;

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
import sources.retrofit2.exception.ApiException;
import app.api.HomeApi;
import com.tortetor.common.event.RxBus;
import callback.ParserSubscriber;

/**
 * The two view fields are assigned by HomeWorksFragment_ViewBinding and set back to null when it
 * unbinds, so code that can run after unbinding has to check them for null.
 */
public class HomeWorksFragment extends BaseAndroidFragment {

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;
    /**
     * Built in initRecyclerView over the items list; bindHomeData and the comment handler change
     * the rows and then call notifyDataSetChanged.
     */
    private AssemblyRecyclerAdapter adapter;
    private String userId;
    private HomeApi apiRequest;
    /**
     * Mixed row types in display order: HomeWorkBean (page 1 only, when present), the header title
     * String, then objList entries, or Integer 1 as the empty-page marker.
     */
    private List<Object> items = new ArrayList<>();
    private HomeWorkBean workBean;
    private String headerTitle = "TA发表的内容";
    /**
     * Last page number reported by the server; onLoadMore asks for pageNum + 1, so the first
     * load-more after a page-1 bind requests page 2.
     */
    private int pageNum = 1;
    /**
     * Both offsets are copied from each bound HomeBean and sent back unchanged with the next
     * getAuthorHome call.
     */
    private int pictureOffset;
    private int postOffset;
    private PostItemFactory postItemFactory;// 帖子

    private FindFactory findFactory; // 图片库
    private HomeWorkEmptyFactory emptyFactory; // 空页面
    /**
     * Set by onHomeDataReceived just before it binds. When a listener is present,
     * checkFirstPageLoaded clears it within that same bind, so page-1 loads from requestData alone
     * do not fire the listener.
     */
    private boolean pendingFirstLoad = false;

    private LoadListener loadListener;//首页标记已加载

    public void setLoadListener(LoadListener listener){
        this.loadListener = listener;
    }

    /**
     * 创建页面实例
     */
    public static HomeWorksFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        HomeWorksFragment fragment = new HomeWorksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_works_item;
    }

    @Override
    public String getPageName() {
        return "作者作品页";
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    @Override
    protected void configViews() {
        // Without arguments userId stays null, and that null is what the header factories and
        // every request receive.
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
        }

        // The arguments are read first because the header factories take userId when they are
        // built here. The scroll listener added next also needs the list to be configured.
        initRecyclerView();

        initListeners();
        subscribeEvents();
    }

    private void initListeners() {
        addScrollListener();

        // Taps that ClickUtils counts as too fast are ignored.
        mBtnFastBack.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Walks up from the list to the root and scrolls every HomeStickyNavLayout ancestor
            // back to 0,0 before the list itself jumps back, so the outer layout and the inner
            // list both return to the top.
            for (View p = mRecyclerView; p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p.getParent() instanceof HomeStickyNavLayout) ((View) p.getParent()).scrollTo(0, 0);
            }
            FabBtnUtils.fastBack(mRecyclerView, adapter, true);
        });
    }

    /**
     * [接收首页数据]。
     */
    public void onHomeDataReceived(final HomeBean homeBean) {
        // The flag goes up before binding so the synchronous checkFirstPageLoaded call inside
        // bindHomeData sees it. Host data is always bound as page 1, which replaces every row.
        pendingFirstLoad = true;
        bindHomeData(homeBean, 1);
    }

    /**
     * Fires only for page 1, with a pending host delivery and a listener set. Clearing the flag
     * first limits it to one call per delivery.
     */
    private void checkFirstPageLoaded(int pageNum) {
        if (loadListener != null && 1 == pageNum && pendingFirstLoad) {
            pendingFirstLoad = false;
            loadListener.onLoaded();
        }
    }

    /**
     * Re-checks the fast-back button on every scroll delta; onScrollStateChanged only calls super.
     */
    public void addScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateFastBackVisibility();
            }
        });
    }

    public void updateFastBackVisibility() {
        // Guards calls that arrive after the binding has cleared mRecyclerView. The show or hide
        // rule itself lives in FabBtnUtils.shouldShowLinearLayoutFastBtn.
        if (mRecyclerView != null) {
            if (FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView)) {
                FabBtnUtils.showFastBtn(mBtnFastBack);
            } else {
                FabBtnUtils.hideFastBtn(mBtnFastBack);
            }
        }
    }

    private void initRecyclerView() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Pull-to-refresh is off; further pages come only through onLoadMore, and a full page-1
        // reload only through onRetry.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);

        // The attach hook records when a not-yet-reported picture or post comes on screen. The
        // detach hook compares that time with now and marks the row reported when it stayed more
        // than 3000 ms. Example: attached at 10000 and detached at 13500 gives 3500, so the id is
        // added; detached at 12000 gives 2000 and nothing is added.
        adapter = new AssemblyRecyclerAdapter(items) {

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
                super.onViewAttachedToWindow(viewHolder);
                if (viewHolder instanceof FindFactory.MyItem) {// 图片
                    PicItemBean itemBean = ((FindFactory.MyItem) viewHolder).getData();
                    // Pictures are keyed by id; rows with an empty id are never timed.
                    if (itemBean != null && !TextUtils.isEmpty(itemBean.id)) {
                        if (!reportedPicIds.contains(itemBean.id)) {
                            // 未上报
                            picExposureTimes.put(itemBean.id, System.currentTimeMillis());
                        }
                    }
                }
                if (viewHolder instanceof PostItemFactory.TopicItem) { // 帖子
                    PostBean itemBean = ((PostItemFactory.TopicItem) viewHolder).getData();
                    if (itemBean != null && !TextUtils.isEmpty(itemBean.postId)) {
                        // Posts are timed by postId, but their reported state is a list of
                        // TjPostExposured wrappers. contains therefore depends on
                        // TjPostExposured.equals matching a freshly built wrapper.
                        TjPostExposured result = new TjPostExposured(itemBean);
                        if (!exposedPosts.contains(result)) {// 未上报
                            postExposureTimes.put(itemBean.postId, System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
                super.onViewDetachedFromWindow(viewHolder);

                if (viewHolder instanceof FindFactory.MyItem) {// 图片
                    PicItemBean itemBean = ((FindFactory.MyItem) viewHolder).getData();
                    if (itemBean != null && !TextUtils.isEmpty(itemBean.id)) {
                        // Ids that are already reported are skipped, so their start times are
                        // never read again.
                        if (!reportedPicIds.contains(itemBean.id)) {// 未上报
                            Long lookStart = picExposureTimes.get(itemBean.id);
                            if (lookStart != null) {
                                long duration = System.currentTimeMillis() - lookStart;
                                if (duration > 3000) {
                                    reportedPicIds.add(itemBean.id);
                                }
                                // The start time is dropped even after a short view, so the next
                                // attach starts a new timer instead of adding to the old one.
                                picExposureTimes.remove(itemBean.id);
                            }
                        }
                    }
                }
                if (viewHolder instanceof  PostItemFactory.TopicItem){ // 帖子
                    PostBean itemBean = ((PostItemFactory.TopicItem) viewHolder).getData();
                    if (itemBean != null && !TextUtils.isEmpty(itemBean.postId)){
                        TjPostExposured result = new TjPostExposured(itemBean);
                        if (!exposedPosts.contains(result)){// 未上报
                            Long lookStart = postExposureTimes.get(itemBean.postId);
                            if (lookStart != null){
                               long duration = System.currentTimeMillis() - lookStart;
                                if (duration > 3000) {
                                    exposedPosts.add(result);
                                }
                                postExposureTimes.remove(itemBean.postId);
                            }
                        }
                    }
                }
            }
        };

        //        position0 :HomeWorkBean
        adapter.addItemFactory(new HomeWorkFactory(userId));

        //  position1: String title
        adapter.addItemFactory(new HomeTitleFactory(userId));

        // 空页面
        emptyFactory = new HomeWorkEmptyFactory();
        adapter.addItemFactory(emptyFactory);

        // 帖子
        postItemFactory = new PostItemFactory(HomeWorksFragment.this, HomeWorksFragment.class);
        // The post and picture factories are kept in fields because the RxBus handlers call them
        // to refresh like and share views without a full redraw.
        adapter.addItemFactory(postItemFactory);

        // 图片卡片
        findFactory = new FindFactory(HomeWorksFragment.this, HomeWorksFragment.class);
        adapter.addItemFactory(findFactory);

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last one bound, together with the offsets from that
                // response. bindHomeData then replaces pageNum with the server's value.
                requestData(pageNum + 1);
            }
        });
        // The decoration reads items each time a divider is requested, so it follows later changes
        // to the rows.
        initItemDecoration();

        loadinglayout();
    }

    private void initItemDecoration() {
        /**
         * 自定义分割线
         */
        mRecyclerView.addItemDecoration(new com.sina.anime.widget.divider.Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public com.sina.anime.widget.divider.Y_Divider getDivider(int position) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Positions 0, items.size() and items.size()+1 get no line. Otherwise an 8f bottom
                // line in common_bg is drawn after position 2 when the first row is a
                // HomeWorkBean, and after position 1 when it is not. Example: [work, title, p1,
                // p2] (size 4) gives a line only at position 3; [title, p1, p2] (size 3) gives one
                // only at position 2.
                if(position!=0 && position != items.size() && position!= items.size()+1){
                    // 首项为作品时，头部多一项
                    boolean isComic = (!items.isEmpty() && items.get(0) instanceof HomeWorkBean?true:false);

                    if(isComic){
                        if(position > 2){
                            builder.setBottomSideLine(true,
                                    getResources().getColor(R.color.common_bg),
                                    8f,
                                    0f,
                                    0f);
                        }
                    }else if(position > 1){
                        builder.setBottomSideLine(true,
                                getResources().getColor(R.color.common_bg),
                                8f,
                                0f,
                                0f);
                    }
                }
                return builder.create();
            }
        });

    }

    // 图片检测
    private Map<String, Long> picExposureTimes = new HashMap<>();// 图片所有浏览的id集合
    private Set<String> reportedPicIds = new HashSet<>();// 图片上报过的id集合

    /**
     * A List, so each contains check is a linear scan. Entries are added on detach or pause and
     * removed only after onPause uploads them.
     */
    List<TjPostExposured> exposedPosts = new ArrayList<>();  // 记录上报过的帖子
    Map<String, Long> postExposureTimes = new HashMap<>();// 暂存列表内帖子浏览记录

    /**
     * Creates HomeApi on first use and asks for the given page with the stored offsets. The
     * pageNum argument is captured by the callbacks, so onError and bindHomeData see the requested
     * page, not the field.
     */
    private void requestData(final int pageNum) {
        if (apiRequest == null) {
            apiRequest = new HomeApi(HomeWorksFragment.this);
        }
        apiRequest.getAuthorHome(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                HomeBean homeBean = (HomeBean) parser;
                handleHomeData(homeBean, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                // With no rows yet, a failure switches to the base class failure layout. Otherwise
                // the rows stay, the load-more footer is finished for pages other than 1, and the
                // error message is toasted.
                if (items.isEmpty()) {
                    HomeWorksFragment.this.failedLayout(e);
                } else {
                    if (pageNum != 1) {
                        mRecyclerView.loadMoreComplete();
                    }
                    ToastUtils.show(e.getMessage());
                }
            }

            protected void handleHomeData(final HomeBean homeBean, CodeMsgBean codeMsgBean) {
                bindHomeData(homeBean, pageNum);
            }
        }, pageNum, userId, pictureOffset, postOffset);
    }

    private int pageTotal;

    /**
     * Host deliveries and every successful response end here; the pageNum parameter shadows the
     * field of the same name.
     */
    private void bindHomeData(HomeBean homeBean, int pageNum) {
        // 绑定数据
        checkFirstPageLoaded(pageNum);

        if (homeBean != null) {
            dismissEmpty();
            // Server values replace the local paging state; the offsets here are what the next
            // request sends.
            this.pageNum = homeBean.pageNum;
            pageTotal = homeBean.pageTotal;
            this.pictureOffset = homeBean.pictureOffset;
            this.postOffset = homeBean.postOffset;
            // Page 1 rebuilds the list: the work card if there is one, then the title row. Later
            // pages only append.
            if (pageNum == 1) {
                items.clear();
                if (homeBean.workBean != null) {
                    workBean = homeBean.workBean;
                    items.add(workBean);
                }
                items.add(headerTitle);
            }
            if (homeBean.objList != null) {
                // An empty objList appends Integer 1 as the empty-page row and turns load-more
                // off; a non-empty one turns it back on. A null objList leaves both the rows and
                // the load-more state as they were.
                if (homeBean.objList.isEmpty()) {// 空页面
                    items.add(Integer.valueOf(1));
                    if (emptyFactory != null)
                        emptyFactory.setEmptyType(1);
                    mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    mRecyclerView.setLoadingMoreEnabled(true);
                    items.addAll(homeBean.objList);
                }
            }
            adapter.notifyDataSetChanged();
            // Uses the requested page from the parameter together with the newly stored pageTotal.
            mRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
        } else {
            // A null response with no rows switches to the empty layout. With rows present, a
            // later page marks the list as having no more, and a toast is shown either way.
            if (items.isEmpty()) {
                emptyLayout();
            } else {
                if (pageNum != 1) {
                    mRecyclerView.setNoMore(true);
                }
                ToastUtils.showRes(R.string.empty_normal);
            }
        }
    }

    private void subscribeEvents() {
        // One subscription, registered through addDisposable, handles BusEvent likes, EventShare
        // shares and CommentEvent counts.
        addDisposable(RxBus.toObservable().subscribe((Consumer<Object>) o -> {
            if (o instanceof BusEvent) {
                BusEvent event = (BusEvent) o;
                // Type 2 with sub-type 1 sets is_zan_pic on the first picture with the event's id.
                // It adds 1 to news_zan_num for a true flag and subtracts 1 for false, refreshes
                // that card's like state, then stops searching.
                if (2 == event.getType()) {//点赞事件
                    if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
                        if (!StringUtils.isEmpty(event.getData())) {
                            for (int i = 0; i < adapter.getDataList().size(); i++) {
                                Object object = adapter.getDataList().get(i);
                                if (object instanceof PicItemBean && event.getSubType() == 1) {
                                    //图片点赞事件
                                    PicItemBean picItemBean = (PicItemBean) object;
                                    if (picItemBean.id.equals(event.getData())) {
                                        picItemBean.is_zan_pic = event.getFlag();
                                        if (event.getFlag()) {
                                            picItemBean.news_zan_num++;
                                        } else {
                                            picItemBean.news_zan_num--;
                                        }
                                        if (findFactory != null){
                                            findFactory.refreshLikeState(picItemBean.id);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (event.getType() == 5 && event.getSubType() == 2) {
                    //帖子点赞事件
                    if (!StringUtils.isEmpty(event.getData())) {
                        // Post likes are type 5 with sub-type 2 and are skipped while the empty
                        // view shows. The count moves only when the stored flag differs, so a
                        // repeated event for the same state leaves it as it is. Every post with
                        // the id is checked and gets its like view refreshed.
                        if (!isEmptyVisible()) {
                            if (adapter != null && !this.items.isEmpty()) {
                                int length = this.items.size();
                                for (int i = 0; i < length; i++) {
                                    Object bean = this.items.get(i);
                                    if (bean instanceof PostBean) {
                                        PostBean postBean = (PostBean) bean;
                                        if (postBean.postId.equals(event.getData())) {
                                            if (postBean.isZan != event.getFlag()) {
                                                postBean.isZan = event.getFlag();
                                                postBean.postLikeNum = postBean.postLikeNum + (postBean.isZan ? 1 : -1);
                                            }

                                            if (postItemFactory != null){
                                                postItemFactory.notifyLikeViewUpdate(postBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (o instanceof EventShare) {
                EventShare res = (EventShare) o;
                // Only a share with status 1 counts. A picture share raises the first matching
                // card's count by one and stops, while a post share raises and refreshes every
                // post with that id.
                if (res.shareType.equals("news_picture") && res.status == 1) {
                    if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
                        if (!StringUtils.isEmpty(res.id)) {
                            for (int i = 0, length = adapter.getDataList().size(); i < length; i++) {
                                Object object = adapter.getDataList().get(i);
                                if (object instanceof PicItemBean) {
                                    PicItemBean picItemBean = (PicItemBean) object;
                                    if (res.id.equals(picItemBean.id)) {
                                        picItemBean.news_share_num++;
                                        if (findFactory != null){
                                            findFactory.refreshShareCount(res.id,picItemBean.news_share_num);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (res.shareType.equals("post") && res.status == 1) {
                    if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
                        if (!StringUtils.isEmpty(res.id)) {
                            for (int i = 0, length = adapter.getDataList().size(); i < length; i++) {
                                Object object = adapter.getDataList().get(i);
                                if (object instanceof PostBean) {
                                    PostBean postBean = (PostBean) object;
                                    if (res.id.equals(postBean.postId)) {
                                        postBean.postShareNum++;
                                        if (postItemFactory != null){
                                            postItemFactory.notifyShareViewUpdate(res.id,postBean.postShareNum);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (o instanceof CommentEvent) {
                // Reached only for events that are not EventShare. isAdd adds one; otherwise the
                // count is set to event.commentNum (count 7 with isAdd becomes 8, and with
                // commentNum 5 becomes 5). The first matching picture or post is updated, the list
                // is redrawn, and return ends the handler.
                if (!items.isEmpty()) {
                    CommentEvent event = (CommentEvent) o;
                    String id = event.getId();
                    int length = items.size();
                    for (int i = 0; i < length; i++) {
                        Object object = items.get(i);
                        if (object instanceof PicItemBean) {
                            PicItemBean bean = (PicItemBean) object;
                            if (bean.id.equals(id)) {
                                bean.news_comment_num = event.isAdd() ? bean.news_comment_num + 1 : event.commentNum;
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        if (object instanceof PostBean) {
                            PostBean bean = (PostBean) object;
                            if (bean.postId.equals(id)) {
                                bean.postCommentNum = event.isAdd() ? bean.postCommentNum + 1 : event.commentNum;
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }));
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Reloads page 1 with whatever offsets were last stored; page 1 clears the rows before
        // adding.
        requestData(1);
    }

    @Override
    public void onResume() {
        // Restarts timers for rows already on screen, because onPause cleared all timers while
        // these rows stayed attached.
        super.onResume();

        if (adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
            return;
        }
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (picExposureTimes == null || reportedPicIds == null || postExposureTimes == null || exposedPosts == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first < 0 || last < first) {
            return;
        }
        // Layout positions are moved back by one before adapter.getItem, so rows first..last are
        // read as data indices first-1..last-1. Example: first 1 and last 4 read items 0 to 3.
        int start = first - 1;

        for (int i = start; i <= last - 1; i++) {
            Object o = adapter.getItem(i);
            if (o instanceof PicItemBean) {
                PicItemBean bean = (PicItemBean) o;
                if (!TextUtils.isEmpty(bean.id)) {
                    if (!reportedPicIds.contains(bean.id)) {// 未上报过
                        picExposureTimes.put(bean.id, System.currentTimeMillis());
                    }
                }
            }
            if (o instanceof PostBean) {
                // 帖子
                PostBean itemBean = (PostBean) o;
                if (itemBean != null && !TextUtils.isEmpty(itemBean.postId)) {
               // 未上报
                    TjPostExposured result = new TjPostExposured(itemBean);
                    if (!exposedPosts.contains(result)) {
                        postExposureTimes.put(itemBean.postId, System.currentTimeMillis());
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Closes the timers of visible rows the way detach would and clears all timers. Then it
        // uploads everything marked reported and empties both reported collections, so each
        // exposure is sent once.
        super.onPause();

        // 清除暂存列表
        if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {

            if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager && picExposureTimes != null && reportedPicIds != null) {
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                if (first >= 0 && last >= first) {
                    int start = first - 1;

                    for (int i = start; i <= last - 1; i++) {
                        Object o = adapter.getItem(i);
                        if (o instanceof PicItemBean) {
                            PicItemBean bean = (PicItemBean) o;
                            if (!TextUtils.isEmpty(bean.id)) {
                                if (!reportedPicIds.contains(bean.id)) {// 未上报过
                                    Long lookStart = picExposureTimes.get(bean.id);
                                    if (lookStart != null) {
                                        long duration = System.currentTimeMillis() - lookStart;
                                        if (duration > 3000) {
                                            reportedPicIds.add(bean.id);
                                        }
                                    }
                                }
                            }
                        }
                        if (o instanceof PostBean) {
                            // 帖子
                            PostBean itemBean = (PostBean) o;
                            if (itemBean != null && !TextUtils.isEmpty(itemBean.postId)) {
                                // 未上报
                                TjPostExposured result = new TjPostExposured(itemBean);
                                if (!exposedPosts.contains(result)) {
                                    Long lookStart = postExposureTimes.get(itemBean.postId);
                                    if (lookStart != null) {
                                        long duration = System.currentTimeMillis() - lookStart;
                                        if (duration > 3000) {
                                            exposedPosts.add(result);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This also drops the timers of short views; onResume starts fresh ones for
                // whatever is visible then.
                picExposureTimes.clear();
                postExposureTimes.clear();
            }
        }

        // 批量图片统计
        if (reportedPicIds != null && !reportedPicIds.isEmpty()) {
            // Ids are sent in chunks of at most 50, with the remainder sent last. Example: 120
            // reported ids give uploads of 50, 50 and 20.
            int maxCountPerPost = 50;
            JSONArray pictureIds = new JSONArray();
            int count = 0;
            Iterator<String> enumerator = reportedPicIds.iterator();
            while (enumerator.hasNext()) {
                String isAuthor = enumerator.next();
                count++;
                pictureIds.put(isAuthor);
                if (count >= maxCountPerPost) {
                    uploadPicExposure(pictureIds);
                    pictureIds = new JSONArray();
                    count = 0;
                }
            }
            if (count > 0) {
                uploadPicExposure(pictureIds);
            }
            // Emptied after upload, so an id that is seen again for more than 3000 ms is reported
            // again on a later pause.
            reportedPicIds.clear();
        }

        // 批量帖子统计
        if (exposedPosts != null && !exposedPosts.isEmpty()) {
            int maxCountPerPost = 50;

            // Three parallel arrays get one entry per post, so index i in each belongs to the same
            // post. Every post gets content type "0" and target type "02", and the same
            // 50-per-chunk split applies.
            JSONArray postIds = new JSONArray();
            JSONArray contentTypes = new JSONArray();
            JSONArray targetTypes = new JSONArray();
            int count = 0;
            Iterator<TjPostExposured> enumerator = exposedPosts.iterator();
            while (enumerator.hasNext()) {
                TjPostExposured isAuthor = enumerator.next();
                count++;
                postIds.put(isAuthor.postId);
                contentTypes.put("0");
                targetTypes.put("02");
                if (count >= maxCountPerPost) {
                    uploadPostExposure(postIds, contentTypes, targetTypes);
                    postIds = new JSONArray();
                    contentTypes = new JSONArray();
                    targetTypes = new JSONArray();
                    count = 0;
                }
            }
            if (count > 0) {
                uploadPostExposure(postIds, contentTypes, targetTypes);
            }
            exposedPosts.clear();
        }
    }

    /**
     * Sends one batch as the JSON text of the id array with source type "authorpage" through
     * PointLog, then logs the same text.
     */
    private void uploadPicExposure(JSONArray pictureIds) {
        PointLog.upload(new String[]{"picture_ids", "soure_type"},
                new String[]{pictureIds.toString(), "authorpage"}, "99", "050", "001");

        LogUtils.log("看图曝光上传", pictureIds.toString());
    }

    /**
     * Forwards the three parallel arrays and the page source "authorpage" to the topic exposure
     * helper.
     */
    private void uploadPostExposure(JSONArray postIds, JSONArray contentTypes, JSONArray targetTypes) {

        // The target types go before the content types.
        PointLogTopicUtils.topic_post_exposured(postIds, targetTypes, contentTypes, "authorpage");
    }
}
