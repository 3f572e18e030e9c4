/*
 * Parses a picture detail answer. "info" fills the preallocated info bean, and "pictures" gives
 * image strings in array order. Each object of "pic_list" becomes a PicItemBean through parseHome.
 * The first extra argument, when it is a Boolean, is handed to info.parse as the login flag.
 */
package com.sina.anime.bean.pic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A picture post (info) with its pictures and the author's other pictures (picList).
 */
public class PicDetailBean implements Parser<PicDetailBean> {

    /**
     * info starts non-null, so an answer without "info" leaves an empty PicItemBean instead of
     * null.
     */
    public PicItemBean info = new PicItemBean();
    public List<String> pictures = new ArrayList<>();
    public List<PicItemBean> picList = new ArrayList<>();

    @Override
    public PicDetailBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            // With no extra argument, or a first one that is not a Boolean, isLogin is false.
            boolean isLogin = extra.length > 0 && extra[0] instanceof Boolean && (Boolean) extra[0];
            JSONObject pic = obj.optJSONObject("info");
            if (pic != null) {
                info.parse(pic, isLogin);
            }
            JSONArray images = obj.optJSONArray("pictures");
            for (int i = 0; images != null && i < images.length(); i++) {
                // optString adds one entry per array element, so pictures keeps the array's order
                // and length.
                pictures.add(images.optString(i));
            }
            JSONArray others = obj.optJSONArray("pic_list");
            for (int i = 0; others != null && i < others.length(); i++) {
                JSONObject row = others.optJSONObject(i);
                if (row != null) {
                    picList.add(new PicItemBean().parseHome(row));
                }
            }
        }
        return this;
    }
}
