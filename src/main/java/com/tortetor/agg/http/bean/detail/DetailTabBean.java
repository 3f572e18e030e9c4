/*
 * Describes one tab of a detail page by name, SPU id and tags, and turns the tags into a
 * comma-separated id string for an API request.
 */
package com.tortetor.agg.http.bean.detail;

import com.tortetor.agg.http.bean.spu.TagBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailTabBean implements Serializable {

    public String mTabName;
    public String mSpuId;
    public ArrayList<TagBean> mTagList;

    public DetailTabBean(String tabName, String spuId, ArrayList<TagBean> tagList) {
        this.mTabName = tabName;
        this.mSpuId = spuId;
        this.mTagList = tagList;
    }

    public String getTagsApiParam() {
        StringBuilder str = new StringBuilder();
        if (mTagList != null && !mTagList.isEmpty()) {
            for (TagBean tag : mTagList) {
                str.append(tag.tag_id + ",");
            }
            // Drops the trailing comma: tag ids 3 and 7 build "3,7," and become "3,7". An empty or
            // null list returns "".
            str.deleteCharAt(str.length() - 1);
        }
        return str.toString();
    }

}
