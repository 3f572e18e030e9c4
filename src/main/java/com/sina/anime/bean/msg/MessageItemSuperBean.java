/*
 * Holds the raw fields of one message entry, plus the users and the post or picture it refers to,
 * each resolved from the response's lookup maps by id. The constructor reads the flat fields from
 * one message JSON object. parseToUser, parseFromUser and parsePost or parsePicture then fill the
 * public beans, using object_id as the key for content. isLegal checks the raw ids, canAddList
 * checks the resolved beans, and the type helpers classify object_type and action_type for
 * subclasses.
 */
package com.sina.anime.bean.msg;

import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.user.AuthorBean;
import com.tortetor.common.utils.ImageUrlUtils;
import com.sina.anime.utils.StringUtils;

import org.json.JSONObject;

public class MessageItemSuperBean {

    /**
     * Set only by the constructor. With a non-null message object, a missing key becomes an empty
     * string or zero; a null object leaves the strings null and the numbers zero.
     */
    private String id;
    private String from_uid;    // 哪个用户给别人评论了
    private String to_uid;
    private String object_id;
    private int object_type;
    private String action_id;
    private int action_type;
    private long create_time;

    /**
     * toUser and fromUser stay null until parsed from a non-null user object. postBean and picBean
     * are created by parsePost and parsePicture whatever the maps contain.
     */
    public AuthorBean toUser;
    public AuthorBean fromUser;
    public PostBean postBean;
    public PicItemBean picBean;

    // 自己发的原文评论， 那么别人回复我的评论item
    public boolean isShowDel = false;

    public MessageItemSuperBean(JSONObject mainObject) {
        if (mainObject != null) {
            id = mainObject.optString("id");
            from_uid = mainObject.optString("from_uid");    // 哪个用户给别人评论了
            to_uid = mainObject.optString("to_uid");
            object_id = mainObject.optString("object_id");
            object_type = mainObject.optInt("object_type");
            action_id = mainObject.optString("action_id");
            action_type = mainObject.optInt("action_type");
            create_time = mainObject.optLong("create_time");
        }
    }

    /**
     * Action codes: 3 here, 1 for a comment and 2 for a reply, so an item matches at most one of
     * them.
     */
    public boolean isZanItem() {
        return action_type == 3;
    }

    public boolean isCommentItem() {
        return action_type == 1;
    }

    public boolean isReplyItem() {
        return action_type == 2;
    }

    /**
     * Object codes: 1 for a post and 2 for a picture. Other values match neither, and then the
     * subclass parse methods build nothing.
     */
    public boolean isPost() {
        return object_type == 1;
    }

    public boolean isPicture() {
        return object_type == 2;
    }

    /**
     * All four ids must be non-empty; the id field and the type codes are left to subclasses.
     */
    public boolean isLegal() {
        if (StringUtils.isEmpty(from_uid)) {
            return false;
        }

        if (StringUtils.isEmpty(to_uid)) {
            return false;
        }

        if (StringUtils.isEmpty(object_id)) {
            return false;
        }
        if (StringUtils.isEmpty(action_id)) {
            return false;
        }

        return true;
    }

    /**
     * Requires both users to have an id and a nickname, and at least one of postBean and picBean
     * to be set. A present post needs its id, content, topic id and topic name, and a present
     * picture needs its id. If both are set, both must pass.
     */
    public boolean canAddList() {
        if (toUser == null || StringUtils.isEmpty(toUser.user_id) || StringUtils.isEmpty(toUser.userNickName)) {
            return false;
        }
        if (fromUser == null || StringUtils.isEmpty(fromUser.user_id) || StringUtils.isEmpty(fromUser.userNickName)) {
            return false;
        }
        if (postBean == null && picBean == null) {
            return false;
        }

        if (postBean != null && (StringUtils.isEmpty(postBean.postId) || StringUtils.isEmpty(postBean.postContent) || StringUtils.isEmpty(postBean.topicId) || StringUtils.isEmpty(postBean.topicName))) {
            return false;
        }
        if (picBean != null && (StringUtils.isEmpty(picBean.pic_id))) {
            return false;
        }
        return true;
    }

    /**
     * A null user object leaves toUser as it was; parseFromUser works the same way for fromUser.
     */
    public void parseToUser(JSONObject indexUserObject, String siteImage) {
        if (indexUserObject == null) {
            return;
        }
        toUser = new AuthorBean().parseHome(indexUserObject, siteImage);
    }

    public void parseFromUser(JSONObject indexUserObject, String siteImage) {
        if (indexUserObject == null) {
            return;
        }
        fromUser = new AuthorBean().parseHome(indexUserObject, siteImage);
    }

    /**
     * The post id is object_id and is the key into contentMap, postThumbImageMap and
     * postHasTopicMap. topicNameMap is keyed by the topic id found in postHasTopicMap, so it has
     * to be read after it. A missing map or entry just leaves that field unset, and the thumbnail
     * path is completed with siteImage.
     */
    public void parsePost(JSONObject contentMap, JSONObject postThumbImageMap, JSONObject postHasTopicMap, JSONObject topicNameMap, String siteImage) {
        postBean = new PostBean();
        postBean.postId = getObject_id();

        if (contentMap != null) {
            JSONObject contentObject = contentMap.optJSONObject(postBean.postId);
            if (contentObject != null) {
                postBean.postContent = contentObject.optString("post_content");
            }
        }
        if (postThumbImageMap != null) {
            JSONObject thumbImgObject = postThumbImageMap.optJSONObject(postBean.postId);
            if (thumbImgObject != null) {
                String postThumbImg = ImageUrlUtils.getFullImageUrl(thumbImgObject.optString("thumb_img_url"), siteImage);
                postBean.setPostCoverForMessage(postThumbImg);
            }
        }
        if (postHasTopicMap != null) {
            JSONObject topicIdObject = postHasTopicMap.optJSONObject(postBean.postId);
            if (topicIdObject != null) {
                postBean.topicId = topicIdObject.optString("topic_id");
            }
        }
        if (topicNameMap != null && postBean.topicId != null) {
            JSONObject topicNameObject = topicNameMap.optJSONObject(postBean.topicId);
            if (topicNameObject != null) {
                postBean.topicName = topicNameObject.optString("topic_name");
            }
        }

    }

    /**
     * The picture bean uses object_id for both id and pic_id, which is the key into the content
     * and thumbnail maps. Missing entries leave those fields unset.
     */
    public void parsePicture(JSONObject weiboContentObject, JSONObject weiboThumbImgObjs, String siteImage) {
        picBean = new PicItemBean();
        picBean.id = getObject_id();
        picBean.pic_id = getObject_id();

        if (weiboContentObject != null) {
            JSONObject weiboObject = weiboContentObject.optJSONObject(picBean.pic_id);
            if (weiboObject != null) {
                picBean.weibo_content = weiboObject.optString("weibo_content");
            }
        }
        if (weiboThumbImgObjs != null) {
            JSONObject picThumbImgObject = weiboThumbImgObjs.optJSONObject(picBean.pic_id);
            if (picThumbImgObject != null) {
                String picImgUrl = ImageUrlUtils.getFullImageUrl(picThumbImgObject.optString("thumb_img_url"), siteImage);
                picBean.setPicCoverForMessage(picImgUrl);
            }
        }
    }

    @Override
    public String toString() {
        return "MessageItemSuperBean{" +
                ", id='" + id + '\'' +
                ", from_uid='" + from_uid + '\'' +
                ", to_uid='" + to_uid + '\'' +
                ", object_id='" + object_id + '\'' +
                ", object_type=" + object_type +
                ", action_id='" + action_id + '\'' +
                ", action_type=" + action_type +
                ", create_time=" + create_time +
                '}';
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

    public String getAction_id() {
        return action_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public long getCreate_time() {
        return create_time;
    }
}
