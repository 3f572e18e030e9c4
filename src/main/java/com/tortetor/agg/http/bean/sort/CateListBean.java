/*
 * Parses a category list from a response object's "data" array and passes the response's
 * site_image to each CateBean so icons become full URLs. A non-object input or a missing array
 * leaves the list empty, and entries that fail to parse are skipped.
 */
package com.tortetor.agg.http.bean.sort;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class CateListBean implements Serializable, Parser<CateListBean> {

    public List<CateBean> mCateList = new ArrayList<CateBean>();

    @Override
    public CateListBean parse(Object obj, Object... objects) throws Exception {
        if(obj instanceof JSONObject){
            JSONArray cateArray = ((JSONObject)obj).optJSONArray("data");
            String site_image = ((JSONObject)obj).optString("site_image");
            if(cateArray!=null){
                for(int i=0;i<cateArray.length();i++){
                    try{
                        mCateList.add(new CateBean().parse(cateArray.getJSONObject(i),site_image));
                    }catch (Exception e){
                    }
                }
            }
        }

        return this;
    }
}
