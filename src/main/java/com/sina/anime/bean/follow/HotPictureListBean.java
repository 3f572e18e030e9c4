/*
 * Builds a picture feed from a paged JSON response whose data array lists items by object_id and
 * click_type. The keyed side objects are first copied into id-to-object maps, and the cate_list
 * values are parsed into CateBean lists. Only picture items are then created: each PicItemBean is
 * filled from its pic entry and enriched with counts, like state, author and author-follow state
 * looked up by the same ids. The feed is judged once, from the first data entry, and an entry that
 * does not qualify makes every later entry be skipped too.
 */
package com.sina.anime.bean.follow;

import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class HotPictureListBean implements Parser<HotPictureListBean> {
    /**
     * Paging counters copied as given; optInt leaves 0 when a key is absent.
     */
    public int rows_total;
    public int rows_num;
    public int page_num;
    public int page_total;

    /**
     * Receives only PicItemBean objects in data order; it is typed as Object so other item kinds
     * could share it.
     */
    public List<Object> followList = new ArrayList<>();

    @Override
    public HotPictureListBean parse(Object object, Object... o) throws Exception {
        // Input that is null or not a JSONObject leaves all counters at 0 and followList empty.
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;

            rows_total = jsonObject.optInt("rows_total");
            rows_num = jsonObject.optInt("rows_num");
            page_num = jsonObject.optInt("page_num");
            page_total = jsonObject.optInt("page_total");

            String site_cover = jsonObject.optString("site_cover");
            String site_image = jsonObject.optString("site_image");

            JSONArray data = jsonObject.optJSONArray("data");
            JSONObject comic = jsonObject.optJSONObject("comic");
            JSONObject comic_num = jsonObject.optJSONObject("comic_num");
            JSONObject comic_zan_list = jsonObject.optJSONObject("comic_zan_list");
            JSONObject history_chapter = jsonObject.optJSONObject("history_chapter");
            JSONObject new_chapter = jsonObject.optJSONObject("new_chapter");
            JSONObject sina_user_list = jsonObject.optJSONObject("sina_user_list");
            JSONObject comic_fav_list = jsonObject.optJSONObject("comic_fav_list");
            JSONObject pic = jsonObject.optJSONObject("pic");
            JSONObject pic_num = jsonObject.optJSONObject("pic_num");
            JSONObject pic_zan_list = jsonObject.optJSONObject("pic_zan_list");
            JSONObject author_list = jsonObject.optJSONObject("author_list");
            JSONObject author_fav_list = jsonObject.optJSONObject("author_fav_list");
            JSONObject cate_list = jsonObject.optJSONObject("cate_list");

            // Each keyed section becomes a HashMap from id to child object; optJSONObject stores
            // null for values that are not objects, and a map stays null when its section is
            // absent, so later lookups check the map for null first.
            Map<String, JSONObject> map_comic = null;
            if (comic != null) {
                Iterator<String> keys = comic.keys();
                map_comic = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_comic.put(key, comic.optJSONObject(key));
                }
            }

            // Same id-to-object copy for the comic_num section.
            Map<String, JSONObject> map_comic_num = null;
            if (comic_num != null) {
                Iterator<String> keys = comic_num.keys();
                map_comic_num = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_comic_num.put(key, comic_num.optJSONObject(key));
                }
            }

            Map<String, JSONObject> map_comic_zan_list = null;
            if (comic_zan_list != null) {
                Iterator<String> keys = comic_zan_list.keys();
                map_comic_zan_list = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_comic_zan_list.put(key, comic_zan_list.optJSONObject(key));
                }
            }

            Map<String, JSONObject> map_history_chapter = null;
            if (history_chapter != null) {
                Iterator<String> keys = history_chapter.keys();
                map_history_chapter = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_history_chapter.put(key, history_chapter.optJSONObject(key));
                }
            }

            Map<String, JSONObject> map_new_chapter = null;
            if (new_chapter != null) {
                Iterator<String> keys = new_chapter.keys();
                map_new_chapter = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_new_chapter.put(key, new_chapter.optJSONObject(key));
                }
            }

            // Same id-to-object copy for the sina_user_list section.
            Map<String, JSONObject> map_sina_user_list = null;
            if (sina_user_list != null) {
                Iterator<String> keys = sina_user_list.keys();
                map_sina_user_list = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_sina_user_list.put(key, sina_user_list.optJSONObject(key));
                }
            }

            Map<String, JSONObject> map_comic_fav_list = null;
            if (comic_fav_list != null) {
                Iterator<String> keys = comic_fav_list.keys();
                map_comic_fav_list = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_comic_fav_list.put(key, comic_fav_list.optJSONObject(key));
                }
            }

            // Picture bodies by picture id; an object_id missing here means no item is built.
            Map<String, JSONObject> map_pic = null;
            if (pic != null) {
                Iterator<String> keys = pic.keys();
                map_pic = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_pic.put(key, pic.optJSONObject(key));
                }
            }

            // Per-picture count objects, looked up by the same object_id as map_pic.
            Map<String, JSONObject> map_pic_num = null;
            if (pic_num != null) {
                Iterator<String> keys = pic_num.keys();
                map_pic_num = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_pic_num.put(key, pic_num.optJSONObject(key));
                }
            }

            // Per-picture like state; built exactly when pic_zan_list is non-null, which is what
            // the check further down relies on.
            Map<String, JSONObject> map_pic_zan_list = null;
            if (pic_zan_list != null) {
                Iterator<String> keys = pic_zan_list.keys();
                map_pic_zan_list = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_pic_zan_list.put(key, pic_zan_list.optJSONObject(key));
                }
            }

            // Author objects keyed by author_id, joined to pictures through PicItemBean.author_id
            // rather than object_id.
            Map<String, JSONObject> map_author_list = null;
            if (author_list != null) {
                Iterator<String> keys = author_list.keys();
                map_author_list = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_author_list.put(key, author_list.optJSONObject(key));
                }
            }

            Map<String, JSONObject> map_author_fav_list = null;
            if (author_fav_list != null) {
                Iterator<String> keys = author_fav_list.keys();
                map_author_fav_list = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map_author_fav_list.put(key, author_fav_list.optJSONObject(key));
                }
            }

            // Each key maps to its categories parsed in array order into CateBean objects.
            Map<String, List<CateBean>> map_cate_list = null;
            if (cate_list != null) {
                Iterator<String> keys = cate_list.keys();
                map_cate_list = new HashMap<>(16);
                while (keys.hasNext()) {
                    String key = keys.next();

                    JSONArray category = cate_list.optJSONArray(key);
                    List<CateBean> cateBeans = new ArrayList<>();
                    for (int i = 0; i < category.length(); i++) {
                        CateBean cateBean = new CateBean().parse((category.optJSONObject(i)));
                        cateBeans.add(cateBean);
                    }
                    map_cate_list.put(key, cateBeans);
                }
            }

            if (data != null && data.length() > 0) {
                // Login state is read once, so every item in this page sees the same value.
                boolean isLogin = LoginHelper.isLogin();
                boolean isPicFeed = false;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonItem = data.optJSONObject(i);
                    if (jsonItem == null) {
                        continue;
                    }
                    // Only index 0 decides the feed type: if it has both object_id and click_type,
                    // isPicFeed stays true for the rest. If entry 0 is null, the continue above
                    // runs first, isPicFeed stays false and every entry is skipped.
                    if (i == 0) {
                        if (jsonItem.has("object_id") && jsonItem.has("click_type")) {
                            isPicFeed = true;
                        }
                    }

                    if (!isPicFeed) {
                        continue;
                    }
                    String object_id = jsonItem.optString("object_id");
                    String click_type = jsonItem.optString("click_type");

                    // Entries without an id or a type cannot be looked up and are skipped.
                    if (StringUtils.isEmpty(object_id) || StringUtils.isEmpty(click_type)) {
                        continue;
                    }

                    // Both "pic" and "16" select the picture path; any other click_type adds
                    // nothing.
                    if ("pic".equals(click_type)
                            || "16".equals(click_type)) {
                        if (map_pic != null) {
                            JSONObject item = map_pic.get(object_id);
                            // A picture id absent from the pic section is dropped, so followList
                            // can be shorter than data.
                            if (item != null) {
                                PicItemBean picItemBean = new PicItemBean();
                                picItemBean.parse(item, isLogin);
                                if (map_pic_num != null) {
                                    picItemBean.parseNum(map_pic_num.get(object_id));
                                }
                                // Testing pic_zan_list is equivalent to testing map_pic_zan_list,
                                // since the map is built exactly when that section exists.
                                if (pic_zan_list != null) {
                                    picItemBean.parseIsZan(map_pic_zan_list.get(object_id));
                                }
                                // The author lookup is keyed by the author_id that parse just read
                                // from the picture.
                                if (!StringUtils.isEmpty(picItemBean.author_id) && map_author_list != null) {
                                    picItemBean.parseAuthor(map_author_list.get(picItemBean.author_id));
                                }
                                // isPicFeed is always true at this point, so this branch depends
                                // only on map_author_fav_list being present.
                                if (isPicFeed && map_author_fav_list != null) {
                                    picItemBean.parseIsFavAuthor(map_author_fav_list.get(picItemBean.author_id), isLogin);
                                }
                                followList.add(picItemBean);
                            }
                        }
                    }
                }
            }
        }
        // Returns this in every case, so a caller can chain straight from parse.
        return this;
    }
}
