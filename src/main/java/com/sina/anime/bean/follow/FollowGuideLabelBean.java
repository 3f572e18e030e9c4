package com.sina.anime.bean.follow;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A tag the follow guide offers; index is its position in the list.
 */
public class FollowGuideLabelBean implements Serializable {

    public String tag_id;
    public String tag_name;
    public int index;
    public boolean isSelceted;

    public FollowGuideLabelBean parse(JSONObject json) {
        if (json != null) {
            tag_id = json.optString("tag_id");
            tag_name = json.optString("tag_name");
        }
        return this;
    }
}
