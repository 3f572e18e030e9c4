/*
 * Parses one page of followed authors. It reads the paging counters from the top level, then
 * builds one FocusAuthorBean per entry in data, pairing each with its user_list entry and the site
 * image base.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * des:我的关注
 */
public class FocusAutherListBean implements Parser{

    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;
    /**
     * Items are appended without clearing, so parsing twice into the same instance collects both
     * pages.
     */
    public List<FocusAuthorBean> autherList = new ArrayList<>();

    @Override
    public Object parse(Object object, Object... objects) throws Exception {
        if(object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            // optInt gives 0 for any missing counter.
            page_num = jsonObject.optInt("page_num");
            rows_num = jsonObject.optInt("rows_num");
            rows_total = jsonObject.optInt("rows_total");
            page_total = jsonObject.optInt("page_total");
            String siteImage = jsonObject.optString("site_image");
            JSONArray array = jsonObject.optJSONArray("data");
            JSONObject authorListObj = jsonObject.optJSONObject("user_list");
            if(array != null && array.length() > 0) {
                for(int i = 0; i < array.length(); i++) {
                    JSONObject authorObj = array.optJSONObject(i);
                    // optString gives an empty string rather than null, so the user_list lookup
                    // runs whenever user_list is present.
                    String follow_uid = authorObj.optString("follow_uid");
                    JSONObject userObj = null;
                    if (follow_uid != null && authorListObj != null) {
                        // userObj stays null when user_list is absent or has no key equal to the
                        // entry's follow_uid, and FocusAuthorBean.parse receives that null.
                        userObj = authorListObj.optJSONObject(follow_uid);
                    }
                    FocusAuthorBean bean = new FocusAuthorBean().parse(authorObj, userObj, siteImage);
                    autherList.add(bean);
                }
            }
        }

        return this;
    }
}
