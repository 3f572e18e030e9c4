/*
 * Loads dimension and role pages: dimension details and posts, role headers, role posts and a
 * role's own posts, and it reports credit spent guarding a role. Each public method maps its
 * arguments onto one StarRoleService request. It passes that request, with the caller's
 * ParserSubscriber, to the inherited subscribe and returns its DisposableSubscriber. getRoleHeader
 * is the one call with branching: it routes the role id to one of two query parameters. The only
 * state held is the service proxy.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.dimensional.DimensionalDetailBean;
import com.sina.anime.bean.dimensional.StarRoleCallBean;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.bean.dimensional.StarRolePostListBean;
import com.sina.anime.bean.dimensional.StarRoleTAPostListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 次元推荐频道
 */
public class StarRoleApi extends BaseApi {

    /**
     * Built by Retrofit from StarRoleService when the instance is constructed.
     */
    private StarRoleService service = RetrofitProvider.getRetrofit().create(StarRoleService.class);

    public StarRoleApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 获取次元详情
     */
    public io.reactivex.subscribers.DisposableSubscriber getDimensionalDetail(String dimensional_id, ParserSubscriber<DimensionalDetailBean> parserSubscriber) {
        // dimensional_id is sent as dim_id, and the request carries the Cache-Control header
        // declared on fetchDimensionHome.
        return subscribe(service.fetchDimensionHome(dimensional_id), parserSubscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber getStarRolePosts(String dimensional_id, String sortType, int pageNum, ParserSubscriber<StarRolePostListBean> parserSubscriber) {
        // sortType is sent as post_type, and the page size is fixed at 20.
        return subscribe(service.fetchDimensionPosts(dimensional_id, sortType, pageNum, 20), parserSubscriber);
    }

    /**
     * 通知服务器超人已经被打赏
     */
    public io.reactivex.subscribers.DisposableSubscriber guardCredit(ParserSubscriber<StarRoleCallBean> parserSubscriber, String roleId, int credit) {
        // roleId is sent as role_id and credit as use_credit_num in a form POST to
        // dimension/credit_guard.
        return subscribe(service.guardCredit(roleId, credit), parserSubscriber);
    }

    /**
     * 超人详情
     */
    public io.reactivex.subscribers.DisposableSubscriber getRoleHeader(boolean isSelf, String roleId, ParserSubscriber<StarRoleHeaderBean> parserSubscriber) {
        // isSelf decides which parameter carries roleId, and the other is sent as an empty string.
        // For example, isSelf true with roleId "7" queries role_id= and role_user_id=7, while
        // false queries role_id=7 and role_user_id=.
        if (isSelf) {
            return subscribe(service.fetchRoleHome("", roleId), parserSubscriber);
        }
        return subscribe(service.fetchRoleHome(roleId, ""), parserSubscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber getRolePosts(String roleId, String postType, int pageNum, int rowsNum, ParserSubscriber<StarRolePostListBean> parserSubscriber) {
        // All four arguments go unchanged to role/role_guard_post_list, and the caller chooses the
        // page size.
        return subscribe(service.fetchRolePosts(roleId, postType, pageNum, rowsNum), parserSubscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber getTaPosts(String roleId, int page_num, int rows_num, ParserSubscriber<StarRoleTAPostListBean> bParserSubscriber) {
        // Uses a different endpoint from getRolePosts: role/role_post_list, with no post_type,
        // parsed into StarRoleTAPostListBean.
        return subscribe(service.fetchRoleTaPosts(roleId, page_num, rows_num), bParserSubscriber);
    }

    /**
     * fetchDimensionHome and fetchRoleHome carry the Cache-Control request header; the post lists
     * and the credit POST do not.
     */
    public interface StarRoleService {
        /**
         * 获取次元详情
         */
        @GET("dimension/dimension_home")
        @Headers("Cache-Control:public,max-age=2419200")
        io.reactivex.Flowable<ParserBean<DimensionalDetailBean>> fetchDimensionHome(@Query("dim_id") String dim_id);

        /**
         * 获取次元动态内容
         */
        @GET("dimension/dimension_post_list")
        io.reactivex.Flowable<ParserBean<StarRolePostListBean>> fetchDimensionPosts(@Query("dim_id") String dim_id,
                                                                  @Query("post_type") String sortType,
                                                                  @Query("page_num") int pageNum,
                                                                  @Query("rows_num") int rows_num);

        /**
         * 超人打赏
         */
        @FormUrlEncoded
        @POST("dimension/credit_guard")
        io.reactivex.Flowable<ParserBean<StarRoleCallBean>> guardCredit(@Field("role_id") String role_Id, @Field("use_credit_num") int credit);

        /**
         * 超人详情
         */
        @GET("role/role_home")
        @Headers("Cache-Control:public,max-age=2419200")
        io.reactivex.Flowable<ParserBean<StarRoleHeaderBean>> fetchRoleHome(@Query("role_id") String roleId,
                                                          @Query("role_user_id") String roleUserId);

        /**
         * 超人动态
         */
        @GET("role/role_guard_post_list")
        io.reactivex.Flowable<ParserBean<StarRolePostListBean>> fetchRolePosts(@Query("role_id") String roleId,
                                                             @Query("post_type") String postType,
                                                             @Query("page_num") int pageNum,
                                                             @Query("rows_num") int rowsNum);
        /**
         * TA的动态
         */
        @GET("role/role_post_list")
        io.reactivex.Flowable<ParserBean<StarRoleTAPostListBean>> fetchRoleTaPosts(@Query("role_id") String roleId,
                                                                 @Query("page_num") int page_num,
                                                                 @Query("rows_num") int rows_num);

    }
}
