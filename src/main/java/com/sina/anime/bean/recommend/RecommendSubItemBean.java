/*
 * One entry inside a recommendation row, built either from server JSON by parse or from a local
 * reading-history record by parseHistoryItem. parse copies the entry fields, prefixes image paths
 * with the site host, fills an embedded ComicItemBean from "extra", and then picks displayImgUrl
 * from the slot style through setImageUrl. isValid checks the start and end time window, and
 * jumpToPush turns the fields into a PushBean and hands it to PushTransferHelper.
 */
package com.sina.anime.bean.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.gt.PushBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendSubItemBean {
    /**
     * Stays -1 until parse or parseHistoryItem sets it; setImageUrl reads it for style 11.
     */
    public int index = -1;
    public int parentIndex;// 所在Item的Index
    public String desc; //描述 //阅读足迹用的
    public String showCate;

    public String title;
    public String first_show_status;
    public int sort; //权重
    public int click_type;
    public String link_url;
    public String image_url;
    public String image_ext_url;
    public String image_third_url;
    public String adv_id;
    public String info_id;
    public boolean isRecommend;// 是否是正常推荐的位置 (区别广告位数据)
    /**
     * Holds the raw text of "click_param" even when that value is a JSON object, and is passed
     * unchanged to PushBean.parseCommon.
     */
    private String click_param;// 点击跳转参数
    public String object_id;
    public long start_time;
    public long end_time;
    public String remark;
    private String extra;
    public ComicItemBean comicBean = new ComicItemBean();
    public List<CateBean> cateList = new ArrayList<>();

    //是否点赞
    public boolean isZan;
    public String showTitle;// 展示的标题
    /**
     * 实际显示的图片封面地址
     */
    public String displayImgUrl;
    // 包含此item的Location数据
    public LocationBean locationBean = new LocationBean();
    public long updateTime;

    public void parse(int index, JSONObject jsonObject, LocationBean locationBean, String site_image) {
        // The index is stored first because setImageUrl at the end of this method uses it.
        this.index = index;
        if (jsonObject != null) {
            info_id = jsonObject.optString("info_id");
            adv_id = jsonObject.optString("adv_id");
            // Only a non-empty info_id marks a normal recommendation, so an entry with only adv_id
            // gets false.
            isRecommend = !TextUtils.isEmpty(info_id);
            title = jsonObject.optString("title");
            click_type = jsonObject.optInt("click_type");
            link_url = jsonObject.optString("link_url");
            image_ext_url = jsonObject.optString("image_ext_url");
            image_ext_url = ImageUrlUtils.prependHost(image_ext_url, site_image);
            image_third_url = jsonObject.optString("image_third_url");
            image_third_url = ImageUrlUtils.prependHost(image_third_url, site_image);
            image_url = jsonObject.optString("image_url");
            image_url = ImageUrlUtils.prependHost(image_url, site_image);
            start_time = jsonObject.optLong("start_time");
            end_time = jsonObject.optLong("end_time");
            object_id = jsonObject.optString("object_id");
            click_param = jsonObject.optString("click_param");
            JSONObject clickParamObject = jsonObject.optJSONObject("click_param");
            // A top-level object_id wins when it is non-empty; only when it is empty is the value
            // taken from a click_param object.
            if (TextUtils.isEmpty(object_id) && clickParamObject != null) {
                object_id = clickParamObject.optString("object_id");
            }
            sort = jsonObject.optInt("sort");
            remark = jsonObject.optString("remark");
            try {
                if (!TextUtils.isEmpty(remark)) {
                    // Every CR and LF is removed, so a remark of "a\r\nb" becomes "ab".
                    remark = remark.replaceAll("\\r\\n|\\n\\r|\\n|\\r", "");
                }
            } catch (Exception e) {
                //
            }
            first_show_status = jsonObject.optString("first_show_status");
            extra = jsonObject.optString("extra");

            JSONObject extraObject = jsonObject.optJSONObject("extra");
            if (extraObject != null) {
                parseComicInRecommend(comicBean, extraObject);
            }

            // 解析漫画分类
            JSONArray cateArray = jsonObject.optJSONArray("cate_list");
            if (cateArray != null && cateArray.length() > 0) {
                for (int i = 0; i < cateArray.length(); i++) {
                    if (cateArray.optJSONObject(i) != null) {
                        cateList.add(new CateBean().parse(cateArray.optJSONObject(i)));
                    }
                }
            }
            updateTime = System.currentTimeMillis();

            // The comic name and watching focus from "extra" take priority over title and remark
            // when they are non-empty.
            showTitle = TextUtils.isEmpty(comicBean.comic_name) ? title : comicBean.comic_name;
            desc = TextUtils.isEmpty(comicBean.comic_desc) ? remark : comicBean.comic_desc;
        }

        // 解析Location
        this.locationBean = locationBean;
        if (null != locationBean) {
            setImageUrl(locationBean.location_style);
        }
    }

    /**
     * This re-runs the image choice, so changing the slot after parse updates displayImgUrl.
     */
    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
        setImageUrl(locationBean.location_style);
    }

    public void parseComicInRecommend(ComicItemBean comicBean, JSONObject jsonObject) {
        if (comicBean == null || jsonObject == null) {
            return;
        }
        comicBean.comic_id = jsonObject.optString("comic_id");
        comicBean.comic_name = jsonObject.optString("name");
        comicBean.sina_nickname = jsonObject.optString("sina_nickname");
        comicBean.comic_desc = jsonObject.optString("watching_focus");
        comicBean.comic_cover = jsonObject.optString("cover");
        comicBean.comic_hcover = jsonObject.optString("hcover");
    }

    /**
     * setImageUrl is not run for history items, so displayImgUrl comes straight from the record's
     * hcover whatever the slot style is. A null record leaves only the slot and index set.
     */
    public void parseHistoryItem(BrowsingBean bean, LocationBean locationBean, int pos) {
        this.locationBean = locationBean;
        this.index = pos;
        if (null != bean) {
            object_id = bean.comic_id;
            comicBean.comic_id = bean.comic_id;
            comicBean.history_chapter_id = bean.history_chapter_id;
            comicBean.history_chapter_name = bean.history_chapter_name;
            comicBean.last_chapter_id = bean.last_chapter_id;
            comicBean.last_chapter_name = bean.last_chapter_name;

            displayImgUrl = bean.hcover;
            showTitle = bean.name;
            desc = bean.history_chapter_name;

            updateTime = System.currentTimeMillis();
        }
    }

    // 根据推荐位样式选择展示的图片
    private void setImageUrl(int locationStyle) {
        // Styles not listed below keep image_ext_url. Example: style 6 uses image_url; style 11
        // uses image_url except for the item at index 0, which uses image_ext_url; style 9 uses
        // image_third_url.
        displayImgUrl = image_ext_url;
        if (locationStyle == 1
                || locationStyle == 2
                || locationStyle == 3
                || locationStyle == 4
                || locationStyle == 5
                || locationStyle == 7
                || locationStyle == 8
                || locationStyle == 13
        ) {
            displayImgUrl = image_ext_url;
        } else if (locationStyle == -1 ||
                locationStyle == 6
                || locationStyle == 10
                || locationStyle == 11) {
            displayImgUrl = image_url;
            if (locationStyle == 11 && index == 0) {
                displayImgUrl = image_ext_url;
            }
        } else if (locationStyle == 9) {
            displayImgUrl = image_third_url;
        }
    }

    // 必须先判断 SubItem 是否有效（时间上的有效性）
    public boolean isValid() {
        // Times are compared in seconds. A start_time of 0 always passes, and an end_time of 0
        // means there is no end. Example: start 100, end 0 and now 50 gives false.
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime < start_time) {
            return false;
        }

        if (end_time != 0 && currentTime > end_time) {
            return false;
        }

        return true;
    }

    //强制把 clickType 改为漫画详情
    public void makeComicDetailClickType() {
        click_type = 2;
    }

    /**
     * 处理跳转
     */
    public void jumpToPush(Context context) {
        //是否是Banner
        int bannerPos = locationBean.isBanner() ? 1 : 0;
        // bannerPos is 1 for banner slots and 0 otherwise; the stored text fields, including
        // click_param and extra, all go to PushBean.parseCommon.
        PushBean pushBean = PushBean.parseCommon(click_type, title,
                object_id, link_url, extra, remark, click_param, bannerPos);
        // For click type 2 with a remark of exactly "2", the PushBean's clickType is set to -1
        // before the jump.
        if (click_type == 2 && !TextUtils.isEmpty(remark) && remark.equals("2")) {
            pushBean.clickType = -1;
        }
        PushTransferHelper.jumpActivity(context, pushBean);
    }
}
