/*
 * Models one jump entry: parse copies the top-level JSON fields, hands the nested extra object to
 * ExtraBean and builds one CateBean per cate_list item, and getPushBean then passes the stored
 * fields to PushBean.parseCommon. Each parse method writes into the receiver and returns it, so a
 * fresh instance is expected for each JSON object.
 */
package com.sina.anime.bean.active;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.anime.gt.PushBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveJumpBean {

    /**
     * Created up front so parse can call parseExtra on it without a null check.
     */
    public ExtraBean extraBean = new ExtraBean();
    /**
     * parse appends to this list without clearing it, so calling parse twice on one instance
     * duplicates the categories.
     */
    public List<CateBean> cateList = new ArrayList<>();
    /**
     * 活动名称
     */
    public String title;
    /**
     * 点击广告之后的跳转类型
     */
    public int click_type;
    /**
     * 跳转地址
     */
    public String link_url;
    /**
     * 图片地址
     */
    public String image_url;
    /**
     * 图片宽度 像素为单位
     */
    public int image_width;
    /**
     * 图片high 像素为单位
     */
    public int image_height;
    /**
     * 扩展图（轮播）
     */
    public String image_ext_url;
    /**
     * 扩展图宽度（轮播）
     */
    public int image_ext_width;
    /**
     * 扩展图高度（轮播）
     */
    public int image_ext_height;
    /**
     * 目标主题ID
     */
    public String object_id;
    /**
     * 排序
     */
    public int sort;
    /**
     * 备注
     */
    public String remark;
    /**
     * extra主體
     */
    public String extra;
    /**
     * Not read from the entry's JSON; parse stores its userType argument here, which
     * ActiveJumpListBean takes from the list response.
     */
    public int user_type;

    /**
     * Builds the push model from click_type, title, object_id, link_url, extra and remark, with
     * null in the seventh position and the caller's pushType; before parse runs, the strings are
     * null and click_type is 0.
     */
    public PushBean getPushBean(int pushType) {
        return PushBean.parseCommon(click_type, title, object_id, link_url, extra, remark, null, pushType);
    }

    public static class ExtraBean {

        public String name;
        public String chapter_id;
        public String hcover;
        public String comic_id;
        public String cover;
        public String watching_focus;
        public String sina_nickname;
        public String chapter_name;
        public String sina_user_id;
        /**
         * 章节数
         */
        public int chapter_num;
        /**
         * 漫画状态
         */
        public int status;

        /**
         * Keys absent from the object give empty strings and zeros; a null object, which
         * optJSONObject returns for a missing or non-object extra, changes nothing.
         */
        public ExtraBean parseExtra(@NonNull JSONObject jsonObject) {
            if (jsonObject != null) {
                comic_id = jsonObject.optString("comic_id");
                name = jsonObject.optString("name");
                sina_nickname = jsonObject.optString("sina_nickname");
                watching_focus = jsonObject.optString("watching_focus");
                cover = jsonObject.optString("cover");
                hcover = jsonObject.optString("hcover");

                chapter_id = jsonObject.optString("chapter_id");
                chapter_name = jsonObject.optString("chapter_name");
                sina_user_id = jsonObject.optString("sina_user_id");

                status = jsonObject.optInt("status");
                chapter_num = jsonObject.optInt("chapter_num");
            }
            return this;
        }
    }

    public static class CateBean {

        public String cate_id;
        public String cate_cn_name;
        public String cate_en_name;
        public String cate_icon;

        public CateBean parseCateBean(@Nullable JSONObject jsonObject) {
            if (jsonObject != null) {
                cate_id = jsonObject.optString("cate_id");
                cate_cn_name = jsonObject.optString("cate_cn_name");
                cate_en_name = jsonObject.optString("cate_en_name");
                cate_icon = jsonObject.optString("cate_icon");
            }
            return this;
        }
    }

    /**
     * user_type is set before the null check, so even a null object records it.
     */
    public ActiveJumpBean parse(@NonNull JSONObject jsonObject, int userType) {
        user_type = userType;
        if (jsonObject != null) {
            title = jsonObject.optString("title");
            click_type = jsonObject.optInt("click_type");
            link_url = jsonObject.optString("link_url");
            image_url = jsonObject.optString("image_url");
            image_width = jsonObject.optInt("image_width");
            image_height = jsonObject.optInt("image_height");
            image_ext_url = jsonObject.optString("image_ext_url");
            image_ext_width = jsonObject.optInt("image_ext_width");
            image_ext_height = jsonObject.optInt("image_ext_height");
            object_id = jsonObject.optString("object_id");
            sort = jsonObject.optInt("sort");
            remark = jsonObject.optString("remark");
            // extra is kept both as the raw string and, on the next line, as the parsed ExtraBean.
            extra = jsonObject.optString("extra");
            extraBean.parseExtra(jsonObject.optJSONObject("extra"));

            JSONArray cateArray = jsonObject.optJSONArray("cate_list");
            if (cateArray != null) {
                for (int i = 0; i < cateArray.length(); i++) {
                    // A non-object array entry gives null, and the resulting CateBean, with all
                    // fields null, is still added.
                    CateBean bean = new CateBean().parseCateBean(cateArray.optJSONObject(i));
                    cateList.add(bean);
                }
            }
        }
        return this;
    }
}
