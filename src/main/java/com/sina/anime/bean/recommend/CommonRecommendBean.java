/*
 * Holds one recommendation, advert or update entry read from a JSON object, with its nested extra
 * details and its category list, and turns it into a PushBean for navigation. parse fills the
 * fields, hands any "extra" object to the shared ExtraBean and appends parsed categories;
 * getPushBean reads those same fields, so it gives useful values only after parse.
 */
package com.sina.anime.bean.recommend;

import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.gt.PushBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>description：广告、推荐、更新
 * <p>
 */
public class CommonRecommendBean implements Serializable {
    public String info_id;
    public String title;
    public int click_type;
    public String link_url;
    public String image_url;
    public String image_ext_url;
    public String image_third_url;
    public String object_id;
    public int sort;
    public String remark;
    public int first_show_status;
    public String extra;
    /**
     * Created up front so parse can fill it in place; it keeps its empty defaults when the entry
     * has no "extra" object.
     */
    public ExtraBean mExtraBean = new ExtraBean();
    public long updateTime;
    public List<CateBean> mCateBeans = new ArrayList<>();

    /**
     * Input other than a JSONObject leaves every field unchanged, including updateTime. Categories
     * are appended, so parsing twice into one instance adds a second set of entries.
     */
    public CommonRecommendBean parse(Object object) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            info_id = jsonObject.optString("info_id");
            title = jsonObject.optString("title");
            click_type = jsonObject.optInt("click_type");
            link_url = jsonObject.optString("link_url");

            image_url = jsonObject.optString("image_url");
            image_ext_url = jsonObject.optString("image_ext_url");
            image_third_url = jsonObject.optString("image_third_url");

            object_id = jsonObject.optString("object_id");
            sort = jsonObject.optInt("sort");
            remark = jsonObject.optString("remark");
            first_show_status = jsonObject.optInt("first_show_status");
            // The raw "extra" text is kept next to the parsed ExtraBean, and getPushBean forwards
            // this string.
            extra = jsonObject.optString("extra");

            JSONObject extraObject = jsonObject.optJSONObject("extra");
            if (extraObject != null) {
                mExtraBean.parse(extraObject);
            }

            //添加cate
            JSONArray cateArray = jsonObject.optJSONArray("cate_list");
            if (cateArray != null && cateArray.length() > 0) {
                CateBean cateBean;
                for (int i = 0; i < cateArray.length(); i++) {
                    // A category that fails to parse is skipped without stopping the loop.
                    try {
                        cateBean = new CateBean();
                        mCateBeans.add(cateBean.parse(cateArray.getJSONObject(i)));
                    } catch (Exception e) {/**/}
                }
            }
            updateTime = System.currentTimeMillis();
        }
        return this;
    }

    /**
     * No click parameter is passed here, unlike RecommendSubItemBean.jumpToPush; bannerPos comes
     * from the caller.
     */
    public PushBean getPushBean(int bannerPos) {
        return PushBean.parseCommon(
                click_type, title,
                object_id, link_url, extra, remark,
                null, bannerPos);
    }

}
