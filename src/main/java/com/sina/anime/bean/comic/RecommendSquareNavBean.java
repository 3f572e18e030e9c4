/*
 * Describes one navigation entry of the recommendation page, read from a JSON object with its icon
 * path joined to the image host. The caller-supplied sort position drives isBanner and
 * isHrecyclerview and picks the right-hand navigation text. A sort of 0 gets empty text, and every
 * other sort gets the same text constant.
 */
package com.sina.anime.bean.comic;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class RecommendSquareNavBean {
    public String location_cn;
    public String location_en;
    public String location_icon;
    public String location_id;
    public String remark;
    public String rightNavText;
    public String type;

    /**
     * Changed only by parse. Its default of 0 makes isBanner true until a JSON object is parsed.
     */
    private int sort;

    public RecommendSquareNavBean() {
        // Starts as an empty string, so the icon is non-null even when parse gets a non-JSON
        // object.
        location_icon = "";
    }

    public boolean isBanner() {
        return sort == 0;
    }
    public boolean isHrecyclerview() {
        return sort == 1;
    }

    public RecommendSquareNavBean parse(Object object, String siteImage, int sort) {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            location_cn = jsonObject.optString("location_cn");
            location_en = jsonObject.optString("location_en");
            location_id = jsonObject.optString("location_id");
            location_icon = jsonObject.optString("location_icon");
            location_icon = ImageUrlUtils.prependHost(location_icon, siteImage);
            remark = jsonObject.optString("remark");
            type = jsonObject.optString("type");
            // sort is stored before the checks below because isBanner and isHrecyclerview read the
            // field, not the parameter.
            this.sort = sort;
            if (location_en != null) {
                if (isBanner()) {
                    rightNavText = "";
                } else if (isHrecyclerview()) {
                    rightNavText = "\u67e5\u770b\u66f4\u591a";
                } else {
                    rightNavText = "\u67e5\u770b\u66f4\u591a";
                }
            }

        }
        return this;
    }

}
