/*
 * Holds one topic for a home listing, parsed from a JSON object into typed fields, with the cover
 * passed through ImageUrlUtils.prependHost.
 */
package com.sina.anime.bean.topic;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class TopicHomeBean {

    /**
     * topic_id
     */
    public int topicId;

    /**
     * topic_name
     */
    public String topicName;

    /**
     * topic_cover
     */
    public String topicCover;

    /**
     * topic_type
     */
    public int topicType;

    /**
     * post_type
     */
    public int postType;

    /**
     * topic_hot_value
     */
    public int topicHotValue;

    /**
     * create_time
     */
    public long createTime;

    /**
     * Reads ids, type codes and the hot value with optInt, so absent or non-numeric keys become 0;
     * create_time is read as a long. A null object leaves every field at its default, and this is
     * returned for chaining.
     */
    public TopicHomeBean parseTopic(JSONObject joTopic, String imageSite){
        if(joTopic != null){
            this.topicId = joTopic.optInt("topic_id");
            this.topicName = joTopic.optString("topic_name");
            this.topicCover = joTopic.optString("topic_cover");
            this.topicCover = ImageUrlUtils.prependHost(topicCover, imageSite);
            this.topicType = joTopic.optInt("topic_type");
            this.postType = joTopic.optInt("post_type");
            this.topicHotValue = joTopic.optInt("topic_hot_value");
            this.createTime = joTopic.optLong("create_time");
        }
        return this;
    }
}
