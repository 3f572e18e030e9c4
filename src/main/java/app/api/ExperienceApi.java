/*
 * Fetches the user's experience-value log one page at a time through a Retrofit-built service,
 * handing the request and the callback to the inherited subscribe.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.experience_value.ExperienceValueListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 经验值 api
 */
public class ExperienceApi extends BaseApi {

    /**
     * This proxy is the only state the instance holds; Retrofit builds it at construction.
     */
    private ExperienceService service = RetrofitProvider.getRetrofit().create(ExperienceService.class);

    public ExperienceApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 获取经验值收支明细
     */
    public io.reactivex.subscribers.DisposableSubscriber getExperienceLog(int pageNum, ParserSubscriber<ExperienceValueListBean> callback) {
        // The page size is fixed at 50 here, unlike the lists that use CommonConstants.pageSize;
        // pageNum is sent unchanged as page_num.
        return subscribe(service.fetchExpLog(pageNum, 50), callback);
    }

    public interface ExperienceService {
        /**
         * 获取经验值收支明细
         */
        @GET("credit/exp_log_list")
        io.reactivex.Flowable<ParserBean<ExperienceValueListBean>> fetchExpLog(@Query("page_num") int pageNum,
                                                             @Query("rows_num") int rowsNum);
    }
}
