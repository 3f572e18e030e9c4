package com.sina.anime.bean.active;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A comic the user reserved through an activity; id is the reservation (activity) id.
 */
public class AppointmentComicBean implements Serializable {

    public String id;
    public String comic_id;
    public String comic_name;

    public AppointmentComicBean parse(JSONObject json) {
        if (json != null) {
            id = json.optString("act_id");
            comic_id = json.optString("comic_id");
            comic_name = json.optString("comic_name");
        }
        return this;
    }
}
