package com.sina.anime.bean.topic;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A topic offered when choosing where to post.
 */
public class RecommendTopicBean implements Serializable {

    public String topic_id;
    public String topic_name;
    public long topic_hot_value_weight;

    public RecommendTopicBean parse(JSONObject json) {
        if (json != null) {
            topic_id = json.optString("topic_id");
            topic_name = json.optString("topic_name");
            topic_hot_value_weight = json.optLong("topic_hot_value_weight");
        }
        return this;
    }
}
