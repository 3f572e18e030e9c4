/*
 * Turns one page of circle post comments, each with its replies, into TopicCommentItemBean items
 * in commentList. The response is normalized, so parsing runs in four passes whose order matters.
 * First, users go into a map by user id. Second, reply text goes into a map by reply id. Third,
 * reply entries are grouped by comment id and joined with user, parent user and text from the
 * first two maps. Last, the top-level comments take their user from the first map and their
 * replies from the third. Comments and replies also get medals, avatar frame and an author badge
 * checked against author_info.
 */
package com.sina.anime.bean.comment.topic;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讨论列表
 */
public class TopicCommentListBean extends BaseCommentListBean {

    @Override
    public BaseCommentListBean parse(Object arg, Object... args) throws Exception {
        //JSONArray : data
        //JSONObject : content_list,reply_list,reply_content_list,user_list
        if (arg != null && arg instanceof JSONObject) {
            JSONObject json = (JSONObject) arg;
            this.page_num = json.optInt("page_num");
            this.rows_num = json.optInt("rows_num");
            this.rows_total = json.optInt("rows_total");
            this.page_total = json.optInt("page_total");
            JSONArray jsonArray = json.optJSONArray("data");
            JSONObject contentJson = json.optJSONObject("content_list");
            JSONObject replyJson = json.optJSONObject("reply_list");
            JSONObject replyContentJson = json.optJSONObject("reply_content_list");
            JSONObject userJson = json.optJSONObject("user_list");

            JSONObject authorJson = json.optJSONObject("author_info");
            String siteImage = json.optString("site_image");
            JSONObject medalListJson = json.optJSONObject("medal_list");
            JSONObject medalMapListJson = json.optJSONObject("medal_map_list");
            JSONObject postLikeJson = json.optJSONObject("post_comment_like_list");
            Object userAvatarFrameListJson = json.opt("user_avatar_frame_list");//头像框


            //key:user_id   value:记录用户信息
            Map<String, UserInfoBean> userJsonInfoMap = new HashMap<>(16);
            //key:reply_id   value:记录数据
            Map<String, TopicCommentReplyItemBean> replyJsonInfoMap = new HashMap<>(16);
            //key : comment_id   value:reply data List
            Map<String, List<TopicCommentReplyItemBean>> replyListMap = new HashMap<>(16);

            //解析所有用户列表,记录用户信息
            if (userJson != null){
                java.util.Iterator keyIterator = userJson.keys();
                String userId;
                UserInfoBean bean;
                while (keyIterator.hasNext()) {
                    userId = (String) keyIterator.next();
                    bean = new UserInfoBean();
                    bean.parseInfo(userJson.optJSONObject(userId), siteImage);
                    // Gets the whole response, so each user reads VIP data from the shared
                    // top-level section.
                    bean.parseVipUserList(json);
                    userJsonInfoMap.put(userId, bean);
                }
            }

            //解析所有回复的内容
            if (replyContentJson != null){
                java.util.Iterator keyIterator = replyContentJson.keys();
                String replyId;
                while (keyIterator.hasNext()) {
                    replyId = (String) keyIterator.next();
                    // This bean only carries the text; the reply entries built below copy its
                    // content by reply id.
                    replyJsonInfoMap.put(replyId, new TopicCommentReplyItemBean().parseReplyContent(replyContentJson.optJSONObject(replyId)));
                }
            }

            //解析回复列表，回复数据，包含了回复回复
            if (replyJson != null){
                java.util.Iterator keyIterator = replyJson.keys();
                String commentId;
                while (keyIterator.hasNext()) {
                    commentId = (String) keyIterator.next();

                    // A new list per comment id keeps that comment's replies in the server's
                    // order.
                    List<TopicCommentReplyItemBean> list = new ArrayList<>();
                    JSONArray replyArray = replyJson.optJSONArray(commentId);
                    TopicCommentReplyItemBean bean;
                    UserInfoBean uBean,puBean;
                    TopicCommentReplyItemBean b;
                    // Not wrapped in a try, so an exception in this loop leaves parse instead of
                    // skipping one reply.
                    for (int i = 0; i < replyArray.length(); i++) {
                        bean = new TopicCommentReplyItemBean();
                        bean.parseReplyData(replyArray.optJSONObject(i));

                        // 设置用户信息
                        uBean = userJsonInfoMap.get(bean.userInfoBean.userId);
                        // Without a matching user_list entry, the reply keeps the bare user id
                        // that parseReplyData set.
                        if (uBean != null)
                            bean.userInfoBean = uBean;

                        // A parent id that is empty or "0" means the reply answers the comment
                        // itself rather than another user.
                        if (!TextUtils.isEmpty(bean.parentUserInfoBean.userId) && !"0".equals(bean.parentUserInfoBean.userId)) {
                            puBean = userJsonInfoMap.get(bean.parentUserInfoBean.userId);
                            //设置父评论的用户信息
                            if (puBean != null){
                                bean.parentUserInfoBean = puBean;
                            }
                        }

                        // 设置内容
                        b = replyJsonInfoMap.get(bean.reply_id);
                        if (b != null){
                            bean.content = b.content;
                        }

                        if(authorJson != null){
                            authorId = authorJson.optString("user_id");
                        }

                        //解析用户头像旁边的勋章图片
                        if(medalListJson != null && medalMapListJson != null){
                            JSONArray friend_usersJson = medalMapListJson.optJSONArray(bean.userInfoBean.userId);
                            bean.parseMedalIcons(medalListJson,friend_usersJson,siteImage);
                        }

                        //解析用户头像旁边的头像框图片
                        bean.parseAvatarFrame(userAvatarFrameListJson,siteImage);

                        //判断作者
                        bean.author_user_id = authorId;
                        // Uses the looked-up user, so a reply whose author is missing from
                        // user_list never shows the badge. For example, author_info user_id "9"
                        // and reply user "9" match only when user_list has the key "9".
                        bean.isShowAuthor = uBean != null && !StringUtils.isEmpty(uBean.userId) && TextUtils.equals(authorId,uBean.userId);

                        list.add(bean);
                    }

                    replyListMap.put(commentId, list);
                }
            }

            //解析帖子评论
            if (jsonArray != null && jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject commentObject = jsonArray.optJSONObject(i);
                    TopicCommentItemBean c1;
                    UserInfoBean uBean;
                    try {
                        c1 = new TopicCommentItemBean();
                        c1.parse(commentObject);
                        // content
                        if (contentJson != null) {
                            // A comment with no entry in content_list throws on this line and the
                            // catch drops it; when content_list itself is absent, the text is left
                            // unset.
                            c1.parseContent(contentJson.optJSONObject(c1.comment_id).optString("comment_content"));
                        }
                        // user
                        uBean = userJsonInfoMap.get(c1.userInfoBean.userId);
                        if (uBean != null) {
                            c1.userInfoBean = uBean;
                        }

                        //设置帖子作者
                        if(authorJson != null){
                            authorId = authorJson.optString("user_id");
                        }

                        //解析用户头像旁边的勋章图片
                        if(medalListJson != null && medalMapListJson != null){
                            JSONArray friend_usersJson = medalMapListJson.optJSONArray(c1.userInfoBean.userId);
                            c1.parseMedalIcons(medalListJson,friend_usersJson,siteImage);
                        }

                        //解析用户头像旁边的头像框图片
                        c1.parseAvatarFrame(userAvatarFrameListJson,siteImage);

                        //判断作者
                        c1.author_user_id = authorId;
                        // Compares the comment's user id with the author id: "9" against "9" gives
                        // the badge, while an empty user id never does.
                        c1.isShowAuthor = !StringUtils.isEmpty(c1.userInfoBean.userId) && c1.userInfoBean.userId.equals(authorId);

                        // reply list
                        List<TopicCommentReplyItemBean> replyList1 = replyListMap.get(c1.comment_id);
                        if (replyList1 != null) {
                            // Comments with no key in reply_list keep their reply list as it was
                            // constructed.
                            c1.replyList.addAll(replyList1);
                        }

                        if (postLikeJson != null && postLikeJson.length() > 0){
                            // Like state is looked up by comment id, so a comment without a key
                            // gets null.
                            c1.parseIsZan(postLikeJson.optJSONObject(c1.comment_id));
                        }

                        commentList.add(c1);
                    } catch (Exception e) {
                        // Logs the failure and moves on, so one malformed comment does not stop
                        // the page.
                        e.printStackTrace();
                        continue;
                    }
                }
            }
        }
        // Any argument that is not a JSONObject reaches this line with nothing parsed.
        return this;
    }
}
