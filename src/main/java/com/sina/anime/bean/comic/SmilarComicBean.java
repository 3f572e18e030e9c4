/*
 * Holds one similar-comic recommendation read from JSON: names, covers with the image host
 * prepended, pay and end status, tips and its categories. A type string set afterwards through
 * setType answers the isComicA/B/C checks. eggs_id is not read by parse and is filled in by the
 * list parser.
 */
package com.sina.anime.bean.comic;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmilarComicBean implements Serializable {
    public String comic_id;
    public String comic_name;
    public String comic_hcover;
    public String comic_cover;
    public String comic_desc;
    public int comic_pay_status;
    public int end_status;

    public int eggs_id;

    public List<CateBean> mCateArray;

    public String tips;
    /**
     * Set only through setType. While it stays null, all three isComic checks return false.
     */
    private String type;

    public SmilarComicBean() {
        mCateArray = new ArrayList<>();
    }

    /**
     * Skips null input, an empty array and elements that are not objects. Valid categories are
     * appended to the list, which is never cleared.
     */
    private void parseCates(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cateJSONObject = jsonArray.optJSONObject(i);
                if (cateJSONObject != null) {
                    mCateArray.add(new CateBean().parse(cateJSONObject));
                }
            }
        }
    }

    public boolean isComicA() {
        return "comic_a".equals(type);
    }

    public boolean isComicB() {
        return "comic_b".equals(type);
    }

    public boolean isComicC() {
        return "comic_c".equals(type);
    }

    public SmilarComicBean parse(JSONObject jsonObject, String site_image) {
        // A null object leaves every field unset and the category list empty.
        if (jsonObject != null) {
            comic_name = jsonObject.optString("comic_name");
            comic_id = jsonObject.optString("comic_id");
            end_status = jsonObject.optInt("end_status");
            comic_hcover = jsonObject.optString("comic_hcover");
            comic_hcover = ImageUrlUtils.prependHost(comic_hcover, site_image);

            comic_cover = jsonObject.optString("comic_cover");
            comic_cover = ImageUrlUtils.prependHost(comic_cover, site_image);

            comic_pay_status = jsonObject.optInt("comic_pay_status");
            comic_desc = jsonObject.optString("comic_desc");

            tips = jsonObject.optString("tips");

            JSONArray cateJSONArray = jsonObject.optJSONArray("cates");
            parseCates(cateJSONArray);
        }
        return this;
    }

    /**
     * Returns this so it can be chained after parse.
     */
    public SmilarComicBean setType(String type) {
        this.type = type;
        return this;
    }
}
