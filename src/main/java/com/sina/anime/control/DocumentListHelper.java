package com.sina.anime.control;

import android.text.TextUtils;

import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Caches texts supplied by the server in preferences, keyed by the location they are meant for,
 * and reads them back. parse stores each entry's document under its location; getDocument falls
 * back to a given default, which is empty in the one-argument form. getVipDocument picks the
 * membership line for a user from these texts or from the user's expiry time.
 */
public class DocumentListHelper {
    public static final String LOCATION_VIP_YES_OPEN = "vip_yes_open";
    public static final String LOCATION_VIP_NO_OPEN = "vip_no_open";
    public static final String LOCATION_VIP_EXPIRE = "vip_expire";
    public static final String LOCATION_BINDING_USER_TEL = "binding_user_tel";
    public static final String LOCATION_ADD_USER_ADDRESS = "add_user_address";
    public static final String LOCATION_COMPLETE_USER_BIRTH = "complete_user_birth";
    public static void parse(JSONObject document){
        if (document != null){
            String location;
            String content;
            JSONObject jsonObject;
            Iterator<String> iterator = document.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                jsonObject = document.optJSONObject(key);
                location = jsonObject.optString("location");
                content = jsonObject.optString("document");
                // An entry missing either its location or its text is skipped, so a text stored
                // earlier for that location stays in place.
                if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(content)){
                    SpUtils.getInstance().putString(location,content);
                }
            }
        }
    }

    public static String getDocument(String location){
        return getDocument(location,"");
    }

    public static String getDocument(String location,String document){
        return SpUtils.getInstance().getString(location,document);
    }

    public static String getVipDocument(UserBean userBean){
        String  content ;
        if (userBean != null && !TextUtils.isEmpty(userBean.userId)){
            if (userBean.isVip()){
                // vipEndTime is in seconds, so it is multiplied by 1000 before being formatted as
                // a year-month-day date in UTC+8.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                sdf1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                content = "有效期至：" + sdf1.format(userBean.vipEndTime * 1000L);
            }else {
                if (userBean.isOverdueVip()){
                    content = getDocument(LOCATION_VIP_EXPIRE);
                }else {
                    content = getDocument(LOCATION_VIP_NO_OPEN);
                }
            }
        }else {
            content = getDocument(LOCATION_VIP_NO_OPEN);
        }
        // The built-in promotion text is used whenever the chosen location has nothing cached.
        if (TextUtils.isEmpty(content)){
            content = "开通超级会员，千本漫画免费看";
        }
        return content;
    }
}
