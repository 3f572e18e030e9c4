/*
 * Parses the followed-works list into FavListBean rows. Each data entry is matched by comic_id to
 * the comic map. The comic record's last and history chapter ids pick optional objects from
 * new_chapter and history_chapter, and FavListBean.parse combines them with the site prefixes. As
 * in the reading history parser, each row also produces an UpdateIconBean whose update flag is
 * derived from the entries UpdateIconHelper holds; that bean is saved before the row is added.
 */
package com.sina.anime.bean.user;

import com.sina.anime.db.FavListBean;
import com.sina.anime.db.UpdateIconBean;
import com.sina.anime.ui.helper.UpdateIconHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FocusWorksBean implements Parser<FocusWorksBean> {

    /**
     * parse appends, so parsing the same instance again adds more rows.
     */
    public List<FavListBean> favList = new ArrayList<>();

    @Override
    public FocusWorksBean parse(Object obj, Object... objects) throws Exception {
        if (obj != null && obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            JSONObject comicMapObject = jsonObject.optJSONObject("comic");
            JSONObject newChapterMapObject = jsonObject.optJSONObject("new_chapter");
            JSONObject historyChapterMapObject = jsonObject.optJSONObject("history_chapter");
            String site_cover = jsonObject.optString("site_cover");
            String site_image = jsonObject.optString("site_image");
            JSONArray favArray = jsonObject.optJSONArray("data");
            // new_chapter and history_chapter are optional; without them the chapter objects stay
            // null for every row.
            if (favArray != null && comicMapObject != null && favArray.length() > 0) {

                for (int i = 0; i < favArray.length(); i++) {
                    JSONObject favObject = favArray.optJSONObject(i);
                    if (favObject != null) {
                        String comicId = favObject.optString("comic_id");
                        JSONObject comicObject = comicMapObject.optJSONObject(comicId);
                        if (comicObject != null) {
                            String last_chapter_id = comicObject.optString("last_chapter_id");
                            // history_chapter_id comes from the comic record, not from the data
                            // entry.
                            String history_chapter_id = comicObject.optString("history_chapter_id");
                            JSONObject newChapterObject = null;
                            JSONObject historyChapterObject = null;
                            if (newChapterMapObject != null) {
                                newChapterObject = newChapterMapObject.optJSONObject(last_chapter_id);
                            }

                            if (historyChapterMapObject != null) {
                                historyChapterObject = historyChapterMapObject.optJSONObject(history_chapter_id);
                            }
                            FavListBean favContentBean = new FavListBean().parse(comicObject, newChapterObject, historyChapterObject
                                    , site_cover, site_image);
                            //更新红点
                            List<UpdateIconBean> updateIconBeanList = UpdateIconHelper.getData();
                            // The ids are taken as FavListBean.parse stored them. Long.valueOf
                            // throws NumberFormatException on an empty or non-numeric id, and the
                            // exception leaves parse while keeping the rows added so far.
                            UpdateIconBean updateIconBean = new UpdateIconBean(Long.valueOf(favContentBean.comic_id), Long.valueOf(favContentBean.last_chapter_id));
                            if(updateIconBeanList != null && !updateIconBeanList.isEmpty()){
                                for(int l=0;l<updateIconBeanList.size();l++){
                                    // The first stored entry for this comic with a different last
                                    // chapter and its flag off turns the flag on and ends the
                                    // scan; any other match copies the stored flag. Example:
                                    // stored last chapter 12 with flag on and a new last chapter
                                    // of 13 keep the flag on, because the stored flag is copied.
                                    if(updateIconBeanList.get(l).comicId == updateIconBean.comicId){
                                        if(updateIconBeanList.get(l).lastChapterId != updateIconBean.lastChapterId && !updateIconBeanList.get(l).isShowUpdate){
                                            updateIconBean.isShowUpdate = true;
                                            break;
                                        }else {
                                            updateIconBean.isShowUpdate = updateIconBeanList.get(l).isShowUpdate;
                                        }
                                    }
                                }
                            }
                            // Saved whether or not a stored entry matched, before the row is added
                            // to favList.
                            updateIconBean.save();
                            favList.add(favContentBean);
                        }

                    }
                }
            }
        }

        return this;
    }
}
