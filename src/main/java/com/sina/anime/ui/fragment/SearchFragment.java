/*
 * Builds the search landing panel from two sections drawn as clickable tags in wrapping layouts: a
 * history section read from the local database and a hot-keyword section fetched through
 * SearchApi. configViews loads history, starts the hot request and then applies the key passed in
 * the arguments. A non-empty key hides history and shows the key in errorText. Hot keywords are
 * shown 12 at a time: hotList holds the whole response, hotPageIndex picks the slice, and
 * refreshHotKeywords copies that slice into hotDisplayList before populateTags draws it. Tag
 * clicks go to the OnSearchListener set by the host.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.search.HotSearchBean;
import com.sina.anime.bean.search.HotSearchListBean;
import com.sina.anime.db.SearchHistoryItem;
import com.sina.anime.ui.listener.OnSearchListener;
import com.sina.anime.utils.ApiCacheHelper;
import com.sina.anime.view.LinearLineWrapLayout;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import app.api.SearchApi;
import data.orm.DbHelper;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * @desc: 顶部搜索
 */
public class SearchFragment extends BaseAndroidFragment {
    @BindView(R.id.hotWrapLayout)
    LinearLineWrapLayout hotWrapLayout;
    @BindView(R.id.llSearchHot)
    LinearLayout llSearchHot;
    @BindView(R.id.historyLineWrapLayout)
    LinearLineWrapLayout historyLineWrapLayout;
    @BindView(R.id.llSearchHistory)
    LinearLayout llSearchHistory;
    @BindView(R.id.textRefresh)
    TextView textRefresh;
    @BindView(R.id.errorText)
    TextView errorText;

    /**
     * Holds up to 20 stored search strings, in the order DbHelper.listAll returns them.
     */
    private List<String> historyKeywords = new ArrayList<>();
    private List<HotSearchBean> hotList = new ArrayList<>();
    /**
     * The current slice of hotList, at most hotPageSize entries, that populateTags draws.
     */
    private List<HotSearchBean> hotDisplayList = new ArrayList<>();
    /**
     * Zero-based slice index into hotList; only 0, 1 and 2 are kept, and larger values wrap back
     * to 0.
     */
    private int hotPageIndex;
    /**
     * True only when hotList has more than hotPageSize entries; refresh clicks do nothing
     * otherwise.
     */
    private boolean hasMoreHot;
    /**
     * Scratch list that populateTags reuses for either hot beans or history strings.
     */
    private List<Object> displayList = new ArrayList<>();
    private SearchApi searchPresenter = new SearchApi(this);
    private int hotPageSize = 12;
    /**
     * May be null, in which case tag clicks are dropped.
     */
    public OnSearchListener listener;

    public static SearchFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("search_key", key);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSearchListener(OnSearchListener searchListener) {
        this.listener = searchListener;
    }

    @Override
    protected void configViews() {
        String key = "";
        // With no arguments the key stays empty, so history is shown if any exists.
        if (getArguments() != null) {
            key = getArguments().getString("search_key");
        }
        loadHistory();
        loadHotKeywords();

        showSearchKey(key);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public String getPageName() {
        return null;
    }

    public void showSearchKey(String key) {
        // When the views are not bound, nothing is changed.
        if (llSearchHistory == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            gone(errorText);
            if (historyKeywords.isEmpty()) {
                gone(llSearchHistory);
            } else {
                visible(llSearchHistory);
            }
        } else {
            gone(llSearchHistory);
            visible(errorText);
            errorText.setText(key);
        }
    }

    /**
     * Rebuilds one tag section from hotDisplayList or historyKeywords. An empty source hides the
     * section and leaves its old tags in place.
     */
    private void populateTags(boolean isHot, LinearLineWrapLayout wrapLayout) {
        if (displayList == null) {
            return;
        }
        displayList.clear();
        if (isHot) {
            displayList.addAll(hotDisplayList);
        } else {
            displayList.addAll(historyKeywords);
        }
        if (displayList.isEmpty()) {
            if (isHot) {
                gone(llSearchHot);
            } else {
                gone(llSearchHistory);
            }
            return;
        }

        wrapLayout.removeAllViews();

        for (int i = 0; i < displayList.size(); i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_hot, null);
            TextView tvName = (TextView) v.findViewById(R.id.textName);
            String keyword = "";
            if (isHot) {
                // Hot tags show the bean's name but search by its keyword. History tags show and
                // search the same string, which is also kept as the view tag.
                keyword = ((HotSearchBean) displayList.get(i)).name;
            } else {
                keyword = String.valueOf(displayList.get(i));
            }
            tvName.setText(keyword);
            v.setTag(keyword);

            // The captured index is sent to the listener together with the keyword and whether the
            // tag was hot.
            int finalI = i;
            v.setOnClickListener(v1 -> {
                String clickedKey = "";
                if (isHot) {
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext, getString(R.string.searchHotRecommendClick));
                    CustomEvent customEvent = new CustomEvent(getString(R.string.searchHotRecommendClick));
                    Answers.getInstance().logCustom(customEvent);

                    clickedKey = ((HotSearchBean) displayList.get(finalI)).keyword;
                } else {
                    clickedKey = (String) v1.getTag();
                }
                if (listener != null) {
                    listener.onSearch(isHot, clickedKey, finalI);
                }
            });

            wrapLayout.addView(v);
        }
    }

    private void loadHistory() {
        if (historyKeywords != null && !historyKeywords.isEmpty()) {
            historyKeywords.clear();
        }

        List<SearchHistoryItem> list = DbHelper.listAll(SearchHistoryItem.class);
        if (list != null && !list.isEmpty()) {
            // Caps history at 20: 35 stored rows give 20 tags, and 7 rows give 7.
            int max = list.size() > 20 ? 20 : list.size();
            for (int i = 0; i < max; i++) {
                historyKeywords.add(list.get(i).getSearchContent());
            }
        }
        if (historyKeywords == null || historyKeywords.isEmpty()) {
            gone(llSearchHistory);
        } else {
            visible(llSearchHistory);
            populateTags(false, historyLineWrapLayout);
        }
    }

    private void loadHotKeywords() {
        searchPresenter.getHotSearch(new ParserSubscriber(getActivity()) {
            protected void handleResult(HotSearchListBean data, CodeMsgBean status) {
                // A non-empty response replaces hotList and restarts at the first slice. An empty
                // one hides the section only if nothing was loaded before.
                if (data != null && data.list.size() > 0) {
                    hotList.clear();
                    hotList.addAll(data.list);
                    hotPageIndex = 0;
                    visible(llSearchHot);
                    refreshHotKeywords();
                } else {
                    if (hotList == null || hotList.isEmpty()) {
                        gone(llSearchHot);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Cached page data is used only when no hot keywords are loaded yet, and it goes
                // through handleResult with a null status.
                if (hotList == null || hotList.isEmpty()) {
                    HotSearchListBean cacheMode = ApiCacheHelper.getPageData(HotSearchListBean.class);
                    if (cacheMode != null) {
                        handleResult(cacheMode, null);
                    } else {
                        gone(llSearchHot);
                    }
                }
            }

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean status) {
                handleResult((HotSearchListBean) parser, status);
            }
        });
    }

    private void refreshHotKeywords() {
        if (hotList == null || hotList.isEmpty()) {
            gone(llSearchHot);
            return;
        }

        if (hotDisplayList == null) {
            hotDisplayList = new ArrayList<>();
        }
        if (!hotDisplayList.isEmpty()) {
            hotDisplayList.clear();
        }

        // With hotPageSize 12, 30 keywords give pageTotal 2 + 1 = 3, so index 0 shows items 0..11,
        // index 1 shows 12..23 and index 2 shows 24..29. With exactly 12 keywords, all are shown
        // and hasMoreHot stays false.
        int listSize = hotList.size();
        // The refresh text is hidden below 12 keywords but visible at exactly 12, where clicking
        // it does nothing because hasMoreHot is false.
        if (listSize < hotPageSize) {
            invisible(textRefresh);
        } else {
            visible(textRefresh);
        }
        if (listSize < hotPageSize || listSize == hotPageSize) {
            hasMoreHot = false;
            hotDisplayList.addAll(hotList);
        } else if (listSize > hotPageSize) {
            hasMoreHot = true;
            // Indices above 2 wrap to the first slice, so at most three slices rotate even for
            // longer lists.
            if (hotPageIndex > 2) {
                hotPageIndex = 0;
            }
            int pageTotal = listSize / hotPageSize;
            if ((listSize % hotPageSize) > 0) {
                pageTotal += 1;
            }

            if (hotPageIndex == 0) {
                for (int i = 0; i < hotPageSize; i++) {
                    hotDisplayList.add(hotList.get(i));
                }
            } else if (hotPageIndex > 0 && pageTotal > hotPageIndex) {
                for (int i = hotPageIndex * hotPageSize; i < hotPageIndex * hotPageSize + hotPageSize; i++) {
                    if (i < listSize) {
                        hotDisplayList.add(hotList.get(i));
                    }
                }
            } else {
                // An index past the last slice, such as 2 with 20 keywords (pageTotal 2), wraps to
                // 0 and rebuilds the first slice.
                hotPageIndex = 0;
                refreshHotKeywords();
            }
        }
        // If no slice entries were collected, the method falls back to the first slice.
        if (hotDisplayList.isEmpty()) {
            hotPageIndex = 0;
            refreshHotKeywords();
        }

        visible(llSearchHot);
        populateTags(true, hotWrapLayout);
    }

    @OnClick({R.id.textRefresh, R.id.textClear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textRefresh:
                // Each refresh click moves to the next slice; refreshHotKeywords wraps the index.
                if (hasMoreHot) {
                    hotPageIndex += 1;
                    refreshHotKeywords();
                }
                break;
            case R.id.textClear:
                // Clearing deletes every stored history row, then empties the in-memory list and
                // the tags and hides the section.
                DbHelper.deleteAll(SearchHistoryItem.class);
                if (historyKeywords != null) {
                    if (!historyKeywords.isEmpty()) {
                        historyKeywords.clear();
                    }
                    historyLineWrapLayout.removeAllViews();
                    gone(llSearchHistory);
                }
                break;
        }
    }
}
