/*
 * Parses one page of reading history. Each entry of the data array is joined by comic id to
 * comic_list and by chapter id to chapter_list. The joined objects, together with the category,
 * subscription and site fields, go to BrowsingBean.parseJson, and the result is appended to
 * readHistoryList in array order. For each kept entry, parse also builds an UpdateIconBean from
 * the comic id and the comic's last chapter id. It derives that bean's update flag from the
 * entries UpdateIconHelper already holds, then saves it.
 */
package com.sina.anime.bean.user;

import com.sina.anime.db.BrowsingBean;
import com.sina.anime.db.UpdateIconBean;
import com.sina.anime.ui.helper.UpdateIconHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class BrowsingListBean implements Parser<BrowsingListBean>, Serializable {
    /**
     * 当前页码
     */
    public int pageNum;

    public int rowsNum;
    public int rowsTotal;
    public int pageTotal;

    /**
     * Filled only by parse and starts empty, so a second parse on the same instance appends to the
     * earlier entries.
     */
    public List<BrowsingBean> readHistoryList = new ArrayList<>();

    @Override
    public BrowsingListBean parse(Object obj, Object... objects) throws Exception {
        if (obj != null && obj instanceof JSONObject) {
            JSONObject object = (JSONObject) obj;

            pageNum = object.optInt("page_num");
            rowsNum = object.optInt("rows_num");
            rowsTotal = object.optInt("rows_total");
            pageTotal = object.optInt("page_total");


            JSONArray listArray = object.optJSONArray("data");
            //漫画信息
            JSONObject comicListObject = object.optJSONObject("comic_list");
            //章节信息
            JSONObject chapterInfoObject = object.optJSONObject("chapter_list");
            //标签信息
            JSONObject cateListObject = object.optJSONObject("cate_list");
            //订阅信息
            JSONObject comicFavObject = object.optJSONObject("comic_fav_list");

            String siteCover = object.optString("site_cover");
            String imageCover = object.optString("site_image");
            String currentTime = object.optString("current_time");

            // cate_list and comic_fav_list may be null and are passed on as they are; only data,
            // comic_list and chapter_list must be present for any entry to be read.
            if (listArray != null && comicListObject != null && chapterInfoObject != null && listArray.length() > 0) {

                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject itemObject = listArray.optJSONObject(i);
                    if (itemObject != null) {
                        String comicId = itemObject.optString("comic_id");
                        JSONObject comicInfo = comicListObject.optJSONObject(comicId);
                        // Entries whose comic id has no comic_list record are dropped, so
                        // readHistoryList can be shorter than data.
                        if (comicInfo != null) {
                            String historyChapterId = itemObject.optString("chapter_id");
                            // Either chapter lookup yields null when its id is absent from
                            // chapter_list, and parseJson receives that null.
                            JSONObject historyChapterObject = chapterInfoObject.optJSONObject(historyChapterId);
                            String lastChapterId = comicInfo.optString("last_chapter_id");
                            JSONObject lastChapterObject = chapterInfoObject.optJSONObject(lastChapterId);
                            BrowsingBean browsingBean = new BrowsingBean().parseJson(itemObject, comicInfo, historyChapterObject, lastChapterObject, cateListObject, comicFavObject, siteCover, imageCover, currentTime);
                            //更新红点
                            List<UpdateIconBean> updateIconBeanList = UpdateIconHelper.getData();
                            // Long.valueOf throws NumberFormatException when either id is empty or
                            // not numeric, for example for a comic without last_chapter_id. The
                            // exception leaves parse through its throws clause, and entries added
                            // so far stay in the list.
                            UpdateIconBean updateIconBean = new UpdateIconBean(Long.valueOf(comicId), Long.valueOf(lastChapterId));
                            if (updateIconBeanList != null && !updateIconBeanList.isEmpty()) {
                                for (int k = 0; k < updateIconBeanList.size(); k++) {
                                    // For a stored entry with the same comic id: if its last
                                    // chapter differs and its flag is off, the new flag turns on
                                    // and the scan stops; otherwise the stored flag is copied.
                                    // Example: stored comic 7 with last chapter 30 and flag off; a
                                    // new last chapter of 31 turns the flag on, while 30 keeps it
                                    // off.
                                    if (updateIconBeanList.get(k).comicId == updateIconBean.comicId) {
                                        if (updateIconBeanList.get(k).lastChapterId != updateIconBean.lastChapterId && !updateIconBeanList.get(k).isShowUpdate) {
                                            updateIconBean.isShowUpdate = true;
                                            break;
                                        } else {
                                            updateIconBean.isShowUpdate = updateIconBeanList.get(k).isShowUpdate;
                                        }
                                    }
                                }
                            }
                            // The icon record is saved whether or not a stored entry matched,
                            // before the browsing bean is added.
                            updateIconBean.save();
                            readHistoryList.add(browsingBean);
                        }
                    }

                }

            }

        }

        return this;
    }

}
