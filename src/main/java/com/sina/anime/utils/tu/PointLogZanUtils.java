/*
 * Reports like clicks through PointLog.upload under the same codes and keys, for both the
 * explicit-argument path and the comment-listener path. obj_comment_zan_click derives the praise
 * type from getPraise_type and the two ids from getId, both of which switch on the params' mType.
 */
package com.sina.anime.utils.tu;

import com.sina.anime.ui.helper.ZanCommentListenerParams;
import com.tortetor.common.bean.statistic.PointLog;

//点赞
public class PointLogZanUtils {
    /**
     * 点赞类型 为漫画
     */
    public static final String praise_type_comic = "comic";

    /**
     * 点赞类型 为出去漫画外的其它区域
     */
    public static final String praise_type_post = "post";

    /**
     * 点赞-点击赞
     */
    public static void post_zan_click(String praise_type, String id, String type, boolean add_status) {
        // add_status true sends praise_status "0", false sends "1"; type goes under "extraId".
        PointLog.upload(new String[]{"praise_type", "praise_status", "id", "extraId"},
                new String[]{praise_type, add_status ? "0" : "1", id, type},
                "99", "036", "001");
    }

    /**
     * 评论区域点赞
     */
    public static void obj_comment_zan_click(ZanCommentListenerParams params) {
        // getId is called twice, and each call builds a fresh array; index 0 is the liked id and
        // index 1 the comic or topic id.
        PointLog.upload(new String[]{"praise_type", "praise_status", "id", "extraId"},
                new String[]{getPraise_type(params), params.isAddZan ? "0" : "1", getId(params)[0], getId(params)[1]},
                "99", "036", "001");
    }

    /**
     * 获取点赞类型参数，1、2 为漫画，3、4 为帖子
     */
    private static String getPraise_type(ZanCommentListenerParams params) {
        // Types 1 and 2 give "comic", types 3 and 4 give "post", and any other value gives an
        // empty string.
        switch (params.mType) {
            case 1:
                return praise_type_comic;
            case 2:
                return praise_type_comic;
            case 3:
                return praise_type_post;
            case 4:
                return praise_type_post;
        }
        return "";
    }


    /**
     * 获取点赞和话题id参数，2、4 为回复，其余取评论id
     */
    private static String[] getId(ZanCommentListenerParams params) {
        String[] id = new String[]{"", ""};
        switch (params.mType) {
            // Types 2 and 4 use the reply id; every other value, including ones outside 1..4, uses
            // the comment id.
            case 2:
                id[0] = params.mReplyId;
                break;
            case 4:
                id[0] = params.mReplyId;
                break;
            default:
                id[0] = params.mCommentId;
                break;
        }

        // id[1] stays "" for types outside 1..4.
        switch (params.mType) {
            case 1:
                id[1] = params.mComicId;
                break;
            case 2:
                id[1] = params.mComicId;
                break;
            case 3:
                id[1] = params.mTopicId;
                break;
            case 4:
                id[1] = params.mTopicId;
                break;
        }
        return id;
    }

}
