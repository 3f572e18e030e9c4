/*
 * Base for one page of a comment list parsed from JSON: paging counters, an optional top comment
 * and the parsed items. authorId holds the page author's id for parsers that need it.
 */
package com.sina.anime.bean.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public abstract class BaseCommentListBean implements Parser<BaseCommentListBean>, Serializable {

    public BaseCommentItemBean topCommentBean;
    public int page_num;
    public int page_total;
    public int rows_num;
    public int rows_total;

    public List<Object> commentList = new ArrayList<>();
    public String isPicCommentError = null;
    public String authorId = "0";//寄存当前页面的作者,在解析评论时需要用到

    /**
     * Only checks that root.vip_user_list contains an object keyed by userid. A missing list or
     * key gives false.
     */
    public boolean checkSvip(JSONObject root, String userid) {
        JSONObject info = root.optJSONObject("vip_user_list");
        if (info != null) {
            JSONObject svipObj = info.optJSONObject(userid);
            if (svipObj != null) {
                return true;
            }
        }
        return false;
    }
}
