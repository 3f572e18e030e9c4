/*
 * Keeps one reading-history row per comic with the chapter and page last reached. Static helpers
 * save, find and delete rows by the unique COMIC_ID column. parse fills an instance from a server
 * history object and takes the chapter name from the matching entry of the comic's chapter list.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Column;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryBean extends DbHelper implements Serializable {
    @Column(name = "COMIC_ID", unique = true)
    public String comic_id;

    @Column(name = "CHAPTER_ID")
    public String chapter_id;
    public String chapter_name;
    public int current_page;

    public HistoryBean() {
    }

    public HistoryBean(String comic_id, String chapter_id, String chapter_name, int current_page) {
        this.comic_id = comic_id;
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.current_page = current_page;
    }

    public static void deleteWithComicId(String comic_id) {
        DbHelper.deleteAll(HistoryBean.class, "COMIC_ID=?", comic_id);
    }

    /**
     * Returns the first row whose COMIC_ID matches, or null when none matches or the query throws;
     * the exception is only printed.
     */
    public static HistoryBean findWithComicId(String comic_id) {

        try {
            List<HistoryBean> beans = DbHelper.find(HistoryBean.class, "COMIC_ID=?", comic_id);
            if (beans != null && !beans.isEmpty()) {
                return beans.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void save(String comic_id, String chapter_id, String chapter_name, int current_page) {
        HistoryBean bean = new HistoryBean(comic_id,
                chapter_id,
                chapter_name,
                current_page
        );
        bean.save();
    }

    /**
     * 解析阅读历史，并从章节列表中取出对应的章节名；找不到对应章节时返回null
     */
    public HistoryBean parse(Object historyBean, String comic_id, JSONArray chapters) {
        if (!(historyBean instanceof JSONObject)) return null;
        JSONObject bean = (JSONObject) historyBean;
        if (chapters.length() > 0) {
            // These fields are written before the chapter search, so a null result from the loop
            // below still leaves this instance changed.
            this.comic_id = comic_id;
            this.chapter_id = bean.optString("chapter_id");
            this.current_page = bean.optInt("image_no");
            // Shifts the server's image number down by one, so image_no 5 gives page 4, while 0 or
            // a missing value stays 0; ReadStatistics.readJson reports current_page as the stored
            // page plus one.
            if (current_page > 0) this.current_page--;

            for (int i = 0; i < chapters.length(); i++) {
                // A chapter entry that is not an object, or that lacks chapter_name, is logged and
                // skipped rather than ending the search.
                try {
                    bean = chapters.getJSONObject(i);
                    if (bean.optString("chapter_id", "").equals(chapter_id)) {
                        chapter_name = bean.getString("chapter_name");
                        return this;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
