/*
 * Turns one page of replies to a single photo comment into PicCommentReplyItemBean items in
 * commentList. Each "data" entry is parsed, then joined with its text from "content" by reply id.
 * It is also joined with its author, medals and avatar frame by user id, and with the nickname of
 * the user it replies to from the same user_list. An entry that throws is skipped on its own.
 */
package com.sina.anime.bean.comment.pic;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 写真评论楼中楼
 */
public class PicCommentReplyListBean extends BaseCommentListBean {

    @Override
    public PicCommentReplyListBean parse(Object arg, Object... args) throws Exception {
        // arg must be a JSONObject or null; any other type makes this cast throw.
        JSONObject json = (JSONObject) arg;
        if (json != null) {
            String siteImage = json.optString("site_image");
            this.page_num = json.optInt("page_num");
            this.rows_num = json.optInt("rows_num");
            this.rows_total = json.optInt("rows_total");
            this.page_total = json.optInt("page_total");
            JSONArray jsonArray = json.optJSONArray("data");
            JSONObject contentJson = json.optJSONObject("content");
            JSONObject userJson = json.optJSONObject("user_list");
            JSONObject medalListJson = json.optJSONObject("medal_list");
            JSONObject medalMapListJson = json.optJSONObject("medal_map_list");
            Object userAvatarFrameListJson = json.opt("user_avatar_frame_list");//头像框

            // Page and row counts are already set, so an incomplete response still returns them
            // with an empty list.
            if (jsonArray == null || contentJson == null
                    || userJson == null || jsonArray.length() <= 0)
                return this;

            for (int i = 0; i < jsonArray.length(); i++) {
                // data
                try {
                    JSONObject replyObject = jsonArray.optJSONObject(i);
                    PicCommentReplyItemBean replyBean = new PicCommentReplyItemBean();
                    replyBean.parse(replyObject);
                    // content
                    JSONObject contentObject = contentJson.optJSONObject(replyBean.reply_id);
                    // A reply missing from content throws here, and the catch skips it.
                    replyBean.parseContent(contentObject.optString("reply_content"));
                    // user
                    JSONObject user = userJson.optJSONObject(replyBean.userInfoBean.userId);
                    replyBean.parseCommentUser(user, siteImage);

                    //解析用户头像旁边的勋章图片
                    if(medalListJson != null && medalMapListJson != null){
                        JSONArray friend_usersJson = medalMapListJson.optJSONArray(replyBean.userInfoBean.userId);
                        replyBean.parseMedalIcons(medalListJson,friend_usersJson,siteImage);
                    }

                    //解析用户头像旁边的头像框图片
                    replyBean.parseAvatarFrame(userAvatarFrameListJson,siteImage);

                    // parent
                    if (!StringUtils.isEmpty(replyBean.parent_uid))
                        replyBean.parseParentUser(userJson.optJSONObject(replyBean.parent_uid));

                    // The parent nickname set just before, when parent_uid is present, comes from
                    // the same user_list as the authors, so a parent absent there leaves it unset.
                    commentList.add(replyBean);
                } catch (Exception e) {
                    continue;
                }

            }
        }
        return this;
    }
}
