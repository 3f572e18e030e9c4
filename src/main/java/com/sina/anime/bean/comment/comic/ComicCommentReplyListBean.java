/*
 * Turns one page of replies under a comic comment from the server JSON into ComicCommentReplyBean
 * items appended to commentList. Paging counts are copied first. Each entry of "data" is then
 * parsed together with the shared "content" and "user" maps, the post author's id and the image
 * host prefix. After that, medals, avatar frame, like state and VIP data are filled in from lookup
 * maps keyed by user id or reply id. An entry that throws is dropped and the loop goes on with the
 * rest.
 */
package com.sina.anime.bean.comment.comic;

import com.sina.anime.bean.comment.BaseCommentListBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画楼中楼
 */
public class ComicCommentReplyListBean extends BaseCommentListBean {

    @Override
    public ComicCommentReplyListBean parse(Object arg, Object... args) throws Exception {
        // Any other argument type leaves the bean untouched and returns it as it is.
        if (arg instanceof JSONObject) {
            JSONObject json = (JSONObject) arg;
            String siteImage = json.optString("site_image");
            this.page_num = json.optInt("page_num");
            this.page_total = json.optInt("page_total");
            this.rows_num = json.optInt("rows_num");
            this.rows_total = json.optInt("rows_total");
            JSONArray jsonArray = json.optJSONArray("data");
            JSONObject contentJson = json.optJSONObject("content");
            JSONObject userJson = json.optJSONObject("user");
            // 获取勋章列表
            JSONObject medalListJson = json.optJSONObject("medal_list");
            JSONObject medalMapListJson = json.optJSONObject("medal_map_list");
            Object userAvatarFrameListJson = json.opt("user_avatar_frame_list");//头像框
            JSONObject authorJsonObject = json.optJSONObject("author_info");

            //回复点赞
            JSONObject comicCommentReplyLikeListObject = json.optJSONObject("comic_reply_like_list");
            // Stays empty when author_info is absent, so each reply is handed "" as the author id.
            String authorId = "";
            if(authorJsonObject != null){
                authorId = authorJsonObject.optString("user_id");
            }

            // Paging fields are already set at this point, so an early return still reports page
            // and row counts with an empty list.
            if (jsonArray == null || jsonArray.length() <= 0 || contentJson == null
                    || userJson == null)
                return this;

            for (int i = 0; i < jsonArray.length(); i++) {
                // data
                ComicCommentReplyBean replyBean = new ComicCommentReplyBean();
                try {
                    JSONObject replyObject = jsonArray.optJSONObject(i);
                    // Must run first, because the medal and like lookups below key on the user id
                    // and reply id that this call fills in.
                    replyBean.parse(replyObject,contentJson,userJson,siteImage,authorId);

                    //解析用户头像旁边的勋章图片
                    if(medalListJson != null && medalMapListJson != null){
                        JSONArray friend_usersJson = medalMapListJson.optJSONArray(replyBean.userInfoBean.userId);
                        replyBean.parseMedalIcons(medalListJson,friend_usersJson,siteImage);
                    }

                    //解析用户头像旁边的头像框图片
                    replyBean.parseAvatarFrame(userAvatarFrameListJson,siteImage);

                    //是否点赞
                    if(comicCommentReplyLikeListObject != null && comicCommentReplyLikeListObject.length() > 0){
                        // A reply the viewer has not liked has no key here, so parseIsZan gets
                        // null.
                        JSONObject replyLikeJsonObject = comicCommentReplyLikeListObject.optJSONObject(replyBean.getReplyId());
                        replyBean.parseIsZan(replyLikeJsonObject);
                    }

                    //添加VipJson
                    replyBean.userInfoBean.parseVipUserList(json);

                    // Reached only after every step above has succeeded; the VIP step just before
                    // it reads the whole response rather than one entry.
                    commentList.add(replyBean);
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return this;
    }
}
