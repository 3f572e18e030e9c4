/*
 * Parses a paged search result whose items come in one of two kinds. If the payload has
 * "xdan_list", each entry becomes an XDanInfoBean. Otherwise the whole payload is given to
 * SpuListBean, and its products and paging are copied over. mList therefore holds plain Objects,
 * and callers must check each item's type.
 */
package com.tortetor.agg.http.bean.search;

import com.tortetor.agg.http.bean.agg.XDanInfoBean;
import com.tortetor.agg.http.bean.spu.SpuListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SearchListBean implements Serializable, Parser<SearchListBean> {

    /**
     * Both default to page 1 of 1 when the paging keys are absent.
     */
    public int  page_total = 1;
    public int  page_num = 1;
    public List<Object> mList = new ArrayList<Object>();

    @Override
    public SearchListBean parse(Object data, Object... objects) throws Exception {
        JSONObject dataObject = (JSONObject)data;
        if(dataObject.has("xdan_list")){
            String site_image = dataObject.optString("site_image");
            page_num = dataObject.optInt("page_num",1);
            page_total = dataObject.optInt("page_total",1);
            // The server time and the image base are handed to every item parse.
            long current_time = dataObject.optLong("current_time");
            JSONArray mJsonArray = dataObject.optJSONArray("xdan_list");
            // Checking for null in the loop condition makes a missing array loop zero times.
            for(int i=0;mJsonArray != null && i<mJsonArray.length();i++){
                try {
                    XDanInfoBean mBean = new XDanInfoBean().parse(mJsonArray.getJSONObject(i),current_time,site_image);
                    // index is the position within this page only and restarts at 0 on every page,
                    // unlike the page-offset index in ProductPrepareListBean.
                    mBean.index = i;
                    mList.add(mBean);
                } catch (Exception e) {
                }
            }
        }else{
            // objects is passed through unchanged. An exception from SpuListBean propagates,
            // whereas per-item failures above are swallowed.
            SpuListBean mListDataBean = new SpuListBean().parse(data,objects);
            page_total = mListDataBean.page_total;
            page_num = mListDataBean.page_num;
            mList.addAll(mListDataBean.mSpuList);
        }
        return this;
    }
}
