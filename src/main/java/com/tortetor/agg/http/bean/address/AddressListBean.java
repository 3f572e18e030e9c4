/*
 * Parses one page of addresses together with its paging counts. A JSON object under arealist is
 * first turned into a map from area_id to AreaBean. Each entry of the data array then becomes an
 * AddressBean resolved against that map, so the areas must be built before the addresses. Results
 * are appended to mList in array order.
 */
package com.tortetor.agg.http.bean.address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class AddressListBean implements Parser<AddressListBean> {

    public int rows_total;
    public int rows_num;
    public int page_num;
    public int page_total;
    public List<AddressBean> mList = new ArrayList<>();
    @Override
    public AddressListBean parse(Object object, Object... objects) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jo = (JSONObject) object;
            rows_total = jo.optInt("rows_total");
            rows_num = jo.optInt("rows_num");
            page_num = jo.optInt("page_num");
            page_total = jo.optInt("page_total");
            HashMap<String, AreaBean> areaMap = new HashMap<>();
            Object objAreaList = jo.opt("arealist");
            if (objAreaList instanceof JSONObject) {
                JSONObject warpAreaList = (JSONObject) objAreaList;
                Iterator<String> keys = warpAreaList.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject jsonObject = warpAreaList.optJSONObject(key);
                    // Values under arealist that are not objects are skipped. The map key is the
                    // parsed area_id, not the outer key, so a later area with the same id replaces
                    // an earlier one.
                    if (jsonObject != null) {
                        AreaBean areaBean = new AreaBean();
                        areaBean.parse(jsonObject);
                        areaMap.put(areaBean.area_id, areaBean);
                    }
                }
            }
            // A missing data array leaves mList empty.
            JSONArray array = jo.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    AddressBean addressBean = new AddressBean();
                    addressBean.parse(jsonObject, areaMap);
                    mList.add(addressBean);
                }
            }
        }
        return this;
    }
}
