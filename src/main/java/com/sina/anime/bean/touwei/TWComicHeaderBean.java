package com.sina.anime.bean.touwei;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The comic's place in the feeding (投喂) ranking, from comic_rank_row.
 */
public class TWComicHeaderBean implements Serializable {

    public int rank_no;
    public long rank_value;

    /**
     * A null row leaves the values unchanged.
     */
    public TWComicHeaderBean parse(JSONObject row) {
        if (row != null) {
            rank_no = row.optInt("rank_no");
            rank_value = row.optLong("rank_value");
        }
        return this;
    }
}
