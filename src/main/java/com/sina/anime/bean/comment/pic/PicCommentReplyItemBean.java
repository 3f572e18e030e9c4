/*
 * One reply under a photo comment. parse reads ids and times from the data entry, and parseContent
 * turns the HTML reply text into plain text. parseCommentUser and parseParentUser fill in the
 * author and the user replied to, and isThisComment matches the reply by both comment id and reply
 * id.
 */
package com.sina.anime.bean.comment.pic;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 写真评论楼中楼的 list的 Item data
 */
public class PicCommentReplyItemBean extends BaseCommentItemBean implements Serializable {

    public String parent_uid;
    public String parent_id;
    String parent_user_nickname;

    public PicCommentReplyItemBean(){
        // Every instance is marked as a reply from construction.
        isReply = true;
    }

    @Override
    public String getParentUserName() {
        return parent_user_nickname;
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    public void parse(JSONObject json) throws Exception {
        if (json == null)
            return;

        reply_id = json.optString("reply_id");
        pic_id = json.optString("pic_id");
        comment_id = json.optString("comment_id");
        userInfoBean.userId = json.optString("user_id");
        parent_id = json.optString("parent_id");
        parent_uid = json.optString("parent_uid");
        create_time = json.optLong("create_time");
        update_time = json.optLong("update_time");
    }
    public void parseCommentUser(JSONObject json, String siteImage) {
        if (json != null)
            userInfoBean.parseInfo(json, siteImage);
    }
    @Override
    public void parseContent(String replyContent) {
        content = replyContent;
        if(!TextUtils.isEmpty(replyContent)){
            // Newlines become <br /> first because HTML parsing treats a raw newline as a space.
            // For example, "a&amp;b\nc" becomes "a&b", a line break, then "c". Empty or null text
            // is stored unchanged.
            content = Html.fromHtml(replyContent.replaceAll("\n", "<br />")).toString();
        }
    }
    public void parseParentUser(JSONObject user) throws Exception {
        if (user == null)
            return;
        parent_user_nickname = user.optString("user_nickname");
    }

    /**
     * 评论id和回复id都相同时才是同一条回复
     * @param commentId
     * @param replyId
     * @return
     */
    @Override
    public boolean isThisComment(String commentId, String replyId) {
        //判断顶层评论
        if(comment_id != null && comment_id.equals(commentId)){
            //判断楼中楼
            if (reply_id != null && reply_id.equals(replyId)){
                // A null replyId never matches, so a top-level lookup such as ("12", "0") fails
                // here unless this reply's id is "0".
                return true;
            }
        }
        return false;
    }
}
