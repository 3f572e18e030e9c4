/*
 * Shows the logged-in user's followed works in a pull-to-refresh list and keeps that list current.
 * configViews wires the XRecyclerView to an adapter that wraps focusWorksList itself, so
 * requestFocusWorks only has to refill that list and call notifyDataSetChanged. A reload is
 * triggered by the first view setup, by pull-to-refresh, by retry, and by RxBus events carrying a
 * ResponseStatus or EventFav. A HistoryBean event instead updates the reading progress of one
 * matching item in place.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.FocusWorksBean;
import com.sina.anime.db.FavListBean;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.FocusWorksFactory;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 关注的作品列表
 */
public class FocusWorksFragment extends BaseAndroidFragment {
    private AssemblyRecyclerAdapter adapter;
    /**
     * Backing data of the adapter. requestFocusWorks clears and refills this same instance rather
     * than assigning a new list, which keeps the adapter pointed at the current items.
     */
    private List<FavListBean> focusWorksList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    public XRecyclerView xRecyclerView;
    private UserRequest userService = new UserRequest(this);
    /**
     * Stays true until the first loading layout is shown, so only the first empty load uses
     * loadinglayout(14) and later loads use the no-argument variant.
     */
    private boolean init = true;

    /**
     * Runs for every RxBus event. For a HistoryBean, only the first item whose comic_id matches
     * gets the new chapter name and id, because the loop stops there. Nothing happens when the
     * list is empty or the adapter is not yet created.
     */
    private void onRxEvent(Object event) throws Exception {
        if (event instanceof ResponseStatus || event instanceof EventFav) {
            requestFocusWorks();
        } else if (event instanceof HistoryBean) {
            if (focusWorksList != null && focusWorksList.size() > 0 && adapter != null) {
                for (Object oItem : focusWorksList) {
                    if (oItem instanceof FavListBean) {
                        FavListBean favListBean = (FavListBean) oItem;
                        if (TextUtils.equals(favListBean.comic_id, ((HistoryBean) event).comic_id)) {
                            favListBean.history_chapter_name = ((HistoryBean) event).chapter_name;
                            favListBean.history_chapter_id = ((HistoryBean) event).chapter_id;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    private void initRxbus() {
        addDisposable(RxBus.getInstance().subscribe(event -> onRxEvent(event)));
    }

    public static FocusWorksFragment newInstance() {
        Bundle args = new Bundle();
        FocusWorksFragment fragment = new FocusWorksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 我的关注作品列表
     */
    private void requestFocusWorks() {
        if (LoginHelper.isLogin()) {
            // A loading layout appears only when nothing is listed yet. A refresh with items
            // already shown keeps them visible while the request runs.
            if (focusWorksList.isEmpty()) {
                if (init) {
                    init = false;
                    loadinglayout(14);
                } else {
                    loadinglayout();
                }
            }
            userService.loadFavoriteWorks(new ParserSubscriber<FocusWorksBean>(getActivity()) {
                @Override
                protected void onError(ApiException ex) {
                    // A failure with no items shows the failure layout, and onRetry calls
                    // requestFocusWorks again. With items already listed, those items stay and
                    // only the refresh indicator is stopped.
                    if (focusWorksList == null || focusWorksList.isEmpty()) {
                        xRecyclerView.refreshComplete();
                        failedLayout(ex);
                    } else {
                        dismissEmpty();
                        xRecyclerView.refreshComplete();
                    }
                }

                @Override
                protected void onSuccess(FocusWorksBean data, CodeMsgBean status) {
                    xRecyclerView.refreshComplete();
                    // The reply replaces the list wholesale. For example, 3 old items and a reply
                    // of 2 leave exactly 2 items. A null or empty reply leaves none and shows the
                    // empty-works message.
                    focusWorksList.clear();
                    if (data != null && !data.favList.isEmpty()) {
                        focusWorksList.addAll(data.favList);
                    }
                    if (focusWorksList.isEmpty()) {
                        emptyLayout(getString(R.string.empty_focus_works));
                    } else {
                        dismissEmpty();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // Logged out: stop the refresh indicator, drop any previously loaded works and show
            // empty layout 1.
            xRecyclerView.refreshComplete();
            focusWorksList.clear();
            adapter.notifyDataSetChanged();
            emptyLayout(1);
        }
    }

    @Override
    protected void configViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created here, before initRxbus and the first requestFocusWorks below,
        // because both of those paths call adapter.notifyDataSetChanged.
        adapter = new AssemblyRecyclerAdapter(focusWorksList);
        adapter.addItemFactory(new FocusWorksFactory("", getClass().getSimpleName()));
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is used; load-more is off, so each request fetches the whole list.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestFocusWorks();
            }

            @Override
            public void onLoadMore() {

            }
        });
        initRxbus();
        requestFocusWorks();
    }

    @Override
    public void onMultiFunction(int code) {
        super.onMultiFunction(code);
        // Code 1 opens the login screen; any other code gets only the base handling.
        if (1 == code) {
            LoginHelper.launch(getActivity());
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestFocusWorks();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    public String getPageName() {
        return "我的关注作品页";
    }
}
