/*
 * Runs a search screen that switches between a home panel and result panels. The home panel holds
 * recommendation tags, paged hot words and stored history; setPageMode alone decides which views
 * are shown. Each edit to the field goes through afterTextChanged, which passes the word to the
 * two result factories and then either returns to home mode or calls requestSearchData, whose
 * reply picks the mode carried by the result bean. Taps on list rows and flex tags all funnel into
 * mergeItemClickEvent, which navigates, records history for some types and logs the click.
 * configViews must call initALlViews first, because it reads the intent extras and creates
 * searchService, which the later steps use.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.bean.search.SearchBlockTitleBean;
import com.sina.anime.bean.search.SearchComicItemBean;
import com.sina.anime.bean.search.SearchHotItemBean;
import com.sina.anime.bean.search.SearchHotListBean;
import com.sina.anime.bean.search.SearchResultListBean;
import com.sina.anime.bean.search.SearchRoleItemBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.database.SearchHistoryDBManager;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.db.SearchHistoryItem;
import com.sina.anime.ui.factory.SearchBlockTitleFactory;
import com.sina.anime.ui.factory.SearchComicItemFactory;
import com.sina.anime.ui.factory.SearchEmptyItemFactory;
import com.sina.anime.ui.factory.SearchRoleListFactory;
import com.sina.anime.utils.ArrayUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.tu.PointLogSearchUtils;
import com.sina.anime.view.SearchEmptyLayoutView;
import com.sina.anime.view.TouchChangeAlphaTextView;
import com.sina.anime.view.flexBox.FlexAdapter;
import com.sina.anime.view.flexBox.FlexLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.SpUtils;

import app.api.SearchApi;
import callback.ParserSubscriber;
import data.orm.DbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Started through launch, which packs all extras into one nested Bundle stored under BUNDLE; views
 * are injected by ButterKnife from the fields below.
 */
public class SearchActivity extends BaseAndroidActivity {
    /**
     * Container of the pull-to-refresh result list; only the result-list and request-loading modes
     * make it visible.
     */
    @BindView(R.id.viewRoot)
    FrameLayout mSearchResultListView;
    @BindView(R.id.searchEmpty)
    SearchEmptyLayoutView mSearchEmpty;

    @BindView(R.id.rootView)
    RelativeLayout mRootView;
    @BindView(R.id.editText)
    EditText mEditText;
    @BindView(R.id.imgClear)
    ImageView mImgClear;
    @BindView(R.id.imgDelete)
    ImageView mImgDelete;
    @BindView(R.id.imgRefresh)
    ImageView mImgRefresh;
    @BindView(R.id.textCancel)
    TextView mTextCancel;

    /**
     * Scrollable home area; the error and empty-result modes also keep it visible and show
     * mSearchEveryWatch inside it instead of the recommendation and history blocks.
     */
    @BindView(R.id.searchHome)
    ScrollView mSearchHome;
    @BindView(R.id.searchBlockHot)
    LinearLayout mSearchBlockHot;
    @BindView(R.id.searchBlockHistory)
    LinearLayout mSearchBlockHistory;
    @BindView(R.id.searchEveryWatch)
    RelativeLayout mSearchEveryWatch;
    @BindView(R.id.searchHot)
    FlexLayoutView mSearchHot;
    @BindView(R.id.searchHistory)
    FlexLayoutView mSearchHistory;
    @BindView(R.id.searchRecommendTag)
    FlexLayoutView mSearchRecommendTag;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.textEveryOneWatchHint)
    TextView mTextEveryOneWatchHint;
    @BindView(R.id.everyOneWatchRecyclerView)
    RecyclerView mEveryOneWatchRecyclerView;

    @BindView(R.id.llEmptyListContainer)
    LinearLayout mLlEmptyListContainer;

    @BindView(R.id.textSearchEmptyHint)
    TextView mTextSearchEmptyHint;

    @BindView(R.id.hotTopLine)
    View mHotTopLine;
    @BindView(R.id.historyTopLine)
    View mHistoryTopLine;

    /**
     * Both factories are kept as fields so updateFactorySearchWord can hand them each new search
     * word.
     */
    private SearchRoleListFactory searchRoleListFactory;
    private SearchComicItemFactory searchComicItemFactory;
    /**
     * Created with a null list and filled from sumDataList in result-list mode; searchEmptyAdapter
     * instead feeds the horizontal list from everyOneList.
     */
    private AssemblyRecyclerAdapter searchResultAdapter;
    private AssemblyRecyclerAdapter searchEmptyAdapter;
    private SearchApi searchService;

    private FlexAdapter<BaseRecommendItemBean> recommendAdapter;
    private FlexAdapter<SearchHotItemBean> hotAdapter;
    private FlexAdapter<SearchHistoryItem> historyAdapter;
    private ArrayList<BaseRecommendItemBean> recommendList;
    /**
     * Last successful result bean; it stays null until the first success, which is how
     * requestSearchData detects a first search, and it is passed to click logging.
     */
    private SearchResultListBean dataSource;
    private static final String INTENT_RECOMMEND_LIST = "INTENT_RECOMMEND_LIST";

    private String pageSource;
    private String pageLocation;
    /**
     * Raw, untrimmed field text. afterTextChanged updates it only after calling requestSearchData,
     * so inside that call it still holds the previous text.
     */
    private String currentSearchWord;
    /**
     * Title of the recommend entry keyed "search_default_word"; shown as the field hint and
     * searched when the user presses search on an empty field.
     */
    private String defaultSearchWord;
    private static final String BUNDLE = "BUNDLE";
    private static final String INTENT_SOURCE = "INTENT_SOURCE";
    private static final String INTENT_LOCATION = "INTENT_LOCATION";
    //是否第一次搜索
    private boolean isFirstSearch;
    private boolean hasHistory;
    private boolean hasRecommendList;
    /**
     * Incremented on each refresh tap; modulo the page count it selects the hot-word page, e.g.
     * with 3 pages, counter 1 shows page 1 and counter 3 wraps back to page 0.
     */
    private int refreshHotListCounter = 0;

    /**
     * Display modes handled by setPageMode; on a successful search the bean's currentPageMode
     * chooses between them.
     */
    public static final int MODE_SEARCH_HOME = 0;
    public static final int MODE_SEARCH_EMPTY_LOADING = 1;
    public static final int MODE_SEARCH_RESULT_LIST = 2;
    public static final int MODE_SEARCH_LIST_EMPTY_WITH_RECOMMEND_LIST = 3;
    public static final int MODE_SEARCH_ERROR = 4;
    public static final int MODE_SEARCH_REQUEST_LOADING = 5;

    /**
     * Passed to SearchMoreActivity and compared with SearchBlockTitleBean.type to choose which
     * "more" list opens.
     */
    public static final int TYPE_ROLE = 0;
    public static final int TYPE_COMIC = 1;

    /**
     * Click kinds dispatched by mergeItemClickEvent and passed to the click logger;
     * CLICK_SEARCH_EDIT_CLEAR is also logged when the field is cleared and on the first successful
     * search.
     */
    public static final int CLICK_ROLE_ITEM = 1;
    public static final int CLICK_COMIC_ITEM = 2;
    public static final int CLICK_COMIC_EMPTY_ITEM = 3;
    public static final int CLICK_SEARCH_MORE_COMIC = 4;
    public static final int CLICK_SEARCH_MORE_ROLE = 5;
    public static final int CLICK_SEARCH_HOT_ITEM = 6;
    public static final int CLICK_SEARCH_HISTORY_ITEM = 7;
    public static final int CLICK_SEARCH_RECOMMEND_ITEM = 8;
    public static final int CLICK_SEARCH_EDIT_CLEAR = 9;

    /**
     * Page size handed to sliceArrayToSubArrays for the hot-word block; each resulting sub-list is
     * shown as one page.
     */
    private static final int ITEM_HOT_ARRAY_LENGTH = 12;

    /**
     * Raw list whose elements are the hot-word pages, cast back to List<SearchHotItemBean> when
     * displayed.
     */
    private List sumHotList;

    /**
     * Drops fast repeated taps and null items first. Result-list taps on roles and comics also
     * store the trimmed current word in history, but taps in the empty-result list do not. The
     * logging call after the switch runs for every type, including unmatched ones.
     */
    private void mergeItemClickEvent(int type, int position, Object item) {
        if (ClickUtils.isFastClick()) return;
        if (item == null) return;
        switch (type) {
            case CLICK_ROLE_ITEM:
                if (item instanceof SearchRoleItemBean) {
                    StarRoleActivity.launch(this, ((SearchRoleItemBean) item).role_id);
                    SearchHistoryDBManager.updateSearchHistoryList(currentSearchWord.trim());
                }
                break;
            case CLICK_COMIC_ITEM:
                if (item instanceof SearchComicItemBean) {
                    ComicDetailActivity.launcher(this, ((SearchComicItemBean) item).comic_id);
                    SearchHistoryDBManager.updateSearchHistoryList(currentSearchWord.trim());
                }
                break;
            case CLICK_COMIC_EMPTY_ITEM:
                if (item instanceof SearchComicItemBean) {
                    ComicDetailActivity.launcher(this, ((SearchComicItemBean) item).comic_id);
                }
                break;
            case CLICK_SEARCH_MORE_COMIC:
                SearchMoreActivity.launch(this, pageSource, currentSearchWord, TYPE_COMIC);
                break;
            case CLICK_SEARCH_MORE_ROLE:
                SearchMoreActivity.launch(this, pageSource, currentSearchWord, TYPE_ROLE);
                break;
            // Hot items are cast without a type check and open the comic by object_id.
            case CLICK_SEARCH_HOT_ITEM:
                ComicDetailActivity.launcher(this, ((SearchHotItemBean) item).object_id);
                break;
            // Moves the word up in history. setText then fires afterTextChanged, which starts the
            // search for this word.
            case CLICK_SEARCH_HISTORY_ITEM:
                SearchHistoryItem searchHistoryItem = (SearchHistoryItem) item;
                SearchHistoryDBManager.updateSearchHistoryList(searchHistoryItem.getSearchContent());
                updateFactorySearchWord(searchHistoryItem.getSearchContent());
                mEditText.setText(searchHistoryItem.getSearchContent());
                break;
            case CLICK_SEARCH_RECOMMEND_ITEM:
                BaseRecommendItemBean recommendItemBean = (BaseRecommendItemBean) item;
                PushTransferHelper.jumpActivity(this, recommendItemBean.getPushBean(12));
                break;
            default:
                break;
        }
        // Logs with the current word, the page source and location, the last result bean and the
        // recommendation list.
        PointLogSearchUtils.pointLogOnItemClick(type, position, item, currentSearchWord, pageSource, pageLocation, dataSource, recommendList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    protected void configViews() {
        initALlViews();
        initRecommendList();
        requestHistoryList(true);
        requestHotList();
        disPlayBlockTopLine();
        ColorEggsHelper.getInstance().requestEggInfo(this, "", 8, 0L);
    }

    /**
     * The hot-block divider shows whenever history or recommendations exist; the history divider
     * shows only when both exist. With no recommendations but some history, only the hot line
     * appears.
     */
    private void disPlayBlockTopLine() {
        if (!hasRecommendList) {
            if (hasHistory) {
                gone(mHistoryTopLine);
                visible(mHotTopLine);
            } else {
                gone(mHotTopLine, mHistoryTopLine);
            }
        } else {  //有提示词，热词显示线，搜索历史则判断
            if (hasHistory) {
                visible(mHotTopLine, mHistoryTopLine);
            } else {
                gone(mHistoryTopLine);
                visible(mHotTopLine);
            }
        }
    }

    @Override
    public boolean shouldPageStatistic() {
        return super.shouldPageStatistic();
    }

    @Override
    public String getPageName() {
        return "搜索页";
    }

    @OnClick({R.id.textCancel, R.id.imgClear, R.id.imgDelete, R.id.imgRefresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textCancel:
                finish();
                break;
            case R.id.imgClear:
                // Deletes every stored history row, then re-reads the empty list, which hides the
                // history block, and recomputes the dividers.
                DbHelper.deleteAll(SearchHistoryItem.class);
                requestHistoryList(true);
                disPlayBlockTopLine();
                break;
            case R.id.imgDelete:
                // setText("") already triggers afterTextChanged, which returns to home mode and
                // logs the clear if a word was present.
                mEditText.setText("");
                setCurrentSearchWord("");
                updateFactorySearchWord("");
                break;
            case R.id.imgRefresh:
                if (hotAdapter == null || mSearchHot == null)
                    return;
                // Advances to the next hot-word page and redraws the flex view with it.
                refreshHotListCounter++;
                List<SearchHotItemBean> dataList = (List) sumHotList.get(refreshHotListCounter % sumHotList.size());
                hotAdapter.setDataList(dataList);
                mSearchHot.notifySetDateChanged();
                break;
        }
    }

    private void initALlViews() {
        // Pads the root by the status bar height so the content starts below it.
        mRootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        makeHalfAlphaViews(mTextCancel, mImgClear, mImgDelete, mImgRefresh);
        // The text watcher is installed here, before the factories exist below, which is why
        // updateFactorySearchWord checks them for null.
        setEditTextListener();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(BUNDLE);
        // Without the nested bundle, pageSource, pageLocation and recommendList stay null.
        if (bundle != null) {
            pageSource = bundle.getString(INTENT_SOURCE);
            pageLocation = bundle.getString(INTENT_LOCATION);
            recommendList = (ArrayList<BaseRecommendItemBean>) bundle.getSerializable(INTENT_RECOMMEND_LIST);
        }
        BaseRecommendItemBean defaultSearch = NewRecommendListHelper.getInstance().getRecommend("search_default_word");
        defaultSearchWord = defaultSearch != null ? defaultSearch.title : null;
        if (TextUtils.isEmpty(defaultSearchWord)) {
            mEditText.setHint(getString(R.string.search_default_hint));
        }else {
            mEditText.setHint(defaultSearchWord);
        }
        searchService = new SearchApi(this);
        // The retry action on the empty or error layout reruns the current search.
        mSearchEmpty.setOnRefreshListener(() -> refreshSearchData());
        mEveryOneWatchRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false)); // 横向列表
        searchEmptyAdapter = new AssemblyRecyclerAdapter((List) null);
        searchEmptyAdapter.addItemFactory(new SearchEmptyItemFactory()
                .setOnSuperItemClickListener((position, item) -> onComicEmptyItemClick(position, item)));
        mEveryOneWatchRecyclerView.setAdapter(searchEmptyAdapter);
        // Only the first page is ever requested, so load-more is off; pull-to-refresh reissues the
        // current word.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        searchResultAdapter = new AssemblyRecyclerAdapter((List) null);
        searchResultAdapter.addItemFactory(new SearchBlockTitleFactory().setOnSuperItemClickListener((position, item) -> onBlockTitleClick(position, item)));
        searchRoleListFactory = new SearchRoleListFactory().setOnSuperItemClickListener((position, item) -> onRoleItemClick(position, item));
        searchComicItemFactory = new SearchComicItemFactory().setOnSuperItemClickListener((position, item) -> onComicItemClick(position, item));
        searchResultAdapter.addItemFactory(searchRoleListFactory);
        searchResultAdapter.addItemFactory(searchComicItemFactory);
        mRecyclerView.setAdapter(searchResultAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(currentSearchWord)) {
                    requestSearchData(currentSearchWord);
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Reverses the stored order before display. With isShowLayout false, the history block's
     * visibility is left untouched while results are shown, but hasHistory is still updated. An
     * empty list leaves the adapter's old data in place but hides the block when shown.
     */
    private void requestHistoryList(boolean isShowLayout) {
        List<SearchHistoryItem> historyList = DbHelper.listAll(SearchHistoryItem.class);
        hasHistory = historyList != null && historyList.size() > 0;
        Collections.reverse(historyList);
        if (isShowLayout) {
            mSearchBlockHistory.setVisibility(historyList == null || historyList.size() <= 0 ? View.GONE : View.VISIBLE);
        }
        if (historyList == null || historyList.size() <= 0) {
        } else {
            setHistoryFlexView(historyList);
        }
    }

    /**
     * 获取热搜词
     */
    private void requestHotList() {
        // On an error or an empty reply the hot block is hidden and sumHotList keeps its previous
        // value.
        searchService.fetchHotWords(new ParserSubscriber<SearchHotListBean>(this) {
            @Override
            protected void onError(@NonNull ApiException ex) {
                gone(mSearchBlockHot);
            }

            @Override
            protected void onSuccess(@NonNull SearchHotListBean data, CodeMsgBean codeMsg) {
                if (data != null && data.searchHotList != null && data.searchHotList.size() > 0) {
                    setHotFlexView(data.searchHotList);
                    visible(mSearchBlockHot);
                } else {
                    gone(mSearchBlockHot);
                }
            }
        });
    }

    /**
     * 请求搜索结果列表
     */
    private void requestSearchData(String searchWord) {
        // Because currentSearchWord still holds the previous text here, the loading view appears
        // only when typing into an empty field. For example, "" to "a" shows loading, while "a" to
        // "ab" keeps the current results on screen until the reply arrives.
        if (TextUtils.isEmpty(currentSearchWord)) {
            setPageMode(MODE_SEARCH_REQUEST_LOADING, null);
        }
        // Always requests page 1 with 10 items.
        searchService.fetchSearchResults(searchWord, 1, 10, new ParserSubscriber<SearchResultListBean>(this) {
            @Override
            protected void onError(@NonNull ApiException ex) {
                // An answer for a word the field no longer holds is dropped.
                if (!TextUtils.equals(searchWord.trim(), mEditText.getText().toString().trim())) {
                    return;
                }
                dismissEmpty();
                setPageMode(MODE_SEARCH_ERROR, ex);
            }

            @Override
            protected void onSuccess(@NonNull SearchResultListBean data, CodeMsgBean codeMsg) {
                // If the field was cleared while the request was pending, the home panel wins over
                // the late reply.
                if (TextUtils.isEmpty(currentSearchWord)) {
                    setPageMode(MODE_SEARCH_HOME, null);
                    return;
                }
                // An answer for a word the field no longer holds is dropped.
                if (!TextUtils.equals(searchWord.trim(), mEditText.getText().toString().trim())) {
                    return;
                }
                // dataSource is never reset, so this is true only for the first successful search
                // in this activity's lifetime.
                isFirstSearch = dataSource == null;  //是否为第一次搜索
                if (data != null) {
                    dataSource = data;
                    dismissEmpty();
                    // The bean itself selects result-list or empty-with-recommendations mode.
                    setPageMode(data.currentPageMode, data);
                }
                if (isFirstSearch) {
                    PointLogSearchUtils.pointLogOnItemClick(CLICK_SEARCH_EDIT_CLEAR, 0, null, currentSearchWord, pageSource, pageLocation, dataSource, null);
                }
            }
        });
    }

    private void onRoleItemClick(int position, Object item) {
        mergeItemClickEvent(CLICK_ROLE_ITEM, position, item);
    }

    private void onComicItemClick(int position, Object item) {
        mergeItemClickEvent(CLICK_COMIC_ITEM, position, item);
    }

    private void onComicEmptyItemClick(int position, Object item) {
        mergeItemClickEvent(CLICK_COMIC_EMPTY_ITEM, position, item);
    }

    /**
     * Block titles open the "more" list for comics when their type is TYPE_COMIC and for roles
     * otherwise; other items are ignored.
     */
    private void onBlockTitleClick(int position, Object item) {
        if (item instanceof SearchBlockTitleBean) {
            if (((SearchBlockTitleBean) item).type == TYPE_COMIC) {
                mergeItemClickEvent(CLICK_SEARCH_MORE_COMIC, position, item);
            } else {
                mergeItemClickEvent(CLICK_SEARCH_MORE_ROLE, position, item);
            }
        }
    }

    private void setCurrentSearchWord(String searchWord) {
        currentSearchWord = searchWord;
    }

    public String getCurrentSearchWord() {
        return currentSearchWord;
    }

    /**
     * 设置EditText监听
     */
    private void setEditTextListener() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        SpUtils.getInstance().getBoolean("isnight");

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the caret at the end, including after programmatic setText calls.
                mEditText.setSelection(s.length());
                mImgDelete.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                // The factories receive the untrimmed text, while the request below uses the
                // trimmed word.
                updateFactorySearchWord(s.toString());
                if (TextUtils.isEmpty(s.toString())) {
                    setPageMode(MODE_SEARCH_HOME, null);
                    if (!TextUtils.isEmpty(currentSearchWord)) {
                        PointLogSearchUtils.pointLogOnItemClick(CLICK_SEARCH_EDIT_CLEAR, 0, null, currentSearchWord, pageSource, pageLocation, dataSource, null);
                    }
                } else {
                    requestSearchData(s.toString().trim());
                }
                // Stored last so requestSearchData above could still see the old word.
                setCurrentSearchWord(s.toString());
            }
        });

        mEditText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
    }

    /**
     * Uses the current word if non-empty, otherwise the default word; if both are empty the action
     * is consumed and nothing happens. A word of only spaces, e.g. "  ", passes the first check
     * but is rejected after trimming. setText reruns afterTextChanged, so a new request is sent
     * even when the text is unchanged. The trimmed word is then saved and the history list re-read
     * without changing its visibility. Only the search action returns true.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(defaultSearchWord) && TextUtils.isEmpty(currentSearchWord)) {
                return true;
            }
            String searchWord = !TextUtils.isEmpty(defaultSearchWord) && TextUtils.isEmpty(currentSearchWord) ? defaultSearchWord : (!TextUtils.isEmpty(currentSearchWord) ? currentSearchWord : null);
            if (TextUtils.isEmpty(searchWord.trim())) {
                return true;
            }
            mEditText.setText(searchWord);
            setCurrentSearchWord(searchWord);
            SearchHistoryDBManager.updateSearchHistoryList(searchWord.trim());
            requestHistoryList(false);
            return true;
        }
        return false;
    }

    /**
     * 更新修改Factory中的searchWord
     */
    private void updateFactorySearchWord(String searchWord) {
        if (searchComicItemFactory != null) {
            searchComicItemFactory.setSearchWord(searchWord);
        }
        if (searchRoleListFactory != null) {
            searchRoleListFactory.setSearchWord(searchWord);
        }
    }

    /**
     * Each mode toggles a fixed set of views. Home mode also re-reads history and shows the hot
     * block only if hot pages exist.
     */
    private void setPageMode(int mode, Object data) {
        switch (mode) {
            case MODE_SEARCH_HOME:
                gone(mSearchResultListView, mSearchEveryWatch);
                visible(mSearchHome, mSearchRecommendTag);
                mSearchBlockHot.setVisibility(sumHotList == null || sumHotList.size() <= 0 ? View.GONE : View.VISIBLE);
                requestHistoryList(true);
                disPlayBlockTopLine();
                break;
            case MODE_SEARCH_RESULT_LIST:
                visible(mSearchResultListView);
                gone(mSearchHome);
                if (data instanceof SearchResultListBean) {
                    // Ends any pull-to-refresh spinner before swapping in the new rows.
                    mRecyclerView.refreshComplete();
                    searchResultAdapter.setDataList(((SearchResultListBean) data).sumDataList);
                }
                break;
            case MODE_SEARCH_REQUEST_LOADING:
                visible(mSearchResultListView);
                gone(mSearchHome);
                loadinglayout(29);
                break;
            case MODE_SEARCH_EMPTY_LOADING:
                // This mode and the error mode below share the same view toggles; the error mode
                // also passes the exception message to the empty layout, whose retry reruns the
                // search.
                gone(mSearchResultListView, mSearchRecommendTag, mSearchBlockHistory, mLlEmptyListContainer);
                visible(mSearchHome, mSearchEveryWatch, mSearchEmpty);
                break;
            case MODE_SEARCH_ERROR:
                gone(mSearchResultListView, mSearchRecommendTag, mSearchBlockHistory, mLlEmptyListContainer);
                visible(mSearchHome, mSearchEveryWatch, mSearchEmpty);
                if (data != null && data instanceof ApiException) {
                    mSearchEmpty.failedLayout(((ApiException) data).getMessage());
                }
                break;
            case MODE_SEARCH_LIST_EMPTY_WITH_RECOMMEND_LIST:
                gone(mSearchResultListView, mSearchRecommendTag, mSearchBlockHistory, mSearchEmpty);
                visible(mSearchHome, mSearchEveryWatch, mLlEmptyListContainer);
                if (data instanceof SearchResultListBean) {
                    SearchResultListBean searchResultListBean = (SearchResultListBean) data;
                    searchEmptyAdapter.setDataList(searchResultListBean.everyOneList);
                    searchEmptyAdapter.notifyDataSetChanged();
                    // Scrolls back to the start so a newly filled list begins at its first item.
                    mEveryOneWatchRecyclerView.scrollToPosition(0);
                }
                break;
        }
    }

    /**
     * Builds a fresh chip for one hot or history word: 14sp, single line with an ellipsis, 20dp by
     * 6dp padding, 8dp by 10dp margins, and a dimmed state on touch.
     */
    private TextView getSearchWordTextView() {
        TouchChangeAlphaTextView textView = new TouchChangeAlphaTextView(this);
        textView.setTextSize(14);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_262626));
        textView.setMaxLines(1);
        textView.setAlphaRadius(0.5f);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_bg_word));
        textView.setPadding(ScreenUtils.dpToPxInt(20), ScreenUtils.dpToPxInt(6), ScreenUtils.dpToPxInt(20), ScreenUtils.dpToPxInt(6));
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dpToPxInt(8), ScreenUtils.dpToPxInt(10), ScreenUtils.dpToPxInt(8), ScreenUtils.dpToPxInt(10));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        return textView;
    }

    /**
     * Like the word chip, but 13sp with a leading icon, no background and 15dp by 8dp margins;
     * used for recommendation tags.
     */
    private TextView getSearchRecommendTagView() {
        TouchChangeAlphaTextView textView = new TouchChangeAlphaTextView(this);
        textView.setTextSize(13);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_262626));
        textView.setMaxLines(1);
        textView.setAlphaRadius(0.5f);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        Drawable icon = ContextCompat.getDrawable(this, R.mipmap.search_fair);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        textView.setCompoundDrawablePadding(ScreenUtils.dpToPxInt(2));
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dpToPxInt(15), ScreenUtils.dpToPxInt(8), ScreenUtils.dpToPxInt(15), ScreenUtils.dpToPxInt(8));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        return textView;
    }

    /**
     * 创建HotFlexView
     */
    private void setHotFlexView(List<SearchHotItemBean> hotList) {
        // Splits the hot words into pages and shows page 0. refreshHotListCounter is not reset, so
        // later refreshes continue from its old value. The pos captured by each click is the index
        // within its page.
        sumHotList = ArrayUtils.sliceArrayToSubArrays(hotList, ITEM_HOT_ARRAY_LENGTH);
        if (sumHotList != null && sumHotList.size() > 0) {
            hotAdapter = new FlexAdapter<SearchHotItemBean>() {

                @Override
                public View getItemView(int pos, SearchHotItemBean data) {
                    TextView view = getSearchWordTextView();
                    view.setText(data.title);
                    view.setOnClickListener(v -> {
                        mergeItemClickEvent(CLICK_SEARCH_HOT_ITEM, pos, data);
                    });
                    return view;
                }
            };
            hotAdapter.setDataList((List<SearchHotItemBean>) sumHotList.get(0));
            mSearchHot.setAdapter(hotAdapter);
        }
    }

    private void setHistoryFlexView(List<SearchHistoryItem> historyList) {
        // The adapter is created once and reused; setAdapter is still called each time so the flex
        // view redraws with the new list.
        if (historyAdapter == null) {
            historyAdapter = new FlexAdapter<SearchHistoryItem>() {
                @Override
                public View getItemView(int pos, SearchHistoryItem data) {
                    TextView view = getSearchWordTextView();
                    view.setText(data.getSearchContent());
                    view.setOnClickListener(v1 -> {
                        mergeItemClickEvent(CLICK_SEARCH_HISTORY_ITEM, pos, data);
                    });
                    return view;
                }
            };
        }
        historyAdapter.setDataList(historyList);
        mSearchHistory.setAdapter(historyAdapter);
    }

    private void initRecommendList() {
        // hasRecommendList feeds disPlayBlockTopLine, so it must be set before that runs.
        if (recommendList != null && recommendList.size() > 0) {
            hasRecommendList = true;
            setRecommendView();
            visible(mSearchRecommendTag);
        } else {
            hasRecommendList = false;
            gone(mSearchRecommendTag);
        }
    }

    private void setRecommendView() {
        // Tapping a tag jumps to the push target taken from the item.
        recommendAdapter = new FlexAdapter<BaseRecommendItemBean>() {

            @Override
            public View getItemView(int pos, BaseRecommendItemBean data) {
                TextView view = getSearchRecommendTagView();
                view.setText(data.title);
                view.setOnClickListener(v -> {
                    mergeItemClickEvent(CLICK_SEARCH_RECOMMEND_ITEM, pos, data);
                });
                return view;
            }
        };
        recommendAdapter.setDataList(recommendList);
        mSearchRecommendTag.setAdapter(recommendAdapter);
    }

    private void refreshSearchData() {
        // Retry from the empty or error layout; does nothing while the field is empty.
        if (!TextUtils.isEmpty(currentSearchWord)) {
            requestSearchData(currentSearchWord);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void makeHalfAlphaViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setAlpha(0.5f);
                } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
                    view.setAlpha(1f);
                }
                return false;
            });
        }
    }

    /**
     * recommendBean should hold BaseRecommendItemBean items, since initALlViews casts the extra
     * back to that list type.
     */
    public static void launch(Context activity, String pageSource, String pageLocation, ArrayList recommendBean) {
        Intent intent = new Intent(activity, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_SOURCE, pageSource);
        bundle.putString(INTENT_LOCATION, pageLocation);
        bundle.putSerializable(INTENT_RECOMMEND_LIST, recommendBean);
        intent.putExtra(BUNDLE, bundle);
        activity.startActivity(intent);
    }

    public static void launch(Context activity) {
        // Passes empty source and location and no recommendation list, so the recommendation block
        // starts hidden.
        launch(activity, "", "", null);
    }
}
