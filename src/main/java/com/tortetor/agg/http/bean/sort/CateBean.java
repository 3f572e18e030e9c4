/*
 * Builds a category tree from JSON. Each node copies its fields as strings, makes its icon a full
 * URL, and recursively parses its "children" array into nested nodes using the same image base.
 * The static parse does the same for a top-level array and returns a new list.
 */
package com.tortetor.agg.http.bean.sort;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateBean implements Serializable {

    public String cate_id;
    public String cate_name;
    public String cate_icon;
    public String cate_pid;
    public String cate_level;
    public String cate_desc;
    public String cate_hot;
    public String cate_status;
    public String sort_num;
    public String create_time;
    public String update_time;

    /**
     * Left empty rather than null for leaf categories.
     */
    public ArrayList<CateBean> children = new ArrayList<>();

    public CateBean(){
    }

    /**
     * Every field falls back to "" when missing, and values that look numeric, such as cate_level
     * and sort_num, stay strings.
     */
    public CateBean parse(JSONObject object, String site_image) throws Exception{
        cate_id = object.optString("cate_id","");
        cate_name = object.optString("cate_name","");
        cate_icon = object.optString("cate_icon","");
        cate_icon = ImageUrlUtils.fullUrl(cate_icon,site_image);
        cate_pid = object.optString("cate_pid","");
        cate_level = object.optString("cate_level","");
        cate_desc = object.optString("cate_desc","");
        cate_hot = object.optString("cate_hot","");
        cate_status = object.optString("cate_status","");
        sort_num = object.optString("sort_num","");
        create_time = object.optString("create_time","");
        update_time = object.optString("update_time","");
        JSONArray jsonArray = object.optJSONArray("children");
        if(jsonArray!=null && jsonArray.length()>0){
            for(int i=0;i<jsonArray.length();i++){
                try{
                    // Recursion depth follows the JSON nesting. A child that fails to parse is
                    // dropped along with its whole subtree, while its siblings carry on.
                    children.add(new CateBean().parse(jsonArray.getJSONObject(i),site_image));
                }catch (Exception e){

                }
            }
        }
        return this;
    }

    /**
     * Null or empty input returns an empty list, never null, and entries that fail are skipped.
     */
    public static ArrayList<CateBean> parse(JSONArray cateArray,String site_image){
        ArrayList<CateBean> list = new ArrayList<>();
        if(cateArray!=null && cateArray.length()>0){
            for(int i=0;i<cateArray.length();i++){
                try{
                    list.add(new CateBean().parse(cateArray.getJSONObject(i),site_image));
                }catch (Exception e){

                }
            }
        }
        return list;
    }
}
