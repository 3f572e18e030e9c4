/*
 * Holds one recommendation square: its location ids, its layout type and the comic items parsed
 * from a JSON array. The list may be capped to fit the grid. Each item is built by
 * RecommendComicBean.parse with the PAGE_INDEX layout and tagged with this square's type.
 * getImageList then reads the items' imageExtUrl values back out, for example for a banner.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecommendSquareBean {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_FINE_RECOMMEND = 2;
    public static final int TYPE_GRID_THREE = 3;
    public static final int TYPE_GRID_FORU = 4;

    public String location_en;
    public String location_cn;
    public String location_id;
    public int squareType;
    /**
     * Starts empty in the constructor, and parse appends to it. Calling parse twice on one
     * instance therefore adds the items twice.
     */
    public List<RecommendComicBean> comicList;


    public RecommendSquareBean() {
        comicList = new ArrayList<>();
    }


    /**
     * Returns null, not an empty list, when there are no items. The URLs keep comicList's order,
     * and an item with no imageExtUrl contributes a null entry.
     */
    public List<String> getImageList() {
        if (comicList != null && comicList.size() > 0) {
            List<String> imageList = new ArrayList<>();
            for (int i = 0; i < comicList.size(); i++) {
                imageList.add(comicList.get(i).imageExtUrl);
            }
            return imageList;
        }
        return null;
    }

    public RecommendSquareBean parse(int squareType, String location_id, String location_cn, String location_en, Object object) {
        this.squareType = squareType;
        this.location_id = location_id;
        this.location_cn = location_cn;
        this.location_en = location_en;
        if (object != null) {
            if (object instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) object;
                int dataLength = jsonArray.length();
                if (dataLength > 0) {
                    // The grid types cap the item count. For example, 5 elements with
                    // TYPE_GRID_THREE give 3 items, and with TYPE_GRID_FORU give 4. Other types
                    // keep every element.
                    if (squareType == RecommendSquareBean.TYPE_GRID_THREE) {
                        dataLength = Math.min(dataLength, 3);
                    } else if (squareType == RecommendSquareBean.TYPE_GRID_FORU) {
                        dataLength = Math.min(dataLength, 4);
                    }

                    for (int i = 0; i < dataLength; i++) {
                        // An empty image host is passed in. A non-object array element yields a
                        // bean with only pageType and pencentSquareType set, and that bean is
                        // still added.
                        RecommendComicBean recommendComicBean = new RecommendComicBean().parse(RecommendComicBean.PAGE_INDEX, jsonArray.optJSONObject(i), "", this.squareType);
                        comicList.add(recommendComicBean);
                    }
                }
            }
        }
        return this;
    }

}
