/*
 * Stores the last login identity as one JSON string under "one_key_login" in SpUtils. write
 * replaces the whole record, while the two update methods change one field of the stored record.
 * Every reader goes through getKey, which returns "" unless the record has a user id, nickname and
 * source.
 */
package com.sina.anime.sharesdk.login;

import android.text.TextUtils;

import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.SpUtils;

import org.json.JSONObject;

public class OneKeyLoginHelper {

    private final static String Tag = "---- OneKeyLoginHelper ----";

    /**
     * True only for a complete record whose source is exactly "mobile".
     */
    public static boolean isHasPhoneHistory() {
        String opensource = getOpenSource();
        if (TextUtils.isEmpty(opensource)) {
            return false;
        }
        return opensource.equals("mobile");
    }

    /**
     * Only "qq", "wx" or "wb" count; any other non-empty source gives false.
     */
    public static boolean isHasThirdHistory() {
        String opensource = getOpenSource();
        if (TextUtils.isEmpty(opensource)) {
            return false;
        }
        return opensource.equals("qq") ||
                opensource.equals("wx")||
                opensource.equals("wb");
    }

    //usernickname     useravator    source
    public static void write(String userId, String openSource, String userNick, String userAvator, String phoneNum) {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            object.put("source", openSource);
            object.put("usernickname", userNick);
            object.put("useravator", userAvator);
            object.put("phonenum", phoneNum);
            SpUtils.getInstance().putString("one_key_login", object.toString());
            LogUtils.log(Tag, "写入用户信息：" + object.toString());
        } catch (Throwable e) {
        }
    }

    public static void updateUserAvatar(String avatar) {
        writeKey("useravator", avatar);
    }

    public static void updateUserNickName(String nickName) {
        writeKey("usernickname", nickName);
    }

    /**
     * Reads, changes one key and writes back; if the stored text does not parse, nothing is
     * written.
     */
    private static void writeKey(String key, String value) {
        String data = SpUtils.getInstance().getString("one_key_login", "");
        try {
            JSONObject object = new JSONObject(data);
            object.put(key, value);
            SpUtils.getInstance().putString("one_key_login", object.toString());
            LogUtils.log(Tag, "修改用户信息：" + object.toString());
        } catch (Throwable e) {
        }
    }

    /**
     * optString yields "" for absent keys. The record counts only when userid, usernickname and
     * source are all non-empty; avatar and phone may be empty.
     */
    private static String getKey(String key) {
        String data = SpUtils.getInstance().getString("one_key_login", "");
        try {
            JSONObject object = new JSONObject(data);
            String userId = object.optString("userid");
            String userNick = object.optString("usernickname");
            String userAvator = object.optString("useravator");
            String openSource = object.optString("source");
            String phoneNum = object.optString("phonenum");

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userNick) || TextUtils.isEmpty(openSource)) {
                return "";
            }
            // A record with source "wx" but no nickname makes getOpenSource return "", so
            // isHasThirdHistory is false.
            return object.optString(key);
        } catch (Throwable e) {
        }
        return "";
    }

    private static String getUserId() {
        return getKey("userid");
    }

    public static String getUserNick() {
        return getKey("usernickname");
    }

    public static String getUserAvatar() {
        return getKey("useravator");
    }

    public static String getOpenSource() {
        return getKey("source");
    }

    public static String getUserPhone() {
        return getKey("phonenum");
    }

}
