/*
 * Wraps the search endpoints. Each public method builds a Flowable from SearchService, hands it
 * with the caller's ParserSubscriber to BaseApi.subscribe, and returns the resulting
 * DisposableSubscriber. Two pairs of methods hit the same path with different response types:
 * fetchHotWords and getHotSearch both call home/hot_words, and fetchSearchResults and search both
 * call home/search. In each pair the chosen bean type decides how the same reply is parsed.
 */
package app.api;

import com.sina.anime.bean.search.HotSearchListBean;
import com.sina.anime.bean.search.SearchHotListBean;
import com.sina.anime.bean.search.SearchResultBean;
import com.sina.anime.bean.search.SearchResultListBean;
import com.sina.anime.bean.search.SearchRoleListBean;

import callback.ParserSubscriber;
import app.network.RetrofitProvider;

import com.tortetor.common.base.lifecycle.DisposableHost;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

public class SearchApi extends BaseApi {
    SearchService service;

    /**
     * Each instance creates its own SearchService from the shared Retrofit; the host is only
     * passed on to BaseApi.
     */
    public SearchApi(DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().create(SearchService.class);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchHotWords(ParserSubscriber<SearchHotListBean> subscriber) {
        return subscribe(service.hotWords(), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchSearchResults(String keyword, int pageNum, int pageSize, ParserSubscriber<SearchResultListBean> subscriber) {
        // pageNum and pageSize go out unchecked as page_num and rows_num.
        return subscribe(service.searchResults(keyword, pageNum, pageSize), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchSearchRoles(String keyword, int pageNum, int pageSize, ParserSubscriber<SearchRoleListBean> subscriber) {
        // Same paging parameters as fetchSearchResults, sent to home/search_role.
        return subscribe(service.searchRoles(keyword, pageNum, pageSize), subscriber);
    }

    /**
     * 热搜词 (搜索页 SearchFragment)
     */
    public io.reactivex.subscribers.DisposableSubscriber getHotSearch(ParserSubscriber<HotSearchListBean> subscriber) {
        // Same home/hot_words request as fetchHotWords, but parsed as HotSearchListBean.
        return subscribe(service.hotSearch(), subscriber);
    }

    /**
     * 搜索结果 (搜索结果页 SearchResultFragment)
     */
    public io.reactivex.subscribers.DisposableSubscriber search(ParserSubscriber<SearchResultBean> subscriber, String keyword, int pageNum, int pageSize) {
        // Same request as fetchSearchResults, but parsed into SearchResultBean, with the
        // subscriber first in the argument list.
        return subscribe(service.search(keyword, pageNum, pageSize), subscriber);
    }

    public interface SearchService {
        @GET("home/hot_words")
        Flowable<ParserBean<SearchHotListBean>> hotWords();

        @GET("home/search")
        Flowable<ParserBean<SearchResultListBean>> searchResults(@Query("word") String keyword, @Query("page_num") int pageNum, @Query("rows_num") int pageSize);

        @GET("home/hot_words")
        Flowable<ParserBean<HotSearchListBean>> hotSearch();

        @GET("home/search")
        Flowable<ParserBean<SearchResultBean>> search(@Query("word") String keyword, @Query("page_num") int pageNum, @Query("rows_num") int pageSize);

        @GET("home/search_role")
        Flowable<ParserBean<SearchRoleListBean>> searchRoles(@Query("word") String keyword, @Query("page_num") int pageNum, @Query("rows_num") int pageSize);
    }
}
