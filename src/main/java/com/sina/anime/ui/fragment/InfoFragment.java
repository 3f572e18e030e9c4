/*
 * Shows a list of info items with pull-to-refresh. Load-more starts off and is switched on by the
 * first non-null page result. Like callbacks from InfoFactory change the item at the given
 * position and push the list back into the adapter. A login event reloads page 1, and a logout
 * event clears every favorite flag. configViews fixes the order: request object, then list setup,
 * first load, then the bus subscription.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.info.InfoItemBean;
import com.sina.anime.bean.info.InfoPageResult;
import com.sina.anime.control.LinearDivider;
import com.sina.anime.ui.listener.InfoFactoryListener;
import com.sina.anime.ui.factory.InfoFactory;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.CommentRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class InfoFragment extends BaseAndroidFragment {

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    /**
     * Receives infoList again through setDataList after each change, instead of a notify call.
     */
    private AssemblyRecyclerAdapter adapter;
    private CommentRequest infoRequest;
    /**
     * Set from the response's page number only when that page has items; empty or null results
     * leave it as it was.
     */
    private int currentPage = 1;
    private List<InfoItemBean> infoList = new ArrayList<>();
    private InfoFactory infoFactory;


    /**
     * pos is used directly as the index into infoList, and positions past the end are ignored.
     * isFav is always set to true; isChecked only decides whether zan_numInt goes up, so
     * onZanCancel sets the flag without changing the count.
     */
    private void markFavorite(int pos, boolean isChecked) {
        if (!infoList.isEmpty() && infoList.size() > pos) {
            infoList.get(pos).isFav = true;
            if (isChecked) {
                infoList.get(pos).zan_numInt += 1;
            }
            if (adapter != null) {
                adapter.setDataList(infoList);
            }
        }
    }

    public static InfoFragment newInstance() {
        Bundle bundle = new Bundle();
        InfoFragment infoFragment = new InfoFragment();
        infoFragment.setArguments(bundle);
        return infoFragment;
    }

    /**
     * Code 10001 reloads page 1 and code 10004 clears favorites; every other event is ignored.
     */
    private void subscribeRxBus() {
        addDisposable(RxBus.toObservable()
                .subscribe(event -> {
                    if (event instanceof ResponseStatus) {
                        ResponseStatus codeEvent = (ResponseStatus) event;
                        if (codeEvent.getCode() == 10001) {
                            //执行了登录
                            loadPage(1);
                        } else if (codeEvent.getCode() == 10004) {
                            //取消了登录
                            clearFavorites();
                        }
                    }
                }));
    }

    /**
     * Clears only the isFav flags; like counts are kept, and nothing happens on an empty list.
     */
    private void clearFavorites() {
        if (!infoList.isEmpty() && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                InfoItemBean infoItemBean = infoList.get(i);
                if (infoItemBean.isFav) {
                    infoItemBean.isFav = false;
                }
            }
            if (adapter != null) {
                adapter.setDataList(infoList);
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Draws a 5dp band in normal_divider_area between items and, through setShowLastDivider,
        // after the last one too.
        LinearDivider divider = new LinearDivider(getContext(), 1, (int) getResources().getDimension(R.dimen.dimen_5dp), getResources().getColor(R.color.normal_divider_area));
        divider.setShowLastDivider(true);
        mRecyclerView.addItemDecoration(divider);
        adapter = new AssemblyRecyclerAdapter(infoList);
        infoFactory = new InfoFactory(this);
        infoFactory.setDetailsEnabled(true).setCallback(new InfoFactoryListener() {
            @Override
            public void onZanSuccess(String id, int pos) {
                markFavorite(pos, true);
            }

            @Override
            public void onZanError(String id, String message, int pos) {
                ToastUtils.show(message);
            }

            @Override
            public void onDelZan(String id, int pos) {

            }

            @Override
            public void onZanCancel(String id, int pos) {
                markFavorite(pos, false);
            }

        });
        adapter.addItemFactory(infoFactory);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more stays off until loadPage gets a non-null result, so the first load cannot
        // trigger page 2.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(currentPage + 1);
            }
        });
    }

    private void initRequest() {
        infoRequest = new CommentRequest(this);
    }

    /**
     * A non-null result with items ends the right indicator, replaces the list for page 1 or
     * appends for later pages, and updates the page and no-more state. An empty result keeps the
     * current items and page. A null result turns load-more off.
     */
    private void loadPage(int page) {
        infoRequest.getInfoList(page,  new ParserSubscriber<InfoPageResult>(getContext()) {
            @Override
            protected void onSuccess(InfoPageResult pageResult, CodeMsgBean result) {
                if (pageResult != null) {
                    mRecyclerView.setLoadingMoreEnabled(true);
                    List<InfoItemBean> list = pageResult.list;
                    // An empty page keeps existing items and currentPage, so a later load-more
                    // asks for the same page again.
                    if (list == null || list.isEmpty()) {
                        if (infoList.isEmpty()) {
                            //空
                            emptyLayout();
                        } else {
                            //展示内容
                            dismissEmpty();
                        }

                        if (page == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        return;
                    }

                    dismissEmpty();
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                        infoList.clear();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    infoList.addAll(pageResult.list);
                    adapter.setDataList(infoList);
                    currentPage = pageResult.page;
                    // For example, page 2 of 2 stops further load-more.
                    mRecyclerView.setNoMore(pageResult.page >= pageResult.totalPage);
                } else {
                    // A null result turns load-more off again, so only a later non-null result can
                    // turn it back on.
                    mRecyclerView.setLoadingMoreEnabled(false);
                    if (infoList.isEmpty()) {
                        //空
                        emptyLayout();
                    } else {
                        //展示内容
                        dismissEmpty();
                    }
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Gives the footer view the divider colour whenever a load fails, if the view has
                // a footer.
                if (mRecyclerView.getFootView() != null) {
                    mRecyclerView.getFootView().setBackgroundResource(R.color.normal_divider_area);
                }
                // The failure layout replaces only an empty list. When items are shown, the
                // matching indicator is stopped and a toast shows the message while the old items
                // stay.
                if (infoList.isEmpty()) {
                    //如果当前数据是空的，就展示错误
                    failedLayout(e);
                } else {
                    //如果此时展示的不是空的话，则继续展示列表
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    dismissEmpty();
                    ToastUtils.show(e.getMessage());
                }
            }
        });
    }

    @Override
    protected void configViews() {
        // loadPage uses infoRequest, so it must be created before the first load below.
        initRequest();
        initRecyclerView();

        //开始加载数据
        loadinglayout();
        loadPage(1);

        // Subscribed after the first request is sent, so a login event can only start a second
        // page-1 load.
        subscribeRxBus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    public String getPageName() {
        // Returns null as the page name.
        return null;
    }

    @Override
    public void pullRefreshList() {
        super.pullRefreshList();
        loadPage(1);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
