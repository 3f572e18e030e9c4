/*
 * Parses a paged hot-comics JSON response into a list of day tabs and a list of ComicItemBean
 * items. Each data entry gives a comic_id and an optional chapter_id, which are resolved against
 * the keyed comic_list, chapter_list and cate_list objects. Faults in a single tab or comic entry
 * are swallowed so that entry is dropped, while a missing page_num or page_total aborts the whole
 * parse.
 */
package com.sina.anime.bean.follow;

import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.DayPubTabBean;
import com.sina.anime.utils.SexSkinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class HotComicListBean implements Parser<HotComicListBean>, Serializable {

    public List<DayPubTabBean> mTabList = new ArrayList<>();
    public ArrayList<ComicItemBean> mHotList = new ArrayList<>();

    public int page_num;
    public int page_total;

    public String site_image;
    public String sex;

    /**
     * Returns the tab names in mTabList order, for a tab bar of the same length.
     */
    public String[] getTabArray() {
        String[] array = new String[mTabList.size()];
        for (int i = 0; i < mTabList.size(); i++) {
            array[i] = mTabList.get(i).pub_name;
        }
        return array;
    }

    @Override
    public HotComicListBean parse(Object object, Object... objects) throws Exception {
        // Set before the type check, so sex is filled even when the response is not a JSONObject.
        sex = SexSkinUtils.hotListType();
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;

            // getInt throws when the key is missing or not numeric, and that exception leaves
            // parse uncaught.
            page_num = jsonObject.getInt("page_num");
            page_total = jsonObject.getInt("page_total");
            site_image = jsonObject.optString("site_image");

            JSONArray dataArray = jsonObject.optJSONArray("data");
            JSONObject comic_list = jsonObject.optJSONObject("comic_list");
            JSONObject chapter_list = jsonObject.optJSONObject("chapter_list");
            JSONObject cate_list = jsonObject.optJSONObject("cate_list");

            JSONArray tab_listArray = jsonObject.optJSONArray("tab_list");

            if (tab_listArray != null && tab_listArray.length() > 0) {
                for (int i = 0; i < tab_listArray.length(); i++) {
                    // A failing tab is skipped, but the loop index is still passed on, so the
                    // surviving tabs keep their original positions.
                    try {
                        JSONObject tabObject = tab_listArray.getJSONObject(i);
                        mTabList.add(new DayPubTabBean().parse(i, tabObject));
                    } catch (Exception e) {

                    }
                }
            }

            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    try {
                        // A missing comic_id, a missing comic_list or a comic absent from it
                        // throws here or two lines down, and the catch drops just that entry.
                        String comicId = dataArray.getJSONObject(i).getString("comic_id");
                        String chapterId = dataArray.getJSONObject(i).optString("chapter_id", "");

                        JSONObject dataObject = comic_list.getJSONObject(comicId);

                        JSONObject chapterObject = null;
                        if (chapterId != null && chapter_list != null) {
                            chapterObject = chapter_list.optJSONObject(chapterId);
                        }
                        JSONArray cateArray = null;
                        if (cate_list != null) {
                            cateArray = cate_list.optJSONArray(comicId);
                        }

                        // site_image is passed in both the fifth and sixth argument positions.
                        mHotList.add(new ComicItemBean()
                                .parse(dataObject, chapterObject, null, cateArray, site_image, site_image));
                    } catch (Exception e) {

                    }
                }
            }

        }
        return this;
    }
}
