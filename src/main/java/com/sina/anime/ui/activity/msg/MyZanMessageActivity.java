/*
 * Shows the signed-in user's like notifications as a paged list that can be pulled to refresh and
 * scrolled to load more. configViews() sets up the list, then loads the current page; each
 * loadData(page) call asks MessageApi for one page and merges the result into mData, which the
 * adapter displays. A delete listener on the item factory removes one entry from mData locally.
 * When the screen was opened with an EventMessageDot, every load result, success or error, sets
 * its like count to 0 and sends it over RxBus.
 */
package com.sina.anime.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.msg.MsgListBean;
import com.sina.anime.bean.msg.MsgModelBean;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.ui.factory.CommentMessageItemFactory;
import com.sina.anime.ui.factory.ZanMessageItemFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.MessageApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.Iterator;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 我的点赞通知
 */
public class MyZanMessageActivity extends BaseAndroidActivity {

    /**
     * Backing list handed to the adapter; each change to it in this class is followed by
     * notifyDataSetChanged or an empty-state update.
     */
    private ArrayList<MsgModelBean> mData = new ArrayList<>();
    private MessageApi mService = null;
    private EventMessageDot eventMessage;

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;
    /**
     * Last page number reported by the server, not the page last requested; load more and retry
     * both start from it.
     */
    public int currentPage = 1;
    private int pageTotal = 1;
    private AssemblyRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_messages_zan;
    }

    @Override
    public String getPageName() {
        return "点赞通知页面";
    }

    public static void start(Context context){
        Intent intent = new Intent(context, MyZanMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * The event is stored under the key "event", which initView reads back. The first start()
     * overload sends no extra, so eventMessage stays null and the badge reset in loadData is
     * skipped.
     */
    public static void start(Context context, EventMessageDot eventMessage){
        Intent intent = new Intent(context, MyZanMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", eventMessage);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initRxBus() {
        addDisposable(RxBus.observe()
                .subscribe(rxEvent -> {
                }));
    }

    private void initView(){
        mService = new MessageApi(this);
        eventMessage = (EventMessageDot)getIntent().getSerializableExtra("event");
        setBaseToolBar(getString(R.string.my_zan_message));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AssemblyRecyclerAdapter(mData);

        ZanMessageItemFactory messageItemFactory = new ZanMessageItemFactory();
        messageItemFactory.setDelListener(new CommentMessageItemFactory.MessageDeleteListener() {
            @Override
            public void messageDeleted(String messageID) {
                if (mData != null) {
                    Iterator<MsgModelBean> iter = mData.iterator();
                    while (iter.hasNext()) {
                        MsgModelBean next = iter.next();
                        // Removes only the first entry whose item id matches; if none matches,
                        // mData is unchanged but the adapter is still refreshed.
                        if (next.mItem.getId().equals(messageID)) {
                            iter.remove();
                            break;
                        }
                    }
                    // Deleting the last entry switches the screen to the empty layout at once,
                    // without a new request.
                    if (mData.isEmpty()) {
                        emptyLayout("");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        adapter.addItemFactory(messageItemFactory);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one the server reported, e.g. after page 2 is
                // shown, this requests page 3.
                loadData(currentPage + 1);
            }
        });
    }

    private void loadData(final int page){
        // The full-screen loading view appears only for a first-page load with nothing shown yet;
        // a pull refresh over an existing list keeps the list visible.
        if(page == 1 && mData.isEmpty()) {
            loadinglayout();
        }

        mService.getCommentZanList(page, new ParserSubscriber<MsgListBean>(this, mSubscriberList) {
            @Override
            protected void onSuccess(@NonNull MsgListBean resultBean, CodeMsgBean codeMsgBean) {
                if (eventMessage != null){
                    // The like count is reset as soon as the list has been requested, whether the
                    // request succeeds or not.
                    eventMessage.setZanNum(0L).sendRxBus();
                }

                // Both the refresh and the load-more indicators are checked, because this callback
                // serves both gestures.
                if(xRecyclerView.isPullRefresh()){
                    xRecyclerView.refreshComplete();
                }
                if(xRecyclerView.isLoadingMore()){
                    xRecyclerView.loadMoreComplete();
                }

                if(resultBean != null){
                    pageTotal = resultBean.page_total;
                    // currentPage is taken from the response, so the next load more follows the
                    // server's numbering even if it differs from the requested page.
                    currentPage = resultBean.page_num;
                    xRecyclerView.setNoMore(PageNumUtils.hasNoMore(currentPage, pageTotal));

                    // A first-page result replaces the list, while later pages are appended, so a
                    // pull refresh never duplicates entries.
                    if(page == 1){
                        mData.clear();
                    }

                    if(resultBean.mList.size() > 0){
                        mData.addAll(resultBean.mList);
                    }
                    adapter.notifyDataSetChanged();
                }

                // The empty layout needs both an empty list and no further pages; an empty page
                // with more pages left hides the empty view instead.
                if (mData.isEmpty() && PageNumUtils.hasNoMore(currentPage, pageTotal)) {
                    emptyLayout("");
                } else {
                    dismissEmpty();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                if (eventMessage != null){
                    eventMessage.setZanNum(0L).sendRxBus();
                }

                // With nothing on screen the error replaces the content through the failed layout;
                // with data already shown, the list stays and the message appears only as a toast.
                if (mData.isEmpty()) {
                    failedLayout(e.getMessage());
                } else {
                    dismissEmpty();
                    //toast网络错误
                    ToastUtils.showShort(e.getMessage());
                }

                if(xRecyclerView.isPullRefresh()){
                    xRecyclerView.refreshComplete();
                }
                if(xRecyclerView.isLoadingMore()){
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void configViews() {
        initView();
        initRxBus();
        // currentPage starts at 1, so the first load is page 1 and shows the loading layout.
        loadData(currentPage);
    }

    @Override
    public void onMultiFunction(int resId) {
        super.onMultiFunction(resId);

    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reloads currentPage, which is 1 unless a page has already loaded successfully.
        loadData(currentPage);
    }
}
