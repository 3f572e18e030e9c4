/*
 * Shows one ranking list of comics in a vertical pull-to-refresh list with paging off. The rank
 * type comes from the fragment arguments set by newInstance. configViews reads it, wires the
 * adapter to the shared comicList and starts the first request. Every load goes through
 * loadRankList, which replaces comicList when the response has rows. When nothing usable comes
 * back, it shows an empty or failed layout only if no rows are on screen yet, and a toast
 * otherwise. The list object is only cleared and refilled, never reassigned, so the adapter built
 * in configViews keeps seeing the current rows.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.RankListBean;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.ui.factory.ComicNormalListHcoverFactory;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.ComicRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ComicRankFragment extends BaseAndroidFragment {

    /**
     * Read in configViews, then handed to the item factory and used by getPageName to pick the
     * title.
     */
    private String rankType;
    /**
     * Backing list shared with the adapter, which holds this same instance, so it has to be
     * cleared and refilled rather than reassigned.
     */
    private List<RecommendComicBean> comicList = new ArrayList<>();

    /**
     * Stores the type under "RANK_TYPE", which configViews reads back. Create the fragment through
     * this method so the argument is always present.
     */
    public static ComicRankFragment newInstance(String type) {
        ComicRankFragment rankFragment = new ComicRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("RANK_TYPE", type);
        rankFragment.setArguments(bundle);
        return rankFragment;
    }

    @BindView(R.id.x0) protected XRecyclerView mXRecyclerView;

    private AssemblyRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.bn;
    }

    @Override
    protected void configViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must be read before the adapter is built, because the item factory receives rankType
        // when it is constructed.
        rankType = getArguments().getString("RANK_TYPE");
        mXRecyclerView.setLoadingMoreEnabled(false);

        adapter = new AssemblyRecyclerAdapter(comicList);
        adapter.addItemFactory(new ComicNormalListHcoverFactory(rankType));
        mXRecyclerView.setAdapter(adapter);

        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadRankList();
            }

            @Override public void onLoadMore() {}
        });

        // The loading view stays up until handleRankList or onError replaces it with content, an
        // empty layout or a failed layout.
        showLoading();
        loadRankList();
    }

    private void loadRankList() {
        new ComicRequest(this).getRankList(rankType, new ParserSubscriber(getActivity()) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean status) {
                handleRankList((RankListBean) parser, status);
            }

            @Override
            protected void onError(ApiException e) {
                mXRecyclerView.refreshComplete();
                // An empty list means nothing is shown yet, so the whole page turns into the
                // failed layout. With rows already visible they stay, and only the error message
                // is toasted.
                if (comicList.isEmpty()) {
                    failedLayout(e);
                } else {
                    ToastUtils.showText(e.getMessage());
                }
            }

            protected void handleRankList(RankListBean rankList, CodeMsgBean status) {
                // A null bean and an empty comicList both count as no data. refreshComplete is
                // called on both branches so the pull-to-refresh header always stops.
                if (rankList != null && rankList.comicList.size() > 0) {
                    dismissEmpty();
                    mXRecyclerView.refreshComplete();
                    // Clearing and refilling the same list keeps the adapter's reference valid.
                    // For example, a refresh that returns 20 comics after an earlier 15 leaves
                    // exactly 20 rows.
                    comicList.clear();
                    comicList.addAll(rankList.comicList);
                    adapter.notifyDataSetChanged();
                } else {
                    mXRecyclerView.refreshComplete();
                    if (comicList.isEmpty()) {
                        emptyLayout();
                    } else {
                        ToastUtils.showRes(R.string.e_);
                    }
                }
            }
        });
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Loads again each time the fragment becomes visible, in addition to the first load in
        // configViews.
        loadRankList();
    }

    /**
     * True once any successful load has put rows into comicList.
     */
    public boolean isDataLoaded() {
        return !comicList.isEmpty();
    }

    /**
     * Lets a caller retry only when nothing is shown, so a list that is already filled is not
     * reloaded.
     */
    public void refreshIfEmpty() {
        if (comicList.isEmpty()) {
            showLoading();
            loadRankList();
        }
    }

    @Override
    public String getPageName() {
        // Default title, returned for any rankType that none of the cases below match.
        String title = "排行榜";
        switch (rankType) {
            case "rank_read":
                title = "阅读榜";
                break;
            case "rank_share":
                title = "新作榜";
                break;
            case "rank":
                title = "综合榜";
                break;
        }
        return title;
    }
}
