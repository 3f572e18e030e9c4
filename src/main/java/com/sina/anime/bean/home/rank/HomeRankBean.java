/*
 * Builds a ranking page from a response in which data carries only comic ids and rank values, and
 * the details sit in lookup objects keyed by id. parse walks data in order and fills each
 * HomeRankComicBean from comic_list. It then resolves the author through author_map and
 * author_list, the latest chapter through chapter_list, and the categories through cate_list.
 * document_list is kept on the instance so that parseDes, called after parse, can pick the
 * description for one rank type.
 */
package com.sina.anime.bean.home.rank;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class HomeRankBean implements Parser<HomeRankBean> {

    public int pageNum;
    public int rowsNum;
    public int pageTotal;
    public int rowsTotal;
    public List<HomeRankComicBean> homeRankComicBeans = new ArrayList<>();

    /**
     * Stays null until parseDes finds a matching entry.
     */
    public String document;
    private JSONObject document_list;

    public void parseDes(String type){
        if (document_list!=null){
            // The key is built from the type: for "redu" it reads "rank_redu_desc" and takes the
            // document of the first element only.
            JSONArray array=document_list.optJSONArray("rank_"+type+"_desc");
            if (array!=null&&array.length()>0){
                JSONObject object=array.optJSONObject(0);
                if (object!=null){
                    document=object.optString("document");
                }
            }
        }
    }

    @Override
    public HomeRankBean parse(Object obj, Object... objects) throws Exception {
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;

            pageNum = json.optInt("page_num");
            rowsNum = json.optInt("rows_num");
            pageTotal = json.optInt("page_total");
            rowsTotal = json.optInt("rows_total");

            // In this response the host key is site_image, not site_cover as in the category list.
            String site_cover = json.optString("site_image");

            // 主要数据
            JSONArray dataArr = json.optJSONArray("data");

            JSONObject comic_list = json.optJSONObject("comic_list");
            JSONObject author_list = json.optJSONObject("author_list");
            JSONObject author_map = json.optJSONObject("author_map");
            JSONObject chapter_list = json.optJSONObject("chapter_list");
            JSONObject cate_list = json.optJSONObject("cate_list");
            // Unlike the other lookup objects, which are local, this one is kept in a field for
            // parseDes to use later.
            document_list = json.optJSONObject("document_list");

            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject subJson = dataArr.optJSONObject(i);
                    if (subJson != null) {
                        HomeRankComicBean bean = new HomeRankComicBean();

                        String comicId = subJson.optString("comic_id");
                        // 当前排行值
                        bean.rank_value = subJson.optInt("rank_value");

                        // comic_list
                        if (comic_list != null && !TextUtils.isEmpty(comicId)) {
                            JSONObject comicJson = comic_list.optJSONObject(comicId);
                            if (comicJson != null) {
                                // The two-argument overload is used so that cover paths get the
                                // site_image host in front.
                                bean.parse(comicJson, site_cover);
                            }
                        }

                        // comic_id stays "" when the id is missing, when comic_list is absent or
                        // when the entry is not found; such items are dropped, so the result can
                        // be shorter than data, while rank_value set above is discarded with them.
                        if (!TextUtils.isEmpty(bean.comic_id)) {
                            // 作者ID，作者名称等
                            if (author_map != null && author_list != null) {
                                // The author is resolved in two steps: upload_aid keys author_map,
                                // whose user_id then keys author_list; for example upload_aid "a1"
                                // → {"user_id":"u9"} → author_list["u9"].
                                JSONObject authorMapJson = author_map.optJSONObject(bean.upload_aid);
                                if (authorMapJson != null) {
                                    String userId = authorMapJson.optString("user_id");
                                    if (!TextUtils.isEmpty(userId)) {
                                        JSONObject authorJson = author_list.optJSONObject(userId);
                                        if (authorJson != null) {
                                            bean.author_id = authorJson.optString("author_id");
                                            bean.user_id = authorJson.optString("user_id");
                                            bean.author_name = authorJson.optString("author_name");
                                            bean.user_nickname = authorJson.optString("user_nickname");
                                        }
                                    }
                                }
                            }


                            // 章节
                            if (chapter_list != null) {
                                // Keyed by the comic's last_chapter_id, so only the newest
                                // chapter's id and name are filled.
                                JSONObject chapterJson = chapter_list.optJSONObject(bean.last_chapter_id);
                                if (chapterJson != null) {
                                    bean.chapter_id = chapterJson.optString("chapter_id");
                                    bean.chapter_name = chapterJson.optString("chapter_name");
                                }
                            }

                            // 分类
                            if (cate_list != null) {
                                // cate_list maps each comic_id to an array of category objects,
                                // which are appended in order.
                                JSONArray cateArr = cate_list.optJSONArray(bean.comic_id);
                                if (cateArr != null) {
                                    for(int j = 0 ; j < cateArr.length() ; j ++) {
                                        JSONObject cateJson = cateArr.optJSONObject(j);
                                        if(cateJson != null) {
                                            HomeRankComicBean.CateBean cateBean = new HomeRankComicBean.CateBean();
                                            cateBean.parse(cateJson);
                                            bean.cateBeans.add(cateBean);
                                        }
                                    }
                                }
                            }

                            homeRankComicBeans.add(bean);
                        }

                    }
                }
            }
        }
        return this;
    }
}
