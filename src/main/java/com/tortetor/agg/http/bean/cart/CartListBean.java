/*
 * Parses a paged cart response into CartBean rows. All rows share one site_image prefix and one
 * server current_time, so their clocks start from the same base. Each row also gets its absolute
 * position across pages and, when present, an xdan_id looked up by its order_id in the
 * "xdan_order" object. Tag ids and two recommendation sections are kept as strings.
 */
package com.tortetor.agg.http.bean.cart;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class CartListBean implements Serializable, Parser<CartListBean> {

    public List<CartBean> mList = new ArrayList<>();

    public int page_total;
    public int rows_total;
    public int rows_num;
    public int page_num;

    public String tag_ids = "";

    public long currentTime = 0;

    @Override
    public CartListBean parse(Object origin, Object... args) throws Exception {
        if (origin instanceof JSONObject) {
            JSONObject object = (JSONObject) origin;
            page_total = object.optInt("page_total");
            rows_total = object.optInt("rows_total");
            rows_num = object.optInt("rows_num");
            page_num = object.optInt("page_num");
            // Read before the rows because each CartBean.parse needs it to anchor its clock.
            currentTime = object.optLong("current_time");

            final String site_image = object.optString("site_image");
            JSONArray jsonArray = object.optJSONArray("data");
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; ++i) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    CartBean bean = new CartBean();
                    bean.parse(jsonObject, site_image ,currentTime);
                    // The index is absolute across pages. For example, page 2 with 20 rows per
                    // page and i = 3 gives 23. When page_num or rows_num is 0 or missing, index
                    // stays at its default 0.
                    if (page_num >= 1 && rows_num > 0) {
                        bean.index = (page_num - 1) * rows_num + i;
                    }
                    // xdan_order is keyed by order id, so each row finds its own entry by
                    // bean.order_id.
                    JSONObject xdanJsonO = object.optJSONObject("xdan_order");
                    if (xdanJsonO != null) {
                        JSONObject xdan_order = xdanJsonO.optJSONObject(bean.order_id);
                        if (xdan_order != null) {
                            bean.xdan_id = xdan_order.optString("xdan_id");
                        }
                    }
                    mList.add(bean);
                }
            }

            if (object.optJSONArray("tag_ids") != null) {
                // Stored as the array's JSON text. tag_ids stays "" when the key is absent.
                tag_ids = object.optJSONArray("tag_ids").toString();
            }
            // Only the first recommend_data entry is used. Its click_json is a JSON string that is
            // parsed again to reach car_desc, and a malformed click_json makes new JSONObject
            // throw out of parse.
            JSONObject recommendObj = object.optJSONObject("mall:car:datedesc");
            if (recommendObj != null) {
                JSONArray recomArray = recommendObj.optJSONArray("recommend_data");
                if (recomArray != null && recomArray.length() > 0) {
                    recommendObj = recomArray.optJSONObject(0);
                    if (recommendObj != null) {
                        String clickJson = recommendObj.optString("click_json");
                        if (!TextUtils.isEmpty(clickJson)) {
                            recommendObj = new JSONObject(clickJson);
                            tipMessage = recommendObj.optString("car_desc");
                        }
                    }
                }
            }
            JSONObject o = object.optJSONObject("mall:car:desc");
            if (o != null) {
                JSONArray recommendArray = o.optJSONArray("recommend_data");
                if (recommendArray != null && recommendArray.length() > 0) {
                    // The whole array is kept as JSON text. An empty or missing array leaves "".
                    desc_recommend_data = recommendArray.toString();
                }
            }
        }
        return this;
    }

    /**
     * Although declared after parse, these initializers run at construction, so parse only
     * overwrites them when the matching data is present.
     */
    public String tipMessage = "";
    public String desc_recommend_data = "";

}
