/*
 * Sends the feeding requests for a comic: fetching its feed details, feeding it with coins or
 * credits, adopting it, the wel_feed_comic call, and reading the feeder rank list. The constructor
 * builds the Retrofit service, and the public methods run one call each through the base subscribe
 * helper, which returns the listener for disposal. receiveFeed combines the four posting endpoints
 * into one entry point chosen by an integer type.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.touwei.TwFeedDetailBean;
import com.sina.anime.bean.touwei.TwFeedSusBean;
import com.sina.anime.bean.touwei.TwRankListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;
import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

public class FeedApi extends BaseApi {

    public interface FeedService {
        //获取喂食详情
        @GET("feed/feed_info")
        Flowable<ParserBean<TwFeedDetailBean>> getFeedDetail(@retrofit2.http.Query("comic_id") String feedComicId);

        //漫币喂养
        @retrofit2.http.FormUrlEncoded
        @POST("feed/vcoin_feed_comic")
        Flowable<ParserBean<TwFeedSusBean>> vcoinFeedComic(
                @Field(value = "comic_id") String feedComicId,
                @Field(value = "feed_id") String feedId,
                @Field(value = "feed_num") String feedNum);

        //积分喂养
        @retrofit2.http.FormUrlEncoded
        @POST("feed/credit_feed_comic")
        Flowable<ParserBean<TwFeedSusBean>> creditFeedComic(
                @Field(value = "comic_id") String feedComicId,
                @Field(value = "feed_id") String feedId,
                @Field(value = "feed_num") String feedNum);

        //喂养用户排行榜
        @GET("feed/feed_user_rank_list")
        Flowable<ParserBean<TwRankListBean>> getFeedRankList(
                @retrofit2.http.Query("comic_id") String feedComicId, @retrofit2.http.Query("rank_type") String type);

        //领养
        @retrofit2.http.FormUrlEncoded
        @POST("feed/receive_feed_comic")
        Flowable<ParserBean<TwFeedSusBean>> receiveFeedComic(
                @Field(value = "comic_id") String feedComicId,
                @Field(value = "feed_id") String feedId
        );

        /**
         * Only comic_id is sent here, so receiveFeed's feedId and amount are unused when type is
         * 4.
         */
        @retrofit2.http.FormUrlEncoded
        @POST("feed/wel_feed_comic")
        Flowable<ParserBean<TwFeedSusBean>> welFeedComic(
                @Field(value = "comic_id") String feedComicId
        );
    }

    public FeedService service;

    /**
     * A null host means requests from this instance are never registered for disposal.
     */
    public FeedApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().create(FeedService.class);
    }

    /**
     * 获取喂食详情
     */
    public DisposableSubscriber getFeedDetail(String comicId, ParserSubscriber<TwFeedDetailBean> listener) {
        return subscribe(service.getFeedDetail(comicId), listener);
    }

    /**
     * 申请领养
     *
     * @param type  1：漫币喂养，2：积分喂养，3：领养，4：wel_feed_comic；其他类型不发请求，返回null
     */
    public DisposableSubscriber receiveFeed(int type, String feedComicId, String feedId, String amount, ParserSubscriber<TwFeedSusBean> listener) {
        // Each type selects a different form post. For example, type 2 with amount "10" posts
        // comic_id, feed_id and feed_num=10 to feed/credit_feed_comic. Type 3 sends only comic_id
        // and feed_id and ignores amount.
        if (type == 4) {
            return subscribe(service.welFeedComic(feedComicId), listener);
        } else if (type == 3) {
            return subscribe(service.receiveFeedComic(feedComicId, feedId), listener);
        } else if (type == 1) {
            return subscribe(service.vcoinFeedComic(feedComicId, feedId, amount), listener);
        } else if (type == 2) {
            return subscribe(service.creditFeedComic(feedComicId, feedId, amount), listener);
        }
        // Any other type, such as 0, sends nothing and returns null, so callers must null-check
        // the result before disposing it.
        return null;
    }

    /**
     * type is sent unchecked as the rank_type query value.
     */
    public DisposableSubscriber getFeedRankList(String comicId, String type, ParserSubscriber<TwRankListBean> listener) {
        return subscribe(service.getFeedRankList(comicId, type), listener);
    }


}
