/*
 * Represents one item in a normal recommendation block. It is read from the item's own JSON and
 * enriched from shared response tables keyed by object_id: comics, prices, free chapters,
 * early-read chapters, authors and extras. The three-argument parse maps the parent block's
 * location_en to a small code that decides which enrichments run and which badge texts are set.
 * jumpActivity turns click_type, object_id and link_url into a PushBean for navigation, and the
 * style predicates let the view pick a layout from location_en. The two-argument parse is a
 * lighter path that only copies item fields and prefixes image hosts.
 */
package com.sina.anime.bean.svip.mine;

import android.content.Context;
import android.text.TextUtils;

import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.NumberFormatUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Svip 推荐对象
 */
public class SvipNormalRecommnedInfo implements Serializable {
    public String location_id; //	版块Id
    public String location_en;//	版块英文uid，无修改（针对专享版块）
    public String location_cn;//	版块中文名称，无修改（针对专享版块）
    public String info_id; //	内容id
    public String title;    //	标题
    public String remark;    //	描述
    public int click_type;//	点击类型 1:漫画详情页 2:梦幻联动链接地址 3:外链地址 4:网页分享类型
    public String object_id; //	漫画id 链接id 网址 文章id
    public String link_url; //链接地址（ click_type=3 时该字段必填）
    public String image_url; //左侧大图（主图），空则显示默认封面
    public String image_third_url; //	含蓝v的头像地址（针对专享版块只显示个人）
    public String image_ext_url;//	副图（针对专享版块）常显示
    public String story_index; //	（针对专享版块）
    public String user_id; //	（针对专享版块）
    public String author_id; //	（针对专享版块）
    public int eggs_id; //	彩蛋id（针对专享版块）

    /**
     * Set only for free and hot blocks; null for all others.
     */
    public String mTopIconText;
    public String mBottomIconText;

    /**
     * Falls back to "1" when the table is null, the comic has no entry or the key is missing, and
     * it also clamps to at least 1. For example, 0 gives "1" and 5 gives "5".
     */
    private String getAdvanceReadChapterNum(JSONObject advanceReadList) {
        try {
            int num = advanceReadList.getJSONObject(this.object_id).getInt("advance_read_chapter_num");
            return String.valueOf(Math.max(1, num));
        } catch (Exception e) {
            return "1";
        }
    }

    /**
     * Integer division by 100, clamped to at least 1, then formatted. For example, 2590 gives 25
     * before formatting, while 50 gives 0 and becomes 1. Any lookup failure yields "1".
     */
    private String getSavePriceNum(JSONObject comicPriceList) {
        try {
            int price = comicPriceList.getJSONObject(this.object_id).getInt("total_pay_price");
            int num = price / 100;
            return NumberFormatUtils.formatCountNum(Math.max(1, num));
        } catch (Exception e) {
            return "1";
        }
    }

    /**
     * free_type 1 or 2 gives the whole-book label and 3 gives the chapter label. Any other value,
     * or a failed lookup, gives "", meaning no top badge text.
     */
    private String getFreeChapterType(JSONObject freeChapterNumList) {
        String type = "";
        try {
            int typeInt = freeChapterNumList.
                    getJSONObject(this.object_id).getInt("free_type");
            if (typeInt == 1 || typeInt == 2) {
                type = "整本限免"; //对外显示：整本限免
            } else if (typeInt == 3) {
                type = "章节限免"; //对外显示：章节限免
            }
        } catch (Exception e) {
        }
        return type;
    }

    public SvipNormalRecommnedInfo() {

    }

    public SvipNormalRecommnedInfo parse(SvipMineLocationBean parentObj, JSONObject jsonObject, JSONObject dataObj) throws Exception {
        // opt getters let any table be absent; each helper checks for null or catches the failure.
        JSONObject comicPriceList = dataObj.optJSONObject("comic_price_list");
        JSONObject freeChapterNumList = dataObj.optJSONObject("comic_free_chapter_num_list");
        JSONObject advanceReadList = dataObj.optJSONObject("advance_read_chapter_list");

        JSONObject comic_list = dataObj.optJSONObject("comic_list");
        JSONObject extral_list = dataObj.optJSONObject("comic_extra_list");
        JSONObject comic_author = dataObj.optJSONObject("comic_author_list");
        JSONObject user_list = dataObj.optJSONObject("user_list");
        String site_image = dataObj.optString("site_image");

        // Block identity comes from the parent, and the style predicates below read it.
        // location_id, in contrast, comes from the item JSON.
        this.location_en = parentObj.location_en;
        this.location_cn = parentObj.location_cn;

        this.info_id = jsonObject.optString("info_id", "");
        this.location_id = jsonObject.optString("location_id", "");
        this.title = jsonObject.optString("title", "");
        this.remark = jsonObject.optString("remark", "");
        this.click_type = jsonObject.optInt("click_type", 0);
        this.object_id = jsonObject.optString("object_id", "");
        this.link_url = jsonObject.optString("link_url", "");
        this.image_url = jsonObject.optString("image_url", "");
        this.image_ext_url = jsonObject.optString("image_ext_url", "");
        this.image_third_url = jsonObject.optString("image_third_url", "");

        // Hosts are prefixed before parseComicCover runs. A cover taken from the comic table is
        // prefixed separately there.
        this.image_url = ImageUrlUtils.prependHost(image_url, site_image);
        this.image_ext_url = ImageUrlUtils.prependHost(image_ext_url, site_image);
        this.image_third_url = ImageUrlUtils.prependHost(image_third_url, site_image);

        // Maps the parent key to a code. For example, "recommend_vip_home_hot" maps to 7 and gets
        // the early-read badges. Unlisted keys stay -1, and code 9 has no case below, so like code
        // 0 it gets no enrichment.
        int locationEn = -1;
        switch (parentObj.location_en) {
            case SvipLocationEn.RECOMMEND_VIP_HOME_RIGHTS:
                locationEn = 0;
                break;
            case SvipLocationEn.RECOMMEND_VIP_HOME_COMIC1:
                locationEn = 1;
                break;
            case SvipLocationEn.RECOMMEND_VIP_HOME_COMIC2:
                locationEn = 2;
                break;
            case SvipLocationEn.RECOMMEND_VIP_HOME_DISCOUNT1:
                locationEn = 3;
                break;
            case SvipLocationEn.RECOMMEND_VIP_HOME_DISCOUNT2:
                locationEn = 4;
                break;
            case SvipLocationEn.RECOMMEND_VIP_HOME_FREE1:
                locationEn = 5;
                break;
            case SvipLocationEn.RECOMMEND_VIP_HOME_FREE2:
                locationEn = 6;
                break;
            case SvipLocationEn.RECOMMEND_VIP_HOME_HOT1:
                locationEn = 7;
                break;
            case SvipLocationEn.RECOMMEND_VIP_HOME_HOT2:
                locationEn = 8;
                break;
            case SvipLocationEn.RECOMMEND_VIP_HOME_USER_MARK:
                locationEn = 9;
                break;
        }
        switch (locationEn) {
            // Rights items keep only the fields read from their own JSON.
            case 0:
                break;
            // Free blocks get the free-type top badge and a bottom badge built from
            // getSavePriceNum.
            case 5:
            case 6:
                parseComicCover(comic_list, site_image);
                parseComicTitleDes(comic_list);
                this.mTopIconText = getFreeChapterType(freeChapterNumList);
                this.mBottomIconText = "VIP省" + getSavePriceNum(comicPriceList) + "元";
                parseComicEgg(extral_list);
                break;
            // The first comic block reads the author and story index but never the comic cover, so
            // image_url stays as the item supplied it.
            case 1:
                parseComicUserInfo(comic_author);
                parseComictoryindex(comic_list);
                parseComicTitleDes(comic_list);
                parseComicEgg(extral_list);
                break;
            case 2:
                parseComicCover(comic_list, site_image);
                parseComictoryindex(comic_list);
                parseComicTitleDes(comic_list);
                parseComicEgg(extral_list);
                break;
            case 3:
            case 4:
                parseComicCover(comic_list, site_image);
                parseComicTitleDes(comic_list);
                parseComicEgg(extral_list);
                break;
            // For example, an advance_read_chapter_num of 3 gives the bottom text "VIP抢先看3章".
            case 7:
            case 8:
                parseComicCover(comic_list, site_image);
                parseComicTitleDes(comic_list);
                this.mTopIconText = "VIP抢先看";
                this.mBottomIconText = "VIP抢先看" + getAdvanceReadChapterNum(advanceReadList) + "章";
                parseComicEgg(extral_list);
                break;
        }
        return this;
    }


    /**
     * Takes story_index from the comic entry. A missing or empty value becomes "0.0".
     */
    private void parseComictoryindex(JSONObject comic_list) {
        if (comic_list != null) {
            JSONObject comic_obj = comic_list.optJSONObject(this.object_id);
            if (comic_obj != null) {
                this.story_index = comic_obj.optString("story_index");
            }
        }

        if (TextUtils.isEmpty(this.story_index)) {
            this.story_index = "0.0";
        }
    }

    /**
     * The item's own title and remark win; the comic name and description fill only blank fields.
     */
    private void parseComicTitleDes(JSONObject comic_list) {
        if (comic_list != null) {
            JSONObject comic_obj = comic_list.optJSONObject(this.object_id);
            if (comic_obj != null) {
                if (TextUtils.isEmpty(this.title)) {
                    this.title = comic_obj.optString("comic_name", "");
                }
                if (TextUtils.isEmpty(this.remark)) {
                    this.remark = comic_obj.optString("comic_desc", "");
                }
            }
        }
    }

    /**
     * Runs only when image_url is still empty after the host prefixing in parse.
     */
    private void parseComicCover(JSONObject comic_list, String site_image) {
        if (TextUtils.isEmpty(this.image_url)) {
            if (comic_list != null) {
                JSONObject comic_obj = comic_list.optJSONObject(this.object_id);
                if (comic_obj != null) {
                    this.image_url = comic_obj.optString("comic_cover", "");
                    this.image_url = ImageUrlUtils.prependHost(image_url, site_image);
                }
            }
        }
    }

    /**
     * Uses the first author in the array for object_id. Any missing data, including a null table,
     * leaves user_id and author_id null.
     */
    private void parseComicUserInfo(JSONObject comic_author) {
        try {
            JSONObject comic_author_obj = comic_author.getJSONArray(this.object_id).getJSONObject(0);
            this.user_id = comic_author_obj.optString("user_id", "");
            this.author_id = comic_author_obj.optString("author_id", "");
        } catch (Exception e) {

        }
    }

    /**
     * eggs_id stays 0 when the extras table has no entry for this comic.
     */
    private SvipNormalRecommnedInfo parseComicEgg(JSONObject extralinfo) {
        if (extralinfo != null) {
            if (extralinfo.optJSONObject(this.object_id) != null) {
                this.eggs_id = extralinfo.optJSONObject(this.object_id).optInt("eggs_id");
            }
        }
        return this;
    }

    /**
     * With a null context this returns without navigating; channelId is passed through into the
     * PushBean.
     */
    public void jumpActivity(Context context, int channelId) {
        if (context == null) return;
        PushBean pushBean = PushBean.setValue(click_type, null, object_id, link_url, null, channelId);
        PushTransferHelper.jumpActivity(context, pushBean);
    }

    /**
     * This path sets no location_en, location_cn or badges, and does no lookups. Because
     * location_en stays null, the style predicates must not be called on such an item, since a
     * switch on a null String throws. A null itemJson returns the instance unchanged.
     */
    public SvipNormalRecommnedInfo parse(JSONObject itemJson, String site_images) {
        if (itemJson != null) {
            this.info_id = itemJson.optString("info_id");
            this.title = itemJson.optString("title");
            this.click_type = itemJson.optInt("click_type");
            this.image_url = itemJson.optString("image_url");
            this.image_url = ImageUrlUtils.prependHost(image_url, site_images);
            this.image_ext_url = itemJson.optString("image_ext_url");
            this.image_ext_url = ImageUrlUtils.prependHost(image_ext_url, site_images);
            this.image_third_url = itemJson.optString("image_third_url");
            this.image_third_url = ImageUrlUtils.prependHost(image_third_url, site_images);
            this.object_id = itemJson.optString("object_id");
            this.remark = itemJson.optString("remark");
            this.link_url = itemJson.optString("link_url", "");
        }
        return this;
    }


    /**
     * Only the two discount keys use the cover layout.
     */
    public boolean isCoverStyle() {
        switch (this.location_en) {
            case SvipLocationEn.RECOMMEND_VIP_HOME_DISCOUNT1:
            case SvipLocationEn.RECOMMEND_VIP_HOME_DISCOUNT2:
                return true;
            default:
                return false;
        }
    }


    /**
     * Only the two comic keys use the ViewPager layout.
     */
    public boolean isViewPagerStyle() {
        switch (this.location_en) {
            case SvipLocationEn.RECOMMEND_VIP_HOME_COMIC1:
            case SvipLocationEn.RECOMMEND_VIP_HOME_COMIC2:
                //走ViewPager模式
                return true;
            default:
                return false;
        }
    }


    /**
     * The free and hot keys use the grid layout. Each key matches at most one of these predicates,
     * and rights, user mark and welfare items match none.
     */
    public boolean isGridStyle() {
        switch (this.location_en) {
            case SvipLocationEn.RECOMMEND_VIP_HOME_FREE1:
            case SvipLocationEn.RECOMMEND_VIP_HOME_FREE2:
            case SvipLocationEn.RECOMMEND_VIP_HOME_HOT1:
            case SvipLocationEn.RECOMMEND_VIP_HOME_HOT2:
                //走Grid模式
                return true;
            default:
                return false;

        }
    }
}
