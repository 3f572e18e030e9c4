/*
 * Parses a flash-sale response into today's and tomorrow's SpuBean lists plus category filters,
 * storing the paging counts as received. Both lists are built the same way from the shared
 * limit_buy_info, current_time and site_image.
 */
package com.tortetor.agg.http.bean.spu;

import com.tortetor.agg.http.bean.sort.CateBean;
import com.tortetor.agg.http.bean.sort.CateListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class TodaySaleBean  implements Parser<TodaySaleBean> {

    public int page_total;
    public int rows_total;
    public int rows_num;
    public int page_num;

    public List<SpuBean> today_sale_list = new ArrayList<>();/*!今日抢购*/
    public List<SpuBean> tomorrow_sale_list = new ArrayList<>();/*!明日抢购*/
    public CateListBean cateBeans = new CateListBean();/*!类目*/


    @Override
    public TodaySaleBean parse(Object object, Object... objects) throws Exception {
        if(object instanceof JSONObject){
            JSONObject jsonObject = (JSONObject) object;
            page_total = jsonObject.optInt("page_total");
            rows_total = jsonObject.optInt("rows_total");
            rows_num = jsonObject.optInt("rows_num");
            // Unlike SpuListBean, page_num is not clamped: when absent it is 0, so with rows_num
            // 20 the first item's index is (0 - 1) * 20 + 0 = -20.
            page_num = jsonObject.optInt("page_num");

            JSONObject tag_list = jsonObject.optJSONObject("limit_buy_info");
            long current_time = jsonObject.optLong("current_time");
            String site_image = jsonObject.optString("site_image");

            JSONArray today_sale_list_temp = jsonObject.optJSONArray("today_sale_list");
            if(null != today_sale_list_temp){
                for (int i=0;i<today_sale_list_temp.length();i++){
                    JSONObject spuObject = today_sale_list_temp.optJSONObject(i);
                    SpuBean bean = new SpuBean();
                    bean.parse(spuObject,tag_list ,site_image, current_time);
                    // Both loops restart i at 0, so today's and tomorrow's items at the same
                    // position get the same index.
                    bean.index = (page_num - 1)*rows_num + i;
                    // Uses the one-argument setTag with only the list position.
                    bean.setTag(i);
                    today_sale_list.add(bean);
                }
            }

            JSONArray tomorrow_sale_list_temp = jsonObject.optJSONArray("tomorrow_sale_list");
            if(null != tomorrow_sale_list_temp){
                for (int i=0;i<tomorrow_sale_list_temp.length();i++){
                    JSONObject spuObject = tomorrow_sale_list_temp.optJSONObject(i);
                    SpuBean bean = new SpuBean();
                    bean.parse(spuObject,tag_list ,site_image, current_time);
                    bean.index = (page_num - 1)*rows_num + i;
                    bean.setTag(i);
                    tomorrow_sale_list.add(bean);
                }
            }

            JSONArray cate_filter = jsonObject.optJSONArray("cate_filter");
            if(null != cate_filter){
                // The parsed categories replace mCateList as a whole; without cate_filter the
                // empty default CateListBean stays.
                cateBeans.mCateList = CateBean.parse(cate_filter,site_image);
            }
        }


        return this;
    }
}
