/*
 * Turns one footprint log entry into a display sentence and a tag. parse copies the raw fields and
 * formats create_time into mTimeStr. It then branches on object_type and on log_type to fill
 * mContentStr and mTag, looking up comic names in comicList by object_id. Each sentence starts
 * with "我" when the logged-in user's id equals user_id and with "TA" otherwise. mContentStr stays
 * null when no branch matches or the comic name is missing.
 */
package com.sina.anime.bean.home;

import android.text.TextUtils;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.DateTimeUtils;

import org.json.JSONObject;

public class UserFootPrintItemBean {
    /**
     * Values stored in mTag to say which kind of footprint the item shows; parse picks one from
     * log_type.
     */
    public static final int TAG_LOGIN = 111;
    public static final int TAG_ISSUE = 222;
    public static final int TAG_HOTER = 333;
    public static final int TAG_FIRST_FOLLOW = 444;
    public static final int TAG_FIRST_BUY = 555;
    public static final int TAG_FIRST_COMMENT = 666;
    private String log_id;
    private String user_id;
    private String object_id;
    private String object_type;
    private String log_type;
    private long create_time;
    private int object_extra;

    public String mTimeStr;

    /**
     * Templates that follow the "我"/"TA" prefix; text2 takes the ordinal number first and the
     * comic name second, and the others take at most the comic name.
     */
    private final String text1 = "第一次登录了微博动漫";
    private final String text2 = "在微博动漫发布了第%d部漫画《%s》";
    private final String text3 = "的漫画《%s》热度值过亿啦！";
    private final String text4 = "在微博动漫关注了第一部漫画《%s》~";
    private final String text5 = "第一次购买了漫画《%s》~";
    private final String text6 = "产生了第一次互动，进行了一次评论";

    private String getMyCallName() {
        if(isMySelf()) {
            return "我";
        } else {
            return "TA";
        }
    }

    private boolean isMySelf() {
        // Both conditions must hold, so a logged-out viewer always sees "TA", even for an entry
        // carrying their own id.
        return LoginHelper.isLogin() && TextUtils.equals(LoginHelper.getUserId(), user_id);
    }

    private String getContentStr(String str) {
        return getMyCallName() + str;
    }

    public String mContentStr = null;
    /**
     * Starts at TAG_ISSUE, so an entry that matches no branch still reports TAG_ISSUE, with
     * mContentStr left null.
     */
    public int mTag = TAG_ISSUE;

    public UserFootPrintItemBean parse(JSONObject jsonObject, JSONObject comicList) {
        if(jsonObject != null) {
            log_id = jsonObject.optString("log_id");
            user_id = jsonObject.optString("user_id");
            object_id = jsonObject.optString("object_id");
            object_type = jsonObject.optString("object_type");
            log_type = jsonObject.optString("log_type");
            long createTime = jsonObject.optLong("create_time");
            // Falls back to 2 when the key is absent; it fills the %d of text2, giving for example
            // "第2部".
            object_extra = jsonObject.optInt("object_extra", 2);
            mTimeStr = DateTimeUtils.formatChineseDate(createTime);
            // optString gives "" for a missing key rather than null, so equals is safe here; "1"
            // goes to the user branch and "2" to the comic branch.
            if(object_type.equals("1")) {
                parseWhenObjTypeIsUser(log_type, object_id, comicList);
            } else if(object_type.equals("2")) {
                parseWhenObjTypeIsComic(log_type, object_id, comicList);
            }
            // This log_type check runs after the object_type branch and does not depend on
            // object_type, so types 4 to 6 override whatever that branch set.
            if(TextUtils.equals(log_type, "4")) {
                if (comicList != null) {
                    JSONObject json = comicList.optJSONObject(object_id);
                    if (json != null) {
                        String comicName = json.optString("comic_name");
                        if (!TextUtils.isEmpty(comicName))
                            mContentStr = String.format(getContentStr(text4), comicName);
                    }
                }
                // The tag is set even when the name lookup fails, which leaves TAG_FIRST_FOLLOW
                // with a null mContentStr.
                mTag = TAG_FIRST_FOLLOW;
            } else if(TextUtils.equals(log_type, "5")) {
                if(comicList != null) {
                    JSONObject json = comicList.optJSONObject(object_id);
                    if(json != null) {
                        String comicName = json.optString("comic_name");
                        if (!TextUtils.isEmpty(comicName))
                            mContentStr = String.format(getContentStr(text5), comicName);
                    }
                }
                // Same pattern as the follow case: the tag is set even when no comic name was
                // found.
                mTag = TAG_FIRST_BUY;
            } else if(TextUtils.equals(log_type, "6")) {
                mContentStr = getContentStr(text6);
                mTag = TAG_FIRST_COMMENT;
            }
        }
        return this;
    }

    private void parseWhenObjTypeIsComic(String log_type, String object_id, JSONObject comicList) {
        if (object_id != null && comicList != null) {
            JSONObject json = comicList.optJSONObject(object_id);
            String comicName = null;
            if(json != null) {
                comicName = json.optString("comic_name");
            }
            if (!StringUtils.isEmpty(comicName)) {
                // Worked example: the viewer is the owner, object_extra is 3 and comic_name is
                // "X"; the result is "我在微博动漫发布了第3部漫画《X》" with tag TAG_ISSUE.
                if (log_type.equals("2")) {
                    mContentStr = String.format(getContentStr(text2), object_extra, comicName);
                    mTag = TAG_ISSUE;
                } else if (log_type.equals("3")) {
                    mContentStr = String.format(getContentStr(text3), comicName);
                    mTag = TAG_HOTER;
                }
            }
        }
    }

    private void parseWhenObjTypeIsUser(String log_type, String object_id, JSONObject comicList) {
        if(log_type.equals("1")) {
            mContentStr = getContentStr(text1);
            mTag = TAG_LOGIN;
        }
    }
}
