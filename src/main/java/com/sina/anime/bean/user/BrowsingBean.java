/*
 * Builds a reading-history list from a response whose data array holds read records, with
 * comic_list and chapter_list as maps keyed by comic id and chapter id. parse joins each record
 * with its comic, its last-read chapter and the comic's latest chapter, and lets parseJson fill a
 * new item. It appends that item to readHistoryList. Along the way it compares each comic's latest
 * chapter with the stored update-badge records and saves the result.
 */
package com.sina.anime.bean.user;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.db.UpdateIconBean;
import com.sina.anime.ui.helper.UpdateIconHelper;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * des:个人中心的历史浏览管理
 */
public class BrowsingBean implements Parser<BrowsingBean>{

    public long history_chapter_id;
    public String history_chapter_name;
    public long history_chapter_time;
    public long last_chapter_id;
    public String last_chapter_name;
    public String cover;
    public String hcover;
    public long update_time;
    public String name;
    public String comic_id;
    public String sina_nickname;
    public String sina_user_id;
    public String copyright_audit;

    /**
     * Filled only on the instance that parse runs on; the items it holds are fresh beans whose own
     * lists stay empty. parse appends without clearing, so a second call adds to the earlier
     * results.
     */
    public List<BrowsingBean> readHistoryList = new ArrayList<>();

    @Override
    public BrowsingBean parse(Object object, Object... objects) throws Exception {

        if(object != null && object instanceof  JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONArray array = jsonObject.optJSONArray("data");
            JSONObject comicListObj = jsonObject.optJSONObject("comic_list");
            JSONObject chapterListObj = jsonObject.optJSONObject("chapter_list");
            String siteCover = jsonObject.optString("site_cover");
            String siteImage = jsonObject.optString("site_image");

            // All three parts must be present; if any is missing the list stays as it was and no
            // badge record is saved.
            if(array != null && comicListObj != null && chapterListObj != null) {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject readObj = array.optJSONObject(i);
                        if(readObj != null) {
                            String comicId = readObj.optString("comic_id");
                            JSONObject comicObj = comicListObj.optJSONObject(comicId);
                            // Records whose comic id has no entry in comic_list are skipped
                            // entirely.
                            if(comicObj != null) {
                                // The read chapter may be missing from chapter_list; parseJson
                                // then leaves the history chapter id at 0 and its name null.
                                JSONObject historyChapterObj = chapterListObj.optJSONObject(readObj.optString("chapter_id"));
                                String chapterId = comicObj.optString("last_chapter_id");
                                JSONObject lastChapterObj = chapterListObj.optJSONObject(chapterId);
                                BrowsingBean bean = new BrowsingBean().parseJson(readObj, comicObj, historyChapterObj, lastChapterObj, siteCover, siteImage);
                                //根据已保存的记录更新角标状态
                                List<UpdateIconBean> iconList = UpdateIconHelper.getData();
                                // Both ids must be numeric strings, since Long.valueOf throws on
                                // anything else and the exception leaves parse.
                                UpdateIconBean updateIconBean = new UpdateIconBean(Long.valueOf(comicId), Long.valueOf(chapterId));
                                if (iconList != null && !iconList.isEmpty()) {
                                    for (int j = 0; j < iconList.size(); j++) {
                                        UpdateIconBean storedIconBean = iconList.get(j);
                                        // Trace: a stored record for comic 5 has last chapter 10
                                        // and no badge. A response naming chapter 11 turns the
                                        // badge on and stops the scan, while one still naming
                                        // chapter 10 copies the stored false. A badge that is
                                        // already on is carried over whatever the chapter.
                                        if(storedIconBean.comicId == updateIconBean.comicId) {
                                            if (storedIconBean.lastChapterId != updateIconBean.lastChapterId && !storedIconBean.isShowUpdate) {
                                                updateIconBean.isShowUpdate = true;
                                                break;
                                            } else {
                                                updateIconBean.isShowUpdate = storedIconBean.isShowUpdate;
                                            }
                                        }
                                    }
                                }
                                // Saved whether or not a stored record matched.
                                updateIconBean.save();
                                readHistoryList.add(bean);
                            }
                        }
                    }
                }
            }
        }

        return this;
    }

    private BrowsingBean parseJson(JSONObject readObj, JSONObject comicObj, JSONObject historyChapterObj, JSONObject lastChapterObj, String siteCover, String siteImage) {

        comic_id = comicObj.optString("comic_id");
        copyright_audit = comicObj.optString("copyright_audit");
        cover = ImageUrlUtils.completeUrl(comicObj.optString("cover"), siteCover);
        // The cover is completed against site_cover and then given the _b suffix, while hcover is
        // completed against site_image with no suffix.
        cover = ImageUrlUtils.addSuffix(cover, "_b");
        hcover = ImageUrlUtils.completeUrl(comicObj.optString("hcover"), siteImage);
        update_time = comicObj.optInt("update_time");
        sina_nickname = comicObj.optString("sina_nickname");
        sina_user_id = comicObj.optString("sina_user_id");

        name = comicObj.optString("name");
        // Html.fromHtml turns markup and entities in the name into plain text; an empty name is
        // left as it is.
        if (!TextUtils.isEmpty(name))
            name = Html.fromHtml(name).toString();

        if (historyChapterObj != null) {
            history_chapter_id = historyChapterObj.optLong("chapter_id");
            history_chapter_name = historyChapterObj.optString("chapter_name");
        }
        // The read time comes from the record itself, so it is set even when the chapter lookup
        // failed.
        history_chapter_time = readObj.optLong("create_time");

        if (lastChapterObj != null) {
            last_chapter_id = lastChapterObj.optLong("chapter_id");
            last_chapter_name = lastChapterObj.optString("chapter_name");
        }
        return this;
    }
}
