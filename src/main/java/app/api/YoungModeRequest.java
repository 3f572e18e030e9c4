/*
 * Wraps four young-mode password endpoints. The constructor builds a YoungModeApi proxy from the
 * shared Retrofit, and each method posts its password fields, passing the Flowable and subscriber
 * to BaseApi.subscribe.
 */
package app.api;

import androidx.annotation.Nullable;

import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

public class YoungModeRequest extends BaseApi {
    /**
     * Package-private proxy, created once in the constructor.
     */
    YoungModeApi api;

    /**
     * The host may be null, as annotated, and goes straight to BaseApi.
     */
    public YoungModeRequest(@Nullable DisposableHost host) {
        super(host);
        api = RetrofitProvider.getRetrofit().create(YoungModeApi.class);
    }

    /**
     * newPsw is posted as the pwd field to young_mode/close_young_mode.
     */
    public DisposableSubscriber closeYoungMode(ParserSubscriber<ObjectBean> subscriber, String newPsw) {
        return subscribe(api.closeYoungMode(newPsw), subscriber);
    }
    /**
     * Posts the same single pwd field, but to young_mode/open_young_mode.
     */
    public DisposableSubscriber openYoungMode(ParserSubscriber<ObjectBean> subscriber, String newPsw) {
        return subscribe(api.openYoungMode(newPsw), subscriber);
    }

    /**
     * oldPsw goes out as old_pwd and newPsw as pwd.
     */
    public DisposableSubscriber editYoungModePassword(ParserSubscriber<ObjectBean> subscriber, String oldPsw, String newPsw) {
        return subscribe(api.editYoungModePassword(oldPsw, newPsw), subscriber);
    }

    /**
     * Only the pwd field is sent, carrying oldPsw.
     */
    public DisposableSubscriber verifyYoungModePassword(ParserSubscriber<ObjectBean> subscriber, String oldPsw) {
        return subscribe(api.verifyYoungModePassword(oldPsw), subscriber);
    }

    public interface YoungModeApi {
        @POST("young_mode/close_young_mode")
        @FormUrlEncoded
        io.reactivex.Flowable<ParserBean<ObjectBean>> closeYoungMode(
                @Field("pwd") String content
        );
        @POST("young_mode/open_young_mode")
        @FormUrlEncoded
        io.reactivex.Flowable<ParserBean<ObjectBean>> openYoungMode(
                @Field("pwd") String content
        );

        @POST("young_mode/edit_user_pwd")
        @FormUrlEncoded
        io.reactivex.Flowable<ParserBean<ObjectBean>> editYoungModePassword(
                @Field("old_pwd") String oldPwd,
                @Field("pwd") String newPwd
        );

        @POST("young_mode/verify_user_pwd")
        @FormUrlEncoded
        io.reactivex.Flowable<ParserBean<ObjectBean>> verifyYoungModePassword(
                @Field("pwd") String oldPwd
        );
    }
}
