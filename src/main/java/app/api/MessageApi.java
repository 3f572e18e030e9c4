package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.msg.InkListBean;
import com.sina.anime.bean.msg.MsgListBean;
import com.sina.anime.bean.msg.MyUnReadMessageNumberBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.e_2;
import io.reactivex.subscribers.a_2;

import retrofit2.q.c_2;
import retrofit2.q.f;
import retrofit2.q.o;
import retrofit2.q.t;

import sources.retrofit2.bean.customparser.ParserBean;

public class MessageApi extends BaseApi {

    /**
     * The service is built once per MessageApi instance from the shared Retrofit provider, so each
     * instance holds its own proxy.
     */
    MessageService api = RetrofitProvider.getRetrofit().d(MessageService.class);

    public MessageApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
    }


    /**
     * Comment messages are fetched 20 rows per page under action type "comment"; the like list
     * below asks for 40 rows from the same path.
     */
    public a_2 getCommentList(int page, ParserSubscriber<MsgListBean> subscriber) {
        return subscribe(api.getUserMessages(page, 20, "comment"),subscriber);
    }


    public a_2 deleteMessage(String messageId, ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.deleteUserMessage(messageId),subscriber);
    }

    public a_2 getInkList(int pageNum, ParserSubscriber<InkListBean> subscriber) {
        return subscribe(api.getNoticeList(pageNum, 20),subscriber);
    }

    public interface MessageService {

        @o("account/del_user_msg")
        @retrofit2.q.e_2
        e_2<ParserBean<ObjectBean>> deleteUserMessage(
                @c_2("message_id") String messageId
        );

        @f("account/user_msg")
        e_2<ParserBean<MsgListBean>> getUserMessages(
                @t("page_num") int pageNum,
                @t("rows_num") int pageSize,
                @t("action_type") String actionType
        );

        @f("account/user_unread_msg")
        e_2<ParserBean<MyUnReadMessageNumberBean>> getUnreadMessageCount(
                @t("action_type") String actionType
        );

        @f("notice/notice_list")
        e_2<ParserBean<InkListBean>> getNoticeList(
                @t("page_num") int pageNum,
                @t("rows_num") int rowsNum
        );

        @f("account/user_msg")
        e_2<ParserBean<MsgListBean>> getUserMessagesByPage(
                @t("page_num") int pageNum,
                @t("rows_num") int pageSize,
                @t("action_type") String actionType
        );
    }

    /**
     * The unread count is asked for action type "comment_zan" only, so it covers that type alone.
     */
    public a_2 getUnreadMessageNumber(ParserSubscriber<MyUnReadMessageNumberBean> subscriber) {
        return subscribe(api.getUnreadMessageCount("comment_zan"), subscriber);
    }

    /**
     * Reaches the same account/user_msg path as getCommentList through a second service method,
     * with 40 rows per page.
     */
    public a_2 getCommentZanList(int page, ParserSubscriber<MsgListBean> subscriber) {
        return subscribe(api.getUserMessagesByPage(page, 40, "comment_zan"), subscriber);
    }
}
