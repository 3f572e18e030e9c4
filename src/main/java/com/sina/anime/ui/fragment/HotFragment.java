/*
 * Shows a paged feed of comics and pictures and keeps each item in step with likes, favorites,
 * comment counts and login changes. configViews runs initRecyclerView to create the API object,
 * the adapter, the like callbacks and the pull and load-more listeners, then subscribes to the
 * app-wide RxBus and requests page 1. dataList and currentPage are shared state: loadPage rewrites
 * them from each response, and the bus handlers and like callbacks change item fields in place
 * before redrawing. Likes made in this list are posted to the bus with type 2, and the bus handler
 * here only applies type 1, so a like is not counted twice.
 */
package com.sina.anime.ui.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.follow.ComicPageResult;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.CommentActionEvent;
import com.sina.anime.rxbus.RefreshEvent;
import com.sina.anime.rxbus.ZanEvent;
import com.sina.anime.sharesdk.cookie.CatCookieHelper;
import com.sina.anime.ui.listener.InfoFactoryListener;
import com.sina.anime.ui.factory.FollowMorePicFactory;
import com.sina.anime.view.FavView;
import com.tortetor.common.utils.LogUtils;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;
import com.sina.anime.widget.divider.Y_DividerBuilder;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.FollowApi;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class HotFragment extends BaseAndroidFragment implements Refreshable {


    /**
     * Filled in by HotFragment_ViewBinding from R.id.recyclerView, and set back to null by its
     * unbind.
     */
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;

    public AssemblyRecyclerAdapter adapter;
    /**
     * The items shown, in server order. It is handed to the adapter at construction; loadPage
     * clears and appends it, and the bus handlers change its items in place before calling a
     * notify method.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * The page number from the last successful response, not the last one requested. Load-more
     * asks for currentPage + 1; refresh, login and RefreshEvent reset it to 1.
     */
    private int currentPage = 1;

    /**
     * Created in initRecyclerView, so loadPage can only run after that method.
     */
    private FollowApi pageRequest;


    /**
     * @param type true 图片，false 漫画
     */
    private void cancelZanRequest(String id, int pos, boolean type) {
        // Clears the in-flight flag on the row so it can be tapped again, and leaves the like
        // state and count unchanged. The data index is pos - 1 while notifyItemChanged gets pos
        // itself; an index outside the list throws, and the catch only logs it.
        try {
            if (type) {
                //图片
                if (adapter == null || adapter.getDataList() == null) {
                    return;
                }
                if (adapter.getDataList().get(pos - 1) == null) {
                    return;
                }
                Object object = adapter.getDataList().get(pos - 1);
                if (object instanceof PicItemBean) {
                    PicItemBean picItemBean = (PicItemBean) object;
                    // If the list was reloaded while the request was running, the row may now hold
                    // another item, so a different id means nothing is changed.
                    if (!id.equals(picItemBean.id)) {
                        return;
                    }
                    picItemBean.isRequest = false;
                    adapter.notifyItemChanged(pos);
                }
            } else {
                //漫画
                if (adapter == null || adapter.getDataList() == null) {
                    return;
                }
                if (adapter.getDataList().get(pos - 1) == null) {
                    return;
                }
                Object object = adapter.getDataList().get(pos - 1);
                if (object instanceof ComicBean) {
                    ComicBean comicBean = (ComicBean) object;
                    if (!id.equals(comicBean.comic_id)) {
                        return;
                    }
                    comicBean.isRequest = false;
                    adapter.notifyItemChanged(pos);
                }
            }
        } catch (Exception e) {
            LogUtils.d(getLogTag(), "-cancelZanRequest-" + e.toString());
        }
    }

    /**
     * Sets the flag on every ComicBean with this id and does not stop at the first match, so
     * duplicate entries stay consistent. After that it redraws the whole list.
     */
    private void updateComicFav(String id, boolean isFav) {
        if (dataList.isEmpty()) {
            return;
        }
        for (int k = 0; k < dataList.size(); k++) {
            Object object = dataList.get(k);
            if (object instanceof ComicBean) {
                ComicBean comicBean = (ComicBean) object;
                if (comicBean.comic_id.equals(id)) {
                    comicBean.isFavComic = isFav;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static HotFragment newInstance() {
        HotFragment fragment = new HotFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Reads the theme's actionBarSize, or 0 if the theme does not define it, and recycles the
        // TypedArray. Despite its name, the value becomes the list's bottom padding below.
        TypedArray actionbarSizeTypedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int statusBarHeight = actionbarSizeTypedArray.getDimensionPixelSize(0, 0);
        actionbarSizeTypedArray.recycle();

        pageRequest = new FollowApi(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);

        //设置分割线
        mXRecyclerView.addItemDecoration(new com.sina.anime.widget.divider.Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public com.sina.anime.widget.divider.Y_Divider getDivider(int position) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // No line is drawn for position 0 or for any position past the data. With 10
                // items, positions 1 to 10 each get a right-side line of width 4 in the common_bg
                // colour, and position 11 gets none.
                if (position > dataList.size() || position == 0) {
                    //第一项和数据之外的项不画分割线
                } else {
                    builder.setRightSideLine(true, getResources().getColor(R.color.common_bg), 4f, 0f, 0f);
                }
                return builder.create();
            }
        });
        mXRecyclerView.setPadding(0, 0, 0, statusBarHeight);
        mXRecyclerView.setNestedScrollingEnabled(false);
        // With a change duration of zero, notifyItemChanged redraws a row at once instead of
        // cross-fading it.
        mXRecyclerView.getItemAnimator().setChangeDuration(0L);

        adapter = new AssemblyRecyclerAdapter(dataList);
        // The factory builds the rows; setFromFavAuthor(true) is passed on to it, and the callback
        // below updates picture likes once the like request ends.
        adapter.addItemFactory(new FollowMorePicFactory(this)
                .setFromFavAuthor(true)
                .setCallback(new InfoFactoryListener() {
                    @Override
                    public void onZanSuccess(String id, int pos) {
                        // Same index rule as cancelZanRequest. On success the picture is marked
                        // liked, its in-flight flag is cleared, its count goes up by one and only
                        // that row is redrawn. The bus event uses type 2, which this fragment's
                        // own ZanEvent handler skips.
                        try {
                            //图片赞
                            if (adapter == null || adapter.getDataList() == null) {
                                return;
                            }
                            if (adapter.getDataList().get(pos - 1) == null) {
                                return;
                            }
                            Object object = adapter.getDataList().get(pos - 1);
                            if (object instanceof PicItemBean) {
                                PicItemBean picItemBean = (PicItemBean) object;
                                if (!id.equals(picItemBean.id)) {
                                    return;
                                }
                                //赞成功 状态改变
                                picItemBean.is_zan_pic = true;
                                picItemBean.isRequest = false;
                                picItemBean.news_zan_num += 1;
                                adapter.notifyItemChanged(pos);
                                //rxBus发送事件
                                RxBus.post(new ZanEvent().setType(2).setTargetType(1).setId(id).setZan(true));
                            }
                        } catch (Exception e) {
                            LogUtils.d(getLogTag(), "-onZanSuccess-" + e.toString());
                        }
                    }

                    @Override
                    public void onZanError(String id, String message, int pos) {
                        // Clears the in-flight flag so the row can be tapped again, then shows the
                        // server message.
                        cancelZanRequest(id, pos, true);
                        ToastUtils.showError(message);
                    }

                    @Override
                    public void onZanCancel(String id, int pos) {
                        // Only clears the in-flight flag; like state and count stay as they were.
                        cancelZanRequest(id, pos, true);
                    }

                    @Override
                    public void onDelZan(String id, int pos) {
                        try {
                            //图片取消赞
                            if (adapter == null || adapter.getDataList() == null) {
                                return;
                            }
                            if (adapter.getDataList().get(pos - 1) == null) {
                                return;
                            }
                            Object object = adapter.getDataList().get(pos - 1);
                            if (object instanceof PicItemBean) {
                                PicItemBean picItemBean = (PicItemBean) object;
                                if (!id.equals(picItemBean.id)) {
                                    return;
                                }
                                //取消赞成功 状态改变
                                picItemBean.is_zan_pic = false;
                                picItemBean.isRequest = false;
                                // The count never goes below 0: 5 becomes 4, and 0 stays 0.
                                picItemBean.news_zan_num = (picItemBean.news_zan_num - 1 < 0) ? 0 : (picItemBean.news_zan_num - 1);
                                adapter.notifyItemChanged(pos);
                                //rxBus发送事件
                                RxBus.post(new ZanEvent().setType(2).setTargetType(1).setId(id).setZan(false));
                            }
                        } catch (Exception e) {
                            LogUtils.d(getLogTag(), "-onDelZan-" + e.toString());
                        }
                    }
                }));
        mXRecyclerView.setAdapter(adapter);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1; loadPage clears the list once that page
                // arrives.
                currentPage = 1;
                loadPage(currentPage);
            }

            @Override
            public void onLoadMore() {
                // currentPage only moves forward in onSuccess, so a second trigger before the
                // answer comes asks for the same page again.
                loadPage(currentPage + 1);
            }
        });


        // The instanceof test is false for null, so the null check is redundant. The parent gets
        // the list and this fragment through attachRecyclerView.
        if (getParentFragment() != null && getParentFragment() instanceof SuperFollowFragment) {
            ((SuperFollowFragment) getParentFragment()).attachRecyclerView(mXRecyclerView, this);
        }
    }

    /**
     * Handles EventFav, ZanEvent, CommentActionEvent, ResponseStatus and RefreshEvent from the
     * app-wide bus and ignores everything else. The handlers use adapter and mXRecyclerView, so
     * this must run after initRecyclerView.
     */
    private void subscribeRxBus() {
        addDisposable(RxBus.toObservable()
                .subscribe(event -> {
                    if (event instanceof EventFav) {
                        EventFav followEvent = (EventFav) event;
                        if (followEvent.getObjectId() == null) {
                            return;
                        }
                        //作者关注
                        String authorId = followEvent.getObjectId();
                        // Only FAV_USER and FAV_COMIC are handled; any other favorite type is
                        // ignored.
                        boolean isFav = followEvent.isAdd();
                        //2代表作者
                        if (followEvent.getFavType() == FavView.FAV_USER) {
                            updateAuthorFav(authorId, isFav);
                        } else if (followEvent.getFavType() == FavView.FAV_COMIC) {
                            updateComicFav(authorId, isFav);
                        }
                    } else if (event instanceof ZanEvent) {
                        //列表赞事件接收
                        ZanEvent zanEvent = (ZanEvent) event;
                        // Only type 1 is applied. Events posted by this fragment's own like
                        // callbacks use type 2 and are skipped here.
                        if (1 != zanEvent.getType()) {
                            return;
                        }
                        if (adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
                            return;
                        }
                        if (StringUtils.isEmpty(zanEvent.getId())) {
                            return;
                        }
                        // Target type 0 matches a ComicBean by comic_id, and target type 1 matches
                        // a PicItemBean by id. Only the first match changes, and the loop then
                        // stops. The count moves by one either way, for example favorite_num 7
                        // with isZan false becomes 6.
                        for (int m = 0; m < adapter.getDataList().size(); m++) {
                            Object object = adapter.getDataList().get(m);
                            if (object instanceof ComicBean
                                    && zanEvent.getTargetType() == 0) {
                                ComicBean comicBean = (ComicBean) object;
                                //从dataList中找到这条赞动弹
                                if (comicBean.comic_id.equals(zanEvent.getId())) {
                                    //找到了这条数据
                                    comicBean.is_zan_comic = zanEvent.isZan();
                                    comicBean.favorite_num += zanEvent.isZan() ? 1 : -1;
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if (object instanceof PicItemBean && zanEvent.getTargetType() == 1) {
                                PicItemBean picItemBean = (PicItemBean) object;
                                //从dataList中找到这条赞动弹
                                if (picItemBean.id.equals(zanEvent.getId())) {
                                    //找到了这条数据
                                    picItemBean.is_zan_pic = zanEvent.isZan();
                                    picItemBean.news_zan_num += zanEvent.isZan() ? 1 : -1;
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } else if (event instanceof CommentActionEvent) {
                        // The event's comic id is compared with both comic ids and picture ids, so
                        // one comment event can update either kind of item.
                        if (dataList.isEmpty()) {
                            return;
                        }
                        //回复数目改变
                        CommentActionEvent commentEvent = (CommentActionEvent) event;
                        String comicId = commentEvent.getComicId();
                        for (int j = 0; j < dataList.size(); j++) {
                            Object object = dataList.get(j);
                            String dataItemId = "";
                            long replayNum = 0;
                            if (object instanceof ComicBean) {
                                ComicBean comicBean = (ComicBean) object;
                                dataItemId = comicBean.comic_id;
                                replayNum = comicBean.comment_num;
                            } else if (object instanceof PicItemBean) {
                                PicItemBean picItemBean = (PicItemBean) object;
                                dataItemId = picItemBean.id;
                                replayNum = picItemBean.news_comment_num;
                            }
                            // Adding raises the count by one. Removing lowers it only while it is
                            // above 0, so a count of 0 stays 0. The new value is written back to
                            // the field it came from.
                            if (dataItemId.equals(comicId)) {
                                //找到
                                if (commentEvent.isAdd()) {
                                    replayNum += 1;
                                } else if (replayNum > 0) {
                                    replayNum -= 1;
                                }
                                if (object instanceof ComicBean) {
                                    ((ComicBean) object).comment_num = replayNum;
                                } else if (object instanceof PicItemBean) {
                                    ((PicItemBean) object).news_comment_num = replayNum;
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if (event instanceof ResponseStatus) {
                        ResponseStatus codeEvent = (ResponseStatus) event;
                        // Code 10004 is handled as logout: the per-user flags on every item are
                        // cleared in place and counts are kept, with no reload.
                        if (codeEvent.getCode() == 10004) {
                            //取消了登录
                            if (dataList.isEmpty()) {
                                return;
                            }
                            for (int m = 0; m < dataList.size(); m++) {
                                Object object = dataList.get(m);
                                if (object instanceof PicItemBean) {
                                    PicItemBean picItemBean = (PicItemBean) object;
                                    picItemBean.is_fav_author = false;
                                    picItemBean.is_zan_pic = false;
                                } else if (object instanceof ComicBean) {
                                    ComicBean comicBean = (ComicBean) object;
                                    comicBean.isFavComic = false;
                                    comicBean.is_zan_comic = false;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else if (codeEvent.getCode() == 10001) {
                            //登录了
                            currentPage = 1;
                            // After login the first page is reloaded, and loadPage sends the new
                            // user id, so the per-user flags come back from the server.
                            loadPage(currentPage);
                        }
                    } else if (event instanceof RefreshEvent) {
                        // Scrolls to the top before reloading page 1, so the refreshed list is
                        // seen from its first item.
                        currentPage = 1;
                        ((LinearLayoutManager) mXRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        loadPage(currentPage);
                    }
                }));
    }

    /**
     * Sets is_fav_author on every picture by this author, since one author can have several items
     * in the list. Comics are not touched.
     */
    private void updateAuthorFav(String authorId, boolean isFav) {
        if (dataList.isEmpty()) {
            return;
        }
        for (int m = 0; m < dataList.size(); m++) {
            Object object = dataList.get(m);
            if (object instanceof PicItemBean) {
                PicItemBean picItemBean = (PicItemBean) object;
                if (picItemBean.author_id.equals(authorId)) {
                    picItemBean.is_fav_author = isFav;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Records the click statistic on every resume, not only on the first display.
        super.onResume();
        //热门
        ClickStatistics.record(new String[]{"01", "001", "000"});
    }

    @Override
    protected void configViews() {
        // This order is needed: initRecyclerView creates pageRequest and adapter, which the bus
        // handlers and loadPage both use.
        initRecyclerView();

        subscribeRxBus();

        loadinglayout();
        // The loading layout stays until loadPage's callback replaces it with the list, the empty
        // layout or the failure layout.
        loadPage(currentPage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot;
    }

    @Override
    public String getPageName() {
        return AppUtils.getString(R.string.page_name_follow_hot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 causes the cookies to be synced into this context; other results are
        // ignored.
        if (1 == requestCode) {
            CatCookieHelper.syncCookies(getContext());
        }
    }

    /**
     * Sends the current user id with the page number. Page 1 replaces the list, and any other page
     * appends to it.
     */
    public void loadPage(int page) {
        pageRequest.getHotList(page, LoginHelper.getUserId(), new ParserSubscriber<ComicPageResult>(getContext()) {
            @Override
            protected void onSuccess(ComicPageResult pageResult, CodeMsgBean result) {
                // currentPage takes the page number from the response, not the requested page, so
                // the next load-more continues from what the server returned.
                currentPage = pageResult.page;
                // Only page 1 clears the list and ends the pull-refresh indicator. A load-more
                // success ends its own indicator through setNoMore.
                if (currentPage == 1) {
                    dataList.clear();
                    mXRecyclerView.refreshComplete();
                }
                dataList.addAll(pageResult.list);
                // For example, page 3 of 3 turns load-more off, while page 2 of 3 leaves it on.
                mXRecyclerView.setNoMore(pageResult.page >= pageResult.totalPage);
                if (!dataList.isEmpty()) {
                    dismissEmpty();
                } else {
                    emptyLayout();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ApiException e) {
                // Uses the requested page to decide which indicator to stop, because currentPage
                // has not changed on failure.
                if (page == 1) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                // Items already shown stay visible with a toast; only an empty list is replaced by
                // the failure layout.
                if (!dataList.isEmpty()) {
                    ToastUtils.show(e.getMessage());
                } else {
                    failedLayout(e);
                }
            }
        });
    }

    @Override
    public void pullRefreshList() {
        super.pullRefreshList();
        // Resets to page 1 after the base class has handled the pull.
        currentPage = 1;
        loadPage(currentPage);
    }

    @Override
    public void refreshIfNeeded() {
        // Does nothing while the fragment is hidden. When visible it only scrolls to the top and
        // does not reload.
        if (!isFragmentVisible()) {
            return;
        }
        if (mXRecyclerView != null) {
            mXRecyclerView.scrollToTop();
        }
    }
}
