/*
 * Turns the special-area response head into location beans, one per entry of
 * recommend_location_list, each parsed with the head as shared context.
 */
package com.sina.anime.bean.svip.specialarea;

import com.sina.anime.bean.svip.mine.SvipMineLocationBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SvipSpecialBean implements Parser<SvipSpecialBean> {
    public long current_time;

    public List<SvipMineLocationBean> mList = new ArrayList<>();

    @Override
    public SvipSpecialBean parse(Object object, Object... objects) throws Exception {
        JSONObject head = (JSONObject) object;
        current_time = head.optLong("current_time");

        JSONArray recommend_location_list = head.optJSONArray("recommend_location_list");
        if(recommend_location_list != null){
            for(int j = 0; j < recommend_location_list.length(); j++){
                // An entry that throws is dropped, so mList can be shorter than the array.
                try{
                    mList.add(new SvipMineLocationBean().parse(recommend_location_list.getJSONObject(j),head,2,null));
                }catch (Exception e){
                }
            }

            if(!mList.isEmpty()){
                // Indices are assigned after parsing, so they run without gaps over the kept
                // entries: if entry 1 of 3 fails, the others get 0 and 1.
                for(int i = 0; i < mList.size(); i++){
                    mList.get(i).setLocation_index(i);
                }
            }
        }
        return this;
    }
}
