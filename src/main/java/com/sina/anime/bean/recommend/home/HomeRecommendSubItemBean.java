/*
 * Holds one entry of the home recommendation feed, filled either from a server JSON object by
 * parse or from a local browsing record by parseHistoryItem; buildHolderItem makes placeholder
 * entries. parse reads the raw fields and prefixes image paths with the host. It then fills
 * comicBean and cateList from nested JSON and derives showTitle and desc, preferring the comic's
 * own name and description. Last, it stores the location bean and picks displayImgUrl from the
 * four image fields according to that location's style. jumpToPush later turns the stored click
 * fields into a PushBean and hands it to PushTransferHelper for navigation.
 */
package com.sina.anime.bean.recommend.home;

import android.content.Context;
import android.text.TextUtils;

import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecommendSubItemBean implements Serializable {

    public String image_ext_url;
    public String image_third_url;
    public String image_json;
    public String image_url;

    public CpmBean cpmBean;

    public int adIndex = -1;

    public String first_show_status;
    public int sort;
    public String remark;
    public String title;
    public int user_type;

    public String desc;
    public String showTitle;

    public long updateTime;

    /**
     * The -9999 click_type is the marker isHolder tests for. The style can be written straight
     * into locationBean because the field initializer already created it.
     */
    public static HomeRecommendSubItemBean buildHolderItem(int locationStyle) {
        HomeRecommendSubItemBean holderBean = new HomeRecommendSubItemBean();
        holderBean.locationBean.location_style = locationStyle;
        holderBean.click_type = -9999;
        return holderBean;
    }

    public int parentIndex;

    /**
     * Stays -1 until parse or parseHistoryItem assigns it; setImageUrl reads it to give the first
     * item of style 11 a different image.
     */
    public int index = -1;
    public String info_id;
    public String adv_id;
    public int click_type;
    /**
     * extra and click_param keep the raw JSON text, which jumpToPush passes on unparsed to
     * PushBean.parseCommon.
     */
    private String extra;
    private String click_param;
    public String link_url;
    public String displayImgUrl;
    public String showCate;
    public long start_time;
    public long end_time;
    public String object_id;
    public String comic_hot_tag;


    public boolean isZan;
    public boolean isRecommend;

    /**
     * These start non-null, so the parse methods can write comicBean fields and append to cateList
     * directly; parse may still replace locationBean with null.
     */
    public ComicItemBean comicBean = new ComicItemBean();
    public List<CateBean> cateList = new ArrayList<CateBean>();
    public HomeLocationBean locationBean = new HomeLocationBean();

    //根据位置样式选择展示的图片地址，location_style: -1 为自定义的
    private void setImageUrl(int locationStyle) {
        // Styles not listed below keep this default of image_ext_url.
        displayImgUrl = image_ext_url;//默认key
        switch (locationStyle) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 13:
                displayImgUrl = image_ext_url;
                break;
            case 6:
            case 10:
            case 11:
            case 8:
            case 21:
                displayImgUrl = image_url;
                // With style 11, index 0 shows image_ext_url and any other index shows image_url.
                if (locationStyle == 11 && index == 0) {
                    displayImgUrl = image_ext_url;
                }
                break;
            case 9:
                displayImgUrl = image_third_url;
                break;
            case -1:
                // For the custom style -1, the A/B test name is derived from user_type, and the B
                // group gets image_json instead of image_url.
                if (ABTestUtils.isB(ABTestUtils.getRecommendActivityADName(user_type))) {
                    displayImgUrl = image_json;
                } else {
                    displayImgUrl = image_url;
                }
                break;
        }
    }

    public boolean isHolder() {
        return this.click_type == -9999;
    }

    public boolean isValid() {
        boolean isValid = false;
        // start_time and end_time are compared in seconds, and an end_time of 0 means no end. For
        // example, start 100, end 0 and now 200 is valid; start 100, end 150 and now 200 is not.
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime >= start_time) {
            if (end_time == 0 || currentTime <= end_time) {
                isValid = true;
            }
        }
        return isValid;
    }

    public void jumpToPush(Context context) {
        PushBean pushBean = PushBean.parseCommon(click_type,
                title,
                object_id,
                link_url,
                extra,
                remark,
                click_param,
                locationBean.isBanner() ? 1 : 0);

        // A banner-or-not flag from locationBean goes into the push. When click_type is 2 and
        // remark is exactly "2", the parsed clickType is overridden to -1 before jumping.
        if (click_type == 2 && !TextUtils.isEmpty(remark) && remark.equals("2")) {
            pushBean.clickType = -1;
        }
        PushTransferHelper.jumpActivity(context,pushBean);
    }

    /**
     * The parentIndex argument is stored in index, not in the parentIndex field. locationBean is
     * applied even when jsonObject is null.
     */
    public void parse(int parentIndex, JSONObject jsonObject, HomeLocationBean locationBean, String host, int user_type) {
        this.index = parentIndex;
        this.user_type = user_type;
        if (jsonObject != null) {
            this.info_id = jsonObject.optString("info_id");
            this.adv_id = jsonObject.optString("adv_id");
            // optString yields an empty string for a missing key, so isRecommend is true only when
            // the server sent a non-empty info_id.
            isRecommend = !TextUtils.isEmpty(info_id);
            this.title = jsonObject.optString("title");
            this.click_type = jsonObject.optInt("click_type");
            this.link_url = jsonObject.optString("link_url");
            this.image_ext_url = jsonObject.optString("image_ext_url");
            this.image_ext_url = ImageUrlUtils.prependHost(image_ext_url, host);

            this.image_third_url = jsonObject.optString("image_third_url");
            this.image_third_url = ImageUrlUtils.prependHost(image_third_url, host);

            this.image_json = jsonObject.optString("image_json");
            this.image_json = ImageUrlUtils.prependHost(image_json, host);

            this.image_url = jsonObject.optString("image_url");
            this.image_url = ImageUrlUtils.prependHost(image_url, host);

            this.start_time = jsonObject.optLong("start_time");
            this.end_time = jsonObject.optLong("end_time");
            this.object_id = jsonObject.optString("object_id");
            this.click_param = jsonObject.optString("click_param");
            // click_param may be an object; when it is and the top-level object_id is empty,
            // object_id is taken from inside it.
            JSONObject click_param_json = jsonObject.optJSONObject("click_param");
            if (TextUtils.isEmpty(object_id) && click_param_json != null) {
                object_id = click_param_json.optString("object_id");
            }
            this.sort = jsonObject.optInt("sort");
            this.remark = jsonObject.optString("remark");

            // Any exception from the line-break removal is swallowed, leaving remark as read.
            try {
                if (!TextUtils.isEmpty(remark)) {
                    // Strips \r\n, \n\r, \n and \r, so desc can fall back to a one-line
                    // remark below.
                    remark = remark.replaceAll("\\r\\n|\\n\\r|\\n|\\r", "");
                }
            } catch (Exception e) {
            }

            this.first_show_status = jsonObject.optString("first_show_status");

            this.extra = jsonObject.optString("extra");
            // extra is kept as text above and is also parsed into comicBean when it is a JSON
            // object.
            JSONObject extra_json = jsonObject.optJSONObject("extra");
            if (extra_json != null) {
                this.parseComicInRecommend(this.comicBean, extra_json);
            }

            // Entries are appended, so parsing twice into the same instance accumulates
            // categories. Array elements that are not objects are skipped.
            JSONArray array = jsonObject.optJSONArray("cate_list");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    if (array.optJSONObject(i) != null) {
                        cateList.add(new CateBean().parse(array.optJSONObject(i)));
                    }
                }
            }

            // Milliseconds here, unlike the second-based start_time and end_time.
            updateTime = System.currentTimeMillis();

            // This must run after extra is parsed, because the comic name and watching_focus
            // description override title and remark when non-empty.
            showTitle = TextUtils.isEmpty(comicBean.comic_name) ? title : comicBean.comic_name;
            desc = TextUtils.isEmpty(comicBean.comic_desc) ? remark : comicBean.comic_desc;

            try {
                // cpmBean is assigned before its parse runs, so a failure inside CpmBean.parse
                // leaves a partly filled object in place.
                JSONObject cpmJson = jsonObject.optJSONObject("cpm_adv_info");
                if (cpmJson != null) {
                    cpmBean = new CpmBean();
                    cpmBean.parse(cpmJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.locationBean = locationBean;
        //重新设置图片加载地址
        if (locationBean != null) {
            setImageUrl(locationBean.location_style);
        }
    }

    /**
     * Maps the recommendation's key names onto ComicItemBean (name to comic_name, watching_focus
     * to comic_desc). The hot tag is stored on this item, not on the bean.
     */
    public void parseComicInRecommend(ComicItemBean bean, JSONObject jsonObject) {
        if (bean != null && jsonObject != null) {
            bean.comic_id = jsonObject.optString("comic_id");
            bean.comic_name = jsonObject.optString("name");
            bean.sina_nickname = jsonObject.optString("sina_nickname");
            bean.comic_desc = jsonObject.optString("watching_focus");
            bean.comic_cover = jsonObject.optString("cover");
            bean.comic_hcover = jsonObject.optString("hcover");
            bean.eggs_id = jsonObject.optInt("eggs_id");
            //热度标签
            this.comic_hot_tag = jsonObject.optString("comic_hot_tag");
        }
    }

    /**
     * Fills the item from local history without setImageUrl, so displayImgUrl is the record's
     * hcover with no host prefix. click_type is left unchanged; setHistoryItemClickType sets it
     * separately.
     */
    public void parseHistoryItem(BrowsingBean browserBean, HomeLocationBean locationBean, int index) {
        this.locationBean = locationBean;
        this.index = index;
        if (browserBean != null) {
            this.object_id = browserBean.comic_id;
            this.comicBean.comic_id = browserBean.comic_id;
            this.comicBean.history_chapter_id = browserBean.history_chapter_id;
            this.comicBean.history_chapter_name = browserBean.history_chapter_name;
            this.comicBean.last_chapter_id = browserBean.last_chapter_id;
            this.comicBean.last_chapter_name = browserBean.last_chapter_name;

            this.displayImgUrl = browserBean.hcover;
            this.showTitle = browserBean.name;
            this.desc = browserBean.history_chapter_name;

            updateTime = System.currentTimeMillis();
        }
    }

    public void setHistoryItemClickType() {
        this.click_type = 3;
    }

    /**
     * Dereferences locationBean, so the caller must pass a non-null value; displayImgUrl is
     * reselected for the new style.
     */
    public void setLocationBean(HomeLocationBean locationBean) {
        this.locationBean = locationBean;
        setImageUrl(locationBean.location_style);
    }
}
