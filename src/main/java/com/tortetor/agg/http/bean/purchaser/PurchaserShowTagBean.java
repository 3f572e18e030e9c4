/*
 * Holds one tag pinned on an image. parse fills the ids, position and point from the tag object,
 * and the display name from a separate tag-info object.
 */
package com.tortetor.agg.http.bean.purchaser;

import java.io.Serializable;

import org.json.JSONObject;

public class PurchaserShowTagBean implements Serializable{
    public String tag_id;
    public String xiu_id;
    public String image_id;
    public double pos_x;
    public double pos_y;
    public int pos_point;
    public String tag_name;

    public PurchaserShowTagBean(){

    }


    /**
     * Missing keys become empty strings or 0 through the opt getters, and pos_x and pos_y become
     * NaN. Returns this so it can be chained after construction.
     */
    public PurchaserShowTagBean parse(JSONObject tagObject, JSONObject tagInfoObj) throws Exception{
        tag_id = tagObject.optString("tag_id");
        xiu_id = tagObject.optString("xiu_id");
        image_id = tagObject.optString("image_id");
        pos_x = tagObject.optDouble("pos_x");
        pos_y = tagObject.optDouble("pos_y");
        pos_point = tagObject.optInt("pos_point");
        tag_name  = tagInfoObj.optString("tag_name");
        return this;
    }


    /**
     * Point values 0 and 1, and any negative value, count as left.
     */
    public boolean isPointLeft(){
        return pos_point<=1;
    }
}
