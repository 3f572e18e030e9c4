/*
 * Wraps the comic endpoints of the server API for callers that want parsed results through a
 * ParserSubscriber. Each public method builds a request on the Retrofit interface ComicService,
 * which yields a Flowable of ParserBean, and hands it with the caller's callback to the inherited
 * subscribe, returning the DisposableSubscriber it gets back. The service proxy is made per
 * instance from the Retrofit that RetrofitProvider supplies, and the optional DisposableHost goes
 * to BaseApi. Most wrappers pass their arguments straight through; a few convert them (a boolean
 * to 0 or 1, a fixed page size, a sex value computed at call time) or delegate to another wrapper.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.comic.ChapterRoleListBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.DayPubListBean;
import com.sina.anime.bean.comic.EndComicChapterBean;
import com.sina.anime.bean.comic.FinalChapterRecommendListBean;
import com.sina.anime.bean.comic.RankListBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.comic.SmiliarListBean;
import com.sina.anime.bean.comic.UrgeMoreListBean;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.active.ActiveJumpListBean;
import com.sina.anime.bean.follow.FollowGuideLabelListBean;
import com.sina.anime.bean.follow.HotComicListBean;
import com.sina.anime.bean.follow.LabelComicListBean;
import com.sina.anime.bean.recommend.NewRecommendList;
import com.sina.anime.bean.tucao.SendTucaoBean;
import com.sina.anime.bean.vote.SoapRankListBean;
import com.sina.anime.bean.comic.RecommendListBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.credit.WelfareCreditBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 漫画相关接口
 */
public class ComicRequest extends BaseApi {

    /**
     * Built during field initialisation of each ComicRequest, so every instance holds its own
     * ComicService proxy over the Retrofit returned at that moment; every wrapper below goes
     * through this one field.
     */
    ComicService service = RetrofitProvider.getRetrofit().create(ComicService.class);

    /**
     * host may be null; it is only passed on to BaseApi and this class does not read it.
     */
    public ComicRequest(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 漫画详情
     */
    public DisposableSubscriber getComicDetail(String comicId, ParserSubscriber<ComicDetailBean> callback) {
        // Forwards comicId as the comic_id query of comic/comic_show; the parsed ComicDetailBean
        // reaches callback through the inherited subscribe.
        return subscribe(service.getComicDetail(comicId), callback);
    }

    /**
     * 相似漫画
     */
    public DisposableSubscriber getSimilarComic(String comicId, ParserSubscriber<SmiliarListBean> callback) {
        // Same comic_id query as getComicDetail, sent to comic/similar_comic_list instead.
        return subscribe(service.getSimilarComic(comicId), callback);
    }

    /**
     * 推荐位结构（locations 为逗号分隔的位置英文名）
     */
    public DisposableSubscriber getNewRecommendList(ParserSubscriber<NewRecommendList> callback, String locations) {
        // locations goes out as one location_en query value, so several positions are asked for in
        // a single request; for example "a,b" fetches both positions in one call.
        return subscribe(service.getNewRecommendList(locations), callback);
    }

    /**
     * 推荐位结构，无网时读缓存
     */
    public DisposableSubscriber getCachedNewRecommendList(ParserSubscriber<NewRecommendList> callback, String locations) {
        // Same endpoint and query as getNewRecommendList; only the service method differs, and its
        // Cache-Control header marks the response as public and cacheable with a long max-age.
        return subscribe(service.getCachedNewRecommendList(locations), callback);
    }

    /**
     * 章节图片（阅读器）
     */
    public DisposableSubscriber getSectionList(String comicId, String chapterId, boolean isVertical, ParserSubscriber<SectionListBean> callback) {
        // The boolean becomes the is_vertical query: true sends 1, false sends 0; comicId and
        // chapterId pass unchanged.
        return subscribe(service.getSectionList(comicId, chapterId, isVertical ? 1 : 0), callback);
    }

    /**
     * 章节图片（条漫阅读器）
     */
    public DisposableSubscriber getChapterSections(String comicId, String chapterId, boolean isVertical, ParserSubscriber<SectionListBean> callback) {
        // Pure alias for getSectionList, so both reader modes issue the identical comic/comic_play
        // request; a change to one changes both.
        return getSectionList(comicId, chapterId, isVertical, callback);
    }

    /**
     * 章节图片（下载）
     */
    public DisposableSubscriber loadSectionList(String chapterId, ParserSubscriber<SectionListBean> callback) {
        // Reuses the reader's endpoint with a null comicId, which Retrofit leaves out of the
        // query, and with is_vertical fixed at 0, so only chapter_id identifies the chapter.
        return subscribe(service.getSectionList(null, chapterId, 0), callback);
    }

    /**
     * 上报阅读章节，data 为 JSON 数组
     */
    public DisposableSubscriber reportReadChapter(String data, ParserSubscriber<WelfareCreditBean> callback) {
        // data is posted as the single form field data; Retrofit URL-encodes the whole text, so
        // callers must serialise the array to a string before calling.
        return subscribe(service.reportReadChapter(data), callback);
    }

    /**
     * 评价漫画
     */
    public DisposableSubscriber sendAdmire(String comicId, int admireNo, ParserSubscriber<ObjectBean> callback) {
        // admireNo is posted as admire_no alongside comic_id; the value is not checked here, so
        // any int reaches the server.
        return subscribe(service.sendAdmire(comicId, admireNo), callback);
    }

    /**
     * 月票（积分票）排行
     */
    public DisposableSubscriber getCreditTicketRank(String comicId, ParserSubscriber<SoapRankListBean> callback) {
        // Fetched by comic_id from comic/credit_ticket_rank; the result is parsed as
        // SoapRankListBean from the vote beans.
        return subscribe(service.getCreditTicketRank(comicId), callback);
    }

    /**
     * 兴趣标签
     */
    public DisposableSubscriber getRecommendTags(ParserSubscriber<FollowGuideLabelListBean> callback, String sex) {
        // sex is sent as a raw string query chosen by the caller, unlike getRecommendSquareList,
        // which computes its sex value itself.
        return subscribe(service.getRecommendTags(sex), callback);
    }

    /**
     * 活动悬浮窗，按推荐位名取（如 activity_gif）
     */
    public DisposableSubscriber getActiveJump(ParserSubscriber<ActiveJumpListBean> callback, String locationEn) {
        // Hits the same home/new_recommend_list endpoint as getNewRecommendList but parses the
        // body as ActiveJumpListBean, so locationEn should name a position whose payload fits that
        // bean.
        return subscribe(service.getActiveJump(locationEn), callback);
    }

    /**
     * 收藏兴趣标签
     */
    public DisposableSubscriber addTagFavorite(ParserSubscriber<ObjectBean> callback, String labelIds) {
        // labelIds is posted as one label_ids form field, the same string form that getLabelComics
        // sends as a query.
        return subscribe(service.addTagFavorite(labelIds), callback);
    }

    /**
     * 点赞漫画
     */
    public DisposableSubscriber addZan(String comicId, ParserSubscriber<ZanBean> callback) {
        // addZan and deleteZan post the same comic_id field, to comic/zan_add and comic/zan_del,
        // and both answer with a ZanBean.
        return subscribe(service.addZan(comicId), callback);
    }

    /**
     * 取消点赞漫画
     */
    public DisposableSubscriber deleteZan(String comicId, ParserSubscriber<ZanBean> callback) {
        return subscribe(service.deleteZan(comicId), callback);
    }

    /**
     * 点赞章节
     */
    public DisposableSubscriber addChapterLike(ParserSubscriber<ZanBean> callback, String comicId, String chapterId) {
        // A chapter like needs both ids, posted as comic_id and chapter_id to
        // comic/chapter_zan_add.
        return subscribe(service.addChapterLike(comicId, chapterId), callback);
    }

    /**
     * 催更
     */
    public DisposableSubscriber urgeUpdate(ParserSubscriber<ObjectBean> callback, String comicId, int isCost) {
        // isCost is posted untouched as the int field is_cost; no mapping from a boolean happens
        // here.
        return subscribe(service.urgeUpdate(comicId, isCost), callback);
    }

    /**
     * 催更信息
     */
    public DisposableSubscriber getUrgeUpdate(ParserSubscriber<UrgeMoreListBean> callback, String comicId) {
        // GET counterpart of urgeUpdate, keyed by the same comic_id.
        return subscribe(service.getUrgeUpdate(comicId), callback);
    }

    /**
     * 最终话推荐
     */
    public DisposableSubscriber getRecommendList(String comicId, ParserSubscriber<FinalChapterRecommendListBean> callback) {
        // The wrapper's name differs from the service method it calls: it fetches
        // comic/final_chapter_recommend, not either of the home recommend lists.
        return subscribe(service.getFinalChapterRecommend(comicId), callback);
    }

    /**
     * 在一页图片上发吐槽，x、y 为相对图片中心的位置
     */
    public DisposableSubscriber sendTucao(String imageId, String content, int x, int y, ParserSubscriber<SendTucaoBean> callback) {
        // x and y travel as the int form fields tucao_x and tucao_y next to image_id and
        // tucao_content; no range check is made here.
        return subscribe(service.sendTucao(imageId, content, x, y), callback);
    }

    /**
     * 本话相关角色
     */
    public DisposableSubscriber getChapterRoleList(String chapterId, ParserSubscriber<ChapterRoleListBean> callback) {
        // Keyed by chapter_id only, unlike most calls in this class, which take comic_id.
        return subscribe(service.getChapterRoleList(chapterId), callback);
    }

    /**
     * 排行榜
     */
    public DisposableSubscriber getRankList(String rankType, ParserSubscriber<RankListBean> callback) {
        // rankType is passed verbatim as the rank_type query.
        return subscribe(service.getRankList(rankType), callback);
    }

    /**
     * 更新时间表（pubDay 为星期几）
     */
    public DisposableSubscriber getDayPubList(String pubDay, int page, ParserSubscriber<DayPubListBean> callback) {
        // Paging: page becomes page_num and CommonConstants.pageSize becomes rows_num, so every
        // page has the shared size and callers choose only the page number.
        return subscribe(service.getDayPubList(pubDay, page, CommonConstants.pageSize), callback);
    }

    /**
     * 热门漫画（pubDay 为星期几）
     */
    public DisposableSubscriber getHotList(int page, String pubDay, ParserSubscriber<HotComicListBean> callback) {
        // The wrapper takes page before pubDay, but the service takes pubDay first; the arguments
        // are reordered here, so keep the order straight when editing either signature.
        return subscribe(service.getHotList(pubDay, page, CommonConstants.pageSize), callback);
    }

    /**
     * 完结漫画
     */
    public DisposableSubscriber getEndComicChapterList(ParserSubscriber<EndComicChapterBean> callback) {
        // No paging or filter arguments: the whole end-comic list comes back in one request.
        return subscribe(service.getEndComicList(), callback);
    }

    /**
     * 兴趣标签下的漫画
     */
    public DisposableSubscriber getLabelComics(ParserSubscriber<LabelComicListBean> callback, String labelIds) {
        // Uses the same label_ids string format that addTagFavorite posts.
        return subscribe(service.getLabelComics(labelIds), callback);
    }

    /**
     * 批量收藏漫画
     */
    public DisposableSubscriber postFollowComics(ParserSubscriber<WelfareCreditBean> callback, String comicIds) {
        // Calls addFavComics: comicIds is one comic_ids form field, and the reply is a
        // WelfareCreditBean, as with reportReadChapter.
        return subscribe(service.addFavComics(comicIds), callback);
    }

    /**
     * 推荐页：推荐位导航和每个推荐位的漫画
     */
    public DisposableSubscriber getRecommendSquareList(ParserSubscriber<RecommendListBean> callback) {
        // The sex query is read from SexSkinUtils.getRecommendSexValue() on each call, so a change
        // to that value shows up on the next request without any argument from the caller.
        return subscribe(service.getRecommendSquareList(com.sina.anime.utils.SexSkinUtils.getRecommendSexValue()), callback);
    }

    /**
     * Retrofit turns each method into an HTTP call against the base URL of RetrofitProvider's
     * Retrofit, so the paths here are relative. Each method returns a Flowable of ParserBean whose
     * type argument names the bean expected in the response. Methods marked FormUrlEncoded send
     * their Field values as a form body, and the GET methods send Query values in the URL.
     */
    public interface ComicService {
        //完结漫画
        @GET("home/recommend_list")
        Flowable<ParserBean<RecommendListBean>> getRecommendSquareList(@Query("sex") String sex);

        /**
         * The only method in this interface that takes no arguments.
         */
        @GET("comic/end_comic_list")
        Flowable<ParserBean<EndComicChapterBean>> getEndComicList();

        //兴趣标签下的漫画
        @GET("home/label_comic_list")
        Flowable<ParserBean<LabelComicListBean>> getLabelComics(@Query("label_ids") String labelIds);

        //批量收藏漫画
        @FormUrlEncoded
        @POST("comic/batch_fav_add")
        Flowable<ParserBean<WelfareCreditBean>> addFavComics(@Field("comic_ids") String comicIds);

        //排行榜
        @GET("comic/rank_list")
        Flowable<ParserBean<RankListBean>> getRankList(@Query("rank_type") String rankType);

        //更新时间表
        @GET("comic/day_pub_list")
        Flowable<ParserBean<DayPubListBean>> getDayPubList(@Query("pub_day") String pubDay,
                                                           @Query("page_num") int page,
                                                           @Query("rows_num") int rows);

        //热门漫画
        @GET("comic/hot_list")
        Flowable<ParserBean<HotComicListBean>> getHotList(@Query("pub_day") String pubDay,
                                                          @Query("page_num") int page,
                                                          @Query("rows_num") int rows);

        //漫画详情
        @GET("comic/comic_show")
        Flowable<ParserBean<ComicDetailBean>> getComicDetail(@Query("comic_id") String comicId);

        //相似漫画
        @GET("comic/similar_comic_list")
        Flowable<ParserBean<SmiliarListBean>> getSimilarComic(@Query("comic_id") String comicId);

        //推荐位结构
        @GET("home/new_recommend_list")
        Flowable<ParserBean<NewRecommendList>> getNewRecommendList(@Query("location_en") String locations);

        //推荐位结构（可用缓存）
        @GET("home/new_recommend_list")
        @Headers("Cache-Control:public,max-age=2419200")
        Flowable<ParserBean<NewRecommendList>> getCachedNewRecommendList(@Query("location_en") String locations);

        //章节图片
        @GET("comic/comic_play")
        Flowable<ParserBean<SectionListBean>> getSectionList(@Query("comic_id") String comicId,
                                                             @Query("chapter_id") String chapterId,
                                                             @Query("is_vertical") int isVertical);

        //上报阅读章节
        @FormUrlEncoded
        @POST("tongji/read_chapter")
        Flowable<ParserBean<WelfareCreditBean>> reportReadChapter(@Field("data") String data);

        //评价漫画
        @FormUrlEncoded
        @POST("comic/add_admire")
        Flowable<ParserBean<ObjectBean>> sendAdmire(@Field("comic_id") String comicId, @Field("admire_no") int admireNo);

        //月票排行
        @GET("comic/credit_ticket_rank")
        Flowable<ParserBean<SoapRankListBean>> getCreditTicketRank(@Query("comic_id") String comicId);

        //兴趣标签
        @GET("home/label_list")
        Flowable<ParserBean<FollowGuideLabelListBean>> getRecommendTags(@Query("sex") String sex);

        //活动悬浮窗
        @GET("home/new_recommend_list")
        Flowable<ParserBean<ActiveJumpListBean>> getActiveJump(@Query("location_en") String locationEn);

        //收藏兴趣标签
        @FormUrlEncoded
        @POST("home/add_label_fav")
        Flowable<ParserBean<ObjectBean>> addTagFavorite(@Field("label_ids") String labelIds);

        //点赞漫画
        @FormUrlEncoded
        @POST("comic/zan_add")
        Flowable<ParserBean<ZanBean>> addZan(@Field("comic_id") String comicId);

        //取消点赞漫画
        @FormUrlEncoded
        @POST("comic/zan_del")
        Flowable<ParserBean<ZanBean>> deleteZan(@Field("comic_id") String comicId);

        //点赞章节
        @FormUrlEncoded
        @POST("comic/chapter_zan_add")
        Flowable<ParserBean<ZanBean>> addChapterLike(@Field("comic_id") String comicId, @Field("chapter_id") String chapterId);

        //催更
        @FormUrlEncoded
        @POST("comic/urge_update")
        Flowable<ParserBean<ObjectBean>> urgeUpdate(@Field("comic_id") String comicId, @Field("is_cost") int isCost);

        //催更信息
        @GET("comic/urge_list")
        Flowable<ParserBean<UrgeMoreListBean>> getUrgeUpdate(@Query("comic_id") String comicId);

        //最终话推荐
        @GET("comic/final_chapter_recommend")
        Flowable<ParserBean<FinalChapterRecommendListBean>> getFinalChapterRecommend(@Query("comic_id") String comicId);

        //吐槽
        @FormUrlEncoded
        @POST("comic/tucao_send")
        Flowable<ParserBean<SendTucaoBean>> sendTucao(@Field("image_id") String imageId, @Field("tucao_content") String content,
                                                      @Field("tucao_x") int x, @Field("tucao_y") int y);

        //本话相关角色
        @GET("comic/chapter_role_list")
        Flowable<ParserBean<ChapterRoleListBean>> getChapterRoleList(@Query("chapter_id") String chapterId);
    }
}
