/*
 * Reads search recommendations stored under either the "home:" or the "xdan:" key prefix. From
 * them it takes the default placeholder word and the list of hot words. The home keys win when
 * both prefixes are present. Each part is read in its own try block, so a missing or malformed
 * section leaves the other part intact.
 */
package com.tortetor.agg.http.bean.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SearchHotListBean implements Serializable, Parser<SearchHotListBean> {

    /**
     * Stays empty when no default word can be read.
     */
    public String defword = "";
    public List<SearchHotBean> mHotList = new ArrayList<SearchHotBean>();

    @Override
    public SearchHotListBean parse(Object obj, Object... objects) throws Exception {
        JSONObject dataObject = (JSONObject)obj;
        String rec_key = "";
        String rec_key_def = "";
        // When neither prefix is present both lookups below throw and are swallowed, leaving
        // defword empty and mHotList empty.
        if(dataObject.has("home:search:hotword")||dataObject.has("home:search:defword")){
            rec_key  = "home:search:hotword";
            rec_key_def = "home:search:defword";
        }else if(dataObject.has("xdan:search:hotword") || dataObject.has("xdan:search:defword")){
            rec_key = "xdan:search:hotword";
            rec_key_def = "xdan:search:defword";
        }
        try{
            JSONObject def = dataObject.getJSONObject(rec_key_def);
            JSONArray mDefArray = def.getJSONArray("recommend_data");
            // Only the first recommendation's title is used as the default word.
            defword = mDefArray.getJSONObject(0).getString("recd_title");
        }catch (Exception e){}

        try{
            JSONObject mHotObject = dataObject.getJSONObject(rec_key);
            JSONArray mHotArray = mHotObject.getJSONArray("recommend_data");
            for(int i=0;i<mHotArray.length();i++){
                try{
                    // A bad entry is skipped without dropping the rest of the list.
                    mHotList.add(new SearchHotBean().parse(mHotArray.getJSONObject(i)));
                }catch (Exception e){}
            }
        }catch (Exception e){}
        return this;
    }
}
