/*
 * Parses a paged category comic list and adapts its entries into two view models. parse reads the
 * page counters, the site_cover host, the data array and the user_fav_list map. It hands each data
 * object to CategoryComicBean.parse together with the host and the favourites map.
 * getHomeRecommendSubItemList and getMoreItemBeanList each walk comicBeans in order and copy
 * fields into new beans, returning an empty list when nothing was parsed.
 */
package com.sina.anime.bean.home.category;

import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.more.MoreItemBean;
import com.sina.anime.bean.recommend.home.HomeLocationBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class HomeCategoryBean implements Parser<HomeCategoryBean> {

    public int pageNum;
    public int rowsNum;
    public int pageTotal;
    public int rowsTotal;
    /**
     * parse appends to this list and nothing here clears it, so calling parse twice on one
     * instance doubles the entries.
     */
    public List<CategoryComicBean> comicBeans = new ArrayList<>();

    /**
     * Each output bean gets its position in comicBeans as index, and every bean shares the same
     * locationBean reference.
     */
    public List<HomeRecommendSubItemBean> getHomeRecommendSubItemList(HomeLocationBean locationBean) {
        List<HomeRecommendSubItemBean> list = new ArrayList<>();
        if (comicBeans != null && !comicBeans.isEmpty()) {
            for (int i = 0; i < comicBeans.size(); i++) {
                CategoryComicBean subItemBean = this.comicBeans.get(i);
                HomeRecommendSubItemBean bean = new HomeRecommendSubItemBean();
                bean.index = i;
                bean.locationBean = locationBean;
                bean.click_type = 2;
                // Writes into the ComicItemBean that the new HomeRecommendSubItemBean already
                // holds, so this depends on that field being non-null after construction.
                ComicItemBean comicBean = bean.comicBean;
                comicBean.comic_id = subItemBean.comic_id;
                bean.object_id = subItemBean.comic_id;
                comicBean.comic_name = subItemBean.comic_name;
                bean.showTitle = subItemBean.comic_name;
                // The one comic_cover URL is copied into all four image fields.
                bean.image_url = subItemBean.comic_cover;
                bean.image_ext_url = subItemBean.comic_cover;
                bean.image_third_url = subItemBean.comic_cover;
                bean.displayImgUrl = subItemBean.comic_cover;
                bean.desc = subItemBean.comic_desc;

                list.add(bean);
            }
        }
        return list;
    }

    public List<MoreItemBean> getMoreItemBeanList() {
        List<MoreItemBean> list = new ArrayList<>();
        if (comicBeans != null && !comicBeans.isEmpty()) {
            for (CategoryComicBean comicBean : this.comicBeans) {
                MoreItemBean bean = new MoreItemBean();
                bean.objectId = comicBean.comic_id;
                // Uses the same value, 2, that getHomeRecommendSubItemList puts in click_type.
                bean.clickType = 2;
                bean.title = comicBean.comic_name;
                bean.cover = comicBean.comic_cover;
                if (comicBean.cateBeans != null && !comicBean.cateBeans.isEmpty()) {
                    // Only the Chinese category names are kept, in the order the server sent them.
                    for (CateBean bean1 : comicBean.cateBeans) {
                        bean.cateList.add(bean1.cate_cn_name);
                    }
                }
                bean.auhorName = comicBean.author_name;
                bean.description = comicBean.comic_desc;
                // The favourite control is always shown; its state comes from isFav, which
                // CategoryComicBean.parse resolves from user_fav_list.
                bean.isShowFav = true;
                bean.isFav = comicBean.isFav;
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public HomeCategoryBean parse(Object obj, Object... objects) throws Exception {
        // Input that is not a JSONObject leaves the bean unchanged; the extra arguments are never
        // read.
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            pageNum = json.optInt("page_num");
            rowsNum = json.optInt("rows_num");
            pageTotal = json.optInt("page_total");
            rowsTotal = json.optInt("rows_total");

            // Passed down so that ImageUrlUtils.prependHost can put this host in front of each
            // cover path.
            String site_cover = json.optString("site_cover");
            JSONArray dataArr = json.optJSONArray("data");
            JSONObject fav_list = json.optJSONObject("user_fav_list");

            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject subJson = dataArr.optJSONObject(i);
                    // Entries that are not objects are skipped, so positions in comicBeans can
                    // differ from positions in the data array.
                    if (subJson != null) {
                        CategoryComicBean bean = new CategoryComicBean();
                        bean.parse(subJson, site_cover, fav_list);
                        comicBeans.add(bean);
                    }
                }
            }
        }
        return this;
    }

    /**
     * One comic in the category list, filled from a data entry plus the shared host and favourites
     * map, or created empty as a placeholder.
     */
    public static class CategoryComicBean {
        public String comic_name;
        public String comic_id;
        public String end_status;
        public String comic_hcover;
        public String comic_cover;
        public String comic_pay_status;
        public String comic_desc;
        public String author_name;
        public boolean isFav;

        public List<CateBean> cateBeans = new ArrayList<>();

        public boolean isHolder = false;

        public boolean newComic = false;

        /**
         * Builds count empty beans with only isHolder set; a count of zero or less gives an empty
         * list.
         */
        public static List<CategoryComicBean> buildHolderData(int count) {
            List<CategoryComicBean> comicBeans = new ArrayList<>();
            for(int i = 0 ; i < count ; i ++) {
                CategoryComicBean comicBean = new CategoryComicBean();
                comicBean.isHolder = true;
                comicBeans.add(comicBean);
            }
            return comicBeans;
        }

        public CategoryComicBean parse(JSONObject json, String site_cover, JSONObject favList) {
            if (json != null) {
                comic_name = json.optString("comic_name");
                comic_id = json.optString("comic_id");
                end_status = json.optString("end_status");
                comic_hcover = ImageUrlUtils.prependHost(json.optString("comic_hcover"), site_cover);
                comic_cover = ImageUrlUtils.prependHost(json.optString("comic_cover"), site_cover);
                comic_pay_status = json.optString("comic_pay_status");
                comic_desc = json.optString("comic_desc");
                // Only the presence of the key is checked and its value is ignored: for example, a
                // fav map {"123": ...} and comic_id "123" give true.
                isFav = favList != null && favList.has(comic_id);

                JSONArray authorsArr = json.optJSONArray("authors");
                // Only the first author in the array is kept; a missing or empty array leaves
                // author_name null.
                if (authorsArr != null && authorsArr.length() > 0) {
                    JSONObject authorJsObj = authorsArr.optJSONObject(0);
                    if (authorJsObj != null) {
                        author_name = authorJsObj.optString("author_name");
                    }
                }

                JSONArray cateArr = json.optJSONArray("cates");
                if(cateArr != null) {
                    for(int i = 0 ; i < cateArr.length() ; i ++) {
                        JSONObject subJson = cateArr.optJSONObject(i);
                        if(subJson != null) {
                            CateBean cateBean = new CateBean();
                            // This CateBean is the one from the comic bean package, not
                            // HomeRankComicBean.CateBean.
                            cateBean.parse(subJson);
                            cateBeans.add(cateBean);
                        }
                    }
                }
            }
            return this;
        }

    }
}
