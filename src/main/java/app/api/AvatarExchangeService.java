/*
 * Issues avatar-frame requests: fetching the user's frame list, wearing a frame with a status
 * value, and exchanging for a frame by id. The constructor builds the Retrofit service, and each
 * public method passes its call and the caller's listener to the base subscribe helper. Unlike the
 * other API classes, these methods return nothing, so a request can be cancelled only through the
 * host given at construction or by the listener itself.
 */
package app.api;

import com.sina.anime.bean.avatar.AvatarFrameListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;
import callback.ParserSubscriber;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

public class AvatarExchangeService extends BaseApi {
    public interface AvatarFrameService {
        //头像框列表
        @GET("account/user_avatar_frame_list")
        Flowable<ParserBean<AvatarFrameListBean>> getAvatarFrameList();

        @retrofit2.http.FormUrlEncoded
        @POST("account/wear_avatar_frame")
        Flowable<ParserBean<ObjectBean>> wearAvatarFrame(
                @Field(value = "frame_id") int frameId,
                @Field(value = "wear_status") int wearStatus
        );

        @retrofit2.http.FormUrlEncoded
        @POST("account/exchange_avatar_frame")
        Flowable<ParserBean<ObjectBean>> exchangeAvatarFrame(
                @Field(value = "frame_id") int frameId
        );

    }

    public AvatarFrameService service;

    /**
     * The host is passed straight to the base class, where null means requests from this instance
     * are never registered for disposal.
     */
    public AvatarExchangeService(DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().create(AvatarFrameService.class);
    }

    /***
     * 头像框兑换
     */
    public void exchangeAvatarFrame(int frameId, ParserSubscriber<ObjectBean> listener) {
        subscribe(service.exchangeAvatarFrame(frameId), listener);
    }

    /**
     * 头像框列表
     */
    public void getAvatarFrameList(ParserSubscriber<AvatarFrameListBean> listener) {
        subscribe(service.getAvatarFrameList(), listener);
    }

    /**
     * 佩戴头像框请求
     */
    public void wearAvatarFrame(int frameId, int wearStatus, ParserSubscriber<ObjectBean> listener) {
        subscribe(service.wearAvatarFrame(frameId, wearStatus), listener);
    }
}
