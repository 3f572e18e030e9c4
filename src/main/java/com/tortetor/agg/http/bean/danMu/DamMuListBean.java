/*
 * Reads one page of danmu from a JSON object: the page number, the page count, and each entry of
 * "data" as a DanMuBean. Only entries whose status marks them approved are kept. Results
 * accumulate in danMuBeanList, so parsing twice into the same instance appends rather than
 * replaces.
 */
package com.tortetor.agg.http.bean.danMu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class DamMuListBean implements Parser<DamMuListBean> {
    public int page_num;//	int	当前页数
    public int page_total;//	int	总页数
    //   "data"
    public List<DanMuBean> danMuBeanList = new ArrayList<>();

    @Override
    public DamMuListBean parse(Object object, Object... others) throws Exception {
        // Anything but a JSONObject leaves the bean untouched and returns it as is.
        if (object != null && object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;

            page_num = json.optInt("page_num");
            page_total = json.optInt("page_total");

            JSONArray danMuArray = json.optJSONArray("data");
            if (danMuArray != null && danMuArray.length() > 0) {
                for (int i = 0; i < danMuArray.length(); i++) {
                    // A non-object entry yields null here. DanMuBean.parse then leaves every field
                    // null, so isDanmuLegal is false and the entry is dropped.
                    JSONObject item = danMuArray.optJSONObject(i);
                    DanMuBean dmb = new DanMuBean().parse(item);
                    if (dmb.isDanmuLegal()) {
                        danMuBeanList.add(dmb);
                    }
                }
            }
        }
        return this;
    }
}
