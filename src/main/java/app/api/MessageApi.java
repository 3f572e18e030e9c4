/*
 * Wraps the account message and notice endpoints. Each public method builds a call on the nested
 * MessageService, passes it with the caller's ParserSubscriber to the inherited subscribe, and
 * returns the DisposableSubscriber that comes back. Row counts are fixed here, so callers only
 * supply a page number. Comment messages and comment_zan messages come from the same
 * account/user_msg endpoint and differ only in action_type and page size.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.msg.InkListBean;
import com.sina.anime.bean.msg.MsgListBean;
import com.sina.anime.bean.msg.MyUnReadMessageNumberBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

public class MessageApi extends BaseApi {

    /**
     * The proxy is created once per MessageApi from the shared Retrofit instance, and every method
     * on this object reuses it.
     */
    MessageService api = RetrofitProvider.getRetrofit().create(MessageService.class);

    public MessageApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
    }


    public DisposableSubscriber getCommentList(int page, ParserSubscriber<MsgListBean> subscriber) {
        // Requests 20 rows per page with action_type "comment". The page value goes to page_num
        // unchanged.
        return subscribe(api.getUserMessages(page, 20, "comment"),subscriber);
    }


    public DisposableSubscriber deleteMessage(String messageId, ParserSubscriber<ObjectBean> subscriber) {
        // The id is posted as the message_id form field. The reply is parsed as a plain
        // ObjectBean.
        return subscribe(api.deleteUserMessage(messageId),subscriber);
    }

    public DisposableSubscriber getInkList(int pageNum, ParserSubscriber<InkListBean> subscriber) {
        // Notices use their own endpoint, fixed at 20 rows per page.
        return subscribe(api.getNoticeList(pageNum, 20),subscriber);
    }

    /**
     * getUserMessages and getUserMessagesByPage declare the same path, query names and response
     * type, so either one produces the same request for equal arguments.
     */
    public interface MessageService {

        @POST("account/del_user_msg")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> deleteUserMessage(
                @Field("message_id") String messageId
        );

        @GET("account/user_msg")
        Flowable<ParserBean<MsgListBean>> getUserMessages(
                @Query("page_num") int pageNum,
                @Query("rows_num") int pageSize,
                @Query("action_type") String actionType
        );

        @GET("account/user_unread_msg")
        Flowable<ParserBean<MyUnReadMessageNumberBean>> getUnreadMessageCount(
                @Query("action_type") String actionType
        );

        @GET("notice/notice_list")
        Flowable<ParserBean<InkListBean>> getNoticeList(
                @Query("page_num") int pageNum,
                @Query("rows_num") int rowsNum
        );

        @GET("account/user_msg")
        Flowable<ParserBean<MsgListBean>> getUserMessagesByPage(
                @Query("page_num") int pageNum,
                @Query("rows_num") int pageSize,
                @Query("action_type") String actionType
        );
    }

    public DisposableSubscriber getUnreadMessageNumber(ParserSubscriber<MyUnReadMessageNumberBean> subscriber) {
        // Counts unread messages for action_type "comment_zan", the same action type that
        // getCommentZanList pages through.
        return subscribe(api.getUnreadMessageCount("comment_zan"), subscriber);
    }

    public DisposableSubscriber getCommentZanList(int page, ParserSubscriber<MsgListBean> subscriber) {
        // Uses 40 rows per page, twice the comment list's size, with action_type "comment_zan".
        return subscribe(api.getUserMessagesByPage(page, 40, "comment_zan"), subscriber);
    }
}
