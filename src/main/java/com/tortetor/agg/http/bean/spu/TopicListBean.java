/*
 * Parses a paged topic response into TopicBean items, passing the top-level site_image to each so
 * that all covers resolve against the same base. The paging counts are stored as received and
 * default to 0 when absent.
 */
package com.tortetor.agg.http.bean.spu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class TopicListBean implements Parser<TopicListBean> {
    public int page_total;
    public int rows_total;
    public int rows_num;
    public int page_num;

    public List<TopicBean> mTopicList = new ArrayList<>();

    @Override
    public TopicListBean parse(Object object,Object... objects) throws Exception {
        if(null != object && object instanceof JSONObject){
            JSONObject jsonObject = (JSONObject) object;

            String site_image = jsonObject.optString("site_image");

            page_total = jsonObject.optInt("page_total");
            rows_total = jsonObject.optInt("rows_total");
            rows_num = jsonObject.optInt("rows_num");
            page_num = jsonObject.optInt("page_num");

            // Items are appended in response order; a missing data array leaves mTopicList empty
            // while the paging counts are still set.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if(null != jsonArray){
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject topicObject = jsonArray.optJSONObject(i);

                    TopicBean topicBean = new TopicBean();
                    topicBean.parse(topicObject,site_image);

                    mTopicList.add(topicBean);
                }
            }
        }
        return this;
    }
}
