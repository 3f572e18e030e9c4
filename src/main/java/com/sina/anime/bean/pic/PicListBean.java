/*
 * Parses one page of a picture list response. The data array gives the main rows, and side tables
 * keyed by author id, picture id or user id are joined onto each PicItemBean. Most side tables are
 * first copied into a HashMap, then every row is parsed and enriched in a fixed order: site
 * prefixes, author, counts, user, like flag and followed flag. When the page has no rows, the
 * first author entry alone builds mPicAuthorBean, so the author can still be shown. isSubAuthor
 * and mPicAuthorBean summarise the page for the caller.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.PageNumUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * description: 图片列表信息
 */
public class PicListBean implements Parser<PicListBean> {
    public int page_num;                  //当前页数
    public int rows_num;                  //当前页条数
    /**
     * Holds the value PageNumUtils.fetchTotalPageNum derives from the raw total_num and rows_num,
     * not the raw total_num itself.
     */
    public int total_num;                 //总页数
    public List<PicItemBean> picList = new ArrayList<>();   //图片列表数据
    /**
     * Overwritten by each row whose author entry exists, so it ends up with the follow state of
     * the last such row.
     */
    public boolean isSubAuthor = false;//是否已经关注
    /**
     * The first parsed row of the page, or the author-only bean built when there are no rows; null
     * when neither is available.
     */
    public PicItemBean mPicAuthorBean;
    public String site_image, site_cover;

    @Override
    public PicListBean parse(Object originData, Object... otherData) throws Exception {
        if (originData != null && originData instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) originData;
            page_num = jsonObject.optInt("page_num");
            rows_num = jsonObject.optInt("rows_num");
            // Must come after rows_num is read, since the page count depends on it.
            total_num = PageNumUtils.fetchTotalPageNum(jsonObject.optInt("total_num"), rows_num);

            JSONArray dataArray = jsonObject.optJSONArray("data");
            JSONObject authorMap = jsonObject.optJSONObject("author");
            JSONObject picNumMap = jsonObject.optJSONObject("pic_num_list");
            JSONObject userMap = jsonObject.optJSONObject("user_list");
            JSONObject picZanMap = jsonObject.optJSONObject("pic_zan_list");
            JSONObject favAuthorMap = jsonObject.optJSONObject("author_fav_list");
            JSONObject followUserMap = jsonObject.optJSONObject("follow_user_list");
            site_image = jsonObject.optString("site_image");
            site_cover = jsonObject.optString("site_cover");

            // Each side table is copied into a map by its JSON keys; a table missing from the
            // response leaves its map null, and the matching step below is skipped.
            Map<String, JSONObject> authorJsonObjectMap = null;
            if (authorMap != null) {
                authorJsonObjectMap = new HashMap<>();
                Iterator<String> it = authorMap.keys();
                String key;
                while (it.hasNext()) {
                    key = it.next();
                    authorJsonObjectMap.put(key, authorMap.optJSONObject(key));
                }
            }


            Map<String, JSONObject> picNumJsonObjectMap = null;
            if (picNumMap != null) {
                picNumJsonObjectMap = new HashMap<>();
                Iterator<String> it = picNumMap.keys();
                String key;
                while (it.hasNext()) {
                    key = it.next();
                    picNumJsonObjectMap.put(key, picNumMap.optJSONObject(key));
                }
            }

            Map<String, JSONObject> userJsonObjectMap = null;
            if (userMap != null) {
                userJsonObjectMap = new HashMap<>();
                Iterator<String> it = userMap.keys();
                String key;
                while (it.hasNext()) {
                    key = it.next();
                    userJsonObjectMap.put(key, userMap.optJSONObject(key));
                }
            }

            Map<String, JSONObject> picZanJsonObjectMap = null;
            if (picZanMap != null) {
                picZanJsonObjectMap = new HashMap<>();
                Iterator<String> it = picZanMap.keys();
                String key;
                while (it.hasNext()) {
                    key = it.next();
                    picZanJsonObjectMap.put(key, picZanMap.optJSONObject(key));
                }
            }

            Map<String, JSONObject> favAuthorJsonObjectMap = null;
            if (favAuthorMap != null) {
                favAuthorJsonObjectMap = new HashMap<>();
                Iterator<String> it = favAuthorMap.keys();
                String key;
                while (it.hasNext()) {
                    key = it.next();
                    favAuthorJsonObjectMap.put(key, favAuthorMap.optJSONObject(key));
                }
            }

            // Read once for the whole page and passed into each row's parse and follow check.
            boolean isLogin = LoginHelper.isLogin();//用户是否登陆
            if (dataArray != null && dataArray.length() > 0) {
                PicItemBean picItemBean;
                JSONObject jsonObject1;
                int size = dataArray.length();
                for (int i = 0; i < size; i++) {
                    jsonObject1 = dataArray.optJSONObject(i);//图片

                    //主题，图片如本表信息
                    picItemBean = new PicItemBean().parse(jsonObject1, isLogin);
                    // Set before parseUser below, which needs site_image.
                    if (picItemBean != null)
                        picItemBean.parseSite(site_image, site_cover);

                    //作者信息
                    if (picItemBean != null && !TextUtils.isEmpty(picItemBean.author_id) && authorJsonObjectMap != null) {
                        JSONObject itemAuthorJSONObject = authorJsonObjectMap.get(picItemBean.author_id);
                        if (itemAuthorJSONObject != null)
                            this.isSubAuthor = "1".equals(itemAuthorJSONObject.optString("is_fav"));//is_fav为1表示已经关注
                        picItemBean.parseAuthor(itemAuthorJSONObject);
                    }

                    //点赞评论数量
                    if (picNumJsonObjectMap != null && picItemBean != null && !TextUtils.isEmpty(picItemBean.id)) {
                        JSONObject itemPicJSONObject = picNumJsonObjectMap.get(picItemBean.id);
                        if (itemPicJSONObject != null)
                            picItemBean.parseNum(itemPicJSONObject);
                    }

                    //用户信息
                    if (userJsonObjectMap != null && picItemBean != null && !TextUtils.isEmpty(picItemBean.userInfoBean.userId)) {
                        JSONObject userItemJSONObject = userJsonObjectMap.get(picItemBean.userInfoBean.userId);
                        if (userItemJSONObject != null)
                            picItemBean.parseUser(userItemJSONObject);
                    }

                    //赞信息
                    if (picZanJsonObjectMap != null && picItemBean != null && !TextUtils.isEmpty(picItemBean.id)) {
                        JSONObject zanJSONObject = picZanJsonObjectMap.get(picItemBean.id);
                        if (zanJSONObject != null)
                            picItemBean.parseIsZan(zanJSONObject);
                    }

                    //关注作者信息
                    if (followUserMap != null && picItemBean != null && !TextUtils.isEmpty(picItemBean.userInfoBean.userId)) {
                        // Looked up directly on the JSON object rather than a copied map; a
                        // matching entry marks the author as followed only when logged in.
                        JSONObject userObject = followUserMap.optJSONObject(picItemBean.userInfoBean.userId);
                        if (userObject != null)
                            picItemBean.parseIsFavAuthor(userObject, isLogin);
                    }

                    // Only the first row of the page becomes mPicAuthorBean; later rows do not
                    // replace it.
                    if (mPicAuthorBean == null){
                        mPicAuthorBean = picItemBean;
                    }

                    picList.add(picItemBean);
                }
            } else {
                //没有图片列表时，获取作者信息
                if (authorJsonObjectMap != null && !authorJsonObjectMap.isEmpty()) {
                    Set<String> keys = authorJsonObjectMap.keySet();

                    PicItemBean picItemBean = new PicItemBean();
                    picItemBean.parseSite(site_image, site_cover);
                    Iterator<String> it = keys.iterator();
                    // The body runs at most once because of the break, so only the first key in
                    // HashMap iteration order is used; with several authors, the map does not
                    // define which one that is.
                    while (it.hasNext()) {
                        //作者信息
                        JSONObject objectAuthor = authorJsonObjectMap.get(it.next());
                        if (objectAuthor != null)
                            this.isSubAuthor = "1".equals(objectAuthor.optString("is_fav"));//is_fav为1表示已经关注
                        // Passing isOwner as true also copies user_id, and the user lookup below
                        // depends on it.
                        picItemBean.parseAuthor(objectAuthor, true);

                        if (userJsonObjectMap != null && !TextUtils.isEmpty(picItemBean.userInfoBean.userId)) {
                            JSONObject userItemJSONObject = userJsonObjectMap.get(picItemBean.userInfoBean.userId);
                            if (userItemJSONObject != null) {
                                picItemBean.parseUser(userItemJSONObject);
                            }
                            // Set only when there is a user id to look up; without one,
                            // mPicAuthorBean is reset to null even though the author entry was
                            // read.
                            if (mPicAuthorBean == null){
                                mPicAuthorBean = picItemBean;
                            }
                        } else {
                            mPicAuthorBean = null;
                        }
                        break;
                    }
                } else {
                    mPicAuthorBean = null;
                }
            }
        }
        return this;
    }
}
