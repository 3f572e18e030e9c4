/*
 * Holds one top-level photo comment and builds it from several response sections. parse reads the
 * entry's ids, times and reply count, parseCommentUser fills in the author from the user map, and
 * parseReplyList picks this comment's replies out of a map keyed by comment_id. parse must run
 * before the other two, since they key on the comment_id and user id it sets.
 */
package com.sina.anime.bean.comment.pic;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论一级list的 Item - data
 */
public class PicCommentItemBean extends BaseCommentItemBean {
    public String pic_id;

    public void parse(JSONObject json) throws Exception {
        if (json == null)
            return;
        // getString throws when comment_id or user_id is missing; the exception leaves parse and
        // the caller drops the whole comment.
        comment_id = json.getString("comment_id");
        String replyNumString = json.optString("reply_num");
        create_time = json.optLong("create_time");
        update_time = json.optLong("update_time");

        // reply_num keeps its prior value when the key is absent, and a non-numeric string makes
        // Integer.valueOf throw.
        if (!TextUtils.isEmpty(replyNumString)) {
            reply_num = Integer.valueOf(replyNumString);
        }

        userInfoBean.userId = json.getString("user_id");
    }

    public void parseCommentUser(JSONObject json, String siteImage) {
        if (json != null){
            userInfoBean.parseInfo(json, siteImage);
        }
    }

    //评论的回复列表
    public void parseReplyList(JSONObject replyList, JSONObject replyContentList,
                               JSONObject userList, String siteImage,
                               JSONObject medalListJson,JSONObject medalMapListJson,
                               Object userAvatarFrameListJson) {
        if (replyList == null || replyContentList == null || userList == null)
            return;

        JSONArray jsonArray = null;
        // Without a comment id there is no key to look up, so no reply list is built and replyList
        // keeps its prior value.
        if (!StringUtils.isEmpty(comment_id))
            jsonArray = replyList.optJSONArray(comment_id);

        if (jsonArray != null && jsonArray.length() > 0) {
            PicCommentReplyItemBean replyBean;
            // Replaced only when replies exist, so a comment without replies keeps whatever list
            // it already had.
            this.replyList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // data
                    JSONObject replyObject = jsonArray.optJSONObject(i);
                    replyBean = new PicCommentReplyItemBean();
                    replyBean.parse(replyObject);
                    // content
                    JSONObject replyContent = replyContentList.optJSONObject(replyBean.reply_id);
                    // A reply with no entry in replyContentList makes this line throw, and the
                    // catch skips that reply.
                    replyBean.parseContent(replyContent.optString("reply_content"));
                    // user
                    JSONObject replyCommentUser = userList.optJSONObject(replyBean.userInfoBean.userId);
                    replyBean.parseCommentUser(replyCommentUser, siteImage);

                    //解析用户头像旁边的勋章图片
                    if(medalListJson != null && medalMapListJson != null){
                        JSONArray friend_usersJson = medalMapListJson.optJSONArray(replyBean.userInfoBean.userId);
                        replyBean.parseMedalIcons(medalListJson,friend_usersJson,siteImage);
                    }

                    //解析用户头像旁边的头像框图片
                    replyBean.parseAvatarFrame(userAvatarFrameListJson,siteImage);

                    // 只保留前三条回复
                    if (i > 2)
                        continue;
                    // The index check above keeps indexes 0 to 2, so five replies give three. The
                    // cut goes by index, so a failing reply among the first three is not filled in
                    // by a later one.
                    this.replyList.add(replyBean);
                } catch (Exception e) {
                    continue;
                }
            }
        }
    }

    @Override
    public String getReplyId() {
        return "";
    }

    @Override
    public boolean isThisComment(String commentId, String replyId) {
        // A blank or "0" reply id means a top-level comment is being asked for. For example,
        // ("12", "0") matches comment 12 but ("12", "7") does not.
        return comment_id != null && comment_id.equals(commentId)
                && (TextUtils.isEmpty(replyId) || "0".equals(replyId));
    }
}
