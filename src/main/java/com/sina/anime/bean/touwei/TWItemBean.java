/*
 * Describes one feed item parsed from JSON. Helpers classify it by feed_type and count how many
 * uses remain today when it is of vcoin type with feed_vcoin_num 0.
 */
package com.sina.anime.bean.touwei;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class TWItemBean implements Serializable {
    public String feed_id;
    public String feed_name;
    public String feed_cover;
    public int feed_type;
    public int feed_value;
    public int feed_vcoin_num;
    public int feed_credit_num;
    public int sort_num;
    public int feed_day_limit;//可以领取几个
    /**
     * Not read by parse; the containing detail bean fills it from its free_feed_log map and raises
     * it after each successful use.
     */
    public int feed_today_count;//今天领取结果
    public int credit_feed_num;//当前积分充值是多少垂涎值

    public boolean isSelected = false;

    /**
     * Only items where isVipFree holds have a count. With feed_day_limit 3 and feed_today_count 1
     * it returns 2, and once today's count reaches or passes the limit it returns 0, never a
     * negative number.
     */
    public int getVipFreeLeftCount(){
        if(isVipFree()){
            if(feed_day_limit > feed_today_count){
                return feed_day_limit - feed_today_count;
            }
            return 0;
        }
        return 0;
    }

    public boolean isVcoinType(){
        return feed_type == 1;
    }

    public boolean isVipFree(){
        return isVcoinType() && feed_vcoin_num == 0;
    }

    public boolean isCatType(){
        return feed_type == 2;
    }

    public boolean isWelType(){
        return feed_type == 3;
    }

    /**
     * credit_feed_num comes from the caller, not from joFeed, and is set even when joFeed is null.
     */
    public TWItemBean parse(JSONObject joFeed, String imageSite, int credit_feed_num){
        this.credit_feed_num = credit_feed_num;
        if(joFeed != null){
            this.feed_id = joFeed.optString("feed_id");
            this.feed_type = joFeed.optInt("feed_type");
            this.feed_name = joFeed.optString("feed_name");
            this.feed_cover = joFeed.optString("feed_cover");
            this.feed_cover = ImageUrlUtils.prependHost(feed_cover, imageSite);
            this.feed_value = joFeed.optInt("feed_value");
            this.feed_vcoin_num = joFeed.optInt("feed_vcoin_num");
            this.feed_credit_num = joFeed.optInt("feed_credit_num");
            this.sort_num = joFeed.optInt("sort_num");
            this.feed_day_limit = joFeed.optInt("feed_day_limit");
        }
        return this;
    }
}
