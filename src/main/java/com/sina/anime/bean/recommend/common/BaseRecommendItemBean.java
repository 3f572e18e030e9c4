/*
 * Holds one recommend entry read from JSON. It has flat text and number fields, a nested ExtraBean
 * filled from the "extra" object, a category list and optional CPM ad info. All three image URLs
 * are joined to an optional host during parse. getPushBean turns the click fields into a PushBean.
 * isCpm and getAbTestImageUrl pick behaviour from the parsed values. parse must run before these
 * helpers mean anything; before that the fields keep their defaults.
 */
package com.sina.anime.bean.recommend.common;

import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseRecommendItemBean implements Serializable {
    /*********************************************************************/
    /*********************************基础字段*****************************/
    /*********************************************************************/
    public String info_id;/*内容id*/
    public String title;
    public int click_type;/* 见 Pushbean 而定*/
    public String link_url;

    public String image_url;
    public int image_width;
    public int image_height;
    public String image_ext_url;
    public String image_third_url;

    public String object_id;
    public int sort;/* 顺序*/
    public String remark;
    public int first_show_status;
    public String location_id;/*推荐栏位id*/
    public String extra;
    public int user_type;
    /**
     * Filled only when "extra" is a JSON object; otherwise it keeps its default field values.
     */
    public ExtraBean mExtraBean = new ExtraBean();
    /**
     * Set to the current time in milliseconds at the end of each parse.
     */
    public long updateTime;/*本地创建时间*/

    public List<CateBean> mCateBeans = new ArrayList<>();
    public CpmBean cpmBean;

    /*本地使用*/
    public String cacheFilePath;/*本地缓存文件路径*/

    public String getAbTestImageUrl(String abTestId) {
        // Users in the B group of the given test get image_ext_url; everyone else gets image_url.
        return ABTestUtils.isB(abTestId) ? image_ext_url : image_url;
    }

    public PushBean getPushBean(int position) {
        return getPushBean(position, false);
    }

    /**
     * 是否是cpm点击
     *
     * @return
     */
    public boolean isCpm() {
        // Both conditions are needed, so a click type of 141 whose cpm_adv_info was missing or
        // failed to parse is not treated as CPM.
        return click_type == 141 && cpmBean != null;
    }

    /**
     * @param position
     * @param isNeedCheckRemark 是否需要校验 remark字段
     * @return
     */
    public PushBean getPushBean(int position, boolean isNeedCheckRemark) {
        PushBean pushBean = PushBean.parseCommon(click_type, title, object_id, link_url, extra, remark, null, position);
        // The override applies only when the caller asks for it. Example: click_type 2 with remark
        // "2" gives a PushBean whose clickType is -1, while remark "1" leaves the parsed value.
        if (isNeedCheckRemark && click_type == 2 && "2".equals(remark)) {
            pushBean.clickType = -1;
        }
        return pushBean;

    }

    public BaseRecommendItemBean() {
        // Starts as "" rather than null; parse replaces it, and optString also gives "" when the
        // key is missing.
        location_id = "";
    }

    public BaseRecommendItemBean parse(JSONObject jsonObject) throws Exception {
        // Delegates with a null image host.
        return parse(jsonObject, null);
    }

    public BaseRecommendItemBean parse(JSONObject jsonObject, String imageHost) throws Exception {
        info_id = jsonObject.optString("info_id");
        title = jsonObject.optString("title");
        click_type = jsonObject.optInt("click_type");
        link_url = jsonObject.optString("link_url");

        image_url = jsonObject.optString("image_url");
        // ImageUrlUtils.prependHost joins the path with imageHost; image_ext_url and
        // image_third_url below are treated the same way.
        image_url = ImageUrlUtils.prependHost(image_url, imageHost);

        image_width = jsonObject.optInt("image_width");
        image_height = jsonObject.optInt("image_height");
        image_ext_url = jsonObject.optString("image_ext_url");
        image_ext_url = ImageUrlUtils.prependHost(image_ext_url, imageHost);

        image_third_url = jsonObject.optString("image_third_url");
        image_third_url = ImageUrlUtils.prependHost(image_third_url, imageHost);

        object_id = jsonObject.optString("object_id");
        sort = jsonObject.optInt("sort");
        remark = jsonObject.optString("remark");
        first_show_status = jsonObject.optInt("first_show_status");
        location_id = jsonObject.optString("location_id");
        // "extra" is read twice. optString stores the object's JSON text here, and the next line
        // reads the same value as an object for mExtraBean.
        extra = jsonObject.optString("extra");
        JSONObject extraObject = jsonObject.optJSONObject("extra");
        if (extraObject != null) {
            mExtraBean.parse(extraObject);
        }

        JSONArray cateArray = jsonObject.optJSONArray("cate_list");
        if (cateArray != null && cateArray.length() > 0) {
            // Categories are appended, so calling parse twice on one instance duplicates entries;
            // a bad element is skipped alone.
            for (int i = 0; i < cateArray.length(); i++) {
                try {
                    CateBean cateBean = new CateBean().parse(cateArray.getJSONObject(i));
                    mCateBeans.add(cateBean);
                } catch (Exception e) {

                }
            }
        }

        JSONObject cpmObject = jsonObject.optJSONObject("cpm_adv_info");
        if (cpmObject != null) {
            try {
                // When this fails, cpmBean stays null, which makes isCpm return false.
                cpmBean = new CpmBean().parse(cpmObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateTime = System.currentTimeMillis();
        return this;
    }
}
