/*
 * Holds a recommended author's fields, copied one to one from a JSON object by parse, which
 * returns this so it can be chained after new.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A recommended author.
 */
public class RecommendBean implements Serializable {

    /**
     * id and author_id are separate keys; id is read as an int and author_id as a long.
     */
    public int id;
    public long author_id;
    public String user_id;
    public String author_name;
    public String author_des;
    public String photo;
    public int verified;
    public int mbtype;
    public int status;
    public long create_time;

    /**
     * Anything other than a JSONObject leaves the bean unchanged.
     */
    public RecommendBean parse(Object object) {
        // Missing keys fall back to 0 for the numbers and to an empty string for the text fields,
        // through optInt, optLong and optString.
        if (object instanceof JSONObject) {
            JSONObject dataObject = (JSONObject) object;
            id = dataObject.optInt("id");
            author_id = dataObject.optLong("author_id");
            user_id = dataObject.optString("user_id");
            author_name = dataObject.optString("author_name");
            author_des = dataObject.optString("author_des");
            photo = dataObject.optString("photo");
            verified = dataObject.optInt("verified");
            mbtype = dataObject.optInt("mbtype");
            status = dataObject.optInt("status");
            create_time = dataObject.optLong("create_time");
        }
        return this;
    }
}
