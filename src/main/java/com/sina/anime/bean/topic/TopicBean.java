/*
 * Carries one topic, in either of two forms. It can hold header data, parsed from a topic object
 * with a comic object as fallback. It can also hold a tag span inside post text, built from an id,
 * a name and the offsets of its match.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicBean implements Serializable {
    public String topicId;
    public String topicName;
    public String topicCover;
    public String post_type;
    public long topicHotValue;
    public long topicHotValueWeight;
    public String comicId;

    public int topicStatus;

    public int start;
    public int end;
    public boolean isShowPop;


    /**
     * 是否是用户创建的话题
     * 5 代表是
     */
    public int topicAuthStatus;

    public boolean isUserCreateTopic(){
        return this.topicAuthStatus == 5;
    }

    /**
     * topicName starts empty, so it is not null before parsing.
     */
    public TopicBean() {
        topicName = "";
    }

    /**
     * Either object may be null. The topic cover is combined with siteImage. When topicCover is
     * still empty and the comic object has keys, the comic cover is used instead; comicId is
     * likewise set only from a non-empty comic object.
     */
    public TopicBean parse(JSONObject topicObject, JSONObject comicObject, String siteImage) {
        if (topicObject != null) {
            this.topicId = topicObject.optString("topic_id");
            this.topicName = topicObject.optString("topic_name");
            this.topicStatus = topicObject.optInt("topic_status");
            this.post_type = topicObject.optString("post_type");
            this.topicHotValue = topicObject.optLong("topic_hot_value");
            this.topicHotValueWeight = topicObject.optLong("topic_hot_value_weight");
            this.topicAuthStatus = topicObject.optInt("topic_auth_status");
            this.topicCover = topicObject.optString("topic_cover");
            this.topicCover = ImageUrlUtils.prependHost(topicCover, siteImage);
        }
        if (comicObject != null && comicObject.length() > 0) {
            this.comicId = comicObject.optString("comic_id");
            if (StringUtils.isEmpty(topicCover)) {
                this.topicCover = comicObject.optString("comic_cover");
                this.topicCover = ImageUrlUtils.prependHost(topicCover, siteImage);
            }
        }
        return this;
    }

    /**
     * Used by PostBean.parseTopicList. start is the index of the match's first character in
     * postContent, and end is the index just past its last.
     */
    public TopicBean parse(String topicId, String topicName, int start, int end) {
        this.topicId = topicId;
        this.topicName = topicName;
        this.start = start;
        this.end = end;
        return this;
    }
}
