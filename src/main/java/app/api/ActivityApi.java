/*
 * Wraps three activity endpoints: a paged list of past activities, the list of upcoming and
 * ongoing activities, and a form post that marks a reserved comic as read for an activity id. The
 * constructor turns the nested interface into a Retrofit service. Each public method passes that
 * call's Flowable and the caller's listener to the base subscribe helper, which starts the request
 * and returns the listener so it can be disposed.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.active.ActiveListBean;
import com.sina.anime.bean.active.ActivePreAndIngListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;
import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

public class ActivityApi extends BaseApi {

    public interface ActivityService {
        /**
         * The header allows public caching of the response for up to 2419200 seconds, which is 28
         * days. The activity_new_list call below carries the same header.
         */
        @Headers("Cache-Control:public,max-age=2419200")
        @GET("activity/activity_past_list")
        Flowable<ParserBean<ActiveListBean>> getPastActivityList(@retrofit2.http.Query("page_num") int page, @retrofit2.http.Query("rows_num") int rows);

        @Headers("Cache-Control:public,max-age=2419200")
        @GET("activity/activity_new_list")
        Flowable<ParserBean<ActivePreAndIngListBean>> getPreAndIngActivities();

        @retrofit2.http.FormUrlEncoded
        @POST("activity/read_reserve_comic")
        Flowable<ParserBean<ObjectBean>> readReserveComic(@Field(value = "act_id") String actId);
    }

    public ActivityService service;

    public ActivityApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().create(ActivityService.class);
    }

    public DisposableSubscriber getPastActivityList(int page, int rows, ParserSubscriber<ActiveListBean> listener) {
        // page and rows are forwarded unchanged as page_num and rows_num. The returned object is
        // the listener itself, already registered with the host if one was given.
        return subscribe(service.getPastActivityList(page, rows), listener);
    }

    public DisposableSubscriber readReserveComic(String actId, ParserSubscriber<ObjectBean> listener) {
        return subscribe(service.readReserveComic(actId), listener);
    }

    public DisposableSubscriber getPreAndIngActivities(ParserSubscriber<ActivePreAndIngListBean> listener) {
        return subscribe(service.getPreAndIngActivities(), listener);
    }
}
