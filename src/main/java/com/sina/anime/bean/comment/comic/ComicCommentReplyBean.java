/*
 * Parses one reply inside a comic comment's reply list. It takes ids and counters from a reply
 * row, the text from a reply-content map keyed by reply_id, and both the replier and the
 * replied-to user from one user map. Matching and equality go by reply_id, with isThisComment also
 * requiring the comment id.
 */
package com.sina.anime.bean.comment.comic;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicCommentReplyBean extends ComicCommentBean {

    public ComicCommentReplyBean() {
        super();
        // Marks every instance as a reply so shared code can tell it apart from a top-level
        // comment.
        isReply = true;
    }

    //解析回复列表中的回复数据
    private void parseData(JSONObject data, String author_user_id) throws JSONException {
        if (data == null) return;
        comment_id = data.getString("comment_id");
        reply_id = data.getString("reply_id");
        parent_id = data.optString("parent_id");
        parentUserInfoBean.userId = data.optString("parent_uid");
        comic_id = data.getString("comic_id");
        chapter_id = data.optString("chapter_id");
        this.userInfoBean.userId = data.getString("user_id");
        this.author_user_id = author_user_id;
        isShowAuthor = !StringUtils.isEmpty(author_user_id) && author_user_id.equals(this.userInfoBean.userId);
        reply_num = data.optInt("reply_num");
        create_time = data.optLong("create_time");
        zanNum = data.optInt("comic_reply_like_num");
        isBest = data.optInt("best_status") == 2;
        comment_no = data.optLong("comment_no");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        boolean result = obj instanceof ComicCommentReplyBean;
        if (result) {
            return ((ComicCommentReplyBean) obj).reply_id.equals(reply_id);
        }
        return false;
    }

    @Override
    public boolean isThisComment(String commentId, String replyId) {
        if (comment_id != null && comment_id.equals(commentId) && reply_id != null && reply_id.equals(replyId)) {
            return true;
        }
        return false;
    }

    private void parseUser(JSONObject userObj, String cover_image_path) throws JSONException {
        if (userObj == null) return;
        userInfoBean.parseInfo(userObj, cover_image_path);
    }

    private void parseparentUser(JSONObject parentUserObj, String cover_image_path) throws JSONException {
        if (parentUserObj == null) return;
        parentUserInfoBean.parseInfo(parentUserObj, cover_image_path);
    }

    @Override
    public void parseContent(JSONObject contenObj) {
        if (contenObj == null) return;
        content = contenObj.optString("reply_content");
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\n", "<br />");
            content = Html.fromHtml(content).toString();
        }
    }

    @Override
    public ComicCommentBean parse(@NonNull JSONObject reply_row, @NonNull JSONObject reply_content, @NonNull JSONObject reply_user_score_row, String cover_image_path, String author_uid) throws Exception {
        parseData(reply_row, author_uid);
        parseContent(reply_content.optJSONObject(reply_id));
        parseUser(reply_user_score_row.optJSONObject(this.userInfoBean.userId), cover_image_path);
        parseparentUser(reply_user_score_row.optJSONObject(this.parentUserInfoBean.userId), cover_image_path);
        return this;
    }

    @Override
    public String getParentUserName() {
        // Returns the replied-to user's nickname filled in by parse.
        return parentUserInfoBean.userNickName;
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }
}
