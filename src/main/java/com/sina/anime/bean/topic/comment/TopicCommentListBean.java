/*
 * Builds one page of topic comments from a response body whose rows refer by id to side tables of
 * users, comment contents, replies and reply contents. parse first turns those tables into
 * id-keyed maps. It then builds each reply list with users and text resolved. Finally it walks the
 * data rows, attaching content, user details, the author flag and the matching reply list to each
 * comment before adding it to commentList. The maps are local to one call, so only the page
 * counters and commentList keep anything on the bean.
 */
package com.sina.anime.bean.topic.comment;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.topic.TopicUserBean;
import com.tortetor.common.utils.ImageUrlUtils;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCommentListBean extends BaseCommentListBean {

    @Override
    public BaseCommentListBean parse(Object object, Object... postion) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject body = (JSONObject) object;
            // Paging counters default to 0 when the body omits them, because optInt is used.
            int page_num = body.optInt("page_num");
            this.page_num = page_num;
            int rows_num = body.optInt("rows_num");
            this.rows_num = rows_num;
            int rows_total = body.optInt("rows_total");
            this.rows_total = rows_total;
            int page_total = body.optInt("page_total");
            this.page_total = page_total;

            JSONArray data = body.optJSONArray("data");
            JSONObject content_list = body.optJSONObject("content_list");
            JSONObject reply_list = body.optJSONObject("reply_list");
            JSONObject reply_content_list = body.optJSONObject("reply_content_list");
            JSONObject user_list = body.optJSONObject("user_list");
            JSONObject author_info = body.optJSONObject("author_info");
            String site_image = body.optString("site_image");

            // The maps must be filled in this order: the reply loop reads the user and
            // reply-content maps, and the comment loop then reads the finished reply lists.
            HashMap<String, List<TopicCommentReplyItemBean>> replyItemHashMap = new HashMap<>(16);
            HashMap<String, TopicCommentReplyItemBean> replyContentHashMap = new HashMap<>(16);
            HashMap<String, TopicUserBean> userBeanHashMap = new HashMap<>(16);

            /**用户数据*/
            if (user_list != null) {
                Iterator<String> iterator = user_list.keys();
                // Keys of user_list are user ids, and both replies and comments look up their
                // posters by those keys.
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    userBeanHashMap.put(next, new TopicUserBean()
                            .parseTopicCommentUser(user_list.optJSONObject(next), site_image));
                }
            }

            /**获取回复评论内容*/
            if (reply_content_list != null) {
                Iterator<String> iterator = reply_content_list.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    replyContentHashMap.put(next, new TopicCommentReplyItemBean()
                            .parseReplyContent(reply_content_list.optJSONObject(next)));
                }
            }

            /**获取回复数据*/
            if (reply_list != null) {
                Iterator<String> iterator = reply_list.keys();
                while (iterator.hasNext()){
                    String next = iterator.next();
                    // Each key of reply_list is a comment id, matched later against
                    // commentBean.comment_id. Its array holds that comment's replies, kept in
                    // response order.
                    List<TopicCommentReplyItemBean> replyBeanList = new ArrayList<>();
                    //回复列表 - topic_commentkey_id
                    JSONArray aReply = reply_list.optJSONArray(next);
                    for (int i = 0; i < aReply.length(); i++){
                        TopicCommentReplyItemBean reply = new TopicCommentReplyItemBean();
                        reply.parseReplyData(aReply.optJSONObject(i));
                        //- 获取发布评论的用户信息
                        TopicUserBean user = userBeanHashMap.get(reply.user_id);
                        if (user != null) {
                            reply.user_nickname = user.userNickname;
                            reply.user_special_status = user.userSpecialStatus;
                            reply.user_special_desc = user.userSpecialDesc;
                        }
                        //设置回复给XXX
                        if (!TextUtils.isEmpty(reply.parent_uid) && !"0".equals(reply.parent_uid)) {
                            TopicUserBean toUser = userBeanHashMap.get(reply.parent_uid);
                            if (toUser != null)
                                reply.parent_user_nickname = toUser.userNickname;
                        }
                        //- 设置发布评论内容
                        TopicCommentReplyItemBean replyContent = replyContentHashMap.get(reply.reply_id);
                        if (replyContent != null)
                            reply.content = replyContent.content;
                        //设置作者
                        reply.isShowAuthor = (author_info != null && user != null
                                && !StringUtils.isEmpty(user.userId)
                                && author_info.optString("user_id").equals(user.userId));
                        replyBeanList.add(reply);
                    }
                    //记录回复
                    replyItemHashMap.put(next, replyBeanList);
                }
            }

            /**开始获取评论*/
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    // The try wraps each row, so a row whose parse or lookup throws is printed and
                    // skipped while the remaining rows are still added.
                    try {
                        JSONObject comment = data.optJSONObject(i);
                        TopicCommentItemBean commentBean = new TopicCommentItemBean();
                        commentBean.parse(comment);
                        if (content_list != null) {
                            //评论内容详情
                            JSONObject jsonObject = content_list.optJSONObject(commentBean.comment_id);
                            // content_list is keyed by comment id, and its comment_content string
                            // is handed to the inherited parseContent.
                            commentBean.parseContent(jsonObject.optString("comment_content"));
                        }
                        // Unlike replies, comments also take the user's avatar from the user map.
                        TopicUserBean usersBean = userBeanHashMap.get(commentBean.user_id);
                        if (usersBean != null) {
                            commentBean.user_nickname = usersBean.userNickname;
                            commentBean.user_avatar = ImageUrlUtils.completeUrl(usersBean.userAvatar, site_image);
                            commentBean.user_special_status = usersBean.userSpecialStatus;
                            commentBean.user_special_desc = usersBean.userSpecialDesc;
                        }
                        //解析评论中作者
                        commentBean.isShowAuthor = (author_info != null
                                && !StringUtils.isEmpty(commentBean.user_id)
                                && author_info.optString("user_id").equals(commentBean.user_id));
                        //找出回复以及回复内容
                        List<TopicCommentReplyItemBean> replyList1 = replyItemHashMap.get(commentBean.comment_id);
                        if (replyList1 != null) {
                            commentBean.replyList.addAll(replyList1);
                        }
                        this.commentList.add(commentBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returns this even when the object is null or not a JSONObject, leaving the bean
        // unchanged.
        return this;
    }
}
