/*
 * Turns one page of replies in a circle post thread into TopicCommentReplyItemBean items in
 * commentList. Reply text and users are first read into maps keyed by reply id and user id. Each
 * "data" entry is then parsed and joined with its text, its author and the user it answers, plus
 * medals, avatar frame, like state and an author badge checked against author_info. Unlike the
 * top-level list, entries are not wrapped in a try, so an exception while joining one reply leaves
 * parse.
 */
package com.sina.anime.bean.comment.topic;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 楼中楼
 */
public class TopicCommentReplyListBean extends BaseCommentListBean{
    public String user_id;
    public long create_time;

    @Override
    public BaseCommentListBean parse(Object arg, Object... args) throws Exception {
        //JSONArray :data
        //JSONObject : content_list,user_list
        if (arg != null && arg instanceof JSONObject) {
            JSONObject json = (JSONObject) arg;
            this.page_num = json.optInt("page_num");
            this.rows_num = json.optInt("rows_num");
            this.rows_total = json.optInt("rows_total");
            this.page_total = json.optInt("page_total");

            String siteImage = json.optString("site_image");
            JSONArray jsonArray = json.optJSONArray("data");
            JSONObject contentJson = json.optJSONObject("content_list");//内容
            JSONObject userJson = json.optJSONObject("user_list");//用户
            JSONObject authorJson = json.optJSONObject("author_info");//帖子作者
            JSONObject medalListJson = json.optJSONObject("medal_list");
            JSONObject medalMapListJson = json.optJSONObject("medal_map_list");
            JSONObject postReplyLikeListObject = json.optJSONObject("post_reply_like_list");
            Object userAvatarFrameListJson = json.opt("user_avatar_frame_list");//头像框

            //key:reply_id   value:reply Content
            Map<String, String> replyJsonInfoMap = new HashMap<>(16);
            //key:user_id   value:user Info
            Map<String, UserInfoBean> mapUserJson = new HashMap<>(16);

            //解析回复的内容
            if (contentJson != null){
                java.util.Iterator keyIterator = contentJson.keys();
                String replyId;
                while (keyIterator.hasNext()) {
                    replyId = (String) keyIterator.next();
                    // A content entry that is not an object makes this line throw and ends parse.
                    replyJsonInfoMap.put(replyId, contentJson.optJSONObject(replyId).optString("reply_content"));
                }
            }

            //解析用户信息
            if (userJson != null){
                java.util.Iterator keyIterator = userJson.keys();
                String userId;
                UserInfoBean bean;
                while (keyIterator.hasNext()) {
                    userId = (String) keyIterator.next();
                    bean = new UserInfoBean();
                    bean.parseInfo(userJson.optJSONObject(userId), siteImage);
                    // Passes the whole response, so each user reads VIP data from the shared
                    // top-level section.
                    bean.parseVipUserList(json);
                    mapUserJson.put(userId, bean);
                }
            }

            if (jsonArray != null){
                TopicCommentReplyItemBean bean;
                UserInfoBean uBean;
                String content;
                // Processes entries in server order and adds every one, including those whose text
                // or user was not found.
                for (int i = 0; i < jsonArray.length(); i++) {
                    bean = new TopicCommentReplyItemBean();
                    bean.parseReplyData(jsonArray.optJSONObject(i));

                    // content
                    content = replyJsonInfoMap.get(bean.reply_id);
                    // Missing text becomes "", so parseReplyContent sets isReply to false for such
                    // an item.
                    if (TextUtils.isEmpty(content))
                        content = "";
                    bean.parseReplyContent(content);

                    // user
                    uBean = mapUserJson.get(bean.userInfoBean.userId);
                    // The reply keeps the bare user id from parseReplyData when user_list has no
                    // entry for it.
                    if (uBean != null)
                        bean.userInfoBean = uBean;

                    //解析用户头像旁边的勋章图片
                    if(medalListJson != null && medalMapListJson != null){
                        JSONArray friend_usersJson = medalMapListJson.optJSONArray(bean.userInfoBean.userId);
                        bean.parseMedalIcons(medalListJson,friend_usersJson,siteImage);
                    }

                    //解析用户头像旁边的头像框图片
                    bean.parseAvatarFrame(userAvatarFrameListJson,siteImage);

                    // An empty or "0" parent user id means the reply answers the comment itself,
                    // so no parent user is looked up.
                    if (!TextUtils.isEmpty(bean.parentUserInfoBean.userId) && !"0".equals(bean.parentUserInfoBean.userId)) {
                        uBean = mapUserJson.get(bean.parentUserInfoBean.userId);
                        //设置父评论的用户信息
                        if (uBean != null)
                            bean.parentUserInfoBean = uBean;
                    }

                    //是否点赞
                    if(postReplyLikeListObject != null && postReplyLikeListObject.length() > 0){
                        // Like state is keyed by reply id, so a reply the viewer has not liked
                        // gets null.
                        JSONObject replyLikeJsonObject = postReplyLikeListObject.optJSONObject(bean.reply_id);
                        bean.parseIsZan(replyLikeJsonObject);
                    }

                    // Compares against author_info's user_id: "9" and a reply by user "9" gives
                    // the badge, while no author_info or an empty user id gives none.
                    bean.isShowAuthor = authorJson != null && (!StringUtils.isEmpty(bean.userInfoBean.userId) && bean.userInfoBean.userId.equals(authorJson.optString("user_id")));
                    this.commentList.add(bean);
                }
            }
        }
        return this;
    }
}
