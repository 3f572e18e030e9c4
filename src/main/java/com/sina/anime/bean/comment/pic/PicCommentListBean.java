/*
 * Turns one page of photo comments into PicCommentItemBean items in commentList. The response is
 * normalized: "data" holds the comment entries, while text, users, reply lists and reply text sit
 * in separate maps keyed by comment id, user id or reply id. Each comment is joined with its own
 * entries and then with up to three of its replies through parseReplyList. Medal and avatar frame
 * maps are applied to both comments and replies.
 */
package com.sina.anime.bean.comment.pic;

import com.sina.anime.bean.comment.BaseCommentListBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 写真评论集合
 */
public class PicCommentListBean extends BaseCommentListBean{

    @Override
    public PicCommentListBean parse(Object arg, Object... args) throws Exception {
        // The cast comes before the null check, so arg must be a JSONObject or null; any other
        // type throws ClassCastException out of parse.
        JSONObject json = (JSONObject) arg;
        if (json != null) {
            String siteImage = json.optString("site_image");
            this.page_num = json.optInt("page_num");
            this.rows_num = json.optInt("rows_num");
            this.rows_total = json.optInt("rows_total");
            this.page_total = json.optInt("page_total");
            JSONArray jsonArray = json.optJSONArray("data");
            JSONObject contentJson = json.optJSONObject("content");
            JSONObject replyContent = json.optJSONObject("reply_content");
            JSONObject userJson = json.optJSONObject("user_list");
            JSONObject replyList = json.optJSONObject("reply_list");

            JSONObject medalListJson = json.optJSONObject("medal_list");
            JSONObject medalMapListJson = json.optJSONObject("medal_map_list");
            Object userAvatarFrameListJson = json.opt("user_avatar_frame_list");//头像框

            if (jsonArray != null && jsonArray.length() > 0){
                PicCommentItemBean c1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // data
                    JSONObject commentObject = jsonArray.optJSONObject(i);
                    try {
                        c1 = new PicCommentItemBean();
                        c1.parse(commentObject);
                        // content
                        JSONObject dataContent = contentJson.optJSONObject(c1.comment_id);
                        c1.parseContent(dataContent.optString("comment_content"));
                        // user
                        JSONObject user = userJson.optJSONObject(c1.userInfoBean.userId);
                        c1.parseCommentUser(user, siteImage);

                        //解析用户头像旁边的勋章图片
                        if(medalListJson != null && medalMapListJson != null){
                            JSONArray friend_usersJson = medalMapListJson.optJSONArray(c1.userInfoBean.userId);
                            c1.parseMedalIcons(medalListJson,friend_usersJson,siteImage);
                        }

                        //解析用户头像旁边的头像框图片
                        c1.parseAvatarFrame(userAvatarFrameListJson,siteImage);

                        // reply list
                        c1.parseReplyList(replyList, replyContent, userJson, siteImage,
                                medalListJson,medalMapListJson,userAvatarFrameListJson);

                        // Added last, so only a comment whose every step succeeded reaches the
                        // list.
                        this.commentList.add(c1);
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }
        return this;
    }
}
