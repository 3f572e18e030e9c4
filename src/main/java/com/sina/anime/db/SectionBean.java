/*
 * Describes one page image of a chapter, built from JSON by parse or as a one-pixel placeholder by
 * newInstance.
 */
package com.sina.anime.db;

import android.text.TextUtils;

import com.orm.dsl.Table;
import com.sina.anime.utils.ScreenUtils;
import com.sina.app.comicreader.comic.messages.Section;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "C")
public class SectionBean extends Section implements Serializable {
    private Long id = null;

    /**
     * Returns a new placeholder rather than changing this one: image_id "-1", url the text "null",
     * all sizes 1 and position 0.
     */
    public SectionBean newInstance(String chaptersId) {
        SectionBean bean = new SectionBean();
        bean.image_id = "-1";
        bean.url = "null";
        bean.width = 1;
        bean.height = 1;
        bean.originalWidth = 1;
        bean.originalHeight = 1;
        bean.position = 0;
        bean.chapter_id = chaptersId;
        return bean;
    }

    public SectionBean parse(int position, String chaptersId, Object object) throws JSONException {
        JSONObject bean = (JSONObject) object;
        this.position = position;
        this.image_id = bean.optString("image_origin_id");
        this.chapter_id = chaptersId;

        this.url = bean.optString("mobileWebpImgUrl");
        // The webp address is used only when it starts with http; otherwise mobileImgUrl is taken
        // as it is.
        if (TextUtils.isEmpty(this.url) || !this.url.startsWith("http")) {
            this.url = bean.optString("mobileImgUrl");
        }
        this.url = ImageUrlUtils.appendImageVersion(url);
        this.width = bean.optInt("mobileImgWidth");
        this.height = bean.optInt("mobileImgHeight");
        // Missing or non-positive sizes fall back to the screen width for both sides, so a page
        // with neither size becomes a square of screen width.
        if (width <= 0) width = ScreenUtils.getScreenWidth();
        if (height <= 0) height = ScreenUtils.getScreenWidth();
        this.originalWidth = bean.optInt("newImgWidth");
        this.originalHeight = bean.optInt("newImgHeight");
        return this;
    }

}
