/*
 * A comment on a picture, parsed from one comment JSON object, with its replies attached from
 * separate lookup maps. parse fills the ids, counts and times. parseReplyList then finds the reply
 * array by comment_id, so parse must run first. parseCommentUser fills the author from a user map.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.tortetor.common.utils.ImageUrlUtils;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片评论
 */

public class PicCommentItemBean extends BaseCommentItemBean {
    public String pic_id;

    public PicCommentItemBean() {
    }

    /**
     * comment_id and user_id use getString and throw if the key is absent. A non-numeric reply_num
     * throws from Integer.valueOf, and an empty one leaves reply_num unchanged.
     */
    public void parse(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }
        comment_id = object.getString("comment_id");
        String reply_num_str = object.optString("reply_num");
        create_time = object.optLong("create_time");
        update_time = object.optLong("update_time");
        if (!TextUtils.isEmpty(reply_num_str)) {
            reply_num = Integer.valueOf(reply_num_str);
        }
        user_id = object.getString("user_id");
    }

    /**
     * Replaces replyList only when the reply array for comment_id is non-empty. If any map is null
     * or there is no comment id, the existing list is kept.
     */
    public void parseReplyList(JSONObject indexReplyObject, JSONObject replyContentMap, JSONObject replyUserMap, String siteImage) {

        if (indexReplyObject == null || replyContentMap == null || replyUserMap == null) {
            return;
        }
        JSONArray replyArray = null;

        if (!StringUtils.isEmpty(comment_id)) {
            replyArray = indexReplyObject.optJSONArray(comment_id);
        }

        if (replyArray != null && replyArray.length() > 0) {

            this.replyList = new ArrayList<>();
            for (int i = 0; i < replyArray.length(); i++) {
                PicCommentReplyItemBean replyItemBean;
                JSONObject object = null;
                try {
                    object = replyArray.optJSONObject(i);
                    replyItemBean = new PicCommentReplyItemBean();
                    replyItemBean.parse(object);
                    // An item whose reply_id has no entry in replyContentMap throws here and is
                    // skipped by the catch.
                    replyItemBean.parseContent(replyContentMap.optJSONObject(replyItemBean.reply_id).optString("reply_content"));
                    replyItemBean.parseCommentUser(replyUserMap.optJSONObject(replyItemBean.user_id), siteImage);

                    // Only indexes 0 to 2 are added, so at most three replies are kept; a skipped
                    // entry among them does not make room for a later one.
                    if (i <= 2) {
                        replyList.add(replyItemBean);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void parseCommentUser(JSONObject userObject, String useImage) {
        if (userObject != null) {
            user_id = userObject.optString("user_id");
            user_nickname = userObject.optString("user_nickname");
            user_avatar = userObject.optString("user_avatar");
            user_avatar = ImageUrlUtils.getFullImageUrl(user_avatar, useImage);
            user_special_desc = userObject.optString("user_special_desc");
            user_special_status = userObject.optInt("user_special_status");
        }
    }

    @Override
    public String getReplyId() {
        return null;
    }

    /**
     * Matches when the first argument equals comment_id and replyId is empty or "0". For example,
     * ("9", "0") matches comment 9, but ("9", "12") does not.
     */
    @Override
    public boolean isThisComment(String postId,String replyId) {
        if (comment_id != null && comment_id.equals(postId)) {
            return (TextUtils.isEmpty(replyId) || "0".equals(replyId));
        }
        return false;
    }
}
