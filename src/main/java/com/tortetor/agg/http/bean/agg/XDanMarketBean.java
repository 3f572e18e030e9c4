/*
 * Parses one page of the market list: page counts, the active sort key, the sort options, the
 * categories and the entries. Sort, category and list entries that fail to parse are skipped
 * without notice. Each kept entry records its position in the response array as index. The
 * top-level site_image and current_time are passed to every XDanInfoBean.
 */
package com.tortetor.agg.http.bean.agg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 爱逛列表Bean
 *
 */
public class XDanMarketBean implements Serializable, Parser<XDanMarketBean> {

    public int page_num = 1;
    public int page_total = 1;
    public long current_time;//时间戳

    public String currentSort;

    public List<XDanInfoBean> aggList = new ArrayList<XDanInfoBean>();
    public List<XDanSortBean> sortList = new ArrayList<XDanSortBean>();
    public List<XDanCateBean> cateList = new ArrayList<XDanCateBean>();

    @Override
    public XDanMarketBean parse(Object result, Object... params) throws Exception {
        JSONObject data = (JSONObject) result;
        // Both counters are at least 1: a missing key gives the default 1, and 0 or a negative
        // value is raised to 1.
        page_num = Math.max(1, data.optInt("page_num", 1));
        page_total = Math.max(1, data.optInt("page_total", 1));
        current_time = data.optLong("current_time");

        currentSort = data.optString("sort");
        String site_image = data.optString("site_image");

        //排序数据
        JSONArray sortData = data.getJSONArray("sort_config");
        // sort_config is read with getJSONArray, which throws when the key is missing, so the
        // whole parse fails instead of giving an empty sort list.
        for (int i = 0; i < sortData.length(); i++) {
            try {
                XDanSortBean bean = new XDanSortBean().parse(sortData.getJSONObject(i));
                sortList.add(bean);
            } catch (Exception e) {
            }
        }

        //分类数据
        XDanCateBean createCateBean = new XDanCateBean();
        // A first category with this fixed name and a null cate_id goes in before the configured
        // ones, so configured categories start at position 1.
        createCateBean.cate_name = "全部商品";
        cateList.add(createCateBean);
        // Read the same way as sort_config, so a missing cate_config also fails the whole parse.
        JSONArray cateData = data.getJSONArray("cate_config");
        for (int i = 0; i < cateData.length(); i++) {
            try {
                XDanCateBean bean = new XDanCateBean().parse(cateData.getJSONObject(i));
                cateList.add(bean);
            } catch (Exception e) {
            }
        }

        //爱逛列表数据
        JSONArray xdanList = data.optJSONArray("xdan_list");
        if (xdanList != null && xdanList.length() > 0) {
            for (int i = 0; i < xdanList.length(); i++) {
                try {
                    XDanInfoBean bean = new XDanInfoBean().parse(xdanList.getJSONObject(i), current_time, site_image);
                    // index is the position in xdan_list, so numbers can skip when an earlier
                    // entry failed and was dropped.
                    bean.index = i;
                    aggList.add(bean);
                } catch (Exception e) {
                }
            }
        }

        return this;
    }
}
