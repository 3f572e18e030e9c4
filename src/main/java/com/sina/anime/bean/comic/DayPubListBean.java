/*
 * Parses a paged response into day-publication tabs and a list of comic items. Comics are not
 * inline: each "data" entry only names a comic_id. That id is looked up in the comic_list map, its
 * last chapter in chapter_list and its categories in cate_list, and the results go to
 * ComicItemBean.parse with site_image as the host for every image. getTabArray turns the parsed
 * tabs into label strings.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class DayPubListBean implements Parser<DayPubListBean>, Serializable {
    public int page_num;
    public int page_total;
    public List<DayPubTabBean> mTabList;
    public ArrayList<ComicItemBean> mHotList;
    public String site_image;

    public DayPubListBean() {
        mTabList = new ArrayList<>();
        mHotList = new ArrayList<>();
    }

    /**
     * Returns tab names in the order the tabs were parsed, one slot per tab; with no tabs it
     * returns an empty array.
     */
    public String[] getTabArray() {
        String[] strings = new String[mTabList.size()];

        for (int i = 0; i < mTabList.size(); i++) {
            strings[i] = mTabList.get(i).pub_name;
        }

        return strings;
    }

    @Override
    public DayPubListBean parse(Object o, Object... objects) throws Exception {
        if (o instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) o;

            // getInt throws when either paging key is missing, which aborts the whole parse.
            page_num = jsonObject.getInt("page_num");
            page_total = jsonObject.getInt("page_total");

            site_image = jsonObject.optString("site_image");

            JSONArray dataArray = jsonObject.optJSONArray("data");
            JSONObject comicListJsonObject = jsonObject.optJSONObject("comic_list");
            JSONObject chapterListJsonObject = jsonObject.optJSONObject("chapter_list");
            JSONObject cateListJsonObject = jsonObject.optJSONObject("cate_list");
            JSONArray tabListArray = jsonObject.optJSONArray("tab_list");


            //tab
            if (tabListArray != null && tabListArray.length() > 0) {
                for (int i = 0; i < tabListArray.length(); i++) {
                    try {
                        // Each tab is parsed with its index; a bad entry is skipped without
                        // stopping the others.
                        mTabList.add(new DayPubTabBean().parse(i, tabListArray.getJSONObject(i)));
                    } catch (Exception exception) {

                    }
                }
            }

            //data
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    try {
                        String comic_id = dataArray.getJSONObject(i).getString("comic_id");
                        // Throws, and so skips this comic, when comic_list is absent or lacks this
                        // id; the chapter is then found through the comic's own last_chapter_id.
                        JSONObject cjson = comicListJsonObject.getJSONObject(comic_id);
                        JSONObject chapterJson = chapterListJsonObject != null ? chapterListJsonObject.optJSONObject(cjson.optString("last_chapter_id")) : null;
                        JSONArray cateArray = cateListJsonObject != null ? cateListJsonObject.optJSONArray(comic_id) : null;
                        mHotList.add(new ComicItemBean().parse(cjson, chapterJson, null, cateArray, site_image, site_image));
                    } catch (Exception e) {

                    }

                }
            }
        }

        return this;
    }
}
