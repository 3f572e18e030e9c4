package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.active.ActiveListBean;
import com.sina.anime.bean.active.ActivePreAndIngListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;
import callback.ParserSubscriber;

import io.reactivex.e_2;
import io.reactivex.subscribers.a_2;

import retrofit2.q.c_2;
import retrofit2.q.f;
import retrofit2.q.k;
import retrofit2.q.o;

import sources.retrofit2.bean.customparser.ParserBean;

public class ActivityApi extends BaseApi {

    /**
     * Both list requests send Cache-Control max-age=2419200, which is 28 days (2419200 / 86400).
     * readReserveComic sends no cache header.
     */
    public interface ActivityService {
        @k("Cache-Control:public,max-age=2419200")
        @f("activity/activity_past_list")
        e_2<ParserBean<ActiveListBean>> getPastActivityList(@retrofit2.q.t("page_num") int page, @retrofit2.q.t("rows_num") int rows);

        @k("Cache-Control:public,max-age=2419200")
        @f("activity/activity_new_list")
        e_2<ParserBean<ActivePreAndIngListBean>> getPreAndIngActivities();

        @retrofit2.q.e_2
        @o("activity/read_reserve_comic")
        e_2<ParserBean<ObjectBean>> readReserveComic(@c_2(value = "act_id") String actId);
    }

    /**
     * This field is public, so callers can reach the request interface directly and skip subscribe
     * and host registration.
     */
    public ActivityService service;

    /**
     * A null host is allowed. Subscribers are then never registered for disposal.
     */
    public ActivityApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().d(ActivityService.class);
    }

    public a_2 getPastActivityList(int page, int rows, ParserSubscriber<ActiveListBean> listener) {
        return subscribe(service.getPastActivityList(page, rows), listener);
    }

    public a_2 readReserveComic(String actId, ParserSubscriber<ObjectBean> listener) {
        return subscribe(service.readReserveComic(actId), listener);
    }

    public a_2 getPreAndIngActivities(ParserSubscriber<ActivePreAndIngListBean> listener) {
        return subscribe(service.getPreAndIngActivities(), listener);
    }
}
