/*
 * Parses the recommended author list. Each object in data becomes a KolAuthorBean with the
 * site_image host. Its isFaved flag is set by whether user_fav_list has a key equal to the
 * author's user_id.
 */
package com.sina.anime.bean.kol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The recommended weibo authors ("data"), with the user's follows from user_fav_list.
 */
public class KolAuthorListBean implements Parser<KolAuthorListBean> {

    public List<KolAuthorBean> authorList = new ArrayList<>();

    @Override
    public KolAuthorListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            String host = obj.optString("site_image");
            JSONObject favList = obj.optJSONObject("user_fav_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                KolAuthorBean author = new KolAuthorBean().parse(row, host);
                // Only the presence of the key matters, not its value; a missing user_fav_list
                // marks every author as not followed.
                author.isFaved = favList != null && favList.has(author.user_id);
                authorList.add(author);
            }
        }
        return this;
    }
}
