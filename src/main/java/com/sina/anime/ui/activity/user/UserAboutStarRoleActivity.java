/*
 * Lists the roles linked to one author in a two-column grid, loaded page by page. The author id
 * arrives as an intent extra and also decides the title: one for the logged-in user's own page,
 * another for anyone else's. configViews sets up the adapter, dividers and loading listener, then
 * requests page 1. Each success stores pageNum and pageTotal, which drive both the next load-more
 * page and the no-more flag.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.home.HomeRoleBean;
import com.sina.anime.bean.home.UserAboutStarRoleListBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.user.home.UserHomeBrowseRoleItemFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.HomeApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class UserAboutStarRoleActivity extends BaseAndroidActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    /**
     * Read from the "author_user_id" extra that startActivity puts in; it is sent with every page
     * request.
     */
    private String author_user_id;
    /**
     * Last page number reported by the server; load-more asks for pageNum + 1.
     */
    private int pageNum;
    private int pageTotal;

    private List<HomeRoleBean> homeRoleBeans = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    /**
     * Created at field initialisation with this activity, before configViews runs.
     */
    private HomeApi homeService = new HomeApi(this);

    private void requestData(int page) {
        homeService.getAuthorRoles(new ParserSubscriber<UserAboutStarRoleListBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                mXRecyclerView.refreshComplete();
                // On error the no-more flag is set from the last successful paging values, which
                // stay 0 if no page has loaded yet.
                mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                if (homeRoleBeans.isEmpty()) {
                    UserAboutStarRoleActivity.this.failedLayout(e);
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull UserAboutStarRoleListBean data, CodeMsgBean result) {
                mXRecyclerView.refreshComplete();
                if (!data.homeRoleBeans.isEmpty()) {
                    // Page 1 replaces the rows only when it returns data; an empty page 1 keeps
                    // whatever is shown.
                    if (page == 1) {
                        homeRoleBeans.clear();
                    }
                    pageNum = data.pageNum;
                    pageTotal = data.pageTotal;
                    homeRoleBeans.addAll(data.homeRoleBeans);
                    adapter.notifyDataSetChanged();
                    mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                    dismissEmpty();
                } else {
                    // An empty page shows the empty layout only when nothing is loaded. Otherwise
                    // it toasts, keeps the rows and marks the list as having no more pages.
                    if (homeRoleBeans.isEmpty()) {
                        UserAboutStarRoleActivity.this.emptyLayout();
                    } else {
                        mXRecyclerView.setNoMore(true);
                        ToastUtils.showShortRes(R.string.empty_normal);
                    }
                }
            }
        }, page, author_user_id);
    }

    public static void startActivity(Context context, String author_user_id) {
        Intent intent = new Intent(context, UserAboutStarRoleActivity.class);
        intent.putExtra("author_user_id", author_user_id);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        if (getIntent() != null) {
            author_user_id = getIntent().getStringExtra("author_user_id");
        }
        // TextUtils.equals also returns true when both values are null, so a missing extra with no
        // logged-in user id takes the self title.
        if (TextUtils.equals(LoginHelper.getUserId(), author_user_id)) {
            setBaseToolBar(getResources().getString(R.string.user_home_my_self_star_role_title));
        } else {
            setBaseToolBar(getResources().getString(R.string.user_home_about_star_role_title));
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mXRecyclerView.setLayoutManager(layoutManager);
        adapter = new AssemblyRecyclerAdapter(homeRoleBeans);
        adapter.addItemFactory(new UserHomeBrowseRoleItemFactory(true));
        // Pull-to-refresh is disabled here even though a refresh handler is still set below.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setVerticalScrollBarEnabled(false);
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder temp = new Y_DividerBuilder();
                // Each item gets a white line on its top side, which spaces the grid rows.
                temp.setTopSideLine(true, getResources().getColor(R.color.white), 10, 0, 0);
                return temp.create();
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh needs a network; without one it stops the indicator and toasts instead
                // of requesting.
                if (NetworkUtils.isNetworkAvailable()) {
                    requestData(1);
                } else {
                    mXRecyclerView.refreshComplete();
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                }
            }

            @Override
            public void onLoadMore() {
                requestData(pageNum + 1);
            }
        });
        // The loading layout is shown before the first request; the callbacks later replace it
        // with content, empty or failed state.
        loadinglayout();
        requestData(1);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestData(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_about_star_role;
    }

    @Override
    public String getPageName() {
        return "我的相关-星次元人物页";
    }
}
