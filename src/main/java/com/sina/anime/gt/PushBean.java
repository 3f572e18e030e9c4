/*
 * Holds where a tap from a push, banner, deep link or other entry point should lead, as
 * serializable fields carried in Intents under "pushextra". The constructor is private, so
 * instances come only from the static factories. parseIntent and parsePayLoad read the push keys
 * ct, nt, nm, vt, id, url and sid, and parseActive maps clickType to one JSON key. parseCommon
 * starts from setValue and lets up to three JSON strings override objId and sid. from records the
 * origin as a FROM_* code, and setFrom and setCygValue return this so they can be chained.
 */
package com.sina.anime.gt;

import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBean implements Serializable {

    public static final long serialVersionUID = 5563726561497133655L;

    public static final int FROM_BANNER = 1;
    public static final int FROM_PUSH = 2;
    public static final int FROM_LINKEDME = 3;
    public static final int FROM_CUSTOM_SCHEME = 4;
    public static final int FROM_INK_LIST = 5;
    public static final int FROM_ACTIVE = 6;
    public static final int FROM_ACTIVE_POSITION = 7;
    public static final int FROM_ACTIVE_MAIN = 8;

    public static final int FROM_RECOMMEND_ACTIVITY_ADVERTISING = 9;
    public static final int FROM_SPLASH_ADVERTISING = 10;
    public static final int FROM_MOBI_PAY_BANNNER = 11;
    public static final int FROM_SEARCH = 12;
    public static final int FROM_MORE = 13;
    public static final int FROM_SVIP_MINE_RECOMMENED = 14;
    public static final int FROM_OPEN_SVIP_RECOMMENED = 15;
    public static final int FROM_READER_ADS = 16;

    public int clickType;
    public String title;
    public String message;
    public String aggActivityTitle;
    public String objId;
    public String url;
    public String sid;
    public boolean isCyg;
    public int from;
    /**
     * "0" by default. parsePayLoad keeps "0" when "td" is missing, but parseIntent replaces it
     * with whatever getStringExtra returns, including null.
     */
    public String pushId = "0";
    /**
     * -1 by default; no factory in this class sets it.
     */
    public int position = -1;

    private PushBean() {

    }

    public PushBean setFrom(int v) {
        from = v;
        return this;
    }

    public PushBean setCygValue(boolean isCyg, String aggActivityTitle) {
        this.isCyg = isCyg;
        this.aggActivityTitle = aggActivityTitle;
        return this;
    }

    public static PushBean parseActive(JSONObject jsonObject, int clickType) {
        PushBean intentBean = new PushBean();
        intentBean.from = FROM_ACTIVE;
        intentBean.clickType = clickType;
        if (jsonObject != null) {
            // clickType decides which key fills objId or url, and unlisted types leave both null.
            // For example, clickType 17 with {"topic_id":"9"} gives objId "9".
            if (clickType == 2 || clickType == 3) {
                intentBean.objId = jsonObject.optString("comic_id");
                intentBean.sid = jsonObject.optString("chapter_id");
            } else if (clickType == 4) {
                intentBean.url = jsonObject.optString("webview_link");
            } else if (clickType == 5) {
                intentBean.url = jsonObject.optString("brower_link");
            } else if (clickType == 16) {
                intentBean.objId = jsonObject.optString("pic_id");
            } else if (clickType == 17) {
                intentBean.objId = jsonObject.optString("topic_id");
            } else if (clickType == 18) {
                intentBean.objId = jsonObject.optString("post_id");
            } else if (clickType == 22) {
                intentBean.objId = jsonObject.optString("author_id");
            } else if (clickType == 38) {
                intentBean.objId = jsonObject.optString("dim_id");
            } else if (clickType == 39) {
                intentBean.objId = jsonObject.optString("role_id");
            }
        }
        return intentBean;
    }


    public static PushBean parseCommon(int clickType, String title, String id, String url, String deepLinkOption, String urlPass, String linkedMe, int from) {
        // The id argument becomes objId, and sid starts as null.
        PushBean intentBean = setValue(clickType, title, id, url, null, from);

        JSONObject deepLinkOptObj = getJSONObject(deepLinkOption);
        // This compares clickType, not from, with FROM_LINKEDME, so it applies when clickType is
        // 3. It then takes objId from comic_id and moves id into sid.
        if (deepLinkOptObj != null && clickType == PushBean.FROM_LINKEDME) {
            String comicId = deepLinkOptObj.optString("comic_id");
            intentBean.objId = comicId;
            intentBean.sid = id;
        }

        // The JSON blocks run in order, urlPass and then linkedMe, and later blocks overwrite
        // earlier ones. When linkedMe is valid JSON, it decides isCyg and objId.
        JSONObject urlPassObj = getJSONObject(urlPass);
        if (urlPassObj != null) {
            intentBean.isCyg = urlPassObj.optInt("cyg") == 1;
            if (intentBean.isCyg) {
                intentBean.objId = urlPassObj.optString("id");
                intentBean.sid = urlPassObj.optString("sid");
                intentBean.aggActivityTitle = urlPassObj.optString("vt");
            }
        }

        JSONObject linkedMeObj = getJSONObject(linkedMe);
        if (linkedMeObj != null) {
            intentBean.isCyg = linkedMeObj.optInt("cyg") == 1;
            if (intentBean.isCyg) {
                // object_id is preferred, and id is read only when object_id is missing or empty.
                intentBean.objId = linkedMeObj.optString("object_id");
                if (TextUtils.isEmpty(intentBean.objId))
                    intentBean.objId = linkedMeObj.optString("id");
                intentBean.sid = linkedMeObj.optString("sid");
                intentBean.aggActivityTitle = linkedMeObj.optString("vt");
            } else {
                // Example: clickType 3 with {"object_id":"7","comic_id":"5"} gives sid "7" and
                // objId "5".
                intentBean.objId = linkedMeObj.optString("object_id");
                if (clickType == PushBean.FROM_LINKEDME) {
                    intentBean.sid = intentBean.objId;
                    intentBean.objId = linkedMeObj.optString("comic_id");
                }
            }
        }
        return intentBean;
    }

    /**
     * Returns null for null, empty or malformed input, so callers need only a null check.
     */
    private static JSONObject getJSONObject(String dp) {
        try {
            JSONObject deepLinkOptObj = null;
            if (!TextUtils.isEmpty(dp)) {
                deepLinkOptObj = new JSONObject(dp);
            }
            return deepLinkOptObj;
        } catch (JSONException e) {
        }
        return null;
    }

    public static PushBean setValue(int clickType, String title, String objId, String url, String sid, int from) {
        PushBean intentBean = new PushBean();
        intentBean.clickType = clickType;
        intentBean.title = title;
        intentBean.objId = objId;
        intentBean.url = url;
        intentBean.from = from;
        intentBean.sid = sid;

        return intentBean;
    }

    public static PushBean parseIntent(Intent data) {
        PushBean intentBean = null;
        try {
            intentBean = new PushBean();
            // Integer.valueOf throws when "ct" is missing or not numeric, as does a null data. The
            // catch then returns the already created bean with clickType 0 and the remaining
            // fields unset.
            intentBean.clickType = Integer.valueOf(data.getStringExtra("ct"));
            intentBean.from = FROM_PUSH;
            intentBean.title = data.getStringExtra("nt");
            intentBean.message = data.getStringExtra("nm");
            intentBean.aggActivityTitle = data.getStringExtra("vt");
            intentBean.objId = data.getStringExtra("id");
            intentBean.url = data.getStringExtra("url");
            intentBean.sid = data.getStringExtra("sid");
            // Null when "td" is missing, which replaces the "0" default.
            intentBean.pushId = data.getStringExtra("td");
        } catch (Exception e) {

        }
        return intentBean;
    }

    public static PushBean parsePayLoad(JSONObject jsonObject) {
        PushBean bean = new PushBean();
        bean.from = PushBean.FROM_PUSH;
        if (jsonObject != null) {
            // optInt gives 0 and optString gives "" for missing keys, so absent fields become
            // empty strings rather than null.
            bean.clickType = jsonObject.optInt("ct");
            bean.title = jsonObject.optString("nt");
            bean.message = jsonObject.optString("nm");
            bean.aggActivityTitle = jsonObject.optString("vt");
            bean.objId = jsonObject.optString("id");
            bean.url = jsonObject.optString("url");
            bean.sid = jsonObject.optString("sid");
            bean.isCyg = jsonObject.optInt("cyg") == 1;
            bean.pushId = jsonObject.optString("td", "0");
        }
        return bean;
    }

    @Override
    public String toString() {
        return "PushBean{" +
                "clickType=" + clickType +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", aggActivityTitle='" + aggActivityTitle + '\'' +
                ", objId='" + objId + '\'' +
                ", url='" + url + '\'' +
                ", sid='" + sid + '\'' +
                ", isCyg='" + isCyg + '\'' +
                ", from=" + from +
                '}';
    }
}
