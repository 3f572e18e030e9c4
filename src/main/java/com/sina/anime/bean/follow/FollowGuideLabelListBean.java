/*
 * Builds a list of label beans from the "data" array of a JSON response, one bean per array slot,
 * each stamped with its position in the array.
 */
package com.sina.anime.bean.follow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 关注引导标签列表
 * */

public class FollowGuideLabelListBean implements Parser<FollowGuideLabelListBean>, Serializable {

    public List<FollowGuideLabelBean> beanList = new ArrayList<>();

    @Override
    public FollowGuideLabelListBean parse(Object data, Object... objects) throws Exception {
        if( data != null && data instanceof JSONObject ){
            JSONArray dataArray = ((JSONObject) data).optJSONArray("data");
            if( dataArray != null && dataArray.length() > 0 ){
                for(int i=0;i<dataArray.length();i++){
                    JSONObject dataObj = dataArray.optJSONObject(i);

                    FollowGuideLabelBean bean = new FollowGuideLabelBean();
                    // dataObj is null when a slot is not an object; it is still passed on, and a
                    // bean is added for every slot.
                    bean.parse(dataObj);

                    // index is the slot position, so the third bean gets index 2 whatever the
                    // earlier slots held.
                    bean.index = i;

                    beanList.add(bean);
                }
            }
        }
        return this;
    }
}
