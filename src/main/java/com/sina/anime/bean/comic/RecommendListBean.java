/*
 * Parses a recommendation JSON object into navigation entries and one section for each entry kept.
 * First it builds one nav bean per location_list element. Then it looks up the array stored under
 * each nav's location_en key and parses it into a section with a type code. Navs whose array is
 * missing or gives no comics are removed from the list. After one parse on a new bean,
 * squareNavList and squareList therefore have the same length, and index i in one matches index i
 * in the other.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class RecommendListBean implements Parser<RecommendListBean> {
    public List<RecommendSquareNavBean> squareNavList;
    public List<RecommendSquareBean> squareList;
    /**
     * True only when today_checkin_status equals 2; a missing key reads as 0 through optInt, which
     * gives false.
     */
    public boolean isShowQgirl = false;

    public RecommendListBean() {
        squareNavList = new ArrayList<>();
        squareList = new ArrayList<>();
    }

    @Override
    public RecommendListBean parse(Object object, Object... args) throws Exception {
        // Any input that is not a JSONObject leaves both lists as they were and returns this bean.
        if (object == null || !(object instanceof JSONObject)) {
            return this;
        }

        JSONObject json = (JSONObject) object;
        // optString returns an empty string when the key is missing; the value is passed to every
        // nav parse together with the element's index.
        String siteImg = json.optString("site_image");
        isShowQgirl = json.optInt("today_checkin_status") == 2;
        //bar json数组
        JSONArray squareNavJsonArr = json.optJSONArray("location_list");
        if (squareNavJsonArr != null && squareNavJsonArr.length() > 0) {
            for (int i = 0; i < squareNavJsonArr.length(); i++) {
                RecommendSquareNavBean squareNavBean = new RecommendSquareNavBean();
                // optJSONObject yields null for an element that is not an object, and that null is
                // passed on as is.
                JSONObject navJson = squareNavJsonArr.optJSONObject(i);
                squareNavBean.parse(navJson, siteImg, i);
                squareNavList.add(squareNavBean);
            }
        }

        //每一个bar的数据
        if (squareNavList != null && squareNavList.size() > 0) {
            // Counts only the kept sections that are neither banner nor horizontal, so their types
            // alternate. Example: three such sections get 4, 3 and 4. A section dropped for an
            // empty comic list does not advance i, so the next one reuses its code.
            int i = 0;
            for (Iterator<RecommendSquareNavBean> iterator = squareNavList.iterator(); iterator.hasNext(); ) {
                RecommendSquareNavBean nav = iterator.next();
                JSONArray squareJsonArr = json.optJSONArray(nav.location_en);
                if (squareJsonArr != null) {
                    RecommendSquareBean square = new RecommendSquareBean();
                    if (nav.isBanner()) {
                        square.parse(1, nav.location_id,
                                nav.location_cn, nav.location_en, squareJsonArr);
                        if (square.comicList == null || square.comicList.size() == 0) {
                            // Removing through the iterator drops the nav in the middle of the
                            // loop without a ConcurrentModificationException and keeps the two
                            // lists in step.
                            iterator.remove();
                            continue;
                        }
                        squareList.add(square);
                    } else if (nav.isHrecyclerview()) {
                        square.parse(2, nav.location_id,
                                nav.location_cn, nav.location_en, squareJsonArr);
                        if (square.comicList == null || square.comicList.size() == 0) {
                            iterator.remove();
                            continue;
                        }
                        squareList.add(square);
                    } else {
                        square.parse(i % 2 == 0 ? 4 : 3, nav.location_id,
                                nav.location_cn, nav.location_en, squareJsonArr);
                        if (square.comicList == null || square.comicList.size() == 0) {
                            iterator.remove();
                            continue;
                        }
                        i++;
                        squareList.add(square);
                    }
                } else {
                    iterator.remove();
                }
            }
        }
        return this;
    }
}
