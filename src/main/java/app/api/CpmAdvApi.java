/*
 * Reports an ad callback for a chapter to the server. reportAdvCallback hands the Retrofit-built
 * request, with the caller's ParserSubscriber, to the inherited subscribe and returns the
 * DisposableSubscriber that subscribe gives back.
 */
package app.api;

import androidx.annotation.Nullable;

import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

public class CpmAdvApi extends BaseApi {

    /**
     * Retrofit builds this implementation from the interface annotations each time a CpmAdvApi is
     * constructed.
     */
    CpmAdvService service = RetrofitProvider.getRetrofit().create(CpmAdvService.class);

    public CpmAdvApi(@Nullable DisposableHost host) {
        super(host);
    }

    public io.reactivex.subscribers.DisposableSubscriber reportAdvCallback(String cpmId, String chapterId, ParserSubscriber<ObjectBean> callback) {
        return subscribe(service.requestAdvCallback(cpmId, chapterId), callback);
    }

    public interface CpmAdvService {

        @FormUrlEncoded
        @POST("cpm/adv_callback")
        io.reactivex.Flowable<ParserBean<ObjectBean>> requestAdvCallback(@Field("cpm_id") String cpmId, @Field("chapter_id") String chapterId);
    }
}
