/*
 * Adds and removes comic favourites and follows or unfollows users. Each of the four methods takes
 * the callback first and the id second. Each sends one form field in a POST through the Retrofit
 * service and returns the DisposableSubscriber from the inherited subscribe. All of them parse
 * their reply as FavBean.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.user.FavBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 收藏API
 */
public class FavApi extends BaseApi {

    /**
     * Created by Retrofit from FavService when the instance is built.
     */
    FavService service = RetrofitProvider.getRetrofit().create(FavService.class);

    public FavApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 添加收藏
     */
    public io.reactivex.subscribers.DisposableSubscriber addFav(ParserSubscriber<FavBean> callback, String comicId) {
        // comicId is sent as comic_id to comic/fav_add; deleteFav sends the same field to
        // comic/fav_del.
        return subscribe(service.addFav(comicId), callback);
    }

    /**
     * 删除收藏
     */
    public io.reactivex.subscribers.DisposableSubscriber deleteFav(ParserSubscriber<FavBean> callback, String comicId) {
        return subscribe(service.deleteFav(comicId), callback);
    }

    /**
     * 关注用户
     */
    public io.reactivex.subscribers.DisposableSubscriber followUser(ParserSubscriber<FavBean> callback, String followUid) {
        // followUid is sent as follow_uid to follow/add_follow_user; unfollowUser sends the same
        // field to follow/del_follow_user.
        return subscribe(service.followUser(followUid), callback);
    }

    /**
     * 取消用户关注
     */
    public io.reactivex.subscribers.DisposableSubscriber unfollowUser(ParserSubscriber<FavBean> callback, String followUid) {
        return subscribe(service.unfollowUser(followUid), callback);
    }

    /**
     * Favourite calls live under comic/ and follow calls under follow/, yet all four share the
     * FavBean reply type.
     */
    public interface FavService {
        /**
         * 添加收藏
         */
        @FormUrlEncoded
        @POST("comic/fav_add")
        io.reactivex.Flowable<ParserBean<FavBean>> addFav(@Field("comic_id") String comicId);

        /**
         * 删除收藏
         */
        @FormUrlEncoded
        @POST("comic/fav_del")
        io.reactivex.Flowable<ParserBean<FavBean>> deleteFav(@Field("comic_id") String comicId);

        /**
         * 关注用户
         */
        @FormUrlEncoded
        @POST("follow/add_follow_user")
        io.reactivex.Flowable<ParserBean<FavBean>> followUser(@Field("follow_uid") String uid);

        /**
         * 取消用户关注
         */
        @FormUrlEncoded
        @POST("follow/del_follow_user")
        io.reactivex.Flowable<ParserBean<FavBean>> unfollowUser(@Field("follow_uid") String followUid);

    }
}
