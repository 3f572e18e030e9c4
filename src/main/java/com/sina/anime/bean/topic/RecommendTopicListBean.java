/*
 * Builds recommended topics from two parts of the reply. data lists which topics appear and in
 * what order, and topic_list holds the full topic objects keyed by topic_id.
 */
package com.sina.anime.bean.topic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The recommended topics ("data"), each filled from topic_list by topic_id.
 */
public class RecommendTopicListBean implements Parser<RecommendTopicListBean> {

    public List<RecommendTopicBean> beanList = new ArrayList<>();

    @Override
    public RecommendTopicListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            JSONObject topicList = obj.optJSONObject("topic_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                JSONObject topic = topicList == null ? null : topicList.optJSONObject(row.optString("topic_id"));
                // When topic_list is missing or lacks the id, the data row itself is parsed
                // instead, so the topic is still listed with whatever fields the row carries.
                beanList.add(new RecommendTopicBean().parse(topic != null ? topic : row));
            }
        }
        return this;
    }
}
