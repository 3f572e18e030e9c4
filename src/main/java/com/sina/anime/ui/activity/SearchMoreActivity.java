/*
 * Shows a paged list of comic or character search results for a query passed in through launch,
 * with a search box that searches again on every text change. initViews reads the source, type and
 * query from the intent, then sets up the edit box, list, retry handler and event subscription in
 * that order. Text edits, the keyboard search action, pull-to-refresh, load-more and retry all go
 * through requestSearchData, which picks the comic or role request by currentType. Each response
 * replaces or appends to the shared dataSource and switches between the list, the no-results hint
 * and the failure layout. currentSearchWord and currentPageNum carry the query and the last loaded
 * page between these callbacks.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.search.SearchComicItemBean;
import com.sina.anime.bean.search.SearchResultListBean;
import com.sina.anime.bean.search.SearchRoleItemBean;
import com.sina.anime.bean.search.SearchRoleListBean;
import com.sina.anime.control.database.SearchHistoryDBManager;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.ui.factory.SearchComicItemFactory;
import com.sina.anime.ui.factory.SearchRoleItemFactory;
import com.sina.anime.view.SearchEmptyLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.KeyboardUtils;

import app.api.SearchApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
*
* Class  SearchMoreActivity
*
* 搜索更多列表页，列表页是漫画／角色大集合
*
*/

public class SearchMoreActivity extends BaseAndroidActivity {

    /**
     * Intent extra keys, written by launch and read back in initViews.
     */
    private static final String SEARCH_WORD = "SEARCH_WORD";
    private static final String TYPE = "TYPE";
    private static final String SOURCE = "SOURCE";

    private SearchApi searchService;

    @BindView(R.id.rootView)
    RelativeLayout mRootView;

    @BindView(R.id.imgBack)
    ImageView mImgBack;

    @BindView(R.id.editText)
    EditText mEditText;

    @BindView(R.id.imgDelete)
    ImageView mImgDelete;

    @BindView(R.id.textSearchEmptyHint)
    TextView mTextSearchEmptyHint;

    @BindView(R.id.searchEmpty)
    SearchEmptyLayoutView mSearchEmpty;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    //默认传进来的是第一页，直接初始化为1，用作下次刷新获取当前页使用
    private int currentPageNum = 1;
    /**
     * Updated at the end of each text change, so it still holds the previous text while
     * afterTextChanged runs its branches.
     */
    private String currentSearchWord;
    /**
     * Either SearchActivity.TYPE_COMIC or TYPE_ROLE; any other value makes requestSearchData send
     * nothing.
     */
    private int currentType;
    /**
     * Holds comic or role beans for the adapter; it is cleared on page 1 responses and on empty
     * text, and appended to on later pages.
     */
    private List dataSource = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    private SearchComicItemFactory searchComicItemFactory;
    private SearchRoleItemFactory searchRoleItemFactory;

    /**
     * Set on each successful response to whether the list was empty beforehand; such a response
     * triggers the search log.
     */
    private boolean isFirstSearch;
    /**
     * Source label used in logs, after initViews maps "home" to "comic" and "find" to "faxian".
     */
    private String pageSource;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_more;
    }

    @Override
    protected void configViews() {
        initViews();
    }

    @Override
    public boolean shouldPageStatistic() {
        return super.shouldPageStatistic();
    }

    /**
     * Hides the list, the failure layout and the no-results hint together.
     */
    private void emptyAll() {
        gone(mRecyclerView, mSearchEmpty, mTextSearchEmptyHint);
    }

    /**
     * setText("") runs afterTextChanged right away, which logs the clear using the old word,
     * empties the list and stores the empty word. The two calls after it leave that same empty
     * state.
     */
    @OnClick({R.id.imgBack, R.id.imgDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgDelete:
                mEditText.setText("");
                setCurrentSearchWord("");
                updateFactorySearchWord("");
                break;
        }
    }

    private void initEdit() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        final boolean mNightMode = SpUtils.getInstance().getBoolean("isnight");
        // The keyboard opens after a delay: 450 ms when the saved "isnight" flag is set, 100 ms
        // otherwise.
        long delayTime = mNightMode ? 450 : 100;

        mEditText.postDelayed(() -> {
            showSoftInput();
        }, delayTime);

        mEditText.setHint(getString(currentType == SearchActivity.TYPE_COMIC ? R.string.search_more_comic_hint : R.string.search_more_role_hint));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after every change, including the setText calls made
                // in code.
                mEditText.setSelection(s.length());
                updateFactorySearchWord(s.toString());
                // Every non-empty edit starts a fresh page 1 request. Responses are not matched to
                // the text that caused them, so onSuccess only checks that some word is still
                // present.
                if (!TextUtils.isEmpty(s.toString())) {
                    requestSearchData(s.toString(), 1);
                } else {
                    // currentSearchWord still holds the text from before this change, so a clear
                    // is logged only when there had been a word.
                    if (!TextUtils.isEmpty(currentSearchWord)) {
                        pointLogWhenClear();
                    }
                    // Emptying the box resets paging, drops the shown results and hides the hint
                    // and failure layouts. Load-more stays off until the next request turns it
                    // back on.
                    currentPageNum = 1;
                    dataSource.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mRecyclerView.setLoadingMoreEnabled(false);
                    searchDismissEmpty();
                }
                // Stored last so the branches above still see the previous word.
                setCurrentSearchWord(s.toString());
            }
        });
        // Setting the initial text fires the watcher, so a query from the intent is searched at
        // once. This runs before initRecyclerView, which is why the watcher and
        // updateFactorySearchWord check the adapter and factories for null, and why initViews
        // creates searchService before calling initEdit.
        mEditText.setText(TextUtils.isEmpty(currentSearchWord) ? "" : currentSearchWord);
        mEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is consumed. History is saved with the trimmed word and
        // only when that is not blank; for example "  " is still searched but not stored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(currentSearchWord)) {
                requestSearchData(currentSearchWord, 1);
                if (!TextUtils.isEmpty(currentSearchWord.trim())) {
                    SearchHistoryDBManager.updateSearchHistoryList(currentSearchWord.trim());
                }
            }
            return true;
        }
        return false;
    }

    private void showSoftInput() {
        KeyboardUtils.showSoftInput(mEditText);
    }

    private void initEmptyLayout() {
        mSearchEmpty.setOnRefreshListener(() -> {
            retrySearch();
        });
    }

    /**
     * Restarts from page 1 with the current word; an empty word makes requestSearchData return
     * without sending a request.
     */
    private void retrySearch() {
        requestSearchData(currentSearchWord, 1);
    }

    private void initRecyclerView() {
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Load-more asks for the page after the last successfully loaded one; refresh starts again
        // at page 1.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onLoadMore() {
                requestSearchData(currentSearchWord, currentPageNum + 1);
            }

            @Override
            public void onRefresh() {
                requestSearchData(currentSearchWord, 1);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts without data; setDataList fills it on the first successful response.
        adapter = new AssemblyRecyclerAdapter((List) null);

        // Both factories start with the intent's word and are kept in step with the box by
        // updateFactorySearchWord. Adding both lets one list show either bean kind.
        searchComicItemFactory = new SearchComicItemFactory()
                .setSearchWord(currentSearchWord)
                .setOnSuperItemClickListener((position, item) -> {
                    onComicItemClick(position, item);
                });

        searchRoleItemFactory = new SearchRoleItemFactory()
                .setSearchWord(currentSearchWord)
                .setOnSuperItemClickListener((position, item) -> {
                    onRoleItemClick(position, item);
                });

        adapter.addItemFactory(searchComicItemFactory);
        adapter.addItemFactory(searchRoleItemFactory);

        mRecyclerView.setAdapter(adapter);
    }

    private void initRxBus() {
        // Every bus event is sent to onEventFav, which filters by type; the subscription is
        // registered through addDisposable.
        addDisposable(RxBus.observe()
                .subscribe(this::onEventFav));
    }

    private void initViews() {
        // Top padding equals the status bar height, so the content starts below the status bar.
        mRootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        pageSource = getIntent().getStringExtra(SOURCE);
        // Only "home" and "find" are renamed; any other value is kept as is, and a missing extra
        // stays null.
        if (pageSource != null) {
            if (pageSource.equals("home")) {
                pageSource = "comic";
            } else if (pageSource.equals("find")) {
                pageSource = "faxian";
            }
        }
        // Falls back to the comic type when the extra is absent.
        currentType = getIntent().getIntExtra(TYPE, SearchActivity.TYPE_COMIC);
        currentSearchWord = getIntent().getStringExtra(SEARCH_WORD);
        searchService = new SearchApi(this);
        initEdit();
        initRecyclerView();
        initEmptyLayout();
        initRxBus();
    }

    /**
     * The logged index is pos - 1, so adapter position 1 is logged as 0. currentSearchWord is
     * trimmed here, so it must be non-null when an item is clicked.
     */
    private void onComicItemClick(int pos, Object object) {
        if (object == null || !(object instanceof SearchComicItemBean)) {
            return;
        }
        SearchComicItemBean searchComicItemBean = (SearchComicItemBean) object;
        ComicDetailActivity.launcher(SearchMoreActivity.this, searchComicItemBean.comic_id);
        SearchHistoryDBManager.updateSearchHistoryList(currentSearchWord.trim());
        PointLog.upload(new String[]{"index", "comic_id", "key_words", "location"}, new String[]{String.valueOf(pos - 1), searchComicItemBean.comic_id, currentSearchWord, "list_comic_searchpage"}, "99", "009", "003");
    }

    private void onRoleItemClick(int pos, Object object) {
        if (object == null || !(object instanceof SearchRoleItemBean)) {
            return;
        }
        SearchRoleItemBean searchRoleItemBean = (SearchRoleItemBean) object;
        StarRoleActivity.launch(SearchMoreActivity.this, searchRoleItemBean.role_id);
        SearchHistoryDBManager.updateSearchHistoryList(currentSearchWord.trim());
        PointLog.upload(new String[]{"index", "user_id", "key_words", "location"}, new String[]{String.valueOf(pos - 1), searchRoleItemBean.role_id, currentSearchWord, "list_role_searchpage"}, "99", "074", "003");
    }

    /**
     * Only non-comic favourite events matter, and only in role mode. Each role bean whose user_id
     * equals the event's object id takes the event's add flag as isFav, and then the whole list is
     * redrawn.
     */
    private void onEventFav(Object eventFav) throws Exception {
        if (!(eventFav instanceof EventFav) || eventFav == null) {
            return;
        }
        EventFav fav = (EventFav) eventFav;
        if (fav.isComic())
            return;
        if (dataSource != null && dataSource.size() > 0) {
            for (int i = 0; i < dataSource.size(); i++) {
                if (dataSource.get(i) == null || fav.getObjectId() == null)
                    continue;
                if (currentType == SearchActivity.TYPE_ROLE) {
                    if (dataSource.get(i) instanceof SearchRoleItemBean && fav.getObjectId().equals(((SearchRoleItemBean) dataSource.get(i)).user_id)) {
                        ((SearchRoleItemBean) dataSource.get(i)).isFav = fav.isAdd();
                    }
                }

            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Callers pass the raw source name; initViews maps it to the logging label.
     */
    public static void launch(Context context, String pageSource, String searchWord, int type) {
        Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra(SearchMoreActivity.SOURCE, pageSource);
        intent.putExtra(SearchMoreActivity.SEARCH_WORD, searchWord);
        intent.putExtra(SearchMoreActivity.TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        // The page name depends on the type: the comic list when TYPE_COMIC, the character list
        // otherwise.
        return (currentType == SearchActivity.TYPE_COMIC ? "搜索作品列表页" : "搜索人物列表页");
    }

    private void pointLogWhenClear() {
        // Logs the source, the word and whether any results are held. It runs on a clear, with the
        // word about to be removed, and after a response that arrived while the list was empty.
        String searchResult = (dataSource.size() == 0 ? "null" : "notnull");
        String searchWord = currentSearchWord;
        PointLog.upload(new String[]{"source", "content", "search_results"}, new String[]{pageSource, searchWord, searchResult}, "99", "009", "001");
    }

    /**
     * 请求搜索的数据
     */
    private void requestSearchData(String searchWord, int pageNum) {
        // Load-more is turned back on before the empty check, so even a call that sends nothing
        // re-enables it.
        mRecyclerView.setLoadingMoreEnabled(true);
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        if (currentType == SearchActivity.TYPE_COMIC) {
            requestComicData(searchWord, pageNum);
        } else if (currentType == SearchActivity.TYPE_ROLE) {
            requestRoleData(searchWord, pageNum);
        }
    }

    private void requestComicData(String searchWord, int pageNum) {
        // Requests pages of 10 results.
        searchService.fetchSearchResults(searchWord, pageNum, 10, new ParserSubscriber<SearchResultListBean>(this) {

            @Override
            protected void onError(@NonNull ApiException ex) {
                // Ends whichever indicator matches the request: page 1 counts as a refresh and any
                // later page as a load-more.
                if (pageNum == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                searchFailed(ex.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull SearchResultListBean searchResultListBean, CodeMsgBean codeMsgBean) {
                // A response that arrives after the box was emptied is dropped and all result
                // views are hidden.
                if (TextUtils.isEmpty(currentSearchWord)) {
                    emptyAll();
                    return;
                }
                isFirstSearch = dataSource.size() == 0;
                if (searchResultListBean != null && searchResultListBean.comicList.size() > 0) {
                    searchDismissEmpty();
                    // currentPageNum follows the server's page_num rather than the requested page,
                    // so the next load-more asks for page_num + 1.
                    currentPageNum = searchResultListBean.page_num;
                    if (pageNum == 1) {
                        dataSource.clear();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    dataSource.addAll(searchResultListBean.comicList);
                    adapter.setDataList(dataSource);
                    // No more pages once page_num reaches page_total; for example page 3 of 3
                    // disables further loading.
                    mRecyclerView.setNoMore(searchResultListBean.page_num >= searchResultListBean.page_total);
                } else {
                    // A response with no items, on any page, switches to the no-results hint.
                    searchEmpty();
                }
                // Logged after the list was updated, so search_results reflects this response.
                if (isFirstSearch) {
                    pointLogWhenClear();
                }
            }
        });
    }

    private void requestRoleData(String searchWord, int pageNum) {
        // Same flow as requestComicData, but it uses the role endpoint and roleList.
        searchService.fetchSearchRoles(searchWord, pageNum, 10, new ParserSubscriber<SearchRoleListBean>(this) {

            @Override
            protected void onError(@NonNull ApiException ex) {
                if (pageNum == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                searchFailed(ex.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull SearchRoleListBean searchResultListBean, CodeMsgBean codeMsgBean) {
                if (TextUtils.isEmpty(currentSearchWord)) {
                    emptyAll();
                    return;
                }
                isFirstSearch = dataSource.size() == 0;
                if (searchResultListBean != null && searchResultListBean.roleList.size() > 0) {
                    searchDismissEmpty();
                    currentPageNum = searchResultListBean.page_num;
                    if (pageNum == 1) {
                        dataSource.clear();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    dataSource.addAll(searchResultListBean.roleList);
                    adapter.setDataList(dataSource);
                    mRecyclerView.setNoMore(searchResultListBean.page_num >= searchResultListBean.page_total);
                } else {
                    searchEmpty();
                }
                if (isFirstSearch) {
                    pointLogWhenClear();
                }
            }
        });
    }

    /**
     * This helper and the two after it each show exactly one of the list, the no-results hint or
     * the failure layout, and hide the other two.
     */
    private void searchEmpty() {
        gone(mRecyclerView, mSearchEmpty);
        visible(mTextSearchEmptyHint);
    }

    private void searchDismissEmpty() {
        gone(mSearchEmpty, mTextSearchEmptyHint);
        visible(mRecyclerView);
    }

    private void searchFailed(String message) {
        gone(mRecyclerView, mTextSearchEmptyHint);
        visible(mSearchEmpty);
        // The failure layout shows the error message; its refresh action calls retrySearch through
        // the listener set in initEmptyLayout.
        mSearchEmpty.failedLayout(message);
    }

    private void setCurrentSearchWord(String currentSearchWord) {
        this.currentSearchWord = currentSearchWord;
    }

    /**
     * Can be called before the factories exist, from the watcher during initEdit, so each factory
     * is checked for null.
     */
    private void updateFactorySearchWord(String currentSeachWrd) {
        if (searchComicItemFactory != null) {
            searchComicItemFactory.setSearchWord(currentSeachWrd);
        }
        if (searchRoleItemFactory != null) {
            searchRoleItemFactory.setSearchWord(currentSeachWrd);
        }
    }
}
