/*
 * Holds one topic read from a JSON object. A comic cover can be filled in by a second call that
 * reuses the image site saved by the first.
 */
package com.sina.anime.bean.topic;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class TopicFindBean {
    public String topic_id;
    public String topic_name;
    public String topic_cover;
    public String topic_type;
    public long topic_hot_value;
    public String latest_update_time;
    public String create_time;
    public long topic_hot_value_weight;

    public String comic_cover;

    /**
     * Image site saved by parse so that parseComicCover, called afterwards, can pass the same site
     * to prependHost; before parse runs it is null.
     */
    public String site_imge;

    /**
     * Stores the image site even when joTopic is null, and returns this so creation and parsing
     * can be chained; missing keys leave empty strings or 0.
     */
    public TopicFindBean parse(JSONObject joTopic, String imageSite){
        site_imge = imageSite;
        if(joTopic != null){
            this.topic_id = joTopic.optString("topic_id");
            this.topic_name = joTopic.optString("topic_name");
            this.topic_cover = joTopic.optString("topic_cover");
            this.topic_cover = ImageUrlUtils.prependHost(topic_cover, imageSite);
            this.topic_type = joTopic.optString("topic_type");
            this.topic_hot_value = joTopic.optLong("topic_hot_value");
            this.latest_update_time = joTopic.optString("latest_update_time");
            this.create_time = joTopic.optString("create_time");
            this.topic_hot_value_weight = joTopic.optLong("topic_hot_value_weight");
        }
        return this;
    }

    public void parseComicCover(JSONObject joComic){
        if(joComic != null){
            comic_cover = joComic.optString("comic_cover");
            comic_cover = ImageUrlUtils.prependHost(comic_cover, site_imge);
        }
    }
}
