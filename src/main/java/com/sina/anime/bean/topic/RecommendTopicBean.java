package com.sina.anime.bean.topic;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A topic offered when choosing where to post.
 */
public class RecommendTopicBean implements Serializable {

    public String topic_id;
    public String topic_name;
    public String topic_hot_value_weight;

    public RecommendTopicBean parse(JSONObject json) {
        if (json != null) {
            topic_id = json.optString("topic_id");
            topic_name = json.optString("topic_name");
            topic_hot_value_weight = json.optString("topic_hot_value_weight");
        }
        return this;
    }

    /**
     * Takes the topic a post already names (topic list passed to the picker).
     */
    public RecommendTopicBean parse(TopicBean topic) {
        if (topic != null) {
            topic_id = topic.topicId;
            topic_name = topic.topicName;
            topic_hot_value_weight = String.valueOf(topic.topicHotValueWeight);
        }
        return this;
    }
}
