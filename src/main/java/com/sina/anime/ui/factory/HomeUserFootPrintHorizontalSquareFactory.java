/*
 * Renders one row that holds a nested horizontal RecyclerView of footprint cards followed by a
 * footer cell, and loads more footprints as the user scrolls. Each item owns its inner list,
 * adapter and footer factory. onSetData rebuilds the list from the bound bean. loadNextPage asks
 * HomeApi for page pageNum + 1 of this user and appends the results to both the bean and the inner
 * list, just before the footer. An isLoading flag allows only one request at a time, and the
 * footer shows loading, no more, or tap to retry after a failure.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.home.UserFootPrintListBean;

import java.util.ArrayList;
import java.util.List;

import app.api.HomeApi;
import callback.ParserSubscriber;
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 个人主页的“相关”足迹：一行横向滑动的足迹卡片（HomeUserFootPrintHorizontalItemFactory），
 * 末尾为加载状态（HomeUserFootPrintHorizontalFooterFactory）。滑到末尾时加载下一页足迹，
 * 失败后点击末尾重试，到最后一页时显示没有更多
 */
public class HomeUserFootPrintHorizontalSquareFactory extends AssemblyRecyclerItemFactory<HomeUserFootPrintHorizontalSquareFactory.MyItem> {

    private final String mUserId;
    /**
     * When this is null, no further pages are requested, and only the footprints in the bound bean
     * are shown.
     */
    private final HomeApi mHomeService;

    public HomeUserFootPrintHorizontalSquareFactory(String userId, HomeApi homeService) {
        mUserId = userId;
        mHomeService = homeService;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof UserFootPrintListBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_user_foot_print_horizontal_square, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<UserFootPrintListBean> {
        RecyclerView mRecyclerView;
        /**
         * The inner list: the bean's footprints, then the footer marker as the last element.
         */
        private final List<Object> mItems = new ArrayList<>();
        private AssemblyRecyclerAdapter mAdapter;
        private final HomeUserFootPrintHorizontalFooterFactory mFooterFactory = new HomeUserFootPrintHorizontalFooterFactory();
        private UserFootPrintListBean mBean;
        private boolean isLoading;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        }

        @Override
        protected void onConfigViews(Context context) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new AssemblyRecyclerAdapter(mItems);
            mAdapter.addItemFactory(new HomeUserFootPrintHorizontalItemFactory());
            mAdapter.addItemFactory(mFooterFactory);
            mRecyclerView.setAdapter(mAdapter);
            // Tapping the footer after a failure requests the same next page again.
            mFooterFactory.setRetryListener(v -> loadNextPage());
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Runs on every scroll once the last cell, the footer, is visible. For
                    // example, with 10 footprints the list has 11 entries and position 10 triggers
                    // it. The guards in loadNextPage drop the repeated calls.
                    if (layoutManager.findLastVisibleItemPosition() >= mItems.size() - 1) {
                        loadNextPage();
                    }
                }
            });
        }

        @Override
        protected void onSetData(int position, UserFootPrintListBean data) {
            // The bean is kept so that later pages can be merged into it and its paging fields
            // read.
            mBean = data;
            mItems.clear();
            mItems.addAll(data.mUserFootPrintList);
            // The footer marker must stay last, because loadNextPage inserts new footprints at
            // size - 1, just before it.
            mItems.add(HomeUserFootPrintHorizontalFooterFactory.DATA_STR);
            // hasMore compares pageNum with pageTotal. Page 1 of 3 shows loading, and page 3 of 3
            // shows no more.
            mFooterFactory.notifyState(hasMore() ? HomeUserFootPrintHorizontalFooterFactory.STARE_LOADING
                    : HomeUserFootPrintHorizontalFooterFactory.STARE_NO_MORE);
            mAdapter.notifyDataSetChanged();
        }

        private boolean hasMore() {
            return mBean != null && mBean.pageNum < mBean.pageTotal;
        }

        private void loadNextPage() {
            // Returns early while a request is running, when the last page has been reached, or
            // when there is no service to call.
            if (isLoading || !hasMore() || mHomeService == null) {
                return;
            }
            isLoading = true;
            mFooterFactory.notifyState(HomeUserFootPrintHorizontalFooterFactory.STARE_LOADING);
            // The callback's fields refer to this item, so a response that arrives after the item
            // is bound to another bean is merged into that newer bean.
            mHomeService.getFootPrints(new ParserSubscriber<UserFootPrintListBean>() {
                @Override
                protected void onSuccess(@NonNull UserFootPrintListBean result, CodeMsgBean codeMsgBean) {
                    isLoading = false;
                    // Paging fields come from the response, so the next request asks for
                    // result.pageNum + 1.
                    mBean.pageNum = result.pageNum;
                    mBean.pageTotal = result.pageTotal;
                    mBean.mUserFootPrintList.addAll(result.mUserFootPrintList);
                    // For example, with 10 footprints plus the footer (size 11), 5 new footprints
                    // are inserted at index 10, which moves the footer to index 15.
                    mItems.addAll(mItems.size() - 1, result.mUserFootPrintList);
                    mFooterFactory.notifyState(hasMore() ? HomeUserFootPrintHorizontalFooterFactory.STARE_LOADING
                            : HomeUserFootPrintHorizontalFooterFactory.STARE_NO_MORE);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onError(@NonNull ApiException e) {
                    isLoading = false;
                    // A failure leaves pageNum unchanged, so a retry from the footer requests the
                    // same page.
                    mFooterFactory.notifyState(HomeUserFootPrintHorizontalFooterFactory.STARE_CLICK_LOAD);
                }
            }, mBean.pageNum + 1, mUserId);
        }
    }
}
