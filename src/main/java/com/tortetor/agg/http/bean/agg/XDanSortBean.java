/*
 * Reads a sort option's name and param with getString, so a missing key throws and XDanMarketBean
 * drops that option.
 */
package com.tortetor.agg.http.bean.agg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 爱逛列表排序Bean
 *
 */
public class XDanSortBean implements Serializable {
    public String name;
    public String param;


    public XDanSortBean parse(Object object) throws Exception{
        JSONObject data = (JSONObject) object;
        name = data.getString("name");
        param = data.getString("param");
        return this;
    }
}
