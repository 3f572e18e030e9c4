/*
 * Shows one ranking list in a vertical RecyclerView. newInstance packs the rank type, page names,
 * location name and index into the arguments; configViews reads them back, builds the adapter over
 * mDataList and sends the first request. requestPageDataSources picks one of two HomeApi calls by
 * rankType, and its subscriber refills mDataList in place, so the adapter built once keeps showing
 * the current list. Both callbacks set requestDataSuccess and requestDataError, and when the
 * fragment is visible they ask the host HomeRankActivity to set its header, which can read
 * rankDesc. A failed load is retried from onRetry, or when startPageLog runs while the error flag
 * is set.
 */
package com.sina.anime.ui.fragment.home.rank;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.home.rank.HomeRankBean;
import com.sina.anime.bean.home.rank.HomeRankComicBean;
import com.sina.anime.ui.activity.home.rank.HomeRankActivity;
import com.sina.anime.ui.factory.home.HomeRankItemFactory;
import com.sina.anime.utils.SexSkinUtils;

import app.api.HomeApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 首页排行榜
 */
public class HomeRankFragment extends BaseAndroidFragment {
    /**
     * Filled by the view binding; it is null before binding and again after unbind, so it is only
     * touched from configViews onward.
     */
    @BindView(R.id.rank_list)
    public RecyclerView recyclerView;
    /**
     * Built in the constructor, so it already exists when configViews sends the first request.
     */
    private HomeApi homeService;
    /**
     * The adapter holds this same instance, so it is only changed with clear and addAll and never
     * reassigned; a new list would leave the adapter showing the old rows.
     */
    public List<HomeRankComicBean> mDataList;
    private AssemblyRecyclerAdapter adapter;
    /**
     * 用作接口参数
     */
    private String rankType;
    /**
     * 页面名称
     */
    private String pageName;
    /**
     * 页面中文名称
     */
    private String pageCnName;
    /**
     * 榜单说明
     */
    public String rankDesc;
    /**
     * 数据请求状态
     */
    public boolean requestDataSuccess = false;
    /**
     * Set true only in onError and false only in onSuccess; startPageLog reads it to decide
     * whether to request again.
     */
    public boolean requestDataError = false;

    private int index;

    /**
     * The keys written here must match the ones read in configViews and setRecyclerView;
     * locationName is not kept in a field and is read from the arguments only when the adapter is
     * built.
     */
    public static HomeRankFragment newInstance(String rankType,
                                               String pageName,
                                               String pageCnName,
                                               String locationName,
                                               int index) {
        Bundle bundle = new Bundle();
        bundle.putString("rankType", rankType);
        bundle.putString("pageName", pageName);
        bundle.putString("pageCnName", pageCnName);
        bundle.putString("locationName", locationName);
        bundle.putInt("index", index);
        HomeRankFragment fragment = new HomeRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The list is allocated here so it is non-null when setRecyclerView hands it to the adapter.
     */
    public HomeRankFragment() {
        homeService = new HomeApi(this);
        mDataList = new ArrayList<>();
    }

    /**
     * HomeRankItemFactory takes rankType and pageName when it is created, so those fields must
     * already be read from the arguments before this runs.
     */
    private void setRecyclerView() {
        String locationName = getArguments().getString("locationName");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new AssemblyRecyclerAdapter(mDataList);
        adapter.addItemFactory(new HomeRankItemFactory(rankType, pageName, locationName));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void configViews() {
        rankType = getArguments().getString("rankType");
        index = getArguments().getInt("index");
        pageName = getArguments().getString("pageName");
        pageCnName = getArguments().getString("pageCnName");
        // Order matters: the fields are read first for the item factory, and the adapter must
        // exist before the request because onSuccess calls adapter.notifyDataSetChanged.
        setRecyclerView();
        loadinglayout(27);
        requestPageDataSources();
    }

    @Override
    public String getPageName() {
        return pageCnName;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry shows the loading layout again and sends the same request as the first load.
        loadinglayout(27);
        requestPageDataSources();
    }

    public void requestPageDataSources() {
        ParserSubscriber<HomeRankBean> subscriber = new ParserSubscriber<HomeRankBean>(getActivity()) {
            @Override
            protected void onError(@NonNull ApiException e) {
                requestDataSuccess = false;
                requestDataError = true;
                failedLayout(e);
                if (isFragmentVisible()) {
                    ((HomeRankActivity) HomeRankFragment.this.getActivity()).setHeader(true);
                }
            }

            @Override
            protected void onSuccess(@NonNull HomeRankBean homeRankBean, CodeMsgBean codeMsgBean) {
                requestDataSuccess = true;
                requestDataError = false;
                // For rankType "CUIGENG" the description is parsed with the key "urge"; any other
                // type uses its own rankType string as the key.
                if (TextUtils.equals(rankType, "CUIGENG")) {
                    homeRankBean.parseDes("urge");
                } else {
                    homeRankBean.parseDes(rankType);
                }
                rankDesc = homeRankBean.document;
                // Replaces the rows in place; an empty result still clears the old rows and then
                // shows the empty layout instead of the list.
                mDataList.clear();
                mDataList.addAll(homeRankBean.homeRankComicBeans);
                adapter.notifyDataSetChanged();
                if (homeRankBean.homeRankComicBeans.isEmpty()) {
                    emptyLayout();
                } else {
                    dismissEmpty();
                }
                if (isFragmentVisible()) {
                    ((HomeRankActivity) HomeRankFragment.this.getActivity()).setHeader(true);
                }
            }

        };
        // Example: rankType "CUIGENG" with isBoys true calls getRankUrge(subscriber, 1, "1"); any
        // other type X with isBoys false calls getRankBiRecommend(subscriber, 1, "3", X).
        if (TextUtils.equals(rankType, "CUIGENG")) {
            homeService.getRankUrge(subscriber, 1, SexSkinUtils.isBoys() ? "1" : "3");
        } else {
            homeService.getRankBiRecommend(subscriber, 1, SexSkinUtils.isBoys() ? "1" : "3", rankType);
        }

    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Only a failed last load triggers a new request here; after a success the flag is false
        // and the shown data is kept.
        if (requestDataError) {
            onRetry();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_rank;
    }
}
