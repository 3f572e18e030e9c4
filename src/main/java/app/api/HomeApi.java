/*
 * Serves the home, category, ranking, recommendation, author-page and update-list screens. Each
 * public method fills in fixed defaults, such as page sizes, a default sort or a footprint type
 * list, and maps its arguments onto one HomeService call. It then passes the Flowable, with the
 * caller's ParserSubscriber, to the inherited subscribe and returns the DisposableSubscriber.
 * Several endpoints are shared by two service methods that differ only in parameters or the parsed
 * bean: home/recommend_list, comic/filter_list and comic/filter_result. Some GETs carry a
 * Cache-Control request header. The instance holds only the service proxy, so calls may run in any
 * order.
 */
package app.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sina.anime.bean.comic.SortFilterBean;
import com.sina.anime.bean.comic.SortResultBean;
import com.sina.anime.bean.dimensional.StarRoleHomeBean;
import com.sina.anime.bean.dimensional.StarRolePostListBean;
import com.sina.anime.bean.follow.FollowListBean;
import com.sina.anime.bean.home.ComicHomeWorkBean;
import com.sina.anime.bean.home.HomeBean;
import com.sina.anime.bean.home.UserAboutStarRoleListBean;
import com.sina.anime.bean.home.UserFootPrintListBean;
import com.sina.anime.bean.home.category.HomeCateListBean;
import com.sina.anime.bean.home.category.HomeCategoryBean;
import com.sina.anime.bean.home.rank.HomeRankBean;
import com.sina.anime.bean.pic.PictureListBean;
import com.sina.anime.bean.recommend.home.HomeRecommendDataListBean;
import com.sina.anime.bean.recommend.home.HomeRecommendDataListBeanWrapper;
import com.sina.anime.bean.recommend.home.HomeRecommendReplaceBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import sources.retrofit2.bean.customparser.ParserBean;

public class HomeApi extends BaseApi {

    /**
     * Built by Retrofit from HomeService on construction; package-private.
     */
    HomeService service = RetrofitProvider.getRetrofit().create(HomeService.class);

    public HomeApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * Gets hot star-dimension posts with the page size fixed at 10; pageNum is sent as page_num.
     */
    public io.reactivex.subscribers.DisposableSubscriber getHotPosts(ParserSubscriber<StarRolePostListBean> callback, int pageNum) {
        return subscribe(service.fetchHotPosts(pageNum, 10), callback);
    }

    /**
     * (分类)获取分类列表
     */
    public io.reactivex.subscribers.DisposableSubscriber getCateList(ParserSubscriber<HomeCateListBean> callback, String readerType) {
        // readerType is sent as reader_type to comic/filter_list. Retrofit leaves out a null
        // @Query value, so a null readerType sends no reader_type at all.
        return subscribe(service.fetchFilterList(readerType), callback);
    }

    /**
     * 标签筛选
     */
    public io.reactivex.subscribers.DisposableSubscriber getFilteredComics(ParserSubscriber<HomeCategoryBean> callback,
                                          int pageNum, int rowsNum,
                                          String cateId, String endStatus, String payStatus,
                                          String sort, String readerType) {
        // TextUtils.isEmpty is true for both null and "", so either one yields the default
        // three-key sort; any non-empty sort is sent as given.
        if (TextUtils.isEmpty(sort)) sort = "sort_num,comic_read_num,update_time";
        // Here rowsNum is chosen by the caller, whereas getCategoryComics fixes it at 12; both go
        // through fetchFilterResult and its Cache-Control header.
        return subscribe(service.fetchFilterResult(pageNum, rowsNum, cateId, endStatus, payStatus, sort, readerType), callback);
    }

    /**
     * (分类)获取某分类的漫画
     */
    public io.reactivex.subscribers.DisposableSubscriber getCategoryComics(ParserSubscriber<HomeCategoryBean> callback, int pageNum, String cateId,
                                          String endStatus, String payStatus, String sort, String readerType) {
        // Uses the same empty-sort default as getFilteredComics, so the two calls differ only in
        // the page size.
        if (TextUtils.isEmpty(sort)) sort = "sort_num,comic_read_num,update_time";
        // The page size is fixed at 12 rows.
        return subscribe(service.fetchFilterResult(pageNum, 12, cateId, endStatus, payStatus, sort, readerType), callback);
    }

    /**
     * (分类)筛选项: 分类、完结状态、付费状态
     */
    public io.reactivex.subscribers.DisposableSubscriber getSortFilterList(ParserSubscriber<SortFilterBean> callback) {
        // Sends no reader_type; the reply from comic/filter_list is parsed into SortFilterBean.
        return subscribe(service.fetchSortFilterList(), callback);
    }

    /**
     * (分类)按筛选条件 cate_id/end_status/comic_pay_status 取某页漫画
     */
    public io.reactivex.subscribers.DisposableSubscriber requestSortList(ParserSubscriber<SortResultBean> callback,
                                          java.util.Map<String, Object> params, int pageNum) {
        // @QueryMap adds every entry of params as a query parameter alongside page_num, and no
        // rows_num is sent unless params holds one. Retrofit rejects a null map.
        return subscribe(service.fetchSortList(pageNum, params), callback);
    }

    /**
     * 页面推荐位
     */
    public io.reactivex.subscribers.DisposableSubscriber getPageRecommend(ParserSubscriber<HomeRecommendDataListBean> callback, String homeCategoryId) {
        // homeCategoryId is sent as mca. The declared reply type is
        // HomeRecommendDataListBeanWrapper rather than a ParserBean, unlike every other call in
        // this class.
        return subscribe(service.fetchPageRecommend(homeCategoryId), callback);
    }


    /**
     * 获取指定作者漫画
     */
    public io.reactivex.subscribers.DisposableSubscriber getAuthorComics(ParserSubscriber<ComicHomeWorkBean> callback,
                                        int pageNum, String uid) {
        // uid is sent as author_user_id, and the page size is CommonConstants.pageSize.
        return subscribe(service.fetchAuthorComics(uid, pageNum, CommonConstants.pageSize), callback);
    }

    /**
     * (分类)获取漫画原创图
     */
    public io.reactivex.subscribers.DisposableSubscriber getPictureList(ParserSubscriber<PictureListBean> callback,
                                       int pageNum) {
        // Original pictures from picture/new_pic_list, 20 per page, sent with the Cache-Control
        // request header.
        return subscribe(service.fetchNewPics(pageNum, 20), callback);
    }


    /**
     * 催更榜
     */
    public io.reactivex.subscribers.DisposableSubscriber getRankUrge(ParserSubscriber<HomeRankBean> callback, int pageNum, String readerType) {
        // Both rank calls use 30 rows per page. getRankBiRecommend also sends rankType as
        // rank_type.
        return subscribe(service.fetchRankUrge(pageNum, 30, readerType), callback);
    }

    /**
     * 热销新书榜页面
     */
    public io.reactivex.subscribers.DisposableSubscriber getRankBiRecommend(ParserSubscriber<HomeRankBean> callback, int pageNum, String readerType, String rankType) {
        return subscribe(service.fetchRankBi(pageNum, 30, readerType, rankType), callback);
    }

    /**
     * 首页推荐列表：同一推荐接口，isHome为true时返回首页全部推荐位
     */
    public io.reactivex.subscribers.DisposableSubscriber getRecommendList(ParserSubscriber<HomeRecommendDataListBean> callback, String sex) {
        // This overload always sends isHome=true and only sex, with no location_en, itemCount or
        // index, and it parses the reply into HomeRecommendDataListBean.
        return subscribe(service.fetchHomeRecommendList(true, sex), callback);
    }

    /**
     * Fetches a single recommendation slot: the five arguments map onto location_en, isHome,
     * itemCount, sex and index, and the reply is a HomeRecommendReplaceBean. The two overloads
     * share home/recommend_list and are told apart by the callback type and the argument list.
     */
    public io.reactivex.subscribers.DisposableSubscriber getRecommendList(ParserSubscriber<HomeRecommendReplaceBean> callback, String locationEn, boolean isHome, int itemCount, String sex, int index) {
        return subscribe(service.fetchRecommendList(locationEn, isHome, itemCount, sex, index), callback);
    }

    /**
     * 获取指定作者相关次元
     */
    public io.reactivex.subscribers.DisposableSubscriber getAuthorRoles(ParserSubscriber<UserAboutStarRoleListBean> callback,
                                       int pageNum,
                                       String uid) {
        // uid is sent as author_user_id, with rows_num fixed at CommonConstants.pageSize.
        return subscribe(service.fetchAuthorRoles(uid, pageNum, CommonConstants.pageSize), callback);
    }

    /**
     * 获取超人列表
     */
    public io.reactivex.subscribers.DisposableSubscriber getStarRoleHome(ParserSubscriber<StarRoleHomeBean> callback) {
        // Takes no parameters; a GET of dimension/star_dimension_home carrying the Cache-Control
        // request header.
        return subscribe(service.fetchStarRoleHome(), callback);
    }

    /**
     * footprint_log_type is always the fixed list "1,2,3,4,5,6", and the page size is 10.
     */
    public io.reactivex.subscribers.DisposableSubscriber getFootPrints(ParserSubscriber<UserFootPrintListBean> callback, int pageNum, String uid) {
        return subscribe(service.fetchFootPrints(uid, pageNum, 10, "1,2,3,4,5,6"), callback);
    }

    public io.reactivex.subscribers.DisposableSubscriber getAuthorHome(ParserSubscriber<HomeBean> callback, int pageNum, String authorUserId, int picture_offset, int post_offset) {
        // Uses the same fixed footprint_log_type as getFootPrints. picture_offset and post_offset
        // are sent unchanged, together with page_num and a rows_num of CommonConstants.pageSize.
        return subscribe(service.fetchAuthorHome(authorUserId, pageNum, CommonConstants.pageSize, picture_offset, post_offset, "1,2,3,4,5,6"), callback);
    }


    /**
     * 更新列表：pubDay为空时返回全部星期tab
     */
    public io.reactivex.subscribers.DisposableSubscriber getUpdateList(ParserSubscriber<FollowListBean> callback, String pubDay, int readerType, int pageNum, int rowsNum) {
        // All four arguments are sent unchanged. readerType is an int here, while the filter and
        // rank calls send it as a String.
        return subscribe(service.fetchUpdateList(pubDay, readerType, pageNum, rowsNum), callback);
    }

    public interface HomeService {

        /**
         * 首页推荐位
         *
         * @param locationName mca
         * @param isHome       是否是首页
         * @param itemCount    返回的条目数
         * @param sex          性别
         * @param mcaIndex     mca位置
         */
        @GET("home/recommend_list")
        io.reactivex.Flowable<ParserBean<HomeRecommendReplaceBean>> fetchRecommendList(@Query("location_en") String locationName,
                                                                     @Query("isHome") boolean isHome,
                                                                     @Query("itemCount") int itemCount,
                                                                     @Query("sex") String sex,
                                                                     @Query("index") int mcaIndex);

        /**
         * Shares home/recommend_list with fetchRecommendList but sends only isHome and sex.
         */
        @GET("home/recommend_list")
        io.reactivex.Flowable<ParserBean<HomeRecommendDataListBean>> fetchHomeRecommendList(@Query("isHome") boolean isHome,
                                                                     @Query("sex") String sex);

        /**
         * 页面推荐位
         */
        @GET("home/page_recommend_list")
        io.reactivex.Flowable<HomeRecommendDataListBeanWrapper> fetchPageRecommend(@Query("mca") String homeCategoryId);

        /**
         * 获取指定作者漫画
         */
        @GET("comic/author_comic_list")
        io.reactivex.Flowable<ParserBean<ComicHomeWorkBean>> fetchAuthorComics(@Query("author_user_id") String uid,
                                                             @Query("page_num") int page,
                                                             @Query("rows_num") int rows);


        /**
         * 获取分类筛选项
         */
        @GET("comic/filter_list")
        io.reactivex.Flowable<ParserBean<HomeCateListBean>> fetchFilterList(@Query("reader_type") String readerType);

        /**
         * Same path as fetchFilterList, but sends no reader_type query.
         */
        @GET("comic/filter_list")
        io.reactivex.Flowable<ParserBean<SortFilterBean>> fetchSortFilterList();

        @GET("comic/filter_result")
        io.reactivex.Flowable<ParserBean<SortResultBean>> fetchSortList(@Query("page_num") int pageNum,
                                                            @QueryMap java.util.Map<String, Object> params);

        /**
         * 分类标签筛选
         */
        @GET("comic/filter_result")
        @Headers("Cache-Control:public,max-age=2419200")
        io.reactivex.Flowable<ParserBean<HomeCategoryBean>> fetchFilterResult(@Query("page_num") int pageNum,
                                                            @Query("rows_num") int pageSize,
                                                            @Query("cate_id") String cateId,
                                                            @Query("end_status") String endStatus,
                                                            @Query("comic_pay_status") String payStatus,
                                                            @Query("sort") String sort,
                                                            @Query("reader_type") String readerType);

        /**
         * 版权作者主页
         */
        @GET("comic/comic_author_home")
        io.reactivex.Flowable<ParserBean<HomeBean>> fetchAuthorHome(@Query("author_user_id") String uid,
                                                  @Query("page_num") int page_num,
                                                  @Query("rows_num") int rows_num,
                                                  @Query("picture_offset") int picture_offset,
                                                  @Query("post_offset") int post_offset,
                                                  @Query("footprint_log_type") String footprint_log_type);

        /**
         * 获取指定作者相关次元
         */
        @GET("comic/author_role_list")
        io.reactivex.Flowable<ParserBean<UserAboutStarRoleListBean>> fetchAuthorRoles(@Query("author_user_id") String uid,
                                                                    @Query("page_num") int page_num,
                                                                    @Query("rows_num") int rows_num);

        /**
         * （分类）原创图
         */
        @GET("picture/new_pic_list")
        @Headers("Cache-Control:public,max-age=2419200")
        io.reactivex.Flowable<ParserBean<PictureListBean>> fetchNewPics(@Query("page_num") int page_num,
                                                      @Query("rows_num") int rows_num);

        /**
         * 最新足迹列表
         */
        @GET("comic/user_foot_print")
        io.reactivex.Flowable<ParserBean<UserFootPrintListBean>> fetchFootPrints(@Query("author_user_id") String authorUserId,
                                                               @Query("page_num") int page_num,
                                                               @Query("rows_num") int rows_num,
                                                               @Query("footprint_log_type") String footprint_log_type);

        /**
         * 获取超人列表
         */
        @GET("dimension/star_dimension_home")
        @Headers("Cache-Control:public,max-age=2419200")
        io.reactivex.Flowable<ParserBean<StarRoleHomeBean>> fetchStarRoleHome();

        /**
         * 获取热门动态
         */
        @GET("dimension/star_dimension_hot_post_list")
        io.reactivex.Flowable<ParserBean<StarRolePostListBean>> fetchHotPosts(
                @Query("page_num") int pageNum,
                @Query("rows_num") int rowsNum);


        /**
         * 更新列表
         */
        @GET("home/update_list")
        io.reactivex.Flowable<ParserBean<FollowListBean>> fetchUpdateList(@Query("pub_day") String pubDay,
                                                        @Query("reader_type") int readerType,
                                                        @Query("page_num") int pageNum,
                                                        @Query("rows_num") int rowsNum);

        /**
         * 催更榜
         */
        @GET("home/rank_urge")
        io.reactivex.Flowable<ParserBean<HomeRankBean>> fetchRankUrge(@Query("page_num") int pageNum, @Query("rows_num") int pageSize, @Query("reader_type") String readerType);

        /**
         * 热销新书榜页面
         */
        @GET("home/rank_bi_recommend")
        io.reactivex.Flowable<ParserBean<HomeRankBean>> fetchRankBi(@Query("page_num") int pageNum, @Query("rows_num") int pageSize, @Query("reader_type") String readerType, @Query("rank_type") String rankType);
    }
}
