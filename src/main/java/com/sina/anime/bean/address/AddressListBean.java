/*
 * Parses the user's delivery addresses in two passes. First the arealist object is turned into a
 * map from area_id to AreaBean. Then each row of data is parsed with that map, so its area ids can
 * be resolved to areas. max_num comes straight from the answer.
 */
package com.sina.anime.bean.address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 收货地址列表：data 中的地区 id 由 arealist 解析
 */
public class AddressListBean implements Parser<AddressListBean> {
    public int max_num;
    public List<AddressBean> mList = new ArrayList<>();

    @Override
    public AddressListBean parse(Object object, Object... objects) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jo = (JSONObject) object;
            max_num = jo.optInt("max_num");
            HashMap<String, AreaBean> areaMap = new HashMap<>();
            JSONObject areaList = jo.optJSONObject("arealist");
            if (areaList != null) {
                // The keys of arealist are only walked, not used. Each entry is stored under its
                // own area_id, so when two entries share an area_id, the later one is kept.
                Iterator<String> keys = areaList.keys();
                while (keys.hasNext()) {
                    JSONObject areaObj = areaList.optJSONObject(keys.next());
                    if (areaObj != null) {
                        AreaBean areaBean = new AreaBean();
                        areaBean.parse(areaObj);
                        areaMap.put(areaBean.area_id, areaBean);
                    }
                }
            }
            JSONArray array = jo.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject addressObj = array.optJSONObject(i);
                    if (addressObj != null) {
                        AddressBean addressBean = new AddressBean();
                        // The map must be complete before this call, which is why all areas are
                        // parsed first.
                        addressBean.parse(addressObj, areaMap);
                        mList.add(addressBean);
                    }
                }
            }
        }
        return this;
    }
}
