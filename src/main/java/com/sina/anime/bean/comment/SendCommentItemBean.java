/*
 * Reads the server response to a newly posted top-level comment. The response splits into a
 * comment object with ids and times, a content object with comment_id and text, and a credit_row
 * with a credit message, while the welfare credit is read from the root. isPost, isComic and
 * isChapter classify the target from which ids are non-empty.
 */
package com.sina.anime.bean.comment;

import android.text.TextUtils;

import com.sina.anime.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SendCommentItemBean extends BaseCommentItemBean implements Parser, Serializable {
    public String create_source = "";
    public int comment_status;
    public long last_reply_time;

    /**
     * Does not set comment_id; it comes from parseContent(JSONObject) reading the content object.
     * All fields are left alone when info is null.
     */
    private void parseInfo(JSONObject info) {
        if (info != null) {
            pic_id = info.optString("pic_id");
            topic_id = info.optString("topic_id");
            post_id = info.optString("post_id");
            comic_id = info.optString("comic_id");
            chapter_id = info.optString("chapter_id");
            userInfoBean.userId = info.optString("user_id");
            create_source = info.optString("create_source");
            comment_status = info.optInt("comment_status");
            reply_num = info.optInt("reply_num");
            last_reply_time = info.optLong("last_reply_time");
            create_time = info.optLong("create_time");
            update_time = info.optLong("update_time");
            // Runs after userId is set from the response.
            userInfoBean.parseDbInfo();//填入信息
        }
    }

    @Override
    public boolean isThisComment(String commentId, String replyId) {
        if (comment_id == null) return false;
        return comment_id.equals(commentId) && (TextUtils.isEmpty(replyId) || "0".equals(replyId) || "LEVEL1".equals(replyId));
    }

    /**
     * 是否是画说
     */
    public boolean isPost() {
        return !StringUtils.isEmpty(post_id) && !StringUtils.isEmpty(topic_id);
    }

    /**
     * 是否是评漫
     */
    public boolean isComic() {
        // Requires an empty chapter_id, so isComic and isChapter are never both true.
        return !StringUtils.isEmpty(comic_id) && StringUtils.isEmpty(chapter_id);
    }

    /**
     * 是否是章节评论
     */
    public boolean isChapter() {
        return !StringUtils.isEmpty(comic_id) && !StringUtils.isEmpty(chapter_id);
    }

    //发评论回包
    @Override
    public SendCommentItemBean parse(Object o, Object... object) throws Exception {
        if (o != null && o instanceof JSONObject) {
            JSONObject root = (JSONObject) o;
            JSONObject commentInfo = root.optJSONObject("comment");
            JSONObject contentInfo = root.optJSONObject("content");
            JSONObject messageInfo = root.optJSONObject("credit_row");
            parseInfo(commentInfo);
            parseContent(contentInfo);
            parseCreditMessage(messageInfo);
            welfareCreditBean.parse(root);
        }
        return this;
    }

    @Override
    public String getReplyId() {
        return "";
    }
}
