/*
 * Holds one ranked comic. The two parse overloads read the same keys: the Parser overload stores
 * cover paths as received, and the site_image overload puts the host in front through
 * ImageUrlUtils.prependHost. Neither overload sets rank_value, the author and chapter fields, or
 * cateBeans; HomeRankBean fills those from its lookup objects. String fields start as "", so
 * fields that are never resolved read as empty strings.
 */
package com.sina.anime.bean.home.rank;

import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class HomeRankComicBean implements Parser<HomeRankComicBean> {


    /**
     * Filled by HomeRankBean from cate_list, not by either parse overload.
     */
    public List<CateBean> cateBeans = new ArrayList<>();

    // 漫画ID
    public String comic_id = "";
    // 当前排行值
    public int rank_value;
    /**
     * Both parse overloads read the keys below; only the cover fields differ between them.
     */
    public String reader_type = "";
    // 漫画排序大小
    public String sort_num = "";
    // 漫画标题
    public String comic_name = "";
    // 漫画简介
    public String comic_desc = "";
    // 漫画封面
    public String comic_cover = "";
    // 漫画长形封面
    public String comic_hcover = "";
    // 漫画更新时间
    public String update_time = "";
    // 最新一话节点ID
    public String last_chapter_id = "";
    // 该漫画更新章节总数
    public int chapter_num;
    // 发布人ID
    public String upload_aid = "";
    // 完结状态
    public int is_end;

    /**
     * Filled by HomeRankBean through author_map and author_list; they stay "" when that lookup
     * fails.
     */
    public String user_id = "";
    public String author_id = "";
    public String author_name = "";
    public String user_nickname = "";

    /**
     * Filled by HomeRankBean from chapter_list using last_chapter_id.
     */
    public String chapter_id = "";
    public String chapter_name = "";

    @Override
    public HomeRankComicBean parse(Object obj, Object... objects) throws Exception{
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            comic_id = json.optString("comic_id");
            reader_type = json.optString("reader_type");
            sort_num = json.optString("sort_num");
            comic_name = json.optString("comic_name");
            comic_desc = json.optString("comic_desc");
            comic_cover = json.optString("comic_cover");
            comic_hcover = json.optString("comic_hcover");
            update_time = json.optString("update_time");
            last_chapter_id = json.optString("last_chapter_id");
            chapter_num = json.optInt("chapter_num");
            upload_aid = json.optString("upload_aid");
            is_end = json.optInt("end_status");
        }
        return this;
    }

    /**
     * Same as the Parser overload except for the two cover fields, and it declares no checked
     * exception.
     */
    public HomeRankComicBean parse(Object obj, String site_image) {
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            comic_id = json.optString("comic_id");
            reader_type = json.optString("reader_type");
            sort_num = json.optString("sort_num");
            comic_name = json.optString("comic_name");
            comic_desc = json.optString("comic_desc");
            comic_cover = ImageUrlUtils.prependHost(json.optString("comic_cover"), site_image);
            comic_hcover = ImageUrlUtils.prependHost(json.optString("comic_hcover"), site_image);
            update_time = json.optString("update_time");
            last_chapter_id = json.optString("last_chapter_id");
            chapter_num = json.optInt("chapter_num");
            upload_aid = json.optString("upload_aid");
            is_end = json.optInt("end_status");
        }
        return this;
    }


    /**
     * One category attached to a ranked comic, read from a cate_list array entry.
     */
    public static class CateBean implements Parser<CateBean> {
        public String cate_id = "";
        public String cate_cn_name = "";
        public String cate_en_name = "";
        public String cate_icon = "";

        @Override
        public CateBean parse(Object obj, Object... objects) throws Exception {
            if(obj instanceof JSONObject) {
                JSONObject json = (JSONObject) obj;
                cate_id = json.optString("cate_id");
                cate_cn_name = json.optString("cate_cn_name");
                cate_en_name = json.optString("cate_en_name");
                cate_icon = json.optString("cate_icon");
            }
            return this;
        }
    }
}
