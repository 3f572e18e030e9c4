package app.api;

import com.sina.anime.bean.search.SearchHotListBean;
import com.sina.anime.bean.search.SearchResultListBean;
import com.sina.anime.bean.search.SearchRoleListBean;

import callback.ParserSubscriber;
import app.network.RetrofitProvider;

import com.tortetor.common.base.lifecycle.DisposableHost;

import io.reactivex.e_2;

import retrofit2.q.f;
import retrofit2.q.t;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * Search endpoints. pageNum and pageSize are sent as the query parameters page_num and rows_num.
 */
public class SearchApi extends BaseApi {
    SearchService service;

    public SearchApi(DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().d(SearchService.class);
    }

    /**
     * Takes no arguments. The hot word list comes from home/hot_words.
     */
    public io.reactivex.subscribers.a_2 fetchHotWords(ParserSubscriber<SearchHotListBean> subscriber) {
        return subscribe(service.hotWords(), subscriber);
    }

    public io.reactivex.subscribers.a_2 fetchSearchResults(String keyword, int pageNum, int pageSize, ParserSubscriber<SearchResultListBean> subscriber) {
        return subscribe(service.searchResults(keyword, pageNum, pageSize), subscriber);
    }

    /**
     * Same keyword and paging as fetchSearchResults, but against the home/search_role endpoint.
     */
    public io.reactivex.subscribers.a_2 fetchSearchRoles(String keyword, int pageNum, int pageSize, ParserSubscriber<SearchRoleListBean> subscriber) {
        return subscribe(service.searchRoles(keyword, pageNum, pageSize), subscriber);
    }

    public interface SearchService {
        @f("home/hot_words")
        e_2<ParserBean<SearchHotListBean>> hotWords();

        @f("home/search")
        e_2<ParserBean<SearchResultListBean>> searchResults(@t("word") String keyword, @t("page_num") int pageNum, @t("rows_num") int pageSize);

        @f("home/search_role")
        e_2<ParserBean<SearchRoleListBean>> searchRoles(@t("word") String keyword, @t("page_num") int pageNum, @t("rows_num") int pageSize);
    }
}
