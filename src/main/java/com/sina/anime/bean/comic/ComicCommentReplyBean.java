/*
 * Builds a reply to a comic comment from the same split maps as its parent class. Its content is
 * looked up by reply_id under "reply_content", and the nickname of the user it answers is looked
 * up by parent_uid. User lookups use optJSONObject, so a missing user entry leaves the nickname
 * unset instead of failing. A reply's identity is its reply_id.
 */
package com.sina.anime.bean.comic;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫画评论回复
 */
public class ComicCommentReplyBean extends ComicCommentBean {
    //节点ID
    String reply_id = "0";
    /**
     * These default to "0"; optString makes them "" when the key is missing.
     */
    String parent_id = "0";
    String parent_uid = "0";
    String parent_user_nickname;

    public ComicCommentReplyBean() {
        // Marks this item as a reply through the inherited flag.
        isReply = true;
    }

    @Override
    public ComicCommentBean parse(JSONObject dataObj, JSONObject contentObject,
                                  JSONObject userObject, String scheme, String auth_id) throws Exception {
        // Runs this class's own private parsers. The ids must be set first, because they pick the
        // content and user entries read next.
        parseData(dataObj, auth_id);
        parseContent(contentObject.optJSONObject(reply_id));
        // With no user entry the nickname stays unset, which later gets this reply removed from
        // the list.
        parseUser(userObject.optJSONObject(user_id), scheme);
        // Stays null when the user map has no entry for parent_uid.
        parseparentUser(userObject.optJSONObject(parent_uid));
        return this;
    }

    private void parseData(JSONObject data_object, String auth_id) throws JSONException {
        if (data_object == null) {
            return;
        }
        // comment_id, reply_id, comic_id and user_id are required; a missing one throws, and
        // parseReplyList then skips this reply.
        comment_id = data_object.getString("comment_id");
        reply_id = data_object.getString("reply_id");
        parent_id = data_object.optString("parent_id");
        parent_uid = data_object.optString("parent_uid");

        comic_id = data_object.getString("comic_id");
        chapter_id = data_object.optString("chapter_id");
        user_id = data_object.getString("user_id");
        isShowAuthor = !StringUtils.isEmpty(auth_id) && user_id.equals(auth_id);

        reply_num = data_object.optInt("reply_num");
        create_time = data_object.optLong("create_time");
    }

    @Override
    public void parseContent(JSONObject contentObj) {
        if (contentObj == null) {
            return;
        }
        // Reads "reply_content" instead of "comment_content" and applies the same newline-to-<br
        // /> conversion.
        content = contentObj.optString("reply_content");
        if (!TextUtils.isEmpty(content)) {
            content = Html.fromHtml(content.replaceAll("\n", "<br />")) + "";
        }
    }

    @Override
    public String getParentUserName() {
        return parent_user_nickname;
    }

    private void parseUser(JSONObject userObject, String scheme) throws JSONException {
        if (userObject == null) {
            return;
        }
        user_nickname = userObject.optString("user_nickname");
        user_avatar = userObject.optString("user_avatar");
        user_avatar = ImageUrlUtils.buildImageUrl(user_avatar, scheme);
        user_special_status = userObject.optInt("user_special_status");
        user_special_desc = userObject.optString("user_special_desc");
    }

    private void parseparentUser(JSONObject userObject) throws JSONException {
        if (userObject == null) {
            return;
        }
        parent_user_nickname = userObject.optString("user_nickname");
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        if (obj instanceof ComicCommentReplyBean) {
            ComicCommentReplyBean commentBean = (ComicCommentReplyBean) obj;
            if (commentBean.reply_id.equals(reply_id)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    @Override
    public boolean isThisComment(String comment_id, String reply_id) {
        return (this.comment_id != null && this.comment_id.equals(comment_id) &&
                (this.reply_id != null && this.reply_id.equals(reply_id)));
    }

}
