/*
 * Wraps the comment, reply and news endpoints. Comment and reply lists are fetched with their data
 * object kept raw in RawData, and parseAs then parses it again into a bean chosen by source, so
 * one endpoint serves picture, post and comic lists. The other calls parse straight into their own
 * bean type. Sending a reply and deleting read commentId and replyId from a BaseCommentItemBean
 * and send reply_id only when that item is itself a reply. Every call ends in the inherited
 * subscribe with the caller's ParserSubscriber.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.comment.SendCommentItemBean;
import com.sina.anime.bean.comment.SendReplyCommentItemBean;
import com.sina.anime.bean.comment.comic.ComicCommentListBean;
import com.sina.anime.bean.comment.comic.ComicCommentReplyListBean;
import com.sina.anime.bean.comment.pic.PicCommentListBean;
import com.sina.anime.bean.comment.pic.PicCommentReplyListBean;
import com.sina.anime.bean.comment.topic.TopicCommentListBean;
import com.sina.anime.bean.comment.topic.TopicCommentReplyListBean;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.info.InfoDetailBean;
import com.sina.anime.bean.info.InfoPageResult;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 评论相关接口。source（评论来源）：2 图片，3 漫画，4 帖子，5 微分享；
 * objectId1/objectId2 为来源对象的 id（漫画时为 comic_id/chapter_id）
 */
public class CommentRequest extends BaseApi {

    /**
     * One CommentService proxy per instance, built from RetrofitProvider's Retrofit when the
     * object is created.
     */
    CommentService service = RetrofitProvider.getRetrofit().create(CommentService.class);

    /**
     * host may be null and is only handed on to BaseApi.
     */
    public CommentRequest(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 评论列表
     */
    public DisposableSubscriber getCommentList(int source, String objectId1, String objectId2, int page, int rows,
                                               String orderType, String commentIds, ParserSubscriber<BaseCommentListBean> callback) {
        // The bean is chosen by source and created inside map, so each emission gets its own
        // instance: source 2 gives PicCommentListBean, 4 gives TopicCommentListBean, and any other
        // value, such as 3 or 5, gives ComicCommentListBean. An exception thrown while parsing
        // inside map turns the stream into an error instead of a result.
        return subscribe(service.getCommentList(source, objectId1, objectId2, page, rows, orderType, commentIds)
                .map(bean -> parseAs(bean, source == 2 ? new PicCommentListBean()
                        : source == 4 ? new TopicCommentListBean() : new ComicCommentListBean())), callback);
    }

    /**
     * The list bean is abstract: each source has its own parser (2 picture, 4 post, others comic),
     * so the raw data object is parsed again into the source's bean.
     */
    private static ParserBean<BaseCommentListBean> parseAs(ParserBean<RawData> raw, BaseCommentListBean bean) throws Exception {
        // A new ParserBean is built, so the typed result does not share the RawData wrapper.
        ParserBean<BaseCommentListBean> result = new ParserBean<>();
        // The server's code and message are copied unchanged, so the callback sees the same status
        // as the raw response.
        result.mCodeMsgBean = raw.mCodeMsgBean;
        // When the response has no data object, or that object holds null, parse is skipped but
        // the bean is still attached below, so the callback receives an empty bean rather than
        // null.
        if (raw.mData != null && raw.mData.data != null) {
            // The return value of parse is not kept; the result is read from bean itself, so each
            // bean's parse must fill the instance it is called on.
            bean.parse(raw.mData.data);
        }
        result.mData = bean;
        return result;
    }

    /**
     * Keeps the response's data object as it came, for parseAs.
     */
    public static class RawData implements Parser<RawData> {
        /**
         * Holds the value of the response's data member, whatever its JSON type, untouched until
         * parseAs reads it.
         */
        Object data;

        @Override
        public RawData parse(Object json, Object... extra) {
            // No member is read and extra is ignored; the real parsing is left to the
            // source-specific bean in parseAs.
            data = json;
            return this;
        }
    }

    /**
     * 回复列表
     */
    public DisposableSubscriber getReplyList(int source, String commentId, int page, int rows, ParserSubscriber<BaseCommentListBean> callback) {
        // Same choice as getCommentList, but with reply beans: 2 gives PicCommentReplyListBean, 4
        // gives TopicCommentReplyListBean, and anything else gives ComicCommentReplyListBean.
        return subscribe(service.getReplyList(source, commentId, page, rows)
                .map(bean -> parseAs(bean, source == 2 ? new PicCommentReplyListBean()
                        : source == 4 ? new TopicCommentReplyListBean() : new ComicCommentReplyListBean())), callback);
    }

    /**
     * 发表评论
     */
    public DisposableSubscriber sendComment(int source, String objectId1, String objectId2, String content, ParserSubscriber<SendCommentItemBean> callback) {
        // When objectId2 is null, Retrofit leaves object_id2 out of the form.
        return subscribe(service.sendComment(source, objectId1, objectId2, content), callback);
    }

    /**
     * 回复评论（或回复）
     */
    public DisposableSubscriber sendReplyComment(int source, String objectId1, String objectId2, BaseCommentItemBean comment,
                                                 String content, ParserSubscriber<SendReplyCommentItemBean> callback) {
        // comment must be non-null. comment_id always comes from comment.getCommentId(); reply_id
        // is getReplyId() only when comment.isReply is true and null otherwise, which Retrofit
        // drops. So a reply to a comment sends no reply_id, while a reply to a reply sends both
        // ids.
        return subscribe(service.sendReply(source, objectId1, objectId2, comment.getCommentId(),
                comment.isReply ? comment.getReplyId() : null, content), callback);
    }

    /**
     * 回复评论（阅读器）
     */
    public DisposableSubscriber sendReply(int source, String objectId1, String objectId2, BaseCommentItemBean comment,
                                          String content, ParserSubscriber<SendReplyCommentItemBean> callback) {
        // Alias for the reader: it forwards every argument to sendReplyComment unchanged.
        return sendReplyComment(source, objectId1, objectId2, comment, content, callback);
    }

    /**
     * 删除评论或回复
     */
    public DisposableSubscriber deleteComment(int source, BaseCommentItemBean comment, ParserSubscriber<ObjectBean> callback) {
        // Same reply_id rule as sendReplyComment: a plain comment is deleted by comment_id alone,
        // and a reply by comment_id plus reply_id.
        return subscribe(service.deleteComment(source, comment.getCommentId(), comment.isReply ? comment.getReplyId() : null), callback);
    }

    /**
     * 资讯列表
     */
    public DisposableSubscriber getInfoList(int page, ParserSubscriber<InfoPageResult> callback) {
        // The page size is fixed at 20 here, not taken from a shared constant.
        return subscribe(service.getInfoList(page, 20), callback);
    }

    /**
     * 资讯详情
     */
    public DisposableSubscriber getInfoDetail(String newsId, ParserSubscriber<InfoDetailBean> callback) {
        return subscribe(service.getInfoDetail(newsId), callback);
    }

    /**
     * 资讯评论列表（source 1 资讯）
     */
    public DisposableSubscriber getInfoCommentList(String newsId, int page, ParserSubscriber<PicCommentListBean> callback) {
        // source is fixed at 1 and rows at 20. Unlike getCommentList, the response is parsed
        // straight into PicCommentListBean without parseAs, and no object_id2 is sent.
        return subscribe(service.getInfoCommentList(1, newsId, page, 20), callback);
    }

    /**
     * 资讯点赞
     */
    public DisposableSubscriber addInfoZan(String newsId, ParserSubscriber<ZanBean> callback) {
        // Posts news_id to news/zan_add; the answer is a ZanBean, as with the comic likes.
        return subscribe(service.addInfoZan(newsId), callback);
    }

    /**
     * getCommentList and getReplyList return ParserBean of RawData so that the data object stays
     * unparsed until parseAs. getInfoCommentList uses the same comment/comment_list path but is
     * typed to PicCommentListBean directly.
     */
    public interface CommentService {
        //资讯列表
        @GET("news/news_list")
        Flowable<ParserBean<InfoPageResult>> getInfoList(@Query("page_num") int page,
                                                         @Query("rows_num") int rows);

        //资讯详情
        @GET("news/news_show")
        Flowable<ParserBean<InfoDetailBean>> getInfoDetail(@Query("news_id") String newsId);

        //资讯评论列表
        @GET("comment/comment_list")
        Flowable<ParserBean<PicCommentListBean>> getInfoCommentList(@Query("source") int source,
                                                                    @Query("object_id1") String objectId1,
                                                                    @Query("page_num") int page,
                                                                    @Query("rows_num") int rows);

        //资讯点赞
        @FormUrlEncoded
        @POST("news/zan_add")
        Flowable<ParserBean<ZanBean>> addInfoZan(@Field("news_id") String newsId);

        //评论列表
        @GET("comment/comment_list")
        Flowable<ParserBean<RawData>> getCommentList(@Query("source") int source,
                                                                 @Query("object_id1") String objectId1,
                                                                 @Query("object_id2") String objectId2,
                                                                 @Query("page_num") int page,
                                                                 @Query("rows_num") int rows,
                                                                 @Query("order_type") String orderType,
                                                                 @Query("comment_ids") String commentIds);

        //回复列表
        @GET("comment/reply_list")
        Flowable<ParserBean<RawData>> getReplyList(@Query("source") int source,
                                                               @Query("comment_id") String commentId,
                                                               @Query("page_num") int page,
                                                               @Query("rows_num") int rows);

        //发表评论
        @FormUrlEncoded
        @POST("comment/add_comment")
        Flowable<ParserBean<SendCommentItemBean>> sendComment(@Field("source") int source,
                                                              @Field("object_id1") String objectId1,
                                                              @Field("object_id2") String objectId2,
                                                              @Field("content") String content);

        //回复
        @FormUrlEncoded
        @POST("comment/add_reply")
        Flowable<ParserBean<SendReplyCommentItemBean>> sendReply(@Field("source") int source,
                                                                 @Field("object_id1") String objectId1,
                                                                 @Field("object_id2") String objectId2,
                                                                 @Field("comment_id") String commentId,
                                                                 @Field("reply_id") String replyId,
                                                                 @Field("content") String content);

        //删除评论或回复
        @FormUrlEncoded
        @POST("comment/del_comment")
        Flowable<ParserBean<ObjectBean>> deleteComment(@Field("source") int source,
                                                       @Field("comment_id") String commentId,
                                                       @Field("reply_id") String replyId);
    }
}
