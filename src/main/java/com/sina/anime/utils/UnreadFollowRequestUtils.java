package com.sina.anime.utils;

import androidx.annotation.NonNull;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.follow.UnreadFollowNumberBean;
import com.sina.anime.rxbus.EventFollowDot;
import com.sina.anime.sharesdk.login.LoginHelper;

import app.api.FollowApi;
import callback.ParserSubscriber;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 关注 tab 的红点：请求未读数，存为 gContext.cacheFollowDot 并广播 EventFollowDot；
 * 看过追漫/作者列表后清掉对应的数再广播
 */
public class UnreadFollowRequestUtils {

    public static void requestUnreadFollowNumber() {
        if (!LoginHelper.isLogin()) {
            return;
        }
        new FollowApi(null).getUnreadCount(new ParserSubscriber<UnreadFollowNumberBean>() {
            @Override
            protected void onSuccess(@NonNull UnreadFollowNumberBean bean, CodeMsgBean codeMsgBean) {
                EventFollowDot dot = new EventFollowDot(bean.comicNum, bean.pictureNum, bean.postNum);
                WeiBoAnimeApplication.gContext.cacheFollowDot = dot;
                dot.sendRxBus();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
            }
        });
    }

    /**
     * 追漫列表已看
     */
    public static void ignoreFan() {
        EventFollowDot dot = WeiBoAnimeApplication.gContext.cacheFollowDot;
        if (dot != null) {
            dot.clearComicNum().sendRxBus();
        }
    }

    /**
     * 关注作者列表已看
     */
    public static void ignoreBlog() {
        EventFollowDot dot = WeiBoAnimeApplication.gContext.cacheFollowDot;
        if (dot != null) {
            dot.clearBlogAuthorNum().sendRxBus();
        }
    }
}
