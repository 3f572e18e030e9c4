/*
 * Holds one award of a welfare day, read from JSON, with its image path joined to the site host.
 */
package com.sina.anime.bean.sign;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class WelfareAwardItemBean implements Serializable {
    public String award_name = "";
    public String award_type;
    public String award_mapid;
    public int award_num;
    public String award_img;

    /**
     * A null object leaves the defaults, so award_name stays "" rather than null; the method
     * returns this either way.
     */
    public WelfareAwardItemBean parse(JSONObject object, String siteUrl) {
        if (object != null) {
            award_name = object.optString("award_name");
            award_type = object.optString("award_type");
            award_mapid = object.optString("award_mapid");
            award_num = object.optInt("award_num");

            award_img = object.optString("award_img");
            award_img = ImageUrlUtils.prependHost(award_img, siteUrl);
        }

        return this;
    }
}
