/*
 * Reports search-related clicks through a single dispatcher. pointLogOnItemClick switches on
 * search_type and, for each case it handles, picks fields from the clicked object, the key word or
 * the result bean, then calls PointLog.upload with that case's codes. Cases 1, 2, 3 and 8 send
 * only when the object has the expected bean type. Case 6 casts the object directly, and cases 7
 * and 9 ignore it. Any other search_type sends nothing.
 */
package com.sina.anime.utils.tu;

import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.bean.search.SearchComicItemBean;
import com.sina.anime.bean.search.SearchHotItemBean;
import com.sina.anime.bean.search.SearchResultListBean;
import com.sina.anime.bean.search.SearchRoleItemBean;
import com.tortetor.common.bean.statistic.PointLog;

import java.util.ArrayList;

import org.json.JSONArray;

//点击打点工具类
public class PointLogSearchUtils {

    public static void pointLogOnItemClick(int search_type, int pos, Object object
            , String key, String search_location, String tinfo, SearchResultListBean bean, ArrayList<BaseRecommendItemBean> list) {
        switch (search_type) {
            case 1:
                //明星
                if (object instanceof SearchRoleItemBean) {
                    SearchRoleItemBean item = (SearchRoleItemBean) object;
                    // The role id is sent under the "user_id" key.
                    String id = item.role_id;
                    PointLog.upload(new String[]{"user_id", "index", "key_words", "location"},
                            new String[]{id, String.valueOf(pos), key, "searchpage"},
                            "99", "074", "003");
                }
                break;
            case 2:
                //搜索结果漫画
                if (object instanceof SearchComicItemBean) {
                    SearchComicItemBean item = (SearchComicItemBean) object;
                    String comic_id = item.comic_id;
                    // The index reported depends on the item type: type 2 always sends 0, type 1
                    // subtracts 4 from pos, and type 0 subtracts the bean's position offset plus
                    // one. Any other type sends nothing.
                    if (item.type == 2) {
                        PointLog.upload(new String[]{"comic_id", "index", "key_words", "location", "type"},
                                new String[]{comic_id, String.valueOf(0), key, "searchpage", "like"},
                                "99", "009", "003");
                    } else if (item.type == 1) {
                        PointLog.upload(new String[]{"comic_id", "index", "key_words", "location", "type"},
                                new String[]{comic_id, String.valueOf(pos - 2 - 1 - 1), key, "searchpage", "class"},
                                "99", "009", "003");
                    } else if (item.type == 0) {
                        // bean must be non-null on this path. With an offset of 3 and pos 5, tpos
                        // is 1.
                        int tpos = pos - bean.getRealPositionOffset() - 1;
                        PointLog.upload(new String[]{"comic_id", "index", "key_words", "location", "type"},
                                new String[]{comic_id, String.valueOf(tpos), key, "searchpage", "like"},
                                "99", "009", "003");
                    }
                }
                break;
            case 3:
                if (object instanceof SearchComicItemBean) {
                    SearchComicItemBean item = (SearchComicItemBean) object;
                    String id = item.comic_id;
                    // Only the id and the raw position are sent, without key word or location.
                    PointLog.upload(new String[]{"comic_id", "index"},
                            new String[]{id, String.valueOf(pos)},
                            "99", "068", "003");
                }
                break;
            case 6:
                // There is no instanceof check here, so object must be a non-null
                // SearchHotItemBean or the cast or field read throws.
                SearchHotItemBean hot = (SearchHotItemBean) object;
                PointLog.upload(new String[]{"comic_id", "index", "key_words"},
                        new String[]{hot.object_id, String.valueOf(pos), key},
                        "99", "009", "002");
                break;
            case 7:
                // Only the key word is sent; object, pos and bean are ignored.
                PointLog.upload(new String[]{"content"},
                        new String[]{key},
                        "99", "075", "010");
                break;
            case 8:
                if (object instanceof BaseRecommendItemBean) {
                    BaseRecommendItemBean item = (BaseRecommendItemBean) object;
                    JSONArray jsonArray = new JSONArray();
                    // list must be non-null; the object ids of the whole list are sent together as
                    // one JSON array string, alongside the clicked item and its position.
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.put(list.get(i).object_id);
                    }
                    // tinfo is sent as the location.
                    PointLog.upload(new String[]{"list", "comic_id", "index", "location"},
                            new String[]{jsonArray.toString(), item.object_id, String.valueOf(pos), tinfo},
                            "02", "027", "004");
                }
                break;

            case 9:
                String from = "";
                // Only "home" and "find" are renamed; any other location, null included, is sent
                // as given.
                if ("home".equals(search_location)) {
                    from = "comic";
                } else if ("find".equals(search_location)) {
                    from = "faxian";
                } else {
                    from = search_location;
                }
                // Without a bean, the literal text "null" is sent rather than an empty value.
                String searchResults = "null";
                if (bean != null) {
                    searchResults = bean.search_results;
                }
                PointLog.upload(new String[]{"source", "content", "search_results"},
                        new String[]{from, key, searchResults},
                        "99", "009", "001");
                break;

        }
    }


}
