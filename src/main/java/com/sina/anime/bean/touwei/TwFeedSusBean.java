/*
 * Reads one response about a single feed action: the comic's current rank value, the previous rank
 * value if there is one, and the feed item used.
 */
package com.sina.anime.bean.touwei;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class TwFeedSusBean implements Parser, Serializable {

    public long comic_rank_value;
    public long last_rank_value;
    public long last_value;

    public String feed_id;
    public String feed_name;
    public String feed_cover = "a";
    public int feed_type;
    public long feed_value;
    public int count = 1;
    public boolean isFrist;

    @Override
    public Object parse(Object object, Object... objects) throws Exception {

        if (object != null && object instanceof JSONObject) {
            JSONObject joData = (JSONObject) object;
            String siteImage = joData.optString("site_image");

            JSONObject joRank = joData.optJSONObject("feed_comic_rank_row");
            JSONObject joLastRank = joData.optJSONObject("last_comic_rank_row");
            JSONObject joFeed = joData.optJSONObject("feed_row");

            if (joRank != null) {
                this.comic_rank_value = joRank.optLong("rank_value");
            }
            // Needs comic_rank_value to be read first. With a last rank_value of 500 and a current
            // one of 300, last_value is 200; if feed_comic_rank_row is absent the current value
            // stays 0, so last_value equals the last rank value. Without a last row isFrist is
            // true and last_value keeps its prior value.
            if (joLastRank != null) {
                isFrist = false;
                last_rank_value = joLastRank.optLong("rank_value");
                last_value = last_rank_value - comic_rank_value;
            } else {
                isFrist = true;
            }
            // When feed_row is absent, feed_cover keeps its initial value and the other feed
            // fields keep their defaults.
            if (joFeed != null) {

                feed_id = joFeed.optString("feed_id");
                feed_name = joFeed.optString("feed_name");
                feed_cover = joFeed.optString("feed_cover");
                feed_cover = ImageUrlUtils.prependHost(feed_cover, siteImage);
                feed_type = joFeed.optInt("feed_type");
                feed_value = joFeed.optLong("feed_value");
            }
        }
        return this;
    }
}
