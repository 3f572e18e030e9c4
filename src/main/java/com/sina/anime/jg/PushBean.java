/*
 * Serializable target for a push click, filled from the push's short-keyed JSON by parse or set
 * directly by setValue; both return this for chaining.
 */
package com.sina.anime.jg;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送跳转bean
 */

public class PushBean implements Serializable {
    public static final long serialVersionUID = 5563726561497133655L;
    public int clickType;//点击跳转类型
    public String title;//推送下拉内容1
    public String message;//推送下拉内容2
    public String appActivityTitle;//APPActivity标题
    public String comicId;//点击跳转漫画ID
    public String sid;//点击跳转帖子ID， 点击跳转图文ID
    public String url;//跳转外链网页地址

    /**
     * Maps ct to clickType, nt and nm to the two text lines, vt to the page title and id to
     * comicId. Missing keys give 0 or empty strings, and a null object changes nothing.
     */
    public PushBean parse(JSONObject msg)throws JSONException {
        if (msg != null) {
            clickType = msg.optInt("ct");
            title = msg.optString("nt");
            message = msg.optString("nm");
            appActivityTitle = msg.optString("vt");
            comicId = msg.optString("id");
            url = msg.optString("url");
            sid = msg.optString("sid");
        }

        return this;
    }

    public PushBean setValue(int clickType, String title, String comicId, String url, String sid) {
        this.clickType = clickType;
        this.title = title;
        this.comicId = comicId;
        this.url = url;
        // Only type 3 keeps the given sid; any other type copies comicId, so setValue(2, t, "88",
        // u, "5") sets sid to "88". message and appActivityTitle are left as they were.
        if (clickType == 3) {
            this.sid = sid;
        } else {
            this.sid = comicId;
        }
        return this;
    }

    @Override
    public String toString() {
        return "PushBean{" +
                "clickType=" + clickType +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", appActivityTitle='" + appActivityTitle + '\'' +
                ", comicId='" + comicId + '\'' +
                ", url='" + url + '\'' +
                ", sid='" + sid + '\'' +
                '}';
    }
}
