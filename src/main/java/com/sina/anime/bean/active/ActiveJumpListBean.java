/*
 * Reads the activity_gif array of a list response into ActiveJumpBean objects collected in
 * jumpBeans, giving every item the response's top-level user_type.
 */
package com.sina.anime.bean.active;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ActiveJumpListBean implements Parser {

    public List<ActiveJumpBean> jumpBeans = new ArrayList<>();
    @Override
    public Object parse(Object o, Object... objects) throws Exception {
        if(o != null && o instanceof JSONObject){
            JSONArray gifArray = ((JSONObject) o).optJSONArray("activity_gif");
            // A missing user_type reads as 0.
            int userType = ((JSONObject) o).optInt("user_type");
            // Without the array, jumpBeans stays as it was.
            if(gifArray != null){
                for(int i = 0;i< gifArray.length();i++){
                    // Non-object entries are still parsed and added, carrying only userType.
                    ActiveJumpBean bean = new ActiveJumpBean().parse(gifArray.optJSONObject(i),userType);
                    jumpBeans.add(bean);
                }
            }
        }
        return null;
    }
}
