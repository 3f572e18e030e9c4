/*
 * Shows the user's followed comics in a three-column grid with pull-to-refresh and load-more. Page
 * 1 also lists recommended comics first, and a full-width empty card appears when only
 * recommendations came back. requestFocusWorks fills focusWorksList, which the adapter reads
 * directly, and sets isShowEmpty, which the span lookup, the divider and the footer entry all
 * read. The host MyFocusActivity's toolbar switches the cells between normal and edit style. In
 * edit mode a delete either hides a recommendation locally or cancels the subscription on the
 * server; a cancel posts an EventFav that reloads page 1.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.follow.FollowFanListBean;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.control.jump.MainJumpPosition;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.sina.anime.ui.factory.FocusComicsEmptyFactory;
import com.sina.anime.ui.factory.FocusComicsItemFactory;
import com.sina.anime.ui.helper.FocusComicsLocalDelRecommendHelper;
import com.sina.anime.ui.listener.OnFocusComicsManagerListener;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;
import app.api.FavApi;
import app.api.FollowApi;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class FocusComicsFragment extends BaseAndroidFragment implements OnFocusComicsManagerListener {
    @BindView(R.id.recyclerView)
    public XRecyclerView xRecyclerView;

    /**
     * Set in configViews by casting the host, so the fragment only works inside MyFocusActivity,
     * whose toolbar it drives.
     */
    private MyFocusActivity activity;

    private AssemblyRecyclerAdapter adapter;
    private List<ComicItemBean> focusWorksList = new ArrayList<>();

    private FocusComicsItemFactory itemFactory;
    private FocusComicsEmptyFactory emptyFactory;
    /**
     * Footer entry for the empty card added by addFooterItem; setEnabled shows or hides it and is
     * always set from isShowEmpty.
     */
    private FixedRecyclerItemInfo headerItem;

    private FollowApi followService = new FollowApi(this);
    private FavApi favService = new FavApi(this);
    /**
     * The first loading view on an empty list uses loadinglayout(26); later ones use the default
     * layout.
     */
    private boolean init = true;

    /**
     * Replaced by the server's page_num on success, incremented before a load-more and rolled back
     * when that load-more fails.
     */
    private int mCurrentPage = 1;
    /**
     * True when page 1 held nothing but recommendations. It also sets the extra full-width
     * position in the span lookup and the divider.
     */
    private boolean isShowEmpty = false;

    /**
     * Enters edit mode by swapping the toolbar image for the text button and switching the item
     * factory style. A full redraw is needed so every visible cell picks up the new style.
     */
    private void onToolbarMenuImgClick(View view) {
        //显示完成按钮
        activity.mToolbarMenuImg().setVisibility(View.GONE);
        activity.mToolbarMenuTxt().setVisibility(View.VISIBLE);
        itemFactory.setViewStyle(true);
        adapter.notifyDataSetChanged();

    }

    private void onToolbarMenuTxtClick(View view) {
        activity.mToolbarMenuImg().setVisibility(View.VISIBLE);
        activity.mToolbarMenuTxt().setVisibility(View.GONE);
        itemFactory.setViewStyle(false);
        adapter.notifyDataSetChanged();

    }

    /**
     * An EventFav reloads page 1, including the one this fragment posts after cancelling a
     * subscription. A HistoryBean copies its chapter name and id onto the first item with the same
     * comic_id, then redraws the list.
     */
    private void handleRxEvent(Object object) throws Exception {
        if (object instanceof EventFav) {
            mCurrentPage = 1;
            requestFocusWorks(mCurrentPage);
        } else if (object instanceof HistoryBean) {
            //阅读进度
            if (focusWorksList != null && focusWorksList.size() > 0) {
                if (adapter != null) {
                    for (Object item : focusWorksList) {
                        if (item instanceof ComicItemBean) {
                            ComicItemBean comicItemBean = (ComicItemBean) item;
                            if (TextUtils.equals(comicItemBean.comic_id, ((HistoryBean) object).comic_id)) {
                                comicItemBean.history_chapter_name = ((HistoryBean) object).chapter_name;
                                comicItemBean.history_chapter_id = ((HistoryBean) object).chapter_id;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void initRecyclerView() {
        adapter = new AssemblyRecyclerAdapter(focusWorksList);
        itemFactory = new FocusComicsItemFactory().setManagerListener(this);
        adapter.addItemFactory(itemFactory);

        emptyFactory = new FocusComicsEmptyFactory().setOnReTryListener(this);
        // Starts disabled because isShowEmpty is false until the first reply.
        headerItem = adapter.addFooterItem(emptyFactory, FocusComicsEmptyFactory.DATA_BEAN_EMPTY);
        headerItem.setEnabled(isShowEmpty);

        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        xRecyclerView.setLayoutManager(layoutManager);
        // Full-width rows take all three columns and every other row takes one. Example: if
        // getItemCount() is 5, positions 0 and 6 always span 3, position 5 spans 3 only while
        // isShowEmpty is true, and positions 1 to 4 take one column each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                }

                if (isShowEmpty && position == adapter.getItemCount()) {
                    return 3;
                }
                if (position == adapter.getItemCount() + 1) {
                    return 3;
                }
                return 1;
            }
        });
        // The 13dp left padding, together with each cell's 5-unit right line, spaces the grid
        // columns.
        xRecyclerView.setPadding(ScreenUtils.dpToPxInt(13), 0, 0, 0);
        // Gives the same positions as the span lookup zero top and bottom spacing and all others
        // 6. The two checks must stay in step or the full-width rows get grid gaps.
        xRecyclerView.addItemDecoration(new Y_DividerItemDecoration(getActivity()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                builder.setRightSideLine(true, 0, 5, 0, 0);

                float paddingTop = 6;
                if (itemPosition == 0) {
                    paddingTop = 0;
                } else if (isShowEmpty && itemPosition == adapter.getItemCount()) {
                    paddingTop = 0;
                } else if (itemPosition == adapter.getItemCount() + 1) {
                    paddingTop = 0;
                }
                builder.setBottomSideLine(true, 0, paddingTop, 0, 0);
                builder.setTopSideLine(true, 0, paddingTop, 0, 0);

                return builder.create();
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                requestFocusWorks(mCurrentPage);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; onError rolls it back if this page fails.
                mCurrentPage++;
                requestFocusWorks(mCurrentPage);
            }
        });

    }

    private void initRxbus() {
        addDisposable(RxBus.observe().subscribe(this::handleRxEvent));
    }

    public static FocusComicsFragment newInstance() {

        Bundle args = new Bundle();
        FocusComicsFragment fragment = new FocusComicsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void requestFocusWorks(int page) {

        if (LoginHelper.isLogin()) {
            //显示加载过程
            if (focusWorksList.isEmpty()) {
                //第一次请求
                if (init) {
                    init = false;
                    loadinglayout(26);
                } else {
                    loadinglayout();
                }
            }
            // The string "platform" and 0 are passed through as they stand.
            followService.getFollowComics(page, "platform", 0
                    , new ParserSubscriber<FollowFanListBean>(getActivity()) {
                        @Override
                        protected void onSuccess(FollowFanListBean response, CodeMsgBean codeMsgBean) {
                            // Page 1 clears the list so that recommendations and followed comics
                            // are rebuilt together. Other pages only end the load-more spinner.
                            if (page == 1) {
                                focusWorksList.clear();
                                xRecyclerView.refreshComplete();
                                dismissEmpty();
                            } else {
                                xRecyclerView.loadMoreComplete();
                            }
                            if (response != null) {
                                mCurrentPage = response.page_num;
                                int recommendSize = 0;
                                // Recommendations are added only for page 1 and placed before
                                // followed comics; recommendSize counts them for the empty check
                                // below.
                                if (mCurrentPage == 1 && response.mRecommendList != null) {
                                    focusWorksList.addAll(response.mRecommendList);
                                    recommendSize = response.mRecommendList.size();
                                }

                                if (null != response.mDataList) {
                                    focusWorksList.addAll(response.mDataList);
                                }

                                // The list holds only recommendations. Example: page 1 brings 3
                                // recommendations and no followed comics, so size 3 equals
                                // recommendSize 3, the card shows and size type is -2. With no
                                // items at all the size type is -1.
                                if (focusWorksList.size() == recommendSize) {
                                    isShowEmpty = true;
                                    if (emptyFactory != null) {
                                        emptyFactory.setButtonText(response.document, null);
                                    }
                                    emptyFactory.setSizeType(focusWorksList.size() == 0 ? -1 : -2);
                                } else {
                                    isShowEmpty = false;
                                }
                                headerItem.setEnabled(isShowEmpty);

                                // Load-more is turned off while the empty card is shown. Otherwise
                                // it is turned back on and the no-more state comes from the
                                // server's page numbers.
                                if (isShowEmpty) {
                                    xRecyclerView.setLoadingMoreEnabled(false);
                                }else{
                                    xRecyclerView.setLoadingMoreEnabled(true);
                                    xRecyclerView.setNoMore(PageNumUtils.hasNoMore(mCurrentPage, response.page_total));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            if (page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.loadMoreComplete();
                            }
                            // With nothing displayed, the failure layout is shown, and its retry
                            // requests mCurrentPage again.
                            if (focusWorksList == null || focusWorksList.isEmpty()) {
                                failedLayout(ex);
                            } else {
                                dismissEmpty();
                                // Rolls back the earlier increment. Example: a load-more for page
                                // 3 fails with mCurrentPage at 3, so it returns to 2 and the next
                                // load-more asks for 3 again. If another reply has already changed
                                // mCurrentPage, it is left alone.
                                if (page != 1 && mCurrentPage == page) {
                                    mCurrentPage = page - 1;
                                }
                                ToastUtils.showShort(ex.getMessage());
                            }
                        }
                    });

        } else {
            // When signed out, the list is emptied and redrawn so no rows from an earlier account
            // remain behind empty view 1.
            xRecyclerView.refreshComplete();
            focusWorksList.clear();
            adapter.notifyDataSetChanged();
            emptyLayout(1);
        }

    }

    /**
     * Posts an EventFav with this fragment's tag, the comic fav type, event type 2 and the comic
     * id. This fragment's own handler reacts to it by reloading page 1.
     */
    private void sendUnFavState(String comicId) {
        RxBus.post(new EventFav().setTag(getTag())
                .setFavType(FavView.FAV_COMIC)
                .setEventType(2)
                .setObjectId(comicId));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    /**
     * Needs activity to be set, so it must run after the cast in configViews.
     */
    public void addToolBarListener() {
        activity.mToolbarMenuImg().setOnClickListener(this::onToolbarMenuImgClick);
        activity.mToolbarMenuTxt().setOnClickListener(this::onToolbarMenuTxtClick);
    }

    @Override
    protected void configViews() {
        activity = (MyFocusActivity) getActivity();
        initRecyclerView();
        addToolBarListener();
        initRxbus();
        // Runs last because the reply handlers use adapter, emptyFactory and headerItem, which
        // initRecyclerView creates.
        requestFocusWorks(mCurrentPage);
    }

    @Override
    public void onMultiFunction(int position) {
        super.onMultiFunction(position);
        switch (position) {
            case 8:
                // Position 8 opens the main screen at its recommend section.
                NativeMainActivity.start(getActivity(), MainJumpPosition.RECOMMEND);
                break;
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retries the current page, which is not always page 1.
        requestFocusWorks(mCurrentPage);
    }

    /**
     * The first pass only checks whether the id belongs to a recommended item. If it does, the
     * first item with that id is removed locally and the id is recorded through
     * FocusComicsLocalDelRecommendHelper, keyed by SexSkinUtils.isBoys(). Otherwise the server is
     * asked to delete the subscription, and on success sendUnFavState triggers a page-1 reload.
     */
    @Override
    public void onComicDelete(String comicId) {
        boolean isFocusRecommend = false;
        for (int i = 0; i < focusWorksList.size(); i++) {
            ComicItemBean bean = focusWorksList.get(i);
            if (bean.comic_id.equals(comicId) && bean.isRecommend) {
                isFocusRecommend = true;
                break;
            }
        }
        //推荐
        if (isFocusRecommend) {
            for (int i = 0; i < focusWorksList.size(); i++) {
                ComicItemBean bean = focusWorksList.get(i);
                if (bean.comic_id.equals(comicId)) {
                    // The loop breaks right after removing, so changing the list while iterating
                    // by index cannot skip or repeat items.
                    focusWorksList.remove(bean);
                    adapter.notifyDataSetChanged();

                    //写入缓存
                    FocusComicsLocalDelRecommendHelper.writeDeleteComicId(comicId, SexSkinUtils.isBoys());
                    break;
                }
            }
        }
        //取消订阅
        else {
            favService.deleteFav(new ParserSubscriber<FavBean>(getActivity()) {
                @Override
                protected void onSuccess(@NonNull FavBean response, CodeMsgBean codeMsgBean) {
                    ToastUtils.showShortRes(R.string.cancel_subscription_comic);
                    sendUnFavState(comicId);
                }

                @Override
                protected void onError(@NonNull ApiException ex) {
                    ToastUtils.showShort(ex.getMessage());
                }
            }, comicId);

        }

    }

    @Override
    public void onComicClick(String comicId) {

    }

    @Override
    public String getPageName() {
        return "我的关注作品页";
    }
}
