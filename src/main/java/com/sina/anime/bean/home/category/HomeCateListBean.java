/*
 * Parses the category page's filter options into three lists, each in response order: categories
 * from cate_list, end states from end_status_list and pay states from comic_pay_status_list. A
 * missing array leaves its list empty, and parse never sets isEndActivity.
 */
package com.sina.anime.bean.home.category;

import com.sina.anime.bean.comic.CateBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The filters of the category page: categories, end states and pay states. isEndActivity is set
 * by the page showing finished comics.
 */
public class HomeCateListBean implements Parser<HomeCateListBean> {

    public List<CateBean> cateBeans = new ArrayList<>();
    public List<EndStatusBean> endStatusBeans = new ArrayList<>();
    public List<PayStatusBean> payStatusBeans = new ArrayList<>();
    public boolean isEndActivity;

    @Override
    public HomeCateListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            JSONArray cates = obj.optJSONArray("cate_list");
            for (int i = 0; cates != null && i < cates.length(); i++) {
                // Unlike the two loops below, this one does not skip non-object entries. Each
                // entry is passed to CateBean.parse, as null when it is not an object.
                cateBeans.add(new CateBean().parse(cates.optJSONObject(i)));
            }
            JSONArray ends = obj.optJSONArray("end_status_list");
            for (int i = 0; ends != null && i < ends.length(); i++) {
                JSONObject end = ends.optJSONObject(i);
                // Entries that are not objects are skipped, and a missing key gives an empty
                // string for its field.
                if (end != null) {
                    endStatusBeans.add(new EndStatusBean(end.optString("end_status"), end.optString("end_status_name")));
                }
            }
            JSONArray pays = obj.optJSONArray("comic_pay_status_list");
            for (int i = 0; pays != null && i < pays.length(); i++) {
                JSONObject pay = pays.optJSONObject(i);
                if (pay != null) {
                    payStatusBeans.add(new PayStatusBean(pay.optString("comic_pay_status"), pay.optString("comic_pay_status_name")));
                }
            }
        }
        return this;
    }

    /**
     * An end-status value with its display name, as read from end_status_list.
     */
    public static class EndStatusBean {
        public String end_status;
        public String end_status_name;

        public EndStatusBean(String end_status, String end_status_name) {
            this.end_status = end_status;
            this.end_status_name = end_status_name;
        }
    }

    /**
     * A pay-status value with its display name, as read from comic_pay_status_list.
     */
    public static class PayStatusBean {
        public String comic_pay_status;
        public String comic_pay_status_name;

        public PayStatusBean(String comic_pay_status, String comic_pay_status_name) {
            this.comic_pay_status = comic_pay_status;
            this.comic_pay_status_name = comic_pay_status_name;
        }
    }
}
