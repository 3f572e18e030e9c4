/*
 * Collects the topic and post endpoints: recommended and paged topic lists, post lists, hot and
 * anli posts, post detail, liking, voting, deleting, uploading images and audio, checking content,
 * and publishing a post. The constructor builds the Retrofit service. Each public method forwards
 * its arguments to one call and returns the listener from the base subscribe helper. A few
 * wrappers fill in values themselves: page sizes come from CommonConstants, and several methods
 * take the listener first and the post id last.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.app.NullBean;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.topic.AnliListBean;
import com.sina.anime.bean.topic.CheckPostForbidBean;
import com.sina.anime.bean.topic.ComicHotPostListBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.PostListBean;
import com.sina.anime.bean.topic.RecommendTopicListBean;
import com.sina.anime.bean.topic.TopicFindListBean;
import com.sina.anime.bean.topic.UploadAudioBean;
import com.sina.anime.bean.topic.UploadImgBean;
import com.sina.anime.bean.vote.VoteResultBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;
import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

public class TopicApi extends BaseApi {

    /**
     * Each method maps to one endpoint. GET arguments become query parameters and FormUrlEncoded
     * POST arguments become form fields. uploadAudio instead sends an octet-stream body, with
     * encode_type=stream fixed in its path and audio_size as a query. Only getTopicList carries
     * the 28-day public Cache-Control header.
     */
    public interface TopicService {
        //推荐话题列表
        @GET("topic/recommend_topic_list?")
        Flowable<ParserBean<RecommendTopicListBean>> getRecommendTopicList();

        //全部话题列表
        @Headers("Cache-Control:public,max-age=2419200")
        @GET("topic/topic_list")
        Flowable<ParserBean<TopicFindListBean>> getTopicList(@retrofit2.http.Query("page_num") int page,
                                                                  @retrofit2.http.Query("rows_num") int rows,
                                                                  @retrofit2.http.Query("order_type") String orderType);

        //热门帖子列表
        @GET("topic/hot_post")
        Flowable<ParserBean<ComicHotPostListBean>> getHotPostList(@retrofit2.http.Query("comic_id") String comicId);

        //帖子列表
        @GET("topic/post_list")
        Flowable<ParserBean<PostListBean>> getPostList(@retrofit2.http.Query("topic_id") int topicId, @retrofit2.http.Query("order_type") String orderType,
                                                            @retrofit2.http.Query("page_num") int page, @retrofit2.http.Query("rows_num") int length);

        //安利帖分页列表
        @GET("topic/anli_post_list")
        Flowable<ParserBean<AnliListBean>> getAnliPostList(@retrofit2.http.Query("page_num") int page,
                                                            @retrofit2.http.Query("rows_num") int length);

        //帖子详情
        @GET("topic/post_show")
        Flowable<ParserBean<PostBean>> getPostDetail(@retrofit2.http.Query("post_id") String postId);

        //添加点赞
        @retrofit2.http.FormUrlEncoded
        @POST("topic/like_add")
        Flowable<ParserBean<ZanBean>> addLike(@Field(value = "post_id") String postId);

        //删除点赞
        @retrofit2.http.FormUrlEncoded
        @POST("topic/like_del")
        Flowable<ParserBean<ObjectBean>> removeLike(@Field(value = "post_id") String postId);

        //上传音频
        @Headers("Content-Type: application/octet-stream")
        @POST("topic/upload_audio?encode_type=stream")//音频接口，接口类型stream 固定值
        Flowable<ParserBean<UploadAudioBean>> uploadAudio(
                @retrofit2.http.Query("audio_size") String audioSize,
                @retrofit2.http.Body okhttp3.RequestBody body);

        //删除帖子
        @retrofit2.http.FormUrlEncoded
        @POST("topic/del_post")
        Flowable<ParserBean<NullBean>> deletePost(
                @Field(value = "post_id") String postId
        );

        //投票
        @retrofit2.http.FormUrlEncoded
        @POST("topic/do_vote")
        Flowable<ParserBean<VoteResultBean>> doVote(
                @Field(value = "option_id") String optionId
        );

        //上传图片
        @retrofit2.http.FormUrlEncoded
        @POST("topic/upload_image")
        Flowable<ParserBean<UploadImgBean>> uploadImage(
                @Field(value = "image_type") String imageType,
                @Field(value = "image") String image
        );

        //发布帖子
        @retrofit2.http.FormUrlEncoded
        @POST("topic/add_post")
        Flowable<ParserBean<PostBean>> addPost(
                @Field(value = "object_id") int objectId,
                @Field(value = "post_source") int source,
                @Field(value = "topic_id") int topicId,
                @Field(value = "post_content") String content,
                @Field(value = "images") JSONArray fileIds,
                @Field(value = "audio_ids") JSONArray audioIds,
                @Field(value = "topic_names") JSONArray topicNames
        );

        //检查帖子内容是否被禁止
        @retrofit2.http.FormUrlEncoded
        @POST("topic/check_post_forbid")
        Flowable<ParserBean<CheckPostForbidBean>> checkPostForbid(
                @Field(value = "post_content") String content
        );


    }

    /**
     * This field is package-private, unlike the public service fields of the other API classes, so
     * callers outside app.api must use the wrapper methods.
     */
    TopicService service;

    /**
     * The host may be null, which leaves every request from this instance unregistered.
     */
    public TopicApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().create(TopicService.class);
    }

    /**
     * 推荐话题列表
     */
    public DisposableSubscriber getRecommendTopicList(ParserSubscriber<RecommendTopicListBean> listener) {
        return subscribe(service.getRecommendTopicList(), listener);
    }

    /**
     * 安利帖列表
     */
    public DisposableSubscriber getAnliPostList(int page, ParserSubscriber<AnliListBean> listener) {
        // The caller chooses only the page. rows_num is always CommonConstants.defaultCount.
        return subscribe(service.getAnliPostList(page, CommonConstants.defaultCount), listener);
    }

    /**
     * 话题分页列表
     */
    public DisposableSubscriber getTopicList(int page, int rows, String orderType, ParserSubscriber<TopicFindListBean> listener) {
        // Unlike getAnliPostList and getPostList, this method lets the caller set the row count.
        return subscribe(service.getTopicList(page, rows, orderType), listener);
    }

    /**
     * 帖子列表
     */
    public DisposableSubscriber getPostList(int topicId, String orderType, int page, ParserSubscriber<PostListBean> listener) {
        // topicId, orderType and page pass straight through. rows_num is filled with
        // CommonConstants.pageSize, a different constant from the defaultCount used by
        // getAnliPostList.
        return subscribe(service.getPostList(topicId, orderType, page, CommonConstants.pageSize), listener);
    }

    /**
     * 热门帖子列表
     */
    public DisposableSubscriber getHotPostList(String comicId, ParserSubscriber<ComicHotPostListBean> listener) {
        return subscribe(service.getHotPostList(comicId), listener);
    }

    /**
     * 帖子点赞
     */
    public DisposableSubscriber addLike(ParserSubscriber<ZanBean> listener, String postId) {
        // Here the listener comes first and the post id last, as in deletePost, removeLike and
        // getPostDetail. The result is parsed as a ZanBean, while removeLike expects an
        // ObjectBean.
        return subscribe(service.addLike(postId), listener);
    }

    /**
     * 删除帖子
     */
    public DisposableSubscriber deletePost(ParserSubscriber<NullBean> listener, String postId) {
        return subscribe(service.deletePost(postId), listener);
    }

    /**
     * 帖子取消点赞
     */
    public DisposableSubscriber removeLike(ParserSubscriber<ObjectBean> listener, String postId) {
        return subscribe(service.removeLike(postId), listener);
    }

    /**
     * 帖子详情
     */
    public DisposableSubscriber getPostDetail(ParserSubscriber<PostBean> listener, String postId) {
        return subscribe(service.getPostDetail(postId), listener);
    }

    /**
     * 上传音频
     */
    public DisposableSubscriber uploadAudio(String audioSize, okhttp3.RequestBody body, ParserSubscriber<UploadAudioBean> listener) {
        // audioSize goes out as the audio_size query, and body is sent unchanged as the request
        // body under the application/octet-stream header.
        return subscribe(service.uploadAudio(audioSize, body), listener);
    }

    /**
     * post投票
     */
    public DisposableSubscriber doVote(String optionId, ParserSubscriber<VoteResultBean> listener) {
        // Only the chosen option id is sent. The vote outcome comes back as a VoteResultBean.
        return subscribe(service.doVote(optionId), listener);
    }

    /**
     * 上传图片
     */
    public DisposableSubscriber uploadImage(String type, String base64, ParserSubscriber<UploadImgBean> listener) {
        // The base64 argument is sent as given in the image form field, with no encoding done
        // here. type goes out as image_type.
        return subscribe(service.uploadImage(type, base64), listener);
    }

    /**
     * 发布帖子
     */
    public DisposableSubscriber addPost(int objectId, int source, int topicId, String postContent, JSONArray imgIds, JSONArray audioIds, JSONArray topicNames, ParserSubscriber<PostBean> listener) {
        // The three JSONArray values are sent as form fields in their string form. imgIds goes
        // under the field name images, audioIds under audio_ids, and topicNames under topic_names.
        return subscribe(service.addPost(objectId, source, topicId, postContent, imgIds, audioIds, topicNames), listener);
    }

    /**
     * 检查帖子内容是否被禁止
     */
    public DisposableSubscriber checkPostForbid(String content, ParserSubscriber<CheckPostForbidBean> listener) {
        // Sends the same post_content text that addPost uses, with no other fields, and receives
        // the result as a CheckPostForbidBean.
        return subscribe(service.checkPostForbid(content), listener);
    }
}
