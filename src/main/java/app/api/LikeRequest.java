/*
 * Adds and removes likes on comments and replies for two kinds of content, comics and posts. Eight
 * wrappers share four endpoints: each comment and reply pair calls the same service method and
 * differs only in whether replyId is passed or left null. Comic calls carry comic_id and
 * chapter_id, and post calls carry post_id. Adding a like answers with a ZanBean and removing one
 * with an ObjectBean, both through the inherited subscribe.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.comic.ZanBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 评论、回复点赞接口
 */
public class LikeRequest extends BaseApi {

    /**
     * One LikeService proxy per instance, made from RetrofitProvider's Retrofit.
     */
    LikeService service = RetrofitProvider.getRetrofit().create(LikeService.class);

    /**
     * host may be null and is only passed on to BaseApi.
     */
    public LikeRequest(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 漫画评论点赞
     */
    public DisposableSubscriber addComicCommentLike(ParserSubscriber<ZanBean> callback, String comicId, String chapterId, String commentId) {
        // replyId is fixed to null, so the request targets the comment named by commentId.
        return subscribe(service.addComicLike(comicId, chapterId, commentId, null), callback);
    }

    /**
     * 漫画回复点赞
     */
    public DisposableSubscriber addComicReplyLike(ParserSubscriber<ZanBean> callback, String comicId, String chapterId, String commentId, String replyId) {
        // Same endpoint as addComicCommentLike; the extra replyId makes it a reply like. For
        // example, commentId "c" with replyId "r" likes reply r under comment c.
        return subscribe(service.addComicLike(comicId, chapterId, commentId, replyId), callback);
    }

    /**
     * 取消漫画评论点赞
     */
    public DisposableSubscriber deleteComicCommentLike(ParserSubscriber<ObjectBean> callback, String comicId, String chapterId, String commentId) {
        // Undoes addComicCommentLike: the same four fields are posted to comment/comic_zan_del,
        // with reply_id again null.
        return subscribe(service.deleteComicLike(comicId, chapterId, commentId, null), callback);
    }

    /**
     * 取消漫画回复点赞
     */
    public DisposableSubscriber deleteComicReplyLike(ParserSubscriber<ObjectBean> callback, String comicId, String chapterId, String commentId, String replyId) {
        // Undoes addComicReplyLike; pass the same commentId and replyId that were used to add the
        // like.
        return subscribe(service.deleteComicLike(comicId, chapterId, commentId, replyId), callback);
    }

    /**
     * 帖子评论点赞
     */
    public DisposableSubscriber addTopicCommentLike(ParserSubscriber<ZanBean> callback, String postId, String commentId) {
        // Post likes send post_id in place of the comic and chapter ids; reply_id stays null for a
        // comment.
        return subscribe(service.addTopicLike(postId, commentId, null), callback);
    }

    /**
     * 帖子回复点赞
     */
    public DisposableSubscriber addTopicReplyLike(ParserSubscriber<ZanBean> callback, String postId, String commentId, String replyId) {
        // Reply variant of addTopicCommentLike, with replyId filled in.
        return subscribe(service.addTopicLike(postId, commentId, replyId), callback);
    }

    /**
     * 取消帖子评论点赞
     */
    public DisposableSubscriber deleteTopicCommentLike(ParserSubscriber<ObjectBean> callback, String postId, String commentId) {
        // Posts the same fields as addTopicCommentLike, to comment/post_zan_del.
        return subscribe(service.deleteTopicLike(postId, commentId, null), callback);
    }

    /**
     * 取消帖子回复点赞
     */
    public DisposableSubscriber deleteTopicReplyLike(ParserSubscriber<ObjectBean> callback, String postId, String commentId, String replyId) {
        return subscribe(service.deleteTopicLike(postId, commentId, replyId), callback);
    }

    /**
     * reply_id 为空时为评论点赞，否则为回复点赞（Retrofit 略去空字段）
     */
    public interface LikeService {
        /**
         * Each add and delete pair uses the same field names, so a delete must carry the same ids
         * as its add.
         */
        @FormUrlEncoded
        @POST("comment/comic_zan_add")
        Flowable<ParserBean<ZanBean>> addComicLike(@Field("comic_id") String comicId, @Field("chapter_id") String chapterId,
                                                   @Field("comment_id") String commentId, @Field("reply_id") String replyId);

        @FormUrlEncoded
        @POST("comment/comic_zan_del")
        Flowable<ParserBean<ObjectBean>> deleteComicLike(@Field("comic_id") String comicId, @Field("chapter_id") String chapterId,
                                                         @Field("comment_id") String commentId, @Field("reply_id") String replyId);

        @FormUrlEncoded
        @POST("comment/post_zan_add")
        Flowable<ParserBean<ZanBean>> addTopicLike(@Field("post_id") String postId, @Field("comment_id") String commentId,
                                                   @Field("reply_id") String replyId);

        @FormUrlEncoded
        @POST("comment/post_zan_del")
        Flowable<ParserBean<ObjectBean>> deleteTopicLike(@Field("post_id") String postId, @Field("comment_id") String commentId,
                                                         @Field("reply_id") String replyId);
    }
}
