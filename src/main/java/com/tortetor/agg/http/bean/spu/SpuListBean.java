/*
 * Parses one page of a product list response into SpuBean items plus paging counts, giving each
 * item an absolute position across pages. The top-level limit_buy_info, current_time and
 * site_image are handed to every item's parse.
 */
package com.tortetor.agg.http.bean.spu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SpuListBean implements Parser<SpuListBean> {
    public int rows_total;
    public int rows_num;
    public int page_num;
    public int page_total;
    public List<SpuBean> mSpuList = new ArrayList<>();

    @Override
    public SpuListBean parse(Object object,Object... objects) {
        if (object instanceof JSONObject){
            JSONObject jsonObject = (JSONObject) object;

            rows_total  = jsonObject.optInt("rows_total");
            rows_num  = jsonObject.optInt("rows_num");
            // page_num and page_total are at least 1: absent keys default to 1, and 0 or negative
            // values become 1.
            page_num  = Math.max(1, jsonObject.optInt("page_num", 1));
            page_total  = Math.max(1, jsonObject.optInt("page_total", 1));

            JSONObject tag_list = jsonObject.optJSONObject("limit_buy_info");
            long current_time = jsonObject.optLong("current_time");
            String site_image = jsonObject.optString("site_image");

            JSONArray data = jsonObject.optJSONArray("data");
            if(null != data){
                for (int i=0;i<data.length();i++){
                    JSONObject spuObject = data.optJSONObject(i);
                    SpuBean bean = new SpuBean();
                    bean.parse(spuObject,tag_list ,site_image, current_time);
                    bean.setTag(page_num, rows_num, i);

                    // Example: page_num 3, rows_num 20, i 4 gives (3 - 1) * 20 + 4 = 44; page 1
                    // starts at 0.
                    bean.index = (page_num - 1)*rows_num + i;
                    mSpuList.add(bean);
                }
            }
        }

        return this;
    }
}
