/*
 * Shows the user's experience-value log as a paged list with pull-to-refresh and load-more.
 * configViews creates the service, toolbar and list, points both gestures at loadData, then asks
 * for the first page. Each loadData call fetches one page. Its callback then does one of three
 * things: fills the shared mDataList, which is cleared only on a successful page-1 reply; shows
 * the failed or empty screen when nothing is listed yet; or just stops the spinner. currentPage
 * comes from the server's reply and sets which page the next load-more asks for.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.experience_value.ExperienceValueBean;
import com.sina.anime.bean.experience_value.ExperienceValueListBean;
import com.sina.anime.ui.factory.CatCookieDetailsFactory;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ExperienceApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 经验值详情
 */
public class ExperienceValueDetailActivity extends BaseAndroidActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    private ExperienceApi mService;
    private AssemblyRecyclerAdapter adapter;
    /**
     * The adapter is built on this list, and the same list instance is passed back through
     * setDataList after each append.
     */
    private List<ExperienceValueBean> mDataList = new ArrayList<>();
    /**
     * Last page number reported by the server, starting at 1; load-more asks for the page after
     * it.
     */
    private int currentPage = 1;
    /**
     * Starts this screen with an explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent=new Intent();
        intent.setClass(context,ExperienceValueDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience_value_detail;
    }

    @Override
    protected void configViews() {
        mService=new ExperienceApi(this);
        setBaseToolBar(getString(R.string.experience_value_detail));
        this.loadinglayout(16);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssemblyRecyclerAdapter(mDataList);
        adapter.addItemFactory(new CatCookieDetailsFactory(getClass()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                // Example: after a reply with page_num 2, this asks for page 3.
                loadData(currentPage+1);
            }
        });
        loadData(currentPage);
    }

    private void loadData(int page) {
        mService.getExperienceLog(page, new ParserSubscriber<ExperienceValueListBean>(this) {
            @Override
            protected void onError(@NonNull ApiException error) {
                error.printStackTrace();
                ToastUtils.showShort(error.getMessage());
                // With nothing shown, an error swaps the list for the failed layout; otherwise the
                // list stays as it is and only the matching spinner stops (refresh for page 1,
                // load-more for any other page).
                if (mDataList.isEmpty())
                    failedLayout(error);
                else {
                    if (page == 1)
                        mRecyclerView.refreshComplete();
                    else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }
            @Override
            protected void onSuccess(@NonNull ExperienceValueListBean body, CodeMsgBean status) {
                // A missing or empty page shows the empty layout only when no items are listed
                // yet; if items are already on screen they stay and the spinner is stopped.
                if (null == body || null == body.mData || body.mData.size() <= 0) {
                    if (mDataList.isEmpty()) {
                        emptyLayout(4,getString(R.string.empty_experience_details));
                    } else {
                        if (page == 1)
                            mRecyclerView.refreshComplete();
                        else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                    return;
                }
                dismissEmpty();
                currentPage = body.page_num;
                if (page == 1){
                    // Page 1 replaces the list, and clearing here instead of at request time keeps
                    // the old items visible if a refresh fails.
                    mDataList.clear();
                    mRecyclerView.refreshComplete();
                }
                else {
                    mRecyclerView.loadMoreComplete();
                }
                mDataList.addAll(body.mData);
                adapter.setDataList(mDataList);
                // Example: page_num 3 of page_total 3 turns off further load-more; page_num 2 of 3
                // leaves it on.
                mRecyclerView.setNoMore(body.page_num >= body.page_total);
            }
        });
    }


    @Override
    public String getPageName() {
        return getString(R.string.experience_value_detail);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry from the failed layout starts again at page 1.
        loadData(1);
    }
}
