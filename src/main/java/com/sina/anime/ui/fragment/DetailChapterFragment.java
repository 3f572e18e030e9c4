/*
 * Shows a comic's chapter list inside ComicDetailActivity and keeps that list in step with the
 * rest of the app. It takes the detail bean the activity already parsed and builds a chapter
 * adapter on the RecyclerView from it. It then updates the same bean from bus events, finished
 * downloads and refetches. configViews must run first, and its steps are ordered: read the bean,
 * bind the locate button, subscribe to the bus, build the list, push the data, then register the
 * download listener. Most handlers change mComicDetailBean, then either re-push it to the adapter
 * or just notify it, and several also hand it back to the activity through updateData. Four kinds
 * of event are kept in fields so that onResume can apply them again.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.rxbus.EventAdvLocks;
import com.sina.anime.rxbus.EventDetail;
import com.sina.anime.rxbus.EventDownLoad;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.EventFiristCoupon;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.rxbus.EventOrderedLocks;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayCoupon;
import com.sina.anime.rxbus.EventReadIds;
import com.sina.anime.rxbus.EventWait;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.rxbus.EventshareLocks;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.adapter.ComicChapterAdapter;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.widget.download.OkDown;
import com.sina.anime.widget.download.listener.ChapterDownLoadListener;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;

import app.api.ComicRequest;
import callback.ParserSubscriber;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class DetailChapterFragment extends BaseAndroidFragment
        implements FastBackBehavior {
    /**
     * Created in configViews and used only by getData to fetch the detail again.
     */
    private ComicRequest mComicService;
    //与详情页的数据紧密关联
    private ComicDetailBean mComicDetailBean;
    /**
     * Null until initRecyclerView runs, which is why the download listener and the fast-locate
     * click check it.
     */
    public ComicChapterAdapter mAdapter;
    /**
     * Belongs to the host activity; it stays null when the host is not a ComicDetailActivity, and
     * every use checks for that.
     */
    private ImageView fastCurBtn;

    /**
     * Bundle key that newInstance writes and configViews reads.
     */
    public static final String AUTO_SCROLL_TO_HISTORY = "AUTO_SCROLL_TO_HISTORY";
    /**
     * Never reset, so every setData call, including the one after each getData refetch, asks the
     * adapter to scroll to the history chapter again.
     */
    private boolean autoScrollToHistory;

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    public RecyclerView mRecyclerView;

    /**
     * Set by an EventDetail; readerDetailScroll uses it on the next HistoryBean event and then
     * clears it.
     */
    private boolean isFromReaderDetail;

    /**
     * Last wait-free, pay-coupon, ad-lock and share-lock events received, kept so that onResume
     * can apply them again.
     */
    private EventWait eventWait;
    private EventPayCoupon eventPayCoupon;
    private EventAdvLocks eventAdvLocks;
    private EventshareLocks eventshareLocks;
    /**
     * 是否需要显示快速定位按钮
     */
    private boolean isShowFastCurBtn;

    /**
     * 章节下载的监听设置
     */
    private ChapterDownLoadListener mChapterDownLoadListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_detail_chapters;
    }

    @Override
    public String getPageName() {
        return "漫画目录页";
    }

    public static DetailChapterFragment newInstance(boolean autoScrollToHistory) {
        final DetailChapterFragment fragment = new DetailChapterFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean(AUTO_SCROLL_TO_HISTORY, autoScrollToHistory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Casts the host to ComicDetailActivity, so any other host throws a ClassCastException.
     * initRecyclerView must come before setData, because setData writes into mAdapter.
     */
    @Override
    protected void configViews() {
        //从详情页拿到解析好的数据
        mComicDetailBean = ((ComicDetailActivity) getActivity()).mDetailInfo;

        // Defaults to false when the argument is missing, but getArguments itself is only non-null
        // when the fragment was made through newInstance.
        autoScrollToHistory = getArguments().getBoolean(AUTO_SCROLL_TO_HISTORY, false);

        mComicService = new ComicRequest(this);

        //绑定快速定位按钮
        getFastCurBtn();

        //注册事件
        this.initRxBus();

        //设置列表
        this.initRecyclerView();

        //更新数据
        this.setData(mComicDetailBean);

        //初始化下载监听，用于更新下载状态
        this.initOkDown();
    }

    private void getFastCurBtn() {
        fastCurBtn = (getActivity() != null && getActivity() instanceof ComicDetailActivity) ? ((ComicDetailActivity) getActivity()).getFastCurButton() : null;

        if (null != fastCurBtn) {
            fastCurBtn.setOnClickListener(view -> scrollToHistory(view));
        }
    }

    /**
     * 滚动到历史阅读的章节
     */
    private void scrollToHistory(View view) {
        // Returns early unless there is a list, a non-empty history chapter id and more than one
        // item. It then scrolls to one past the matching item's index: a match at data index 4
        // scrolls to position 5.
        if (mRecyclerView == null || mAdapter == null) return;
        if (TextUtils.isEmpty(mAdapter.getmHistoryChapterId())) return;
        if (null == mAdapter.getDataList() || mAdapter.getDataList().size() <= 1) return;
        for (int i = 0; i < mAdapter.getDataList().size(); i++) {
            final Object o = mAdapter.getDataList().get(i);
            if (o instanceof ChapterBean) {
                final ChapterBean tmpBean = (ChapterBean) o;
                if (mAdapter.getmHistoryChapterId().equals(tmpBean.chapter_id)) {
                    mRecyclerView.smoothScrollToPosition(i + 1);
                    break;
                }
            }
        }
    }

    private void initRxBus() {
        // Every bus event goes through onRxEvent; the subscription is handed to addDisposable so
        // it is tied to the fragment's disposables.
        addDisposable(RxBus.observe().subscribe(o -> onRxEvent(o)));
    }

    private void initOkDown() {
        // Only onFinish does any work; the other callbacks are left empty.
        mChapterDownLoadListener = new ChapterDownLoadListener() {

            @Override
            public void onStart(ChapterEntry entry) {

            }

            @Override
            public void onConnecting(ChapterEntry entry) {

            }

            @Override
            public void onQueue(ChapterEntry entry) {

            }

            @Override
            public void onPause(ChapterEntry entry) {

            }

            @Override
            public void onCancel(ChapterEntry entry) {

            }

            @Override
            public void onFinish(ChapterEntry entry) {
                /**
                 * 单个任务完成时直接刷新
                 */
                List<ChapterBean> list = mComicDetailBean.mChapterArray;
                // Marks only the first chapter whose id matches the finished entry, then stops.
                if (!list.isEmpty()) {
                    for (ChapterBean bean : list) {
                        if (bean.chapter_id.equals(entry.getChapterId())) {
                            bean.isDownloaded = true;
                            break;
                        }
                    }
                }
                // Re-pushes the whole bean to the adapter and the activity instead of one row, so
                // both show the new downloaded flag.
                if (mAdapter != null) {
                    mAdapter.setComicData(mComicDetailBean);
                    if (getActivity() instanceof ComicDetailActivity) {
                        ((ComicDetailActivity) getActivity()).updateData(mComicDetailBean);
                    }
                }
            }

            @Override
            public void onBatchStart(String batchId) {

            }

            @Override
            public void onBatchPause(String batchId) {

            }

            @Override
            public void onError(ChapterEntry entry, int code) {

            }
        };
        // Paired with the release in onDestroyView; without that release the listener would keep
        // writing to this fragment's bean after its view is gone.
        OkDown.get().addChapterDownLoadListener(mChapterDownLoadListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //事件移除监听
        OkDown.get().releaseChapterDownloadListener(mChapterDownLoadListener);
    }

    private void initRecyclerView() {
        final ComicDetailActivity activity = (ComicDetailActivity) getActivity();
        // Lets the activity set the list's padding; turning off clip-to-padding then lets rows
        // scroll through that padded area.
        activity.fixFragmentPadding(mRecyclerView);

        mRecyclerView.setClipToPadding(false);

        //设置适配器
        mAdapter = new ComicChapterAdapter(mRecyclerView, mComicDetailBean, 1, true);
        //设置列表的点击监听
        mAdapter.setOnItemClickListener((view, position, data, arg) ->
                onChapterItemClick(view, position, data, arg));
        //设置列表的滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the visible fragment updates the activity's shared fast-back and locate
                // buttons, so a hidden tab cannot flip them.
                if (isFragmentVisible()) {
                    checkFastBackShowState();
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void setData(@NonNull ComicDetailBean bean) {
        // Tests the field, not the parameter: nothing happens while mComicDetailBean is null. An
        // empty chapter array hides the locate button and shows the empty layout instead of the
        // list.
        if (null == mComicDetailBean) return;
        if (!bean.mChapterArray.isEmpty()) {
            visible(mRecyclerView);
            //显示
            if (!TextUtils.isEmpty(bean.getHistoryChapterId(false))) {
                showFastCurBtn();
            } else {
                hideFastCurBtn();
            }
            //设置数据
            mAdapter.setComicData(bean);

            if (autoScrollToHistory) {
                mAdapter.autoScrollHistory();
            }
        } else {
            hideFastCurBtn();
            emptyLayout(4);
        }
    }

    private void showFastCurBtn() {
        // Sets the flag even when the button is missing or the fragment is hidden;
        // checkFastBackShowState reads the flag later and passes it on to the activity.
        isShowFastCurBtn = true;
        if (null != fastCurBtn && isFragmentVisible()) visible(fastCurBtn);
    }

    private void hideFastCurBtn() {
        // Clears the flag and hides the button only when a button was found.
        if (null != fastCurBtn) {
            isShowFastCurBtn = false;
            gone(fastCurBtn);
        }
    }

    /**
     * 获取Info属性
     */
    @Override
    public String getAttachInfo() {
        // Parses the base class's attach info as JSON and adds comic_id when a bean exists; it
        // returns null if that string is not valid JSON.
        JSONObject object = null;
        try {
            object = new JSONObject(super.getAttachInfo());
            if (mComicDetailBean != null) {
                object.put("comic_id", mComicDetailBean.mComic.comic_id);
            }
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }

    @Override
    public void checkFastBackShowState() {
        // Sends both the fast-back state and the locate-button flag to the activity; it casts to
        // ComicDetailActivity.
        if (isFragmentVisible()) {
            ((ComicDetailActivity) getActivity()).visibilityFastBack(shouldShowFastBack(), getClass());
            ((ComicDetailActivity) getActivity()).visibilityFastCurBtn(isShowFastCurBtn);
        }
    }


    @Override
    public boolean shouldShowFastBack() {
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null)
            return false;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // For a LinearLayoutManager, fast-back shows once the first visible position is 3 or more:
        // position 2 gives false and position 3 gives true.
        if (layoutManager instanceof LinearLayoutManager) {
            //如果是LinearLayoutManager
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() >=
                    3;
        } else if (layoutManager instanceof GridLayoutManager) {
            //如果是GridLayoutManager
            int found = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            return found > 1 && ((found - 1) / 3) >= 2;
        }
        return false;
    }

    @Override
    public void fastBack(boolean isSmooth) {
        // Delegates the jump back to FabBtnUtils with this fragment's list and adapter.
        FabBtnUtils.fastBack(mRecyclerView, mAdapter, isSmooth);
    }

    private boolean onChapterItemClick(View view, int position, ChapterBean data, Object[] arg) {
        // A click inside the fast-click window is still reported as handled, so it is swallowed.
        if (ClickUtils.isFastClick()) return true;

        // Passes isFastClick as false so that the normal click is logged.
        openChapter(data, false, false);

        return true;
    }

    /**
     * 章节进入阅读页
     */
    public void openChapter(ChapterBean data, boolean isFastClick, boolean needAutoDownload) {
        if (getActivity() == null || getActivity().isFinishing() || null == data) return;

        // A pulled-off chapter opens only if it has been ordered.
        if (data.isPullOff && !data.isOrdered()) return;

        ReaderActivity.startFromComicDetail(getActivity(), mComicDetailBean.mComic.comic_id, data, needAutoDownload);
        // Logs a chapter click only when openChapter was not called as a fast click.
        if (!isFastClick) {
            PointLog.uploadComicChapterClick(mComicDetailBean.mComic.comic_id,
                    "comic_detailp",
                    "99",
                    "012",
                    "001");
        }
    }

    /**
     * Dispatches on the event's type; each handled branch returns. An EventDownLoad of any type
     * other than add-new-task falls through and has no effect.
     */
    private void onRxEvent(Object o) throws Exception {
        if (o instanceof HistoryBean && mComicDetailBean != null) {
            //历史记录
            if (mAdapter != null && getActivity() instanceof ComicDetailActivity) {
                // Stores the history in the shared bean and then updates the adapter, the locate
                // button and the activity. After that, readerDetailScroll handles the case where
                // the user came back from the reader.
                mComicDetailBean.mComic.mHistoryBean = (HistoryBean) o;
                mAdapter.setHistory(mComicDetailBean.mComic.mHistoryBean.chapter_id);
                showFastCurBtn();
                mAdapter.notifyDataSetChanged();
                ((ComicDetailActivity) getActivity()).updateData(mComicDetailBean);
                /**
                 * 用户在详情页点击的阅读，那么阅读后确认要跳转到目录上才执行
                 */
                readerDetailScroll();
            }
            return;
        } else if (o instanceof ResponseStatus && !((ResponseStatus) o).isMessageEqual(((BaseActivity) getActivity()).getTAG())) {
            int code = ((ResponseStatus) o).getCode();
            if (code == 10001 ||
                    code == 10004) {
                /**
                 * 内容有所变更，重新获取数据
                 */
                getData();
            }
            return;
        } else if (o instanceof EventFav && getActivity() instanceof ComicDetailActivity && mComicDetailBean != null) {
            EventFav comicFav = (EventFav) o;
            if (comicFav.isComic()) {
                if (mComicDetailBean.mComic.comic_id.equals(comicFav.getObjectId())) {
                    mComicDetailBean.mComic.isFavComic = comicFav.isAdd();
                    if (comicFav.isAdd()) {
                        // A new favourite adds one to the like count; a removal subtracts one but
                        // never goes below 0, so a count of 0 stays 0.
                        mComicDetailBean.mComic.comic_like_num++;
                    } else {
                        mComicDetailBean.mComic.comic_like_num = Math.max(0, mComicDetailBean.mComic.comic_like_num - 1);
                    }
                    ((ComicDetailActivity) getActivity()).updateData(mComicDetailBean);
                }
            }
            return;
        } else if (o instanceof EventPay && getActivity() instanceof BaseActivity) {
            handleEventPay((EventPay) o);
            return;
        } else if (o instanceof EventDownLoad && mComicDetailBean != null && getActivity() instanceof ComicDetailActivity) {
            // Only an add-new-task event recomputes the bean's download flags and hands the bean
            // to the activity.
            if (((EventDownLoad) o).getEventType() == EventDownLoad.Event_ADD_NEW_TASK){
                mComicDetailBean.checkDownload();
                ((ComicDetailActivity) getActivity()).updateData(mComicDetailBean);
                return;
            }
        } else if (o instanceof EventWait) {
            // The event is stored before it is handled so that onResume can apply it again.
            eventWait = (EventWait) o;
            if (o != null) {
                handlerWaitFreeEvent((EventWait) o);
            }
            return;
        } else if (o instanceof EventFiristCoupon) {
            if (o != null) {
                handlerFirstCouponEvent((EventFiristCoupon) o);
            }
            return;
        } else if (o instanceof EventPayCoupon) {
            eventPayCoupon = (EventPayCoupon) o;
            if (o != null) {
                handlerPayConpousEvent((EventPayCoupon) o, true);
            }
            return;
        } else if (o instanceof EventReadIds) {
            if (o != null) {
                handlerExVipReadEvent((EventReadIds) o);
            }
            return;
        } else if (o instanceof EventshareLocks) {
            eventshareLocks = (EventshareLocks) o;
            if (o != null) {
                handlerShareLocksEvent((EventshareLocks) o);
            }
            return;
        } else if (o instanceof EventAdvLocks) {
            eventAdvLocks = (EventAdvLocks) o;
            if (o != null) {
                handlerAdvLocksEvent((EventAdvLocks) o);
            }
            return;
        } else if (o instanceof EventOrderedLocks) {
            if (o != null) {
                handLockOrder((EventOrderedLocks) o);
            }
            return;
        } else if (o instanceof EventZan) {
            if (o != null) {
                EventZan eventZan = (EventZan) o;
                if (eventZan.getObjType() == 3) {
                    //点赞目录
                    if (!DetailChapterFragment.class.getSimpleName().equals(eventZan.getTag()) && mAdapter != null) {
                        if (mComicDetailBean != null && !mComicDetailBean.mChapterArray.isEmpty()) {
                            final int size = mComicDetailBean.mChapterArray.size();
                            for (int i = 0; i < size; i++) {
                                Object obj = mComicDetailBean.mChapterArray.get(i);
                                if (obj instanceof ChapterBean) {
                                    final ChapterBean bean = (ChapterBean) obj;
                                    if (eventZan.getObjId().equals(bean.chapter_id)) {
                                        bean.isLike = true;
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
        } else if (o instanceof EventDetail) {
            // Only records the flag; the scroll itself happens on the next HistoryBean event.
            isFromReaderDetail = true;
            return;
        } else if (o instanceof EventOpenVipSuccess) {
            handleEventOpenVipSuccess();
            return;
        }
    }

    private void handLockOrder(EventOrderedLocks order) {
        if (order == null || mComicDetailBean == null) {
            return;
        }
        // Changes the shared bean in place and then notifies the adapter, which is expected to
        // read the same bean object.
        mComicDetailBean.setOrderLocksData(order);
        mAdapter.notifyDataSetChanged();
    }

    private void handlerAdvLocksEvent(EventAdvLocks event) {
        if (event != null && mComicDetailBean != null) {
            mComicDetailBean.setAdvLocksData(event);
            mAdapter.notifyDataSetChanged();

        }
    }


    private void handlerExVipReadEvent(EventReadIds event) {
        if (event != null && mComicDetailBean != null) {
            mComicDetailBean.setExcVipReadsData(event);
            mAdapter.notifyDataSetChanged();
        }
    }


    private void handlerFirstCouponEvent(EventFiristCoupon event) {
        if (event != null && mComicDetailBean != null) {
            mComicDetailBean.setFirstCouponData(event);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isNew is true for events arriving on the bus and false when onResume applies a stored event
     * again.
     */
    private void handlerPayConpousEvent(EventPayCoupon event, boolean isNew) {
        if (mComicDetailBean != null) {
            mComicDetailBean.setPayCouponsData(event, isNew);
            mAdapter.setComicData(mComicDetailBean);
            ;
        }
    }

    private void handlerReadedEvent(String event) {
        if (mComicDetailBean != null) {
            mComicDetailBean.setReadedData(event);
            mAdapter.setComicData(mComicDetailBean);
        }
    }

    private void handlerShareLocksEvent(EventshareLocks event) {
        if (event != null && mComicDetailBean != null) {
            mComicDetailBean.setShareLocksData(event);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handlerWaitFreeEvent(EventWait event) {
        if (mComicDetailBean != null) {
            mComicDetailBean.setWaitFreeData(event);
            mAdapter.setComicData(mComicDetailBean);
        }
    }

    /**
     * 开通会员成功后刷新章节数据
     */
    public void handleEventOpenVipSuccess() {
        if (mComicDetailBean != null && mAdapter != null) {
            // Applies the VIP unlock to the bean and then re-pushes it; this only runs once both
            // the bean and the adapter exist.
            mComicDetailBean.setOpenVipSuccess();
            mAdapter.setComicData(mComicDetailBean);
        }
    }

    /**
     * 支付成功后刷新章节数据
     */
    public void handleEventPay(EventPay eventPay) {
        if (mComicDetailBean != null && eventPay.isSuccess()) {
            // Only successful payments are applied, and the adapter is refreshed only when pay
            // reports that something changed.
            boolean isRefresh = mComicDetailBean.pay(eventPay);
            if (isRefresh && this.mAdapter != null) {
                this.mAdapter.setComicData(mComicDetailBean);
            }
        }
    }

    /**
     * 获取最新的详情数据
     */
    public void getData() {
        // Fetches the comic again by the current bean's id; on error nothing happens and the old
        // data stays.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mComicService.getComicDetail(mComicDetailBean.mComic.comic_id, new ParserSubscriber<ComicDetailBean>(getActivity()) {

            @Override
            protected void onSuccess(ComicDetailBean comicDetailBean, CodeMsgBean codeMsgBean) {
                //保留已有的历史记录
                if (mComicDetailBean != null && mComicDetailBean.mComic.mHistoryBean != null) {
                    // Copies the existing history record onto the new bean so the reading position
                    // survives the refetch.
                    comicDetailBean.mComic.mHistoryBean = mComicDetailBean.mComic.mHistoryBean;
                }
                // Sets the default description from whether a history chapter exists.
                comicDetailBean.setDefaultDesc(comicDetailBean.getHistoryChapter(false) != null);
                //隐藏空布局
                dismissEmpty();
                //显示列表
                visible(mRecyclerView);
                // 更新数据
                mComicDetailBean = comicDetailBean;
                // Replaces the shared bean and informs the activity before setData rebuilds the
                // list from it.
                if (getActivity() != null) {
                    ((ComicDetailActivity) getActivity()).updateData(comicDetailBean);
                }
                //数据解析
                setData(mComicDetailBean);
            }

            @Override
            protected void onError(ApiException exception) {
            }
        });
    }

    /**
     * 异常时直接获取详情数据
     */
    @Override
    public void onRetry() {
        super.onRetry();
        // Both retry paths end in the same refetch through getData.
        getData();
    }

    /**
     * 恢复时重新应用保存的事件
     */
    @Override
    public void onResume() {
        super.onResume();
        // Applies the four stored events again; the pay coupon is applied with isNew false.
        // Ordered-lock, read-id and first-coupon events are not stored, so they are not applied
        // again here.
        if (eventWait != null) {
            handlerWaitFreeEvent(eventWait);
        }
        if (eventPayCoupon != null) {
            handlerPayConpousEvent(eventPayCoupon, false);
        }
        if (eventAdvLocks != null) {
            handlerAdvLocksEvent(eventAdvLocks);
        }
        if (eventshareLocks != null) {
            handlerShareLocksEvent(eventshareLocks);
        }
    }

    /**
     * 从阅读器返回时展开目录并滚动到历史章节
     */
    public void readerDetailScroll() {
        // Runs at most once per EventDetail: it expands the activity's chapter section, scrolls to
        // the history chapter and clears the flag.
        if (isFromReaderDetail && mAdapter != null && getActivity() != null && getActivity() instanceof ComicDetailActivity) {
            ((ComicDetailActivity) getActivity()).setChapterAndExpand();
            mAdapter.autoScrollHistory();
            isFromReaderDetail = false;
        }
    }
}
