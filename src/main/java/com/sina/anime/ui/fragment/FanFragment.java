/*
 * Shows the signed-in user's followed comics in a three-column grid, with a block of
 * gender-specific recommended comics kept at the head of the list. Pages come from FollowApi
 * through loadData into displayWhenSuccess, which merges them into mListBean (the server bean) and
 * mData (the adapter's list), then showFanEmpty decides between the full empty layout, the empty
 * footer and load-more. A cached bean seeds the grid before the first network page. Deleting a
 * followed comic asks for confirmation, calls FavApi, removes it locally, and fetches just enough
 * rows to fill the loaded pages again, while RxBus events from other screens can also change the
 * list. initView must run before any loading, because most steps use the adapter without a null
 * check.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.follow.FollowFanListBean;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.control.home.FollowCaceHelper;
import com.sina.anime.control.jump.MainJumpPosition;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.EventFollowDot;
import com.sina.anime.rxbus.EventSexChanged;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.factory.FanComicFactory;
import com.sina.anime.ui.factory.FocusComicsEmptyFactory;
import com.sina.anime.ui.helper.FocusComicsLocalDelRecommendHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.UnreadFollowRequestUtils;
import com.sina.anime.utils.tu.PointLogFollowUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.ad.nativead.NativeAdHolder;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FavApi;
import app.api.FollowApi;

import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Receives delete taps from FanComicFactory through favDel, and supplies the refresh and fast-back
 * behavior its host fragment calls.
 */
public class FanFragment extends BaseAndroidFragment implements Refreshable, FastBackBehavior
        , FanComicFactory.OnDelClickListenser {

    /**
     * Sort row holding sortRead and sortUpdate; loadData hides it when logged out, and it is made
     * invisible while editing.
     */
    @BindView(R.id.sort)
    public View srotGroup;
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;//关注番剧recyclerView
    @BindView(R.id.sort_read)
    public View sortRead;//排序-已读在前
    @BindView(R.id.sort_update)
    public View sortUpdate;//排序-更新在前
    @BindView(R.id.btnFastBack)
    ImageView btnFastBack;

    /**
     * Wraps mData directly, so every change to mData must be followed by a notify call on this
     * adapter for the grid to match.
     */
    public AssemblyRecyclerAdapter adapter;
    //适配器数据集合
    public List<Object> mData = new ArrayList<>();
    //comicFactory for mXRecyclerView's adapter
    private FanComicFactory comicFactory;
    //关注漫画list的当前页
    private int currentPage = 1;
    /**
     * Last page number the server reports; hasNoMore compares it with currentPage to end
     * load-more.
     */
    private int pageTotal = 1;
    /**
     * Page size from the last response; computePageAndRequest divides by it, so a page must have
     * been loaded before that runs.
     */
    private int mRowsNum;
    /**
     * Total followed comics from the server, decremented locally for each unfollowed comic so the
     * page maths stay current.
     */
    private int mRowsTotal;
    private FollowApi service = new FollowApi(this);
    /**
     * While true, load-more requests are dropped, but a refresh with refresh=true still goes
     * ahead.
     */
    private boolean isRequesting;//是否正在请求
    /**
     * Chooses loadinglayout(19) for the first empty-list load after a reset; both sort clicks set
     * it back to true.
     */
    private boolean isInit = true;
    private boolean isFristLoad = true;
    /**
     * Count of recommended entries at the head of mData, subtracted from mData's size to count
     * loaded followed comics.
     */
    private int recommendSize = 0;//推荐的个数

    /**
     * Text from the last response, used as the empty-layout message and footer text when
     * non-empty.
     */
    private String document = "";//关注追番页下方的文案

    private boolean isEdit;


    /**
     * footer空
     */
    private FocusComicsEmptyFactory footerEmptyFactory;
    /**
     * Fixed footer built from footerEmptyFactory; it is enabled only when isShowEmpty is true.
     */
    private FixedRecyclerItemInfo emptyFooter;
    /**
     * Passed to each page-load subscriber, so those subscriptions are tracked together.
     */
    private final List<ParserSubscriber> mSubscriberList = new ArrayList<>();
    /**
     * Also read by the span lookup, so the empty footer spans the full row only while shown.
     */
    private boolean isShowEmpty;
    /**
     * Message last put into the full empty layout; onMultiFunction uploads it with the
     * recommend-jump log.
     */
    private String emptyDocument;

    /**
     * 存储从接口传出的数据
     */
    private FollowFanListBean mListBean;
    /**
     * Elapsed-realtime stamp taken in stopPageLog and compared in startPageLog.
     */
    private long endTime;

    private FavApi mFavService;//取消收藏的接口
    /**
     * Keeps only one unfollow request in flight; extra taps are ignored until it finishes.
     */
    private boolean isFavLoading = false;

    /**
     * Logs the confirmed delete with its type and comic id, then starts the unfollow request.
     */
    private void confirmComicUnFav(ComicItemBean bean, View view) {
        PointLogFollowUtils.follow_fan_comic_del_ok(getType(bean), bean.comic_id);
        requestComicUnFav(bean);
    }

    /**
     * Dispatches bus events: comic unfollows from other screens, a status code that wipes the
     * list, and gender changes.
     */
    private void onRxBusEvent(Object event) throws Exception {
        if (event instanceof EventFav) {
            //取消漫画收藏
            EventFav favEvent = (EventFav) event;
            // Ignored during a load-more, because removing items then would shift the positions
            // that load is about to insert at.
            if (!mXRecyclerView.isLoading() && favEvent.isComic()) {
                // Events carrying this fragment's own tag come from sendUnFavState after a local
                // delete, which has already updated the list.
                if (!TextUtils.equals(favEvent.getTag(), getTag())) {
                    // Only cancellations are handled; a new follow is picked up by the next
                    // reload.
                    if (!favEvent.getFavState()) {
                        notifyFavCancleEvent(favEvent);

                        showFanEmpty();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (event instanceof ResponseStatus) {
            ResponseStatus statusEvent = (ResponseStatus) event;
            // On status code 10004 the cached list is deleted and the grid emptied and hidden
            // until a later load.
            if (statusEvent.getCode() == 10004) {
                FollowCaceHelper.delFanCache();
                mData.clear();
                mXRecyclerView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        } else if (event instanceof EventSexChanged) {
            // Replaces the recommendation block to match the newly chosen gender skin.
            changeGenderRecommendData();
        }
    }

    /**
     * Does nothing before any bean has been loaded or read from cache.
     */
    private void changeGenderRecommendData() {
        if (mListBean == null) {
            return;
        }
        // Old recommendations are removed first so that the new block is not added beside them.
        delRecommandLocalData();
        mListBean.mRecommendList.clear();
        if (SexSkinUtils.isBoys()) {
            mListBean.mRecommendList.addAll(mListBean.mBoysRecommendList);
        } else {
            mListBean.mRecommendList.addAll(mListBean.mGrilsRecommendList);
        }
        // Inserting at index 0 keeps recommendations ahead of the followed comics already in
        // mData.
        mData.addAll(0, mListBean.mRecommendList);
        recommendSize = mListBean.mRecommendList.size();
        showFanEmpty();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //清除关注的角标
    private void clearDotnum() {
        // Clears the comic count on the parent FollowFragment's dot event, when that parent
        // exists, and marks the fan list as seen.
        EventFollowDot followDot = getFollowparentEventBus();
        if (followDot != null) {
            followDot.clearComicNum().sendRxBus();
        }
        UnreadFollowRequestUtils.ignoreFan();
    }

    /**
     * 取消收藏后，重新计算页数，并请求补齐被删除的数据
     */
    private void computePageAndRequest() {
        // Example with mRowsNum 10 after a delete left mRowsTotal 24: pageTotal is 3; with 19
        // followed items loaded, num becomes 2 with remainder 9, so currentPage is 2 and, since 2
        // < 3, rows is 10 - 9 = 1, requesting the last item of page 2. If 20 were loaded,
        // remainder 0 moves num to page 3 with a full 10 rows. On the last page, 24 loaded leaves
        // lastPageRows 4 equal to loadedLastPageRows 4, so rows is 0 and no request is sent.
        int num = mRowsTotal / mRowsNum;
        int totalRemainder = mRowsTotal % mRowsNum;
        pageTotal = totalRemainder > 0 ? num + 1 : num;
        num = (mData.size() - recommendSize) / mRowsNum;
        int remainder = (mData.size() - recommendSize) % mRowsNum;
        if (remainder > 0) {
            num += 1;
        }
        currentPage = num;
        int rows = mRowsNum;
        if (num < pageTotal) {
            if (remainder > 0) {
                rows -= remainder;
            } else {
                num += 1;
            }
        } else {
            int lastPageRows = totalRemainder > 0 ? totalRemainder : mRowsNum;
            int loadedLastPageRows = remainder > 0 ? remainder : mRowsNum;
            if (lastPageRows > loadedLastPageRows) {
                rows = lastPageRows - loadedLastPageRows;
            } else {
                rows = 0;
            }
        }
        if (rows > 0) {
            requestFavListAfterDeleted(num, rows);
        }
    }

    /**
     * Removes every isRecommend entry from mData in place through the iterator; recommendSize is
     * left for the caller to reset.
     */
    private void delRecommandLocalData() {
        if (adapter != null && mData.size() > 0) {
            for (Iterator<Object> data = mData.iterator(); data.hasNext(); ) {
                Object item = data.next();
                if (item instanceof ComicItemBean) {
                    ComicItemBean bean = (ComicItemBean) item;
                    if (bean.isRecommend) {
                        data.remove();
                    }
                }
            }
        }
    }

    /**
     * 1:第一次加载fragment链式调用，加载网络数据
     * 2.sort变更，重新调用加载数据接口
     */
    private void displayWhenSuccess(FollowFanListBean bean, List<NativeAdHolder> retAdList, int page) {
        // Clearing isRequesting first lets the next load-more through once this page is shown.
        isRequesting = false;
        isFristLoad = false;
        // The first page replaces the stored bean, while later pages extend its list, so mListBean
        // holds every followed comic loaded so far.
        if (page == 1 || mListBean == null) {
            mListBean = bean;
        } else {
            mListBean.mDataList.addAll(bean.mDataList);
        }
        // Paging counters always follow the newest response, including for page 1 after a sort
        // change.
        pageTotal = bean.page_total;
        currentPage = bean.page_num;
        mRowsNum = bean.rows_num;
        mRowsTotal = bean.rows_total;
        // Page 1 rebuilds mData from scratch: the recommendation list is refilled from the list
        // for the current gender, then the followed comics are added after it.
        if (page == 1) {
            mXRecyclerView.refreshComplete();
            //重新刷新页面关闭empty
            dismissEmpty();
            //第一次加载,或者重新加载
            mData.clear();
            mListBean.mRecommendList.clear();
            if (SexSkinUtils.isBoys()) {
                mListBean.mRecommendList.addAll(mListBean.mBoysRecommendList);
            } else {
                mListBean.mRecommendList.addAll(mListBean.mGrilsRecommendList);
            }
            if (mListBean.mRecommendList != null) {
                mData.addAll(mListBean.mRecommendList);
                recommendSize = mListBean.mRecommendList.size();
            }
        }
        //存储收藏的漫画
        mData.addAll(bean.mDataList);

        // 新增文案
        document = bean.document;
        // Only a first page changes the parent's edit button; later pages never take data away.
        if (page == 1) {
            if (isDataEmpty()) {
                //没有数据状态下，隐藏"编辑"
                setParentEditVisiblestate(false);
            } else {
                //有数据状态下，显示"编辑"
                setParentEditVisiblestate(true);
            }
        }
        showFanEmpty();
        if (adapter != null) {
            // Appended pages notify just the new range. Example: with no headers and a data count
            // of 30 after 10 new items, the insert starts at 30 - 10 = 20 and covers 10 items.
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                if (bean.mDataList.size() > 0) {
                    adapter.notifyItemRangeInserted(adapter.getHeaderItemCount() + adapter.getDataCount() - bean.mDataList.size()
                            , bean.mDataList.size());
                }
            }
        }
        // Every successful load clears the parent's unread badge for followed comics.
        clearDotnum();
    }

    private void onFastBackClick(View view) {
        fastBack(true);
    }

    /**
     * Sends every bus event to onRxBusEvent, with the subscription registered through
     * addDisposable; called once from onFirstLoadFragment.
     */
    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(event -> {
            onRxBusEvent(event);
        }));
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //设置点击排序点击事件
        //默认已读在前
        sortRead.setSelected(true);
        // Read-first is the default, matching getSort returning 0 while sortRead is selected.
        sortRead.setOnClickListener(view -> {
            onSortReadClick(view);
        });
        sortUpdate.setOnClickListener(view -> {
            onSortUpdateClick(view);
        });

        // The adapter shares mData itself, so later clears and additions reach the grid after a
        // notify.
        adapter = new AssemblyRecyclerAdapter(mData);
        comicFactory = new FanComicFactory();
        comicFactory.setOnDelClickListenser(this);
        adapter.addItemFactory(comicFactory);

        //footer 空
        footerEmptyFactory = new FocusComicsEmptyFactory()
                .setOnReTryListener(this);
        // The empty footer is registered once and afterwards only enabled or disabled by
        // showFanEmpty.
        emptyFooter = adapter.addFooterItem(footerEmptyFactory, FocusComicsEmptyFactory.DATA_BEAN_EMPTY);
        emptyFooter.setEnabled(isShowEmpty);

        mXRecyclerView.setAdapter(adapter);
        // Three columns: followed and recommended comics take one cell each, and the full-width
        // rows are set by the lookup below.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        // Zero change duration makes the frequent notifyDataSetChanged calls redraw without a
        // cross-fade.
        mXRecyclerView.getItemAnimator().setChangeDuration(0);
        manager.setRecycleChildrenOnDetach(true);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0, the position equal to the item count while the empty footer shows,
                // and item count plus one all take the whole row of 3 spans.
                if (position == 0 || (isShowEmpty && position == adapter.getItemCount()) || position == adapter.getItemCount() + 1) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Being offline only adds a toast; the refresh request is still sent and its error
                // handling shows the failure.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                }
                loadData(1, true);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one stored from a response.
                loadData(currentPage + 1, false);
            }
        });

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The fast-back button is shown or hidden again on every scroll step.
                checkFastBackShowState();
            }
        });
        //快速返回
        btnFastBack.setOnClickListener(view -> {
            onFastBackClick(view);
        });
    }

    /**
     * Builds mData like a first page: recommendations for the current gender, then followed
     * comics, and stores the bean as mListBean. Only pageTotal is copied from it, so currentPage
     * and the row counts keep their earlier values.
     */
    private void onCacheLoaded(FollowFanListBean bean) throws Exception {
        if (bean != null) {
            //刷新页面关闭empty状态
            dismissEmpty();
            mData.clear();
            bean.mRecommendList.clear();
            if (SexSkinUtils.isBoys()) {
                bean.mRecommendList.addAll(bean.mBoysRecommendList);
            } else {
                bean.mRecommendList.addAll(bean.mGrilsRecommendList);
            }
            if (bean.mRecommendList != null) {
                mData.addAll(bean.mRecommendList);
            }
            mListBean = bean;
            recommendSize = bean.mRecommendList.size();
            mData.addAll(bean.mDataList);
            // The adapter is given mData again here, since no notify call follows in this method.
            adapter.setDataList(mData);
            pageTotal = bean.page_total;
        }
    }

    /**
     * Cached beans arrive through a callback and are applied by onCacheLoaded.
     */
    private void loadDataFromCacheInit() {
        FollowCaceHelper.getFanCache(this, bean -> {
            //刷新页面关闭empty状态
            onCacheLoaded(bean);
        });
    }

    /**
     * Arguments are empty; the fragment reads nothing from them.
     */
    public static FanFragment newInstance() {
        Bundle args = new Bundle();
        FanFragment fragment = new FanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes every mData entry whose id matches the event, notifying on each removal, then
     * removes it from the stored bean; empty ids on either side never match.
     */
    private void notifyFavCancleEvent(EventFav favEvent) {
        if (adapter != null && mData.size() > 0) {
            for (Iterator<Object> data = mData.iterator(); data.hasNext(); ) {
                Object item = data.next();
                if (item instanceof ComicItemBean) {
                    ComicItemBean bean = (ComicItemBean) item;
                    if (!TextUtils.isEmpty(bean.comic_id) && !TextUtils.isEmpty(favEvent.getObjectId())) {
                        if (bean.comic_id.equals(favEvent.getObjectId())) {
                            data.remove();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            //关注页面本地数据去除收藏项
            notifyFavList(favEvent.getObjectId());
        }
    }

    /**
     * Keeps mListBean in step with mData so hasFavData and paging see the removal; nothing happens
     * without a bean, without items or with an empty id.
     */
    private void notifyFavList(String objectId) {
        if (mListBean == null || mListBean.mDataList.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(objectId)) {
            for (Iterator<ComicItemBean> data = mListBean.mDataList.iterator(); data.hasNext(); ) {
                ComicItemBean item = data.next();
                if (item.comic_id.equals(objectId)) {
                    data.remove();
                }
            }
        }
    }

    /**
     * Removes the unfollowed comic and lowers mRowsTotal for each match, then fills the gap from
     * the server when more pages remain.
     */
    private void notifyFavLocalData(ComicItemBean bean) {
        if (adapter != null && mData.size() > 0 && bean != null) {
            for (Iterator<Object> data = mData.iterator(); data.hasNext(); ) {
                Object item = data.next();
                if (item instanceof ComicItemBean) {
                    ComicItemBean itemBean = (ComicItemBean) item;
                    if (!TextUtils.isEmpty(itemBean.comic_id) && !TextUtils.isEmpty(bean.comic_id)) {
                        if (itemBean.comic_id.equals(bean.comic_id)) {
                            data.remove();
                            mRowsTotal--;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            //计算当前页数和需要拉取的更多数据量（最多就是一页数据）
            if (currentPage != pageTotal) {
                // Backfill is skipped on the last loaded page, where nothing lies beyond to pull
                // up.
                computePageAndRequest();
            }
            notifyFavList(bean.comic_id);
        }
    }

    /**
     * Deletes a recommendation only on this device: it is removed from mData, recommendSize is
     * lowered, and its id is saved for the current gender through
     * FocusComicsLocalDelRecommendHelper.
     */
    private void notifyRecommandLocalData(ComicItemBean bean) {
        if (adapter != null && mData.size() > 0 && bean != null) {
            for (Iterator<Object> data = mData.iterator(); data.hasNext(); ) {
                Object item = data.next();
                if (item instanceof ComicItemBean) {
                    ComicItemBean itemBean = (ComicItemBean) item;
                    if (!TextUtils.isEmpty(itemBean.comic_id) && !TextUtils.isEmpty(bean.comic_id)) {
                        if (itemBean.comic_id.equals(bean.comic_id)) {
                            data.remove();
                            recommendSize--;
                            FocusComicsLocalDelRecommendHelper.writeDeleteComicId(bean.comic_id, SexSkinUtils.isBoys());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // The same id is also removed from the stored followed list, if present.
            notifyFavList(bean.comic_id);
        }
    }

    /**
     * Unfollows one comic; on success the comic is removed locally, the change is broadcast and a
     * toast confirms it, and on failure only the server message is shown.
     */
    private void requestComicUnFav(ComicItemBean bean) {
        if (mFavService == null) {
            mFavService = new FavApi(this);
        }
        if (isFavLoading) {
            return;
        }
        isFavLoading = true;
        showCircleLoading();
        mFavService.deleteFav(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onSuccess(FavBean data, CodeMsgBean status) {
                isFavLoading = false;
                notifyFavLocalData(bean);
                // Tagged with this fragment so its own bus handler skips the event.
                sendUnFavState(bean.comic_id);
                dismissCircleLoading();
                showFanEmpty();//尝试去加载empty
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showShortRes(R.string.cancel_subscription_comic);
            }

            @Override
            protected void onError(ApiException e) {
                isFavLoading = false;
                dismissCircleLoading();
                ToastUtils.showShort(e.getMessage());
            }
        }, bean.comic_id);
    }

    /**
     * Asks for one page with the current sort and keeps only its last rows items, which are the
     * ones the deletions pulled onto that page.
     */
    private void requestFavListAfterDeleted(int page, int rows) {
        if (service == null) {
            service = new FollowApi(this);
        }
        service.getFollowComics(page, "platform", getSort(), new ParserSubscriber<FollowFanListBean>(getActivity()) {
            @Override
            protected void onSuccess(FollowFanListBean data, CodeMsgBean status) {
                // Paging counters are replaced by the server's values before the new items are
                // merged.
                pageTotal = data.page_total;
                currentPage = data.page_num;
                mRowsNum = data.rows_num;
                mRowsTotal = data.rows_total;
                if (data != null && !data.mDataList.isEmpty()) {
                    // Example: rows 1 and a 10-item page give fromIndex 9, so only the last item
                    // is added; Math.max keeps the index at 0 when the page is shorter than rows.
                    int fromIndex = Math.max(0, data.mDataList.size() - rows);
                    mData.addAll(data.mDataList.subList(fromIndex, data.mDataList.size()));
                    // The same items go into the stored bean so the two lists stay in step.
                    mListBean.mDataList.addAll(data.mDataList.subList(fromIndex, data.mDataList.size()));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onError(ApiException e) {
            }
        });
    }

    /**
     * Broadcasts the unfollow so other screens can drop the comic; the tag lets this fragment
     * recognise its own event.
     */
    private void sendUnFavState(String comicId) {
        RxBus.post(new EventFav().setTag(getTag()).setFavType(FavView.FAV_COMIC).setEventType(2).setObjectId(comicId));
    }

    /**
     * Returns null unless the parent is a FollowFragment, so callers must check before use.
     */
    private EventFollowDot getFollowparentEventBus() {
        if (getParentFragment() != null && getParentFragment() instanceof FollowFragment) {
            return ((FollowFragment) getParentFragment()).followDot;
        }
        return null;
    }

    /**
     * Switches to read-first order: already selected or fast repeat taps are ignored, the list is
     * cleared behind a loading layout, and page 1 is loaded, or the cache when no network is
     * available.
     */
    private void onSortReadClick(View view) {
        if (sortRead.isSelected() || ClickUtils.isFastClick()) {
            return;
        }
        sortRead.setSelected(true);
        sortUpdate.setSelected(false);
        isInit = true;
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        mData.clear();
        adapter.notifyDataSetChanged();
        loadinglayout(19);
        if (NetworkUtils.isAvailable())
            loadData(1, true);
        else {
            loadDataFromCacheInit();
            ToastUtils.showShortRes(R.string.error_net_unavailable);
        }
    }

    /**
     * Same reset as onSortReadClick for update-first order, but it always asks the network and has
     * no cache fallback.
     */
    private void onSortUpdateClick(View view) {
        if (sortUpdate.isSelected() || ClickUtils.isFastClick()) {
            return;
        }
        sortRead.setSelected(false);
        sortUpdate.setSelected(true);
        isInit = true;
        mData.clear();
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
        loadinglayout(19);
        loadData(1, true);
    }

    /**
     * 根据数据显示或隐藏空状态视图
     */
    private void showFanEmpty() {
        // The full empty layout is used only when the list and headers are both empty;
        // recommendations alone keep the grid visible.
        if (mData.isEmpty() && adapter.getHeaderItemCount() == 0) {
            //需要设置显示的文案
            emptyDocument = TextUtils.isEmpty(document) ? AppUtils.getString(R.string.empty_hint_no_fan) : document;
            emptyLayout(8, AppUtils.getString(R.string.empty_focus_works_recommand), emptyDocument);
            setParentEditVisiblestate(false);
        } else {
            dismissEmpty();
        }

        //空状态footer展示与否
        if (!hasFavData() && !isEdit) {
            // The footer shows whenever no followed comics are loaded and editing is off, even
            // while recommendations fill the grid.
            isShowEmpty = true;

            if (footerEmptyFactory != null) {
                //空状态footer展示与否
                footerEmptyFactory.setButtonText(document, !mData.isEmpty() ? AppUtils.getString(R.string.empty_focus_works) : AppUtils.getString(R.string.empty_focus_works_recommand));
                // The footer fills the height when the list is empty and wraps its content below
                // recommendations.
                footerEmptyFactory.setSizeType(mData.isEmpty() && adapter.getHeaderItemCount() == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            isShowEmpty = false;
        }

        if (emptyFooter != null) {
            emptyFooter.setEnabled(isShowEmpty);
        }

        //设置是否允许加载更多
        if (mXRecyclerView != null) {
            // Load-more is off while the empty footer shows; otherwise its no-more state follows
            // currentPage and pageTotal.
            if (isShowEmpty) {
                //隐藏加载更多
                mXRecyclerView.setLoadingMoreEnabled(false);
            } else {
                //显示加载更多
                mXRecyclerView.setLoadingMoreEnabled(true);
                mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(currentPage, pageTotal));
            }
        }

        if (mData.isEmpty()) {
            // The edit button is hidden whenever the list is empty, whichever branch ran above.
            setParentEditVisiblestate(false);//如果mData为空，需要编辑按钮消失
        }

    }

    @Override
    public void checkFastBackShowState() {
        if (shouldShowFastBack()) {
            FabBtnUtils.showFastBtn(btnFastBack);
        } else {
            FabBtnUtils.hideFastBtn(btnFastBack);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fan;
    }

    /**
     * initView must come before the cache load, because onCacheLoaded uses the adapter without
     * checking it.
     */
    @Override
    protected void configViews() {
        loadinglayout(19);
        setParentEditVisiblestate(false);
        initView();
        loadDataFromCacheInit();
    }

    @Override
    public void fastBack(boolean isClick) {
        // Scrolls the grid back toward the top through FabBtnUtils.
        FabBtnUtils.fastBack(mXRecyclerView, adapter, isClick);
    }

    @Override
    public void favDel(ComicItemBean bean) {
        if (bean.isRecommend) {
            notifyRecommandLocalData(bean);
            showFanEmpty();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            PointLogFollowUtils.follow_fan_comic_del_dialog(getType(bean), bean.comic_id);
            NormalDialog.Setting setting = new NormalDialog.Setting();
            setting.text1 = "这些漫画陪了你好久～确定要删除吗？\n\n(点击确定，取消对作品的关注)";
            setting.btn1 = "取消";
            setting.btn2 = "确定";
            setting.redButtonLeft = true;
            setting.showRightClose = false;
            setting.showBottomClose = true;
            setting.isHint = true;
            NormalDialog.newInstance(setting, null, v -> {
                confirmComicUnFav(bean, v);
            }).show(getActivity().getSupportFragmentManager(), NormalDialog.class.getSimpleName());
        }
    }

    /**
     * Sort code sent to the server: 0 for read-first, 1 for update-first.
     */
    public int getSort() {
        return !sortRead.isSelected() ? 1 : 0;
    }


    /**
     * Counts recommendations as data, so a list of only recommendations is not empty here.
     */
    public boolean isDataEmpty() {
        return mData == null || mData.isEmpty();
    }


    /**
     * True only when followed comics are stored; recommendations do not count.
     */
    private boolean hasFavData() {
        return mListBean != null && !mListBean.mDataList.isEmpty();
    }

    /**
     * Type label for point logs: recommend, update when the last chapter is unread, otherwise
     * common, and empty for null.
     */
    private String getType(ComicItemBean bean) {
        if (bean == null) {
            return "";
        }
        return bean.isRecommend ? "recommend" : (!bean.isReadLastChapter) ? "update" : "common";
    }

    public void loadData(int page, boolean refresh) {
        // Logged-out users get the list cleared and hidden and emptyLayout(1) in its place, and no
        // request is made.
        if (!LoginHelper.isLogin()) {
            currentPage = 1;
            mXRecyclerView.refreshComplete();
            mData.clear();
            adapter.notifyDataSetChanged();
            emptyLayout(1);
            mXRecyclerView.setVisibility(View.GONE);
            srotGroup.setVisibility(View.INVISIBLE);
            return;
        } else {
            // A load-more during a running request is dropped; a refresh replaces it.
            if (isRequesting && !refresh) return;
            isRequesting = true;
            mXRecyclerView.setVisibility(View.VISIBLE);
            srotGroup.setVisibility(!isEdit ? View.VISIBLE : View.INVISIBLE);
        }
        // A loading layout covers only a first page loaded into an empty list.
        if (page == 1 && mData.isEmpty() && adapter.getHeaderItemCount() == 0) {
            //第一次刷新/编辑状态取消，重新刷新，显示loading层
            if (isInit) {
                isInit = false;
                loadinglayout(19);
            } else {
                loadinglayout();
            }
        }

        service.getFollowComics(page, "platform", getSort(), new ParserSubscriber<FollowFanListBean>(getActivity(),mSubscriberList) {
            @Override
            protected void onSuccess(FollowFanListBean data, CodeMsgBean status) {
                // The requested page number, not the response's, tells displayWhenSuccess whether
                // to rebuild or append.
                displayWhenSuccess(data, null, page);
            }

            @Override
            protected void onError(ApiException e) {
                isFristLoad = false;
                isRequesting = false;
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
                // Expired cookies clear both the list and its cache and show emptyLayout(1) with
                // the server message.
                if (e.isCookieExpire()) {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                    FollowCaceHelper.delFanCache();
                    emptyLayout(1);
                    ToastUtils.showShort(e.getMessage());
                } else {
                    //如果数据为空；显示失败视图
                    if (mData.isEmpty()) {
                        // A failure with nothing on screen shows the failed layout; with items
                        // already shown, the list stays and only a toast appears.
                        setParentEditVisiblestate(false);
                        failedLayout(e);
                    } else {
                        dismissEmpty();
                        mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(currentPage, pageTotal));
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onFirstLoadFragment() {
        super.onFirstLoadFragment();
        initRxBus();

    }

    @Override
    public void onMultiFunction(int action) {
        super.onMultiFunction(action);
        if (1 == action) {
            LoginHelper.launch(getActivity(), FollowFragment.class.getSimpleName());
        } else if (8 == action) {
            //关注推荐
            PointLog.upload(new String[]{"content"}, new String[]{emptyDocument}, "01", "019", "001");
            ((NativeMainActivity) getActivity()).setCurrentPosition(MainJumpPosition.RECOMMEND.position, MainJumpPosition.RECOMMEND.sectionPosition);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(1, true);
    }

    @Override
    public void onTabChanged() {
        super.onTabChanged();
    }

    @Override
    public void refreshIfNeeded() {
        if (isVisible() && mXRecyclerView != null) {
            mXRecyclerView.refreshIfNotLoading();
        }
    }

    /**
     * Passes the edit flag to the item factory, recomputes the empty footer, which stays hidden
     * while editing, and hides the sort row during editing.
     */
    public void setEditState(boolean edit) {
        this.isEdit = edit;
        if (comicFactory != null && adapter != null) {
            comicFactory.setEditState(edit);
            showFanEmpty();
            adapter.notifyDataSetChanged();
        }

        if (srotGroup != null) {
            srotGroup.setVisibility(edit ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Calls before the view is bound do nothing.
     */
    public void setRefreshStatus(boolean b) {
        if (mXRecyclerView == null) {
            return;
        }
        mXRecyclerView.setRefresh(b);
    }

    /**
     * 设置编辑按钮是否隐藏
     *
     * @param isVisible
     */
    private void setParentEditVisiblestate(boolean isVisible) {
        if (getParentFragment() != null && getParentFragment() instanceof FollowFragment) {
            ((FollowFragment) getParentFragment()).setDelIsVisible(isVisible);
        }
    }

    @Override
    public boolean shouldShowFastBack() {
        return FabBtnUtils.shouldShowFanGridLayoutFastBtn(mXRecyclerView);
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Reloads page 1 when more than 200 ms have passed since stopPageLog; endTime starts at
        // zero, so the first start is measured from boot. With refresh false, this reload is
        // dropped if a request is still running.
        if (SystemClock.elapsedRealtime() - endTime > 200) {
            //重新刷新
            loadData(1, false);
            // The edit button follows the list as it stands now, before the new request returns.
            if (isDataEmpty()) {
                //没有数据状态下，隐藏"编辑"
                setParentEditVisiblestate(false);
            } else {
                //有数据状态下，显示"编辑"
                setParentEditVisiblestate(true);
            }

        }
    }

    @Override
    public String getPageName() {
        return "关注追番页";
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        // Recorded so the next startPageLog can tell whether to reload.
        endTime = SystemClock.elapsedRealtime();
    }
}
