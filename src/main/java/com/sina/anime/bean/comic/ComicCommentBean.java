/*
 * Builds a comic comment from a response whose parts sit in separate maps: a data record, a
 * content map keyed by comment_id and a user map keyed by user_id. parse must read the data record
 * first, because the ids it sets choose which content and user entries are read. parseReplyList
 * then appends reply beans built from the same maps. Equality and isThisComment both identify a
 * comment by comment_id.
 */
package com.sina.anime.bean.comic;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫画评论
 */
public class ComicCommentBean extends BaseCommentItemBean implements Serializable {


    //节点ID
    public String comic_id = "0";
    /**
     * Defaults to "0". optString turns a missing key into "", so a parsed record without
     * chapter_id leaves "" here, not "0".
     */
    public String chapter_id = "0";

    public ComicCommentBean() {

    }

    /**
     * A missing content entry just leaves content unset. A missing user entry makes getJSONObject
     * throw, so the whole parse fails.
     */
    public ComicCommentBean parse(JSONObject dataObj, JSONObject contentObject, JSONObject userObject, String scheme, String auth_id) throws Exception {
        parseData(dataObj, auth_id);
        paseContent(contentObject.optJSONObject(comment_id));
        paseUser(userObject.getJSONObject(user_id), scheme);

        return this;
    }

    /**
     * 将回复列表转化为bean
     */
    public ComicCommentBean parseReplyList(JSONArray replyItemArray, JSONObject replyContentObject,
                                           JSONObject userObject, String scheme, String auth_id) throws Exception {
        // Each reply is parsed on its own and a failing one is skipped, so one bad reply does not
        // drop the others. Replies are appended, so calling this twice adds duplicates.
        if (replyItemArray != null && replyItemArray.length() > 0) {
            for (int i = 0; i < replyItemArray.length(); i++) {
                JSONObject replyItemObj = replyItemArray.optJSONObject(i);
                ComicCommentReplyBean commentReplyBean = new ComicCommentReplyBean();
                try {
                    commentReplyBean.parse(replyItemObj, replyContentObject,
                            userObject, scheme, auth_id);
                    replyList.add(commentReplyBean);
                } catch (Exception e) {

                }
            }
        }
        return this;
    }

    private void parseData(JSONObject data_object, String auth_id) throws JSONException {
        if (data_object == null) {
            return;
        }
        // comment_id, comic_id and user_id are required by getString; a missing one throws and
        // aborts the parse. chapter_id is optional.
        comment_id = data_object.getString("comment_id");
        comic_id = data_object.getString("comic_id");
        chapter_id = data_object.optString("chapter_id");
        user_id = data_object.getString("user_id");
        // True only when an author id is given and equals this comment's user_id.
        isShowAuthor = !StringUtils.isEmpty(auth_id) && user_id.equals(auth_id);

        reply_num = data_object.optInt("reply_num");
        create_time = data_object.optLong("create_time");
    }

    private void paseContent(JSONObject contentObj) throws JSONException {
        if (contentObj == null) {
            return;
        }
        content = contentObj.optString("comment_content");
        if (!TextUtils.isEmpty(content)) {
            // Newlines become <br /> before HTML parsing, which would otherwise fold them into
            // spaces. Appending "" turns the result into plain text, so "a\nb" comes back as
            // "a\nb" with markup removed.
            content = Html.fromHtml(content.replaceAll("\n", "<br />")) + "";
        }
    }

    private void paseUser(JSONObject userObject, String scheme) throws JSONException {
        if (userObject == null) {
            return;
        }
        user_nickname = userObject.optString("user_nickname");
        user_avatar = userObject.optString("user_avatar");
        user_avatar = ImageUrlUtils.buildImageUrl(user_avatar, scheme);
        user_special_desc = userObject.optString("user_special_desc");
        user_special_status = userObject.optInt("user_special_status");
    }

    @Override
    public String getReplyId() {
        // A top-level comment has no reply id.
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        if (obj instanceof ComicCommentBean) {
            ComicCommentBean commentBean = (ComicCommentBean) obj;
            if (commentBean.comment_id.equals(comment_id)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isThisComment(String comment_id, String reply_id) {
        return (this.comment_id != null && this.comment_id.equals(comment_id) &&
                (TextUtils.isEmpty(reply_id) || "0".equals(reply_id)));
    }
}
