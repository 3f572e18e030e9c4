/*
 * Parses a page of topics and joins each to its comic. data gives the topics, comic_list maps
 * comic_id to comic objects, and site_image is shared by all rows. Each topic is first parsed on
 * its own, then given its comic's cover when comic_list exists.
 */
package com.sina.anime.bean.topic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of topics ("data"), each with the cover of its comic from comic_list (keyed by comic_id).
 */
public class TopicFindListBean implements Parser<TopicFindListBean> {

    public List<TopicFindBean> topicList = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public TopicFindListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page_num = obj.optInt("page_num");
            page_total = obj.optInt("page_total");
            String siteImage = obj.optString("site_image");
            JSONObject comicList = obj.optJSONObject("comic_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject topic = data.optJSONObject(i);
                // Non-object rows are skipped and do not appear in topicList.
                if (topic == null) continue;
                TopicFindBean bean = new TopicFindBean().parse(topic, siteImage);
                if (comicList != null) {
                    // A comic_id absent from comic_list passes null to parseComicCover.
                    bean.parseComicCover(comicList.optJSONObject(topic.optString("comic_id")));
                }
                topicList.add(bean);
            }
        }
        return this;
    }
}
