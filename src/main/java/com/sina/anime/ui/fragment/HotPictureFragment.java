/*
 * Shows a paged, pull-to-refresh list of hot picture posts and comics, loading pages from
 * FollowApi into dataList, which the AssemblyRecyclerAdapter renders through FollowMorePicFactory.
 * Like callbacks from the factory patch a single item in place. An RxBus subscription keeps the
 * favorite, like and comment state of loaded items in step with events posted elsewhere, and
 * reloads on reset events. configViews runs initRecyclerView before the first loadData because
 * that step creates request and adapter, which loading and the event handlers both use. pageNum
 * holds the last page the server reported and goes back to 1 for every full reload.
 */
package com.sina.anime.ui.fragment;

import android.content.res.TypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.base.listener.FastBackHost;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.follow.HotPictureListBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.rxbus.BusEvent;
import com.sina.anime.rxbus.ChangeTabEvent;
import com.sina.anime.rxbus.CommentEvent;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.ResetFavoriteEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.FollowMorePicFactory;
import com.sina.anime.ui.listener.DetailCallback;
import com.sina.anime.view.FavView;
import com.tortetor.common.utils.LogUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.FollowApi;
import com.tortetor.common.event.RxBus;

public class HotPictureFragment extends BaseAndroidFragment implements FastBackHost, Refreshable {
    @BindView(R.id.recyclerView)   XRecyclerView mXRecyclerView;
    @BindView(R.id.frameLayout)    FrameLayout   mFrameLayout;

    public AssemblyRecyclerAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; any change here is what the list shows after a notify call.
     */
    private List<Object> dataList = new ArrayList<>();
    private FollowApi request;
    /**
     * Starts at the int default of 0, so the first loadData from configViews asks for page 0;
     * after that it takes bean.page_num from each successful response.
     */
    private int pageNum;

    @Override
    public String getPageName(){ return null; }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot;
    }

    @Override
    protected void configViews() {
        // The recycler setup must come before registerRxBus and loadData, since both read adapter
        // and loadData calls request, and both are created inside initRecyclerView.
        initRecyclerView();
        registerRxBus();
        loadinglayout();

        loadData(pageNum);
    }

    private void initRecyclerView() {

        int[] attrs = new int[]{android.R.attr.actionBarSize};                // this is a list of your desired resource id's
        TypedArray a = getActivity().obtainStyledAttributes(attrs);

        int actionBarHeight = a.getDimensionPixelSize(0, 0);            // it gets the actionBarSize value from the theme, default to 0
        a.recycle();

        request = new FollowApi(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        // Position 0 gets no divider, and positions 1 through dataList.size() get a bottom line of
        // common_bg at width 4; with 10 items, positions 1 to 10 get lines and position 11 and
        // beyond get none.
        mXRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                if (itemPosition <= dataList.size()) {
                    if (itemPosition != 0) {
                        builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg), 4, 0, 0);
                    }
                }
                return builder.create();
            }

        });
        // Bottom padding equals the theme's action bar size, or 0 when the theme lacks it, so the
        // last rows can scroll clear of a bar of that height.
        mXRecyclerView.setPadding(0, 0, 0, actionBarHeight);
        mXRecyclerView.setNestedScrollingEnabled(false);
        // A zero change duration makes notifyItemChanged after a like redraw the row at once
        // instead of cross-fading it.
        mXRecyclerView.getItemAnimator().setChangeDuration(0);

        adapter = new AssemblyRecyclerAdapter(dataList);
        FollowMorePicFactory factory = new FollowMorePicFactory(this);
        factory.setHotMode(true);
        factory.setCallback(new DetailCallback() {

            @Override
            public void onZanSuccess(String newsId, int position) {

                // Callback positions are adapter positions one past the dataList index, hence
                // position - 1. A bad index throws, and the catch below logs it, so the UI is left
                // untouched.
                try {
                    if (adapter == null || adapter.getDataList() == null) return;
                    if (adapter.getDataList().get(position - 1) != null) {
                        Object item = adapter.getDataList().get(position - 1);
                        if (item instanceof PicItemBean) {
                            PicItemBean tmpItem = (PicItemBean) item;
                            if (newsId.equals(tmpItem.id)) {
                                tmpItem.is_zan_pic = true;
                                tmpItem.isRequest = false;
                                tmpItem.news_zan_num = tmpItem.news_zan_num + 1;
                                // The BusEvent posted next uses action 2, and this fragment's own
                                // subscriber only counts action 1, so the like is not added a
                                // second time here.
                                adapter.notifyItemChanged(position);
                                //通知事件
                                RxBus.post(new BusEvent().setAction(2).setObjectType(1)
                                        .setObjectId(newsId)
                                        .setChecked(true));
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d(getLogTag(), "-onZanSuccess-" + e.toString());
                }
            }

            @Override
            public void onZanError(String newsId, String msg, int position) {
                // Error and failure only clear the pending isRequest flag through
                // cancelZanRequest, leaving the like state and count as they were. The error path
                // also toasts the server message.
                cancelZanRequest(newsId, position, true);
                ToastUtils.show(msg);
            }

            @Override
            public void onZanFailed(String newsId, int position) {
                cancelZanRequest(newsId, position, true);

            }

            @Override
            public void onDelZan(String newsId, int position) {
                try {
                    if (adapter == null || adapter.getDataList() == null) return;
                    if (adapter.getDataList().get(position - 1) != null) {
                        Object item = adapter.getDataList().get(position - 1);
                        if (item instanceof PicItemBean) {
                            PicItemBean tmpItem = (PicItemBean) item;
                            if (newsId.equals(tmpItem.id)) {
                                tmpItem.is_zan_pic = false;
                                tmpItem.isRequest = false;
                                // The count is floored at zero: a count of 0 stays 0 instead of
                                // becoming -1.
                                long tmpNum = tmpItem.news_zan_num - 1;
                                tmpItem.news_zan_num = tmpNum >= 0 ? tmpNum : 0;
                                adapter.notifyItemChanged(position);
                                RxBus.post(new BusEvent().setAction(2).setObjectType(1)
                                        .setObjectId(newsId)
                                        .setChecked(false));
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d(getLogTag(), "-onDelZan-" + e.toString());
                }
            }

        });
        adapter.addItemFactory(factory);
        mXRecyclerView.setAdapter(adapter);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1, while load-more asks for the page
                // after the last one the server returned. For example, after page 3 has loaded,
                // the next request is for page 4.
                pageNum = 1;
                loadData(pageNum);
            }

            @Override
            public void onLoadMore() {
                loadData(pageNum + 1);
            }

        });
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step is forwarded so a host fragment can update its fast-back
                // control.
                updateFastBack();
            }
        });

    }


    /**
     * With isPic true, clears the pending flag of the PicItemBean whose id matches and redraws it.
     * With isPic false, it only redraws a matching ComicBean. Every caller here passes true.
     * Positions are adapter positions, so the index is position - 1.
     */
    private void cancelZanRequest(String newsId, int position, boolean isPic) {
        try {
            if (isPic) {
                if (adapter == null || adapter.getDataList() == null) return;
                if (adapter.getDataList().get(position - 1) != null) {
                    Object item = adapter.getDataList().get(position - 1);
                    if (item instanceof PicItemBean) {
                        PicItemBean tmpItem = (PicItemBean) item;
                        if (newsId.equals(tmpItem.id)) {
                            tmpItem.isRequest = false;
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            } else {
                if (adapter == null || adapter.getDataList() == null) return;
                if (adapter.getDataList().get(position - 1) != null) {
                    Object mItem = adapter.getDataList().get(position - 1);
                    if (mItem instanceof ComicBean) {
                        ComicBean tmpBean = (ComicBean) mItem;
                        if (newsId.equals(tmpBean.comic_id)) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            }


        } catch (Exception e) {
            LogUtils.d(getLogTag(), "-cancelZanRequest-" + e.toString());
        }
    }

    private void registerRxBus() {
        // The subscription is registered through addDisposable, and each event is handled by type:
        // favorite changes, like and favorite counts, comment counts, tab codes and favorite
        // resets.
        addDisposable(RxBus.toObservable().subscribe(event -> {
            if (event instanceof EventFav) {
                EventFav favEvent = ((EventFav) event);
                if (favEvent.getObjectId() != null) {
                    String newsId = favEvent.getObjectId();
                    boolean is_fav = favEvent.isAdd();
                    // 2: author, 1: comic
                    if (favEvent.getFavType() == FavView.FAV_USER) {
                        updateAuthorFavState(newsId, is_fav);
                    } else if (favEvent.getFavType() == FavView.FAV_COMIC) {
                        updateComicFavState(newsId, is_fav);
                    }
                }
            } else if (event instanceof BusEvent) {
                BusEvent busEvent = (BusEvent) event;
                // Action 1 updates only the first matching item: objectType 0 moves a comic's
                // favorite_num by one, and objectType 1 sets a picture's like flag and moves
                // news_zan_num by one. It then redraws everything and stops scanning.
                if (busEvent.getAction() == 1) {
                    if (adapter == null
                            || adapter.getDataList() == null
                            || adapter.getDataList().isEmpty()
                            || StringUtils.isEmpty(busEvent.getObjectId())
                    ) return;
                    for (int i = 0; i < adapter.getDataList().size(); i++) {
                        Object item = adapter.getDataList().get(i);
                        if (item instanceof ComicBean && busEvent.getObjectType() == 0) {
                            ComicBean comicBean = (ComicBean) item;
                            if (comicBean.comic_id.equals(busEvent.getObjectId())) {
                                if (busEvent.isChecked()) {
                                    comicBean.favorite_num = comicBean.favorite_num + 1;
                                } else {
                                    comicBean.favorite_num = comicBean.favorite_num - 1;
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        if (item instanceof PicItemBean && busEvent.getObjectType() == 1) {
                            PicItemBean picItemBean = (PicItemBean) item;
                            if (picItemBean.id.equals(busEvent.getObjectId())) {
                                picItemBean.is_zan_pic = busEvent.isChecked();
                                if (busEvent.isChecked()) {
                                    picItemBean.news_zan_num = picItemBean.news_zan_num + 1;
                                } else {
                                    picItemBean.news_zan_num = picItemBean.news_zan_num - 1;
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }

                        }
                    }
                }
            } else if (event instanceof CommentEvent) {
                if (dataList.isEmpty()) return;

                CommentEvent commentEvent = (CommentEvent) event;
                String commentId = commentEvent.getObjectId();
                String comicId;
                long commentNum = 0;
                // Each item yields an id and a comment count: comics use comic_id and comment_num,
                // pictures use id and news_comment_num. Only the first item whose id equals the
                // event's id is changed.
                for (int i = 0; i < dataList.size(); i++) {
                    boolean isComicItem = false;
                    Object mItem = dataList.get(i);
                    if (mItem instanceof ComicBean) {
                        ComicBean tmpBean = (ComicBean) mItem;
                        comicId = tmpBean.comic_id;
                        commentNum = tmpBean.comment_num;
                        isComicItem = true;
                    } else if (mItem instanceof PicItemBean) {
                        PicItemBean tmpBean = (PicItemBean) mItem;
                        comicId = tmpBean.id;
                        commentNum = tmpBean.news_comment_num;
                    } else {
                        comicId = "";
                        commentNum = 0;
                    }

                    if (comicId.equals(commentId)) {
                        if (commentEvent.isAdd()) {
                            // An add raises the count by one, and a removal lowers it only while
                            // it is above zero. So 5 becomes 6 on add, and 0 stays 0 on remove.
                            // The new value is written back to the field it came from.
                            commentNum += 1;
                        } else {
                            if (commentNum > 0) {
                                commentNum -= 1;
                            }
                        }
                        if (isComicItem) {
                            ComicBean tmpBean = (ComicBean) mItem;
                            tmpBean.comment_num = commentNum;
                        } else if (mItem instanceof PicItemBean) {
                            PicItemBean tmpBean = (PicItemBean) mItem;
                            tmpBean.news_comment_num = commentNum;
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (event instanceof ChangeTabEvent) {
                ChangeTabEvent changeTabEvent = (ChangeTabEvent) event;
                // Code 10004 clears the author-follow, like and comic-favorite flags on every
                // loaded item without reloading. Code 10001 reloads from page 1.
                if (changeTabEvent.getCode() == 10004) {
                    if (dataList.isEmpty()) return;
                    for (int i = 0; i < dataList.size(); i++) {
                        Object mItem = dataList.get(i);
                        if (mItem instanceof PicItemBean) {
                            PicItemBean tmpBean = (PicItemBean) mItem;
                            tmpBean.is_fav_author = false;
                            tmpBean.is_zan_pic = false;
                        } else if (mItem instanceof ComicBean) {
                            ComicBean tmpBean = (ComicBean) mItem;
                            tmpBean.isFavComic = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (changeTabEvent.getCode() == 10001) {
                    pageNum = 1;
                    loadData(pageNum);
                }
            } else if (event instanceof ResetFavoriteEvent){
                pageNum = 1;
                ((LinearLayoutManager)mXRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
                loadData(pageNum);
            }
        }));
    }

    //更新漫画的收藏状态
    private void updateComicFavState(String comicId, boolean isFavComic) {
        if (dataList.isEmpty()) return;
        for (int i = 0; i < dataList.size(); i++) {
            Object mItem = dataList.get(i);
            if (mItem instanceof ComicBean) {
                ComicBean tmpBean = (ComicBean) mItem;
                if (tmpBean.comic_id.equals(comicId)) {
                    tmpBean.isFavComic = isFavComic;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //更新作者的关注状态
    private void updateAuthorFavState(String authorId, boolean is_fav_author) {
        if (dataList.isEmpty()) return;
        for (int i = 0; i < dataList.size(); i++) {
            Object mItem = dataList.get(i);
            if (mItem instanceof PicItemBean) {
                PicItemBean tmpBean = (PicItemBean) mItem;
                if (tmpBean.author_id.equals(authorId)) {
                    tmpBean.is_fav_author = is_fav_author;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the given page using the list type from SexSkinUtils.hotListType(). Results go
     * through onPageLoaded, and failures go through onError.
     */
    public void loadData(final int page) {
        request.getHotPictureList(page, SexSkinUtils.hotListType(), new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean status) {
                HotPictureListBean bean = (HotPictureListBean) parser;
                onPageLoaded(bean, status);
            }

            protected void onPageLoaded(HotPictureListBean bean, CodeMsgBean status) {
                // The page number comes from the response, not from the requested page. Only a
                // response reporting page 1 clears the list and ends the refresh indicator.
                pageNum = bean.page_num;
                if (pageNum == 1) {
                    dataList.clear();
                    mXRecyclerView.refreshComplete();
                }
                dataList.addAll(bean.followList);
                // Load-more is turned off once page_num reaches page_total; page 3 of 3 stops
                // further loading.
                mXRecyclerView.setNoMore(bean.page_num >= bean.page_total);
                // An empty result after loading shows the empty layout, and any items hide it.
                if (!dataList.isEmpty()) {
                    dismissEmpty();
                } else {
                    emptyLayout();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ApiException ex) {
                // Stops the indicator that matches the request: refresh for page 1, load-more for
                // any other page.
                if (page == 1) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                // Once items are already shown, a failure only toasts, so loaded content stays
                // visible. With nothing loaded, the failure layout is shown instead.
                if (!dataList.isEmpty()) {
                    ToastUtils.show(ex.getMessage());
                } else {
                    failedLayout(ex);
                }
            }
        });
    }

    @Override
    public void startPageLog() {
        super.startPageLog();

    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry always reloads from the first page.
        pageNum = 1;
        loadData(pageNum);
    }

    @Override
    public void onMultiFunction(int state) {
        super.onMultiFunction(state);
        // Multi-function state 1 opens login.
        if (1 == state) {
            LoginHelper.launch(getActivity());
        }
    }

    @Override
    public void refreshIfNeeded() {
        // Skipped while the fragment is hidden or after the views have been unbound, which leaves
        // mXRecyclerView null.
        if (!isVisible() || mXRecyclerView == null) {
            return;
        }
        mXRecyclerView.refresh();
    }


    @Override
    public boolean isAtTop() {
        return FabBtnUtils.isOnTop(mXRecyclerView);
    }

    @Override
    public void setRefreshing(boolean isOn) {
        // Passes the adapter and the flag to FabBtnUtils.fastBack for this list.
        FabBtnUtils.fastBack(mXRecyclerView, adapter, isOn);
    }

    @Override
    public void updateFastBack() {
        // The scroll is forwarded only when the parent fragment implements FastBackHost.
        if (getParentFragment() instanceof FastBackHost) {
            ((FastBackHost) getParentFragment()).updateFastBack();
        }
    }

}
