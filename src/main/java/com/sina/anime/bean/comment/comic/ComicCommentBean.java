/*
 * Builds a top-level comic comment from three maps in a list response. A comment_row supplies ids
 * and counters, the content map keyed by comment_id supplies text, and the user map keyed by
 * user_id supplies the poster. parse must run before parseReplyList, which turns each reply row
 * into a ComicCommentReplyBean, adds medals and avatar frame, and appends it to replyList.
 */
package com.sina.anime.bean.comment.comic;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicCommentBean extends BaseCommentItemBean implements Serializable {

    /**
     * getString throws JSONException when comment_id, comic_id or user_id is missing, and that
     * aborts the whole parse. isShowAuthor is true only when the given author id is non-empty and
     * equals the poster's id: author "42" and user "42" give true. best_status 2 sets isBest.
     */
    private void parseData(JSONObject data, String author_user_id) throws JSONException {
        if (data == null) return;
        comment_id = data.getString("comment_id");
        comic_id = data.getString("comic_id");
        chapter_id = data.optString("chapter_id");
        this.userInfoBean.userId = data.getString("user_id");
        this.author_user_id = author_user_id;
        isShowAuthor = !StringUtils.isEmpty(author_user_id) && author_user_id.equals(this.userInfoBean.userId);
        reply_num = data.optInt("reply_num");
        create_time = data.optLong("create_time");
        zanNum = data.optInt("comic_comment_like_num");
        isBest = data.optInt("best_status") == 2;
        comment_no = data.optLong("comment_no");
    }

    /**
     * Text is looked up by comment_id, so a comment with no content entry keeps the default "".
     */
    private void paseContent(JSONObject contenObj) throws JSONException {
        if (contenObj == null) return;
        content = contenObj.optString("comment_content");
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\n", "<br />");
            content = Html.fromHtml(content).toString();
        }
    }

    private void paseUser(JSONObject userObj, String cover_image_path) throws JSONException {
        if (userObj == null) return;
        userInfoBean.parseInfo(userObj, cover_image_path);
    }

    /**
     * Order matters: parseData sets comment_id and userId, which are the keys used to find this
     * comment's content and user objects.
     */
    public ComicCommentBean parse(@NonNull JSONObject comment_row, @NonNull JSONObject content_row, @NonNull JSONObject user_row, String cover_image_path, String author_uid) throws Exception {
        parseData(comment_row, author_uid);
        paseContent(content_row.optJSONObject(comment_id));
        paseUser(user_row.optJSONObject(userInfoBean.userId), cover_image_path);
        return this;
    }

    /**
     * reply_user_score_row is the user map used to find each reply's poster and replied-to user. A
     * reply that throws while parsing is dropped silently while the others are kept. Medals are
     * added only when both medal maps are present.
     */
    public ComicCommentBean parseReplyList(@NonNull JSONArray reply_list, @NonNull JSONObject reply_content, @NonNull JSONObject reply_user_score_row, String cover_image_path, String author_uid, JSONObject medal_data_list, JSONObject medal_map_list, Object user_avatar_frame_list) throws Exception {
        if (reply_list == null || reply_list.length() <= 0) {
            return this;
        }
        for (int i = 0; i < reply_list.length(); i++) {
            JSONObject item = reply_list.optJSONObject(i);
            ComicCommentReplyBean comicCommentReplyBean = new ComicCommentReplyBean();
            try {
                comicCommentReplyBean.parse(item, reply_content, reply_user_score_row, cover_image_path, author_uid);
                if (medal_data_list != null && medal_map_list != null) {
                    JSONArray medal_ids = medal_map_list.optJSONArray(comicCommentReplyBean.userInfoBean.userId);
                    comicCommentReplyBean.parseMedalIcons(medal_data_list, medal_ids, cover_image_path);
                }
                comicCommentReplyBean.parseAvatarFrame(user_avatar_frame_list, cover_image_path);
                replyList.add(comicCommentReplyBean);
            } catch (Exception e) {
            }
        }
        return this;
    }

    /**
     * Equality uses comment_id alone. A ComicCommentReplyBean is also a ComicCommentBean, so it
     * can compare equal to a comment with the same comment_id from this side.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof ComicCommentBean) {
            return ((ComicCommentBean) obj).comment_id.equals(comment_id);
        }
        return false;
    }

    @Override
    public boolean isThisComment(String commentId, String replyId) {
        if (comment_id == null) return false;
        return comment_id.equals(commentId) && (TextUtils.isEmpty(replyId) || "0".equals(replyId));
    }

    @Override
    public String getReplyId() {
        return "";
    }
}
