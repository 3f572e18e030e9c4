/*
 * Triggers and claims Easter eggs on the reading page. triggerEggs reports a chapter, a scene type
 * and the time spent, and receiveAward claims the award for a given egg. Each passes the Retrofit
 * request and the caller's callback to the inherited subscribe and returns the
 * DisposableSubscriber it yields.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.db.EggInfoBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 漫画阅读页，彩蛋api
 *
 */
public class EggApi extends BaseApi {

    /**
     * Built by Retrofit from EggService on each construction.
     */
    EggService service = RetrofitProvider.getRetrofit().create(EggService.class);

    public EggApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 触发彩蛋
     */
    public io.reactivex.subscribers.DisposableSubscriber triggerEggs(String chapterId, int sceneType, long holdingTime, ParserSubscriber<EggInfoBean> callback) {
        // chapterId is sent as obj_id and holdingTime as read_time; holdingTime is a long, so
        // large values are not truncated before sending.
        return subscribe(service.triggerEgg(chapterId, sceneType, holdingTime), callback);
    }

    /**
     * 领取福利
     */
    public io.reactivex.subscribers.DisposableSubscriber receiveAward(String objId, String eggId, ParserSubscriber<ObjectBean> callback) {
        // objId and eggId both go in the POST form body, as obj_id and egg_id.
        return subscribe(service.receiveAward(objId, eggId), callback);
    }

    public interface EggService {

        /**
         * 触发彩蛋
         */
        @FormUrlEncoded
        @POST("eggs/trigger_eggs")
        io.reactivex.Flowable<ParserBean<EggInfoBean>> triggerEgg(@Field("obj_id") String chapterId,
                                                @Field("scene_type") int sceneType,
                                                @Field("read_time") long holdingTime);

        /**
         * 领取福利
         *
         * @param objId 对象id
         * @param eggId 彩蛋id
         */
        @FormUrlEncoded
        @POST("eggs/receive_award")
        io.reactivex.Flowable<ParserBean<ObjectBean>> receiveAward(@Field("obj_id") String objId,
                                                 @Field("egg_id") String eggId);
    }
}
