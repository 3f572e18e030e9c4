/*
 * Reads the server response to a posted reply. It takes the reply id and pic_id from the root, ids
 * and times from reply_row, the reply text from content_row and the credit message from
 * credit_row. isThisComment treats the item as a reply, requiring both the comment id and the
 * reply id to match.
 */
package com.sina.anime.bean.comment;

import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SendReplyCommentItemBean extends BaseCommentItemBean implements Parser, Serializable {

    public String create_source = "";

    /**
     * When reply_row is present, reply_id here replaces the root value read earlier in parse,
     * becoming "" if reply_row lacks the key.
     */
    private void parseInfo(JSONObject info) {
        if (info != null) {
            topic_id = info.optString("topic_id");
            post_id = info.optString("post_id");
            comic_id = info.optString("comic_id");
            chapter_id = info.optString("chapter_id");
            comment_id = info.optString("comment_id");
            parent_id = info.optString("parent_id");
            userInfoBean.userId = info.optString("user_id");
            create_source = info.optString("create_source");
            reply_id = info.optString("reply_id");
            reply_num = info.optInt("reply_num");
            create_time = info.optLong("create_time");
            update_time = info.optLong("update_time");
            userInfoBean.parseDbInfo();
        }
    }

    /**
     * 解析content_row
     */
    private void parseContentRow(JSONObject contentInfo) {
        if (contentInfo != null) {
            content = contentInfo.optString("reply_content");
        }
    }

    //回复回包
    @Override
    public SendReplyCommentItemBean parse(Object o, Object... object) throws Exception {
        if (o != null && o instanceof JSONObject) {
            JSONObject root = (JSONObject) o;
            // Read before reply_row so reply_id still has a value when reply_row is absent.
            reply_id = root.optString("reply_id");
            this.pic_id = root.optString("pic_id");
            JSONObject replyInfo = root.optJSONObject("reply_row");//回复信息
            JSONObject contentRow = root.optJSONObject("content_row");//评论内容
            parseInfo(replyInfo);
            parseContentRow(contentRow);
            JSONObject creditRow = root.optJSONObject("credit_row");//积分
            welfareCreditBean.parse(root);
            parseCreditMessage(creditRow);
        }
        return this;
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
        // Unlike SendCommentItemBean.isComic, this ignores chapter_id, so a chapter reply is both
        // isComic and isChapter.
        return !StringUtils.isEmpty(comic_id);
    }

    /**
     * 是否是章节评论
     */
    public boolean isChapter() {
        return !StringUtils.isEmpty(comic_id) && !StringUtils.isEmpty(chapter_id);
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    @Override
    public boolean isThisComment(String commentId, String replyId) {
        if (comment_id != null && comment_id.equals(commentId) && reply_id != null && reply_id.equals(replyId)) {
            return true;
        }
        return false;
    }

    @Override
    public String getParentUserName() {
        if (parentUserInfoBean != null) {
            return parentUserInfoBean.userNickName;
        }
        return null;
    }
}
