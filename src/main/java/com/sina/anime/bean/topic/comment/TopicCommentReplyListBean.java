/*
 * Builds one page of replies under a single comment from a response body. parse first maps reply
 * ids to reply text and user ids to TopicUserBean. It then turns each data row into a
 * TopicCommentReplyItemBean with its text, poster details, target nickname and author flag
 * resolved. Each reply is appended to commentList in row order.
 */
package com.sina.anime.bean.topic.comment;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.topic.TopicUserBean;
import com.sina.anime.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCommentReplyListBean extends BaseCommentListBean {

    public String topic_id;
    public String post_id;

    public String comment_id;
    public String reply_id;
    public String user_id;

    public String parent_id;
    public String parent_uid;

    public long create_time;
    public String create_source;

    @Override
    public BaseCommentListBean parse(Object object, Object... postion) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject bodyObject = (JSONObject) object;
            // Paging counters fall back to 0 when they are absent.
            page_num = bodyObject.optInt("page_num");
            rows_num = bodyObject.optInt("rows_num");
            rows_total = bodyObject.optInt("rows_total");
            page_total = bodyObject.optInt("page_total");

            String site_img = bodyObject.optString("site_image");
            JSONArray data = bodyObject.optJSONArray("data");
            JSONObject content_list = bodyObject.optJSONObject("content_list");
            JSONObject user_list = bodyObject.optJSONObject("user_list");
            JSONObject author_info = bodyObject.optJSONObject("author_info");

            HashMap<String, String> contentHashMap = new HashMap<>(16);
            HashMap<String, TopicUserBean> userHashMap = new HashMap<>(16);

            // Keys of content_list are reply ids, each mapped to its reply_content string, which
            // is "" when the entry lacks it.
            if (content_list != null) {
                Iterator<String> iterator = content_list.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    JSONObject jsonObject = content_list.optJSONObject(next);
                    String reply_content = jsonObject.optString("reply_content");
                    contentHashMap.put(next, reply_content);
                }
            }

            if (user_list != null) {
                Iterator<String> iterator = user_list.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    JSONObject userObject = user_list.optJSONObject(next);
                    // Each user is stored under its user_list key, which the row loop matches
                    // against both user_id and parent_uid.
                    TopicUserBean topicUserBean = new TopicUserBean().parseTopicCommentUser(userObject, site_img);
                    userHashMap.put(next, topicUserBean);
                }
            }

            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    TopicCommentReplyItemBean replyItemBean = new TopicCommentReplyItemBean();
                    replyItemBean.parseReplyData(data.optJSONObject(i));
                    String reply_content = contentHashMap.get(replyItemBean.reply_id);

                    // Missing text is normalized to an empty string, so parseReplyContent always
                    // receives a non-null value.
                    if (TextUtils.isEmpty(reply_content)) reply_content = "";
                    replyItemBean.parseReplyContent(reply_content);

                    // Here the avatar is copied straight from the user bean, which already passed
                    // through completeUrl in parseTopicCommentUser.
                    TopicUserBean userBean = userHashMap.get(replyItemBean.user_id);
                    if (userBean != null) {
                        replyItemBean.user_nickname = userBean.userNickname;
                        replyItemBean.user_avatar = userBean.userAvatar;
                        replyItemBean.user_special_status = userBean.userSpecialStatus;
                        replyItemBean.user_special_desc = userBean.userSpecialDesc;
                    }

                    // Only a non-empty parent_uid other than "0" is looked up, and a target
                    // missing from user_list leaves parent_user_nickname unset.
                    if (!TextUtils.isEmpty(replyItemBean.parent_uid) && !"0".equals(replyItemBean.parent_uid)) {
                        TopicUserBean toUser = userHashMap.get(replyItemBean.parent_uid);
                        if (toUser != null) {
                            replyItemBean.parent_user_nickname = toUser.userNickname;
                        }
                    }

                    // The author flag compares the reply's user_id with author_info's user_id. A
                    // missing author_info or an empty user_id gives false, and both being "12"
                    // gives true.
                    replyItemBean.isShowAuthor = (author_info != null
                            && !StringUtils.isEmpty(replyItemBean.user_id)
                            && author_info.optString("user_id").equals(replyItemBean.user_id));

                    this.commentList.add(replyItemBean);
                }
            }

        }
        // Returns this unchanged when the object is null or not a JSONObject.
        return this;
    }
}
