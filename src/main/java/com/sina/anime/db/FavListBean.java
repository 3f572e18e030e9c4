/*
 * Represents one followed comic, filled either from a full follow-list response through parse or
 * from a shorter home-page object through parseHome. parse reads the comic object, then lets the
 * optional latest-chapter and reading-history objects overwrite their fields only when present.
 * parseChapter with NewChapterBean values and parseSinaName can patch names afterwards, and three
 * in-memory flags drive selection and update marks.
 */
package com.sina.anime.db;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import data.orm.DbHelper;

import com.sina.anime.bean.home.NewChapterBean;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FavListBean extends DbHelper implements Serializable {
    public String chapter_id;
    public String chapter_name = "";
    public String chapter_num;
    public String comic_id;
    public long create_time;
    public String copyright_audit;
    public String cover;
    public String hcover;
    //供做主页推荐feeds 漫画更新提示阅读历史使用
    public String history_chapter_id;
    public String history_chapter_name = "";
    public long history_create_time;
    public String last_chapter_id;
    public String name;
    public String sina_nickname;
    public String sina_user_id;
    public long update_time;
    public String upload_type;
    /**
     * Set when comic_type is 2, both in parseComic and in parseHome.
     */
    public boolean isShowWeiBoTag;
    private boolean isShowSelect;
    private boolean isSelect;
    private boolean isShowUpdate;

    /**
     * 从服务器获取的关注列表的解析
     *
     * @param jsonObject comic_json对象
     * @param cHost
     * @param hcHost
     * @return FavListBean对象
     */
    public FavListBean parse(@NonNull JSONObject jsonObject, @Nullable JSONObject chapterObject, @Nullable JSONObject historyObject, String cHost, String hcHost) {
        parseComic(jsonObject, cHost, hcHost);
        parseChapter(chapterObject);
        parseHistoryChapter(historyObject);

        return this;
    }

    private void parseChapter(JSONObject chapterObject) {
        if (chapterObject != null) {
            chapter_id = chapterObject.optString("chapter_id");
            chapter_name = chapterObject.optString("chapter_name");
            create_time = chapterObject.optLong("create_time");
        }
    }

    private void parseHistoryChapter(JSONObject historyObject) {
        if (historyObject != null) {
            history_chapter_id = historyObject.optString("chapter_id");
            history_chapter_name = historyObject.optString("chapter_name");
            history_create_time = historyObject.optLong("create_time");
        }
    }

    private void parseComic(@NonNull JSONObject jsonObject, String cHost, String hcHost) {
        chapter_num = jsonObject.optString("chapter_num");
        comic_id = jsonObject.optString("comic_id");
        copyright_audit = jsonObject.optString("copyright_audit");
        cover = jsonObject.optString("cover");
        cover = ImageUrlUtils.prependHost(cover, cHost);
        // Host first, then the "_b" size swap, so the swap sees the full URL; hcover gets its own
        // host and no size change.
        cover = ImageUrlUtils.replaceImageSize(cover, "_b");
        hcover = jsonObject.optString("hcover");
        hcover = ImageUrlUtils.prependHost(hcover, hcHost);
        last_chapter_id = jsonObject.optString("last_chapter_id");

        name = jsonObject.optString("name");
        if (!TextUtils.isEmpty(name)) {
            // Html.fromHtml turns tags and entities into plain text; an empty name stays "".
            name = Html.fromHtml(name).toString();
        }

        sina_nickname = jsonObject.optString("sina_nickname");
        sina_user_id = jsonObject.optString("sina_user_id");
        update_time = jsonObject.optLong("update_time");
        upload_type = jsonObject.optString("upload_type");
        int comic_type = jsonObject.optInt("comic_type");
        isShowWeiBoTag = comic_type == 2;
    }

    /**
     * A null or empty nick is stored as "", so the field is not null after this call.
     */
    public void parseSinaName(@Nullable String nick) {
        if (StringUtils.isEmpty(nick)) {
            sina_nickname = "";
            return;
        }
        sina_nickname = nick;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public boolean isShowUpdate() {
        return isShowUpdate;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public void setShowSelect(boolean showSelect) {
        this.isShowSelect = showSelect;
    }

    public void setShowUpdate(boolean showUpadte) {
        isShowUpdate = showUpadte;
    }

    /**
     * A null argument leaves its fields as they were; the history bean updates only the name, not
     * history_chapter_id.
     */
    public void parseChapter(@Nullable NewChapterBean lastChapterBean, @Nullable NewChapterBean historyChapterBean) {
        if (lastChapterBean != null) {
            chapter_name = lastChapterBean.chapterName;
            chapter_id = lastChapterBean.chapterId;
        }

        if (historyChapterBean != null) {
            history_chapter_name = historyChapterBean.chapterName;
        }
    }

    /**
     * A null object returns this unchanged. Both covers take the same cHost, with no size swap and
     * no HTML decoding of the name, and history_chapter_id is read directly from this object.
     */
    public FavListBean parseHome(JSONObject jsonObject, String cHost) {
        if (jsonObject != null) {
            comic_id = jsonObject.optString("comic_id");
            name = jsonObject.optString("comic_name");
            cover = jsonObject.optString("comic_cover");
            cover = ImageUrlUtils.prependHost(this.cover, cHost);
            hcover = jsonObject.optString("comic_hcover");
            hcover = ImageUrlUtils.prependHost(this.hcover, cHost);
            update_time = jsonObject.optLong("update_time");
            int comic_type = jsonObject.optInt("comic_type");
            isShowWeiBoTag = comic_type == 2;
            chapter_num = jsonObject.optString("chapter_num");
            last_chapter_id = jsonObject.optString("last_chapter_id");
            history_chapter_id = jsonObject.optString("history_chapter_id");
        }
        return this;
    }
}
