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

import io.reactivex.e_2;
import io.reactivex.subscribers.a_2;

import org.json.JSONArray;

import retrofit2.q.c_2;
import retrofit2.q.f;
import retrofit2.q.k;
import retrofit2.q.o;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * Every public method here builds one request through TopicService, passes it to BaseApi.subscribe
 * and returns the same listener it was given.
 */
public class TopicApi extends BaseApi {

    /**
     * Only getTopicList sends a Cache-Control header. Its max-age=2419200 seconds is 28 days
     * (2419200 / 86400). The other topic requests send no cache header.
     */
    public interface TopicService {
        //推荐话题列表
        @f("topic/recommend_topic_list?")
        e_2<ParserBean<RecommendTopicListBean>> getRecommendTopicList();

        //全部话题列表
        @k("Cache-Control:public,max-age=2419200")
        @f("topic/topic_list")
        e_2<ParserBean<TopicFindListBean>> getTopicList(@retrofit2.q.t("page_num") int page,
                                                                  @retrofit2.q.t("rows_num") int rows,
                                                                  @retrofit2.q.t("order_type") String orderType);

        //热门帖子列表
        @f("topic/hot_post")
        e_2<ParserBean<ComicHotPostListBean>> getHotPostList(@retrofit2.q.t("comic_id") String comicId);

        //帖子列表
        @f("topic/post_list")
        e_2<ParserBean<PostListBean>> getPostList(@retrofit2.q.t("topic_id") int topicId, @retrofit2.q.t("order_type") String orderType,
                                                            @retrofit2.q.t("page_num") int page, @retrofit2.q.t("rows_num") int length);

        //安利帖分页列表
        @f("topic/anli_post_list")
        e_2<ParserBean<AnliListBean>> getAnliPostList(@retrofit2.q.t("page_num") int page,
                                                            @retrofit2.q.t("rows_num") int length);

        //帖子详情
        @f("topic/post_show")
        e_2<ParserBean<PostBean>> getPostDetail(@retrofit2.q.t("post_id") String postId);

        //添加点赞
        @retrofit2.q.e_2
        @o("topic/like_add")
        e_2<ParserBean<ZanBean>> addLike(@c_2(value = "post_id") String postId);

        //删除点赞
        @retrofit2.q.e_2
        @o("topic/like_del")
        e_2<ParserBean<ObjectBean>> removeLike(@c_2(value = "post_id") String postId);

        //上传音频
        @k("Content-Type: application/octet-stream")
        @o("topic/upload_audio?encode_type=stream")//音频接口，接口类型stream 固定值
        e_2<ParserBean<UploadAudioBean>> uploadAudio(
                @retrofit2.q.t("audio_size") String audioSize,
                @retrofit2.q.a_2 okhttp3.a0 body);

        //删除帖子
        @retrofit2.q.e_2
        @o("topic/del_post")
        e_2<ParserBean<NullBean>> deletePost(
                @c_2(value = "post_id") String postId
        );

        //投票
        @retrofit2.q.e_2
        @o("topic/do_vote")
        e_2<ParserBean<VoteResultBean>> doVote(
                @c_2(value = "option_id") String optionId
        );

        //上传图片
        @retrofit2.q.e_2
        @o("topic/upload_image")
        e_2<ParserBean<UploadImgBean>> uploadImage(
                @c_2(value = "image_type") String imageType,
                @c_2(value = "image") String image
        );

        //发布帖子
        @retrofit2.q.e_2
        @o("topic/add_post")
        e_2<ParserBean<PostBean>> addPost(
                @c_2(value = "object_id") int objectId,
                @c_2(value = "post_source") int source,
                @c_2(value = "topic_id") int topicId,
                @c_2(value = "post_content") String content,
                @c_2(value = "images") JSONArray fileIds,
                @c_2(value = "audio_ids") JSONArray audioIds,
                @c_2(value = "topic_names") JSONArray topicNames
        );

        //检查帖子内容是否被禁止
        @retrofit2.q.e_2
        @o("topic/check_post_forbid")
        e_2<ParserBean<CheckPostForbidBean>> checkPostForbid(
                @c_2(value = "post_content") String content
        );


    }

    /**
     * This field is package-private, unlike the public service fields in the other API classes. It
     * is assigned once, in the constructor.
     */
    TopicService service;

    /**
     * A null host is allowed. Subscribers are then never registered with any host, and the
     * returned listener is the caller's only handle on the request.
     */
    public TopicApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().d(TopicService.class);
    }

    /**
     * 推荐话题列表
     */
    public a_2 getRecommendTopicList(ParserSubscriber<RecommendTopicListBean> listener) {
        return subscribe(service.getRecommendTopicList(), listener);
    }

    /**
     * 安利帖列表
     */
    public a_2 getAnliPostList(int page, ParserSubscriber<AnliListBean> listener) {
        // The page size is fixed to CommonConstants.defaultCount, so the caller chooses only the
        // page number.
        return subscribe(service.getAnliPostList(page, CommonConstants.defaultCount), listener);
    }

    /**
     * 话题分页列表
     */
    public a_2 getTopicList(int page, int rows, String orderType, ParserSubscriber<TopicFindListBean> listener) {
        // Here the caller supplies rows, so page size is not fixed by a constant as it is in the
        // other list methods.
        return subscribe(service.getTopicList(page, rows, orderType), listener);
    }

    /**
     * 帖子列表
     */
    public a_2 getPostList(int topicId, String orderType, int page, ParserSubscriber<PostListBean> listener) {
        // The page size comes from CommonConstants.pageSize, not the defaultCount used by
        // getAnliPostList. Changing either constant affects only its own list.
        return subscribe(service.getPostList(topicId, orderType, page, CommonConstants.pageSize), listener);
    }

    /**
     * 热门帖子列表
     */
    public a_2 getHotPostList(String comicId, ParserSubscriber<ComicHotPostListBean> listener) {
        return subscribe(service.getHotPostList(comicId), listener);
    }

    /**
     * 帖子点赞
     */
    public a_2 addLike(ParserSubscriber<ZanBean> listener, String postId) {
        // The listener comes first in addLike, deletePost, removeLike and getPostDetail, and last
        // in the other methods.
        return subscribe(service.addLike(postId), listener);
    }

    /**
     * 删除帖子
     */
    public a_2 deletePost(ParserSubscriber<NullBean> listener, String postId) {
        return subscribe(service.deletePost(postId), listener);
    }

    /**
     * 帖子取消点赞
     */
    public a_2 removeLike(ParserSubscriber<ObjectBean> listener, String postId) {
        return subscribe(service.removeLike(postId), listener);
    }

    /**
     * 帖子详情
     */
    public a_2 getPostDetail(ParserSubscriber<PostBean> listener, String postId) {
        return subscribe(service.getPostDetail(postId), listener);
    }

    /**
     * 上传音频
     */
    public a_2 uploadAudio(String audioSize, okhttp3.a0 body, ParserSubscriber<UploadAudioBean> listener) {
        // audioSize is sent as a query value, separate from the body. The body is posted as given
        // with Content-Type application/octet-stream. encode_type=stream is fixed in the path.
        return subscribe(service.uploadAudio(audioSize, body), listener);
    }

    /**
     * post投票
     */
    public a_2 doVote(String optionId, ParserSubscriber<VoteResultBean> listener) {
        return subscribe(service.doVote(optionId), listener);
    }

    /**
     * 上传图片
     */
    public a_2 uploadImage(String type, String base64, ParserSubscriber<UploadImgBean> listener) {
        // The base64 string is sent in the "image" field and type in "image_type". Nothing here
        // checks or converts either value.
        return subscribe(service.uploadImage(type, base64), listener);
    }

    /**
     * 发布帖子
     */
    public a_2 addPost(int objectId, int source, int topicId, String postContent, JSONArray imgIds, JSONArray audioIds, JSONArray topicNames, ParserSubscriber<PostBean> listener) {
        // imgIds, audioIds and topicNames are passed unchanged as the images, audio_ids and
        // topic_names fields.
        return subscribe(service.addPost(objectId, source, topicId, postContent, imgIds, audioIds, topicNames), listener);
    }

    /**
     * 检查帖子内容是否被禁止
     */
    public a_2 checkPostForbid(String content, ParserSubscriber<CheckPostForbidBean> listener) {
        // The content goes out in post_content, the same field name that addPost uses for the post
        // body.
        return subscribe(service.checkPostForbid(content), listener);
    }
}
