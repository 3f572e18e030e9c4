/*
 * Parses filter options from a JSON object. Each cate_list element becomes an item in cateList
 * through parseCate. The end-status and pay-status arrays each become one inner list in
 * endAndPlayList, parsed with parseEnd and parsePay. Lists are never cleared, so calling parse
 * again on the same bean appends to them.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SortFilterBean implements Parser<SortFilterBean> {
    private static final String CATE_LIST = "cate_list";
    private static final String END_STATUS_LIST = "end_status_list";
    private static final String COMIC_PAY_STATUS_LIST = "comic_pay_status_list";

    public List<FilterItemBean> cateList = new ArrayList<>();
    /**
     * Holds zero, one or two lists: the end-status list first if its array is present and
     * non-empty, then the pay-status list. Example: if end_status_list is missing but
     * comic_pay_status_list has three elements, index 0 holds the three pay items.
     */
    public List<List<FilterItemBean>> endAndPlayList = new ArrayList<>();

    @Override
    public SortFilterBean parse(Object object, Object... objects) throws Exception {
        // Any input that is not a JSONObject leaves both lists unchanged and returns this bean.
        if (object == null || !(object instanceof JSONObject)) {
            return this;
        }

        JSONObject json = (JSONObject) object;
        JSONArray cateJsonArr = json.optJSONArray(CATE_LIST);
        JSONArray endJsonArr = json.optJSONArray(END_STATUS_LIST);
        JSONArray payJsonArr = json.optJSONArray(COMIC_PAY_STATUS_LIST);
        // A missing or empty array adds nothing; in particular it adds no empty inner list to
        // endAndPlayList.
        if (cateJsonArr != null && cateJsonArr.length() > 0) {
            for (int i = 0; i < cateJsonArr.length(); i++) {
                // An element that is not an object gives null here, and that null is passed to
                // parseCate as is.
                JSONObject cateJsonObj = cateJsonArr.optJSONObject(i);
                FilterItemBean item = new FilterItemBean();
                item.parseCate(cateJsonObj);
                cateList.add(item);
            }
        }
        if (endJsonArr != null && endJsonArr.length() > 0) {
            List<FilterItemBean> endList = new ArrayList<>();
            for (int i = 0; i < endJsonArr.length(); i++) {
                JSONObject endJsonObj = endJsonArr.optJSONObject(i);
                FilterItemBean item = new FilterItemBean();
                item.parseEnd(endJsonObj);
                endList.add(item);
            }
            endAndPlayList.add(endList);
        }

        if (payJsonArr != null && payJsonArr.length() > 0) {
            List<FilterItemBean> payList = new ArrayList<>();
            for (int i = 0; i < payJsonArr.length(); i++) {
                JSONObject payJsonObj = payJsonArr.optJSONObject(i);
                FilterItemBean item = new FilterItemBean();
                item.parsePay(payJsonObj);
                payList.add(item);
            }
            endAndPlayList.add(payList);
        }
        return this;
    }
}
