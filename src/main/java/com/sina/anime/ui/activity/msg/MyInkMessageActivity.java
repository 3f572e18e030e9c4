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
import com.sina.anime.bean.msg.InkListBean;
import com.sina.anime.bean.msg.InkMssageBean;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.rxbus.EventRefreshMyInkMessage;
import com.sina.anime.ui.factory.InkMessageItemFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.MessageApi;
import callback.ParserSubscriber;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 我的通知
 */
public class MyInkMessageActivity extends BaseAndroidActivity {

    private ArrayList<InkMssageBean> mData = new ArrayList<>();
    private MessageApi mService = null;
    private EventMessageDot eventMessage;

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;
    public int currentPage = 1;
    private int pageTotal = 1;
    private AssemblyRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_messages_ink;
    }

    @Override
    public String getPageName() {
        return "通知消息页面";
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyInkMessageActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, EventMessageDot eventMessage) {
        Intent intent = new Intent(context, MyInkMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", eventMessage);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView() {
        mService = new MessageApi(this);
        eventMessage = (EventMessageDot) getIntent().getSerializableExtra("event");
        setBaseToolBar(getString(R.string.my_ink_message));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AssemblyRecyclerAdapter(mData);
        adapter.addItemFactory(new InkMessageItemFactory());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(currentPage + 1);
            }
        });
    }

    private void loadData(final int page) {
        if (page == 1 && mData.isEmpty()) {
            loadinglayout();
        }

        mService.getInkList(page, new ParserSubscriber<InkListBean>(this, mSubscriberList) {
            @Override
            protected void onSuccess(@NonNull InkListBean resultBean, CodeMsgBean codeMsgBean) {
                if (eventMessage != null) {
                    eventMessage.setNoticeNum(0L).sendRxBus();
                }

                if (xRecyclerView.isPullRefresh()) {
                    xRecyclerView.refreshComplete();
                }
                if (xRecyclerView.isLoadingMore()) {
                    xRecyclerView.loadMoreComplete();
                }

                if (resultBean != null) {
                    pageTotal = resultBean.page_total;
                    currentPage = resultBean.page_num;
                    xRecyclerView.setNoMore(PageNumUtils.hasNoMore(currentPage, pageTotal));

                    if (page == 1) {
                        mData.clear();
                    }

                    if (resultBean.inkList.size() > 0) {
                        mData.addAll(resultBean.inkList);
                    }
                    adapter.notifyDataSetChanged();
                }

                if (mData.isEmpty() && PageNumUtils.hasNoMore(currentPage, pageTotal)) {
                    emptyLayout("");
                } else {
                    dismissEmpty();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                if (mData.isEmpty()) {
                    failedLayout(e.getMessage());
                } else {
                    dismissEmpty();
                    ToastUtils.showShort(e.getMessage());
                }

                if (xRecyclerView.isPullRefresh()) {
                    xRecyclerView.refreshComplete();
                }
                if (xRecyclerView.isLoadingMore()) {
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void configViews() {
        initView();
        loadData(currentPage);
        // A web page opened from here posts EventRefreshMyInkMessage when it closes, to reload this list.
        addDisposable(RxBus.observe().subscribe(o -> {
            if (o instanceof EventRefreshMyInkMessage) {
                loadData(1);
            }
        }));
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(currentPage);
    }
}
