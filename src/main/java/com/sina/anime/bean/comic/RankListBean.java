/*
 * Parses a ranking response into one list of RecommendComicBean, using site_cover as the image
 * host. The "week" array is tried first; only when it yields no entries is a second ranking array
 * read, with a different page label.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class RankListBean implements Parser<RankListBean> {

    public static final String PAGE_RANK = "漫画排行榜";
    public static final String PAGE_RANK_ORDER = "漫画热卖榜";

    public List<RecommendComicBean> comicList;

    public RankListBean() {
        comicList = new ArrayList<>();
    }

    @Override
    public RankListBean parse(Object o, Object... objects) throws Exception {
        if (o != null) {
            // The cast throws ClassCastException for a non-null value that is not a JSONObject.
            JSONObject obj = (JSONObject) o;

            String site_cover = obj.optString("site_cover");

            //连载排行榜
            JSONArray week = obj.optJSONArray("week");
            if (week != null && week.length() > 0) {
                for (int i = 0; i < week.length(); i++) {
                    comicList.add(new RecommendComicBean().parse(PAGE_RANK, week.optJSONObject(i), site_cover, -1));
                }
            }

            // Any entry from "week" ends parsing here, so the second array is read only when
            // "week" is missing or empty.
            if(comicList.size()>0){
                return this;
            }
            //收费排行榜
            JSONArray pay = obj.optJSONArray("20170725_rank_order_week");
            if (pay != null && pay.length() > 0) {
                for (int i = 0; i < pay.length(); i++) {
                    comicList.add(new RecommendComicBean().parse(PAGE_RANK_ORDER, pay.optJSONObject(i), site_cover, -1));
                }
            }

            if(comicList.size()>0){
                return this;
            }
        }
        return this;
    }
}
