package com.sina.anime.bean.msg;

import android.text.TextUtils;

import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.comic.ComicCommentBean;
import com.sina.anime.bean.comment.comic.ComicCommentReplyBean;
import com.sina.anime.bean.comment.topic.TopicCommentItemBean;
import com.sina.anime.bean.comment.topic.TopicCommentReplyItemBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.app.comicreader.comic.messages.Chapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * One message of the comment or like list: the base item (who did what on which object) and the
 * user, post, comic, chapter, comment and reply it points at, looked up in the list's tables.
 * isException is set when something the row shows could not be found.
 */
public class MsgModelBean implements Serializable {

    public Item mItem;
    public UserInfoBean mFromUserBean;
    public UserInfoBean mToUserBean;
    public PostBean mPostBean;
    public ComicBean mComicBean;
    public Chapter mChapterBean;
    public BaseCommentItemBean mMainCommentBean;
    public BaseCommentItemBean mReplyBean;
    public BaseCommentItemBean mParentCommentBean;
    /**
     * The like was taken back: its id is gone from the like table.
     */
    public boolean isZanCancle;
    public boolean isException;

    /**
     * A non-object entry leaves mItem null.
     */
    public void parseBaseItem(int index, JSONObject json) {
        mItem = json == null ? null : new Item(json);
    }

    public boolean isZanList() {
        return mItem != null && (mItem.actTypeIsZan() || mItem.actTypeIsCommentZan() || mItem.actTypeIsReplyZan());
    }

    public boolean isInJSONObject(String key, JSONObject table) {
        return key != null && table != null && table.optJSONObject(key) != null;
    }

    public void parseChapterBean(String chapterId, JSONObject chapterList) {
        JSONObject json = chapterId == null || chapterList == null ? null : chapterList.optJSONObject(chapterId);
        if (json != null) {
            Chapter chapter = new Chapter();
            chapter.chapter_id = json.optString("chapter_id", chapterId);
            chapter.chapter_name = json.optString("chapter_name");
            chapter.comic_id = json.optString("comic_id");
            mChapterBean = chapter;
        }
    }

    public void parseComicBean(String comicId, JSONObject comicList, String siteImage) {
        JSONObject json = comicId == null || comicList == null ? null : comicList.optJSONObject(comicId);
        if (json != null) {
            mComicBean = new ComicBean().parseComic(json, "", siteImage, 0);
        }
    }

    /**
     * The post from post_list with its author, images (the first one is the row's thumbnail) and
     * topics.
     */
    public void parsePostBean(String postId, JSONObject postList, JSONObject topicMapList, JSONObject topicList,
                              JSONObject postImageList, String siteImage, Map<String, UserInfoBean> userMap) {
        JSONObject json = postId == null || postList == null ? null : postList.optJSONObject(postId);
        if (json == null) {
            return;
        }
        PostBean post = new PostBean().parse(json);
        post.parseContent(json);
        UserInfoBean author = userMap == null ? null : userMap.get(post.userInfoBean.userId);
        if (author != null) {
            post.userInfoBean = author;
        }
        if (postImageList != null) {
            post.parseImageList(postImageList.optJSONArray(postId), siteImage);
            if (!post.imageList.isEmpty()) {
                post.setThumForMessage(post.imageList.get(0).thumb_img_url);
            }
        }
        if (topicMapList != null) {
            JSONArray topics = topicMapList.optJSONArray(postId);
            post.parseTopicList(topics, topicList);
        }
        mPostBean = post;
    }

    /**
     * The comment from the comment table (comment_id, user_id) with its text from the content
     * table (comment_content) and its author from userMap.
     */
    public void parseMainCommentBean(String commentId, JSONObject commentList, JSONObject commentContent, Map<String, UserInfoBean> userMap) {
        JSONObject json = commentId == null || commentList == null ? null : commentList.optJSONObject(commentId);
        if (json == null) {
            return;
        }
        BaseCommentItemBean bean = mItem != null && mItem.objTypeIsPost() ? new TopicCommentItemBean() : new ComicCommentBean();
        fillComment(bean, json, userMap);
        bean.comment_id = commentId;
        if (commentContent != null) {
            JSONObject content = commentContent.optJSONObject(commentId);
            if (content != null) {
                bean.parseContent(content.optString("comment_content"));
            }
        }
        mMainCommentBean = bean;
    }

    /**
     * The reply from the reply table (reply_id, comment_id, parent_id, user_id) with its text
     * (reply_content) and author.
     */
    public void parseReplyBean(String replyId, JSONObject replyList, JSONObject replyContent, Map<String, UserInfoBean> userMap) {
        JSONObject json = replyId == null || replyList == null ? null : replyList.optJSONObject(replyId);
        if (json == null) {
            return;
        }
        BaseCommentItemBean bean = mItem != null && mItem.objTypeIsPost() ? new TopicCommentReplyItemBean() : new ComicCommentReplyBean();
        fillComment(bean, json, userMap);
        bean.reply_id = replyId;
        bean.comment_id = json.optString("comment_id");
        bean.parent_id = json.optString("parent_id");
        bean.isReply = true;
        if (replyContent != null) {
            JSONObject content = replyContent.optJSONObject(replyId);
            if (content != null) {
                bean.parseContent(content.optString("reply_content"));
            }
        }
        mReplyBean = bean;
    }

    /**
     * The reply that the reply answers, when it answers a reply rather than the comment itself
     * (parent_id empty, "0" or equal to the comment id means the comment). Only its text is known.
     */
    public void parseParentCommentBean(String parentId, String commentId, JSONObject replyTable) {
        if (TextUtils.isEmpty(parentId) || "0".equals(parentId) || parentId.equals(commentId) || replyTable == null) {
            return;
        }
        JSONObject json = replyTable.optJSONObject(parentId);
        if (json == null) {
            return;
        }
        BaseCommentItemBean bean = mItem != null && mItem.objTypeIsPost() ? new TopicCommentReplyItemBean() : new ComicCommentReplyBean();
        bean.reply_id = parentId;
        bean.comment_id = commentId;
        bean.isReply = true;
        bean.parseContent(json.optString("reply_content"));
        mParentCommentBean = bean;
    }

    private static void fillComment(BaseCommentItemBean bean, JSONObject json, Map<String, UserInfoBean> userMap) {
        String userId = json.optString("user_id");
        UserInfoBean user = userMap == null ? null : userMap.get(userId);
        if (user != null) {
            bean.userInfoBean = user;
        } else {
            bean.userInfoBean.userId = userId;
        }
        bean.create_time = json.optLong("create_time");
    }

    /**
     * Marks the row when the sender, or what the row is about, is missing.
     */
    public void checkException() {
        isException = mItem == null || mFromUserBean == null
                || (mItem.objTypeIsPost() && mPostBean == null)
                || ((mItem.objTypeIsComic() || mItem.objTypeIsChapter()) && mComicBean == null)
                || (mItem.objTypeIsChapter() && mChapterBean == null)
                || ((mItem.actTypeIsComment() || mItem.actTypeIsCommentZan()) && mMainCommentBean == null)
                || ((mItem.actTypeIsReply() || mItem.actTypeIsReplyZan()) && mReplyBean == null);
    }

    @Override
    public String toString() {
        return "MsgModelBean{mItem=" + mItem + ", isZanCancle=" + isZanCancle + ", isException=" + isException + '}';
    }

    /**
     * The base message: who (from_uid) did which action (action_type: comment, reply, zan,
     * comment_zan, reply_zan) with which id on which object (object_type: post, comic, chapter).
     */
    public static class Item implements Serializable {
        private String id;
        private String from_uid;
        private String to_uid;
        private String object_id;
        private String object_type;
        private String action_id;
        private String action_type;
        private long create_time;

        public Item(JSONObject json) {
            id = json.optString("id");
            from_uid = json.optString("from_uid");
            to_uid = json.optString("to_uid");
            object_id = json.optString("object_id");
            object_type = json.optString("object_type");
            action_id = json.optString("action_id");
            action_type = json.optString("action_type");
            create_time = json.optLong("create_time");
        }

        /**
         * An item without sender, object or action id, or of an unknown object type, is dropped.
         */
        public boolean isFilter() {
            return TextUtils.isEmpty(from_uid) || TextUtils.isEmpty(object_id) || TextUtils.isEmpty(action_id)
                    || !(objTypeIsPost() || objTypeIsComic() || objTypeIsChapter());
        }

        public boolean objTypeIsPost() {
            return "post".equals(object_type);
        }

        public boolean objTypeIsComic() {
            return "comic".equals(object_type);
        }

        public boolean objTypeIsChapter() {
            return "chapter".equals(object_type);
        }

        public boolean actTypeIsComment() {
            return "comment".equals(action_type);
        }

        public boolean actTypeIsReply() {
            return "reply".equals(action_type);
        }

        public boolean actTypeIsZan() {
            return "zan".equals(action_type);
        }

        public boolean actTypeIsCommentZan() {
            return "comment_zan".equals(action_type);
        }

        public boolean actTypeIsReplyZan() {
            return "reply_zan".equals(action_type);
        }

        public String getId() {
            return id;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public String getTo_uid() {
            return to_uid;
        }

        public String getObject_id() {
            return object_id;
        }

        public String getAction_id() {
            return action_id;
        }

        public long getCreate_time() {
            return create_time;
        }

        @Override
        public String toString() {
            return "Item{id='" + id + "', from_uid='" + from_uid + "', to_uid='" + to_uid + "', object_id='" + object_id
                    + "', object_type='" + object_type + "', action_id='" + action_id + "', action_type='" + action_type
                    + "', create_time=" + create_time + '}';
        }
    }
}
