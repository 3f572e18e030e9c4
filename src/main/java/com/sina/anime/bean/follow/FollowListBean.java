/*
 * Parses a follow-feed JSON page into one display list, newFollowList, that mixes followed comics
 * with recommendation cards. Each entry in data names a comic and a chapter by id, and parse looks
 * those ids up in keyed side objects to build ComicItemBean items. recommend_list entries are then
 * inserted among them at their sort positions. A final pass wraps every item in a FollowItemBean
 * that carries the title, cover, category and description to show. tab_list is parsed separately
 * into tabList, and because parse only appends, parsing twice into one instance doubles both
 * lists.
 */
package com.sina.anime.bean.follow;

import android.text.TextUtils;

import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.recommend.home.HomeLocationBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.utils.JavaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FollowListBean implements Parser<FollowListBean> {

    public int page_num;
    public int page_total;
    public String site_image;

    /**
     * Filled from tab_list in server order, with one TabBean per entry, including entries that are
     * not JSON objects.
     */
    public List<TabBean> tabList = new ArrayList<>();

    /**
     * Final merged list in display order; each element keeps its source bean in mTarget and its
     * own position in index.
     */
    public List<FollowItemBean> newFollowList = new ArrayList<>();

    /**
     * tab_list
     * recommend_list
     * data
     * <p>
     * cate_list
     * comic_list
     * chapter_list
     * chapter_like_list
     * comic_history_list
     */
    @Override
    public FollowListBean parse(Object obj, Object... objects) throws Exception {
        // Input that is null or not a JSONObject leaves every field at its default and still
        // returns this.
        if (obj != null && obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            page_num = jsonObject.optInt("page_num");
            page_total = jsonObject.optInt("page_total");
            site_image = jsonObject.optString("site_image");
            // user_type is not stored on this bean; it is only handed to each recommendation item
            // below.
            int user_type = jsonObject.optInt("user_type");

            // Holds ComicItemBean and HomeRecommendSubItemBean objects in display order until the
            // final pass converts them.
            List<Object> listTemp = new ArrayList<>();
            JSONArray tab_list = jsonObject.optJSONArray("tab_list");
            JSONArray recommend_list = jsonObject.optJSONArray("recommend_list");
            JSONArray data = jsonObject.optJSONArray("data");

            JSONObject cate_list = jsonObject.optJSONObject("cate_list");
            JSONObject comic_list = jsonObject.optJSONObject("comic_list");
            JSONObject chapter_list = jsonObject.optJSONObject("chapter_list");
            JSONObject chapter_like_list = jsonObject.optJSONObject("chapter_like_list");
            JSONObject comic_history_list = jsonObject.optJSONObject("comic_history_list");

            // Entries that are not objects are skipped, so listTemp can be shorter than data.
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dataObj = data.optJSONObject(i);
                    if (dataObj == null) {
                        continue;
                    }
                    String comicId = dataObj.optString("comic_id");
                    String chapterId = dataObj.optString("chapter_id");
                    JSONObject comicObj = null;
                    JSONObject chapterObj = null;
                    JSONObject dataHistoryObj = null;
                    JSONArray cateArray = null;

                    // The comic, its reading history and its categories are all keyed by comic_id;
                    // an empty id leaves all three null, but a bean is still built and added.
                    if (!TextUtils.isEmpty(comicId)) {
                        if (comic_list != null) {
                            comicObj = comic_list.optJSONObject(comicId);
                        }
                        if (comic_history_list != null) {
                            dataHistoryObj = comic_history_list.optJSONObject(comicId);
                        }
                        if (cate_list != null) {
                            cateArray = cate_list.optJSONArray(comicId);
                        }
                    }

                    ComicItemBean bean = new ComicItemBean();

                    // Chapter data and the liked flag are keyed by chapter_id; without a
                    // chapter_like_list the flag keeps its default.
                    if (!TextUtils.isEmpty(chapterId)) {
                        if (chapter_list != null) {
                            chapterObj = chapter_list.optJSONObject(chapterId);
                        }
                        if (chapter_like_list != null) {
                            bean.is_chaper_like = chapter_like_list.optJSONObject(chapterId) != null;
                        }
                    }

                    // The fifth argument is null here, while site_image is passed as the sixth.
                    bean.parse(comicObj, chapterObj, dataHistoryObj, cateArray, null, site_image);
                    listTemp.add(bean);
                }
            }

            // Each tab entry is parsed even when optJSONObject returns null for it.
            if (tab_list != null && tab_list.length() > 0) {
                for (int i = 0; i < tab_list.length(); i++) {
                    JSONObject tabObj = tab_list.optJSONObject(i);
                    tabList.add(new TabBean().parse(tabObj));
                }
            }

            if (recommend_list != null && recommend_list.length() > 0) {
                for (int i = 0; i < recommend_list.length(); i++) {
                    JSONObject tabObj = recommend_list.optJSONObject(i);
                    HomeRecommendSubItemBean subItemBean = new HomeRecommendSubItemBean();
                    HomeLocationBean bean = new HomeLocationBean();
                    subItemBean.parse(i, tabObj, bean, site_image, user_type);
                    subItemBean.user_type = user_type;
                    //排序
                    int index = Math.max(0, Math.min(subItemBean.sort, listTemp.size()));
                    // Clamping turns sort into a valid insert position: with three comics, sort 5
                    // gives index 3 (append) and sort -2 gives 0. Items are inserted one by one,
                    // so each insert shifts later positions for the recommendations that follow.
                    listTemp.add(index, subItemBean);
                }
            }

            //分类
            for (int i = 0; i < listTemp.size(); i++) {
                // Only the two bean types above are ever added, so every element takes one of the
                // branches below.
                Object bean = listTemp.get(i);
                FollowItemBean followItemBean = new FollowItemBean();
                followItemBean.mTarget = bean;

                // Recommendation cards prefer image_ext_url for display, falling back to
                // image_url, and get a fixed category label.
                if (bean instanceof HomeRecommendSubItemBean) {
                    HomeRecommendSubItemBean recommendBean = (HomeRecommendSubItemBean) bean;
                    followItemBean.isRecommend = true;
                    followItemBean.displayImgUrl = JavaUtils.getNotNullString(recommendBean.image_ext_url, recommendBean.image_url);
                    followItemBean.image_url = recommendBean.image_url;
                    followItemBean.image_ext_url = recommendBean.image_ext_url;
                    followItemBean.showCate = "活动";
                    followItemBean.showTitle = recommendBean.title;
                    followItemBean.desc = recommendBean.comicBean.comic_desc;
                    followItemBean.index = i;
                } else if (bean instanceof ComicItemBean){
                    ComicItemBean comicItemBean = (ComicItemBean) bean;
                    followItemBean.isRecommend = false;
                    followItemBean.displayImgUrl = JavaUtils.getNotNullString(comicItemBean.chapter_cover, comicItemBean.comic_hcover);
                    // Shows only the first category's name, or an empty string when the comic has
                    // none.
                    followItemBean.showCate = comicItemBean.mCateBeans.size() > 0 ? comicItemBean.mCateBeans.get(0).cate_cn_name : "";
                    followItemBean.showTitle = comicItemBean.comic_name;
                    followItemBean.desc = comicItemBean.last_chapter_name;
                    // index is the position in the merged list, recommendations included, not the
                    // position in data.
                    followItemBean.index = i;
                    followItemBean.isLastChapterLiked = comicItemBean.is_chaper_like;
                    followItemBean.lastChapterLikedNum = comicItemBean.comic_chapter_like_num;
                }

                newFollowList.add(followItemBean);
            }
        }
        return this;
    }
}
