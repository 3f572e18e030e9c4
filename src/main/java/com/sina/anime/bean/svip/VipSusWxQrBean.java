/*
 * Keeps the raw popup map from the response, keyed by member type, and builds a popup info bean
 * for a given member type on demand.
 */
package com.sina.anime.bean.svip;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 客服公众号二维码
 */

public class VipSusWxQrBean implements Parser<VipSusWxQrBean>, Serializable {
    private String site_image;
    public String user_vip_type = ""; //用户会员类型
    //弹窗配置，按会员类型取值
    private JSONObject popup_list;

    @Override
    public VipSusWxQrBean parse(Object object, Object... other) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            user_vip_type = jsonObject.optString("user_vip_type");
            // Stored so that every info bean built later gets the same image host.
            site_image = jsonObject.optString("site_image");
            popup_list = jsonObject.optJSONObject("popup_list");
        }
        return this;
    }

    /**
     * Returns null when parse never stored a popup_list or it has no entry for vipType. Otherwise
     * it builds a fresh bean on each call, which means parse must run first.
     */
    public VipWxQrInfoBean getVipQrInfoBean(String vipType) {
        if (popup_list == null) {
            return null;
        }
        JSONObject infoObj = popup_list.optJSONObject(vipType);
        if (infoObj == null) {
            return null;
        }
        VipWxQrInfoBean infoBean = new VipWxQrInfoBean();
        infoBean.parse(infoObj, site_image, vipType);
        return infoBean;
    }
}
