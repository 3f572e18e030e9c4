/*
 * Collects a flat list of suggestion strings from a response that is either an object holding a
 * "data" array or the array itself.
 */
package com.tortetor.agg.http.bean.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SearchAssocWordListBean implements Serializable, Parser<SearchAssocWordListBean> {

    public List<String> mList = new ArrayList<>();

    @Override
    public SearchAssocWordListBean parse(Object obj, Object... objects) throws Exception {
        JSONArray mJsonArray = null;
        // Any other input type, or a missing "data" key, leaves the array null and the list
        // untouched.
        if(obj instanceof JSONObject){
            mJsonArray = ((JSONObject)obj).optJSONArray("data");
        }else if(obj instanceof JSONArray){
            mJsonArray = (JSONArray) obj;
        }
        if(mJsonArray!=null && mJsonArray.length()>0){
            for(int i=0;i<mJsonArray.length();i++){
                // Entries keep their array order. The list is appended to rather than replaced, so
                // a second parse call adds to the first call's results.
                mList.add(mJsonArray.getString(i));
            }
        }
        return this;
    }
}
