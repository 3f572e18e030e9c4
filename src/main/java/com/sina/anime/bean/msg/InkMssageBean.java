/*
 * Fills one notice from its JSON body, then works out the navigation target. The click type
 * selects which key of notice_click_args becomes argsObject1, and argsObject2 for two-id targets.
 * parse must store notice_type, notice_click_type and notice_id before it calls parseClickType,
 * since that method reads all three.
 */
package com.sina.anime.bean.msg;

import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InkMssageBean {
    public String notice_id;
    public String notice_title;
    public String notice_content;
    public String notice_cover;
    /**
     * Zero when create_time is missing, as optLong defaults to 0.
     */
    public long create_time;
    public String user_id;
    public int notice_user_type;
    /**
     * Fallback button label, kept when the JSON has no notice_click_btn key because parse passes
     * the current value as the optString default.
     */
    public String notice_click_btn = "查看详情";
    public String notice_extra;
    public int notice_type;
    public int notice_click_type;//对应的跳转Activity
    public String argsObject1;//传入Activity的String型参数
    public String argsObject2;//传入Activity的String型参数


    /***
     * 解析对象
     */
    public InkMssageBean parse(JSONObject json_notice_list, String user_id, String image_site_cover) {

        if (null != json_notice_list) {
            this.notice_id = json_notice_list.optString("notice_id");
            this.notice_title = json_notice_list.optString("notice_title");
            this.notice_content = json_notice_list.optString("notice_content");
            this.notice_cover = json_notice_list.optString("notice_cover");
            this.notice_cover = ImageUrlUtils.prependHost(notice_cover, image_site_cover);
            this.create_time = json_notice_list.optLong("create_time");
            this.user_id = user_id;
            this.notice_user_type = json_notice_list.optInt("notice_user_type");
            this.notice_click_btn = json_notice_list.optString("notice_click_btn", this.notice_click_btn);
            this.notice_extra = json_notice_list.optString("notice_extra");

            this.notice_type = json_notice_list.optInt("notice_type");
            this.notice_click_type = json_notice_list.optInt("notice_click_type");
            parseClickType(json_notice_list.optJSONObject("notice_click_args"));
        }

        return this;
    }

    private void parseClickType(JSONObject argsObj){
        if (notice_type == 1) {
            if (null != argsObj) {
                // Click types not listed here leave both argument fields null, as do notice types
                // other than 1 and 2.
                switch (notice_click_type) {
                    case 2:
                        argsObject1 = argsObj.optString("comic_id");
                        break;
                    // Chapter targets need the comic id as well as the chapter id, so both fields
                    // are set.
                    case 3:
                        argsObject1 = argsObj.optString("comic_id");
                        argsObject2 = argsObj.optString("chapter_id");
                        break;
                    case 4:
                        argsObject1 = argsObj.optString("webview_link");
                        break;
                    case 5:
                        argsObject1 = argsObj.optString("brower_link");
                        break;
                    case 7:
                        argsObject1 = argsObj.optString("word");
                        break;
                    case 16:
                        argsObject1 = argsObj.optString("pic_id");
                        break;
                    case 17:
                        argsObject1 = argsObj.optString("topic_id");
                        break;
                    case 18://两个id，需要两个参数
                        argsObject1 = argsObj.optString("post_id");
                        argsObject2 = argsObj.optString("topic_id");
                        break;
                    case 22:
                        argsObject1 = argsObj.optString("author_id");
                        break;
                    case 38:
                        argsObject1 = argsObj.optString("dim_id");
                        break;
                    case 39:
                        argsObject1 = argsObj.optString("role_id");
                        break;
                }
            }
        } else if (notice_type == 2) {
            // Type 2 notices are forced to click type 4, the type that for type 1 carries a
            // webview_link, and their link is built here rather than read from notice_click_args.
            notice_click_type = 4;
            // 读取H5域名，失败时使用默认域名
            JSONArray ja_domain = null;
            try{
                // The stored value is parsed as a JSON array of domains. Any failure to read or
                // parse it is caught as Throwable and replaced by the built-in one-element array.
                ja_domain = new JSONArray(SpUtils.getInstance().getString("app_h5_domain"));
            }catch (Throwable e){
                try {
                    ja_domain = new JSONArray("[\"http://comic.example/\"]");
                } catch (JSONException e1) {
                }
            }

            if (null != ja_domain && ja_domain.length() > 0 && ja_domain.optString(0) != null) {
                // Only the first domain is used, and no separator is added. A first entry D and
                // notice_id 88 give D followed directly by
                // special/user_notice/notice?notice_id=88, so D must end with a slash.
                argsObject1 = ja_domain.optString(0) + "special/user_notice/notice?notice_id=" + notice_id;
            }
        }
    }
}
