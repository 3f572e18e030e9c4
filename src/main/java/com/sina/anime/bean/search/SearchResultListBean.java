/*
 * Parses a search response into typed lists, then flattens them into sumDataList as the display
 * sequence of title rows and items. Parsing fills comicList, roleList, everyOneList and
 * similarList first; a fixed order of checks then decides the layout. Those checks also set
 * currentPageMode, realPositionOffset and search_results.
 */
package com.sina.anime.bean.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SearchResultListBean implements Parser<SearchResultListBean> {
    public int page_num;
    public int page_total;
    public int rows_total;
    public String site_cover;
    public String site_image;

    public int role_rows_num;

    //漫画列表
    public List<SearchComicItemBean> comicList = new ArrayList<>();
    //角色列表
    public List<SearchRoleItemBean> roleList = new ArrayList<>();
    //每个人都在看
    public List<SearchComicItemBean> everyOneList = new ArrayList<>();
    //相似推荐
    public List<SearchComicItemBean> similarList = new ArrayList<>();
    //综合数组
    public List<Object> sumDataList = new ArrayList<>();


    /**
     * Set only at the end of parse, to "notnull" or "null"; it stays null when json is null or
     * when the early return for the everyone-watching-only page is taken.
     */
    public String search_results;//判断返回数据是正常搜索结果还是没有结果返回的推荐漫画（格式："" ,null, notnull），

    /**
     * parse sets 2 when roles or comics are shown and 3 when only the everyone-watching block
     * exists; otherwise it stays 0.
     */
    public int currentPageMode = 0;

    //相关角色条标，和相关作品数据要多两个数组条标，所以记录一下position，用来菜单筛选position
    private int realPositionOffset;

    public int getRealPositionOffset() {
        return realPositionOffset;
    }

    @Override
    public SearchResultListBean parse(Object json, Object... objArray) throws Exception {

        if (json != null) {
            // The cast requires a JSONObject; any other type throws ClassCastException out of
            // parse.
            JSONObject jsonObject = (JSONObject) json;
            this.page_num = jsonObject.optInt("page_num");
            this.page_total = jsonObject.optInt("page_total");
            this.rows_total = jsonObject.optInt("rows_total");
            this.role_rows_num = jsonObject.optInt("role_rows_num");
            this.site_cover = jsonObject.optString("site_cover");
            this.site_image = jsonObject.optString("site_image");

            JSONArray comicArray = jsonObject.optJSONArray("data");
            JSONArray roleArray = jsonObject.optJSONArray("role_list");
            JSONObject everyArrayZone = jsonObject.optJSONObject("everyone_watch");
            JSONArray similarArray = jsonObject.optJSONArray("similar_comic_list");
            //评测信息的eggs_id数据
            JSONObject extraObj = jsonObject.optJSONObject("comic_extra");

            SearchComicItemBean comicItemBean;

            if (comicArray != null && comicArray.length() > 0) {
                // Elements that are not objects still produce an empty bean, because parse ignores
                // a null json, so comicList has the array's length.
                for (int i = 0; i < comicArray.length(); i++) {
                    comicItemBean = new SearchComicItemBean();
                    comicItemBean.parse(comicArray.optJSONObject(i), extraObj);
                    comicList.add(comicItemBean);
                }
            }

            if (roleArray != null && roleArray.length() > 0) {
                SearchRoleItemBean roleItemBean;
                for (int i = 0; i < roleArray.length(); i++) {
                    roleItemBean = new SearchRoleItemBean();
                    // Role image paths get the site_image host; no favourite map is passed, so
                    // isFav stays false here.
                    roleItemBean.parse(roleArray.optJSONObject(i), site_image, null);
                    roleList.add(roleItemBean);
                }
            }

            if (everyArrayZone != null) {
                JSONArray everyoneListSubZone = everyArrayZone.optJSONArray("comic_list");
                JSONObject comicTagMap = everyArrayZone.optJSONObject("comic_tag_map_list");
                JSONObject tagList = everyArrayZone.optJSONObject("tag_list");

                SearchComicItemBean everyOneItemBean;

                if (everyoneListSubZone != null && everyoneListSubZone.length() > 0) {
                    for (int i = 0; i < everyoneListSubZone.length(); i++) {
                        everyOneItemBean = new SearchComicItemBean();
                        // These covers are prefixed with site_image, not site_cover.
                        everyOneItemBean.parseEveryWatch(everyoneListSubZone.optJSONObject(i), site_image, comicTagMap, tagList);
                        everyOneList.add(everyOneItemBean);
                    }
                }
            }

            if (similarArray != null && similarArray.length() > 0) {
                SearchComicItemBean similarComicItemBean;
                for (int i = 0; i < similarArray.length(); i++) {
                    similarComicItemBean = new SearchComicItemBean();
                    similarComicItemBean.parseSimilar(similarArray.optJSONObject(i));
                    similarList.add(similarComicItemBean);
                }
            }


            //都没有角色和漫画，只有每个人都在看
            if (roleList.size() == 0 && comicList.size() == 0 && everyOneList.size() > 0) {
                currentPageMode = 3;
                sumDataList.add(everyOneList);
                return this;
            }

            //角色标题
            //角色数组
            if (role_rows_num > 0 && roleList.size() > 0) {

                SearchBlockTitleBean roleTitleBean = new SearchBlockTitleBean("相关人物 · " + role_rows_num, 0, role_rows_num >= 3, false);
                sumDataList.add(roleTitleBean);

                SearchRoleListBean roleListDataBean = new SearchRoleListBean();
                sumDataList.add(roleListDataBean.setRoleList(roleList));

                currentPageMode = 2;
                realPositionOffset += 2;
            }

            // With exactly one comic and no roles, that comic becomes the top item and the similar
            // title is added even when similarList is empty; the offset grows by 3 only when
            // similar items exist.
            if (comicList.size() == 1 && roleList.size() == 0) {//只有漫画数组为1，才显示“相似数组”，否则和普通数据一样
                // 作品标题
                SearchBlockTitleBean comicTitleBean = new SearchBlockTitleBean("相关作品 · " + rows_total, 1, false, false);
                sumDataList.add(comicTitleBean);
                //唯一的漫画作为相似推荐的顶部条目
                comicList.get(0).type = SearchComicItemBean.TYPE_SIMILAR_TOP;
                sumDataList.addAll(comicList);

                //相似推荐标题
                comicTitleBean = new SearchBlockTitleBean("同类推荐", 1, false, true);
                sumDataList.add(comicTitleBean);
                //呈现相似数组
                if (similarList.size() > 0) {
                    sumDataList.addAll(similarList);
                    realPositionOffset += 3;
                }
                currentPageMode = 2;

            } else if (comicList.size() > 0) {
                // 作品标题
                SearchBlockTitleBean comicTitleBean = new SearchBlockTitleBean("相关作品 · " + rows_total, 1, rows_total >= 3, false);
                sumDataList.add(comicTitleBean);
                sumDataList.addAll(comicList);
                currentPageMode = 2;
                realPositionOffset += 1;
            }

            // The else-if condition is the exact complement, so one of the two values is set.
            if (comicList.size() > 0 || roleList.size() > 0) {
                search_results = "notnull";//有搜索到结果
            } else if (comicList.size() == 0 && roleList.size() == 0) {
                search_results = "null";
            }
        }

        return this;
    }
}
