/*
 * Shows a paged, two-column staggered list of posts fetched through TopicApi, with pull-to-refresh
 * and load-more. configViews reads the location extra, sets up the list, loads page 1 and then
 * subscribes to RxBus like events. requestData handles both page 1 (first load, retry and refresh)
 * and later pages. Its success callback replaces or appends to mData, which the adapter holds
 * directly, and then notifies the adapter by range or in full. Like events from elsewhere flip
 * isZan and adjust postLikeNum on matching posts in place.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.topic.AnliListBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.ui.factory.SvipAnliWailFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.TopicApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SvipAnliActivity extends BaseAndroidActivity {

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter mAdapter;
    //数据来源  页面来源
    private String location;
    /**
     * The adapter is built over this same list, so changes to it reach the screen only after a
     * notify call.
     */
    private List<PostBean> mData = new ArrayList<>();

    //第一页
    private int pageNum = 1;
    /**
     * Both paging fields are overwritten from each successful response and feed
     * PageNumUtils.hasNoMore, which decides whether load-more stays available.
     */
    private int pageTotal = 1;

    private TopicApi topicService;//请求数据
    private SvipAnliWailFactory itemFactory;


    /**
     * The location string travels as the "location" extra; configViews falls back to "anli_wall"
     * when it is null or empty.
     */
    public static void start(Context mContext, String locationStr) {
        Intent intent = new Intent(mContext, SvipAnliActivity.class);
        intent.putExtra("location", locationStr);
        mContext.startActivity(intent);
    }

    /**
     * Every bus event arrives here, but only an EventZan with objType 2 and a non-empty id is
     * handled, and events tagged with this class's own simple name are skipped. A count changes
     * only when the stored isZan differs from the event, so a repeated event is ignored. For
     * example, a post with 10 likes and isZan false that receives isZan true ends with 11 likes.
     */
    private void onZanEvent(Object mObject) throws Exception {
        if (mObject instanceof EventZan) {
            EventZan eventZan = (EventZan) mObject;
            if (SvipAnliActivity.class.getSimpleName().equals(eventZan.getTag())) {
                //来自于自己的事件
                return;
            }
            if (eventZan.getObjType() != 2 || StringUtils.isEmpty(eventZan.getObjId())
                    || mAdapter == null || mData.isEmpty()) {
                return;
            }
            //收到点赞事件，需要修改内容
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                Object object = mData.get(i);
                if (object instanceof PostBean
                        && eventZan.getObjId().equals(((PostBean) object).postId)
                        && ((PostBean) object).isZan != eventZan.isZan()
                ) {
                    ((PostBean) object).isZan = eventZan.isZan();
                    ((PostBean) object).postLikeNum += (((PostBean) object).isZan ? 1 : -1);
                    // Only the like view of that one post is refreshed through the factory; the
                    // adapter itself is not notified.
                    if (itemFactory != null) {
                        itemFactory.notifyLikeViewUpdate(((PostBean) object));
                    }
                }
            }
        }
    }


    @Override
    protected void configViews() {
        location = getIntent().getStringExtra("location");
        if (TextUtils.isEmpty(location)) {
            location = "anli_wall";
        }
        loadinglayout(33);
        setBaseToolBar(getString(R.string.svip_anli_wail));
        initRecyclerView();
        // initRecyclerView has to run before requestData so that mAdapter exists when the response
        // arrives; notifyAdapter returns early while it is null.
        requestData(1);

        initRxBus();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry always restarts from page 1.
        requestData(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.svip_activity_anli;
    }

    private void initRecyclerView() {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        mAdapter = new AssemblyRecyclerAdapter(mData);
        xRecyclerView.setAnimation(null);
        xRecyclerView.setItemAnimator(null);

        // The factory is kept in a field so that onZanEvent can later refresh a single item's like
        // view.
        itemFactory = new SvipAnliWailFactory(this, SvipAnliActivity.class);
        itemFactory.setLocation(location);
        mAdapter.addItemFactory(itemFactory);
        xRecyclerView.setAdapter(mAdapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData(1);
            }

            @Override
            public void onLoadMore() {
                // The next page is counted from the page number the server last returned, not from
                // the last number requested.
                requestData(pageNum + 1);
            }
        });
    }

    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(object -> onZanEvent(object)));
    }

    /**
     * mDataStartPos is the size of mData before the new page was appended.
     */
    private void notifyAdapter(int mDataStartPos) {
        if (mAdapter == null) {
            return;
        }
        //首页刷新时
        if (pageNum == 1) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Only the appended tail is reported as inserted. With 20 items already present and 10
            // added, this covers positions 20 to 29.
            mAdapter.notifyItemRangeInserted(mDataStartPos, mData.size() - mDataStartPos);
        }
    }

    private void requestData(int mPageNum) {
        if (topicService == null) {
            topicService = new TopicApi(this);
        }
        topicService.getAnliPostList(mPageNum, new ParserSubscriber<AnliListBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // Both indicators are stopped because the failed request may have been either a
                // refresh or a load-more.
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();

                // With no posts shown, the whole screen switches to the failure layout; otherwise
                // the existing posts stay visible and only a toast reports the error.
                if (mData.isEmpty()) {
                    failedLayout(e);
                } else {
                    dismissEmpty();
                    xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull AnliListBean dataBean, CodeMsgBean codeMsgBean) {
                pageTotal = dataBean.page_total;
                pageNum = dataBean.page_num;

                // Only a page-1 request clears existing posts, so a refresh replaces the list and
                // later pages append to it.
                if (mPageNum == 1) {        //下拉刷新
                    xRecyclerView.refreshComplete();
                    mData.clear();
                }
                //新数据的起始位置
                int mStartPos = mData.size();
                mData.addAll(dataBean.postList);

                if (mData.isEmpty()) {
                    emptyLayout(getString(R.string.empty_normal));
                } else {
                    dismissEmpty();
                }
                xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                // A later page with no posts leaves the adapter untouched. The empty layout and
                // no-more state are still updated above.
                if (dataBean.postList.size() > 0) {
                    notifyAdapter(mStartPos);
                } else if (mPageNum == 1 && mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "安利墙聚合页";
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }
}
