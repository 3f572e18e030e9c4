/*
 * Fetches the follow page's content: followed comics, unread counts, followed news lists, Weibo
 * details and likes, hot and followed Weibo lists, recommended authors, and hot lists of posts and
 * pictures. Each public method maps its arguments onto one FollowService call. It passes the
 * resulting Flowable, with the caller's ParserSubscriber, to the inherited subscribe and returns
 * the DisposableSubscriber it yields. Most paged lists fix the page size at
 * CommonConstants.pageSize, while getFollowComics uses CommonConstants.columnCount and
 * getChooseList lets the caller choose. The only member state is the service proxy, so the calls
 * do not depend on one another.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.follow.BlogAuthorListBean;
import com.sina.anime.bean.follow.ComicPageResult;
import com.sina.anime.bean.follow.FollowFanListBean;
import com.sina.anime.bean.follow.FollowFanListBeanCache;
import com.sina.anime.bean.follow.HotPictureListBean;
import com.sina.anime.bean.follow.UnreadFollowNumberBean;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.kol.KolAuthorListBean;
import com.sina.anime.bean.kol.KolBaseListBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.bean.careChoose.CarefulChooseListBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

public class FollowApi extends BaseApi {

    /**
     * Built by Retrofit from FollowService on construction. The field is package-private, so other
     * classes in app.api can reach it.
     */
    FollowService service = RetrofitProvider.getRetrofit().create(FollowService.class);

    public FollowApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 关注漫画列表
     */
    public io.reactivex.subscribers.DisposableSubscriber getFollowComics(int pageNum, String updateStatus, int pageRefer, ParserSubscriber<FollowFanListBean> callback) {
        // pageRefer decides both the parsed type and the sort order. A value of 0 uses the variant
        // parsed into FollowFanListBeanCache and ordered by read_comic_time. Any other value, for
        // example 1, uses the variant parsed into FollowFanListBean and ordered by
        // new_chapter_time.
        if (pageRefer == 0) {
            // The page size here is CommonConstants.columnCount rather than pageSize, and
            // updateStatus is sent as comic_type.
            return subscribe(service.fetchFollowComicsCache(pageNum, CommonConstants.columnCount, updateStatus, "read_comic_time"), callback);
        }
        // Same URL, follow/follow_comic_list, and the same columnCount page size; only the order
        // value and the parsed bean differ.
        return subscribe(service.fetchFollowComics(pageNum, CommonConstants.columnCount, updateStatus, "new_chapter_time"), callback);
    }

    /**
     * 关注作者和版权资讯 - 未读数
     */
    public io.reactivex.subscribers.DisposableSubscriber getUnreadCount(ParserSubscriber<UnreadFollowNumberBean> callback) {
        // Takes no parameters; a bare GET of follow/unread_follow_num, parsed into
        // UnreadFollowNumberBean.
        return subscribe(service.fetchUnreadNum(), callback);
    }

    /**
     * 关注资讯
     */
    public io.reactivex.subscribers.DisposableSubscriber getBlogAuthors(int page, ParserSubscriber<BlogAuthorListBean> callback) {
        // page becomes page_num, and rows_num is always CommonConstants.pageSize.
        return subscribe(service.fetchBlogAuthors(page, CommonConstants.pageSize), callback);
    }

    /**
     * 单条微博详情
     */
    public io.reactivex.subscribers.DisposableSubscriber getWeiboDetail(String weiboId, ParserSubscriber<KolWeiBoMsgBean> callback) {
        // weiboId is sent as the weibo_id query parameter of a GET to weibo/weibo_show.
        return subscribe(service.fetchWeiboDetail(weiboId), callback);
    }

    /**
     * 大V精选列表
     */
    public io.reactivex.subscribers.DisposableSubscriber getChooseList(ParserSubscriber<CarefulChooseListBean> callback, int page, int rows) {
        // Unlike the other lists here, the caller sets the page size; rows is sent as rows_num to
        // weibo/choose_list.
        return subscribe(service.fetchChooseList(page, rows), callback);
    }

    /**
     * 微博点赞
     */
    public io.reactivex.subscribers.DisposableSubscriber addWeiboZan(String weiboId, ParserSubscriber<ZanBean> callback) {
        // A form POST of weibo_id to weibo/zan_add. delWeiboZan posts the same field to
        // weibo/zan_del, and both parse into ZanBean.
        return subscribe(service.addWeiboZan(weiboId), callback);
    }

    /**
     * 微博取消点赞
     */
    public io.reactivex.subscribers.DisposableSubscriber delWeiboZan(String weiboId, ParserSubscriber<ZanBean> callback) {
        return subscribe(service.delWeiboZan(weiboId), callback);
    }

    /**
     * 微博热门列表
     */
    public io.reactivex.subscribers.DisposableSubscriber getWeiboHotList(int page, ParserSubscriber<KolBaseListBean> callback) {
        // getWeiboHotList and getWeiboFollowList differ only in their path, weibo/hot_list versus
        // weibo/follow_list. Both parse into KolBaseListBean with a page size of
        // CommonConstants.pageSize.
        return subscribe(service.fetchWeiboHotList(page, CommonConstants.pageSize), callback);
    }

    /**
     * 微博关注列表
     */
    public io.reactivex.subscribers.DisposableSubscriber getWeiboFollowList(int page, ParserSubscriber<KolBaseListBean> callback) {
        return subscribe(service.fetchWeiboFollowList(page, CommonConstants.pageSize), callback);
    }

    /**
     * 微博推荐作者列表
     */
    public io.reactivex.subscribers.DisposableSubscriber getKolAuthorList(ParserSubscriber<KolAuthorListBean> callback) {
        // Takes no parameters; a bare GET of weibo/author_list.
        return subscribe(service.fetchKolAuthorList(), callback);
    }

    /**
     * 热门（关注页）：userId 标出当前用户的赞和关注
     */
    public io.reactivex.subscribers.DisposableSubscriber getHotList(int page, String userId, ParserSubscriber<ComicPageResult> callback) {
        // userId is sent as user_id, together with page_num and a rows_num of
        // CommonConstants.pageSize, to follow/hot_list.
        return subscribe(service.fetchHotList(page, CommonConstants.pageSize, userId), callback);
    }

    /**
     * 热门图片（sex 为 SexSkinUtils.hotListType()）
     */
    public io.reactivex.subscribers.DisposableSubscriber getHotPictureList(int page, String sex, ParserSubscriber<HotPictureListBean> callback) {
        // sex is sent unchanged as the sex query parameter of picture/hot_pic_list; this method
        // does not check its value.
        return subscribe(service.fetchHotPictureList(page, CommonConstants.pageSize, sex), callback);
    }

    /**
     * Retrofit turns each annotated method into an HTTP request. fetchFollowComicsCache and
     * fetchFollowComics share follow/follow_comic_list and the same four query names, so the
     * declared return type, not the URL, decides how the body is read.
     */
    public interface FollowService {
        /**
         * 关注漫画列表
         */
        @GET("follow/follow_comic_list")
        io.reactivex.Flowable<ParserBean<FollowFanListBeanCache>> fetchFollowComicsCache(@Query("page_num") int page_num,
                                                                       @Query("rows_num") int row_num,
                                                                       @Query("comic_type") String comic_type,
                                                                       @Query("order") String order);
        /**
         * 关注作者和版权资讯 - 未读数
         */
        @GET("follow/unread_follow_num")
        io.reactivex.Flowable<ParserBean<UnreadFollowNumberBean>> fetchUnreadNum();

        /**
         * 关注漫画列表
         */
        @GET("follow/follow_comic_list")
        io.reactivex.Flowable<ParserBean<FollowFanListBean>> fetchFollowComics(@Query("page_num") int page_num,
                                                             @Query("rows_num") int row_num,
                                                             @Query("comic_type") String comic_type,
                                                             @Query("order") String order);


        /**
         * 热门（关注页）
         */
        @GET("follow/hot_list")
        io.reactivex.Flowable<ParserBean<ComicPageResult>> fetchHotList(@Query("page_num") int page_num,
                                                                        @Query("rows_num") int rows_num,
                                                                        @Query("user_id") String userId);

        /**
         * 热门图片
         */
        @GET("picture/hot_pic_list")
        io.reactivex.Flowable<ParserBean<HotPictureListBean>> fetchHotPictureList(@Query("page_num") int page_num,
                                                                                  @Query("rows_num") int rows_num,
                                                                                  @Query("sex") String sex);

        /**
         * 关注资讯
         */
        @GET("follow/follow_blog_list")
        io.reactivex.Flowable<ParserBean<BlogAuthorListBean>> fetchBlogAuthors(@Query("page_num") int page_num,
                                                             @Query("rows_num") int rows_num);

        /**
         * 单条微博详情
         */
        @GET("weibo/weibo_show")
        io.reactivex.Flowable<ParserBean<KolWeiBoMsgBean>> fetchWeiboDetail(@Query("weibo_id") String weiboId);

        /**
         * 大V精选列表
         */
        @GET("weibo/choose_list")
        io.reactivex.Flowable<ParserBean<CarefulChooseListBean>> fetchChooseList(@Query("page_num") int page_num,
                                                                               @Query("rows_num") int rows_num);

        /**
         * 微博点赞
         */
        @FormUrlEncoded
        @POST("weibo/zan_add")
        io.reactivex.Flowable<ParserBean<ZanBean>> addWeiboZan(@Field("weibo_id") String weiboId);

        /**
         * 微博取消点赞
         */
        @FormUrlEncoded
        @POST("weibo/zan_del")
        io.reactivex.Flowable<ParserBean<ZanBean>> delWeiboZan(@Field("weibo_id") String weiboId);

        /**
         * 微博热门列表
         */
        @GET("weibo/hot_list")
        io.reactivex.Flowable<ParserBean<KolBaseListBean>> fetchWeiboHotList(@Query("page_num") int page_num,
                                                                       @Query("rows_num") int rows_num);

        /**
         * 微博关注列表
         */
        @GET("weibo/follow_list")
        io.reactivex.Flowable<ParserBean<KolBaseListBean>> fetchWeiboFollowList(@Query("page_num") int page_num,
                                                                          @Query("rows_num") int rows_num);

        /**
         * 微博推荐作者列表
         */
        @GET("weibo/author_list")
        io.reactivex.Flowable<ParserBean<KolAuthorListBean>> fetchKolAuthorList();


    }
}
