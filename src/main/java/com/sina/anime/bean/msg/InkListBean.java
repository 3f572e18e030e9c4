/*
 * Parses a paged notice list response. The data array holds references carrying a notice_id and
 * user_id, and the notice_list object maps each notice_id to the full notice body. InkMssageBean
 * parses that body with the shared site_image base. Resolved notices are appended to inkList in
 * the order of the data array.
 */
package com.sina.anime.bean.msg;

import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class InkListBean implements Parser<InkListBean> {
    public int rows_num;//每页默认的条目数量
    public int page_num;//当前页码
    public int page_total;//页码总数
    public int rows_total;//条目总数

    public List<InkMssageBean> inkList = new ArrayList<>();

    @Override
    public InkListBean parse(Object jsonData, Object... args) throws Exception {
        if (null != jsonData && jsonData instanceof JSONObject) {
            JSONObject jo = (JSONObject) jsonData;

            rows_num = jo.optInt("rows_num");
            page_num = jo.optInt("page_num");
            page_total = jo.optInt("page_total");
            rows_total = jo.optInt("rows_total");


            String defaultImgPath = jo.optString("site_image");

            JSONArray notice_list = jo.optJSONArray("data");
            JSONObject listNull = jo.optJSONObject("notice_list");
            String notice_id;
            String user_id;
            InkMssageBean item;
            if (null != notice_list && notice_list.length() > 0){
                int size = notice_list.length();
                for (int index = 0; index < size; ++index) {
                    JSONObject noticeObject = notice_list.optJSONObject(index);

                    notice_id = noticeObject.optString("notice_id");
                    user_id = noticeObject.optString("user_id");
                    // A reference is skipped when it has no notice_id or the response has no
                    // notice_list map. A resolved notice is kept only if its parsed notice_id and
                    // notice_content are both non-empty according to StringUtils.isEmpty.
                    if (!StringUtils.isEmpty(notice_id) && null != listNull){
                        item = new InkMssageBean().parse(listNull.optJSONObject(notice_id), user_id, defaultImgPath);
                        if (null != item&&!StringUtils.isEmpty(item.notice_id)&&!StringUtils.isEmpty(item.notice_content))
                            inkList.add(item);
                    }
                }
            }
        }
        return this;
    }
}
