/*
 * Fills a comic order record from one JSON object and returns itself, leaving every field
 * untouched when the argument is null or not a JSONObject.
 */
package com.sina.anime.bean.user;

import android.text.Html;
import android.text.Spanned;

import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class OrderRecordComicBean {
    public long comic_id;
    public long sina_user_id;
    public String name;
    public String sina_nickname;
    public int copyright_audit;
    public int upload_type;
    public String cover;
    public String hcover;
    public int status;
    public long last_chapter_id;

    public OrderRecordComicBean parseComicJson(Object object, String host) {
        if (object == null || !(object instanceof JSONObject))
            return this;

        JSONObject jsonObject = (JSONObject) object;

        name = jsonObject.optString("name");
        if (!StringUtils.isEmpty(name)) {
            // Html.fromHtml decodes entities and tags, so "A &amp; B" is stored as "A & B"; an
            // empty name skips the decode.
            Spanned spanned = Html.fromHtml(name);
            this.name = spanned.toString();
        }
        comic_id = jsonObject.optLong("comic_id");
        sina_user_id = jsonObject.optLong("sina_user_id");
        sina_nickname = jsonObject.optString("sina_nickname");
        copyright_audit = jsonObject.optInt("copyright_audit");
        upload_type = jsonObject.optInt("upload_type");

        cover = jsonObject.optString("cover");
        // The cover only gets the "_b" size suffix and no host, while hcover below gets the host
        // and no size change; keep the two paths apart.
        cover = ImageUrlUtils.replaceImageSize(cover, "_b");

        hcover = jsonObject.optString("hcover");
        hcover = ImageUrlUtils.prependHost(hcover, host);
        status = jsonObject.optInt("status");
        last_chapter_id = jsonObject.optLong("last_chapter_id");
        return this;
    }
}
