package com.sina.anime.bean.topic;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The comic's topic, from topic_info. post_type tells which posts the topic takes.
 */
public class TopicInfoBean implements Serializable {

    public String topic_id;
    public String topic_name;
    public String post_type;

    /**
     * Anything other than a JSONObject leaves the bean unchanged.
     */
    public TopicInfoBean parse(Object object) {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            topic_id = json.optString("topic_id");
            topic_name = json.optString("topic_name");
            post_type = json.optString("post_type");
        }
        return this;
    }
}
