/*
 * Serializable holder for one role-page activity, parsed from a JSON entry with its cover joined
 * to the image host. The click arguments are a JSONObject, which is not Serializable, so the field
 * is transient and the custom writeObject and readObject carry it as a JSON string.
 */
package com.sina.anime.bean.dimensional;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StarRoleActivityBean implements Serializable {
    public String activity_id = "";
    public String activity_title = "";
    public String activity_cover = "";
    public int activity_click_type;
    public String activity_start_time = "";
    public String activity_end_time = "";
    /**
     * Excluded from default serialization; writeObject and readObject store and restore it as
     * text.
     */
    public transient JSONObject activity_click_args;

    /**
     * The string must be written after defaultWriteObject because readObject reads the fields
     * first and then this single object; changing either order breaks deserialization.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(activity_click_args != null ? activity_click_args.toString() : null);
    }

    /**
     * A null string or text that cannot be parsed as JSON leaves activity_click_args null after
     * deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String args = (String) in.readObject();
        if (args != null) {
            try {
                activity_click_args = new JSONObject(args);
            } catch (JSONException e) {
                activity_click_args = null;
            }
        }
    }

    public StarRoleActivityBean(Object positionObj, String siteImage) {
        parse(positionObj, siteImage);
    }

    /**
     * Input that is not a JSONObject keeps the empty-string defaults; otherwise missing keys also
     * become empty strings through optString, and the times stay as strings here.
     */
    public void parse(Object positionObj, String siteImage) {
        if (positionObj instanceof JSONObject) {
            JSONObject tmpObj = (JSONObject) positionObj;
            activity_id = tmpObj.optString("activity_id");
            activity_title = tmpObj.optString("activity_title");
            activity_cover = ImageUrlUtils.prependHost(tmpObj.optString("activity_cover"), siteImage);
            activity_click_type = tmpObj.optInt("activity_click_type");
            activity_click_args = tmpObj.optJSONObject("activity_click_args");//JSON格式
            activity_start_time = tmpObj.optString("activity_start_time");
            activity_end_time = tmpObj.optString("activity_end_time");
        }
    }
}
