/*
 * Holds one comic for the detail and reading pages. parseComic fills the comic fields and is the
 * base step. parseDetail runs parseComic first, then lets comicExtra override the like count and
 * hot text. It then reads the follow state, builds the read history from the user's history
 * chapter and the chapter list, reads the autobuy status, and checks membership in the challenge
 * favourite list. Each parser returns this for chaining.
 */
package com.sina.anime.bean.comic;

import android.os.SystemClock;

import com.sina.anime.db.HistoryBean;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One comic as the detail page and the reader get it: the "comic" object, plus the user's
 * follow state and read history from the "user" object.
 */
public class ComicBean implements Serializable {

    public String comic_id;
    public String comic_name;
    public String cover;
    public String hcover;
    public String site_image;
    public String description;
    public String story_desc;
    public String story_index;
    public String new_chapter_time;
    public String update_time;
    public int is_end;
    public String end_text;
    public String comic_hot_value_text;
    public String first_chapter_id;
    public String last_chapter_id;
    public String last_chapter_name;
    public int chapter_default_vcoin;
    public String chapter_default_price;
    public String autobuy_status;
    /**
     * 1 = strip comic read as one continuous scroll (条漫).
     */
    public int display_type;
    public boolean isPullOff;
    public boolean isFavComic;
    public boolean isChallengeComic;
    public long comic_like_num;
    public long favorite_num;
    public long comment_num;
    public boolean is_zan_comic;
    public boolean isRequest;
    public int topicId;
    public int eggs_id;
    public int eggs_scene_type;
    public long trigger_param;
    /**
     * elapsedRealtime() deadline (ms) of the floating egg, 0 when there is none.
     */
    public long readFloatRealEndTime;
    /**
     * Set only by parseDetail when both user and chapterList are present; it stays null otherwise.
     */
    public HistoryBean mHistoryBean;

    /**
     * Reads the comic object. Covers without a host get siteImage; an empty cover falls back to
     * siteCover.
     */
    public ComicBean parseComic(JSONObject comic, String siteCover, String siteImage, long currentTime) {
        // A null object returns early and leaves every field as it was, site_image included.
        if (comic == null) {
            return this;
        }
        site_image = siteImage;
        comic_id = comic.optString("comic_id");
        // Falls back to "name" when "comic_name" is absent.
        comic_name = comic.optString("comic_name", comic.optString("name"));
        cover = comic.optString("cover");
        // optString returns "" for a missing key, so a comic without its own cover uses siteCover,
        // which then goes through host prepending too.
        if (cover.isEmpty()) {
            cover = siteCover;
        }
        cover = ImageUrlUtils.prependHost(cover, siteImage);
        hcover = ImageUrlUtils.prependHost(comic.optString("hcover"), siteImage);
        description = comic.optString("description");
        story_desc = comic.optString("story_desc");
        story_index = comic.optString("story_index");
        new_chapter_time = comic.optString("new_chapter_time");
        update_time = comic.optString("update_time");
        is_end = comic.optInt("is_end");
        display_type = comic.optInt("display_type");
        end_text = comic.optString("end_text");
        comic_hot_value_text = comic.optString("comic_hot_value_text");
        first_chapter_id = comic.optString("first_chapter_id");
        last_chapter_id = comic.optString("last_chapter_id");
        chapter_default_vcoin = comic.optInt("chapter_default_vcoin");
        chapter_default_price = comic.optString("chapter_default_price");
        // Inverted flag: a missing "comic_ok" reads as pulled off.
        isPullOff = !comic.optBoolean("comic_ok");
        comic_like_num = comic.optLong("comic_like_num");
        favorite_num = comic.optLong("comic_fav_num");
        comment_num = comic.optLong("comic_comment_num");
        topicId = comic.optInt("topic_id");
        eggs_id = comic.optInt("eggs_id");
        eggs_scene_type = comic.optInt("eggs_scene_type");
        trigger_param = comic.optLong("trigger_param");
        // read_float_end_time is in server seconds; kept as an elapsedRealtime deadline.
        long floatEnd = comic.optLong("read_float_end_time");
        // For example, currentTime 1000 and floatEnd 1060 give a deadline 60000 ms after now on
        // the elapsed clock, which device clock changes do not move. A float end at or before
        // currentTime leaves the field unchanged, which is 0 on a new object.
        if (floatEnd > currentTime) {
            readFloatRealEndTime = SystemClock.elapsedRealtime() + (floatEnd - currentTime) * 1000;
        }
        return this;
    }

    /**
     * Follow state from the "user" object; null means not followed.
     */
    public ComicBean parseFav(JSONObject user) {
        isFavComic = user != null && "1".equals(user.optString("is_fav"));
        return this;
    }

    public ComicBean parseDetail(JSONObject comic, JSONObject comicExtra, JSONObject user, JSONArray chapterList,
                                 String siteCover, String siteImage, JSONObject autobuyInfo,
                                 JSONArray challengeFavComicList, long currentTime) {
        parseComic(comic, siteCover, siteImage, currentTime);
        if (comicExtra != null) {
            // Values from comicExtra win when present. A missing key keeps what parseComic read,
            // since the current field is passed as the default.
            comic_like_num = comicExtra.optLong("comic_like_num", comic_like_num);
            comic_hot_value_text = comicExtra.optString("comic_hot_value_text", comic_hot_value_text);
        }
        parseFav(user);
        if (user != null && chapterList != null) {
            // history_chapter may be any JSON value; opt hands it on unconverted.
            mHistoryBean = new HistoryBean().parse(user.opt("history_chapter"), comic_id, chapterList);
        }
        if (autobuyInfo != null) {
            autobuy_status = autobuyInfo.optString("autobuy_status");
        }
        // Reset first, so that parsing into the same object again does not keep an earlier true.
        isChallengeComic = false;
        if (challengeFavComicList != null) {
            for (int i = 0; i < challengeFavComicList.length(); i++) {
                // Entries are compared as strings, so a numeric id in the array matches its string
                // form; for example, 105 matches "105".
                if (comic_id.equals(challengeFavComicList.optString(i))) {
                    isChallengeComic = true;
                    break;
                }
            }
        }
        return this;
    }

    /**
     * The wide cover is shown when the comic has one.
     */
    public boolean isHCoverDisplay() {
        return hcover != null && !hcover.isEmpty();
    }

    /**
     * 是否为条漫式连续显示
     */
    public boolean isLinearDisplay() {
        return display_type == 1;
    }
}
