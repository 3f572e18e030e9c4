/*
 * Holds one reading-history row for a comic, stored in the BROWSING_BEAN table with comic_id as a
 * unique column. parseJson fills it from several server objects at once: the comic data, the
 * browsing record, optional history and latest-chapter objects, and optional maps keyed by comic
 * id for categories and favourites. Equality and hashing use only comic_id, and the natural order
 * puts the latest browsing time first.
 */
package com.sina.anime.db;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orm.dsl.Column;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.sina.anime.bean.comic.CateBean;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "BROWSING_BEAN")
public class BrowsingBean implements Serializable,Comparable<BrowsingBean> {

    private Long id = null;
    @Column(name = "COMIC_ID", unique = true)
    public String comic_id;
    public String name;
    public String cover;
    public String hcover;

    public String history_chapter_id;
    public String history_chapter_name = "";
    public String history_chapter_time;

    public String last_chapter_id;
    public String last_chapter_name = "";

    public String update_time;
    public String chapter_id;
    public boolean isFav;

    /**
     * Not stored by the ORM; each parseJson call appends up to three categories to whatever the
     * list already holds.
     */
    @Ignore
    public List<CateBean> mCateBeans = new ArrayList<>();

    /**
     * Day label built from history_chapter_time and the caller's createTime; kept in memory only.
     */
    @Ignore
    public String browsingData;
    @Ignore
    public boolean isSelected;

    /**
     * comic_id, covers, update_time and name come from chapterJsonObject, while chapter_id and the
     * browsing time come from browsingjsonObject. comic_id is read first because the category and
     * favourite maps are looked up by it.
     */
    public BrowsingBean parseJson(@NonNull JSONObject browsingjsonObject, @NonNull JSONObject chapterJsonObject, @Nullable JSONObject hisChapterJsonObject, @Nullable JSONObject lstChapterJsonObject, @Nullable JSONObject cateArrayJsonObject, @Nullable JSONObject favArrayJsonObject, String cHost, String hcHost, String createTime) {
        comic_id = chapterJsonObject.optString("comic_id");
        chapter_id = browsingjsonObject.optString("chapter_id");
        cover = chapterJsonObject.optString("cover");
        cover = ImageUrlUtils.prependHost(cover, cHost);
        // The host is added before the size suffix is swapped, so replaceImageSize works on the
        // full URL.
        cover = ImageUrlUtils.replaceImageSize(cover, "_b");
        hcover = chapterJsonObject.optString("hcover");
        hcover = ImageUrlUtils.prependHost(hcover, hcHost);

        update_time = chapterJsonObject.optString("update_time");
        name = chapterJsonObject.optString("name");
        if (!TextUtils.isEmpty(name)) {
            // Html.fromHtml turns tags and entities into plain text, so an escaped name is shown
            // as text.
            name= Html.fromHtml(name).toString();
        }

        if (hisChapterJsonObject != null) {
            history_chapter_id = hisChapterJsonObject.optString("chapter_id");
            history_chapter_name = hisChapterJsonObject.optString("chapter_name");
        }
        history_chapter_time = browsingjsonObject.optString("create_time");

        if (lstChapterJsonObject != null) {
            last_chapter_id = lstChapterJsonObject.optString("chapter_id");
            last_chapter_name = lstChapterJsonObject.optString("chapter_name");
        }

        if(cateArrayJsonObject != null){
            parseCate(cateArrayJsonObject.optJSONArray(comic_id));
        }

        // Only the key's presence counts; the value stored under it is not read.
        isFav = favArrayJsonObject != null && favArrayJsonObject.has(comic_id);

        browsingData = DateTimeUtils.formatDayLabel(history_chapter_time, createTime);

        return this;
    }

    private void parseCate(JSONArray jsonArray) {
        // Takes at most the first three entries: five entries add three CateBean items, two add
        // two, and a null or empty array adds none.
        if (jsonArray != null && jsonArray.length() > 0) {
            int max = Math.min(3, jsonArray.length());
            for (int i = 0; i < max; i++) {
                mCateBeans.add(new CateBean().parse(jsonArray.optJSONObject(i)));
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans match when their comic_id strings are equal, whatever their other fields; a
        // null comic_id matches no bean.
        return comic_id != null && obj instanceof BrowsingBean && comic_id.equals(((BrowsingBean) obj).comic_id);
    }

    @Override
    public int hashCode() {
        return comic_id != null ? comic_id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BrowsingBean{" +
                "id=" + id +
                ", comic_id='" + comic_id + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", hcover='" + hcover + '\'' +
                ", history_chapter_id='" + history_chapter_id + '\'' +
                ", history_chapter_name='" + history_chapter_name + '\'' +
                ", history_chapter_time='" + history_chapter_time + '\'' +
                ", last_chapter_id='" + last_chapter_id + '\'' +
                ", last_chapter_name='" + last_chapter_name + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull BrowsingBean o) {
        // Other time minus this time gives a descending order: if this time is 200 and the other
        // is 100, the result is -100 and this bean sorts first. A null or non-numeric time makes
        // parsing throw, and the pair then compares as 0.
        int compare = 0;
        try {
            Long thisValue = Long.valueOf(o.history_chapter_time);
            compare = (int) (thisValue - Long.valueOf(history_chapter_time));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return compare;
    }
}
