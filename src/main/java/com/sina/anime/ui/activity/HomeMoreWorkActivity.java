/*
 * Lists an author's comic works for a given userId, with pull-to-refresh and load-more paging. It
 * also keeps each item's last-read chapter in step with history events from RxBus. configViews
 * subscribes to the bus, reads the userId extra and picks the toolbar title by comparing that id
 * with the logged-in user's id. It then builds the list and requests page 1. requestHomeWork
 * fetches one page: on success, page 1 replaces moreWorks and later pages are appended. pageNum
 * and pageTotal are taken from each reply and used for the next load-more and for the no-more
 * state.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.home.ComicHomeWorkBean;
import com.sina.anime.db.FavListBean;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.FocusWorksFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.HomeApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 首页更多作品
 */

public class HomeMoreWorkActivity extends BaseAndroidActivity {

    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;

    /**
     * Set only from successful replies; until then both are 0, so an early load-more asks for page
     * 1.
     */
    private int pageNum, pageTotal;

    private String userId;

    private AssemblyRecyclerAdapter adapter;
    private List<FavListBean> moreWorks = new ArrayList<>();

    /**
     * Created when the activity object is constructed, before configViews runs.
     */
    private HomeApi mHomeService = new HomeApi(this);

    /**
     * Events that are not HistoryBean are ignored. For a history event, the first work with the
     * same comic_id gets the chapter name and id copied in, the list redraws once, and the loop
     * stops.
     */
    private void applyHistory(Object event) throws Exception {
        if (event instanceof HistoryBean) {
            if (null != moreWorks && moreWorks.size() > 0 && adapter != null) {
                for (FavListBean worksBean : moreWorks) {
                    if (worksBean instanceof FavListBean){
                        if (TextUtils.equals(worksBean.comic_id, ((HistoryBean)event).comic_id)) {
                            worksBean.history_chapter_name = ((HistoryBean)event).chapter_name;
                            worksBean.history_chapter_id = ((HistoryBean)event).chapter_id;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    private void initRxbus() {
        addDisposable(RxBus.observe().subscribe(event -> applyHistory(event)));
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, HomeMoreWorkActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work;
    }

    @Override
    protected void configViews() {
        initRxbus();
        if (getIntent() != null)
            userId = getIntent().getStringExtra("userId");
        boolean isLogin = LoginHelper.isLogin();
        String myUid = LoginHelper.getUserId();

        // The "mine" title is used only when logged in with a non-empty id equal to the requested
        // userId; for example, a logged-out user always gets the generic title.
        if (isLogin && !StringUtils.isEmpty(myUid) && myUid.equals(userId)) {
            setBaseToolBar(getResources().getString(R.string.user_home_work_mine_hint));
        } else {
            setBaseToolBar(getResources().getString(R.string.user_home_work_hint));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLayoutManager(layoutManager);
        adapter = new AssemblyRecyclerAdapter(moreWorks);
        adapter.addItemFactory(new FocusWorksFactory(userId, getClass().getSimpleName()));
        mXRecyclerView.setAdapter(adapter);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh with no network stops the spinner and shows a toast instead of sending
                // a request; load-more has no such check.
                if (NetworkUtils.isNetworkAvailable()) {
                    requestHomeWork(1);
                } else {
                    mXRecyclerView.refreshComplete();
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                }


            }

            @Override
            public void onLoadMore() {
                requestHomeWork(pageNum + 1);
            }
        });
        loadinglayout(20);
        requestHomeWork(1);
    }

    private void requestHomeWork(int page) {
        mHomeService.getAuthorComics(new ParserSubscriber<ComicHomeWorkBean>(this) {
            @Override
            protected void onError(@NonNull ApiException error) {
                // With no works shown, an error swaps the list for the failed layout. Otherwise
                // the list stays and a toast is shown, and a load-more failure resets the no-more
                // state from the last good pageNum and pageTotal.
                if (null != moreWorks && moreWorks.isEmpty()) {
                    failedLayout(error);
                } else {
                    dismissEmpty();
                    if (1 == page) {
                        mXRecyclerView.refreshComplete();
                    } else {
                        mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                    }
                    ToastUtils.showShort(error.getMessage());
                }
            }
            @Override
            protected void onSuccess(@NonNull ComicHomeWorkBean bean, CodeMsgBean status) {
                dismissEmpty();
                // The refresh spinner is stopped on every successful reply, including load-more
                // replies.
                mXRecyclerView.refreshComplete();
                // An empty page shows a toast when works are already listed and the empty layout
                // when none are.
                if (bean == null || null == bean.works || bean.works.isEmpty()) {
                    if (null != moreWorks && !moreWorks.isEmpty()) {
                        ToastUtils.showShortRes(R.string.empty_normal);
                    } else {
                        emptyLayout();
                    }
                } else {
                    // Example: a page-1 reply clears the list and then fills it; a page-3 reply is
                    // appended after pages 1 and 2.
                    if (page == 1) moreWorks.clear();
                    moreWorks.addAll(bean.works);
                    if (moreWorks.isEmpty()) emptyLayout();
                    pageNum = bean.pageNum;
                    pageTotal = bean.pageTotal;

                    mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                    adapter.notifyDataSetChanged();
                }
            }
        }, page, userId);
    }

    @Override
    public String getPageName() {
        return "作者漫画作品页";
    }

    /**
     * Adds author_id to the base class's JSON; if that text cannot be parsed, null is returned
     * instead.
     */
    @Override
    public String getAttachInfo() {
        try {
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            jsonObject.put("author_id", userId);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry starts again from page 1.
        requestHomeWork(1);
    }
}
