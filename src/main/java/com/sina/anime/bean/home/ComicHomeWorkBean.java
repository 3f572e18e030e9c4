/*
 * Turns one page of a JSON response into a list of `FavListBean` works, plus the page counters. It
 * first builds up to three lookup maps from the side objects `comic_author_list`, `new_chapter`
 * and `history_chapter`. It then walks the `data` array and joins each work to those maps by its
 * `comic_id`, `last_chapter_id` and `history_chapter_id`. When no user is logged in, it finishes
 * with a pass over the works that copies chapter names from local `HistoryBean` records.
 */
package com.sina.anime.bean.home;

import com.sina.anime.db.FavListBean;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.sharesdk.login.LoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Result bean for the work list. `parse` fills it in place and returns the same instance.
 */
public class ComicHomeWorkBean implements Parser<ComicHomeWorkBean> {

    /**
     * Paging counters are copied from `page_num`, `rows_num`, `page_total` and `rows_total`;
     * `optInt` leaves any missing key at 0.
     */
    public int pageNum;
    public int rowsNum;
    public int pageTotal;
    public int rowsTotal;

    /**
     * `parse` appends to this list and never clears it, so parsing twice into one instance gives
     * each work twice.
     */
    public List<FavListBean> works = new ArrayList<>();

    @Override
    public ComicHomeWorkBean parse(Object o, Object... objects) throws Exception {
        // Any input that is not a `JSONObject`, including null, leaves the counters at 0 and
        // `works` empty, and the method still returns this.
        if (o != null && o instanceof JSONObject){
            JSONObject json =(JSONObject)o;
            this.pageNum = json.optInt("page_num");
            this.rowsNum = json.optInt("rows_num");
            this.pageTotal = json.optInt("page_total");
            this.rowsTotal = json.optInt("rows_total");

            JSONArray jsonArray = json.optJSONArray("data");
            JSONObject newChapterJson = json.optJSONObject("new_chapter");
            JSONObject comicAuthorListJson = json.optJSONObject("comic_author_list");
            JSONObject historyChapterJson = json.optJSONObject("history_chapter");
            String site_image = json.optString("site_image");
            // A map stays null when its JSON section is absent, and the lookups below check for
            // null, so a missing section just hands null to the `FavListBean` setters.
            Map<String,String> authorNameMap = null;
            Map<String, NewChapterBean> newChapterMap = null;
            Map<String, NewChapterBean> historyChapterMap = null;

            // Maps each key to the author's `sina_nickname`. The keys are later matched against
            // each work's `comic_id`, not an author id.
            if (comicAuthorListJson != null) {
                authorNameMap = new HashMap<>(16);
                Iterator<String> it = comicAuthorListJson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject authorJson = comicAuthorListJson.optJSONObject(key);
                    String sina_nickname = authorJson.optString("sina_nickname");
                    authorNameMap.put(key, sina_nickname);
                }
            }


            // Keys are chapter ids matched against each work's `last_chapter_id`. Each value is a
            // `NewChapterBean` parsed from that entry.
            if (newChapterJson != null) {
                newChapterMap = new HashMap<>(16);
                Iterator<String> iterator = newChapterJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject object = newChapterJson.optJSONObject(key);
                    NewChapterBean bean = new NewChapterBean().parse(object);
                    newChapterMap.put(key, bean);
                }
            }

            // Built the same way as the new-chapter map, but matched against `history_chapter_id`.
            if (historyChapterJson != null) {
                historyChapterMap = new HashMap<>(16);
                Iterator<String> iterator = historyChapterJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject object = historyChapterJson.optJSONObject(key);
                    NewChapterBean bean = new NewChapterBean().parse(object);
                    historyChapterMap.put(key, bean);
                }
            }

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // `site_image` goes to every work so relative image paths can be joined to
                    // that host.
                    FavListBean favListBean = new FavListBean().parseHome(object, site_image);
                    NewChapterBean newChapter = null;
                    if (newChapterMap != null) {
                        newChapter = newChapterMap.get(favListBean.last_chapter_id);
                    }

                    NewChapterBean historyChapter = null;
                    if (historyChapterMap != null) {
                        historyChapter = historyChapterMap.get(favListBean.history_chapter_id);
                    }

                    // Either chapter may be null here: the map may be missing or may have no entry
                    // for that id.
                    favListBean.parseChapter(newChapter, historyChapter);
                    String sinaName = null;
                    if (authorNameMap != null) {
                        sinaName = authorNameMap.get(favListBean.comic_id);
                    }
                    favListBean.parseSinaName(sinaName);
                    works.add(favListBean);
                }
            }

            // Only for users who are not logged in: a local history record found by `comic_id`
            // replaces `history_chapter_name`. Works with no local record keep the value set from
            // the response.
            if (works.size() > 0 && !LoginHelper.isLogin()){
                for (FavListBean favListBean : works) {
                    HistoryBean historyBean = HistoryBean.findWithComicId(favListBean.comic_id);
                    if (historyBean != null){
                        favListBean.history_chapter_name = historyBean.chapter_name;
                    }
                }
            }
        }
        return this;
    }
}
